/*
 * Scrolling credits screen. The constructor builds a tree of CreditCategory and CreditContent
 * nodes once and lays it out from positionY. Each update moves positionY up by the scroll speed
 * plus any drag delta, lays the whole tree out again, and wraps to the screen bottom once
 * everything has scrolled off the top. Fonts and spacing are static on the two node classes, so
 * they must be set before any layout, and deallocate clears them. The soft key, the back key or a
 * tap on the back bitmap all return to the menu.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class CreditView extends GameView3D{

	
	/**
	 * Pixels moved up per update, and the value restored when a scroll key is released.
	 */
	public static final int SCROLL_SPEED = 1;
	/**
	 * Computed from screenHeight when the class is initialized. For example, a 320-pixel screen
	 * gives 224, so the first line starts 70% of the way down.
	 */
	public static final float START_POSITION = GameManager.screenHeight * 0.7f;
	public static final float TOUCH_SENSITIVITY = 1.0f;
	public static final float KEY_SENSITIVITY = 2.0f;
	
	/**
	 * Extra vertical gaps passed to setFont. A heading gets HEADING_OFFSET after its name and
	 * again after its last child, while each entry gets CONTENT_OFFSET below it.
	 */
	public static final int CONTENT_OFFSET = 5;
	public static final int HEADING_OFFSET = 10;

	// Position of top of CreditView in y direction
	private float positionY;
	// Scroll speed of credits
	private float currentScrollSpeed;
	// Distance to be dragged on pointer dragged
	private float dragDistance;
	// Previous location of the pointer
	private float prevDragY;
	// All components of a credit
	private CreditComponent creditFullText;
	private Bitmap back;
	private Bitmap creditScreen;
	private Point backBtnPoint;
	
	/**
	 * Fonts are set before initScrollText because layout calls getFont().stringHeight() and would
	 * fail on a null font.
	 */
	public CreditView() {
		ID = Constants.VIEW_ID_CREDIT;
		currentScrollSpeed = SCROLL_SPEED;
		positionY = START_POSITION;
		setFontsAndOffset();
		initScrollText();
		initBitmapsAndPoints();
	}
	
	private void setFontsAndOffset(){
		CreditCategory.setFont(new GameFont("fonts/font"), HEADING_OFFSET);
		CreditContent.setFont(new GameFont("fonts/commonFonts"),CONTENT_OFFSET);				
	}

	private void initScrollText() {

		CreditComponent gameName = new CreditCategory("Archery3D");
		gameName.add(new CreditContent("Version 1.0.0"));
		CreditComponent companyInfo = getCompanyInfo();
		CreditComponent credits = getCredits();
		CreditComponent fb = new CreditCategory("LIKE US ON FACEBOOK");
		fb.add(new CreditContent("facebook.com/ExampleStudio"));


		// creditFullText is global reference to whole component tree ( game = about -> company->support,privacy... )
		creditFullText = new CreditCategory("");
		creditFullText.add(gameName);
		creditFullText.add(companyInfo);
		creditFullText.add(new CreditCategory(""));
		creditFullText.add(credits);
		creditFullText.add(new CreditCategory(""));
		creditFullText.add(fb);
		creditFullText.add(new CreditCategory(""));
		creditFullText.add(new CreditCategory("THANKS FOR PLAYING!!"));
		
		// Initial layout, so top and bottom are valid before the first update or paint.
		creditFullText.setPositionY((int) positionY);
	}

	/**
	 * Scrolling up subtracts speed, and dragging adds the last pointer delta. For example, speed 1
	 * with a drag of +5 moves the text 4 pixels down this tick.
	 */
	public void update() {
		positionY -= currentScrollSpeed;
		// Scroll position on pointer drag
		positionY += dragDistance * TOUCH_SENSITIVITY;
		creditFullText.setPositionY(positionY);

		// Once the last line is above the screen, the next update lays the tree out again starting
		// at the screen bottom.
		if(creditFullText.getBottom() < 0){	// Re-position credit component's y position to bottom of the screen
			positionY = GameManager.screenHeight;
		}

	}

	public void paint(Graphics g, float extrapolationFactor) {
		// The background is centered and drawn first. The back button is drawn last, so it stays
		// on top of the scrolling text.
		Bitmap.drawBitmap(g, creditScreen, GameManager.screenWidth / 2 - (creditScreen.getWidth() / 2), GameManager.screenHeight / 2 - (creditScreen.getHeight() / 2));
		creditFullText.paint(g);
		Bitmap.drawBitmap(g, back, (int) backBtnPoint.X, (int) backBtnPoint.Y);
	}

	public void keyPressed(int keyID) {
		if (keyID == Constants.UPKEY || keyID == Constants.KEYNUM_2) {
			// Doubles the current speed on each press: 1 becomes 2, and a second press before
			// release makes it 4.
			currentScrollSpeed *= KEY_SENSITIVITY; // Fast forward credits
		} else if (keyID == Constants.DOWNKEY || keyID == Constants.KEYNUM_8) {
			// Negates and doubles, so a speed of 1 becomes -2 and the text moves downward.
			// Pressing again turns -2 into 4.
			currentScrollSpeed = -currentScrollSpeed * KEY_SENSITIVITY; // Reverse credits
		} else if (keyID == Constants.LEFTSOFT_KEY) {
			goBack();
		}
	}

	public void keyReleased(int keyID) {
		// Release of any scroll key resets the speed to SCROLL_SPEED, whatever the speed had
		// become.
		if (keyID == Constants.UPKEY || keyID == Constants.DOWNKEY || keyID == Constants.KEYNUM_2 || keyID == Constants.KEYNUM_8) {
			// Restore scroll speed
			currentScrollSpeed = SCROLL_SPEED;
		}
	}

	public void keyRepeated(int keyID) { }

	public void pointerPressed(int pointerID, int x, int y) {
		// The hit area is the back bitmap widened by 8 pixels on every side. Any tap outside it
		// starts a drag from that y.
		if(x > (backBtnPoint.X - 8)
				&& x < (back.getWidth() + backBtnPoint.X) + 8
				&& y > (backBtnPoint.Y - 8)
				&& y < (backBtnPoint.Y + back.getHeight() + 8)){
			goBack();
			Game.playClickSound();
		}else{
			prevDragY = y;
			dragDistance = 0;
		}
	}

	public void pointerReleased(int pointerID, int x, int y) {
		// dragDistance persists between pointer events and update adds it every tick, so it must
		// be zeroed here or the text would keep moving.
		dragDistance = 0;
	}

	public void pointerDragged(int pointerID, int x, int y) {
		// The delta since the previous pointer event. For example, prev 100 and y 112 give +12,
		// which update keeps applying until the next drag or release.
		dragDistance = y - prevDragY;
		prevDragY = y;
		// Leaving the inner 80% of the screen ends the drag as if the pointer had been released.
		if(isOutOfScreenBounds(x, y)){	// Stop dragging when out of screen bounds
			pointerReleased(pointerID, x, y);
		}
	}

	public void onBackKey() {
		goBack();
	}

	public void handleSwipe(int direction) { }
	public void pause() { }
	public void resume() { }
	
	public void deallocate() {
		CreditCategory.deallocate();
		CreditContent.deallocate();
	}

	private boolean isOutOfScreenBounds(int x,int y){
		// True in the outer 10% band on any side. On a 320-pixel-high screen, that means y below
		// 32 or above 288.
		return y < (GameManager.screenHeight * 0.1f) || y > (GameManager.screenHeight * 0.9f) || x < (GameManager.screenWidth * 0.1f) || x > (GameManager.screenWidth * 0.9f);
	}
	
	/**
	 * Builds a heading with eight entry lines, each sized to fit the screen width as a separate
	 * string.
	 */
	private CreditComponent getPrivacyPolicy() {
		CreditComponent privacy = new CreditCategory("Privacy Policy");
		privacy.add(new CreditContent("This software is provided"));
		privacy.add(new CreditContent("without warranty of any"));
		privacy.add(new CreditContent("kind. Developer will not "));
		privacy.add(new CreditContent("be liable to any damages "));
		privacy.add(new CreditContent("or loss relating to your "));
		privacy.add(new CreditContent("use of this software"));
		privacy.add(new CreditContent("Visit www.studio.example"));
		privacy.add(new CreditContent("for more details"));
		return privacy;
	}

	private CreditComponent getCredits() {
		CreditComponent projectLead = new CreditCategory("Project Lead");
		projectLead.add(new CreditContent("Alex Morgan"));
		projectLead.add(new CreditContent("Sam Taylor"));

		CreditComponent programmers = new CreditCategory("Programmers");
		programmers.add(new CreditContent("Chris Parker"));
		programmers.add(new CreditContent("Dana Brooks"));

		CreditComponent artists = new CreditCategory("Artists");
		artists.add(new CreditContent("Evan Clarke"));
		artists.add(new CreditContent("Frank Lee"));
		artists.add(new CreditContent("Grace Hill"));
		artists.add(new CreditContent("Henry Wells"));

		CreditCategory testers = new CreditCategory("Testers");
		testers.add(new CreditContent("Ivan Stone"));
		testers.add(new CreditContent("Jack Reed"));
		
		CreditCategory qualityAssurance = new CreditCategory("Quality Assurance");
		qualityAssurance.add(new CreditContent("Sam Taylor"));
		qualityAssurance.add(new CreditContent("Alex Morgan"));

		CreditComponent credits = new CreditCategory("CREDITS");
		// The leading empty category puts a blank gap between the CREDITS heading and the first
		// group.
		credits.add(new CreditCategory(""));
		credits.add(projectLead);
		credits.add(programmers);
		credits.add(artists);
		credits.add(testers);
		credits.add(qualityAssurance);
		return credits;
	}

	private CreditComponent getCompanyInfo() {
		CreditComponent copyright = new CreditCategory("Copyright 2016");

		CreditComponent taltaVik = new CreditCategory("Example Studio");

		CreditComponent infoSupport = new CreditCategory("Info and Support");
		infoSupport.add(new CreditContent("www.studio.example"));
		infoSupport.add(new CreditContent("support@studio.example"));

		CreditComponent privacy = getPrivacyPolicy();

		CreditComponent companyInfo = new CreditCategory("");
		companyInfo.add(copyright);
		companyInfo.add(new CreditCategory(""));
		companyInfo.add(taltaVik);
		companyInfo.add(new CreditCategory(""));
		companyInfo.add(infoSupport);
		companyInfo.add(new CreditCategory(""));
		companyInfo.add(privacy);
		return companyInfo;
	}
	
	private void initBitmapsAndPoints(){
		back = new Bitmap("menu/back-button.png");
		creditScreen = new Bitmap("backGround/bgZoomed.png");
		backBtnPoint = new Point();
		// Places the back button at 5% of the width and 80% of the height, and the tap test above
		// uses the same point.
		backBtnPoint.X = (int) (0.05f*GameManager.screenWidth);
		backBtnPoint.Y = (int) (0.8f*GameManager.screenHeight);
	}
	
	private void goBack() {
		// changeView deallocates this view, clearing the static credit fonts, before it builds the
		// menu.
		Game.changeView(Constants.VIEW_ID_MENU);
	}

	public void paint2D_before(Graphics g) {}

	public void paint3D_before(Graphics3D g) {}

	public void paint2D_after(Graphics g) {}

	public void paint3D_after(Graphics3D g) {}
	
}
