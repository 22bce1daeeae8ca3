/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class Material {

	public static final int AMBIENT = 1024;
	public static final int DIFFUSE = 2048;
	public static final int EMISSIVE = 4096;
	public static final int SPECULAR = 8192;

	public void setColor(int target, int argb) {
	}

	public void setShininess(float shininess) {
	}
}
