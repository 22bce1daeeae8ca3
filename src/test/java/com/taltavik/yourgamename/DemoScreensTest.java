/*
 * Runs the engine's demo screens inside a started game, with startToMenu run once for the class,
 * mostly by building each view and calling update and input methods directly on the test thread.
 * It covers the bike demo's torque, level clear, crash and retry; the old physics view under the
 * real game loop; the DemoView tile map and object pool; array resource loading; TestView sprite
 * frames; and Music play, loop and unload.
 */
package com.taltavik.yourgamename;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import at.emini.physics2D.Body;
import at.emini.physics2D.util.FXVector;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.TileMap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.Music;

import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** The engine's demo screens and the library calls they rest on. */
public class DemoScreensTest {

	@BeforeClass
	public static void device() throws Exception {
		startToMenu();
	}

	/** The bike demo, past its loading screen on map 1. */
	static Box2DTestView bikeOnMap1() {
		// Static, so it is set before construction to make the view load map 1.
		Box2DTestView.currentLevel = 1;
		Box2DTestView view = new Box2DTestView();
		view.update();
		view.update();
		return view;
	}

	@Test
	public void bikeTiltTurnsIntoTorqueOnTheFrame() throws Exception {
		Box2DTestView view = bikeOnMap1();
		assertEquals(Box2DTestView.SCREEN_RUNNING, view.currentScreen);
		assertNotNull(view.bikeFrameBody);
		for (int i = 0; i < 30; i++) view.update();
		Body frame = view.bikeFrameBody;
		float still = frame.rotation2FX();
		view.update();
		// Without input, the frame's angle moves less than 0.002 in one update.
		assertEquals(still, frame.rotation2FX(), 0.002);
		for (int i = 0; i < 3; i++) {
			// A y tilt of 1, inside the given range of -1 to 1, applied over three updates.
			view.accelerometerData(0f, 1f, 0f, -1f, 1f);
			view.update();
		}
		// a tilt of +1 gives a clockwise torque: the angle falls
		assertTrue(still - frame.rotation2FX() > 0.01);
	}

	@Test
	public void clearingMap1RidesOnToMap2() throws Exception {
		Box2DTestView view = bikeOnMap1();
		// A press held at (10, 300) until the map is cleared or 3000 updates pass.
		view.pointerPressed(0, 10, 300);
		for (int i = 0; i < 3000 && view.currentScreen == Box2DTestView.SCREEN_RUNNING; i++) view.update();
		assertEquals(Box2DTestView.SCREEN_CLEAR, view.currentScreen);
		// Release, then press again on the clear screen. Two updates then load map 2.
		view.pointerReleased(0, 10, 300);
		view.pointerPressed(0, 10, 300);
		view.update();
		view.update();
		assertEquals(Box2DTestView.SCREEN_RUNNING, view.currentScreen);
		assertEquals(2, Box2DTestView.currentLevel);
		// Map 2's right edge is at 3000.
		assertEquals(3000, view.polygonMap.dimensionBottomRight.X, 0);
	}

	@Test
	public void bikeCrashExplodesIntoGameOverAndATapRetries() throws Exception {
		Box2DTestView view = bikeOnMap1();
		// tilting over lands the frame on the ground
		for (int i = 0; i < 600 && !view.isDied; i++) {
			view.accelerometerData(0f, 1f, 0f, -1f, 1f);
			view.update();
		}
		assertTrue(view.isDied);
		// The condition itself calls update, so each poll advances the game until the game-over
		// screen appears.
		waitFor(() -> {
			view.update();
			return view.currentScreen == Box2DTestView.SCREEN_GAMEOVER;
		});
		// the explosion holds its last frame once its one cycle is done
		int last = view.explosionEffect.imageSet.currentFrame;
		Thread.sleep(300);
		view.explosionEffect.updateObject();
		assertEquals(last, view.explosionEffect.imageSet.currentFrame);
		// On game over, a press alone restarts the run, with no update needed.
		view.pointerPressed(0, 100, 100);
		assertEquals(Box2DTestView.SCREEN_RUNNING, view.currentScreen);
		assertFalse(view.isDied);
	}

	@Test
	public void oldPhysicsScreenStepsAndATapReloadsIt() throws Exception {
		Box2DTestViewOld view = new Box2DTestViewOld();
		// Set as the current view so the game loop steps it, rather than this thread.
		GameManager.currentView = view;
		FXVector start = ((Body) com.taltavik.gamemanager.Box2DHelper.bodies.get("/bike_java.json>frameBody")).positionFX();
		// Waits for the frame to fall 50 below its starting y.
		waitFor(() -> ((Body) com.taltavik.gamemanager.Box2DHelper.bodies.get("/bike_java.json>frameBody")).positionFX().yFX < start.yFX - 50);
		// A tap through the canvas replaces the view with a new instance.
		tap(100, 100);
		assertTrue(GameManager.currentView instanceof Box2DTestViewOld);
		assertNotSame(view, GameManager.currentView);
		// Leaves the menu as the current view.
		GameManager.currentView = new ViewMenu();
	}

