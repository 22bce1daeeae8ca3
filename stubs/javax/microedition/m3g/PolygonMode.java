/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class PolygonMode {

	public static final int CULL_BACK = 160;

	public void setCulling(int mode) {
	}
}
