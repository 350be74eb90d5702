package com.google.firebase.components;

/**
 * Stand-in for Firebase's component dependency: the type depended on (a), whether a provider of
 * it is required (b), and whether it is asked for directly as an instance (c) rather than through
 * a Provider.
 */
public final class f_2 {
   private final Class<?> type;
   private final boolean required;
   private final boolean direct;

   public f_2(Class<?> type, boolean required, boolean direct) {
      this.type = type;
      this.required = required;
      this.direct = direct;
   }

   public Class<?> a() {
      return type;
   }

   public boolean b() {
      return required;
   }

   public boolean c() {
      return direct;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof f_2 && type.equals(((f_2) o).type) && required == ((f_2) o).required
            && direct == ((f_2) o).direct;
   }

   @Override
   public int hashCode() {
      return (type.hashCode() * 31 + (required ? 1 : 0)) * 31 + (direct ? 1 : 0);
   }

   @Override
   public String toString() {
      return "Dependency{type=" + type + ", required=" + required + ", direct=" + direct + "}";
   }
}
