package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class r<T> implements Provider<T> {
   private static final Object a;
   private volatile Provider<T> c;
   private volatile Object b;

   static {
      a = new Object();
   }

   r(d_2<T> factory, c_2 container) {
      super();
      this.b = r.a;
      this.c = () -> factory.a(container);
   }

   @Override
   public final T get() {
      Object value = this.b;
      if(value == r.a) {
         synchronized(this) {
            value = this.b;
            if(value == r.a) {
               value = this.c.get();
               this.b = value;
               this.c = null;
            }
         }
      }

      return (T)value;
   }
}
