/*
 * An immutable value object holding one code string, set once in the constructor.
 */
package app.common.core.lib.events;

/**
 * A mobile verification code to fill in.
 */
public class VerificationCodeEvent {

    public final String code;

    public VerificationCodeEvent(String code) {
        this.code = code;
    }
}
