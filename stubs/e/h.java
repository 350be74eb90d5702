package e;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for the I/O library's buffered sink (the first commit's d/* bodies write into it):
 * writes byte strings and array ranges to an output stream.
 */
public final class h {
    private final OutputStream out;

    public h(OutputStream out) {
        this.out = out;
    }

    public void a(j byteString) {
        a(byteString.data, 0, byteString.data.length);
    }

    public void a(byte[] source, int offset, int byteCount) {
        try {
            out.write(source, offset, byteCount);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
