/*
 * Runs a physics-driven bike level. It starts in the loading state: the first update starts a
 * loading thread, and a later update builds the world, sounds, bitmaps and polygon map for
 * currentLevel, then switches to running. While running, each update tilts the frame from the
 * accelerometer, ticks the world, scrolls the map by the frame's movement, and turns touches into
 * throttle (left half of the screen) or brake (right half). World contacts end the level at the
 * clear flag or kill the rider when they touch the frame. Bodies, joints and fixtures are looked
 * up by name in Box2DHelper's static maps, which are cleared before each reload.
 */
package com.taltavik.yourgamename;

import at.emini.physics2D.Body;
import at.emini.physics2D.Contact;
import at.emini.physics2D.Event;
import at.emini.physics2D.Joint;
import at.emini.physics2D.PhysicsEventListener;
import at.emini.physics2D.Shape;
import at.emini.physics2D.World;
import at.emini.physics2D.util.FXVector;

import com.taltavik.gamemanager.Box2DHelper;
import com.taltavik.gamemanager.GameBackground;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.UserData;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class Box2DTestView extends GameView3D implements PhysicsEventListener
{
	public static final int SCREEN_RUNNING = 1;
	public static final int SCREEN_LOADING = 2;
	public static final int SCREEN_GAMEOVER = 3;
	public static final int SCREEN_CLEAR = 4;
	
	public static Box2DTestView instance;
	public int currentScreen;
	boolean isLoadingStarted;
	
	World box2dWorld;
	PolygonMap polygonMap;
	Body bikeFrameBody;
	Body bikeRearWheelBody;
	Body bikeFrontWheelBody;
	
	Body groundBody;
	Body clearFlagBody;
	
	Shape bikeFrameFixture;
	Shape clearFlagFixture;
	
	
	Joint revJointFrontWheel;
	Joint revJointRearWheel;
	
	/**
	 * The frame position from the previous update; the next update measures the map scroll from
	 * it.
	 */
	FXVector bikePosition;
	FXVector bikeInitialPosition;
	
	Sound idleSound;
	Sound runningSound;
	Sound explosionSound;
	Sound clearSound;
	
	GameBackground background;
	ExplosionEffect explosionEffect;
	GameObjectManager gameObjectManager;
	GameFont gameplayFont;
	
	boolean leftTouch;
	boolean rightTouch;
	/**
	 * The pointer that began each touch, so only that same pointer's release ends the throttle or
	 * brake.
	 */
	int leftTouchPointerID;
	int rightTouchPointerID;
	
	boolean isDied;
	
	/**
	 * Static, so it survives new instances; it selects the map file, for example 1 gives
	 * "/maps/map1.map".
	 */
	public static int currentLevel = 1;
	
	public Box2DTestView()
	{
		GameManager.setUpM3G();
		instance = this;
		currentScreen = SCREEN_LOADING;
		isLoadingStarted = false;
		gameplayFont = new  GameFont("/images/fonts/font_gameplay");
		
		PlatformService.startAccelerometer();
	}
	
	public void update()
	{
		if(currentScreen == SCREEN_RUNNING)
		{
			float[] values = PlatformService.getAccelerometerReadings();
			accelerometerData(values[0], values[1], values[2], -1.0f, 1.0f);
			box2dWorld.tick();
			FXVector newBikePosition = new FXVector(bikeFrameBody.positionFX());
			
			// Gravity points along negative y, so world y grows upward while screen y grows
			// downward; the y delta is negated to match. For example, yFX going from 100 to 90
			// gives deltaY 10.
			float deltaX = (newBikePosition.xFX - bikePosition.xFX) * 1.0f;
			float deltaY = -(newBikePosition.yFX - bikePosition.yFX) * 1.0f;
			
			bikePosition = newBikePosition;
			polygonMap.MoveMap(deltaX, deltaY, 0.0f);
			
			// Bike fell below the bottom of the map
			if(!isDied && (-newBikePosition.yFX * 1.0f > polygonMap.dimensionBottomRight.Y + GameManager.screenHeight/2))
			{
				die();
			}
			
			// deltaX is cast to int before the integer division, so the background moves a fifth
			// as fast and truncates. A delta of 12 gives 2, and a delta of 4 gives 0.
			background.update((int)deltaX / 5);
			
			gameObjectManager.updateObjects();
			
			processInput();
		}
		else if(currentScreen == SCREEN_LOADING) {
			
			// First pass only starts the loading thread, the next one loads the level
			if(!isLoadingStarted) {
				isLoadingStarted = true;
				PlatformService.startLoadingThread();
			}
			else {
				try{
					loadGame();
				}
				catch(Exception e){
					e.printStackTrace();
					Debug.printException("dkj838", e);
				}
			}
		}
		else if(currentScreen == SCREEN_GAMEOVER) {
			// Keep the world running behind the game over screen
			currentScreen = SCREEN_RUNNING;
			update();
			// Restored so that pointerPressed still treats a tap as a restart rather than
			// steering.
			currentScreen = SCREEN_GAMEOVER;
		}
		else if(currentScreen == SCREEN_CLEAR) {
			
		}
	}
	
	/**
	 * The throttle switches from the idle to the running sound once, then applies -2000 torque to
	 * the rear wheel on every tick it is held. The brake zeroes the rear wheel's spin. Both can be
	 * held at once, and the brake runs after the torque in the same tick.
	 */
	private void processInput(){
		if(leftTouch) {
				
			if(!runningSound.isPlaying()) {
				idleSound.stop();
				runningSound.play();
			}
			
			float withForce = -2000.0f;
		
			bikeRearWheelBody.applyTorque(withForce);
		}
		if(rightTouch) {
			bikeRearWheelBody.angularVelocity2FX(0.0f);
		}
	}
	
	/**
	 * The running branch draws nothing here, because the scene is drawn by the paint2D and paint3D
	 * hooks. Game over therefore adds only its text.
	 */
	public void paint(Graphics g, float interpolation)
	{
		if(currentScreen == SCREEN_RUNNING)
		{
		}
		else if(currentScreen == SCREEN_LOADING) {
			Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0);
			gameplayFont.drawString("Loading", g, 350, 240);
		}
		else if(currentScreen == SCREEN_GAMEOVER) {
			currentScreen = SCREEN_RUNNING;
			paint(g, interpolation);
			currentScreen = SCREEN_GAMEOVER;
			gameplayFont.drawString("Tap to retry", g, 350, 240);
		}
		else if(currentScreen == SCREEN_CLEAR) {
			Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 111, 111, 111);
			gameplayFont.drawString("Clear. Tap to continue", g, 350, 240);
		}
	}
	
	public void paintGUI(Graphics g) {
		
	}
	
	public void keyPressed(int keyID)
	{
		
	}
	
	public void keyReleased(int keyID)
	{
	
	}
	
	public void keyRepeated(int keyID)
	{
		
	}
	
	boolean flag = false;
	/**
	 * Touches on the left half of the screen throttle and touches on the right half brake. With an
	 * 800 pixel width, x 399 is left and x 400 is right. While isDied is set, running-screen taps
	 * are ignored.
	 */
	public void pointerPressed(int pointerId, int x, int y)
	{
		flag = true;
		if(currentScreen == SCREEN_RUNNING)
		{
			if(!isDied) {
				if(x < GameManager.screenWidth / 2) {
					leftTouch = true;
					leftTouchPointerID = pointerId;
				}
				else {
					rightTouch = true;
					rightTouchPointerID = pointerId;
				}
			}
		}
		else if(currentScreen == SCREEN_GAMEOVER) {
			try {
				restartGame();
			}
			catch(Exception e) {
				Debug.printException("jjjjsldk", e);
			}
		}
		else if(currentScreen == SCREEN_CLEAR) {
			loadNextLevel();
		}
	}
	
	/**
	 * Only the release of the pointer that began a touch clears it, so lifting a second finger
	 * keeps the first touch active. Releasing the throttle returns to the idle sound.
	 */
	public void pointerReleased(int pointerId, int x, int y)
	{
		if(currentScreen == SCREEN_RUNNING)
		{
			if(leftTouch) {
				if(pointerId == leftTouchPointerID) {
					leftTouch = false;
					
					runningSound.stop();
					if(!idleSound.isPlaying()) {
						idleSound.play();
					}
					
				}
			}
			
			if(rightTouch) {
				if(pointerId == rightTouchPointerID) {
					rightTouch = false;
				}
			}
			
		}
		else if(currentScreen == SCREEN_GAMEOVER) {
			
		}
	}
	
	public void pointerDragged(int pointerId, int x, int y)
	{
	}
	
	public void onBackKey()
	{
		PlatformService.exit();
	}
	
	public void handleSwipe(int direction, int pointerId)
	{
		
	}
	
	public void pause()
	{
		
	}
	
	public void resume()
	{
		
	}
	
	public void deallocate()
	{
	}
	
	/**
	 * The y reading becomes frame torque scaled by 10000; for example, y 0.2 gives -2000. When y
	 * is exactly 0, the other branch applies zero torque.
	 */
	public void accelerometerData(float x, float y, float z, float xMinValue, float xMaxValue)
	{
		if(currentScreen == SCREEN_RUNNING) {
			if(Math.abs(y) > 0) {
				bikeFrameBody.applyTorque(-y * 10000);
			}
			else {
				bikeFrameBody.applyTorque(y * 10000);
			}
		}
	}
	
	/**
	 * Only the frame and the clear flag have events registered in loadBodiesReferences. The flag
	 * is checked first, so a contact between the frame and the flag counts as clearing the level,
	 * not as a death.
	 */
	public void eventTriggered(Event event, Object object)
	{
		if(currentScreen != SCREEN_RUNNING) {
			return;
		}
		
		Contact _contact = (Contact) object;
		
		if(_contact.concernsBody(clearFlagBody)) {
			if(!isDied) {
				currentScreen = SCREEN_CLEAR;
				
				idleSound.stop();
				runningSound.stop();
				clearSound.play();
			}
		}
		else if(!isDied && _contact.concernsBody(bikeFrameBody)) {
			die();
		}
	}
	
	/**
	 * Places the explosion at the frame's position relative to the map origin, with y flipped. It
	 * then detaches both wheel joints and removes the frame body by name, and clears the touch
	 * flags so that no throttle or brake persists.
	 */
	private void die() {
		isDied = true;
		
		explosionEffect.initialize();
		
		explosionEffect.position.X = (int)((bikeFrameBody.positionFX().xFX * 1.0f) - polygonMap.startX);
		explosionEffect.position.Y = (int)((-bikeFrameBody.positionFX().yFX * 1.0f) - polygonMap.startY);
		
		explosionEffect.imageSet.setState(ExplosionEffect.STATE_EXPLODE, true, 1);
		GameObjectManager.gameObjectList.addElement(explosionEffect);
		
		Box2DHelper.removeJoint(box2dWorld, "/bike_java.json>revJointFrontWheel");
		Box2DHelper.removeJoint(box2dWorld, "/bike_java.json>revJointRearWheel");
		Box2DHelper.removeBody(box2dWorld, "/bike_java.json>frameBody");
		
		leftTouch = rightTouch = false;
		
		idleSound.stop();
		runningSound.stop();
		explosionSound.play();
	}
	
	/**
	 * Order matters here. The world must exist before PolygonMap fills Box2DHelper's maps.
	 * loadBodiesReferences reads those maps, and setupMapPosition needs the frame and the clear
	 * flag it finds.
	 */
	public void loadGame() throws Exception	{
		createBox2dWorld();
		loadSounds();
		
		background = new GameBackground("/bg.png");
		explosionEffect = new ExplosionEffect();
		// The object manager builds the game's player and target from the cached bitmaps.
		BitmapCacher.loadBitmaps();
		gameObjectManager = new GameObjectManager();
		polygonMap = new PolygonMap("/maps/map" + currentLevel + ".map", box2dWorld);
		
		loadBodiesReferences();
		setupMapPosition();
		
		bikeInitialPosition = new FXVector(bikePosition.xFX * 1.0f, -bikePosition.yFX * 1.0f);
		
		// The loading thread is stopped before the screen switches to running.
		PlatformService.stopLoadingThread();
		
		currentScreen = SCREEN_RUNNING;
		
		idleSound.play();
	}
	
	private void createBox2dWorld() {
		box2dWorld = new World();
		box2dWorld.setGravity(new FXVector(0.0f, -150.0f));
		box2dWorld.setDampingRotationalFX(0.1f);
		box2dWorld.setPhysicsEventListener(this);
	}
	
	private void loadSounds() throws Exception {
		// -1 loops the sound indefinitely
		idleSound = new Sound(100, "/sounds/idle.wav", -1);
		runningSound = new Sound(100, "/sounds/running.wav", -1);
		// A count of 1 plays the sound once, unlike the looping engine sounds.
		explosionSound = new Sound(100, "/sounds/clear.wav", 1);
		clearSound = new Sound(100, "/sounds/clear.wav", 1);
	}
	
	/**
	 * The map origin starts at the clear flag's body position with y flipped. The map is then
	 * moved so the frame sits a fifth of the screen width from the left and halfway down. For
	 * example, on an 800 by 480 screen with the frame at (1000, -300), the target is (840, 60).
	 * bikePosition is reset so the first update's delta starts from here.
	 */
	private void setupMapPosition() {
		polygonMap.startX = ((UserData)clearFlagFixture.getUserData()).body.positionFX().xFX * 1.0f;
		polygonMap.startY = -((UserData)clearFlagFixture.getUserData()).body.positionFX().yFX * 1.0f;
		
		float playerPosX = bikeFrameBody.positionFX().xFX * 1.0f - GameManager.screenWidth/5;
		float playerPosY = -bikeFrameBody.positionFX().yFX * 1.0f - GameManager.screenHeight/2;
		
		polygonMap.MoveMap(playerPosX - polygonMap.startX, playerPosY - polygonMap.startY, 0.0f);
		
		bikePosition = bikeFrameBody.positionFX();
	}
	
	/**
	 * Clearing the name maps keeps the new map's entries from mixing with the old ones. Resetting
	 * the loading flags makes update run the full loadGame again, which also reloads sounds and
	 * bitmaps.
	 */
	public void loadNextLevel() {
		Debug.print("next level", Debug.INFO);
		currentLevel++;
		Box2DHelper.bodies.clear();
		Box2DHelper.joints.clear();
		Box2DHelper.fixtures.clear();
		
		currentScreen = SCREEN_LOADING;
		isLoadingStarted = false;
	}
	
	/**
	 * Rebuilds only the world and map for the same level, keeping the sounds, bitmaps, background
	 * and object manager already loaded.
	 */
	public void restartGame() throws Exception {
		Box2DHelper.bodies.clear();
		Box2DHelper.joints.clear();
		Box2DHelper.fixtures.clear();
		
		createBox2dWorld();
		polygonMap = new PolygonMap("/maps/map" + currentLevel + ".map", box2dWorld);
		loadBodiesReferences();
		setupMapPosition();
		
		idleSound.play();
		
		isDied = false;
		currentScreen = SCREEN_RUNNING;
	}
	
	/**
	 * Each reference is fetched by its name key; a name absent from the map yields null, which
	 * later physics calls would receive.
	 */
	private void loadBodiesReferences() {
		bikeFrameBody = (Body) Box2DHelper.bodies.get("/bike_java.json>frameBody");
		bikeRearWheelBody = (Body) Box2DHelper.bodies.get("/bike_java.json>rearWheelBody");
		bikeFrontWheelBody = (Body) Box2DHelper.bodies.get("/bike_java.json>frontWheelBody");
		
		bikeFrameFixture = (Shape) Box2DHelper.fixtures.get("/bike_java.json>frameBody>frameFixture");
		
		clearFlagBody = (Body) Box2DHelper.bodies.get(">clear");
		clearFlagFixture = (Shape) Box2DHelper.fixtures.get(">clear>clear");
		
		revJointFrontWheel = (Joint)Box2DHelper.joints.get("/bike_java.json>revJointFrontWheel");
		revJointRearWheel = (Joint)Box2DHelper.joints.get("/bike_java.json>revJointRearWheel");
		groundBody = (Body) Box2DHelper.bodies.get(">ground");
		
		// Registers body events on the frame and the clear flag so eventTriggered receives their
		// contacts.
		Event event = Event.createBodyEvent(bikeFrameBody, null, 4, 1, 1, 1, 1);
		box2dWorld.addEvent(event);
		
		event = Event.createBodyEvent(clearFlagBody, null, 4, 1, 1, 1, 1);
		box2dWorld.addEvent(event);
	}
	
	public void paint2D_before(Graphics g) {
		if(currentScreen == SCREEN_RUNNING) {
			background.paint(g);
		}
	}
	
	/**
	 * Draw order per frame: the background, then the world's 3D pass, then its 2D pass and the
	 * game objects on top.
	 */
	public void paint3D_before(Graphics3D g) {
		
		if(currentScreen == SCREEN_RUNNING) {
			Box2DHelper.drawWorld(null, g, box2dWorld, polygonMap.startX, polygonMap.startY, GameManager.screenWidth, GameManager.screenHeight, false, false, true);
		}
	}
	
	public void paint2D_after(Graphics g) {
		if(currentScreen == SCREEN_RUNNING) {
			Box2DHelper.drawWorld(g, null, box2dWorld, polygonMap.startX, polygonMap.startY, GameManager.screenWidth, GameManager.screenHeight, true, true, false);
			gameObjectManager.paintObjects(g);
		}
	}
	
	public void paint3D_after(Graphics3D g) {
		
	}

	public void handleSwipe(int direction) {
		
	}
}
