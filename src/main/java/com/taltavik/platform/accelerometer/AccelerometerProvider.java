/*
 * Picks the accelerometer backend at run time: getProvider checks that the sensor API class
 * exists, then loads AccelerometerImplementation by name, so its sensor imports are resolved only
 * on devices that have them.
 */
package com.taltavik.platform.accelerometer;

import java.io.IOException;

abstract public class AccelerometerProvider {

    public abstract void openAccelerationSensor() throws IOException;

    public abstract void closeSensor();

    public static AccelerometerProvider getProvider() throws ClassNotFoundException {

        try {
            Class.forName("javax.microedition.sensor.SensorManager");

            Class c = Class.forName("com.taltavik.platform.accelerometer.AccelerometerImplementation");
            AccelerometerProvider provider = (AccelerometerProvider) c.newInstance();
            return provider;
        } catch (Exception e) {
            // Any failure, from a missing class to a failed instantiation, reaches callers as this
            // one exception.
            throw new ClassNotFoundException("No API");
        }
    }
}
