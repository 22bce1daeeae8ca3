/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class Light {

	public static final int AMBIENT = 128;

	public void setMode(int mode) {
	}

	public void setColor(int color) {
	}

	public void setIntensity(float intensity) {
	}
}
