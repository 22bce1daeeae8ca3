/*
 * Base for screens: GameManager forwards each lifecycle and input call to whichever view is its
 * currentView, passing pointer ids and key codes through unchanged.
 */
package com.taltavik.gamemanager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Screen or state driven by GameManager. commandAction, accelerometerData, the two-argument
 * handleSwipe and the one-argument paint have defaults, all no-ops.
 */
public abstract class GameView {

	public int ID;

	public abstract void update();
	/**
	 * GameManager calls this paint and the one-argument handleSwipe, the paint after any 3D
	 * layers.
	 */
	public abstract void paint(Graphics g,float extrapolatedFactor);
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	public abstract void keyRepeated(int keyCode);
	public abstract void pointerPressed(int id,int x,int y);
	public abstract void pointerReleased(int id,int x,int y);
	public abstract void pointerDragged(int id,int x,int y);
	public abstract void onBackKey();
	public abstract void handleSwipe(int keyCode);
	public abstract void pause();
	public abstract void resume();
	public abstract void deallocate();
        
        
        public void commandAction(Command c){
            
        }

        public void accelerometerData(double x, double y, double z, double minValue, double maxValue){

        }

        public void handleSwipe(int direction, int pointerId){

        }

        public void paint(Graphics g){

        }
}
