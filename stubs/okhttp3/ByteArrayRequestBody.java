package okhttp3;

/**
 * Stand-in for OkHttp's request body over a range of a byte array (RequestBody.create makes it
 * after checking the range).
 */
final class ByteArrayRequestBody extends RequestBody {
    private final MediaType contentType;
    private final int byteCount;
    private final byte[] content;
    private final int offset;

    ByteArrayRequestBody(MediaType contentType, int byteCount, byte[] content, int offset) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return byteCount;
    }

    /**
     * Declares no IOException here, so a failed write reaches the caller as BufferedSink's
     * UncheckedIOException.
     */
    @Override
    public void writeTo(okio.BufferedSink sink) {
        sink.write(content, offset, byteCount);
    }
}
