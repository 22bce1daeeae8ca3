package com.taltavik.example;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.yourgamename.Game;

/**
 * Example: the game's MIDlet, showing the engine demo screen that the JAD property Demo-View names
 * (Box2DTestView, Box2DTestViewOld, DemoView, TestView or PolygonDrawView) in place of the game's
 * first screen. README: ./run.sh --demo NAME
 */
public class DemoMIDlet extends GameMIDlet {

	private boolean shown;

	protected void startApp() {
		super.startApp();
		// startApp runs again on every resume; this flag keeps the demo view from being started a
		// second time.
		if (shown) {
			return;
		}
		shown = true;
		final String demo = getAppProperty("Demo-View");
		// The wait below runs on its own thread so startApp returns at once.
		new Thread() {
			public void run() {
				// Game.startGame puts up the splash, then loads what every screen shares.
				while (Game.commonFont == null) {
					// Polls every 10 ms. The demo view is set only after commonFont appears, so it
					// replaces the game's own screen after the shared load.
					PlatformService.sleepThread(10);
				}
				try {
					// Demo-View holds a bare class name in com.taltavik.yourgamename. A missing or
					// wrong name only prints the exception and leaves the game's screen up.
					GameManager.currentView = (GameView) Class.forName("com.taltavik.yourgamename." + demo).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
