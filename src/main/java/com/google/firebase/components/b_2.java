package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public class b_2 {
   /**
    * Returns null when the container has no provider for the type.
    */
   public static Object a(c_2 container, Class type) {
      Provider provider = container.b(type);
      return provider == null ? null : provider.get();
   }
}
