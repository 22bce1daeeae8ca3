/*
 * Runs the game on the keypad device profile, which has no touch input. It checks that number keys
 * move the Selector and the player, and that 5 presses whatever the Selector is over, or fires
 * during play. It also checks that the right soft key, code -7, turns help pages.
 */
package com.taltavik.yourgamename;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A keypad-only phone (keypad.xml): keys and no touch screen, so the game uses the Selector. */
public class KeypadTest {

	@Test
	public void selectorMovesWithKeysAndSelectPressesTheButtonUnderIt() throws Exception {
		GameMIDlet midlet = start("--device", "org/microemu/device/resizable/keypad.xml");
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
		assertFalse(midlet.isTouchSupported());
		assertEquals(360, GameManager.screenWidth);
		GameCanvas canvas = midlet.gameCanvas;
		ViewMenu menu = (ViewMenu) GameManager.currentView;

		float x = Selector.position.X;
		canvas.keyPressed(Canvas.KEY_NUM6);
		// Holding 6 moves the Selector right over several updates, so the wait polls until it has
		// moved at least 5 pixels before the key is released.
		waitFor(() -> Selector.position.X >= x + 5);
		canvas.keyReleased(Canvas.KEY_NUM6);

		canvas.keyPressed(Canvas.KEY_NUM2);
		// 2 is held until the Selector rises above the vertical middle of the help button, and the
		// next assertion confirms it is inside the button.
		waitFor(() -> Selector.position.Y < menu.help.y + menu.help.buttonBitmap.getHeight() / 2);
		canvas.keyReleased(Canvas.KEY_NUM2);
		assertTrue(menu.help.isPositionInsideButton((int) Selector.position.X, (int) Selector.position.Y));

		canvas.keyPressed(Canvas.KEY_NUM5);
		canvas.keyReleased(Canvas.KEY_NUM5);
		waitFor(() -> GameManager.currentView instanceof HelpView);
		HelpView help = (HelpView) GameManager.currentView;

		// The right soft key turns the page; past the last page help returns to the menu.
		canvas.keyPressed(-7);
		canvas.keyReleased(-7);
		waitFor(() -> help.currentPage == 2 && !(Boolean) field(help, "swipedLeft"));
		canvas.keyPressed(-7);
		canvas.keyReleased(-7);
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
	}

	@Test
	public void keysAimAndShootInPlay() throws Exception {
		GameMIDlet midlet = start("--device", "org/microemu/device/resizable/keypad.xml");
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
		GameCanvas canvas = midlet.gameCanvas;
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		// With no touch screen, the canvas path is skipped and the menu's pointerPressed is called
		// directly to reach free mode.
		menu.pointerPressed(0, menu.play.x + 5, menu.play.y + 5);
		menu.pointerPressed(0, menu.freeMode.x + 5, menu.freeMode.y + 5);
		GameplayView v = (GameplayView) GameManager.currentView;

		// Any key leaves the wait screen.
		GameplayTest.waitInput(v);
		canvas.keyPressed(Canvas.KEY_NUM0);
		canvas.keyReleased(Canvas.KEY_NUM0);
		waitFor(() -> v.currentScreen == 1);

		float x = v.gameObjectManager.player.position.X;
		canvas.keyPressed(Canvas.KEY_NUM4);
		// Holding 4 moves the aim left by more than 10 pixels. After release, Player.currentState
		// reads 0.
		waitFor(() -> v.gameObjectManager.player.position.X < x - 10);
		canvas.keyReleased(Canvas.KEY_NUM4);
		assertEquals(0, Player.currentState);

		canvas.keyPressed(Canvas.KEY_NUM5);
		canvas.keyReleased(Canvas.KEY_NUM5);
		// Select fires at once on the key, with no hold, and spends one arrow.
		assertTrue(GameplayView.arrowFired);
		assertEquals(GameplayView.MAX_ARROWS - 1, GameplayView.numberOfArrows);
		// A direction key while the arrow is in the air starts no draw for the next shot.
		canvas.keyPressed(Canvas.KEY_NUM4);
		canvas.keyReleased(Canvas.KEY_NUM4);
		waitFor(() -> v.currentScreen != 1);
		// holdTime is still -1 after the arrow lands.
		assertEquals(-1, v.holdTime);
	}
}
