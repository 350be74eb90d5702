package d;

final class N extends O {
    final C b;
    final long c;
    final e.i d;

    /**
     * Holds the given type, length and source as is; d() returns the length unchanged.
     */
    N(C contentType, long contentLength, e.i source) {
        this.b = contentType;
        this.c = contentLength;
        this.d = source;
    }

    @Override
    public C e() {
        return b;
    }

    @Override
    public long d() {
        return c;
    }

    @Override
    public e.i f() {
        return d;
    }
}