	@Test
	public void tileMapLevelDataPoolAndFps() throws Exception {
		DemoView view = new DemoView();
		TileMap map = view.map;
		assertEquals(20, map.MAX_MAP_TILES_X);
		assertEquals(20, map.MAX_MAP_TILES_Y);
		// 640 across the map's 20 columns.
		assertEquals(640, map.maxX);
		// Tile values follow (x + y) % 8 + 1: 27 % 8 + 1 = 4 here, and 38 % 8 + 1 = 7 for the next
		// check.
		assertEquals((10 + 17) % 8 + 1, map.tile[0][17][10]);
		assertEquals((19 + 19) % 8 + 1, map.tile[0][19][19]);
		// scrolled to its right edge, 8 px into a column
		map.startX = 640 - 360;
		map.DrawMap(Image.createImage(360, 640).getGraphics(), 360, 640, 0);
		assertTrue(GameMIDlet.instance.isShowFps);

		ObjectPool pool = view.pool;
		// The pool holds three TestObjects, so a fourth request returns null.
		Object a = pool.newObject(TestObject.class);
		Object b = pool.newObject(TestObject.class);
		Object c = pool.newObject(TestObject.class);
		assertTrue(a instanceof TestObject && b != a && c != b);
		assertNull(pool.newObject(TestObject.class));
		pool.reclaimObject(b);
		// A reclaimed object is the next one handed out.
		assertSame(b, pool.newObject(TestObject.class));
		// Reclaiming an object the pool doesn't own changes nothing, and a class it doesn't hold
		// gives null.
		pool.reclaimObject("not pooled");
		assertNull(pool.newObject(String.class));
	}

	@Test
	public void arrayFilesReadBack() {
		int[] level = LoadResources.loadArrayFromFile_returnInt("/newlevel1.dat");
		// The level file holds 112500 ints.
		assertEquals(112500, level.length);
		assertEquals(9, level[112499]);
		assertEquals(3, level[3]);
		short[] verts = LoadResources.loadArrayFromFile_returnShort("donotdelete/plane/vertices.dat");
		// 18 shorts, that is, six vertices of x, y and z.
		assertArrayEquals(new short[]{0, 0, 0, 255, 0, 0, 0, 255, 0, 255, 0, 0, 255, 255, 0, 0, 255, 0}, verts);
		byte[] normals = LoadResources.loadArrayFromFile_returnByte("donotdelete/plane/normals.dat");
		assertEquals(18, normals.length);
		assertEquals(127, normals[2]);
		// Reads two rows of three, so row 1 is {4, 5, 6}. The same file read as shorts gives 6 at
		// [1][2].
		byte[][] grid = LoadResources.load2DArrayFromFile_returnByte("/grid.dat", 3, 2);
		assertArrayEquals(new byte[]{4, 5, 6}, grid[1]);
		assertEquals(6, LoadResources.load2DArrayFromFile_returnShort("/grid.dat", 3, 2)[1][2]);
		// A missing resource gives null rather than an exception.
		assertNull(LoadResources.loadArrayFromFile_returnInt("/missing.dat"));
	}

	@Test
	public void spriteFramesCarryTheirOffsets() {
		TestView view = new TestView();
		// Frame 2 is drawn 4 px in, with a 36 px bitmap inside a 40 px frame: 4 + 36 = 40.
		assertEquals(4, view.s.length);
		assertEquals(2, view.s[1].fy);
		assertEquals(36, view.s[1].bitmap.getHeight());
		assertEquals(4, view.s[2].fx);
		assertEquals(36, view.s[2].bitmap.getWidth());
		assertEquals(40, view.s[2].width);
		for (int i = 0; i < 4; i++) view.update();
		// Four updates bring the frame index back to 0.
		assertEquals(0, view.i);
	}

	/** Counts the player's end-of-media reports (MicroEmulator's players report no state). */
	static java.util.List<String> ends(Music music) {
		java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Records each event name the player reports.
		music.player.addPlayerListener((player, event, data) -> events.add(event));
		return events;
	}

	@Test
	public void musicPlaysLoopsAndStops() throws Exception {
		// A loop count of 1 plays once and reports END_OF_MEDIA. -1 keeps looping and reports
		// nothing while it plays.
		Music once = new Music(100, "sounds/running.wav", 1);
		java.util.List<String> onceEvents = ends(once);
		once.play();
		waitFor(() -> onceEvents.contains(PlayerListener.END_OF_MEDIA));

		Music looped = new Music(100, "sounds/running.wav", -1);
		java.util.List<String> loopEvents = ends(looped);
		looped.play();
		// the clip lasts 0.1 s; looping keeps it going
		Thread.sleep(800);
		assertTrue(loopEvents.isEmpty());
		// MicroEmulator's players always report state 0, so stop() (which stops a STARTED player)
		// leaves it to unload() to end the playback.
		looped.stop();
		// unload returns true and drops the player, after which the end of media arrives.
		assertTrue(looped.unload());
		assertNull(looped.player);
		waitFor(() -> loopEvents.contains(PlayerListener.END_OF_MEDIA));
	}
}
