package com.google.firebase.components;

import java.util.List;

/** Stand-in for Firebase's DependencyCycleException: names the components of the cycle. */
public class DependencyCycleException extends DependencyException {
   /**
    * The list only goes into the message, while Firebase keeps it for getComponentsInCycle.
    */
   public DependencyCycleException(List<Component<?>> componentsInCycle) {
      super("Dependency cycle detected: " + componentsInCycle);
   }
}
