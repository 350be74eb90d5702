package okhttp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The request bodies that RequestBody.create makes. */
public class BodyTest {
    private static byte[] written(RequestBody body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(new okio.BufferedSink(out));
        return out.toByteArray();
    }

    @Test
    public void stringBodyUsesItsTypesCharsetOrAppendsUtf8() {
        RequestBody latin = RequestBody.create(MediaType.parse("text/plain; charset=ISO-8859-1"), "café");
        assertEquals("text/plain; charset=ISO-8859-1", latin.contentType().toString());
        assertArrayEquals("café".getBytes(StandardCharsets.ISO_8859_1), written(latin));
        assertEquals(4, latin.contentLength());

        RequestBody plain = RequestBody.create(MediaType.parse("text/plain"), "café");
        assertEquals("text/plain; charset=utf-8", plain.contentType().toString());
        assertArrayEquals("café".getBytes(StandardCharsets.UTF_8), written(plain));

        RequestBody untyped = RequestBody.create((MediaType) null, "café");
        assertEquals(null, untyped.contentType());
        assertEquals(5, untyped.contentLength());
    }

    @Test
    public void byteBodiesWriteTheirRangeAndRefuseOneOutsideTheArray() {
        byte[] content = {1, 2, 3, 4, 5};
        RequestBody range = RequestBody.create(null, content, 1, 3);
        assertArrayEquals(new byte[] {2, 3, 4}, written(range));
        assertEquals(3, range.contentLength());

        RequestBody string = RequestBody.create(null, new okio.ByteString(content));
        assertArrayEquals(content, written(string));
        assertEquals(5, string.contentLength());

        try {
            RequestBody.create(null, content, 2, 4);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            RequestBody.create(null, null, 0, 0);
            fail();
        } catch (NullPointerException e) {
            assertEquals("content == null", e.getMessage());
        }
    }
}
