/*
 * Carries one string through a public final field set only by the constructor.
 */
package lib.shop.app.core.events;

/**
 * A picked image, encoded as Base64 JPEG text.
 */
public class BitmapToStringEvent {

    public final String value;

    public BitmapToStringEvent(String value) {
        this.value = value;
    }
}
