package com.crashlytics.android.answers;

/** Stand-in for Answers' sign-up event: a user completed signing up. */
public class SignUpEvent extends AnswersEvent<SignUpEvent> {
}
