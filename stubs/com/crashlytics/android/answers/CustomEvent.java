package com.crashlytics.android.answers;

/** Stand-in for Answers' custom event: a named event with custom attributes. */
public class CustomEvent extends AnswersEvent<CustomEvent> {
   final String eventName;

   public CustomEvent(String eventName) {
      this.eventName = eventName;
   }

   @Override
   public String toString() {
      return eventName + attributes;
   }
}
