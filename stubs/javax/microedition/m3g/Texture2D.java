/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class Texture2D {

	public static final int FILTER_BASE_LEVEL = 208;
	public static final int FILTER_NEAREST = 209;
	public static final int WRAP_REPEAT = 241;
	public static final int FUNC_REPLACE = 228;

	public Texture2D(Image2D image) {
	}

	public void setImage(Image2D image) {
	}

	public void setFiltering(int levelFilter, int imageFilter) {
	}

	public void setWrapping(int wrapS, int wrapT) {
	}

	public void setBlending(int func) {
	}
}
