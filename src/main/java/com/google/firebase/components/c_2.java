package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * a returns an instance and b returns a lazy provider. In p, both give null for unregistered
 * types.
 */
public interface c_2 {
   <T> T a(Class<T> type);

   <T> Provider<T> b(Class<T> type);
}
