package okhttp3;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for OkHttp's MediaType (RequestBody and the response bodies use it): a
 * "type/subtype; name=value" string and the charset that its parameters name.
 */
public final class MediaType {
    private static final Pattern CHARSET = Pattern.compile(";\\s*charset=\"?([^\\s;\"]+)", Pattern.CASE_INSENSITIVE);

    private final String mediaType;
    private final String charset;

    private MediaType(String mediaType, String charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    public static MediaType parse(String string) {
        Matcher matcher = CHARSET.matcher(string);
        return new MediaType(string, matcher.find() ? matcher.group(1) : null);
    }

    /** The charset that the type names, or null when it names none. */
    public Charset charset() {
        // An unknown or unsupported charset name throws here, while OkHttp's charset() returns
        // null for it.
        return charset != null ? Charset.forName(charset) : null;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
