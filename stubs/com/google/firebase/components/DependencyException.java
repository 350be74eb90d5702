package com.google.firebase.components;

/** Stand-in for Firebase's DependencyException: a component's dependencies cannot be met. */
public class DependencyException extends RuntimeException {
   public DependencyException(String message) {
      super(message);
   }
}
