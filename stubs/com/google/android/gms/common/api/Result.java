package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Result: an answer that carries its status. */
public interface Result {
   Status getStatus();
}
