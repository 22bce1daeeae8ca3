/*
 * Moves a static on-screen cursor with the keypad and arrow keys. keyPressed and keyReleased set
 * four held-direction flags. Each update moves the position by SELECTOR_SPEED for every held
 * direction and keeps it within the screen, and paint draws the bitmap with its top-left corner at
 * that position. initialize must run first; paint, reset and update return early while position is
 * null.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public class Selector {
    public static Bitmap selectorBitmap;
    public static Point position;
    private static int SELECTOR_SPEED;
    private static boolean rightPress;
    private static boolean upPress;
    private static boolean leftPress;
    private static boolean downPress;
    
    public static void initialize() {
        // One percent of screen width, truncated: 240 px gives 2 px per update, and widths under
        // 100 px give 0, so the cursor cannot move.
        SELECTOR_SPEED = (int)(GameManager.screenWidth * 0.01F);        
        selectorBitmap = new Bitmap("selector.png");
        position = new Point(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
    }
    
    public static void paint(Graphics g) {
        if(selectorBitmap == null || position == null) return;
        Bitmap.drawBitmap(g, selectorBitmap, (int)position.X, (int)position.Y);
    }
    
    /**
     * Clears the held keys so the cursor does not keep drifting after being recentred.
     */
    public static void reset() {
        if(position == null) return;        
        leftPress = false; downPress = false;
        upPress = false; rightPress = false;        
        position.X = GameManager.screenWidth / 2;
        position.Y = GameManager.screenHeight / 2;
    }
    
    public static void update() {
        if(position == null) return;
        // Opposite directions held together cancel out; diagonal movement adds both axes.
        if(rightPress) position.X += SELECTOR_SPEED;
        if(upPress) position.Y -= SELECTOR_SPEED;
        if(leftPress) position.X -= SELECTOR_SPEED;
        if(downPress) position.Y += SELECTOR_SPEED;
        // Each coordinate passes through Utility.clamp with the bounds 0 and the screen size, so
        // the top-left corner can reach the right or bottom edge itself.
        position.X = Utility.clamp(position.X, 0, GameManager.screenWidth);
        position.Y = Utility.clamp(position.Y, 0, GameManager.screenHeight);       
    }
    
    // key codes mapped to movement directions
    public static void keyPressed(int keyID) {
        switch(keyID) {
            case Constants.KEYNUM_2:
                upPress = true;
                break;
            case Constants.KEYNUM_4:
                leftPress = true;
                break;
            case Constants.KEYNUM_6:
                rightPress = true;
                break;
            case Constants.KEYNUM_8:
                downPress = true;
                break;
            case Constants.UPKEY:
                upPress = true;
                break;
            case Constants.DOWNKEY:
                downPress = true;
                break;
            case Constants.LEFTKEY:
                leftPress = true;
                break;
            case Constants.RIGHTKEY:
                rightPress = true;
                break;
            default:
                break;
        }
    }
    
    /**
     * Mirrors keyPressed, clearing the flag that the matching key set.
     */
    public static void keyReleased(int keyID) {
        switch(keyID) {
            case Constants.KEYNUM_2:
                upPress = false;
                break;
            case Constants.KEYNUM_4:
                leftPress = false;
                break;
            case Constants.KEYNUM_6:
                rightPress = false;
                break;
            case Constants.KEYNUM_8:
                downPress = false;
                break;
            case Constants.UPKEY:
                upPress = false;
                break;
            case Constants.DOWNKEY:
                downPress = false;
                break;
            case Constants.LEFTKEY:
                leftPress = false;
                break;
            case Constants.RIGHTKEY:
                rightPress = false;
                break;
            default:
                break;
        }
    }
}
