/*
 * Test view for M3G drawing. The constructor sets up M3G, then converts a 100-unit square (four
 * vertices, two triangles) with Utility3D.getTrianglesFromStrip, replacing the field arrays with
 * the returned ones. Each frame the 2D pre-pass fills the screen with colour 0,255,0 and writes
 * "Test", and the 3D pre-pass draws the texture bitmap. Every input and lifecycle callback is
 * empty.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Utility3D;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class PolygonDrawView  extends GameView3D

{
    final  Bitmap texture = new Bitmap("/texture.png");
    /**
     * Three shorts per vertex, in order around the square.
     */
    short []  verts= {0,0,0, 100,0,0, 100,100,0, 0,100,0};
    short [] uvs= {0,0,255, 0,255,255, 0,255,0};
    /**
     * Two triangles, 0-2-1 and 0-3-2, that together cover the square.
     */
    int [] triangles ={0, 2,1,0,3,2};

    public PolygonDrawView()
    {
        // M3G must be set up before the geometry is converted or drawn.
        GameManager.setUpM3G();

        // The returned list holds the new vertex, texture-coordinate and index arrays at positions
        // 0, 1 and 2, in that order.
        ArrayList list = Utility3D.getTrianglesFromStrip(verts,uvs, triangles);
        verts =(short [] ) list.elementAt(0);
        uvs = (short [])list.elementAt(1);
        triangles= (int[])list.elementAt(2);
    }

    @Override
    public void update() {

    }

    @Override
    public void paint(Graphics g, float f) {

    }

    @Override
    public void paint2D_before(Graphics g) {
        // The fill comes first so the text is drawn over it.
        Bitmap.fillColor(g,0,0,GameManager.screenWidth,GameManager.screenHeight,0,255,0);

            Bitmap.drawString(g,"Test",0,0,0,0,0);
    }

    @Override
    public void paint3D_before(Graphics3D g) {

        Bitmap.drawBitmap(g,texture,50f,50f,45f,1f,2f);
    }

    @Override
    public void paint2D_after(Graphics g) {

    }

    @Override
    public void paint3D_after(Graphics3D g) {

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
    public void handleSwipe(int direction) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void accelerometerData(double x, double y, double z, double min, double max) {

    }
}
