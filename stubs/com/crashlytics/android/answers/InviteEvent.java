package com.crashlytics.android.answers;

/** Stand-in for Answers' invite event: how the user invited others. */
public class InviteEvent extends AnswersEvent<InviteEvent> {
   public InviteEvent putMethod(String method) {
      attributes.put("method", method);
      return this;
   }
}
