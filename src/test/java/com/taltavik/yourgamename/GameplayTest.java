/*
 * Drives whole rounds through the emulated MIDlet by feeding the GameCanvas touch and key events,
 * then checks GameplayView's screens, points and arrows, and what Storage keeps. Each test reaches
 * play from the menu through playFree, levelSelect or playLevel1. Then shoot and next step a round
 * through its screens: screen 3 waits for a tap, 1 is aiming and 2 follows a hit. Views change
 * asynchronously, so every step waits with waitFor or waitInput instead of asserting at once.
 * shoot also edits the player and target directly so that the aim lands exactly where a test wants
 * it.
 */
package com.taltavik.yourgamename;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Message;
import com.taltavik.gamemanager.MessageQueue;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Storage;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Rounds of arcade and free mode, driven as the canvas delivers touch input. */
public class GameplayTest {

	static GameCanvas canvas() {
		return GameMIDlet.instance.gameCanvas;
	}

	/**
	 * Taps 5 pixels right of and below the button's top-left corner.
	 */
	static void tapButton(ButtonMenuView b) throws Exception {
		tap(b.x + 5, b.y + 5);
	}

	static GameplayView view() {
		return (GameplayView) GameManager.currentView;
	}

	/**
	 * Waits out the view's input delay after a screen change; first lets the update that changed
	 * the screen finish, since it restarts the delay after switching.
	 */
	static void waitInput(GameplayView v) throws Exception {
		Thread.sleep(200);
		waitFor(() -> GameplayView.time - v.pointerPressDelay > 1100);
	}

	static GameplayView playFree() throws Exception {
		startToMenu();
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tapButton(menu.play);
		tapButton(menu.freeMode);
		return view();
	}

	static LevelSelectView levelSelect() throws Exception {
		startToMenu();
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tapButton(menu.play);
		tapButton(menu.arcadeMode);
		return (LevelSelectView) GameManager.currentView;
	}

	/** Level 1 through its help screen. */
	static GameplayView playLevel1() throws Exception {
		LevelSelectView select = levelSelect();
		// Tapping the first level block opens the help screen before play, as the cast on the next
		// line requires.
		tap((int) select.levelBlocks[0].blockPosition.X + 5, (int) select.levelBlocks[0].blockPosition.Y + 5);
		HelpView help = (HelpView) GameManager.currentView;
		// A tap near the bottom-right corner turns the page. Waiting for page 2 with the swipe
		// flag cleared lets the page change finish before the second tap, which leaves help for
		// the game.
		tap(GameManager.screenWidth - 10, GameManager.screenHeight - 10);
		waitFor(() -> help.currentPage == 2 && !(Boolean) field(help, "swipedLeft"));
		tap(GameManager.screenWidth - 10, GameManager.screenHeight - 10);
		return view();
	}

	/**
	 * From the wait screen: touch, hold with the crosshair dx pixels right of the target's centre
	 * (allowing for the wind's drift), release; returns once the arrow has landed.
	 */
	static void shoot(GameplayView v, float dx) throws Exception {
		waitFor(() -> v.currentScreen == 3);
		waitInput(v);
		// A tap anywhere moves from the wait screen to aiming, screen 1.
		tap(10, 600);
		waitFor(() -> v.currentScreen == 1);
		// The press starts the draw and the release further down fires the arrow, so everything in
		// between runs while the bow is held.
		canvas().pointerPressed(200, 500);
		Player p = v.gameObjectManager.player;
		Target t = v.gameObjectManager.target;
		// the target is held still, so the aim stays where it is put
		t.velocity.X = 0;
		// Puts the crosshair dx pixels right of the target centre. Half the bow width and
		// TARGET_X_OFFSET convert between player position and crosshair. wind.X × 1.25 is
		// subtracted so that the drift carries the arrow back onto the aim: with dx 0 and wind.X
		// 4, the aim sits 5 pixels left of centre.
		p.position.X = t.position.X + dx - v.wind.X * 1.25f + p.bow[0].width / 2 - Player.TARGET_X_OFFSET;
		p.position.Y = t.position.Y + p.bow[0].height / 2 - Player.TARGET_Y_OFFSET;
		// The sway is re-anchored at the placed aim and its timer restarted, so it starts from
		// here and not from the old position.
		p.swayPoint.X = p.position.X;
		p.swayPoint.Y = p.position.Y;
		p.lastSwayTime = GameplayView.time;
		p.moveTargetPoint();
		canvas().pointerReleased(200, 500);
		// Leaving screen 1 is the sign that the arrow has landed.
		waitFor(() -> v.currentScreen != 1);
	}

