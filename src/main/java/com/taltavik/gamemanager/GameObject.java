/*
 * Base for game entities: position and velocity points, a collision box with its shrink
 * percentages, an image set, and abstract hooks for setup, per-frame update, drawing, collision
 * and animation completion.
 */
package com.taltavik.gamemanager;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject {
    public Point position,velocity;
    public CollisionRect collisionRect;
    public int shrinkPercentX,shrinkPercentY;
    public int ID;
    public ImageSet imageSet; 

    public abstract void initialize();
    public abstract void updateObject();        
    public abstract void paintObject(Graphics g);
    public abstract boolean onCollision(GameObject go);
    public abstract void animationStateComplete(int aniID);
    
        
}
