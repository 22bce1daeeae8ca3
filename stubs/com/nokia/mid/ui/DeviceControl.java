/*
 * Device stand-in for the Nokia UI API's DeviceControl (no Nokia device here): it keeps the light
 * level it is set to, as the display would.
 */
package com.nokia.mid.ui;

public class DeviceControl {

	/** The level last set for each light; light 0 is the display's backlight. */
	public static final int[] levels = new int[2];

	public static void setLights(int num, int level) {
		levels[num] = level;
	}
}
