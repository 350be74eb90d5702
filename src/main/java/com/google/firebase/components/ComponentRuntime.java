/*
 * Builds a dependency-checked container from registrar components plus extra ones. It maps each
 * provided type to one graph node, links nodes along direct dependencies, and sorts them
 * topologically to reject cycles. On success it stores the components dependencies-first and
 * registers one Lazy per component under every type it provides, then verifies required
 * dependencies. Afterwards get and getProvider only read that map, and initializeEagerComponents
 * walks the stored order to create eager instances. Each factory sees this runtime only through a
 * RestrictedComponentContainer.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.ArrayList;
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
public final class ComponentRuntime implements ComponentContainer {
   /**
    * Written only inside the constructor. Several keys can map to the same Lazy, and a type absent
    * here is what makes getProvider return null.
    */
   private final Map<Class<?>, Lazy<?>> providers = new HashMap<>();
   /**
    * Assigned only on the constructor's success path, so it is always set once construction
    * returns; it lists dependencies before their dependents.
    */
   private final List<Component<?>> components;

   public ComponentRuntime(Iterable<ComponentRegistrar> registrars, Component<?>... extraComponents) {
      List<Component<?>> allComponents = new ArrayList<>();
      for(ComponentRegistrar registrar : registrars) {
         allComponents.addAll(registrar.getComponents());
      }

      Collections.addAll(allComponents, extraComponents);
      // Keyed by provided type, so a component with three interfaces appears three times among the
      // values but as a single node.
      Map<Class<?>, ComponentNode> nodesByType = new HashMap<>(allComponents.size());
      for(Component<?> component : allComponents) {
         ComponentNode node = new ComponentNode(component);
         for(Class<?> type : component.getProvidedInterfaces()) {
            // Each type may be provided by only one component, whether it comes from a registrar
            // or from the extra components.
            if(nodesByType.put(type, node) != null) {
               throw new IllegalArgumentException(String.format("Multiple components provide %s.", type));
            }
         }
      }

      // Links the nodes along their direct dependencies.
      for(ComponentNode node : nodesByType.values()) {
         for(Dependency dependency : node.getComponent().getDependencies()) {
            // Only direct dependencies form edges. Provider dependencies do not, so they may form
            // cycles without failing.
            if(dependency.isDirectInjection()) {
               ComponentNode linked = nodesByType.get(dependency.getInterface());
               // Dependencies on unregistered types get no edge here; required ones are rejected
               // further down.
               if(linked != null) {
                  node.addDependency(linked);
                  linked.addDependent(node);
               }
            }
         }
      }

      // Topological sort; nodes left over belong to a cycle.
      Set<ComponentNode> allNodes = new HashSet<>(nodesByType.values());
      Set<ComponentNode> roots = new HashSet<>();
      for(ComponentNode node : allNodes) {
         if(node.isRoot()) {
            roots.add(node);
         }
      }

      List<Component<?>> sorted = new ArrayList<>();
      // Repeatedly takes any node that isRoot accepts, emits it, and calls removeDependent on each
      // of its dependencies so they can qualify in turn. For example, with A depending directly on
      // B, only A qualifies at first; once B drops A as a dependent, B qualifies too, giving
      // sorted [A, B].
      while(!roots.isEmpty()) {
         ComponentNode node = roots.iterator().next();
         roots.remove(node);
         sorted.add(node.getComponent());
         for(ComponentNode adjacent : node.getDependencies()) {
            adjacent.removeDependent(node);
            if(adjacent.isRoot()) {
               roots.add(adjacent);
            }
         }
      }

      // If every component was emitted there is no cycle. The order of this.components decides the
      // order in which initializeEagerComponents visits components.
      if(sorted.size() == allComponents.size()) {
         // Reversing [A, B] to [B, A] puts each dependency before its dependents, so eager
         // creation runs B's factory before A's.
         Collections.reverse(sorted);
         this.components = Collections.unmodifiableList(sorted);
         for(Component<?> component : this.components) {
            // One Lazy is shared by all types of a component, so every type returns the same lazily
            // created instance. The RestrictedComponentContainer wrapper limits the factory to its
            // declared dependencies.
            Lazy<?> provider = new Lazy<>(component.getFactory(), new RestrictedComponentContainer(component.getDependencies(), this));
            for(Class<?> type : component.getProvidedInterfaces()) {
               this.providers.put(type, provider);
            }
         }

         for(Component<?> component : this.components) {
            for(Dependency dependency : component.getDependencies()) {
               // This check runs only after every provider is registered, so declaration order
               // does not matter.
               if(dependency.isRequired() && !this.providers.containsKey(dependency.getInterface())) {
                  throw new DependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
               }
            }
         }

         return;
      }

      List<Component<?>> cyclic = new ArrayList<>();
      for(ComponentNode node : allNodes) {
         // Nodes never emitted by the sort are reported as the cycle.
         if(!node.isRoot() && !node.isLeaf()) {
            cyclic.add(node.getComponent());
         }
      }

      // Reaching here means at least one node was never emitted; the exception carries the
      // components collected just above.
      throw new DependencyCycleException(cyclic);
   }

   /**
    * Delegates to ComponentContainers.get, which calls getProvider and then the shared Lazy. A
    * registered type therefore returns its cached instance, and an unregistered one returns null.
    */
   @Override
   public final Object get(Class type) {
      return ComponentContainers.get(this, type);
   }

   /**
    * Order relative to get does not matter: an instance already created through get comes from its
    * Lazy cache, and one created here is reused by later gets.
    */
   public final void initializeEagerComponents(boolean isDefaultApp) {
      for(Component<?> component : this.components) {
         // Only components that are always eager, or eager in the default app when this is the
         // default app, are created here.
         if(!component.isAlwaysEager() && (!component.isEagerInDefaultApp() || !isDefaultApp)) {
            continue;
         }

         // Requesting the first type is enough, because all of a component's types share one
         // cached instance.
         this.get(component.getProvidedInterfaces().iterator().next());
      }
   }

   /**
    * A null type fails checkNotNull before the map lookup, instead of simply reading as an absent
    * key.
    */
   @Override
   public final <T> Provider<T> getProvider(Class<T> type) {
      Preconditions.checkNotNull(type, "Null interface requested.");
      // Null for types no component provides.
      return (Provider<T>)this.providers.get(type);
   }
}
