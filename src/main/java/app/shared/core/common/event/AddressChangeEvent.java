/*
 * Immutable message carrying one address string, set once at construction.
 */
package app.shared.core.common.event;

/**
 * The address found for the map's position.
 */
public class AddressChangeEvent {

    public final String address;

    public AddressChangeEvent(String address) {
        this.address = address;
    }
}
