/*
 * Shows a logo centred on a white screen, then switches to the menu view once more than three
 * seconds have passed since construction. Elapsed time is checked on each update against
 * startTime, and every input callback is empty, so the splash cannot be skipped.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class ViewSplash  extends GameView3D{

	Bitmap logo;
	
	long startTime;
	
	
	public ViewSplash(){
		logo = new Bitmap("company_logo.png");
		// Captured at construction, so the wait also counts any time before the first update.
		startTime = PlatformService.currentTimeMillis();
	}
	
	@Override
	public void update() {
		long currentTime = PlatformService.currentTimeMillis();
		
		long time = currentTime - startTime;
		// The comparison is strict: at exactly 3000 ms the splash is still shown.
		if(time > 3000)
		Game.changeView(Constants.VIEW_ID_MENU);
	}

	@Override
	public void paint(Graphics g, float extrapolationFactor) {
		paintGUI(g);
	}
	
	public void paintGUI(Graphics g) {
		// The white fill clears the whole screen before the logo is drawn.
		Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0xFF, 0xFF, 0xFF);
		// Centred by subtracting half the logo's size; for example, a 480x800 screen and a 200x100
		// logo give (140, 350).
		Bitmap.drawBitmap(g, logo, GameManager.screenWidth / 2 - logo.getWidth() / 2, GameManager.screenHeight / 2 - logo.getHeight() / 2);
	}

	@Override
	public void keyPressed(int keyID) {
		
	}

	@Override
	public void keyReleased(int keyID) {
		
	}

	@Override
	public void keyRepeated(int keyID) {
		
	}

	@Override
	public void pointerPressed(int pointerID, int x, int y) {
		
	}

	@Override
	public void pointerReleased(int pointerID, int x, int y) {
		
	}

	@Override
	public void pointerDragged(int pointerID, int x, int y) {
		
	}

	@Override
	public void onBackKey() {
		
	}

	@Override
	public void handleSwipe(int direction, int pointerID) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void deallocate() {
		logo = null;
	}

	@Override
	public void handleSwipe(int direction) {
		
		
	}

	@Override
	public void paint2D_before(Graphics g) {
		
	}

	@Override
	public void paint3D_before(Graphics3D g) {
		
	}

	@Override
	public void paint2D_after(Graphics g) {
		
	}

	@Override
	public void paint3D_after(Graphics3D g) {
		
	}

	@Override
	public void accelerometerData(double x, double y, double z, double minValue, double maxValue) {
		
	}

}
