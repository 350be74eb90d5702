package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit (Fabric is not served here): a part that Fabric.with starts. */
public abstract class Kit {
   /** Called when Fabric starts the kit. */
   protected abstract void onStart(android.content.Context context);
}
