package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;

import javax.microedition.lcdui.Graphics;

/**
 * This class defines contents of a credit category
 */
public class CreditContent extends CreditComponent {

	private String creditName;		// Name of the content
	/**
	 * These are shared by all content entries, independently of CreditCategory's font and offset.
	 */
	private static GameFont font;	// Common font used by all content
	private static int drawOffset;	// Vertical spacing between content

	public CreditContent(String creditName) {
		this.creditName = creditName.toUpperCase();
	}
	
	//Sets the postion of top of credit
	public void setPositionY(float py) {
		top = py;
		int height = getFont().stringHeight() + drawOffset;
		bottom = top + height;
	}

	// Draws the credit names
	void paint(Graphics g) {
		int x = GameManager.screenWidth/2 - font.stringWidth(creditName)/2;
		font.drawString(creditName, g, x, (int)getTop());
	}

	public GameFont getFont() {
		return font;
	}

	public static void setFont(GameFont creditCategoryFont, int offsetForDraw) {
		font = creditCategoryFont;
		drawOffset = offsetForDraw;
	}
	
	public static void deallocate(){
		font = null;
	}

}
