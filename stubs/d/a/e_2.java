package d.a;

import java.nio.charset.Charset;

/**
 * Stand-in for the HTTP stack's utilities (the first commit's d/* fragments use it): the default
 * charset and the bounds check of an array range.
 */
public final class e_2 {
    public static final Charset j_2 = Charset.forName("UTF-8");

    private e_2() {
    }

    /** Refuses a range of count bytes from offset that does not lie within an array of arrayLength. */
    public static void a(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}
