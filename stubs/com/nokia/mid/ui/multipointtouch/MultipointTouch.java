/*
 * Device stand-in for the Nokia multipoint touch API (no Nokia device here). It keeps each
 * pointer's state and position; the device (a test) reports a change through touch(), which tells
 * the listeners which pointer changed.
 */
package com.nokia.mid.ui.multipointtouch;

import java.util.Vector;

public class MultipointTouch {

	private static final MultipointTouch instance = new MultipointTouch();
	private static final int[][] pointers = new int[10][3];
	private final Vector listeners = new Vector();

	public static MultipointTouch getInstance() {
		return instance;
	}

	public void addMultipointTouchListener(MultipointTouchListener listener) {
		listeners.addElement(listener);
	}

	public void removeMultipointTouchListener(MultipointTouchListener listener) {
		listeners.removeElement(listener);
	}

	public static int getState(int pointerId) {
		return pointers[pointerId][0];
	}

	public static int getX(int pointerId) {
		return pointers[pointerId][1];
	}

	public static int getY(int pointerId) {
		return pointers[pointerId][2];
	}

	/** The device side: pointer pointerId is now in state (1 pressed, 2 released, 3 dragged) at (x, y). */
	public void touch(int pointerId, int state, int x, int y) {
		pointers[pointerId][0] = state;
		pointers[pointerId][1] = x;
		pointers[pointerId][2] = y;
		for (int i = 0; i < listeners.size(); i++) {
			((MultipointTouchListener) listeners.elementAt(i)).pointersChanged(new int[]{pointerId});
		}
	}
}
