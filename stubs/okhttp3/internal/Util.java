package okhttp3.internal;

import java.nio.charset.Charset;

/**
 * Stand-in for OkHttp's internal Util (RequestBody uses it): the default charset and the bounds
 * check of an array range.
 */
public final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Util() {
    }

    /** Refuses a range of count bytes from offset that does not lie within an array of arrayLength. */
    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}
