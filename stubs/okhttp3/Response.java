package okhttp3;

/** Stand-in for OkHttp's Response, as an Interceptor returns it. */
public final class Response {
}
