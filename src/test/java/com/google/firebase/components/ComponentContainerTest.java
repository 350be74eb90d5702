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

/** J63: the component container p built from registrars and extra components. */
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

   private static <T> a_2<T> component(Class<? super T> type, d_2<T> factory, boolean eager, f_2... deps) {
      return new a_2<T>(Collections.<Class<? super T>>singletonList(type), Arrays.asList(deps), factory, eager, false);
   }

   private static e_2 registrar(a_2<?>... components) {
      return () -> Arrays.<a_2<?>>asList(components);
   }

   @Test
   public void givesEachTypeLazilyAndOnceThroughItsDeclaredDependencies() {
      AtomicInteger enginesMade = new AtomicInteger();
      List<String> requests = new ArrayList<>();
      a_2<Car> car = component(Car.class, c -> {
         try {
            c.a(Wheels.class);
         } catch (IllegalArgumentException e) {
            requests.add(e.getMessage());
         }
         return new Car(c.a(Engine.class), c.b(Wheels.class));
      }, false, new f_2(Engine.class, true, true), new f_2(Wheels.class, true, false));
      a_2<Engine> engine = component(Engine.class, c -> {
         enginesMade.incrementAndGet();
         return new Engine() { };
      }, false);
      a_2<Wheels> wheels = component(Wheels.class, c -> new Wheels() { }, false);

      p container = new p(Collections.singletonList(registrar(car, engine)), wheels);
      container.a(false);
      assertEquals(0, enginesMade.get());

      Car made = (Car) container.a(Car.class);
      assertSame(made, container.a(Car.class));
      assertSame(made.engine, container.a(Engine.class));
      assertSame(made.wheels.get(), container.a(Wheels.class));
      assertEquals(1, enginesMade.get());
      assertEquals(Collections.singletonList("Requesting interface " + Wheels.class.getName() + " is not allowed."), requests);
      assertNull(container.a(String.class));
   }

   @Test
   public void createsEagerComponentsAtStart() {
      AtomicInteger made = new AtomicInteger();
      p container = new p(Collections.<e_2>emptyList(), component(Engine.class, c -> {
         made.incrementAndGet();
         return new Engine() { };
      }, true));
      container.a(false);
      assertEquals(1, made.get());
   }

   @Test
   public void refusesTwoProvidersOfOneType() {
      try {
         new p(Collections.singletonList(registrar(component(Engine.class, c -> null, false))),
               component(Engine.class, c -> null, false));
         fail();
      } catch (IllegalArgumentException e) {
         assertEquals("Multiple components provide " + Engine.class + ".", e.getMessage());
      }
   }

   @Test
   public void refusesACycleOfDirectDependenciesButNotOfProviders() {
      a_2<Engine> engine = component(Engine.class, c -> null, false, new f_2(Wheels.class, true, true));
      a_2<Wheels> wheels = component(Wheels.class, c -> null, false, new f_2(Engine.class, true, true));
      a_2<Car> car = component(Car.class, c -> null, false, new f_2(Engine.class, true, true));
      try {
         new p(Collections.<e_2>emptyList(), engine, wheels, car);
         fail();
      } catch (g_2 e) {
         assertTrue(e.getMessage(), e.getMessage().contains(engine.toString()) && e.getMessage().contains(wheels.toString()));
         assertTrue(e.getMessage(), !e.getMessage().contains(car.toString()));
      }

      new p(Collections.<e_2>emptyList(),
            component(Engine.class, c -> null, false, new f_2(Wheels.class, true, false)),
            component(Wheels.class, c -> null, false, new f_2(Engine.class, true, true)));
   }

   @Test
   public void refusesAnUnsatisfiedRequiredDependency() {
      a_2<Car> car = component(Car.class, c -> null, false, new f_2(Engine.class, true, true));
      try {
         new p(Collections.<e_2>emptyList(), car);
         fail();
      } catch (i e) {
         assertEquals("Unsatisfied dependency for component " + car + ": " + Engine.class, e.getMessage());
      }
      new p(Collections.<e_2>emptyList(), component(Car.class, c -> null, false, new f_2(Engine.class, false, true)));
   }
}
