/*
 * Static global game state and view switching. startGame shows the splash view, then loads the
 * volume setting, player name and high score from storage, the common font, the key selector on
 * devices without touch, and the click sound. changeView releases the current view and builds the
 * one matching the given ID. Other classes read these static fields directly.
 */
package com.taltavik.yourgamename;

import com.taltavik.admanager.AdData;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;
import com.taltavik.platform.Storage;

public class Game {

	public static AdData gamePlayAdData;
	public static boolean showAd;
	public static GameFont commonFont;
	public static boolean endlessMode = false;

	public static String volumeStorageValue;
	public static boolean volumeFlag;

	public static String playerName;
	public static String highScoreString;
	public static int highScore;
	public static Sound clickSound;

	public static void startGame() {
		GameManager.currentView = new ViewSplash();
		setVolumeFlag();	

		setPlayerName();
		setHighScore();
		commonFont = new GameFont("fonts/commonFonts");
		if(!PlatformService.isTouchSupported()){
			// The selector is set up only when touch input is unavailable.
			Selector.initialize();
		}
		try {
			// If loading fails, clickSound stays null, and taps then play no click.
			clickSound = new Sound(100,"audio/click.wav",1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setVolumeFlag(){
		volumeStorageValue = Storage.readData("volumeStorageValue");
		// A missing key defaults to sound on. Any stored value other than "true" turns it off.
		if(volumeStorageValue == null || volumeStorageValue.equals("true")){
			volumeFlag = true;
		}else{
			volumeFlag = false;
		}
	}

	public static void changeView(int viewID) {
		GameView oldView = GameManager.currentView;
		// currentView must be non-null on entry. The old view is deallocated before the new one is
		// built, so static resources it clears can be reloaded by the new view's constructor.
		GameManager.currentView = null;
		oldView.deallocate();
		if (viewID == Constants.VIEW_ID_MENU) {
			GameManager.currentView = new ViewMenu();
		} else if (viewID == Constants.VIEW_ID_GAMEPLAY_VIEW) {
			GameManager.currentView = new GameplayView();
		} else if (viewID == Constants.VIEW_ID_CREDIT) {
			GameManager.currentView = new CreditView();
		} else if (viewID == Constants.VIEW_ID_HOWTOPLAY) {
			// How to play has no view of its own
		} else if (viewID == Constants.VIEW_ID_HELP) {
			GameManager.currentView = new HelpView();
		}else if(viewID == Constants.SCORE_VIEW_ID){
			GameManager.currentView = new ScoreView();
		}
		else if(viewID == Constants.LEVEL_SELECT_VIEW_ID){
			GameManager.currentView = new LevelSelectView();
		}

	}

	public static void playClickSound(){
		// Plays only when the volume is on and the sound loaded successfully.
		if (volumeFlag && clickSound != null) {
			clickSound.play();
		}
	}

	private static void setPlayerName(){
		playerName = StorageHandler.getPlayerName();
		// On first run, the default name "Player" is saved and then read back, so playerName
		// matches what storage holds.
		if(playerName == null){
			StorageHandler.savePlayerName("Player");
			playerName = StorageHandler.getPlayerName();
		}
	}
	private static void setHighScore(){
		highScoreString = Storage.readData(StorageHandler.SCORE);
		// A missing score is stored as 0 so later reads find a value.
		if(highScoreString==null){
			highScore=0;
			StorageHandler.savePlayerScore(highScore);

		}else{
			// Integer.parseInt throws NumberFormatException if the stored text is not a whole
			// number.
			highScore=Integer.parseInt(highScoreString);
		}
	}

}
