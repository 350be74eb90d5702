package d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** J65: the request bodies of L. */
public class BodyTest {
    private static byte[] written(L body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.a(new e.h(out));
        return out.toByteArray();
    }

    @Test
    public void stringBodyUsesItsTypesCharsetOrAppendsUtf8() {
        L latin = L.a(C.a("text/plain; charset=ISO-8859-1"), "café");
        assertEquals("text/plain; charset=ISO-8859-1", latin.b().toString());
        assertArrayEquals("café".getBytes(StandardCharsets.ISO_8859_1), written(latin));
        assertEquals(4, latin.a());

        L plain = L.a(C.a("text/plain"), "café");
        assertEquals("text/plain; charset=utf-8", plain.b().toString());
        assertArrayEquals("café".getBytes(StandardCharsets.UTF_8), written(plain));

        L untyped = L.a((C) null, "café");
        assertEquals(null, untyped.b());
        assertEquals(5, untyped.a());
    }

    @Test
    public void byteBodiesWriteTheirRangeAndRefuseOneOutsideTheArray() {
        byte[] content = {1, 2, 3, 4, 5};
        L range = L.a(null, content, 1, 3);
        assertArrayEquals(new byte[] {2, 3, 4}, written(range));
        assertEquals(3, range.a());

        L string = L.a(null, new e.j(content));
        assertArrayEquals(content, written(string));
        assertEquals(5, string.a());

        try {
            L.a(null, content, 2, 4);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            L.a(null, null, 0, 0);
            fail();
        } catch (NullPointerException e) {
            assertEquals("content == null", e.getMessage());
        }
    }
}
