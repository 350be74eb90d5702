/*
 * A static entry point with an empty body: calling it changes nothing, and all four arguments are
 * ignored.
 */
package app.core.setup.config;

import android.content.Context;

/**
 * Called once from the Application's onCreate as init(this, 2, 0, null). Nothing in the app reads
 * anything that this call could set up, so it has nothing to configure.
 */
public class Initializer {

    public static void init(Context context, int first, int second, Object extra) {
    }
}
