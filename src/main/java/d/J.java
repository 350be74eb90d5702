package d;

final class J extends L {
    final C a;
    final e.j b;

    J(C contentType, e.j content) {
        this.a = contentType;
        this.b = content;
    }

    @Override
    final public C b() {
        return a;
    }

    @Override
    final public long a() {
        // Reports the exact content size, unlike the -1 default in L.
        return b.size();
    }

    @Override
    final public void a(e.h sink) {
        sink.a(b);
    }
}
