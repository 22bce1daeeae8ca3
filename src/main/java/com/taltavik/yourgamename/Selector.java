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
        SELECTOR_SPEED = (int)(GameManager.screenWidth * 0.01F);        
        selectorBitmap = new Bitmap("selector.png");
        position = new Point(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
    }
    
    public static void paint(Graphics g) {
        if(selectorBitmap == null || position == null) return;
        Bitmap.drawBitmap(g, selectorBitmap, (int)position.X, (int)position.Y);
    }
    
    public static void reset() {
        if(position == null) return;        
        leftPress = false; downPress = false;
        upPress = false; rightPress = false;        
        position.X = GameManager.screenWidth / 2;
        position.Y = GameManager.screenHeight / 2;
    }
    
    public static void update() {
        if(position == null) return;
        if(rightPress) position.X += SELECTOR_SPEED;
        if(upPress) position.Y -= SELECTOR_SPEED;
        if(leftPress) position.X -= SELECTOR_SPEED;
        if(downPress) position.Y += SELECTOR_SPEED;
        position.X = Utility.clamp(position.X, 0, GameManager.screenWidth);
        position.Y = Utility.clamp(position.Y, 0, GameManager.screenHeight);       
    }
    
    // key codes mapped to movement directions
    public static void keyPressed(int keyID) {
        switch(keyID) {
            case 105:
                upPress = true;
                break;
            case 107:
                leftPress = true;
                break;
            case 109:
                rightPress = true;
                break;
            case 111:
                downPress = true;
                break;
            case 114:
                upPress = true;
                break;
            case 115:
                downPress = true;
                break;
            case 116:
                leftPress = true;
                break;
            case 117:
                rightPress = true;
                break;
            default:
                break;
        }
    }
    
    public static void keyReleased(int keyID) {
        switch(keyID) {
            case 105:
                upPress = false;
                break;
            case 107:
                leftPress = false;
                break;
            case 109:
                rightPress = false;
                break;
            case 111:
                downPress = false;
                break;
            case 114:
                upPress = false;
                break;
            case 115:
                downPress = false;
                break;
            case 116:
                leftPress = false;
                break;
            case 117:
                rightPress = false;
                break;
            default:
                break;
        }
    }
}
