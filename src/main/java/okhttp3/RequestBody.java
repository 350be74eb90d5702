/*
 * Defines the request payload contract and its static factories. Text is encoded to bytes with a
 * resolved charset, byte arrays are bounds-checked into an array-backed body, and ByteStrings are
 * wrapped as they are.
 */
package okhttp3;

import java.nio.charset.Charset;

public abstract class RequestBody {
    public abstract MediaType contentType();

    /**
     * -1 is the default for bodies whose length is not known up front.
     */
    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(okio.BufferedSink sink);

    /**
     * For text/plain with no charset, the type becomes text/plain; charset=utf-8 and the text is
     * encoded as UTF-8. A type that already names a charset keeps it, and that charset encodes the
     * text.
     */
    public static RequestBody create(MediaType contentType, final String content) {
        Charset charset = okhttp3.internal.Util.UTF_8;
        // With no content type, the bytes use UTF_8 and the type stays null.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                // No charset given: fall back to the default one and append it to the type
                charset = okhttp3.internal.Util.UTF_8;
                // The type string gets "; charset=utf-8" appended so it names the charset used for
                // encoding.
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // content must not be null, since getBytes is called on it directly.
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    public static RequestBody create(final MediaType contentType, final okio.ByteString content) {
        return new ByteStringRequestBody(contentType, content);
    }

    /**
     * Reading content.length here means a null array fails with a bare NullPointerException before
     * the overload's own null check runs.
     */
    public static RequestBody create(final MediaType contentType, final byte[] content) {
        // Shorthand for the whole array: offset 0, byteCount content.length.
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(final MediaType contentType, final byte[] content,
                                       final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // Offset and byteCount are checked against the array length before the body is built.
        okhttp3.internal.Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new ByteArrayRequestBody(contentType, byteCount, content, offset);
    }
}
