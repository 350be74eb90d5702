/*
 * Request body over a ByteString held in memory: type and bytes are fixed at construction, and
 * each writeTo call writes the full content to the sink, so the body can be written again.
 */
package okhttp3;

final class ByteStringRequestBody extends RequestBody {
    final MediaType contentType;
    final okio.ByteString content;

    ByteStringRequestBody(MediaType contentType, okio.ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    final public MediaType contentType() {
        return contentType;
    }

    @Override
    final public long contentLength() {
        // Reports the exact content size, unlike the -1 default in RequestBody.
        return content.size();
    }

    @Override
    final public void writeTo(okio.BufferedSink sink) {
        sink.write(content);
    }
}
