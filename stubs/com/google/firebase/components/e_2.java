package com.google.firebase.components;

import java.util.List;

/** Stand-in for Firebase's component registrar: the components that one library contributes. */
public interface e_2 {
   List<a_2<?>> getComponents();
}