	/** Leaves the hit screen with a tap. */
	static void next(GameplayView v) throws Exception {
		waitInput(v);
		tap(10, 600);
		waitFor(() -> v.currentScreen != 2);
	}

	static void tapAt(com.taltavik.gamemanager.Point p) throws Exception {
		tap((int) p.X, (int) p.Y);
	}

	@Test
	public void targetSweepsToAndFroAcrossTheMiddleHalf() throws Exception {
		GameplayView v = playFree();
		waitInput(v);
		tap(10, 600);
		waitFor(() -> v.currentScreen == 1);
		Target t = v.gameObjectManager.target;
		// Both waits must pass in this order. The target is first seen beyond three quarters of
		// the width and then back below a quarter, which is one full sweep each way.
		waitFor(() -> t.right > GameManager.screenWidth * 0.75f);
		waitFor(() -> t.left < GameManager.screenWidth * 0.25f);
	}

	@Test
	public void aShortMessageExpiresBeforeAnEarlierLongOne() throws Exception {
		// The long message is added first. After 30 ms only the 10 ms message has run out, so
		// update removes messages by their own durations, not by queue order.
		MessageQueue q = new MessageQueue();
		q.addMessage("+16", 1500, new Point(0, 0), new Point(0, -1000));
		q.addMessage("+1 ARROW", 10, new Point(0, 0), new Point(0, -1000));
		Thread.sleep(30);
		q.update();
		assertEquals(1, q.messageList.size());
		assertEquals("+16", ((Message) q.messageList.elementAt(0)).message);
	}

	@Test
	public void centreScoresMoreThanEdge() throws Exception {
		GameplayView v = playFree();
		shoot(v, 0);
		int centre = v.totalPointsEarned;
		next(v);
		// 27 pixels off centre lands in an outer ring. totalPointsEarned is a running total, so
		// the second shot's points are the difference.
		shoot(v, 27);
		int edge = v.totalPointsEarned - centre;
		assertTrue(centre + " vs " + edge, centre >= 16 && edge >= 1 && centre > edge);
	}

	@Test
	public void clearingALevelUnlocksTheNextAfterARestart() throws Exception {
		LevelSelectView select = levelSelect();
		// Level 2 starts locked, and tapping it leaves the selection screen in place.
		assertTrue(select.levelBlocks[1].isLocked);
		tap((int) select.levelBlocks[1].blockPosition.X + 5, (int) select.levelBlocks[1].blockPosition.Y + 5);
		assertSame(select, GameManager.currentView);

		GameplayView v = playLevel1();
		// Four centre hits clear level 1; each shows the hit screen, and the last ends on screen
		// 5, the level-clear screen.
		for (int i = 0; i < 4; i++) {
			shoot(v, 0);
			assertEquals(2, v.currentScreen);
			next(v);
		}
		assertEquals(5, v.currentScreen);
		// The clear is already in storage right after screen 5 appears, before any restart.
		assertEquals('4', Storage.readData("s0").charAt(2));

		// After exiting and starting again, the selection shows level 2 unlocked and level 3 still
		// locked.
		GameMIDlet.instance.exit();
		select = levelSelect();
		assertFalse(select.levelBlocks[1].isLocked);
		assertTrue(select.levelBlocks[2].isLocked);
	}

	@Test
	public void runningOutOfArrowsBelowTheLevelsPointsIsGameOver() throws Exception {
		GameplayView v = playLevel1();
		// With one arrow left, an 80-pixel miss ends the round on screen 4, the game-over screen,
		// since level 1's points are not reached.
		GameplayView.numberOfArrows = 1;
		shoot(v, 80);
		assertEquals(4, v.currentScreen);
		waitInput(v);
		tapAt(v.restartButtonPointGameOverScreen);
		// Restart builds a fresh GameplayView with MAX_ARROWS and no points, instead of resetting
		// the old one.
		assertNotSame(v, GameManager.currentView);
		GameplayView again = view();
		assertEquals(GameplayView.MAX_ARROWS, GameplayView.numberOfArrows);
		assertEquals(0, again.totalPointsEarned);
		GameplayView.numberOfArrows = 1;
		shoot(again, 80);
		assertEquals(4, again.currentScreen);
		waitInput(again);
		tapAt(again.quitButtonPointGameOverScreen);
		assertTrue(GameManager.currentView instanceof ViewMenu);
	}

