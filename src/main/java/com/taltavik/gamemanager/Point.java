/*
 * A mutable pair of float coordinates with public X and Y fields.
 */
package com.taltavik.gamemanager;

public class Point {

	public float X;
	public float Y;

	public Point() {
	}

	public Point(float x, float y) {
		X = x;
		Y = y;
	}
}
