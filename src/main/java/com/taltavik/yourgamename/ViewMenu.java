/*
 * A game menu view that loads its button images once in the constructor, lays them out from the
 * screen size and from each other, then draws and hit-tests one of three pages: the main page, the
 * mode-select page or the "more" page. The static flags isPlayflagOn and isMoreFlagOn pick the
 * page; because they are static they outlive any one instance. Keys go to Selector, and the select
 * keys are turned into pointerPressed at the selector's position. A press either flips a flag (the
 * page changes on the next paint), switches view through Game.changeView, opens a link, or sets
 * exitButtonPressed, which update turns into a yes/no dialog. deallocate clears two flags and
 * drops every image and button.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class ViewMenu extends GameView3D {

	/**
	 * Top-left of the logo: x centres it at 52% of the screen width and y sits 8% down from the
	 * top.
	 */
	Point positionForLogo;

	/*
	 * Menu Items
	 */

	Bitmap playBitmap;
	ButtonMenuView play;

	Bitmap arcadeModeBitmap;
	ButtonMenuView arcadeMode;

	Bitmap freeModeBitmap;
	ButtonMenuView freeMode;

	Bitmap helpBitmap;
	ButtonMenuView help;

	Bitmap exitBitmap;
	ButtonMenuView exit;

	Bitmap backBitmap;
	ButtonMenuView back;

	Bitmap backPlaySelectBitmap;
	ButtonMenuView backPlaySelect;

	Bitmap menuBaseBitmap;
	ButtonMenuView menuBase;

	Bitmap moreBitmap;
	ButtonMenuView more; //more button on menu view

	/*
	 * backFromMore has been used to go back from more Menu
	 */
	ButtonMenuView backFromMore;

	Bitmap volumeBitmap;
	ButtonMenuView volume;

	Bitmap silentVolumeBitmap;
	ButtonMenuView silentVolume;

	Bitmap moreGamesBitmap;
	ButtonMenuView moreGames;

	Bitmap creditsBitmap;
	ButtonMenuView credits;

	Bitmap feedbackBitmap;
	ButtonMenuView feedback;

	Bitmap socialServiceBaseBitmap;
	ButtonMenuView socialServiceBase;

	Bitmap facebookBitmap;
	ButtonMenuView facebook;

	Bitmap twitterBitmap;
	ButtonMenuView twitter;

	Bitmap googlePlusBitmap;
	ButtonMenuView googlePlus;

	Bitmap scoreButtonBitmap;
	ButtonMenuView scoreButton;

	/*
	 * Background Image for MenuView
	 */
	Bitmap menuViewBackground;

	Bitmap gameLogo;

	static boolean isArcadeModeOn = false;
	/**
	 * True while the "more" page is shown; set by the more button and cleared by backFromMore or
	 * the back key.
	 */
	private static boolean isMoreFlagOn = false;
	/**
	 * True while the mode-select page is shown; set by play and cleared by backPlaySelect or the
	 * back key.
	 */
	public static boolean isPlayflagOn = false;
	/**
	 * Raised when help is chosen and cleared by deallocate as the menu is left, so the first press
	 * after help acts.
	 */
	public static boolean isHelpFlagOn = false;
	public static boolean isScoreFlagOn = false;

	public boolean pointerPressed = false;
	/**
	 * Set by the exit button or by the back key on the main page; update reads it on its next call
	 * and clears it.
	 */
	public boolean exitButtonPressed = false;

	public ViewMenu() {
		// Every load and layout step shares one try block, so a failing image load ends the
		// constructor there and leaves every later field null; the exception is only printed.
		try {
			ID = Constants.VIEW_ID_MENU;

			menuBaseBitmap = new Bitmap("menu/menuBase.png");

			gameLogo = new Bitmap("gameLogo.png");

			// The base is centred horizontally, with its vertical centre at 55% of the height; for
			// example, an 800-pixel screen and a 400-pixel base give y = (int)(440 - 200) = 240.
			menuBase = new ButtonMenuView((int) (GameManager.screenWidth * 0.5f) - (menuBaseBitmap.getWidth() / 2), (int) (GameManager.screenHeight * 0.55f - menuBaseBitmap.getHeight() / 2), menuBaseBitmap);
			positionForLogo = new Point((int) (GameManager.screenWidth * 0.52f - gameLogo.getWidth() / 2), (int) (GameManager.screenHeight * 0.08f));

			playBitmap = new Bitmap("menu/play.png");
			// Play sits 0.8 play-heights below the top of the base, and each later main button
			// starts 1.2 heights of the bitmap above it below the previous button's y, so the
			// construction order play, help, score, more, exit must hold. For example, base y 240
			// and a 60-pixel play image give play y 288 and help y 360.
			play = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((menuBase.y + (0.8f * playBitmap.getHeight()))), playBitmap);

			helpBitmap = new Bitmap("menu/help.png");
			// X is centred on playBitmap's width, not helpBitmap's, so these buttons share play's
			// left edge; score uses helpBitmap's width instead.
			help = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((play.y + (playBitmap.getHeight() * 1.2f))), helpBitmap);

			scoreButtonBitmap = new Bitmap("menu/score.png");
			scoreButton = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (helpBitmap.getWidth() / 2)), (int) ((help.y + (helpBitmap.getHeight() * 1.2f))), scoreButtonBitmap);

			moreBitmap = new Bitmap("menu/more.png");
			more = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((scoreButton.y + (scoreButtonBitmap.getHeight() * 1.2f))), moreBitmap);
			Debug.print("play " + playBitmap.getWidth());
			Debug.print("play " + playBitmap.getHeight());

			exitBitmap = new Bitmap("menu/exit.png");
			exit = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((more.y + (moreBitmap.getHeight() * 1.2f))), exitBitmap);

			backBitmap = new Bitmap("menu/back.png");
			back = new ButtonMenuView(0, (int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), backBitmap);

			backPlaySelectBitmap = new Bitmap("menu/back-button.png");
			// Placed 4% in from the left edge, with its bottom edge at 90% of the screen height.
			backPlaySelect = new ButtonMenuView((int) ((0.04f) * (GameManager.screenWidth)), (int) ((GameManager.screenHeight * 0.9f) - backPlaySelectBitmap.getHeight()), backPlaySelectBitmap);

			creditsBitmap = new Bitmap("menu/credits.png");
			// Credits opens the "more" page stack one credits-height below the top of the base;
			// feedback, moreGames and backFromMore then each follow 1.5 heights below the previous
			// button.
			credits = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), menuBase.y + creditsBitmap.getHeight(), creditsBitmap);

			menuViewBackground = new Bitmap("backGround/bgZoomed.png");

			volumeBitmap = new Bitmap("menu/volume.png");
			silentVolumeBitmap = new Bitmap("menu/silentVolume.png");

			// Volume and silentVolume share one rectangle sized by volumeBitmap, with a gap of 0.2
			// icon-widths to the right edge. Paint shows one of them and pointerPressed tests
			// silentVolume's rectangle, so a tap toggles whichever icon is showing.
			volume = new ButtonMenuView((int) ((GameManager.screenWidth) - (volumeBitmap.getWidth() * 1.2f)), (int) ((GameManager.screenHeight * 0.025f)), volumeBitmap);
			silentVolume = new ButtonMenuView((int) ((GameManager.screenWidth) - (volumeBitmap.getWidth() * 1.2f)), (int) ((GameManager.screenHeight * 0.025f)), silentVolumeBitmap);
			
			socialServiceBaseBitmap = new Bitmap("menu/socialServiceBase.png");
			// The social strip is centred horizontally, with its bottom at 98% of the height.
			socialServiceBase = new ButtonMenuView(((GameManager.screenWidth / 2) - (socialServiceBaseBitmap.getWidth() / 2)), (int) (GameManager.screenHeight * 0.98f - socialServiceBaseBitmap.getHeight()), socialServiceBaseBitmap);

			facebookBitmap = new Bitmap("menu/facebook.png");
			// The three social icons are centred at 20%, 50% and 80% of the strip width and drop
			// 0.2 facebook-heights below its top. For example, strip x 40, width 400 and a
			// 60-pixel icon give facebook x = 40 + 80 - 30 = 90.
			facebook = new ButtonMenuView((int) ((socialServiceBase.x + (socialServiceBaseBitmap.getWidth() * 0.2f) - (facebookBitmap.getWidth() * 0.5f))), (int) (socialServiceBase.y + (facebookBitmap.getHeight() * 0.2f)), facebookBitmap);

			feedbackBitmap = new Bitmap("menu/feedback.png");
			feedback = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((credits.y + (feedbackBitmap.getHeight() * 1.5f))), feedbackBitmap);

			moreGamesBitmap = new Bitmap("menu/moreGames.png");
			moreGames = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((feedback.y + (moreGamesBitmap.getHeight() * 1.5f))), moreGamesBitmap);
			backFromMore = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (playBitmap.getWidth() / 2)), (int) ((moreGames.y + (backBitmap.getHeight() * 1.5f))), backBitmap);

			googlePlusBitmap = new Bitmap("menu/google.png");
			googlePlus = new ButtonMenuView((socialServiceBase.x + (socialServiceBaseBitmap.getWidth() / 2) - (googlePlusBitmap.getWidth() / 2)), (int) (socialServiceBase.y + (facebookBitmap.getHeight() * 0.2f)), googlePlusBitmap);

			twitterBitmap = new Bitmap("menu/twitter.png");
			twitter = new ButtonMenuView((int) ((socialServiceBase.x + (socialServiceBaseBitmap.getWidth() * 0.8f) - ((.5f) * (twitterBitmap.getWidth())))), (int) (socialServiceBase.y + (facebookBitmap.getHeight() * 0.2f)), twitterBitmap);

			arcadeModeBitmap = new Bitmap("menu/arcadeMode.png");
			// The mode-select page puts arcade at 20% of the height and free mode 1.5
			// arcade-heights below it.
			arcadeMode = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (arcadeModeBitmap.getWidth() / 2)), (int) ((GameManager.screenHeight * 0.2f)), arcadeModeBitmap);

			freeModeBitmap = new Bitmap("menu/freeMode.png");
			freeMode = new ButtonMenuView((int) ((GameManager.screenWidth * 0.5f) - (freeModeBitmap.getWidth() / 2)), (int) ((GameManager.screenHeight * 0.2f) + (arcadeModeBitmap.getHeight() * 1.5f)), freeModeBitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		// Selector advances every frame before the exit request is checked.
		Selector.update();
		if (exitButtonPressed) {
			// The game quits only on a yes. The flag is cleared either way, so a declined dialog
			// is not shown again on the next frame.
			if (PlatformService.showYesNoDialog("Exit", "Quit Game?"))
				PlatformService.exit();
			exitButtonPressed = false;
		}
		
	}

	@Override
	public void paint(Graphics g, float extrapolationFactor) {
		
		// The full background is drawn first on every frame, covering whatever was drawn on the
		// previous one.
		Bitmap.drawBitmap(g, menuViewBackground, 0, 0);

		// If both flags are true, no branch matches and only the background and the selector are
		// drawn.
		if (isMoreFlagOn == false && isPlayflagOn == false) {
			menuBase.drawButtonBitmap(g);
			play.drawButtonBitmap(g);
			help.drawButtonBitmap(g);
			more.drawButtonBitmap(g);
			scoreButton.drawButtonBitmap(g);
			exit.drawButtonBitmap(g);
			// On the main page the logo is drawn after the base and buttons, so it lies on top of
			// them; on the "more" page it is drawn before the base.
			Bitmap.drawBitmap(g, gameLogo, (int) positionForLogo.X, (int) positionForLogo.Y);

			socialServiceBase.drawButtonBitmap(g);
			facebook.drawButtonBitmap(g);
			twitter.drawButtonBitmap(g);
			googlePlus.drawButtonBitmap(g);

			// Only the icon that matches the current sound state is drawn.
			if (Game.volumeFlag) {
				volume.drawButtonBitmap(g);
			} else {
				silentVolume.drawButtonBitmap(g);
			}

		} else if (isPlayflagOn == true && isMoreFlagOn == false) {
			freeMode.drawButtonBitmap(g);
			arcadeMode.drawButtonBitmap(g);
			backPlaySelect.drawButtonBitmap(g);

		} else if (isMoreFlagOn == true && isPlayflagOn == false) {
			Bitmap.drawBitmap(g, gameLogo, (int) positionForLogo.X, (int) positionForLogo.Y);
			menuBase.drawButtonBitmap(g);
			feedback.drawButtonBitmap(g);
			credits.drawButtonBitmap(g);
			moreGames.drawButtonBitmap(g);
			backFromMore.drawButtonBitmap(g);

			socialServiceBase.drawButtonBitmap(g);
			facebook.drawButtonBitmap(g);
			twitter.drawButtonBitmap(g);
			googlePlus.drawButtonBitmap(g);

			if (Game.volumeFlag) {
				volume.drawButtonBitmap(g);
			} else {
				silentVolume.drawButtonBitmap(g);

			}
		}
		// The selector is drawn last, so its highlight is on top of every page.
		Selector.paint(g);
	}

	public void keyPressed(int keyID) {
		// back key
		if(keyID == Constants.LEFTSOFT_KEY){
			// The left soft key acts as back, and the same key is still passed to Selector below.
			onBackKey();
		}
		// Selector receives every key, including the select keys, before a press is simulated.
		Selector.keyPressed(keyID);

		// select keys act as a press at the selector position
		if ((keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY) && Selector.position != null) {
			// KEYNUM_5 and MIDDLESOFT_KEY act as a pointer press at the selector's position, so keyboard and
			// touch share one hit-test path.
			pointerPressed(keyID, (int) Selector.position.X, (int) Selector.position.Y);
		}
	}

	public void keyReleased(int keyID) {
		Selector.keyReleased(keyID);

		if ((keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY) && Selector.position != null) {
			// Releases are mirrored the same way, but pointerReleased does nothing here.
			pointerReleased(keyID, (int) Selector.position.X, (int) Selector.position.Y);
		}
	}

	public void keyRepeated(int keyID) {
	}

	@Override
	public void pointerPressed(int pointerID, int x, int y) {

		// The social links and the sound toggle respond on both the main and the "more" page, and
		// this block runs before the page checks, so a press is also tested against that page's
		// buttons.
		if (isPlayflagOn == false && isHelpFlagOn == false) {

			if (facebook.isPositionInsideButton(x, y)) {
				PlatformService.openURL("http://www.facebook.com/ExampleStudio");
			} else if (twitter.isPositionInsideButton(x, y)) {
				PlatformService.openURL("https://twitter.com/ExampleStudio");
			} else if (googlePlus.isPositionInsideButton(x, y)) {
				PlatformService.openURL("https://plus.google.com/000000000000000000000");
			}

			if (silentVolume.isPositionInsideButton(x, y)) {
				// The new state is also written to Storage as the text true or false under the key
				// volumeStorageValue.
				Game.volumeFlag = !Game.volumeFlag;

				if (Game.volumeFlag) {
					Storage.saveData("volumeStorageValue", "true");
				} else {
					Storage.saveData("volumeStorageValue", "false");
				}
			}
		}

		// Main page: the else-if chain lets only the first button hit act.
		if (isHelpFlagOn == false && isMoreFlagOn == false && isPlayflagOn == false) {

			if (play.isPositionInsideButton(x, y)) {
				// Only the flag changes; the mode-select page appears on the next paint.
				isPlayflagOn = true;
			} else if (help.isPositionInsideButton(x, y)) {
				isHelpFlagOn = true;
				Game.changeView(Constants.VIEW_ID_HELP);
			} else if (more.isPositionInsideButton(x, y)) {
				isMoreFlagOn = true;
			} else if (exit.isPositionInsideButton(x, y)) {
				// The quit dialog is not shown here but on the next update.
				exitButtonPressed = true;
			} else if (scoreButton.isPositionInsideButton(x, y)) {
				Game.changeView(Constants.SCORE_VIEW_ID);
			}

		} else if (isPlayflagOn == true && isHelpFlagOn == false && isMoreFlagOn == false) {
			// Arcade turns endlessMode off and goes to level select; free mode turns it on and
			// goes straight to gameplay.
			if (arcadeMode.isPositionInsideButton(x, y)) {
				Game.endlessMode = false;
				Game.changeView(Constants.LEVEL_SELECT_VIEW_ID);
			} else if (freeMode.isPositionInsideButton(x, y)) {
				Game.endlessMode = true;
				Game.changeView(Constants.VIEW_ID_GAMEPLAY_VIEW);

			} else if (backPlaySelect.isPositionInsideButton(x, y)) {
				isPlayflagOn = false;
			}
		} else if (isPlayflagOn == false && isHelpFlagOn == true && isMoreFlagOn == false) {
			// Any press, wherever it lands, only clears the help flag.
			isHelpFlagOn = false;
		} else if (isPlayflagOn == false && isHelpFlagOn == false && isMoreFlagOn == true) {

			if (backFromMore.isPositionInsideButton(x, y)) {
				isMoreFlagOn = false;
			} else if (credits.isPositionInsideButton(x, y)) {
				Game.changeView(Constants.VIEW_ID_CREDIT);
			} else if (feedback.isPositionInsideButton(x, y)) {
				PlatformService.showFeedbackForm();
			} else if (moreGames.isPositionInsideButton(x, y)) {
				PlatformService.openURL("http://www.studio.example/moreapps.php");
			}
		}
	}

	@Override
	public void pointerReleased(int pointerID, int x, int y) {

	}

	@Override
	public void pointerDragged(int pointerID, int x, int y) {

	}

	@Override
	public void onBackKey() {
		// Back unwinds one page at a time: "more" or mode-select returns to the main page, and the
		// main page asks to quit. isHelpFlagOn is not checked.
		if (isMoreFlagOn) {
			isMoreFlagOn = false;
		} else if (isPlayflagOn) {
			isPlayflagOn = false;
		} else {
			exitButtonPressed = true;
		}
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

	/**
	 * isMoreFlagOn is not reset here, so the next ViewMenu may open on the "more" page.
	 */
	@Override
	public void deallocate() {
		// With isPlayflagOn cleared, a new ViewMenu opens on the main page unless isMoreFlagOn is
		// still set.
		isPlayflagOn = false;
		isHelpFlagOn = false;

		// After this the view must not be painted or sent input, since paint and pointerPressed
		// dereference these fields.
		play = null;
		exit = null;
		help = null;
		back = null;
		playBitmap = null;
		play = null;
		helpBitmap = null;
		help = null;
		exitBitmap = null;
		exit = null;
		backBitmap = null;
		back = null;
		menuBaseBitmap = null;
		menuBase = null;
		moreBitmap = null;
		more = null;
		volumeBitmap = null;
		volume = null;
		silentVolumeBitmap = null;
		scoreButtonBitmap = null;
		feedbackBitmap = null;
		feedback = null;
		creditsBitmap = null;
		credits = null;
		moreGamesBitmap = null;
		moreGames = null;
		socialServiceBaseBitmap = null;
		socialServiceBase = null;
		facebookBitmap = null;
		facebook = null;
		twitterBitmap = null;
		twitter = null;
		googlePlusBitmap = null;
		googlePlus = null;
		arcadeModeBitmap = null ;
		arcadeMode = null; 
		freeModeBitmap = null; 
		freeMode = null;
		 
		gameLogo = null;
		menuViewBackground = null;
	}

	private void positionAreaClicked(Bitmap image, Point imagePosition, int x, int y) {

	}

	@Override
	public void paint2D_before(Graphics g) {
	
		
	}

	@Override
	public void paint2D_after(Graphics g) {
		
	}

	@Override
	public void paint3D_before(Graphics3D g) {
	}

	@Override
	public void paint3D_after(Graphics3D g) {	
	}

	/**
	 * An alternative layout that puts the main and "more" buttons at 10% of the width and moves
	 * the social strip into the bottom-right corner. It reads the loaded bitmaps' sizes, so the
	 * constructor must already have run, and it replaces the existing button objects.
	 */
	private void setPositionsFor320x240() {

		menuBase = new ButtonMenuView((int) ((GameManager.screenWidth * 0.04f)), (int) (GameManager.screenHeight * 0.2f), menuBaseBitmap);
		play = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((menuBase.y + (0.8f * playBitmap.getHeight()))), playBitmap);
		help = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((play.y + (playBitmap.getHeight() * 1.2f))), helpBitmap);
		// Score is spaced by moreBitmap's height here, not by helpBitmap's as in the constructor.
		scoreButton = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((help.y + (moreBitmap.getHeight() * 1.2f))), scoreButtonBitmap);
		more = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((scoreButton.y + (scoreButtonBitmap.getHeight() * 1.2f))), moreBitmap);
		exit = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((more.y + (moreBitmap.getHeight() * 1.2f))), exitBitmap);

		// Back is placed in the bottom-left corner, its bottom flush with the screen edge.
		back = new ButtonMenuView((int) ((0.04f) * (GameManager.screenWidth)), (GameManager.screenHeight - (backBitmap.getHeight())), backBitmap);
		backPlaySelect = new ButtonMenuView((int) ((0.04f) * (GameManager.screenWidth)), (int) ((GameManager.screenHeight * 0.85f) - backBitmap.getHeight()), backPlaySelectBitmap);
		credits = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), menuBase.y + creditsBitmap.getHeight(), creditsBitmap);
		feedback = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((credits.y + (feedbackBitmap.getHeight() * 1.5f))), feedbackBitmap);
		moreGames = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((feedback.y + (moreGamesBitmap.getHeight() * 1.5f))), moreGamesBitmap);

		volume = new ButtonMenuView((int) ((GameManager.screenWidth) - (volumeBitmap.getWidth() * 1.2f)), (int) ((GameManager.screenHeight * 0.025f)), volumeBitmap);
		silentVolume = new ButtonMenuView((int) ((GameManager.screenWidth) - (volumeBitmap.getWidth() * 1.2f)), (int) ((GameManager.screenHeight * 0.025f)), silentVolumeBitmap);

		// The strip's right and bottom edges meet the screen's edges.
		socialServiceBase = new ButtonMenuView(GameManager.screenWidth - socialServiceBaseBitmap.getWidth(), (GameManager.screenHeight - socialServiceBaseBitmap.getHeight()), socialServiceBaseBitmap);

		facebook = new ButtonMenuView((int) ((socialServiceBase.x + (socialServiceBaseBitmap.getWidth() * 0.2f) - (facebookBitmap.getWidth() * 0.5f))), (int) (socialServiceBase.y + (facebookBitmap.getHeight() * 0.2f)), facebookBitmap);
		googlePlus = new ButtonMenuView((socialServiceBase.x + (socialServiceBaseBitmap.getWidth() / 2) - (googlePlusBitmap.getWidth() / 2)), (int) (socialServiceBase.y + (facebookBitmap.getHeight() * 0.2f)), googlePlusBitmap);
		twitter = new ButtonMenuView((int) ((socialServiceBase.x + (socialServiceBaseBitmap.getWidth() * 0.8f) - ((.5f) * (twitterBitmap.getWidth())))), (int) (socialServiceBase.y + (facebookBitmap.getHeight() * 0.2f)), twitterBitmap);

		backFromMore = new ButtonMenuView((int) ((GameManager.screenWidth * 0.1f)), (int) ((moreGames.y + (backBitmap.getHeight() * 1.5f))), backBitmap);

	}

}
