package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** ComponentRuntime, the component container, built from registrars and extra components. */
public class ComponentContainerTest {
   interface Engine {
   }

   interface Wheels {
   }

   static final class Car {
      final Engine engine;
      final Provider<Wheels> wheels;

      Car(Engine engine, Provider<Wheels> wheels) {
         this.engine = engine;
         this.wheels = wheels;
      }
   }

   private static <T> Component<T> component(Class<? super T> type, ComponentFactory<T> factory, boolean eager, Dependency... deps) {
      return new Component<T>(Collections.<Class<? super T>>singletonList(type), Arrays.asList(deps), factory, eager, false);
   }

   private static ComponentRegistrar registrar(Component<?>... components) {
      return () -> Arrays.<Component<?>>asList(components);
   }

   @Test
   public void givesEachTypeLazilyAndOnceThroughItsDeclaredDependencies() {
      AtomicInteger enginesMade = new AtomicInteger();
      List<String> requests = new ArrayList<>();
      Component<Car> car = component(Car.class, c -> {
         try {
            c.get(Wheels.class);
         } catch (IllegalArgumentException e) {
            requests.add(e.getMessage());
         }
         return new Car(c.get(Engine.class), c.getProvider(Wheels.class));
      }, false, new Dependency(Engine.class, true, true), new Dependency(Wheels.class, true, false));
      Component<Engine> engine = component(Engine.class, c -> {
         enginesMade.incrementAndGet();
         return new Engine() { };
      }, false);
      Component<Wheels> wheels = component(Wheels.class, c -> new Wheels() { }, false);

      ComponentRuntime container = new ComponentRuntime(Collections.singletonList(registrar(car, engine)), wheels);
      container.initializeEagerComponents(false);
      assertEquals(0, enginesMade.get());

      Car made = (Car) container.get(Car.class);
      assertSame(made, container.get(Car.class));
      assertSame(made.engine, container.get(Engine.class));
      assertSame(made.wheels.get(), container.get(Wheels.class));
      assertEquals(1, enginesMade.get());
      assertEquals(Collections.singletonList("Requesting interface " + Wheels.class.getName() + " is not allowed."), requests);
      assertNull(container.get(String.class));
   }

   @Test
   public void createsEagerComponentsAtStart() {
      AtomicInteger made = new AtomicInteger();
      ComponentRuntime container = new ComponentRuntime(Collections.<ComponentRegistrar>emptyList(), component(Engine.class, c -> {
         made.incrementAndGet();
         return new Engine() { };
      }, true));
      container.initializeEagerComponents(false);
      assertEquals(1, made.get());
   }

   @Test
   public void refusesTwoProvidersOfOneType() {
      try {
         new ComponentRuntime(Collections.singletonList(registrar(component(Engine.class, c -> null, false))),
               component(Engine.class, c -> null, false));
         fail();
      } catch (IllegalArgumentException e) {
         assertEquals("Multiple components provide " + Engine.class + ".", e.getMessage());
      }
   }

   @Test
   public void refusesACycleOfDirectDependenciesButNotOfProviders() {
      Component<Engine> engine = component(Engine.class, c -> null, false, new Dependency(Wheels.class, true, true));
      Component<Wheels> wheels = component(Wheels.class, c -> null, false, new Dependency(Engine.class, true, true));
      Component<Car> car = component(Car.class, c -> null, false, new Dependency(Engine.class, true, true));
      try {
         new ComponentRuntime(Collections.<ComponentRegistrar>emptyList(), engine, wheels, car);
         fail();
      } catch (DependencyCycleException e) {
         assertTrue(e.getMessage(), e.getMessage().contains(engine.toString()) && e.getMessage().contains(wheels.toString()));
         assertTrue(e.getMessage(), !e.getMessage().contains(car.toString()));
      }

      new ComponentRuntime(Collections.<ComponentRegistrar>emptyList(),
            component(Engine.class, c -> null, false, new Dependency(Wheels.class, true, false)),
            component(Wheels.class, c -> null, false, new Dependency(Engine.class, true, true)));
   }

   @Test
   public void refusesAnUnsatisfiedRequiredDependency() {
      Component<Car> car = component(Car.class, c -> null, false, new Dependency(Engine.class, true, true));
      try {
         new ComponentRuntime(Collections.<ComponentRegistrar>emptyList(), car);
         fail();
      } catch (DependencyException e) {
         assertEquals("Unsatisfied dependency for component " + car + ": " + Engine.class, e.getMessage());
      }
      new ComponentRuntime(Collections.<ComponentRegistrar>emptyList(), component(Car.class, c -> null, false, new Dependency(Engine.class, false, true)));
   }
}
