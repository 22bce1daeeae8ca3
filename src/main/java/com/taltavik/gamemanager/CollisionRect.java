/*
 * Axis-aligned integer box used for hit tests on a GameObject. The constructor centers it on the
 * object's position at the size of its image set, then moves each side inward by the given
 * percentages so the hit area can be tighter than the picture.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class CollisionRect {

    public int left = -1;

    public int top = -1;

    public int right = -1;

    public int bottom = -1;

    public CollisionRect(GameObject curObj, int shrinkPercentX, int shrinkPercentY) {
        calcCollisionRect(curObj, shrinkPercentX, shrinkPercentY);
    }

    public int getWidth() {
        return (right - left);
    }

    public int getHeight() {
        return (bottom - top);
    }

    /**
     * Takes left, right, top, bottom in that order, not left, top, right, bottom.
     */
    public void setRect(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void shrink(int shrinkPercentX, int shrinkPercentY) {


        int l_width = (right - left);
        int l_height = (bottom - top);


        // Each side moves in by half the percentage, so the total shrink matches it, and integer
        // division truncates. Example: width 40 at 20% moves left and right by 4 each, leaving 32.
        left += (l_width * shrinkPercentX / 2) / 100;
        right -= (l_width * shrinkPercentX / 2) / 100;
        top += (l_height * shrinkPercentY / 2) / 100;
        bottom -= (l_height * shrinkPercentY / 2) / 100;
    }

    public void calcCollisionRect(GameObject gameObject, int shrinkPercentX, int shrinkPercentY) {
        int width = gameObject.imageSet.getWidth();
        int height = gameObject.imageSet.getHeight();
        // Halving with integer division drops a pixel on odd sizes: width 41 centered at X 100
        // gives 80..120.
        setRect((int) gameObject.position.X - width / 2, (int) gameObject.position.X + width / 2, (int) gameObject.position.Y - height / 2, (int) gameObject.position.Y + height / 2);
        shrink(shrinkPercentX, shrinkPercentY);
    }

    @Override
    public String toString() {
        return "Rect: " + left + "," + right + "," + top + "," + bottom;
    }

    public void drawCollisionRect(Graphics g) {
        Bitmap.fillColor(g, left, top, right - left, bottom - top, 255, 0, 0);
    }
}
