/*
 * Runs one factory call per instance under double-checked locking: a private sentinel marks
 * not-yet-created, volatile fields publish the result, and the provider is dropped after use.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class Lazy<T> implements Provider<T> {
   private static final Object UNINITIALIZED;
   private volatile Provider<T> provider;
   private volatile Object instance;

   static {
      UNINITIALIZED = new Object();
   }

   Lazy(ComponentFactory<T> factory, ComponentContainer container) {
      super();
      this.instance = Lazy.UNINITIALIZED;
      this.provider = () -> factory.create(container);
   }

   @Override
   public final T get() {
      Object value = this.instance;
      if(value == Lazy.UNINITIALIZED) {
         synchronized(this) {
            value = this.instance;
            if(value == Lazy.UNINITIALIZED) {
               // A throwing factory leaves the sentinel in place, so a later get retries; a null
               // result is cached like any other value.
               value = this.provider.get();
               this.instance = value;
               this.provider = null;
            }
         }
      }

      return (T)value;
   }
}
