/*
 * A test screen that cycles through the sprite frames extracted from "/shortGun", advancing one
 * frame per update and wrapping to 0 after the last. It draws the current frame over a red 240x400
 * fill with a small green marker; all input and lifecycle hooks are empty.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

public class TestView extends GameView {
    /**
     * The frames are extracted during field initialisation, when the view is constructed.
     */
    SpriteFrame[] s = SpriteFrame.extractSpriteFrames("/shortGun");
    int i = 0;
    
    public TestView(){
    }
    
    public void update(){
        i++;
        if(i>=s.length) i = 0;
    }

    public void paint(Graphics g, float extrapolationFactor) {
        Bitmap.fillColor(g, 0, 0, 240, 400, 255, 0, 0);
        // The 5x5 green square marks (120, 200), the same point passed to drawSprite.
        Bitmap.fillColor(g, 120, 200, 5, 5, 0, 255, 0);
        Bitmap.drawSprite(g, s[i], 120, 200, false, 90);
    }

    public void keyPressed(int keycode) {

    }

    public void keyReleased(int keycode) {

    }

    public void keyRepeated(int keycode) {

    }
    public void pointerPressed(int pointerID, int x1, int y1){
        
    }
    public void pointerReleased(int pointerID, int x1, int y1){
        
    }
    public void pointerDragged(int pointerID, int x1, int y1){
        
    }
    
    public void onBackKey() {

    }
    
    public void handleSwipe(int swipeBitFlag) {
    }

    public void pause() {        
    }

    public void resume() {
    }

    public void deallocate() {
    }
    
}
