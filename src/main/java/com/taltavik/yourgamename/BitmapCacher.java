/*
 * Keeps the game's images as static fields shared by every screen that draws them. It offers
 * paired load and unload methods for each screen: loading builds bitmaps from asset paths, and
 * unloading sets the fields to null so the images can be collected. Several screens share fields
 * (quit, restart, gameOverBase), so loading one screen replaces images another screen loaded, and
 * unloading one clears them for both. A screen's set must be loaded before it is drawn, because
 * unloaded fields are null.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

public class BitmapCacher {
	
	public static Bitmap backGround;
	public static Bitmap backGroundZoomed;
	public static Bitmap arrowScaleable;
	public static Bitmap crossHair;
	public static SpriteFrame[] bowAnimation;
	public static Bitmap arrow;
	public static Bitmap target;
	
	public static Bitmap bigTarget;
	public static Bitmap windDirection;
	public static Bitmap pauseButton;
	public static Bitmap scoreBar;
	public static Bitmap resume;
	public static Bitmap restart;
	public static Bitmap quit;
	public static Bitmap pausedText;
	public static Bitmap pauseBase;
	public static Bitmap next;
	public static Bitmap levelClearBase;
	public static Bitmap gameOverBase;
	
//	BUTTON IMAGES...
	public static Bitmap playAgain;
	public static Bitmap showRank;
	public static Bitmap faceBook;
	public static Bitmap playerNameButton;
	public static Bitmap congratulation;
	public static Bitmap playFreeMode;
	
	public static GameFont gameFont;
	
	/**
	 * Loads the images used throughout gameplay plus the gameplay buttons.
	 * LevelInfo.levelBackGround must already hold the level's value, because the background path
	 * is built from it.
	 */
	public static void loadBitmaps()
	{
		gameFont = new  GameFont("fonts/font");
		loadGamePlayScreenBackground();
		target = new Bitmap("target/target");
		bowAnimation = SpriteFrame.extractSpriteFrames("bow/bowAnimation");
		arrowScaleable = new Bitmap("arrow/arrow");
		crossHair = new Bitmap("crosshair.png");
		bigTarget = new Bitmap("hitScreen/bigTarget");
		loadGameplayButtons();
	}
	
	public static void loadHitScreen()
	{
		arrow = new Bitmap("arrow/arrowHitScreen.png");
		bigTarget = new Bitmap("hitScreen/bigTarget");
		// Index 0 picks bgZoomed.png; any other index picks bgZoomed1.png.
		if(LevelInfo.levelBackGround==0)
			backGroundZoomed = new Bitmap("backGround/bgZoomed.png");
		else
			backGroundZoomed = new Bitmap("backGround/bgZoomed1.png");
	}
	
	public static void unloadHitScreen()
	{
		bigTarget = null;
		backGroundZoomed = null;
		arrow = null;
	}
	
	public static void unloadGamePlayScreenBackground()
	{
		backGround = null;
	}
	
	public static void loadGamePlayScreenBackground()
	{
		// For example, levelBackGround 2 gives the path "backGround/bg2.png".
		backGround = new Bitmap("backGround/bg" + LevelInfo.levelBackGround + ".png");
	}

	public static void loadGameplayButtons()
	{
		pauseButton = new Bitmap("buttons/gamePlayView/pause.png");
		windDirection = new Bitmap("buttons/gamePlayView/windDirection.png");
		scoreBar = new Bitmap("buttons/gamePlayView/scoreBar.png");
	}
	
	public static void unloadGameplayButtons()
	{
		pauseButton = null;
		scoreBar = null;
		windDirection = null;
	}
	
	public static void loadPauseScreen()
	{
		resume = new Bitmap("buttons/pause/resume.png");
		restart = new Bitmap("buttons/pause/restart.png");
		quit = new Bitmap("buttons/pause/quit.png");
		pausedText = new Bitmap("buttons/pause/paused.png");
		pauseBase = new Bitmap("buttons/pause/pauseBase.png");
	}
	
	public static void unloadPauseScreen()
	{
		resume = null;
		restart = null;
		quit = null;
		pausedText = null;
	}
	
	public static void loadLevelClearScreen()
	{
		// quit and restart are the same fields the pause screen fills, so this call replaces the
		// pause images with the level clear ones.
		quit = new Bitmap("buttons/levelClear/quit.png");
		next = new Bitmap("buttons/levelClear/next.png");
		restart = new Bitmap("buttons/levelClear/restart.png");
		levelClearBase = new Bitmap("buttons/levelClear/levelClearedBase.png");
		
	}
	
	public static void unloadLevelClearScreen()
	{
		quit = null;
		next = null;
		restart = null;
		levelClearBase = null;
	}
	
	public static void loadGameOverScreenArcadeMode()
	{
		// Reuses the level clear quit and restart images, again overwriting whatever those shared
		// fields held.
		quit = new Bitmap("buttons/levelClear/quit.png");
		restart = new Bitmap("buttons/levelClear/restart.png");
		gameOverBase = new Bitmap("buttons/gameOver/gameOverBase.png");
		
	}
	
	public static void unloadGameOverScreenArcadeMode()
	{
		quit = null;
		restart = null;
		gameOverBase = null;
	}
	
	public static void loadGameOverScreenEndlessMode()
	{
		// The endless mode set shares quit and gameOverBase with the arcade set, so the two game
		// over screens cannot hold different images at once.
		quit = new Bitmap("buttons/levelClear/quit.png");
		gameOverBase = new Bitmap("buttons/gameOverEndlessMode/gameOverBaseEndlessMode.png");
		playAgain = new Bitmap("buttons/gameOverEndlessMode/playAgain.png");
		showRank = new Bitmap("buttons/gameOverEndlessMode/showRank.png");
		faceBook = new Bitmap("buttons/gameOverEndlessMode/faceBook.png");
		playerNameButton = new Bitmap("buttons/gameOverEndlessMode/playerName.png");
	
	}
	
	public static void unloadGameOverScreenEndlessMode()
	{
		quit = null;
		gameOverBase = null;
		playAgain = null;
		showRank = null;
		faceBook = null;
		playerNameButton = null;
	}
	
	public static void loadCongratulationScreen()
	{
		congratulation = new Bitmap("buttons/congratulation/congratulation.png");
		playFreeMode = new Bitmap("buttons/congratulation/playFreeMode.png");
		quit = new Bitmap("buttons/levelClear/quit.png");
	}
	
	public static void unloadCongratulationScreen()
	{
		congratulation = null;
		playFreeMode = null;
		quit = null;
	}
	/**
	 * Drops the always-loaded gameplay images directly, then calls the unload methods for the hit
	 * screen, gameplay buttons, pause screen and both game over sets. The images become
	 * collectable only if no other object still references them.
	 */
	public static void deallocate()
	{
		backGround = null;
		target = null;
		gameFont = null;
		bowAnimation = null;
		arrowScaleable = null;
		windDirection = null;
		crossHair = null;
		unloadHitScreen();
		unloadGameplayButtons();
		unloadPauseScreen();
		unloadGameOverScreenEndlessMode();
		unloadGameOverScreenArcadeMode();

		
	}
	

}
