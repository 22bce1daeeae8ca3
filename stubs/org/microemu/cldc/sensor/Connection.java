/*
 * Device stand-in: MicroEmulator's Connector opens "sensor:" addresses through this class, which
 * hands out the JSR-256 stand-in's SensorConnection.
 */
package org.microemu.cldc.sensor;

import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return new SensorConnection();
	}
}
