/*
 * Horizontally scrolling background: update moves the offset by scrollSpeed, and paint draws the
 * image shifted left by that offset. When the first copy no longer covers the screen, paint adds a
 * second copy to its right.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public class GameBackground {

    public Bitmap backgroundBitmap;

    public int imageWidth, imageHeight;

    public int backgroundStart;

    public String bitmapPath;

    public GameBackground(String path) {
        bitmapPath = path;
        backgroundBitmap = new Bitmap(path);
        imageWidth = backgroundBitmap.getWidth();
        imageHeight = backgroundBitmap.getHeight();
        backgroundStart = 0;
    }

    public void update(int scrollSpeed) {
        backgroundStart += scrollSpeed;
    }

    public void paint(Graphics g) {
        // Wrapping happens here rather than in update. An offset at or past imageWidth resets to
        // 0, dropping any overshoot.
        if (backgroundStart >= imageWidth) {
            backgroundStart = 0;
            Bitmap.drawBitmap(g, backgroundBitmap, backgroundStart, 0);
        } else if (imageWidth - backgroundStart < GameManager.screenWidth) {
            Bitmap.drawBitmap(g, backgroundBitmap, -1 * backgroundStart, 0);
            Bitmap.drawBitmap(g, backgroundBitmap, imageWidth - backgroundStart, 0);
        } else {
            Bitmap.drawBitmap(g, backgroundBitmap, -1 * backgroundStart, 0);
        }
    }
}
