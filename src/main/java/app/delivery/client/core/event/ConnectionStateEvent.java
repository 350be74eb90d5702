/*
 * Carries one connectivity result as an immutable flag, true when a connection was found.
 */
package app.delivery.client.core.event;

/**
 * The result of a connectivity check after a network change.
 */
public class ConnectionStateEvent {

    public final boolean connected;

    public ConnectionStateEvent(boolean connected) {
        this.connected = connected;
    }
}
