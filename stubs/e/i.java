package e;

import java.io.InputStream;

/**
 * Stand-in for the I/O library's buffered source (the first commit's response body N holds one):
 * the stream that a body is read from.
 */
public final class i {
    public final InputStream a;

    public i(InputStream in) {
        this.a = in;
    }
}
