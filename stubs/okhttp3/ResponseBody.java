package okhttp3;

/**
 * Stand-in for OkHttp's ResponseBody (SourceResponseBody extends it): its content type, length
 * and source.
 */
public abstract class ResponseBody {
    /** A body of this content type and length, read from the source. */
    public static ResponseBody create(MediaType contentType, long contentLength, okio.BufferedSource source) {
        return new SourceResponseBody(contentType, contentLength, source);
    }

    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract okio.BufferedSource source();
}
