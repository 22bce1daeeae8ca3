/*
 * Draws a bitmap button at a fixed top-left position and tests whether a touch falls within it.
 * The click sound plays on a hit.
 */
package com.taltavik.yourgamename;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public class ButtonMenuView {
	int x,y;
	Bitmap buttonBitmap;
	
	public ButtonMenuView(int xCoordinate,int yCoordinate,Bitmap buttonImage)
	{
		x=xCoordinate;
		y=yCoordinate;
		buttonBitmap=buttonImage;
	}
	
	public void drawButtonBitmap(Graphics g)
	{
		Bitmap.drawBitmap(g, buttonBitmap, x, y);
	}
	
	public boolean isPositionInsideButton(int pressedPositionX,int pressedPositionY){
		// Both edges are inclusive, so a 100 pixel wide button at x 10 accepts x from 10 through
		// 110.
		if(pressedPositionX>=x && pressedPositionX<=x+buttonBitmap.getWidth() && pressedPositionY>=y && pressedPositionY<=y+buttonBitmap.getHeight())
		{
			Game.playClickSound();
			return true;
		}
		return false;
	}
}
