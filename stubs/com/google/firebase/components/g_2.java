package com.google.firebase.components;

import java.util.List;

/** Stand-in for Firebase's dependency-cycle exception: names the components of the cycle. */
public class g_2 extends i {
   public g_2(List<a_2<?>> componentsInCycle) {
      super("Dependency cycle detected: " + componentsInCycle);
   }
}
