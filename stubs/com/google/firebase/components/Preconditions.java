package com.google.firebase.components;

/** Stand-in for Firebase's Preconditions: refuses a null argument with the given message. */
public final class Preconditions {
   private Preconditions() {
   }

   public static <T> T checkNotNull(T reference, String message) {
      if (reference == null) {
         throw new NullPointerException(message);
      }
      return reference;
   }
}