	@Test
	public void nextGivesTheNextLevelItsOwnSettingsAndTheLastEndsInCongratulation() throws Exception {
		GameplayView v = playLevel1();
		// With the level id set to 29 and only 1 point needed, one hit clears the level. Next then
		// loads the level after 29, which must bring its own target of 9 points and a wind of up
		// to 6.
		LevelInfo.currentLevelID = 29;
		v.totalPointsToClearLevel = 1;
		shoot(v, 0);
		next(v);
		assertEquals(5, v.currentScreen);
		waitInput(v);
		tapAt(v.nextButtonPointLevelClear);
		GameplayView last = view();
		assertEquals(9, last.totalPointsToClearLevel);
		assertEquals(6, last.maxWind);
		last.totalPointsToClearLevel = 1;
		shoot(last, 0);
		next(last);
		// Clearing that level shows screen 7 instead of level clear. Its free-mode button switches
		// to endless mode in a new view.
		assertEquals(7, last.currentScreen);
		waitInput(last);
		tapAt(last.playFreeModePoint);
		assertTrue(Game.endlessMode);
		assertTrue(view() != last);
	}

	@Test
	public void freeModeKeepsOnlyANewHighScore() throws Exception {
		GameplayView v = playFree();
		int before = Game.highScore;
		GameplayView.numberOfArrows = 1;
		// The 4-point ring: the inner two rings give an arrow back.
		shoot(v, 15);
		next(v);
		// That ring gives no arrow back, so with the single arrow spent the round ends on screen 4
		// after next.
		assertEquals(4, v.currentScreen);
		int best = v.totalPointsEarned;
		assertTrue(best > before);
		// A new best is written under SCORE as a decimal string and also held in Game.highScore.
		assertEquals("" + best, Storage.readData("SCORE"));
		assertEquals(best, Game.highScore);

		waitInput(v);
		tapAt(v.playAgainPoint);
		GameplayView again = view();
		GameplayView.numberOfArrows = 1;
		// A miss in the second round scores below the best, so the stored score is left unchanged.
		shoot(again, 80);
		assertEquals(4, again.currentScreen);
		assertEquals("" + best, Storage.readData("SCORE"));

		waitInput(again);
		tapAt(again.showRankPoint);
		waitFor(() -> GameManager.currentView instanceof ScoreView);
	}

	@Test
	public void playerNameAtGameOver() throws Exception {
		GameplayView v = playFree();
		GameplayView.numberOfArrows = 1;
		shoot(v, 80);
		assertEquals(4, v.currentScreen);
		// Each case is the button, the typed text and the expected name. OK keeps the text, and
		// Cancel gives Player even after Archer was saved. A long name is cut to its first 9
		// characters, so Robin Hood of Locksley becomes Robin Hoo.
		String[][] cases = {{"OK", "Archer", "Archer"}, {"Cancel", "Ignored", "Player"}, {"OK", "Robin Hood of Locksley", "Robin Hoo"}};
		for (String[] c : cases) {
			waitInput(v);
			tapAt(v.playerNamePoint);
			waitFor(() -> GameMIDlet.instance.display.getCurrent() instanceof javax.microedition.lcdui.TextBox);
			((javax.microedition.lcdui.TextBox) GameMIDlet.instance.display.getCurrent()).setString(c[1]);
			answer(c[0]);
			// The name is saved asynchronously after the answer, so this waits on storage before
			// checking the in-memory copy.
			waitFor(() -> c[2].equals(StorageHandler.getPlayerName()));
			assertEquals(c[2], Game.playerName);
		}
	}

	@Test
	public void pauseResumeAndBackKeyKeepTheRound() throws Exception {
		GameplayView v = playFree();
		shoot(v, 0);
		// Back on the hit screen changes nothing.
		canvas().commandAction(canvas().backCommand, canvas());
		assertEquals(2, v.currentScreen);
		next(v);
		int points = v.totalPointsEarned;
		int arrows = GameplayView.numberOfArrows;
		waitInput(v);
		// 5 on the touch device, where the Selector has no position, continues as a tap does.
		canvas().keyPressed(Canvas.KEY_NUM5);
		canvas().keyReleased(Canvas.KEY_NUM5);
		waitFor(() -> v.currentScreen == 1);
		tapAt(v.pauseButtonPoint);
		// The pause button gives screen 6 and resume returns to 1.
		assertEquals(6, v.currentScreen);
		tapAt(v.resumeButtonPoint);
		assertEquals(1, v.currentScreen);
		// Back during play pauses, and back again resumes. Through all of this the view, the
		// points and the arrow count stay as they were.
		canvas().commandAction(canvas().backCommand, canvas());
		assertEquals(6, v.currentScreen);
		canvas().commandAction(canvas().backCommand, canvas());
		assertEquals(1, v.currentScreen);
		assertSame(v, GameManager.currentView);
		assertEquals(points, v.totalPointsEarned);
		assertEquals(arrows, GameplayView.numberOfArrows);

		tapAt(v.pauseButtonPoint);
		tapAt(v.quitButtonPointPausedScreen);
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
	}
}
