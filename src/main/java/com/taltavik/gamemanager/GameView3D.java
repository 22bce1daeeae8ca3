/*
 * Adds four paint hooks that GameManager.paint calls once g3d exists, in the order 2D before, 3D
 * before, 2D after, 3D after.
 */
package com.taltavik.gamemanager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public abstract class GameView3D extends GameView {
          
    public abstract void paint2D_before(Graphics g);
    public abstract void paint3D_before(Graphics3D graphics3d);
    public abstract void paint2D_after(Graphics g);
    public abstract void paint3D_after(Graphics3D graphics3d);        
}
