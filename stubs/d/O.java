package d;

/**
 * Stand-in for the HTTP stack's response body (the first commit's N extends it): its content
 * type (e), length (d) and source (f).
 */
public abstract class O {
    /** A body of this content type and length, read from the source. */
    public static O a(C contentType, long contentLength, e.i source) {
        return new N(contentType, contentLength, source);
    }

    public abstract C e();

    public abstract long d();

    public abstract e.i f();
}
