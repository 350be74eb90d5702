package com.google.firebase.components;

import java.util.List;

/** Stand-in for Firebase's ComponentRegistrar: the components that one library contributes. */
public interface ComponentRegistrar {
   List<Component<?>> getComponents();
}
