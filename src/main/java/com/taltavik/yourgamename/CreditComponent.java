package com.taltavik.yourgamename;

import javax.microedition.lcdui.Graphics;

/**
 * This class is used as base class for all components of credits In This CreditComponent represents a name of a category or an entry in it
 */
public abstract class CreditComponent {

	protected float top; // Y position of this credit component 
	protected float bottom; // Y position of bottom of this credit component

	// CreditCategory's overridden add() method for adding a CreditComponent to <creditComponents> list
	void add(CreditComponent newAboutComponent) { }

	// CreditCategory's overridden get() method for getting a CreditComponent from <creditComponents> list
	CreditComponent getAboutComponent(int componentIndex) {
		return null;
	}

	/**
	 * Sets Y position of top of CreditComponent as offset from passed variable in case of CreditCategory, it is bottom of previous credit category
	 */
	abstract void setPositionY(float py);

	/** Draws each CreditComponent of a credit using its particular font */
	abstract void paint(Graphics g);

	public float getTop() {
		return top;
	}

	public float getBottom() {
		return bottom;
	}

}
