package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the node of Firebase's component graph: a component with the nodes it depends on
 * directly and the nodes that depend on it. A root has no dependents left; a leaf has no
 * dependencies.
 */
final class ComponentNode {
   private final Component<?> component;
   private final Set<ComponentNode> dependencies = new HashSet<>();
   private final Set<ComponentNode> dependents = new HashSet<>();

   ComponentNode(Component<?> component) {
      this.component = component;
   }

   void addDependency(ComponentNode dependency) {
      dependencies.add(dependency);
   }

   Set<ComponentNode> getDependencies() {
      return dependencies;
   }

   Component<?> getComponent() {
      return component;
   }

   void addDependent(ComponentNode dependent) {
      dependents.add(dependent);
   }

   void removeDependent(ComponentNode dependent) {
      dependents.remove(dependent);
   }

   boolean isRoot() {
      return dependents.isEmpty();
   }

   boolean isLeaf() {
      return dependencies.isEmpty();
   }
}
