/*
 * Device stand-in for the JSR-256 sensor API (no accelerometer here). It finds one acceleration
 * sensor; its connection delivers readings of a phone at rest, lying flat (x 0, y 0, z 9.81
 * m/s^2), to its DataListener ten times a second until it is closed.
 */
package javax.microedition.sensor;

public class ChannelInfo {

	public static final int TYPE_DOUBLE = 1;
	public static final int TYPE_INT = 2;

	public int getDataType() {
		return TYPE_DOUBLE;
	}

	public MeasurementRange[] getMeasurementRanges() {
		return new MeasurementRange[]{new MeasurementRange()};
	}
}
