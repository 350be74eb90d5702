package com.google.firebase.components;

/**
 * Stand-in for Firebase's component Dependency: the type depended on, whether a provider of it is
 * required, and whether it is asked for directly as an instance rather than through a Provider.
 */
public final class Dependency {
   private final Class<?> type;
   private final boolean required;
   private final boolean direct;

   public Dependency(Class<?> type, boolean required, boolean direct) {
      this.type = type;
      this.required = required;
      this.direct = direct;
   }

   public Class<?> getInterface() {
      return type;
   }

   public boolean isRequired() {
      return required;
   }

   public boolean isDirectInjection() {
      return direct;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Dependency && type.equals(((Dependency) o).type)
            && required == ((Dependency) o).required && direct == ((Dependency) o).direct;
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
