/*
 * Reads the device's acceleration sensor through the JSR-256 sensor API and passes each sample to
 * the game. openAccelerationSensor starts a thread whose run opens the first acceleration sensor
 * found and registers this object as its data listener. If that fails, the game ends with a
 * message. After that the sensor calls dataReceived, which copies the x, y and z readings and the
 * first channel's range into fields and hands them to GameMIDlet.instance.
 */
package com.taltavik.platform.accelerometer;

import com.taltavik.platform.Debug;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerImplementation extends AccelerometerProvider implements DataListener, Runnable {

    /**
     * Set only by run, so it stays null until the opening thread finishes; closeSensor called
     * before then ends in its caught exception.
     */
    SensorConnection iConnection;
    
    double xValue;
    double yValue;
    double zValue;
    /**
     * minValue and maxValue hold the first channel's measurement range from the latest sample.
     */
    double minValue;
    double maxValue;

    AccelerometerImplementation() {

    }

    public void run() {
        try {
            iConnection = openSensor();
            if (iConnection != null) {
                // A buffer size of one gives each callback a single sample per channel, which
                // dataReceived reads at index 0.
                iConnection.setDataListener(this, 1);

                xValue = 65;
            } else {
                xValue = 66;
            }
        } catch (Exception e) {
            // Any failure ends the game here, including the IOException openSensor throws when no
            // sensor is found or it cannot be opened.
            Debug.print("Error:39nd:" + e);
            PlatformService.errorQuit("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
        }
    }

    public void openAccelerationSensor() throws IOException {
        (new Thread(this)).start();
    }

    public SensorConnection openSensor() throws IOException {

        SensorConnection sensorConnection = null;
        // Only the first matching sensor is used, and the three open failures below all become one
        // IOException so the caller handles a single type.
        SensorInfo connectionInfo[] = SensorManager.findSensors("acceleration", null);
        if (connectionInfo.length > 0) {
            String key = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
            if (key.equals("A"))
                return null;
            try {
                sensorConnection = (SensorConnection) Connector.open(connectionInfo[0].getUrl());
            } catch (SecurityException securityException) {
                throw new IOException("could not open sensor");
            } catch (IOException ioException) {
                throw new IOException("could not open sensor");
            } catch (IllegalArgumentException illegalArgumentException) {
                throw new IOException("could not open sensor");
            }
        } else {
            throw new IOException("acceleration sensor not found");
        }
        return sensorConnection;
    }//end of open sensor

    public void closeSensor() {
        try {
            iConnection.close();
        } catch (Exception e) {
            Debug.print("error closing sensor:" + e);
        }
    }//end of close sensor

    public void dataReceived(SensorConnection con, Data[] aData, boolean isDataLost) {

        // Assumes at least three channels ordered x, y, z; if the first channel is neither double
        // nor int, the previous field values are sent again unchanged.
        if (aData[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_DOUBLE) {
            xValue = aData[0].getDoubleValues()[0];
            yValue = aData[1].getDoubleValues()[0];
            zValue = aData[2].getDoubleValues()[0];

            minValue = aData[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            maxValue = aData[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if (aData[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_INT) {
            xValue = aData[0].getIntValues()[0];
            yValue = aData[1].getIntValues()[0];
            zValue = aData[2].getIntValues()[0];

            minValue = aData[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            maxValue = aData[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }

        GameMIDlet.instance.dataReceived(xValue, yValue, zValue, minValue, maxValue);
    }
}
