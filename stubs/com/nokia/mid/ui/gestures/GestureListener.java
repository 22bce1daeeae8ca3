/*
 * Device stand-in for the Nokia gesture API (no Nokia device here). Registration is accepted; a
 * gesture reaches the registered GestureListener when the device (a test) delivers one.
 */
package com.nokia.mid.ui.gestures;

public interface GestureListener {

	void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
