package com.google.firebase.components;

/**
 * Stand-in for Firebase's component factory: creates a component's instance from the container
 * that it may ask for its dependencies.
 */
public interface d_2<T> {
   T a(c_2 container);
}
