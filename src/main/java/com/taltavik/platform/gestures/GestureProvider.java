/*
 * Turns on swipe gestures when the device's gesture API is present, and keeps the created
 * implementation in the static provider field.
 */
package com.taltavik.platform.gestures;

import com.taltavik.platform.Debug;

abstract public class GestureProvider {
    public static GestureProvider provider;

    public static boolean enableGestures() {
        provider = getImplementation();
        if (provider == null)
            return false;

        return true;
    }

    public abstract void disableGestures();

    /**
     * Returns null rather than throwing when the gesture API class or the implementation cannot be
     * loaded; constructing GestureProviderImpl is what registers the gesture zone, so each
     * successful call registers again.
     */
    private static GestureProvider getImplementation() {
        GestureProvider provider = null;

        try {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");

            Class c = Class.forName("com.taltavik.platform.gestures.GestureProviderImpl");
            provider = (GestureProvider) c.newInstance();
        } catch (Exception exception) {
            Debug.print("No Gesture API");
        }
        return provider;
    }
}
