/*
 * Shows a pager of full-screen help images and slides between them on swipes, soft keys or taps on
 * the on-screen back and forward buttons. selectNext and selectPrev load the target page image,
 * save every page's x position and set a swipe flag. update then calls moveBitmaps each tick until
 * the last page reaches its saved x plus or minus one screen width. At that point the flags clear
 * and every page image except the current one is dropped. Stepping before the first page or past
 * the last leaves the view: to gameplay when fromGamePlayView is set, to the menu otherwise.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class HelpView extends GameView3D {

	
	/**
	 * Pixels a page moves per update, fixed when the class loads and truncated to int: a
	 * 240-pixel-wide screen gives 9.6, so 9.
	 */
	private static final int SCROLL_SPEED = (int) (GameManager.screenWidth * (0.04));
	
	/**
	 * Static and reassigned by each constructor, which leaves it at 2 on both touch and keypad
	 * devices; it sizes the image and position arrays.
	 */
	private static int NO_OF_SCREENS =3;
	private Bitmap[] helpBitmaps;
	private Point[] helpBitmapCurrentPositions;
	/**
	 * Positions at the start of the current slide; each page's target is its entry here plus or
	 * minus one screen width.
	 */
	private Point[] helpBitmapPreviousPositions;
	
	private Bitmap backBtnBitmap;
	private Point backBtnBitmapPos;
	private Bitmap forwardBtnBitmap;
	private Point forwardBtnBitmapPos;
	
	int currentPage = 1;

	/**
	 * Set while a slide runs: swipedLeft moves pages left toward the next page, swipedRight moves
	 * them right toward the previous one. Both block new navigation until the slide ends.
	 */
	private boolean swipedRight;
	private boolean swipedLeft;

	public static boolean fromGamePlayView;
	
	public HelpView(){
		ID = Constants.VIEW_ID_HELP;
		
		if (PlatformService.isTouchSupported()) {
			NO_OF_SCREENS = 2;
		} else {
			NO_OF_SCREENS = 4;
		}

		if (PlatformService.isTouchSupported()) {
			NO_OF_SCREENS = 2;
		} else {
			NO_OF_SCREENS = 2;
		}

		// initBitmaps must run first, because the button positions are computed from the button
		// bitmaps' sizes.
		initBitmaps();
		initializeBitmapPositions();
		PlatformService.enableGestures();
	}

	public void update(){
		// The frame time is not used; each call advances a running slide by one SCROLL_SPEED step.
		update(1.0f);
	}
	
	public void update(float dt){
		if (swipedLeft) {
            moveBitmaps(-1);
        }		else if (swipedRight){
        	moveBitmaps(1);
        }
		
		Selector.update();
		 
	}
	
	public void handleSwipe(int direction) {
        handleSwipe(direction, direction);
    }

    public void handleSwipe(int direction,int pointerId) {
        // Left and right swipes map to next and previous page. The pointer id is ignored.
        if (direction == Constants.LEFTSWIPE) {
            selectNext();
        } else if (direction == Constants.RIGHTSWIPE)
        	selectPrev();
    }

	public void paint(Graphics g){
		 paintGUI(g);
		 Selector.paint(g);
	}
	
	public void paint(Graphics g, float alpha){
		 paint(g);
	}	

	public void paintGUI(Graphics g) {
    	
    	// Unloaded pages are null and skipped; the buttons are drawn afterwards so they stay on
    	// top.
    	for(int i=0;i<helpBitmaps.length;i++){
    		if(helpBitmaps[i] != null){
    			Bitmap.drawBitmap(g, helpBitmaps[i], (int)helpBitmapCurrentPositions[i].X, (int)helpBitmapCurrentPositions[i].Y);
    		}
    	}
   
    	Bitmap.drawBitmap(g, backBtnBitmap, (int)backBtnBitmapPos.X, (int)backBtnBitmapPos.Y);
    	Bitmap.drawBitmap(g, forwardBtnBitmap, (int)forwardBtnBitmapPos.X, (int)forwardBtnBitmapPos.Y);
	}
    
	public void keyPressed(int keyId){
		Debug.print("keyid pressed: "+keyId);
		Selector.keyPressed(keyId);
		// Select keys act as a tap at the selector position. RIGHTSOFT_KEY also advances a page just
		// below, so a single press can trigger two page changes if the tap lands on a button.
		if (keyId == Constants.MIDDLESOFT_KEY
		        || keyId == Constants.RIGHTSOFT_KEY
		        || keyId == Constants.KEYNUM_5){
			 Debug.print("keyid: "+keyId);
            if(Selector.position != null){
            	Debug.print("keyid clicked: "+keyId);
                 pointerPressed(keyId,(int)Selector.position.X,(int)Selector.position.Y);
            }
          }
		
		if (keyId == Constants.LEFTSOFT_KEY) {
			selectPrev();
        } else if (keyId == Constants.RIGHTSOFT_KEY) {
        	selectNext();
        }
	}
	
	public void keyReleased(int keyId) {
		Selector.keyReleased(keyId);
        // Releasing a select key sends a release at the selector, and the button tap takes effect
        // here, because pointerPressed does nothing.
        if((keyId == Constants.MIDDLESOFT_KEY
                || keyId == Constants.RIGHTSOFT_KEY
                || keyId == Constants.KEYNUM_5)
                && Selector.position != null){
			 Debug.print("key released2");
            pointerReleased(keyId,(int)Selector.position.X,(int)Selector.position.Y);
          }
    }

	public void keyRepeated(int keyId){
		 
	}
	
	public void pointerPressed(int pointerId, int x, int y){
		 
	}
	
	public void pointerReleased(int pointerId, int x, int y){
		if(isPointInsideBitmap(x, y, backBtnBitmap, (int)backBtnBitmapPos.X, (int)backBtnBitmapPos.Y)){
			selectPrev();
		} else if(isPointInsideBitmap(x, y, forwardBtnBitmap, (int)forwardBtnBitmapPos.X, (int)forwardBtnBitmapPos.Y)){
			selectNext();
		} 
	}

	public void pointerDragged(int pointerId, int x, int y){
		 
	}	
	
	public void onBackKey(){
		selectPrev();
	}

	public void pause(){
		 
	}
	
	public void resume(){
		 
	}
	
	public void deallocate(){
		 PlatformService.disableGestures();
		 helpBitmaps = null;
	     helpBitmapCurrentPositions = null;
	     helpBitmapPreviousPositions = null;
	
	     backBtnBitmap = null;
	     backBtnBitmapPos = null;
	     forwardBtnBitmap = null;
	     forwardBtnBitmapPos = null;
	}
	
	public void accelerometerData(double x, double y, double z, double min, double max){
		 
	}

	public void paint2D_before(Graphics g){
		
	}
	
	public void paint2D_after(Graphics g){
		
	}

	public void paint3D_before(Graphics3D g3d){
		
	}
	
	public void paint3D_after(Graphics3D g3d){
		
	}
	
