/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class Image2D {

	public static final int RGB = 99;
	public static final int RGBA = 100;

	public Image2D(int format, int width, int height) {
	}

	public Image2D(int format, Object image) {
	}

	public void set(int x, int y, int width, int height, byte[] image) {
	}
}
