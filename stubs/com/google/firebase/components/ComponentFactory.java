package com.google.firebase.components;

/**
 * Stand-in for Firebase's ComponentFactory: creates a component's instance from the container
 * that it may ask for its dependencies.
 */
public interface ComponentFactory<T> {
   T create(ComponentContainer container);
}
