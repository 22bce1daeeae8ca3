/*
 * Device stand-in for the JSR-256 sensor API (no accelerometer here). It finds one acceleration
 * sensor; its connection delivers readings of a phone at rest, lying flat (x 0, y 0, z 9.81
 * m/s^2), to its DataListener ten times a second until it is closed.
 */
package javax.microedition.sensor;

/** One channel's latest value. */
public class Data {

	private final double value;

	Data(double value) {
		this.value = value;
	}

	public ChannelInfo getChannelInfo() {
		return new ChannelInfo();
	}

	public double[] getDoubleValues() {
		return new double[]{value};
	}

	public int[] getIntValues() {
		return new int[]{(int) value};
	}
}
