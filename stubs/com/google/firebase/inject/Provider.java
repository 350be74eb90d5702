package com.google.firebase.inject;

/**
 * Stand-in for Firebase's com.google.firebase.inject.Provider (Firebase is not served here):
 * gives an instance of T on request.
 */
public interface Provider<T> {
   T get();
}
