package okhttp3;

/** Stand-in for OkHttp's Connection, as the interceptor Chain names it. */
public interface Connection {
}
