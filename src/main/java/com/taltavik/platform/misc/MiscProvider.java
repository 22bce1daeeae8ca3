/*
 * Picks the device-control backend at run time: getProvider checks for the DeviceControl class,
 * then creates MiscImplementation by name, turning any failure into ClassNotFoundException.
 */
package com.taltavik.platform.misc;

abstract public class MiscProvider {

    public abstract void preventScreenSleep();
    public abstract void allowScreenSleep();

    public static MiscProvider getProvider() throws ClassNotFoundException {

        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");

            Class c = Class.forName("com.taltavik.platform.misc.MiscImplementation");
            MiscProvider provider = (MiscProvider) c.newInstance();
            return provider;
        } catch (Exception e) {
            throw new ClassNotFoundException("No API");
        }
    }
}
