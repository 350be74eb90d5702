package okhttp3;

/** Stand-in for OkHttp's Request, as the interceptor Chain passes it on. */
public final class Request {
}
