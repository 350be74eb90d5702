/*
 * Splits a component's declared dependencies into a set of types allowed as instances and a set
 * allowed as providers. get and getProvider check the matching set before forwarding to the
 * wrapped container. For example, with a direct dependency on X and a provider dependency on Y,
 * get(X) and getProvider(Y) pass, while getProvider(X) and get(Y) throw IllegalArgumentException.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Restricted view handed to a component factory. It only allows the dependencies that component
 * declared.
 */
public final class RestrictedComponentContainer implements ComponentContainer {
   private final Set<Class<?>> allowedDirectInterfaces;
   private final Set<Class<?>> allowedProviderInterfaces;
   private final ComponentContainer delegateContainer;

   public RestrictedComponentContainer(Iterable<Dependency> dependencies, ComponentContainer container) {
      super();
      Set directTypes = new HashSet<>();
      Set providerTypes = new HashSet<>();
      for(Dependency dependency : dependencies) {
         // Direct dependencies may be requested as instances only; all other dependencies only as
         // Provider.
         if(dependency.isDirectInjection()) {
            directTypes.add(dependency.getInterface());
            continue;
         }

         providerTypes.add(dependency.getInterface());
      }

      this.allowedDirectInterfaces = Collections.unmodifiableSet(directTypes);
      this.allowedProviderInterfaces = Collections.unmodifiableSet(providerTypes);
      this.delegateContainer = container;
   }

   @Override
   public final <T> T get(Class<T> type) {
      if(!this.allowedDirectInterfaces.contains(type)) {
         // Fails even if the container itself could supply the type.
         throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", type));
      }

      // Passing the check only permits the lookup: with a ComponentRuntime delegate, a declared
      // type that no component registered still comes back as null.
      return this.delegateContainer.get(type);
   }

   @Override
   public final <T> Provider<T> getProvider(Class<T> type) {
      if(!this.allowedProviderInterfaces.contains(type)) {
         throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", type));
      }

      return this.delegateContainer.getProvider(type);
   }
}
