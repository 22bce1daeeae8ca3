/*
 * Device stand-in for the Nokia gesture API (no Nokia device here). Registration is accepted; a
 * gesture reaches the registered GestureListener when the device (a test) delivers one.
 */
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

	public static final int GESTURE_DRAG = 0x4;

	public GestureInteractiveZone(int gestures) {
	}
}
