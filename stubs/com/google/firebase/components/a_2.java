package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's component definition (Firebase is not served here), under the name the
 * first commit's container p uses: the types it provides, its dependencies, its factory, and
 * whether it is created eagerly (d) or eagerly only in the default app (e).
 */
public final class a_2<T> {
   private final Set<Class<? super T>> types;
   private final Set<f_2> dependencies;
   private final d_2<T> factory;
   private final boolean eager;
   private final boolean eagerInDefaultApp;

   public a_2(Iterable<Class<? super T>> types, Iterable<f_2> dependencies, d_2<T> factory,
         boolean eager, boolean eagerInDefaultApp) {
      Set<Class<? super T>> typeSet = new LinkedHashSet<>();
      for (Class<? super T> type : types) {
         typeSet.add(type);
      }
      Set<f_2> dependencySet = new LinkedHashSet<>();
      for (f_2 dependency : dependencies) {
         dependencySet.add(dependency);
      }
      this.types = Collections.unmodifiableSet(typeSet);
      this.dependencies = Collections.unmodifiableSet(dependencySet);
      this.factory = factory;
      this.eager = eager;
      this.eagerInDefaultApp = eagerInDefaultApp;
   }

   public Set<Class<? super T>> a() {
      return types;
   }

   public Set<f_2> b() {
      return dependencies;
   }

   public d_2<T> c() {
      return factory;
   }

   public boolean d() {
      return eager;
   }

   public boolean e() {
      return eagerInDefaultApp;
   }

   @Override
   public String toString() {
      return "Component<" + types + ">{dependencies=" + dependencies + "}";
   }
}
