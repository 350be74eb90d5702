package d;

import java.nio.charset.Charset;

public abstract class L {
    public abstract C b();

    /**
     * -1 is the default for bodies whose length is not known up front.
     */
    public long a() {
        return -1;
    }

    public abstract void a(e.h sink);

    public static L a(C contentType, final String content) {
        Charset charset = d.a.e_2.j_2;
        // With no content type, the bytes use j_2 and the type stays null.
        if (contentType != null) {
            charset = contentType.a();
            if (charset == null) {
                // No charset given: fall back to the default one and append it to the type
                charset = d.a.e_2.j_2;
                // The type string gets "; charset=utf-8" appended so it names the charset used for
                // encoding.
                contentType = C.a(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return a(contentType, bytes);
    }

    public static L a(final C contentType, final e.j content) {
        return new J(contentType, content);
    }

    public static L a(final C contentType, final byte[] content) {
        // Shorthand for the whole array: offset 0, byteCount content.length.
        return a(contentType, content, 0, content.length);
    }

    public static L a(final C contentType, final byte[] content,
                                       final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // Offset and byteCount are checked against the array length before the body is built.
        d.a.e_2.a(content.length, offset, byteCount);
        return new K(contentType, byteCount, content, offset);
    }
}
