/*
 * A target that slides back and forth across the middle of the screen and scores a hit point by
 * concentric rings. Each updateObject moves it by its velocity, turns it around at the limits and
 * recomputes its bounds. getPoints awards a bullseye from the player's aim point, otherwise counts
 * how many nested rings around position contain the hit.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;

import javax.microedition.lcdui.Graphics;

public class Target extends GameObject {
    
    Bitmap target;
    int right, left, top, bottom;
    int radius1 = 20, radius2 = 16, radius3 = 12, radius4 = 8, radius5 = 4;
    int distance;
    int NUMBER_OF_CIRCLES = 5;
    int bullesEyeDistance;
    public Target() {
        target = BitmapCacher.target;
        // In both branches the second assignment replaces the first, so the target always starts
        // at a quarter of screen width and half its height.
        if (LevelInfo.levelBackGround == 0) {
            position = new Point(GameManager.screenWidth * 0.3166F, GameManager.screenHeight * 0.53F);
            position = new Point(GameManager.screenWidth * 0.25F, GameManager.screenHeight * 0.5F);
        } else {
            position = new Point(GameManager.screenWidth * 0.31F, GameManager.screenHeight * 0.52F);
            position = new Point(GameManager.screenWidth * 0.25F, GameManager.screenHeight * 0.5F);
        }
        left = (int) (position.X - target.getWidth() / 2);
        right = (int) (position.X + target.getWidth() / 2);
        // The top bound lies 0.328125 (21/64) of the bitmap height above the centre. The
        // constructor's bottom uses half the height, while updateBounds uses the same fraction as
        // top.
        top = (int) (position.Y - target.getHeight() * 0.328125F);
        bottom = (int) (position.Y + target.getHeight() / 2);
        velocity = new Point(2.0F, 0);        
    }

    public void initialize() {
    }

    public void updateObject() {//should update the speed and the target position
        // Reverses only when past a limit and still moving outward, so it never flips on
        // consecutive frames. With a 240 px screen and a 60 px bitmap, the centre swings between
        // about 90 and 150 px in 2 px steps.
        if ((left < GameManager.screenWidth * 0.25F && velocity.X < 0) || (right > GameManager.screenWidth * 0.75F && velocity.X > 0)) {
            // switch the direction of velocity of the target when it hits either side of the view
            // while moving towards it
            velocity.X = -velocity.X;
        }
        position.X += velocity.X;
        updateBounds();
    }

    void updateBounds() {
        left = (int) (position.X - target.getWidth() / 2);
        right = (int) (position.X + target.getWidth() / 2);
        top = (int) (position.Y - target.getHeight() * 0.328125F);
        bottom = (int) (position.Y + target.getHeight() *0.328125F);        
    }

    public void paintObject(Graphics g) {//should paint the target
        // Drawn so that position sits 0.328 of the height below the bitmap's top edge, matching
        // the top bound.
        Bitmap.drawBitmap(g, target, (int) (position.X - target.getWidth() / 2), (int) (position.Y - target.getHeight() * 0.328F));
    }

    public boolean onCollision(GameObject go) {
        return false;
    }

    public void animationStateComplete(int currentState) {
    }

    /**
     * The bullseye test ignores x and y and uses the player's target point: under 1 px
     * horizontally and under 6 px vertically from this target's position.
     */
    public int getPoints(float x, float y) {
        bullesEyeDistance = 6;
        // gets the points according to a tap on the screen
        if (Math.abs(GameObjectManager.player.target.Y - GameObjectManager.target.position.Y) < bullesEyeDistance && Math.abs(GameObjectManager.player.target.X - GameObjectManager.target.position.X) < 1) {
            Debug.print("BullsEye");            
            return Constants.BULLESEYE_POINT;
        }
        int level = -1;
        // Counts consecutive radii from index 0 that contain the point and stops at the first
        // miss. Inside only the first two gives level 1 and TARGET_POINT_ARRAY[1]; outside the
        // first gives 0 points.
        for (int i = 0; i < NUMBER_OF_CIRCLES; i++) {
            if (isPointInsideCircle(x, y, Constants.TARGET_RADIUS_ARRAY[i]))
                level++;
            else break;
        }
        if (level == -1)
            return 0;
        else return Constants.TARGET_POINT_ARRAY[level];
    }

    public boolean isPointInsideCircle(float x, float y, float radius) {
        // Compares squared distances, so no square root is needed; a point exactly on the circle
        // counts as outside.
        float X = (x - position.X) * (x - position.X), Y = (y - position.Y) * (y - position.Y);
        if (X + Y < radius * radius)
            return true;
        return false;
    }
}
