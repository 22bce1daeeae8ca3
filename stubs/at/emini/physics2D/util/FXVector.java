/*
 * Replacement for the Emini physics library's 2D vector (the library is not served): xFX and yFX
 * are plain floats, as every caller uses them.
 */
package at.emini.physics2D.util;

public class FXVector {

	public float xFX;
	public float yFX;

	public FXVector() {
	}

	public FXVector(float x, float y) {
		xFX = x;
		yFX = y;
	}

	public FXVector(FXVector v) {
		this(v.xFX, v.yFX);
	}
}