//=================================================================================================================================
//  UI Specific-Functions
//=================================================================================================================================
	private void initBitmaps() {
		// The array length sets how many pages selectNext allows; only page 1 loads up front, and
		// the others load on demand.
		helpBitmaps = new Bitmap[NO_OF_SCREENS];
		loadBitmap(currentPage);
        
        forwardBtnBitmap = new Bitmap("level select/forward-button.png");
        backBtnBitmap = new Bitmap("level select/back-button.png");
	}

	private void initializeBitmapPositions() {
		helpBitmapCurrentPositions = new Point[NO_OF_SCREENS];
		helpBitmapPreviousPositions = new Point[NO_OF_SCREENS];
		for (int i = 0; i < helpBitmapCurrentPositions.length; i++) {
			// Pages sit side by side, one screen width apart: on a 240-wide screen page 0 is at x
			// 0 and page 1 at x 240.
			helpBitmapCurrentPositions[i] = new Point(i * GameManager.screenWidth, 0.0f);
			helpBitmapPreviousPositions[i] = new Point(i * GameManager.screenWidth, 0.0f);
		}
		backBtnBitmapPos = new Point(0.0f,
                GameManager.screenHeight - backBtnBitmap.getHeight());

        forwardBtnBitmapPos = new Point(GameManager.screenWidth
                - forwardBtnBitmap.getWidth(), GameManager.screenHeight
                - forwardBtnBitmap.getHeight());
		
	}
	
	private void saveCurrentPositions() {
		for (int i = 0; i < helpBitmapPreviousPositions.length; i++) {
			helpBitmapPreviousPositions[i].X = helpBitmapCurrentPositions[i].X;
		}
	}

	private void selectPrev() {
		
		// Input is ignored while a slide runs, so each slide moves exactly one page.
		if(swipedLeft || swipedRight){
    		return;
    	}
		currentPage--;
		loadBitmap(currentPage);
		if (currentPage < 1) {

			if(fromGamePlayView){
				fromGamePlayView = false;
				Game.changeView(Constants.VIEW_ID_GAMEPLAY_VIEW);
			}else{
				Game.changeView(Constants.VIEW_ID_MENU);
			}
		} else {
			// The snapshot is taken before the flag is set, because moveBitmaps measures the slide
			// from these saved positions.
			saveCurrentPositions();
			swipedRight = true;
		}		
	}

	private void selectNext() {

		if(swipedLeft || swipedRight){
    		return;
    	}
		if (currentPage < helpBitmaps.length) {
			currentPage++;
			loadBitmap(currentPage);
			saveCurrentPositions();
			swipedLeft = true;
		}else{			
			if(fromGamePlayView){
				// The flag is cleared on leaving, here and in selectPrev.
				fromGamePlayView = false;
				Game.changeView(Constants.VIEW_ID_GAMEPLAY_VIEW);
			}else{
				Game.changeView(Constants.VIEW_ID_MENU);
			}
		}
	}
	
	public static boolean isPointInsideBitmap(float x, float y, Bitmap bitmap, float bitmapX, float bitmapY) {
        // Edges are excluded: for a 40-wide bitmap at x = 0, x values 1 to 39 hit, while 0 and 40
        // miss.
        return x > bitmapX && y > bitmapY && x < bitmapX + bitmap.getWidth() && y < bitmapY + bitmap.getHeight();
    }
    
    public static boolean isPointInsideBitmap(float x, float y, Bitmap bitmap, float bitmapX, float bitmapY, int extraSpace) {
        return x > bitmapX - extraSpace && y > bitmapY - extraSpace && x < bitmapX + bitmap.getWidth() + extraSpace && y < bitmapY + bitmap.getHeight() + extraSpace;
    }
    
    private void loadBitmap(int pageToLoad){
    	// Page numbers are 1-based; page 0 gives index -1 and loads nothing, as when stepping back
    	// from page 1.
    	int index = pageToLoad -1;
    	if(index < 0) return;
    	if (!PlatformService.isTouchSupported()) {
    		helpBitmaps[index] = new Bitmap("help/keyPad" + pageToLoad + ".png");
		} else {
			helpBitmaps[index] = new Bitmap("help/" + pageToLoad + ".png");

		}
    }
    
    private void moveBitmaps(int direction) {
        for (int i = 0; i < helpBitmapCurrentPositions.length; i++) {
        	// Trace on a 240-wide screen going to page 2: the targets are -240 and 0. Steps of 9
        	// reach -234 and 6 after 26 updates, and the 27th update clamps both pages onto their
        	// targets.
        	helpBitmapCurrentPositions[i].X = (int) approach(helpBitmapCurrentPositions[i].X, (helpBitmapPreviousPositions[i].X) + (direction * GameManager.screenWidth),SCROLL_SPEED);
            // The last page's arrival ends the slide. All pages start aligned and move by the same
            // step, so they arrive on the same update. The saved positions are then refreshed so
            // the next slide starts from here.
            if (helpBitmapCurrentPositions[helpBitmapCurrentPositions.length - 1].X == (helpBitmapPreviousPositions[helpBitmapCurrentPositions.length - 1].X) + (direction * GameManager.screenWidth)) {
                swipedLeft = false;
                swipedRight = false;
                unloadOutOfScreenBitmaps();
                saveCurrentPositions();
            }
        }
    }
    
    public static float approach(float currentValue, float destinationValue, float speed){
    	// Moves by speed toward the destination and clamps on overshoot, so it lands exactly on
    	// it: from 0 toward 20 at speed 9 it gives 9, 18, then 20.
    	if(currentValue == destinationValue)
    		return currentValue;
    	
    	int dirX=1;
    	
    	if(destinationValue < currentValue)
    		dirX=-1;
    	
    	currentValue+=speed*dirX;
    	
    	if((dirX==1 && currentValue>=destinationValue)||(dirX==-1 && currentValue<=destinationValue)){
    		currentValue = destinationValue;
    	}
    	return currentValue;
    }
    
    private void unloadOutOfScreenBitmaps(){
    	// Keeps only the page now on screen; a page shown again is reloaded by loadBitmap before
    	// its slide.
    	int bitmapRequiredIndex = currentPage -1;
    	for(int i=0;i<helpBitmaps.length;i++){
    		if(i != bitmapRequiredIndex){
    			helpBitmaps[i] = null;
    		}
    	}
    }
}
