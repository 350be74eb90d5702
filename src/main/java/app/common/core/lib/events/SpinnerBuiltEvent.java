/*
 * An immutable value object holding one flag, set once in the constructor.
 */
package app.common.core.lib.events;

/**
 * The country spinner's list has been filled.
 */
public class SpinnerBuiltEvent {

    public final boolean built;

    public SpinnerBuiltEvent(boolean built) {
        this.built = built;
    }
}
