/*
 * A callback with no arguments; the implementer decides what submitting the form does.
 */
package com.alsatix.android.alsatix.views.elements;

/**
 * Told when a form is submitted from its keyboard action (CardForm).
 */
public interface ActionListener {
    void onAction();
}
