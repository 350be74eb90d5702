package okio;

import java.io.InputStream;

/**
 * Stand-in for Okio's BufferedSource (OkHttp's SourceResponseBody holds one): the stream that a
 * body is read from.
 */
public final class BufferedSource {
    public final InputStream inputStream;

    public BufferedSource(InputStream in) {
        this.inputStream = in;
    }
}
