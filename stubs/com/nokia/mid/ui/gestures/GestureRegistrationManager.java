/*
 * Device stand-in for the Nokia gesture API (no Nokia device here). Registration is accepted; a
 * gesture reaches the registered GestureListener when the device (a test) delivers one.
 */
package com.nokia.mid.ui.gestures;

public class GestureRegistrationManager {

	public static boolean register(Object container, GestureInteractiveZone zone) {
		return true;
	}

	public static void setListener(Object container, GestureListener listener) {
	}

	public static void unregisterAll(Object container) {
	}
}
