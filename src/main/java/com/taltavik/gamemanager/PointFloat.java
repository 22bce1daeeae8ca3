/*
 * A mutable pair of floats, like Point but with lowercase x and y fields.
 */
package com.taltavik.gamemanager;

public class PointFloat {

	public float x;
	public float y;

	public PointFloat() {
	}

	public PointFloat(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
