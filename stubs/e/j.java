package e;

/** Stand-in for the I/O library's immutable byte string (the first commit's d/* fragments use it). */
public final class j {
    final byte[] data;

    public j(byte[] data) {
        this.data = data.clone();
    }

    public int size() {
        return data.length;
    }
}
