/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.alsatix.android.alsatix.views.adapters;

class AdapterPlaceholder { }
