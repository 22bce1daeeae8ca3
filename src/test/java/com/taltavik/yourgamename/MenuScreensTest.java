/*
 * Covers the help, credits and More screens on the touch profile. Help pages are turned by tap,
 * swipe, soft key and back key. The credits test checks the roll and a failing 3D frame, and
 * outside links must leave the MIDlet running on the menu. Gestures go through GameCanvas pointer
 * events, and myGesture exists only while help is open.
 */
package com.taltavik.yourgamename;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.m3g.Graphics3D;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** Help, credits and the More page's links on the 360x640 touch screen. */
public class MenuScreensTest {

	static void waitPage(HelpView help, int page) throws Exception {
		// A page counts as reached only once both swipe flags have cleared, so the next step
		// starts after the page animation ends.
		waitFor(() -> help.currentPage == page && !(Boolean) field(help, "swipedLeft") && !(Boolean) field(help, "swipedRight"));
	}

	@Test
	public void helpPagesByButtonSwipeAndKey() throws Exception {
		GameMIDlet midlet = startToMenu();
		GameCanvas canvas = midlet.gameCanvas;
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tap(menu.help.x + 5, menu.help.y + 5);
		HelpView help = (HelpView) GameManager.currentView;
		assertNotNull(midlet.myGesture);

		tap(GameManager.screenWidth - 10, GameManager.screenHeight - 10);
		waitPage(help, 2);

		// A long slow drag that stays short of a swipe adds more points than the gesture holds.
		canvas.pointerPressed(100, 300);
		for (int i = 0; i < 1500; i++) {
			canvas.pointerDragged(100 + i % 2, 300);
			Thread.sleep(1);
		}
		canvas.pointerReleased(100, 300);
		// The drag never becomes a swipe, so the page stays at 2.
		assertEquals(2, help.currentPage);

		// A drag to the right, longer than a sixth of the width, is a right swipe: previous page.
		canvas.pointerPressed(60, 300);
		for (int x = 80; x <= 260; x += 60) {
			Thread.sleep(20);
			canvas.pointerDragged(x, 300);
		}
		canvas.pointerReleased(260, 300);
		waitPage(help, 1);

		// -7 is the right soft key, which turns forward a page.
		canvas.keyPressed(-7);
		canvas.keyReleased(-7);
		waitPage(help, 2);

		// The back key steps back a page, and from page 1 it leaves help for the menu and drops
		// the gesture.
		help.onBackKey();
		waitPage(help, 1);
		help.onBackKey();
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
		assertNull(midlet.myGesture);
	}

	@Test
	public void helpLeftBackFromALevelThenHelpFromTheMenuEndsOnTheMenu() throws Exception {
		LevelSelectView select = GameplayTest.levelSelect();
		tap((int) select.levelBlocks[0].blockPosition.X + 5, (int) select.levelBlocks[0].blockPosition.Y + 5);
		// Back from the help shown before level 1 goes on into the game, not to the menu.
		GameManager.currentView.onBackKey();
		GameplayView v = GameplayTest.view();
		GameplayTest.waitInput(v);
		tap(10, 600);
		waitFor(() -> v.currentScreen == 1);
		GameplayTest.tapAt(v.pauseButtonPoint);
		GameplayTest.tapAt(v.quitButtonPointPausedScreen);
		ViewMenu menu = (ViewMenu) GameManager.currentView;

		tap(menu.help.x + 5, menu.help.y + 5);
		HelpView help = (HelpView) GameManager.currentView;
		tap(GameManager.screenWidth - 10, GameManager.screenHeight - 10);
		waitPage(help, 2);
		// Help opened from the menu must end on the menu, not on the level that last opened help.
		tap(GameManager.screenWidth - 10, GameManager.screenHeight - 10);
		menu = (ViewMenu) GameManager.currentView;
		tap(menu.play.x + 5, menu.play.y + 5);
		// Play still responds after the help round trip and sets isPlayflagOn.
		assertTrue(ViewMenu.isPlayflagOn);
		menu.onBackKey();
	}

	@Test
	public void creditsScrollAndBackReturns() throws Exception {
		startToMenu();
		// with no click sound loaded, the buttons still act
		Game.clickSound = null;
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tap(menu.more.x + 5, menu.more.y + 5);
		tap(menu.credits.x + 5, menu.credits.y + 5);
		CreditView credits = (CreditView) GameManager.currentView;
		// The fourth entry of the credit tree holds categories, and the second of those is PROJECT
		// LEAD.
		CreditCategory names = (CreditCategory) ((CreditCategory) field(credits, "creditFullText")).getAboutComponent(3);
		assertEquals("PROJECT LEAD", field(names.getAboutComponent(1), "creditCategoryName"));
		float y = (Float) field(credits, "positionY");
		// A falling positionY shows the credits scrolling up by themselves.
		waitFor(() -> (Float) field(credits, "positionY") < y);

		// A frame whose 3D pass throws leaves the renderer free for the next one.
		GameManager.setUpM3G();
		int[] passes = {0};
		GameManager.currentView = new CreditView() {
			public void paint3D_before(Graphics3D g) {
				if (passes[0]++ == 0) throw new IllegalStateException("bad frame");
			}
		};
		waitFor(() -> passes[0] > 1);
		GameManager.currentView = credits;
		// The back command returns from the credits to the menu.
		GameMIDlet.instance.gameCanvas.commandAction(GameMIDlet.instance.gameCanvas.backCommand, GameMIDlet.instance.gameCanvas);
		waitFor(() -> GameManager.currentView instanceof ViewMenu);
		GameManager.currentView.onBackKey();
	}

	@Test
	public void linksLeaveTheGameRunningOnTheMenu() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<>();
		// Records each message text, since the emulator reports the links' platform requests as
		// messages.
		Message.addListener((level, title, text, t) -> requests.add(text));
		GameMIDlet midlet = startToMenu();
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tap(menu.facebook.x + 5, menu.facebook.y + 5);
		tap(menu.more.x + 5, menu.more.y + 5);
		tap(menu.moreGames.x + 5, menu.moreGames.y + 5);
		waitFor(() -> requests.toString().contains("http://www.studio.example/moreapps.php"));
		assertTrue(requests.toString(), requests.toString().contains("http://www.facebook.com/ExampleStudio"));
		assertSame(menu, GameManager.currentView);
		// Both links open without changing the view or ending the MIDlet.
		assertFalse(ended(midlet));

		menu.onBackKey();
		tap(menu.play.x + 5, menu.play.y + 5);
		assertTrue(ViewMenu.isPlayflagOn);
		menu.onBackKey();
	}
}
