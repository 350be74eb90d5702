package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Restricted view handed to a component factory. It only allows the dependencies that component
 * declared.
 */
public final class u implements c_2 {
   private final Set<Class<?>> a;
   private final Set<Class<?>> b;
   private final c_2 c;

   public u(Iterable<f_2> dependencies, c_2 container) {
      super();
      Set directTypes = new HashSet<>();
      Set providerTypes = new HashSet<>();
      for(f_2 dependency : dependencies) {
         // Direct dependencies may be requested as instances only; all other dependencies only as
         // Provider.
         if(dependency.c()) {
            directTypes.add(dependency.a());
            continue;
         }

         providerTypes.add(dependency.a());
      }

      this.a = Collections.unmodifiableSet(directTypes);
      this.b = Collections.unmodifiableSet(providerTypes);
      this.c = container;
   }

   @Override
   public final <T> T a(Class<T> type) {
      if(!this.a.contains(type)) {
         // Fails even if the container itself could supply the type.
         throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", type));
      }

      return this.c.a(type);
   }

   @Override
   public final <T> Provider<T> b(Class<T> type) {
      if(!this.b.contains(type)) {
         throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", type));
      }

      return this.c.b(type);
   }
}
