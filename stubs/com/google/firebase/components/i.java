package com.google.firebase.components;

/** Stand-in for Firebase's dependency exception: a component's dependencies cannot be met. */
public class i extends RuntimeException {
   public i(String message) {
      super(message);
   }
}
