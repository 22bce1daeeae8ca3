/*
 * Checks the splash timing, the exit confirmation with both answers, and that the volume choice is
 * kept across a restart.
 */
package com.taltavik.yourgamename;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import com.taltavik.admanager.AdView;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameMIDlet;

import org.junit.Test;

public class StartTest {

	static void tapButton(ButtonMenuView b) throws Exception {
		tap(b.x + 5, b.y + 5);
	}

	@Test
	public void splashThenMenuThenExit() throws Exception {
		GameMIDlet midlet = start();
		long shown = System.currentTimeMillis();
		assertTrue(GameManager.currentView instanceof ViewSplash);
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
		long splash = System.currentTimeMillis() - shown;
		// The splash must last more than 2.5 s and less than 4.5 s.
		assertTrue("splash lasted " + splash, splash > 2500 && splash < 4500);

		// Sounds load (on a machine with no sound card, through ALSA's null device).
		assertNotNull(Game.clickSound);

		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tapButton(menu.exit);
		answer("No");
		waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
		// The pause gives any late view change time to happen before the menu is checked.
		Thread.sleep(300);
		assertSame(menu, GameManager.currentView);
		assertFalse(ended(midlet));

		// Unpaid, with no ad server reachable: AdView gets no ad and ends the MIDlet.
		tapButton(menu.exit);
		answer("Yes");
		waitFor(() -> ended(midlet));
		assertTrue(GameManager.currentView instanceof AdView);
		assertFalse(midlet.gameCanvas.running);
	}

	@Test
	public void volumeChoiceSurvivesRestart() throws Exception {
		start();
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
		boolean before = Game.volumeFlag;
		tapButton(((ViewMenu) GameManager.currentView).silentVolume);
		assertEquals(!before, Game.volumeFlag);

		GameMIDlet.instance.exit();
		// Resetting the in-memory flag before starting again means the toggled value can only come
		// from what was saved.
		Game.volumeFlag = before;
		start();
		assertEquals(!before, Game.volumeFlag);
	}
}
