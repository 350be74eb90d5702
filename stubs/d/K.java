package d;

/**
 * Stand-in for the HTTP stack's request body over a range of a byte array (the first commit's
 * L makes it after checking the range).
 */
final class K extends L {
    private final C contentType;
    private final int byteCount;
    private final byte[] content;
    private final int offset;

    K(C contentType, int byteCount, byte[] content, int offset) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public C b() {
        return contentType;
    }

    @Override
    public long a() {
        return byteCount;
    }

    @Override
    public void a(e.h sink) {
        sink.a(content, offset, byteCount);
    }
}
