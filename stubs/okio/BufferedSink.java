package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for Okio's BufferedSink (OkHttp's request bodies write into it): writes byte strings
 * and array ranges to an output stream.
 */
public final class BufferedSink {
    private final OutputStream out;

    public BufferedSink(OutputStream out) {
        this.out = out;
    }

    public void write(ByteString byteString) {
        write(byteString.data, 0, byteString.data.length);
    }

    /**
     * Unbuffered here, and IOException comes out unchecked, while Okio buffers and throws
     * IOException.
     */
    public void write(byte[] source, int offset, int byteCount) {
        try {
            out.write(source, offset, byteCount);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
