/*
 * Device stand-in for the JSR-256 sensor API (no accelerometer here). It finds one acceleration
 * sensor; its connection delivers readings of a phone at rest, lying flat (x 0, y 0, z 9.81
 * m/s^2), to its DataListener ten times a second until it is closed.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

/** The connection Connector.open gives for a sensor: MicroEmulator's org.microemu.cldc.sensor. */
public class SensorConnection implements Connection, Runnable {

	private DataListener listener;
	private volatile boolean open = true;

	public void setDataListener(DataListener listener, int bufferSize) {
		this.listener = listener;
		new Thread(this).start();
	}

	public void run() {
		while (open) {
			listener.dataReceived(this, new Data[]{new Data(0), new Data(0), new Data(9.81)}, false);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void close() {
		open = false;
	}
}
