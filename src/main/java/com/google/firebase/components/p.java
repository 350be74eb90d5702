package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Component container. Building it rejects duplicate providers, cycles among direct dependencies,
 * and unsatisfied required dependencies.
 */
public final class p implements c_2 {
   private final Map<Class<?>, r<?>> b = new HashMap<>();
   private final List<a_2<?>> a;

   public p(Iterable<e_2> registrars, a_2<?>... extraComponents) {
      List allComponents = new ArrayList<>();
      for(e_2 registrar : registrars) {
         allComponents.addAll(registrar.getComponents());
      }

      Collections.addAll(allComponents, extraComponents);
      Map nodesByType = new HashMap<>(allComponents.size());
      for(a_2 component : (List<a_2>)allComponents) {
         q node = new q(component);
         for(Class type : (Set<Class>)component.a()) {
            // Each type may be provided by only one component, whether it comes from a registrar
            // or from the extra components.
            if(nodesByType.put(type, node) != null) {
               throw new IllegalArgumentException(String.format("Multiple components provide %s.", type));
            }
         }
      }

      // Links the nodes along their direct dependencies.
      for(q node : (Collection<q>)nodesByType.values()) {
         for(f_2 dependency : node.b().b()) {
            // Only direct dependencies form edges. Provider dependencies do not, so they may form
            // cycles without failing.
            if(dependency.c()) {
               q linked = (q)nodesByType.get(dependency.a());
               // Dependencies on unregistered types get no edge here; required ones are rejected
               // further down.
               if(linked != null) {
                  node.a(linked);
                  linked.b(node);
               }
            }
         }
      }

      // Topological sort; nodes left over belong to a cycle.
      Set allNodes = new HashSet<>(nodesByType.values());
      Set roots = new HashSet<>();
      for(q node : (Set<q>)allNodes) {
         if(node.c()) {
            roots.add(node);
         }
      }

      List sorted = new ArrayList<>();
      while(!roots.isEmpty()) {
         q node = (q)roots.iterator().next();
         roots.remove(node);
         sorted.add(node.b());
         for(q adjacent : node.a()) {
            adjacent.c(node);
            if(adjacent.c()) {
               roots.add(adjacent);
            }
         }
      }

      // If every component was emitted there is no cycle. The order of this.a decides the order in
      // which a(boolean) visits components.
      if(sorted.size() == allComponents.size()) {
         Collections.reverse(sorted);
         this.a = Collections.unmodifiableList(sorted);
         for(a_2<?> component : this.a) {
            // One r is shared by all types of a component, so every type returns the same lazily
            // created instance. The u wrapper limits the factory to its declared dependencies.
            r provider = new r<>(component.c(), new u(component.b(), this));
            for(Class type : component.a()) {
               this.b.put(type, provider);
            }
         }

         for(a_2<?> component : this.a) {
            for(f_2 dependency : component.b()) {
               // This check runs only after every provider is registered, so declaration order
               // does not matter.
               if(dependency.b() && !this.b.containsKey(dependency.a())) {
                  throw new i(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
               }
            }
         }

         return;
      }

      List cyclic = new ArrayList<>();
      for(q node : (Set<q>)allNodes) {
         // Nodes never emitted by the sort are reported as the cycle.
         if(!node.c() && !node.d()) {
            cyclic.add(node.b());
         }
      }

      throw new g_2(cyclic);
   }

   @Override
   public final Object a(Class type) {
      return b_2.a(this, type);
   }

   public final void a(boolean isDefaultApp) {
      for(a_2<?> component : this.a) {
         // Only components with d(), or with e() when this is the default app, are created here.
         if(!component.d() && (!component.e() || !isDefaultApp)) {
            continue;
         }

         // Requesting the first type is enough, because all of a component's types share one
         // cached instance.
         this.a((Class)component.a().iterator().next());
      }
   }

   @Override
   public final <T> Provider<T> b(Class<T> type) {
      t.a(type, "Null interface requested.");
      // Null for types no component provides.
      return (Provider<T>)this.b.get(type);
   }
}
