package com.google.firebase.components;

/** Stand-in for Firebase's preconditions: refuses a null argument with the given message. */
public final class t {
   private t() {
   }

   public static <T> T a(T reference, String message) {
      if (reference == null) {
         throw new NullPointerException(message);
      }
      return reference;
   }
}
