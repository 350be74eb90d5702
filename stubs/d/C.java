package d;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the HTTP stack's media type (the first commit's d/* fragments use it): a
 * "type/subtype; name=value" string and the charset that its parameters name.
 */
public final class C {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final Pattern TYPE_SUBTYPE = Pattern.compile(TOKEN + "/" + TOKEN);
    private static final Pattern PARAMETER = Pattern.compile(
            ";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");

    private final String mediaType;
    private final String charset;

    private C(String mediaType, String charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    /** Parses a media type; null when the string is not one. */
    public static C a(String string) {
        Matcher typeSubtype = TYPE_SUBTYPE.matcher(string);
        if (!typeSubtype.lookingAt()) {
            return null;
        }
        String charset = null;
        Matcher parameter = PARAMETER.matcher(string);
        for (int s = typeSubtype.end(); s < string.length(); s = parameter.end()) {
            parameter.region(s, string.length());
            if (!parameter.lookingAt()) {
                return null;
            }
            String name = parameter.group(1);
            if (name == null || !name.equalsIgnoreCase("charset")) {
                continue;
            }
            String value = parameter.group(2) != null ? parameter.group(2) : parameter.group(3);
            if (charset != null && !value.equalsIgnoreCase(charset)) {
                return null;
            }
            charset = value;
        }
        return new C(string, charset);
    }

    /** The charset that the type names, or null when it names none or one this machine lacks. */
    public Charset a() {
        try {
            return charset != null ? Charset.forName(charset.toUpperCase(Locale.US)) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
