/*
 * Shows a bare physics world. The constructor loads it from "/bike_java.json" through Box2DHelper,
 * and each update ticks it. The paint hooks clear the screen to white, then draw the world in a 3D
 * pass and a 2D pass at a fixed zero origin. Any tap replaces the current view with a fresh
 * instance, which reloads the world from the file and restarts the simulation.
 */
package com.taltavik.yourgamename;

import at.emini.physics2D.World;

import com.taltavik.gamemanager.Box2DHelper;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class Box2DTestViewOld extends GameView3D {
	
	boolean isDebug = false;
	
	World world;
	
	public Box2DTestViewOld()
	{
		GameManager.setUpM3G();
		try {
			world = Box2DHelper.loadWorld("/bike_java.json", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void update()
	{
		// Slow down the simulation while debugging
		if(isDebug) {
			// A 500 ms pause on each update while debug mode is on.
			PlatformService.sleepThread(500);
		}
		
		world.tick();
	}
	
	public void paint(Graphics g, float interpolation)
	{
	}
	
	public void keyPressed(int keyID)
	{
		
		// KEYNUM_7 turns debug slow motion on and off.
		if(keyID == Constants.KEYNUM_7)
		{
			isDebug = !isDebug;
		}
		
	}
	
	public void keyReleased(int keyID)
	{
		
	}
	
	public void keyRepeated(int keyID)
	{
		
	}
	
	public void pointerPressed(int pointerID, int x, int y) {
		// The new instance loads its own world, so the current simulation state is discarded.
		GameManager.currentView = new Box2DTestViewOld();
	}

	public void pointerReleased(int pointerID, int x, int y) {
	}

	public void pointerDragged(int pointerID, int x, int y) {
	}

	public void onBackKey() {
	}

	public void handleSwipe(int direction) {
		
	}

	public void pause() {
		
	}

	public void resume() {
		
	}

	public void deallocate() {
		
	}

	public void accelerometerData(double x, double y, double z, double xMinValue, double xMaxValue)
	{
	}

	@Override
	public void paint2D_before(Graphics g) {
		Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
	}

	@Override
	public void paint3D_before(Graphics3D g) {
		Box2DHelper.drawWorld(null, g, world, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight, false, false, true);
	}

	@Override
	public void paint2D_after(Graphics g) {
		Box2DHelper.drawWorld(g, null, world, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight, true, true, false);
	}

	@Override
	public void paint3D_after(Graphics3D g) {
	}
	
}
