package d;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the HTTP stack's media type (the first commit's d/* fragments use it): a
 * "type/subtype; name=value" string and the charset that its parameters name.
 */
public final class C {
    private static final Pattern CHARSET = Pattern.compile(";\\s*charset=\"?([^\\s;\"]+)", Pattern.CASE_INSENSITIVE);

    private final String mediaType;
    private final String charset;

    private C(String mediaType, String charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    public static C a(String string) {
        Matcher charset = CHARSET.matcher(string);
        return new C(string, charset.find() ? charset.group(1) : null);
    }

    /** The charset that the type names, or null when it names none. */
    public Charset a() {
        return charset != null ? Charset.forName(charset) : null;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
