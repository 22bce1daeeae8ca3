package com.taltavik.platform.multitouch;

import com.taltavik.platform.Debug;

/**
 * Multitouch implementation abstraction.
 * This works on all platforms, dynamically determining if multitouch is supported on runtime.
 */
public abstract class MultitouchProvider {

    public static MultitouchProvider provider;

    /**
     * Replaces any earlier provider; returns false and leaves provider null when multitouch is
     * unavailable.
     */
    public static boolean enableMultitouch() {
        provider = getImplementation();

        //If no platform specific implementation was returned then this means the platform doesn't support multitouch
        if (provider == null) {
            return false;
        }
        return true;

    }

    /**
     * Check if Nokia Multitouch API is supported
     */
    public static boolean isMultitouchSupported() {
        // Only checks the class can be loaded; it does not create an implementation or register a
        // listener.
        try {
            //Check if the API exists
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
            return true;
        } catch (Exception e) {

        }
        //API Not found so this device isn't supported
        return false;
    }

    public abstract void disableMultitouch();

    /**
     * Selects the correct implementation class for the given platform
     */
    private static MultitouchProvider getImplementation() {
        // Stays null if any step below throws, which enableMultitouch reads as "unsupported".
        MultitouchProvider implementation = null;

        //Check if the multitouch api exists
        try {
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");

            // Loaded by name so this class never links directly against the Nokia API on devices
            // without it.
            Class implementationClass = Class.forName("com.taltavik.platform.multitouch.MultitouchImplementation");
            implementation = (MultitouchProvider) implementationClass.newInstance();
        } catch (Exception e) {
            Debug.print("No Multitouch API");
        }

        return implementation;
    }

}
