package okio;

/** Stand-in for Okio's immutable ByteString (OkHttp's RequestBody writes one). */
public final class ByteString {
    final byte[] data;

    public ByteString(byte[] data) {
        this.data = data.clone();
    }

    public int size() {
        return data.length;
    }
}
