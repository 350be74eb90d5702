package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the node of Firebase's component graph: a component with the nodes it depends on
 * directly and the nodes that depend on it. A root has no dependents left; a leaf has no
 * dependencies.
 */
final class q {
   private final a_2<?> component;
   private final Set<q> dependencies = new HashSet<>();
   private final Set<q> dependents = new HashSet<>();

   q(a_2<?> component) {
      this.component = component;
   }

   void a(q dependency) {
      dependencies.add(dependency);
   }

   Set<q> a() {
      return dependencies;
   }

   a_2<?> b() {
      return component;
   }

   void b(q dependent) {
      dependents.add(dependent);
   }

   void c(q dependent) {
      dependents.remove(dependent);
   }

   boolean c() {
      return dependents.isEmpty();
   }

   boolean d() {
      return dependencies.isEmpty();
   }
}
