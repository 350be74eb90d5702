package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * get returns an instance and getProvider returns a lazy provider. In ComponentRuntime, both give
 * null for unregistered types.
 */
public interface ComponentContainer {
   <T> T get(Class<T> type);

   <T> Provider<T> getProvider(Class<T> type);
}
