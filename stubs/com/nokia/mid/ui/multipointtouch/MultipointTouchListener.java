/*
 * Device stand-in for the Nokia multipoint touch API (no Nokia device here).
 */
package com.nokia.mid.ui.multipointtouch;

public interface MultipointTouchListener {

	void pointersChanged(int[] pointerIds);
}
