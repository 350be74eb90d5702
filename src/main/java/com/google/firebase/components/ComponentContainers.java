/*
 * Resolves an instance through the container's own getProvider, so a missing provider yields null
 * and a present one has its get called.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public class ComponentContainers {
   /**
    * Returns null when the container has no provider for the type.
    */
   public static Object get(ComponentContainer container, Class type) {
      Provider provider = container.getProvider(type);
      return provider == null ? null : provider.get();
   }
}
