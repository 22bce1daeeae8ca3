/*
 * Drives each optional device API through PlatformService, with the game started to its menu and
 * the device classes' test versions on the classpath. Gesture and multitouch tests feed events
 * straight into the providers and read what a RecordingView receives. The IAP test runs three
 * starts in a row to show that a bought game skips the exit ad from the next start. The
 * accelerometer and screen-sleep tests use fixed readings and the DeviceControl.levels array.
 * NPayManager.purchasesSucceed is a static switch that the IAP test sets and then restores.
 */
package com.taltavik.platform;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.payment.NPayManager;
import com.taltavik.RecordingView;
import com.taltavik.admanager.AdView;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.gestures.GestureProvider;
import com.taltavik.yourgamename.ViewMenu;

import java.util.Arrays;

import org.junit.Test;

/** The device APIs' code paths, with their stand-ins on the classpath. */
public class DeviceApiTest {

	/**
	 * Replaces the current view, so the input that follows is recorded.
	 */
	static RecordingView record() {
		RecordingView view = new RecordingView();
		GameManager.currentView = view;
		return view;
	}

	/**
	 * A gesture event that reports only drag distances.
	 */
	static GestureEvent drag(final int dx, final int dy) {
		return new GestureEvent() {
			public int getDragDistanceX() {
				return dx;
			}

			public int getDragDistanceY() {
				return dy;
			}
		};
	}

	@Test
	public void nokiaDragGesturesBecomeSwipes() throws Exception {
		GameMIDlet midlet = startToMenu();
		PlatformService.enableGestures();
		// A null fallback means the device's own gesture API was enabled.
		assertNull(midlet.myGesture);
		GestureListener device = (GestureListener) GestureProvider.provider;
		RecordingView view = record();
		device.gestureAction(midlet.gameCanvas, null, drag(-30, 4));
		device.gestureAction(midlet.gameCanvas, null, drag(30, -4));
		device.gestureAction(midlet.gameCanvas, null, drag(3, -25));
		device.gestureAction(midlet.gameCanvas, null, drag(-3, 25));
		// The four longer drags give swipe codes 118 to 121 in order. These two shorter drags give
		// no swipe.
		device.gestureAction(midlet.gameCanvas, null, drag(8, 2));
		device.gestureAction(midlet.gameCanvas, null, drag(-2, 10));
		assertEquals(Arrays.asList("swipe 118", "swipe 119", "swipe 120", "swipe 121"), view.events);
		PlatformService.disableGestures();
		assertNull(GestureProvider.provider);
	}

	@Test
	public void multipointTouchReachesTheViewPerPointer() throws Exception {
		GameMIDlet midlet = startToMenu();
		PlatformService.enableMultitouch();
		assertTrue(midlet.isMultitouchEnabled);
		RecordingView view = record();
		MultipointTouch touch = MultipointTouch.getInstance();
		// Arguments are pointer, kind, x and y. Kind 1 gives "pressed", 3 "dragged" and 2
		// "released". Kind 4 adds nothing to the list.
		touch.touch(0, 1, 10, 20);
		touch.touch(1, 1, 200, 300);
		touch.touch(1, 3, 210, 310);
		touch.touch(0, 2, 11, 21);
		touch.touch(1, 4, 0, 0);
		// Single-pointer events are not forwarded while multitouch is on.
		midlet.gameCanvas.pointerPressed(5, 5);
		assertEquals(Arrays.asList("pressed 0 10 20", "pressed 1 200 300", "dragged 1 210 310", "released 0 11 21"), view.events);

		PlatformService.disableMultitouch();
		touch.touch(0, 1, 10, 20);
		// After disabling, touches no longer reach the view, so the count stays at 4.
		assertEquals(4, view.events.size());
	}

	@Test
	public void unpaidThenBoughtGameSkipsTheExitAdFromTheNextStart() throws Exception {
		GameMIDlet midlet = startToMenu();
		assertNotNull(midlet.iapProvider);
		// With purchasesSucceed not set, the purchase fails and iap stays false.
		PlatformService.buyGame();
		assertFalse(GameMIDlet.iap);
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		// Quitting an unpaid game shows AdView, and then the MIDlet ends.
		menu.onBackKey();
		answer("Yes");
		waitFor(() -> GameManager.currentView instanceof AdView);
		waitFor(() -> ended(midlet));

		GameMIDlet second = startToMenu();
		assertFalse(GameMIDlet.iap);
		NPayManager.purchasesSucceed = true;
		try {
			PlatformService.buyGame();
		} finally {
			// Restored in finally so later purchases fail again, even if buyGame throws.
			NPayManager.purchasesSucceed = false;
		}
		assertTrue(GameMIDlet.iap);
		second.exit();

		GameMIDlet third = startToMenu();
		// The bought state from the second run is back after a fresh start.
		assertTrue(GameMIDlet.iap);
		menu = (ViewMenu) GameManager.currentView;
		menu.onBackKey();
		answer("Yes");
		waitFor(() -> ended(third));
		// A paid game ends without ever replacing the menu, so no ad is shown.
		assertSame(menu, GameManager.currentView);
	}

	@Test
	public void accelerometerReadingsReachTheView() throws Exception {
		GameMIDlet midlet = startToMenu();
		assertTrue(PlatformService.isAccelerometerAvailable());
		RecordingView view = record();
		PlatformService.startAccelerometer();
		// The device reports (0, 0, 9.81). The view sees doubles, and the stored readings are
		// floats.
		waitFor(() -> view.events.contains("acceleration 0.0 0.0 9.81"));
		assertArrayEquals(new float[]{0, 0, 9.81f}, PlatformService.getAccelerometerReadings(), 0.001f);
		PlatformService.stopAccelerometer();
		// Once stopped, no further readings arrive: the count is the same 300 ms later.
		Thread.sleep(300);
		int n = view.events.size();
		Thread.sleep(300);
		assertEquals(n, view.events.size());
	}

	@Test
	public void screenStaysLitUntilAllowed() throws Exception {
		GameMIDlet midlet = startToMenu();
		// Cleared first, so reaching 100 proves that preventScreenSleep raised the light level.
		DeviceControl.levels[0] = 0;
		PlatformService.preventScreenSleep();
		waitFor(() -> DeviceControl.levels[0] == 100);
		assertEquals(true, field(midlet.miscProvider, "running"));
		PlatformService.allowScreenSleep();
		// allowScreenSleep stops the provider's running flag.
		assertEquals(false, field(midlet.miscProvider, "running"));
	}
}
