/*
 * A GameObject whose hooks are all empty: it prints a debug line when constructed, updates and
 * draws nothing, and onCollision always returns false.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.platform.Debug;

import javax.microedition.lcdui.Graphics;

public class TestObject extends GameObject {
    
    public TestObject(){
        Debug.print("created Test object");
    }
    
    public void initialize(){
    }
    
    public void updateObject(){
        
    }
    
    public void paintObject(Graphics g){
        
    }
    
    public boolean onCollision(GameObject go){
        return false;
    }
    
    public void animationStateComplete(int currentState){
        
    }
}
