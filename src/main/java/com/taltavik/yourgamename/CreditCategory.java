package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * This class defines category of a game credit
 */
public class CreditCategory extends CreditComponent {

	/**
	 * Font and drawOffset are static, so every category shares them. setFont must be called before
	 * any layout or paint.
	 */
	private static GameFont font;	// Common font used by all categories
	ArrayList creditComponents = new ArrayList();
	private String creditCategoryName;
	private static int drawOffset;	// Vertical spacing for drawing purpose

	/**
	 * The name is stored in upper case. A null name throws at construction.
	 */
	public CreditCategory(String creditCategoryName) {
		this.creditCategoryName = creditCategoryName.toUpperCase();
	}

	public void add(CreditComponent newAboutComponent) {
		creditComponents.addElement(newAboutComponent);
	}

	CreditComponent getAboutComponent(int componentIndex) {
		return (CreditComponent) creditComponents.elementAt(componentIndex);
	}
	
	//Sets the postion of top of credit category and offset position of all children credit components
	public void setPositionY(float py) {
		top = py;
		// The first child starts below the name line plus the offset. With a 20px font and offset
		// 10, at py=0 it starts at y=30.
		float nameY = top + getFont().stringHeight() + drawOffset;

		// Setting position of each credit component as offset from top of credit category
		for (int i = 0; i < creditComponents.size(); i++) {
			CreditComponent creditComponent = getAboutComponent(i);
			creditComponent.setPositionY(nameY);		
			nameY = creditComponent.getBottom();
			
			// Added drawOffset as space between last entry of one category and name of second category
			if(i==creditComponents.size()-1)	
				nameY+=drawOffset;
		}
		
		// For an empty category, bottom is top plus font height plus offset.
		bottom = nameY;	// Set bottom of credit category
	}

	// Draws this credit category and all child credit components
	void paint(Graphics g) {
		// Credit category name
		int x = GameManager.screenWidth/2 - font.stringWidth(creditCategoryName)/2;
		font.drawString(creditCategoryName, g, x, (int)getTop());

		// Draw each credit component
		for (int i = 0; i < creditComponents.size(); i++) {
			getAboutComponent(i).paint(g);
		}
	}

	public GameFont getFont() {
		return font;
	}

	public static void setFont(GameFont creditCategoryFont, int offsetForDraw) {
		font = creditCategoryFont;
		drawOffset = offsetForDraw;
	}
	
	/**
	 * Only the font is cleared. drawOffset keeps its value, and painting after this call fails on
	 * the null font.
	 */
	public static void deallocate(){
		font = null;
	}

}
