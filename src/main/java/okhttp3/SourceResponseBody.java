/*
 * Response body over a buffered source that is already open: source() hands back the same object
 * every time, so successive readers share one stream and its read position.
 */
package okhttp3;

final class SourceResponseBody extends ResponseBody {
    final MediaType contentType;
    final long contentLength;
    final okio.BufferedSource source;

    /**
     * Holds the given type, length and source as is; contentLength() returns the length unchanged.
     */
    SourceResponseBody(MediaType contentType, long contentLength, okio.BufferedSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public okio.BufferedSource source() {
        return source;
    }
}
