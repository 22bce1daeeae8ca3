/*
 * Test view for the framework. The constructor fills an object pool with three TestObject
 * instances, turns on the FPS display, loads a tile map and an int array from resources, and
 * prints the load time. update starts the loading thread on its first call, stops it on the second
 * call after sleeping, and then counts updates per second, while paint counts frames per second
 * and shows both counts on screen. Input handlers only set a flag, print a tile, or record swipes
 * in a message.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.TileMap;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.PlatformService;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DemoView extends GameView{

	
	public DemoView(){	
		pool = new ObjectPool();
		pool.addToPool(TestObject.class, 3);
		
		PlatformService.showFps();
		
		map = new TileMap("/desert.txt",32,32);
		Debug.print("started");
		long start = PlatformService.currentTimeMillis();
		int[] levelData = LoadResources.loadArrayFromFile_returnInt("/newlevel1.dat");
		long end = PlatformService.currentTimeMillis();
		long time = end - start;
		// Integer division, so any load under one second prints 0.
		Debug.print("took "+(time/1000)+" secs");
		// Requires the loaded array to hold at least 112500 values.
		Debug.print(levelData[112499]);
	}

	String message = "";
	private boolean isPressed;

	int updateCount, paintCount;
	int maxUpdate, maxPaint;
	long updateStart, paintStart;
	
	ObjectPool pool;
	Vector t = new Vector();
	
	boolean isLoading = false;
	
	int i=1;
	
	public void update() {
		// The first call only starts the loading thread and returns. The i counter makes the
		// sleep-and-stop step on the second call happen once.
		if(!isLoading){
			isLoading = true;
			PlatformService.startLoadingThread();
			return;
		}
		
		if(i==1){
			PlatformService.sleepThread(5000);
			PlatformService.stopLoadingThread();
			i++;
		}
		
		// updateStart begins at 0, so the first check passes at once. After that, the count for
		// each elapsed second is published to maxUpdate and the counter is reset.
		if(PlatformService.currentTimeMillis() - updateStart> 1000){
			updateStart = PlatformService.currentTimeMillis();
			maxUpdate = updateCount;
			updateCount = 0;
		}else{
			updateCount++;
		}
	}

	TileMap map ;
	
	public void paint(Graphics g, float extrapolationFactor) {
		Bitmap.fillColor(g, 0 , 0, 500, 500, 0, 255, 0);
	
	Bitmap.drawString(g, "J2me template v1.3", 0, 20, 255, 0, 0);
	
	Bitmap.drawString(g, message, 0, 50, 255, 0, 0);

	Bitmap.drawString(g, "u:"+maxUpdate+", p:"+maxPaint+"e:"+extrapolationFactor, 0, 150, 255 ,0,0);
	
		// Same per-second counting as update, applied to paint calls.
		if(PlatformService.currentTimeMillis() - paintStart> 1000){
			paintStart = PlatformService.currentTimeMillis();
			maxPaint = paintCount;
			paintCount = 0;
		}else{
			paintCount++;
		}
	}

	public void keyPressed(int keyID) {
		isPressed = true;
		
	}

	public void keyReleased(int keyID) {
		isPressed = false;
	}

	public void keyRepeated(int keyID) {


	}

	public void pointerPressed(int pointerID, int x, int y) {
		// Requires the map's tile array to have indices [0][17][10].
		Debug.print( map.tile[0][17][10]);
	}

	public void pointerReleased(int pointerID, int x, int y) {
		
		message ="";
	}

	public void pointerDragged(int pointerID, int x, int y) {
	}
	
	

	public void pause() {


	}

	public void resume() {


	}

	public void deallocate() {

		
	}

	public void onBackKey() {
		
	}

	public void handleSwipe(int direction) {
		// Swipe codes accumulate in message until the next pointer release clears it.
		message += "swipe:"+direction;
		
	}

	public void accelerometerData(double xForce, double yForce, double zForce, double alpha, double beta) {
		
	}
	
}
