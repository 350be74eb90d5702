/*
 * An immutable value object holding one invite code string, set in the constructor.
 */
package app.common.core.lib.events;

/**
 * An invite code arrived (a Branch link or the install referrer).
 */
public class InviteCodeEvent {

    public final String code;

    public InviteCodeEvent(String code) {
        this.code = code;
    }
}
