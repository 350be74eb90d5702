package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's Component (Firebase is not served here), as ComponentRuntime uses it:
 * the types it provides, its dependencies, its factory, and whether it is created eagerly always
 * or only in the default app.
 */
public final class Component<T> {
   private final Set<Class<? super T>> providedInterfaces;
   private final Set<Dependency> dependencies;
   private final ComponentFactory<T> factory;
   private final boolean alwaysEager;
   private final boolean eagerInDefaultApp;

   /**
    * Public and unchecked here, while Firebase builds components through Component.builder, which
    * refuses a dependency on a type the component itself provides.
    */
   public Component(Iterable<Class<? super T>> providedInterfaces, Iterable<Dependency> dependencies,
         ComponentFactory<T> factory, boolean alwaysEager, boolean eagerInDefaultApp) {
      Set<Class<? super T>> interfaceSet = new LinkedHashSet<>();
      for (Class<? super T> type : providedInterfaces) {
         interfaceSet.add(type);
      }
      Set<Dependency> dependencySet = new LinkedHashSet<>();
      for (Dependency dependency : dependencies) {
         dependencySet.add(dependency);
      }
      this.providedInterfaces = Collections.unmodifiableSet(interfaceSet);
      this.dependencies = Collections.unmodifiableSet(dependencySet);
      this.factory = factory;
      this.alwaysEager = alwaysEager;
      this.eagerInDefaultApp = eagerInDefaultApp;
   }

   public Set<Class<? super T>> getProvidedInterfaces() {
      return providedInterfaces;
   }

   public Set<Dependency> getDependencies() {
      return dependencies;
   }

   public ComponentFactory<T> getFactory() {
      return factory;
   }

   public boolean isAlwaysEager() {
      return alwaysEager;
   }

   public boolean isEagerInDefaultApp() {
      return eagerInDefaultApp;
   }

   @Override
   public String toString() {
      return "Component<" + providedInterfaces + ">{dependencies=" + dependencies + "}";
   }
}
