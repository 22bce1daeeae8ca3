/*
 * One-shot explosion sprite. initialize resets it to the first frame of its single animation
 * state, each update advances the frame, and paint draws the current frame centered on position.
 * When the animation finishes, it switches Box2DTestView to game over and flags itself for
 * removal.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.ImageSet;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

public class ExplosionEffect extends GameObject{

	public static final int STATE_EXPLODE = 0;
	
	public ExplosionEffect() {
		imageSet = new ImageSet(this);
		// Frames come from the /images/explosion resource set as state STATE_EXPLODE.
		imageSet.addState(SpriteFrame.extractSpriteFrames("/images/explosion"), 400);
		position = new Point();
	}
	
	public void initialize() {
		imageSet.currentState = STATE_EXPLODE;
		// Resetting the frame makes each initialize restart the animation from the beginning.
		imageSet.currentFrame = 0;
	}

	public void updateObject() {
		imageSet.updateFrame();
	}

	public void paintObject(Graphics g) {
		SpriteFrame frame = imageSet.spriteFrames[imageSet.currentState][imageSet.currentFrame];
		// Centers the sprite on position and then applies the frame's own offset. For example,
		// position.X 100, width 64 and fx 3 give x = 71.
		Bitmap.drawBitmap(g, frame.bitmap, (int)(position.X - (imageSet.getWidth() / 2) + frame.fx), (int)(position.Y - (imageSet.getHeight() / 2)+ frame.fy)); }

	public boolean onCollision(GameObject go) {
		// Returns false for every object, so it never reacts to collisions.
		return false;
	}

	/**
	 * When the animation ends, Box2DTestView goes to its game over screen and this object is flagged
	 * for removal. Box2DTestView.instance must be non-null.
	 */
	public void animationStateComplete(int currentState) {
		Box2DTestView.instance.currentScreen = Box2DTestView.SCREEN_GAMEOVER;
		GameObjectManager.removeThisObject = true;
	}

	public void animationEvent(int dataInt, float dataFloat, String dataString) {

		
	}
	
}
