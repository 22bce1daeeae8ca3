/*
 * Runs one round of a bow-and-arrow target game as a single view. A fixed 33 ms clock advances on
 * each update. The current screen (waiting, gameplay, hit, paused, level clear, game over or
 * congratulation) is kept in currentScreen, and update, the input handlers and the paint passes
 * all branch on it. A shot runs in order: a press or direction key sets holdTime and readies the
 * bow; a release or the hold limit calls fireArrow, which stamps arrowAirTime; once the flight
 * time passes, getTargetHitPoint scores the aim plus drag plus wind, and the view moves to the hit
 * screen, game over, or back to waiting. Each screen's bitmaps come from BitmapCacher when the
 * screen is entered and are released when it is left, and restart or next level builds a new view
 * that reads its settings from LevelInfo.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObjectManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class GameplayView extends GameView3D {

    /**
     * bg is the normal background, drawn under every screen except the hit screen. bgZoomed
     * replaces it on the hit screen and is null outside it.
     */
    Bitmap bg, bgZoomed;
    /**
     * target is the large target image, used for the hit-screen bounds and drawing. arrowScaleable
     * is drawn in the 3D passes while an arrow flies, and arrow is the image shown stuck in the
     * target on the hit screen.
     */
    Bitmap target, arrowScaleable, windDirection, scoreBar, arrow;
    /**
     * Centre points that the HUD images are drawn around, set in loadGamePlayScreen.
     */
    Point scoreBarPoint, windDirectionPoint;
    public GameObjectManager gameObjectManager;
    /**
     * Where the current touch draw began. (-1,-1) means no touch draw is in progress, and
     * pointerDragged does nothing until a press sets it.
     */
    public Point touchPoint;
    Point arrowPosition, targetPosition, hitScreenTargetPoint, arrowStartPoint, wind;
    GameFont gameFont;
    /**
     * Static game clock in simulated milliseconds. It is never reset here, so it keeps counting
     * across views, and every delay below is measured against it.
     */
    public static long time;    //Time in Game
    /**
     * Clock value at launch, or -1 while no arrow is in flight. It stays set after the hit is
     * scored, until resetGame clears it.
     */
    public static long arrowAirTime;  //Time at which the arrow was fired
    /**
     * Clock value when the current draw began, or -1 when the bow is not being drawn.
     */
    public long holdTime;  //When the user presses the screen
    /**
     * Clock value of the last screen change. Each input handler ignores input until
     * TIME_POINTER_PRESS_DELAY has passed since then, so a tap that changes screens is not read
     * again by the new one.
     */
    long pointerPressDelay;
    String colorString;
    /**
     * Colour of the time bar. It starts green and is moved toward red by setTimeBarColor while the
     * bow is held.
     */
    int R, G, B;
    /**
     * True from fireArrow until getTargetHitPoint scores the shot. While true, a new draw cannot
     * start.
     */
    public static boolean arrowFired;
    public static boolean isPaused;
    /**
     * Set by the pause screen's restart button and acted on in update, which then rebuilds the
     * view.
     */
    public boolean restartButtonPressed;
    /**
     * The target bounds are screen coordinates of the large target on the hit screen.
     * targetDistance over arrowVelocity (10 / 8 = 1.25) scales wind into drift. timeBarMultiplier
     * is the fraction of the time bar still shown, and arrowScaleX/Y are the current draw scale of
     * the flying arrow.
     */
    float targetLeft, targetRight, targetTop, targetBottom, arrowVelocity, targetDistance, timeBarMultiplier, arrowScaleX, arrowScaleY;
    /**
     * The flying arrow's scale is pulled toward arrowFinalScale by Utility.lerp at arrowScaleSpeed
     * once per gameplay update.
     */
    float  arrowFinalScale = 0.01f, arrowScaleSpeed = 0.2f;
    // currentScreen holds one of the Constants.SCREEN_* states
    int currentScreen, totalPointsEarned,
            pointsEarned, totalPointsToClearLevel, lastTargetArrowIndex;
    /**
     * Arrow count at the start of a view. numberOfArrows is static, is lowered by each shot and is
     * raised by the bonus hits in getTargetHitPoint.
     */
    public static int MAX_ARROWS = 10, numberOfArrows;
    Bitmap pauseButton;
    Point pauseButtonPoint, hudScorePoint, hudNoOfArrowsPoint;
    Bitmap resumeButton;
    Point resumeButtonPoint;
    Bitmap restartButton;
    Point restartButtonPointPausedScreen;
    Bitmap quitButton;
    Point quitButtonPointPausedScreen;
    Bitmap pausedText;
    Point pausedTextPoint;
    Bitmap pausedBase;
    Point pausedBasePoint;
    Bitmap nextButton;
    Point nextButtonPointLevelClear;
    Bitmap levelClearBase;
    Point levelClearBasePoint;
    Point restartButtonPointLevelClear;
    Point quitButtonPointLevelClear;
    Point restartButtonPointGameOverScreen;
    Point quitButtonPointGameOverScreen;
    Bitmap gameOverbase;
    Point gameOverbasePoint;
    Bitmap playAgain;
    Point playAgainPoint;
    Bitmap playerNameButton;
    Point playerNamePoint;
    Bitmap showRank;
    Point showRankPoint;
    Bitmap faceBook;
    Point faceBookPoint;
    Point quitButtonPointEndlessModeGameOver;
    Point gameOverBaseEndlessModePoint;
    Bitmap congratulation;
    Point congratulationPoint;
    Bitmap playFreeMode;
    Point playFreeModePoint;
    Point quitPointCongratulationScreen;
    ArrayList previousTargetPoints;
    /**
     * Static direction flags, cleared on every pointer release.
     */
    public static boolean upKeyPressed, downKeyPressed, leftKeyPressed, rightkeyPressed;
    /**
     * Held-key flags set in keyPressed and cleared in keyReleased. updateGamePlayScreen reads them
     * each frame to move the aim until the arrow is fired.
     */
    boolean isRightKeyPressed, isLeftKeyPressed, isUpkeyPressed, isDownKeyPressed;
    /**
     * Set by the endless game-over name button. The name prompt then runs from the next update
     * rather than inside the touch handler.
     */
    private boolean setPlayerNameFlag;
    /**
     * Range for the whole part of the wind in setWind. When maxWind is 0 or less, the wind is left
     * unchanged.
     */
    int maxWind, minWind;
    Point totalPointsEarnedPoint, highScorePoint;

    /**
     * Builds the view for the level that LevelInfo currently holds. The order matters: bitmaps are
     * loaded before bg, gameFont and target are read from the cacher.
     */
    public GameplayView() {
        ID = Constants.VIEW_ID_GAMEPLAY_VIEW;
        currentScreen = Constants.SCREEN_WAITING;
        Debug.print( "mode..." + Game.endlessMode );
        targetDistance = 10;
        arrowVelocity = 8;
        totalPointsToClearLevel = LevelInfo.pointsRequiredToClearLevel;
        maxWind = LevelInfo.maxWind;
        minWind = LevelInfo.minWind;
        // The hold limit comes from the level. Endless mode replaces it with 10000 and uses a wind
        // range of 2 to 6 instead of the level's.
        Constants.TIME_MAXIMUM_HOLD = LevelInfo.maxHoldTime;
        if ( Game.endlessMode ) {
            Constants.TIME_MAXIMUM_HOLD = 10000;
            maxWind = 6;
            minWind = 2;
        }
        BitmapCacher.loadBitmaps();
        gameObjectManager = new GameObjectManager();
        bg = BitmapCacher.backGround;
        gameFont = BitmapCacher.gameFont;
        touchPoint = new Point( -1, -1 );
        holdTime = -1;
        colorString = "00FF00";
        R = 0; G = 255; B = 0;
        // The target sits at the screen centre. Its bounds below are taken from the large target
        // image while that image is still assigned.
        targetPosition = new Point( GameManager.screenWidth / 2, GameManager.screenHeight / 2 );
        arrowPosition = new Point();
        hitScreenTargetPoint = new Point();
        wind = new Point( 0, 0 );
        numberOfArrows = MAX_ARROWS;
        totalPointsEarned = 0;
        pointsEarned = 0;
        arrowAirTime = -1;
        // Starts the input delay at creation, so a tap that opened this view is not read as a
        // shot.
        pointerPressDelay = time;
        timeBarMultiplier = 1;
        target = BitmapCacher.bigTarget;
        targetLeft = ( targetPosition.X - target.getWidth() / 2 );
        targetRight = ( targetPosition.X + target.getWidth() / 2 );
        targetTop = ( targetPosition.Y - target.getHeight() / 2 );
        // The bottom bound is taken at 0.651 of the image height rather than its full height. For
        // a 200 px high image that starts at top 100, the bottom is 230.2.
        targetBottom = ( targetTop + target.getHeight() * .651f );
        // Releases the hit-screen images, which also sets target back to null after its bounds are
        // taken. loadHitScreen assigns it again when a hit is shown.
        unloadHitScreen();
        arrowFired = false;
        try {
            // Any exception from the 3D setup is dropped, and the view continues to build.
            GameManager.setUpM3G();
        } catch ( Exception e ) {
        }
        arrowScaleable = BitmapCacher.arrowScaleable;
        arrowScaleX = 1; arrowScaleY = 1;
        setWind();
        // Loads the HUD images and places their positions for the gameplay screen.
        loadGamePlayScreen();       //loads images of Hud- Time Bar etc.
        previousTargetPoints = new ArrayList();
        lastTargetArrowIndex = -1;
        SoundManager.loadSounds();
        Debug.print( "Max hold time" + Constants.TIME_MAXIMUM_HOLD );
    }

    @Override
    public void update() {
        // The clock advances once per update on every screen, including while paused.
        updateTime();
        switch ( currentScreen ) {
            case Constants.SCREEN_GAMEPLAY:
                updateGamePlayScreen();
                break;
            case Constants.SCREEN_HIT:
                updateHitScreen();
                break;
            case Constants.SCREEN_GAMEOVER:
            {
                // Runs the name prompt once per button press, because the flag is cleared before
                // the prompt opens.
                if ( setPlayerNameFlag ) {
                    setPlayerNameFlag = false;
                    setPlayerName();
                }
                break;
            }
            case Constants.SCREEN_PAUSED:
                if ( restartButtonPressed ) {
                    restartGame();
                }
                break;
        }
        // The menu selector is updated every frame, whatever screen is showing.
        Selector.update();
    }

    /**
     * Asks the user for a name, then stores it. No input gives "Player", and a longer entry keeps
     * its first 9 characters, so "ABCDEFGHIJK" is saved as "ABCDEFGHI".
     */
    private void setPlayerName() {
        Game.playerName = PlatformService.getUserInput( "Please Enter the name" );
        if ( Game.playerName == null ) {
            Game.playerName = "Player";
        } else if ( Game.playerName.length() > 9 ) {
            Game.playerName = Game.playerName.substring( 0, 9 );
        }
        StorageHandler.savePlayerName( Game.playerName );
    }

    /**
     * While the hit screen is shown and not paused, advances the game objects. This keeps the
     * floating hit messages from updateGamePlayScreen moving.
     */
    public void updateHitScreen() {
        if ( isPaused ) {
            return;
        }
        gameObjectManager.updateObjects();
        if ( totalPointsToClearLevel < totalPointsEarned ) {
        }
    }

    /**
     * Runs one gameplay frame. It can auto-fire a held shot, recolour the time bar, score a shot
     * whose flight time has passed and switch screens, shrink the flying arrow, and move the aim
     * from held keys.
     */
    public void updateGamePlayScreen() {
        if ( isPaused ) { //static flag pauses when pause screen is active
            return;
        }
        gameObjectManager.updateObjects();
        // The hold limit fires the arrow even if the press is still held.
        if ( holdTime > 0 && time - holdTime > Constants.TIME_MAXIMUM_HOLD ) {
            fireArrow();
        }
        // The bar only changes colour while the bow is drawn and no arrow is out.
        if ( holdTime > 0 && !arrowFired ) {
            setTimeBarColor();
        }
        // Scores the shot once the flight time passes. getTargetHitPoint clears arrowFired, so
        // this runs only once per shot.
        if ( arrowFired && time - arrowAirTime > Constants.TIME_MAXIMUM_ARROW_AIR && arrowAirTime > 0 ) {
            getTargetHitPoint();
        }
        // This uses the same time test without arrowFired, so it runs in the same frame as the
        // scoring and picks the next screen from pointsEarned.
        if ( arrowAirTime > 0 && time - arrowAirTime > Constants.TIME_MAXIMUM_ARROW_AIR ) {
            Debug.print( "changing screen" );
            // Game over needs a miss on this shot, no arrows left, and either the level not
            // cleared or endless mode. A miss with arrows left falls through to resetGame.
            if ( pointsEarned < 1 && numberOfArrows <= 0 && ( totalPointsEarned < totalPointsToClearLevel || Game.endlessMode ) ) {
                Debug.print( "changed to gameOver" );
                pointerPressDelay = time;
                unloadGamePlayScreen();
                if ( Game.endlessMode ) {
                    loadGameOverScreenEndlessMode();
                    if ( totalPointsEarned > Game.highScore ) {
                        setHighScore();
                    }
                } else {
                    loadGameOverScreenArcadeMode();
                }
                currentScreen = Constants.SCREEN_GAMEOVER;
            } else if ( pointsEarned >= 1 ) {
                currentScreen = Constants.SCREEN_HIT;
                unloadGamePlayViewBackground();
                loadHitScreen();   //loads big target too
                pointerPressDelay = time;
                if ( Game.endlessMode ) {
                    // The message floats up from the screen centre for 1500 ms. Endless mode shows
                    // the points, for example "+5", and arcade mode shows "HIT".
                    GameObjectManager.msgQueue.addMessage( "+" + pointsEarned, 1500, new Point( GameManager.screenWidth / 2, GameManager.screenHeight / 2 ), new Point( 0, -1000 ) );
                } else {
                    GameObjectManager.msgQueue.addMessage( "HIT", 1500, new Point( GameManager.screenWidth / 2, GameManager.screenHeight / 2 ), new Point( 0, -1000 ) );
                }
                // These texts only announce the extra arrows. The arrows themselves were already
                // added in getTargetHitPoint.
                if ( pointsEarned == Constants.TARGET_POINT_ARRAY[Constants.TARGET_POINT_ARRAY.length - 1] ) {
                    GameObjectManager.msgQueue.addMessage( "+1 ARROW", 1500, new Point( GameManager.screenWidth / 2, GameManager.screenHeight * .6f ), new Point( 0, -1000 ) );
                }
                if ( pointsEarned == Constants.BULLESEYE_POINT ) {
                    GameObjectManager.msgQueue.addMessage( "+2 ARROW", 1500, new Point( GameManager.screenWidth / 2, GameManager.screenHeight * .6f ), new Point( 0, -1000 ) );
                }
                // Cleared so that later checks, such as the game-over test on the hit screen, do
                // not see this shot's points.
                pointsEarned = 0;
                SoundManager.play( Constants.SOUND_ARROW_HIT );
            } else {
                resetGame();
            }
        }
        // While an arrow is in flight, each frame shrinks it toward arrowFinalScale. The 3D paint
        // passes switch between them at a scale of 0.3.
        if ( arrowAirTime > -1 ) {
            arrowScaleX = Utility.lerp( arrowScaleX, arrowFinalScale, arrowScaleSpeed );
            arrowScaleY = Utility.lerp( arrowScaleY, arrowFinalScale, arrowScaleSpeed );
        }
        // The aim only moves before launch. Right wins over left and down wins over up when both
        // are held.
        if ( arrowAirTime < 0 ) {
            if ( isRightKeyPressed ) {
                gameObjectManager.player.movementInKeyPress( "right" );
            } else if ( isLeftKeyPressed ) {
                gameObjectManager.player.movementInKeyPress( "left" );
            }
            if ( isDownKeyPressed ) {
                gameObjectManager.player.movementInKeyPress( "down" );
            } else if ( isUpkeyPressed ) {
                gameObjectManager.player.movementInKeyPress( "up" );
            }
        }
    }

    /**
     * Steps the clock by 33 per update, so limits count updates and not wall time. For example, a
     * 1000 hold limit is passed on the 31st update after the press (1023).
     */
    private void updateTime() {
        time += 33;
    }

    /**
     * Shrinks the time bar by held time over the hold limit. It also raises R by 2 per frame until
     * it reaches 255, then lowers G by 2 per frame to 0, which moves the colour from green through
     * yellow to red. R reaches the cap after 128 frames (256 is clamped to 255).
     */
    public void setTimeBarColor() {
        timeBarMultiplier = 1 - ( ( ( time - holdTime ) / Constants.TIME_MAXIMUM_HOLD ) );
        if ( R < 255 ) {
            R += 2;
        } else {
            G -= 2;
        }
        if ( G < 0 ) {
            G = 0;
        }
        if ( R > 255 ) {
            R = 255;
        }
    }

    @Override
    public void paint( Graphics g, float extrapolationFactor ) {
        if ( currentScreen != Constants.SCREEN_GAMEPLAY && currentScreen != Constants.SCREEN_HIT && currentScreen != Constants.SCREEN_WAITING ) {
            Selector.paint( g );
        }
    }

    /**
     * Shows a prompt to start the shot. It differs for touch and key devices, and its placement is
     * measured with gameFont but drawn in Game.commonFont.
     */
    public void paintWaitScreen( Graphics g ) {
        Bitmap.drawBitmap( g, bg, 0, 0 );
        if ( PlatformService.isTouchSupported() ) {
            Game.commonFont.drawString( "Touch To Continue", g, (int) ( GameManager.screenWidth * .45f - gameFont.stringWidth( "Touch To Continue" ) / 2 ), GameManager.screenHeight / 3 - gameFont.stringHeight() / 2 );
        } else {
            Game.commonFont.drawString( "Press Any Key", g, GameManager.screenWidth / 2 - gameFont.stringWidth( "Press Any Key" ) / 2, GameManager.screenHeight / 4 - gameFont.stringHeight() / 2 );
            Game.commonFont.drawString( "To Continue", g, GameManager.screenWidth / 2 - gameFont.stringWidth( "To Continue" ) / 2, (int) ( GameManager.screenHeight * .3f - gameFont.stringHeight() / 2 ) );
        }
    }
    /**
     * Fractions of the arrow image's width and height. The arrow is shifted back by them so that
     * arrowPosition falls that far into the image.
     */
    float y = .07f,x = .02f;

    /**
     * Draws in layers: the zoomed background, the centred target, the arrow at the scored point,
     * and then the game objects, such as messages, on top.
     */
    public void paintHitScreen( Graphics g ) {
        Bitmap.drawBitmap( g, bgZoomed, 0, 0 );
        Bitmap.drawBitmap( g, target, (int) ( targetPosition.X - target.getWidth() / 2 ), (int) ( targetPosition.Y - target.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, arrow, roundOff( arrowPosition.X - arrow.getWidth() * ( x ) ), roundOff( arrowPosition.Y - arrow.getHeight() *( y ) ) );
        gameObjectManager.paintObjects( g );
    }

    /**
     * Before a draw starts, the bar is full and green. During a draw, its width is scaled by
     * timeBarMultiplier and it is drawn in the current R, G, B. Its origin is a fixed fraction of
     * the score bar image's size.
     */
    public void animateTimeBar( Graphics g ) {
        if ( holdTime < 0 && !arrowFired ) {
            Bitmap.fillColor( g, (int) ( scoreBar.getWidth() * .2089f ), (int) ( scoreBar.getHeight() * .64f ), (int) ( GameManager.screenWidth * .542f ), (int) ( GameManager.screenHeight * .02f ), 0, 255, 0 );
        } else {
            Bitmap.fillColor( g, (int) ( scoreBar.getWidth() * .2089f ), (int) ( scoreBar.getHeight() * .64f ), (int) ( GameManager.screenWidth * .542f * timeBarMultiplier ), (int) ( GameManager.screenHeight * .02f ), R, G, B );
            return;
        }
    }

    @Override
    public void keyPressed( int keyID ) {
        if ( time - pointerPressDelay > Constants.TIME_POINTER_PRESS_DELAY ) {
            switch ( currentScreen ) {
                case Constants.SCREEN_GAMEPLAY:

                    if ( keyID == Constants.RIGHTSOFT_KEY ) {
                        onBackKey();
                    }

                    // Key 5 or the middle soft key acts as a press at (0,0). That starts a draw
                    // unless the pause button, centred near the top right, covers that corner.
                    if ( keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY ) {
                        pointerPressed( keyID, 0, 0 );
                    }
                    // Direction keys start the draw, unless an arrow is in the air, and move the aim
                    if ( keyID == Constants.RIGHTKEY || keyID == Constants.KEYNUM_6 ) {
                        if ( holdTime < 0 && !arrowFired ) {
                            holdTime = time;
                            GameObjectManager.player.currentState = Constants.BOW_FIRE_READY_STATE;
                        }
                        isRightKeyPressed = true;
                    }
                    if ( keyID == Constants.UPKEY || keyID == Constants.KEYNUM_2 ) {
                        if ( holdTime < 0 && !arrowFired ) {
                            holdTime = time;
                            GameObjectManager.player.currentState = Constants.BOW_FIRE_READY_STATE;
                        }
                        isUpkeyPressed = true;
                    }

                    if ( keyID == Constants.LEFTKEY || keyID == Constants.KEYNUM_4 ) {
                        if ( holdTime < 0 && !arrowFired ) {
                            holdTime = time;
                            GameObjectManager.player.currentState = Constants.BOW_FIRE_READY_STATE;
                        }
                        isLeftKeyPressed = true;
                    }

                    if ( keyID == Constants.DOWNKEY || keyID == Constants.KEYNUM_8 ) {
                        if ( holdTime < 0 && !arrowFired ) {
                            holdTime = time;
                            GameObjectManager.player.currentState = Constants.BOW_FIRE_READY_STATE;
                        }
                        isDownKeyPressed = true;
                    }

                    return;
                case Constants.SCREEN_HIT:
                    // Sends the key as a tap at the selector's position. On these screens the tap
                    // handlers do nothing, and the release decides what happens next.
                    if ( Selector.position != null ) {
                        pointerPressed( keyID, (int) ( Selector.position.X ), (int) ( Selector.position.Y ) );
                    }
                    return;
                case Constants.SCREEN_WAITING:
                    if ( Selector.position != null ) {
                        pointerPressed( keyID, (int) ( Selector.position.X ), (int) ( Selector.position.Y ) );
                    }
                    return;

                // The back soft key resumes from pause. Any key then also goes to the selector
                // below, since this case breaks instead of returning.
                case Constants.SCREEN_PAUSED:
                    if ( keyID == Constants.RIGHTSOFT_KEY ) {
                        onBackKey();
                    }
                    break;
            }
            Selector.keyPressed( keyID );
            // Key 5 or the middle soft key taps whichever button the selector is on.
            if ( ( keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY ) && Selector.position != null ) {
                pointerPressed( keyID, (int) ( Selector.position.X ), (int) ( Selector.position.Y ) );
            }
        }
    }
    /**
     * Pixel offset of the flying arrow image from the aim point. It is multiplied by the arrow's
     * current scale, so the offset shrinks as the arrow does.
     */
    int arrowFiredXOffset = 14, arrowFiredYOffset = 8;

    @Override
    public void keyReleased( int keyID ) {
        if ( time - pointerPressDelay > Constants.TIME_POINTER_PRESS_DELAY ) {
            switch ( currentScreen ) {
                case Constants.SCREEN_HIT:
                    // Arcade mode with enough hits goes to level clear, or to the congratulation
                    // screen after the last level. This test and the game-over test cannot both be
                    // true, so checking them in the other order, as pointerReleased does, reaches
                    // the same screen.
                    if ( totalPointsToClearLevel <= totalPointsEarned && !Game.endlessMode ) {
                        if ( LevelInfo.currentLevelID < LevelInfo.NO_OF_LEVELS ) {
                            unloadHitScreen();
                            loadGamePlayViewBackground();
                            loadLevelClearScreen();
                            pointerPressDelay = time;
                            currentScreen = Constants.SCREEN_LEVEL_CLEAR;
                            // Stores the level progress through LevelInfo with the argument 4,
                            // before the next button bumps currentLevelID.
                            LevelInfo.changeAndStoreLevelData( 4 );
                        } else {
                            unloadHitScreen();
                            loadCongratulationScreen();
                            loadGamePlayViewBackground();
                            pointerPressDelay = time;
                            currentScreen = Constants.SCREEN_CONGRATULATION;
                        }
                    } else if ( numberOfArrows <= 0 && ( totalPointsEarned < totalPointsToClearLevel || Game.endlessMode ) ) {
                        Debug.print( "changed to gameOver" );
                        pointerPressDelay = time;
                        unloadGamePlayScreen();
                        if ( Game.endlessMode ) {
                            loadGamePlayViewBackground();
                            loadGameOverScreenEndlessMode();
                            if ( totalPointsEarned > Game.highScore ) {
                                setHighScore();
                            }
                        } else {
                            loadGamePlayViewBackground();
                            loadGameOverScreenArcadeMode();
                        }
                        currentScreen = Constants.SCREEN_GAMEOVER;
                    } else {

                        // The shot scored, arrows remain and the level is not cleared, so the next
                        // shot begins from the waiting screen.
                        resetGame();
                    }

                    break;
                case Constants.SCREEN_WAITING:
                    currentScreen = Constants.SCREEN_GAMEPLAY;
                    arrowFired = false;
                    break;
                case Constants.SCREEN_GAMEPLAY:

                    // Releasing key 5 or the middle soft key works like lifting the finger, and
                    // fires if the bow is drawn.
                    if ( keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY ) {
                        pointerReleased( 0, 0, 0 );
                    }
                    if ( keyID == Constants.RIGHTKEY || keyID == Constants.KEYNUM_6 ) {
                        isRightKeyPressed = false;
                    }
                    if ( keyID == Constants.UPKEY || keyID == Constants.KEYNUM_2 ) {
                        isUpkeyPressed = false;
                    }
                    if ( keyID == Constants.LEFTKEY || keyID == Constants.KEYNUM_4 ) {
                        isLeftKeyPressed = false;
                    }
                    if ( keyID == Constants.DOWNKEY || keyID == Constants.KEYNUM_8 ) {
                        isDownKeyPressed = false;
                    }
                    break;
                default:
                    Selector.keyReleased( keyID );
                    if ( ( keyID == Constants.KEYNUM_5 || keyID == Constants.MIDDLESOFT_KEY ) && Selector.position != null ) {
                        pointerReleased( keyID, (int) ( Selector.position.X ), (int) ( Selector.position.Y ) );
                    }
                    break;
            }
        }
    }

    @Override
    public void keyRepeated( int keyID ) {
    }

    @Override
    public void pointerPressed( int pointerID, int x, int y ) {
        if ( time - pointerPressDelay > Constants.TIME_POINTER_PRESS_DELAY ) {
            switch ( currentScreen ) {
                case Constants.SCREEN_GAMEPLAY:
                    gamePlayScreenPointerPressed( x, y );
                    break;
                case Constants.SCREEN_HIT:
                    hitScreenPointerPressed( x, y );
                    break;
                case Constants.SCREEN_WAITING:
                    waitScreenPointerPressed( x, y );
                    break;
                case Constants.SCREEN_PAUSED:
                    pauseScreenPointerPressed( x, y );
                    break;
                case Constants.SCREEN_LEVEL_CLEAR:
                    levelClearScreenPointerPressed( x, y );
                    break;
                case Constants.SCREEN_GAMEOVER:
                    if ( !Game.endlessMode ) {
                        gameOverScreenPointerPressedArcadeMode( x, y );
                    } else {
                        gameOverScreenPointerPressedEndlessMode( x, y );
                    }
                    break;
                case Constants.SCREEN_CONGRATULATION:
                    congratulationScreenPointerPressed( x, y );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Play Free Mode sets endlessMode before the new gameplay view is built, so its constructor
     * applies the endless hold limit and wind range.
     */
    public void congratulationScreenPointerPressed( int x, int y ) {
        if ( isButtonPressed( quitButton, quitPointCongratulationScreen, x, y ) ) {
            Game.changeView( Constants.VIEW_ID_MENU );
        } else if ( isButtonPressed( playFreeMode, playFreeModePoint, x, y ) ) {
            Game.endlessMode = true;
            Game.changeView( Constants.VIEW_ID_GAMEPLAY_VIEW );
            Debug.print( "Play Free Mode" );
        }
    }

    /**
     * Quit returns to the menu. Restart builds a new gameplay view for the same level.
     */
    public void gameOverScreenPointerPressedArcadeMode( int x, int y ) {
        if ( isButtonPressed( quitButton, quitButtonPointGameOverScreen, x, y ) ) {
            Game.changeView( Constants.VIEW_ID_MENU );
            Debug.print( "Quit" );
        } else if ( isButtonPressed( restartButton, restartButtonPointGameOverScreen, x, y ) ) {
            restartGame();
        }
    }

    /**
     * The buttons are tested in this order, and the first one that contains the tap wins. The name
     * button only sets a flag, and the prompt opens on the next update.
     */
    public void gameOverScreenPointerPressedEndlessMode( int x, int y ) {
        Debug.print( "Endless Mode Pointer Pressed" );
        if ( isButtonPressed( playerNameButton, playerNamePoint, x, y ) ) {
            setPlayerNameFlag = true;
        } else if ( isButtonPressed( faceBook, faceBookPoint, x, y ) ) {
            // Opens a fixed web page through the platform service.
            PlatformService.openURL( "http://www.facebook.com/SampleGameStudio" );
        } else if ( isButtonPressed( showRank, showRankPoint, x, y ) ) {
            Game.changeView( Constants.SCORE_VIEW_ID );
        } else if ( isButtonPressed( quitButton, quitButtonPointEndlessModeGameOver, x, y ) ) {
            Game.changeView( Constants.VIEW_ID_MENU );
        } else if ( isButtonPressed( playAgain, playAgainPoint, x, y ) ) {
            restartGame();
        }
    }

    public void levelClearScreenPointerPressed( int x, int y ) {
        if ( isButtonPressed( nextButton, nextButtonPointLevelClear, x, y ) ) {
            // The next level's number and settings are set before the new view is built, because
            // the constructor reads them from LevelInfo.
            LevelInfo.currentLevelID++;
            LevelInfo.setLevelInfo( LevelInfo.currentLevelID );
            Game.changeView( Constants.VIEW_ID_GAMEPLAY_VIEW );
            Debug.print( "Next" );
        } else if ( isButtonPressed( restartButton, restartButtonPointLevelClear, x, y ) ) {
            restartGame();
        } else if ( isButtonPressed( quitButton, quitButtonPointLevelClear, x, y ) ) {
            Game.changeView( Constants.VIEW_ID_MENU );
            Debug.print( "Quit" );
        }
    }

    /**
     * Nothing happens on a press on the waiting screen, because the release starts play.
     */
    public void waitScreenPointerPressed( int x, int y ) {
    }

    /**
     * Nothing happens on a press on the hit screen, because the release moves on.
     */
    public void hitScreenPointerPressed( int x, int y ) {
    }

    /**
     * Restart only raises a flag, and update rebuilds the view on its next paused frame.
     */
    private void pauseScreenPointerPressed( int x, int y ) {
        if ( isButtonPressed( resumeButton, resumeButtonPoint, x, y ) ) {
            resumeGame();
        } else if ( isButtonPressed( restartButton, restartButtonPointPausedScreen, x, y ) ) {
            restartButtonPressed = true;
            Debug.print( "Restart" );
        } else if ( isButtonPressed( quitButton, quitButtonPointPausedScreen, x, y ) ) {
            Game.changeView( Constants.VIEW_ID_MENU );
            Debug.print( "Quit" );
        }
    }

    /**
     * The pause button takes priority. Otherwise a draw starts only when no touch draw is in
     * progress and no arrow is flying, and the touch point becomes the origin that pointerDragged
     * measures from.
     */
    public void gamePlayScreenPointerPressed( int x, int y ) {
        if ( isButtonPressed( pauseButton, pauseButtonPoint, x, y ) ) {
            pauseGame();
        } else if ( touchPoint.X < 0 && touchPoint.Y < 0 && !arrowFired ) {
            touchPoint.X = x; touchPoint.Y = y;
            holdTime = time;
            GameObjectManager.player.currentState = Constants.BOW_FIRE_READY_STATE;
        }
    }

    @Override
    public void pointerReleased( int pointerID, int x, int y ) {
        downKeyPressed = false;
        upKeyPressed = false;
        rightkeyPressed = false;
        leftKeyPressed = false;
        if ( time - pointerPressDelay > Constants.TIME_POINTER_PRESS_DELAY ) {
            if ( currentScreen == Constants.SCREEN_GAMEPLAY ) {
                // BOW_FIRE_READY_STATE means the bow is being drawn, so releasing it fires the
                // arrow. In any other state the release only cancels the aim and its drag velocity.
                if ( gameObjectManager.player.currentState == Constants.BOW_FIRE_READY_STATE ) {
                    fireArrow();
                } else if ( !arrowFired ) {
                    gameObjectManager.player.currentState = Constants.BOW_IDLE_STATE;
                    gameObjectManager.player.velocity.X = 0;
                    gameObjectManager.player.velocity.Y = 0;
                    touchPoint.X = -1; touchPoint.Y = -1;
                    holdTime = -1;
                }
            } else if ( currentScreen == Constants.SCREEN_HIT ) {

                // On the hit screen, game over is checked first: out of arrows and either short of
                // the level target or in endless mode. The high score is saved only when it is
                // beaten.
                if ( numberOfArrows <= 0 && ( totalPointsEarned < totalPointsToClearLevel || Game.endlessMode ) ) {
                    Debug.print( "changed to gameOver" );
                    pointerPressDelay = time;
                    unloadGamePlayScreen();
                    if ( Game.endlessMode ) {
                        loadGamePlayViewBackground();
                        loadGameOverScreenEndlessMode();
                        if ( totalPointsEarned > Game.highScore ) {
                            setHighScore();
                        }
                    } else {
                        loadGamePlayViewBackground();
                        loadGameOverScreenArcadeMode();
                    }
                    currentScreen = Constants.SCREEN_GAMEOVER;
                } else if ( totalPointsToClearLevel <= totalPointsEarned && !Game.endlessMode ) {
                    if ( LevelInfo.currentLevelID < LevelInfo.NO_OF_LEVELS ) {
                        unloadHitScreen();
                        loadGamePlayViewBackground();
                        loadLevelClearScreen();
                        pointerPressDelay = time;
                        currentScreen = Constants.SCREEN_LEVEL_CLEAR;
                        LevelInfo.changeAndStoreLevelData( 4 );
                    } else {
                        unloadHitScreen();
                        loadGamePlayViewBackground();
                        loadCongratulationScreen();
                        pointerPressDelay = time;
                        currentScreen = Constants.SCREEN_CONGRATULATION;
                    }
                } else {
                    resetGame();
                }
            } else if ( currentScreen == Constants.SCREEN_WAITING ) {
                currentScreen = Constants.SCREEN_GAMEPLAY;
                arrowFired = false;
            }
        }
    }

    /**
     * Readies the next shot, keeping score and arrows. It returns to the waiting screen, clears
     * the flight so no arrow is drawn, resets the bow and arrow scale, rolls a new wind and
     * refills the time bar. The delay restarts so the ending tap does not skip the waiting screen.
     */
    public void resetGame() {
        Debug.print( "Reset" );
        gameObjectManager.player.currentState = Constants.BOW_IDLE_STATE;
        arrowAirTime = -1;
        currentScreen = Constants.SCREEN_WAITING;
        unloadHitScreen();
        loadGamePlayViewBackground();
        pointerPressDelay = time;
        gameObjectManager.player.resetBowPosition();
        arrowScaleX = arrowScaleY = 1;
        setWind();
        resetColorsBar();
        pointsEarned = 0;
    }

    /**
     * Releases the drawn bow. It clears the touch origin and hold so no new draw is in progress,
     * and spends one arrow.
     */
    public void fireArrow() {
        SoundManager.play( Constants.SOUND_ARROW_RELEASE );
        gameObjectManager.player.currentState = Constants.BOW_RELEASE_STATE;
        gameObjectManager.player.velocity.X = 0;
        gameObjectManager.player.velocity.Y = 0;
        touchPoint.X = -1; touchPoint.Y = -1;
        holdTime = -1;
        numberOfArrows--;
        arrowFired = true;
        // Keeps the first launch time if the method is called again while an arrow is already in
        // flight, so the flight length is not restarted.
        if ( arrowAirTime < 0 ) {
            arrowAirTime = time;
        }
    }

    /**
     * Scores the shot. The hit point is the player's aim plus the drag velocity plus wind drift,
     * and the target converts that point to points. For a scoring shot, it also places the arrow
     * on the hit screen.
     */
    public void getTargetHitPoint() {
        Point hitPoint = new Point();
        arrowFired = false;
        hitPoint.X = gameObjectManager.player.target.X + gameObjectManager.player.velocity.X;
        hitPoint.Y = gameObjectManager.player.target.Y + gameObjectManager.player.velocity.Y;
        applyWindDeflection( hitPoint );
        pointsEarned = gameObjectManager.target.getPoints( hitPoint.X, hitPoint.Y );
        // Endless mode adds up the points. Arcade mode counts one per scoring shot whatever its
        // value, so a level needing 3 is cleared by any three hits.
        if ( Game.endlessMode ) {
            totalPointsEarned += pointsEarned;
        } else if ( pointsEarned > 0 ) {
            totalPointsEarned++;
        }
        // A bullseye gives two extra arrows and the TARGET_POINT_ARRAY[4] value gives one, added
        // before the next screen is chosen.
        if ( pointsEarned == Constants.BULLESEYE_POINT ) {
            numberOfArrows += 2;
        } else if ( pointsEarned == Constants.TARGET_POINT_ARRAY[4] ) {
            numberOfArrows++;
        }
        // The offset of the hit from the target object's top-left corner, which
        // getTransformedCoOrdinates maps onto the large hit-screen target.
        float dx = hitPoint.X - gameObjectManager.target.left;
        float dy = hitPoint.Y - gameObjectManager.target.top;
        if ( pointsEarned >= 1 ) {
            hitScreenTargetPoint = getTransformedCoOrdinates( dx, dy );
            arrowPosition = new Point( hitScreenTargetPoint.X, hitScreenTargetPoint.Y );
        }
    }

    /**
     * Moves the point by the wind times targetDistance / arrowVelocity (1.25). A wind of 3.4 moves
     * it 4.25 px. setWind only sets wind.X, and wind.Y starts at 0.
     */
    void applyWindDeflection( Point target ) {
        float defX = wind.X * ( targetDistance / arrowVelocity );
        float defY = wind.Y * ( targetDistance / arrowVelocity );
        target.X += defX;
        target.Y += defY;
        Debug.print( "defX = " + defX );
        Debug.print( "defY = " + defY );
    }
    Point touchPointXY = new Point();
    Point diffTouchAndDragXY = new Point();
    public static Point moveXY = new Point();
    public static Point movePercentage = new Point();

    @Override
    public void pointerDragged( int pointerID, int x, int y ) {
        if ( time - pointerPressDelay > Constants.TIME_POINTER_PRESS_DELAY && touchPoint.X > -1 && touchPoint.Y > -1 ) {
            gameObjectManager.player.setVelocity( x, y, (int) touchPoint.X, (int) touchPoint.Y );
        }
    }

    /**
     * A bullseye snaps to the middle of the big target's bounds. Any other hit scales its offset
     * by 3 and adds the big target's top-left corner. For example, an offset of (10, 6) with
     * targetLeft 50 and targetTop 40 gives (80, 58).
     */
    Point getTransformedCoOrdinates( float x, float y ) {
        Point newCoordinates = new Point();
        if ( pointsEarned == Constants.BULLESEYE_POINT ) {
            return new Point( targetLeft + ( Math.abs( targetLeft - targetRight ) / 2 ), targetTop + ( Math.abs( targetTop - targetBottom ) / 2 ) );
        } else {
            newCoordinates.X = x * 3;
            newCoordinates.Y = y * 3;
        }
        newCoordinates.X += targetLeft;
        newCoordinates.Y += targetTop;
        return newCoordinates;
    }

    @Override
    public void onBackKey() {
        // The congratulation screen leaves for the menu, gameplay pauses and the pause screen
        // resumes. The other screens keep their state.
        if ( currentScreen == Constants.SCREEN_CONGRATULATION ) {
            Game.changeView( Constants.VIEW_ID_MENU );
        }
        if ( currentScreen == Constants.SCREEN_GAMEPLAY ) {
            pauseGame();
        } else if ( currentScreen == Constants.SCREEN_PAUSED ) {
            resumeGame();
        }
    }

    @Override
    public void handleSwipe( int direction ) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Loads the hit-screen images and takes the zoomed background, arrow and big target from the
     * cacher.
     */
    void loadHitScreen() {
        BitmapCacher.loadHitScreen();
        arrow = BitmapCacher.arrow;
        bgZoomed = BitmapCacher.backGroundZoomed;
        target = BitmapCacher.bigTarget;
    }

    /**
     * Drops the hit-screen images, including target, so the hit-screen paint must not run until
     * loadHitScreen has run again.
     */
    void unloadHitScreen() {
        BitmapCacher.unloadHitScreen();
        arrow = null;
        target = null;
        bgZoomed = null;
    }

    void unloadGamePlayViewBackground() {
        bg = null;
        BitmapCacher.unloadGamePlayScreenBackground();
    }

    void loadGamePlayViewBackground() {
        BitmapCacher.loadGamePlayScreenBackground();
        bg = BitmapCacher.backGround;
    }

    /**
     * Puts the time bar back to full and green for the next draw.
     */
    void resetColorsBar() {
        R = 0; G = 255; B = 0;
        timeBarMultiplier = 1;
    }

    @Override
    public void paint2D_before( Graphics g ) {
        switch ( currentScreen ) {
            case Constants.SCREEN_GAMEPLAY:
                Bitmap.drawBitmap( g, bg, 0, 0 );
                paintGamePlayScreenBefore( g );
                break;
            default:
                break;
        }
    }

    @Override
    public void paint3D_before( Graphics3D g ) {
        if ( arrowAirTime > -1 && arrowScaleX < .3f ) {
            Bitmap.drawBitmap( g, arrowScaleable, GameObjectManager.player.target.X - ( arrowFiredXOffset * arrowScaleX ), GameObjectManager.player.target.Y - ( arrowFiredYOffset * arrowScaleY ), 1, arrowScaleX, arrowScaleY );
        }
    }

    @Override
    public void paint2D_after( Graphics g ) {
        switch ( currentScreen ) {
            case Constants.SCREEN_GAMEPLAY:
                paintGamePlayScreenAfter( g );
                break;
            case Constants.SCREEN_HIT:
                paintHitScreen( g );
                break;
            case Constants.SCREEN_WAITING:
                paintWaitScreen( g );
                break;
            case Constants.SCREEN_PAUSED:
                Bitmap.drawBitmap( g, bg, 0, 0 );
                paintPauseScreen( g );
                break;
            case Constants.SCREEN_GAMEOVER:
                Bitmap.drawBitmap( g, bg, 0, 0 );
                if ( !Game.endlessMode ) {
                    paintGameOverScreenArcadeMode( g );
                } else {
                    paintGameOverScreenEndlessMode( g );
                }
                break;
            case Constants.SCREEN_LEVEL_CLEAR:
                Bitmap.drawBitmap( g, bg, 0, 0 );
                paintLevelClearScreen( g );
                break;
            case Constants.SCREEN_CONGRATULATION:
                Bitmap.drawBitmap( g, bg, 0, 0 );
                paintCongratulationScreen( g );
                break;
            default:
                break;
        }
    }

    @Override
    public void paint3D_after( Graphics3D g ) {
        if ( arrowAirTime > -1 && arrowScaleX >= .3f ) {
            Bitmap.drawBitmap( g, arrowScaleable, GameObjectManager.player.target.X - ( arrowFiredXOffset * arrowScaleX ), GameObjectManager.player.target.Y - ( arrowFiredYOffset * arrowScaleY ), 1, arrowScaleX, arrowScaleY );
        }
    }

    public void paintLevelClearScreen( Graphics g ) {
        Bitmap.drawBitmap( g, bg, 0, 0 );
        Bitmap.drawBitmap( g, levelClearBase, (int) ( levelClearBasePoint.X - levelClearBase.getWidth() / 2 ), (int) ( levelClearBasePoint.Y - levelClearBase.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, nextButton, (int) ( nextButtonPointLevelClear.X - nextButton.getWidth() / 2 ), (int) ( nextButtonPointLevelClear.Y - nextButton.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, restartButton, (int) ( restartButtonPointLevelClear.X - restartButton.getWidth() / 2 ), (int) ( restartButtonPointLevelClear.Y - restartButton.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, quitButton, (int) ( quitButtonPointLevelClear.X - quitButton.getWidth() / 2 ), (int) ( quitButtonPointLevelClear.Y - quitButton.getHeight() / 2 ) );
    }

    public void paintGameOverScreenArcadeMode( Graphics g ) {
        Bitmap.drawBitmap( g, bg, 0, 0 );
        Bitmap.drawBitmap( g, gameOverbase, (int) ( gameOverbasePoint.X - gameOverbase.getWidth() / 2 ), (int) ( gameOverbasePoint.Y - gameOverbase.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, restartButton, (int) ( restartButtonPointGameOverScreen.X - restartButton.getWidth() / 2 ), (int) ( restartButtonPointGameOverScreen.Y - restartButton.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, quitButton, (int) ( quitButtonPointGameOverScreen.X - quitButton.getWidth() / 2 ), (int) ( quitButtonPointGameOverScreen.Y - quitButton.getHeight() / 2 ) );
    }

    /**
     * Draws the endless-mode result. The player's name is centred on the name button, and the
     * round's total and the stored high score are drawn at fixed points.
     */
    public void paintGameOverScreenEndlessMode( Graphics g ) {
        Bitmap.drawBitmap( g, bg, 0, 0 );
        Bitmap.drawBitmap( g, gameOverbase, (int) ( gameOverBaseEndlessModePoint.X - gameOverbase.getWidth() / 2 ), (int) ( gameOverBaseEndlessModePoint.Y - gameOverbase.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, playerNameButton, (int) ( playerNamePoint.X - playerNameButton.getWidth() / 2 ), (int) ( playerNamePoint.Y - playerNameButton.getHeight() / 2 ) );
        Game.commonFont.drawString( Game.playerName, g, (int) ( playerNamePoint.X ) - Game.commonFont.stringWidth( Game.playerName ) / 2, (int) ( playerNamePoint.Y - playerNameButton.getHeight() / 4 ) );
        Game.commonFont.drawString( totalPointsEarned + "", g, (int) ( totalPointsEarnedPoint.X ), (int) ( totalPointsEarnedPoint.Y ) );
        Game.commonFont.drawString( Game.highScore + "", g, (int) ( highScorePoint.X ), (int) ( highScorePoint.Y ) );
        Bitmap.drawBitmap( g, faceBook, (int) ( faceBookPoint.X - faceBook.getWidth() / 2 ), (int) ( faceBookPoint.Y - faceBook.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, showRank, (int) ( showRankPoint.X - showRank.getWidth() / 2 ), (int) ( showRankPoint.Y - showRank.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, playAgain, (int) ( playAgainPoint.X - playAgain.getWidth() / 2 ), (int) ( playAgainPoint.Y - playAgain.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, quitButton, (int) ( quitButtonPointEndlessModeGameOver.X - quitButton.getWidth() / 2 ), (int) ( quitButtonPointEndlessModeGameOver.Y - quitButton.getHeight() / 2 ) );
    }

    public void paintPauseScreen( Graphics g ) {
        Bitmap.drawBitmap( g, bg, 0, 0 );
        Bitmap.drawBitmap( g, pausedBase, (int) ( pausedBasePoint.X - pausedBase.getWidth() / 2 ), (int) ( pausedBasePoint.Y - pausedBase.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, pausedText, (int) ( pausedTextPoint.X - pausedText.getWidth() / 2 ), (int) ( pausedTextPoint.Y - pausedText.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, resumeButton, (int) ( resumeButtonPoint.X - resumeButton.getWidth() / 2 ), (int) ( resumeButtonPoint.Y - resumeButton.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, restartButton, (int) ( restartButtonPointPausedScreen.X - restartButton.getWidth() / 2 ), (int) ( restartButtonPointPausedScreen.Y - restartButton.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, quitButton, (int) ( quitButtonPointPausedScreen.X - quitButton.getWidth() / 2 ), (int) ( quitButtonPointPausedScreen.Y - quitButton.getHeight() / 2 ) );
    }

    /**
     * An exception while painting the target object is dropped, so the rest of the frame still
     * paints.
     */
    public void paintGamePlayScreenBefore( Graphics g ) {
        try {
            gameObjectManager.target.paintObject( g );
        } catch ( Exception e ) {
        }
    }

    /**
     * Draws the bow, then the HUD and the pause button. Any exception leaves an "Error After" note
     * near the bottom of the screen instead.
     */
    public void paintGamePlayScreenAfter( Graphics g ) {
        try {
            gameObjectManager.player.paintObject( g );
            paintHUD( g );
            Bitmap.drawBitmap( g, pauseButton, (int) ( pauseButtonPoint.X - pauseButton.getWidth() / 2 ), (int) ( pauseButtonPoint.Y - pauseButton.getHeight() / 2 ) );
        } catch ( Exception e ) {
            Bitmap.drawString( g, "Error After", 20, (int) ( GameManager.screenHeight * .95f ), 255, 255, 255 );
        }
    }

    public void paintCongratulationScreen( Graphics g ) {
        Bitmap.drawBitmap( g, congratulation, (int) ( congratulationPoint.X - congratulation.getWidth() / 2 ), (int) ( congratulationPoint.Y - congratulation.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, playFreeMode, (int) ( playFreeModePoint.X - playFreeMode.getWidth() / 2 ), (int) ( playFreeModePoint.Y - playFreeMode.getHeight() / 2 ) );
        Bitmap.drawBitmap( g, quitButton, (int) ( quitPointCongratulationScreen.X - quitButton.getWidth() / 2 ), (int) ( quitPointCongratulationScreen.Y - quitButton.getHeight() / 2 ) );
    }

    /**
     * The time bar is filled before the score bar image is drawn, so the image paints over the
     * bar. In arcade mode the score reads hits over hits needed, for example "2/5", and in endless
     * mode it shows the point total.
     */
    void paintHUD( Graphics g ) {
        animateTimeBar( g );
        Bitmap.drawBitmap( g, scoreBar, (int) ( scoreBarPoint.X - scoreBar.getWidth() / 2 ), (int) ( scoreBarPoint.Y - scoreBar.getHeight() / 2 ) );
        paintWindIndicator( g );
        gameFont.drawString( "" + numberOfArrows, g, (int) ( hudNoOfArrowsPoint.X ) - gameFont.stringWidth( "" + numberOfArrows ) / 2, (int) ( hudNoOfArrowsPoint.Y - gameFont.stringHeight() / 2 ) );
        if ( !Game.endlessMode ) {
            gameFont.drawString( "" + totalPointsEarned + "/" + totalPointsToClearLevel, g, (int) ( hudScorePoint.X ) - gameFont.stringWidth( "" + totalPointsEarned + "/" + totalPointsToClearLevel ) / 2, (int) ( hudScorePoint.Y - gameFont.stringHeight() / 2 ) );
        } else {
            gameFont.drawString( "" + totalPointsEarned, g, (int) ( hudScorePoint.X ) - gameFont.stringWidth( "" + totalPointsEarned ) / 2, (int) ( hudScorePoint.Y - gameFont.stringHeight() / 2 ) );
        }
    }

    /**
     * Draws the wind image, passing true to drawBitmap when the wind is positive. Below it goes
     * the first three characters of the absolute wind, for example "3.4".
     */
    void paintWindIndicator( Graphics g ) {
        if ( wind.X <= 0 ) {
            Bitmap.drawBitmap( g, windDirection, (int) windDirectionPoint.X - windDirection.getWidth() / 2, (int) windDirectionPoint.Y - windDirection.getHeight() / 2, false );
        } else {
            Bitmap.drawBitmap( g, windDirection, (int) windDirectionPoint.X - windDirection.getWidth() / 2, (int) windDirectionPoint.Y - windDirection.getHeight() / 2, true );
        }

        gameFont.drawString( ( Math.abs( wind.X ) + "" ).substring( 0, 3 ), g, (int) ( windDirectionPoint.X ) - gameFont.stringWidth( wind.X + "" ) / 2, (int) ( windDirectionPoint.Y + windDirection.getHeight() * .67f - gameFont.stringHeight() / 2 ) );
    }

    /**
     * Rolls the wind. The whole part is minWind plus nextInt(maxWind - minWind), and the tenths
     * come from nextInt(10). With the endless range 2..6, returns of 1 and 4 give 3 + 0.4 = 3.4,
     * and a 0 from nextInt(2) makes it -3.4.
     */
    public void setWind() {
        if ( maxWind <= 0 ) {
            return;
        }
        float w10 = minWind + PlatformService.nextInt( maxWind - minWind );
        float w1 = PlatformService.nextInt( 10 );
        wind.X = w10 + ( w1 / 10 );
        if ( PlatformService.nextInt( 2 ) == 0 ) {
            Debug.print( "Negative Wind" );
            wind.X = wind.X * -1;
        }
    }

    @Override
    public void deallocate() {
        BitmapCacher.deallocate();
        arrowFired = false;
        isPaused = false;
        gameObjectManager.deallocate();
        touchPoint = null; target = arrow = null; gameFont = null;
        arrowScaleable = windDirection = scoreBar = null;
        unloadGamePlayScreen();
        unloadPauseScreen();
        unloadHitScreen();
        unloadLevelClearScreen();
        unloadGamePlayViewBackground();
        unloadGameOverScreenArcadeMode();
        unloadGameOverScreenEndlessMode();
        unloadCongratulationScreen();
        SoundManager.removeAll();
    }

    /**
     * Tests a tap against a button centred on point. The edges are exclusive: a 80x40 image at
     * (120,200) accepts x in (80,160) and y in (180,220). A hit plays the click sound. A null
     * image or point never matches, so buttons of screens that are not loaded are ignored.
     */
    boolean isButtonPressed( Bitmap image, Point point, int x, int y ) {
        if ( image == null || point == null ) {
            return false;
        }
        if ( ( x > ( point.X - image.getWidth() / 2 ) ) && ( x < ( point.X + image.getWidth() / 2 ) ) && ( y < ( point.Y + image.getHeight() / 2 ) ) && ( y > ( point.Y - image.getHeight() / 2 ) ) ) {
            Game.playClickSound();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like the basic test, but the box grows by the given fraction of the image size, half on each
     * side. A ratio of 0.5 on the 80 px wide example widens x to (60,180).
     */
    boolean isButtonPressed( Bitmap image, Point point, int x, int y, float thresholdRatioX, float thresholdRatioY ) {
        if ( image == null || point == null ) {
            return false;
        }
        if ( ( x > ( point.X - image.getWidth() / 2 - ( ( image.getWidth() * thresholdRatioX ) / 2 ) ) ) && ( x < ( point.X + image.getWidth() / 2 + ( ( image.getWidth() * thresholdRatioX ) / 2 ) ) ) && ( y < ( point.Y + image.getHeight() / 2 + ( ( image.getHeight() * thresholdRatioY ) / 2 ) ) ) && ( y > ( point.Y - image.getHeight() / 2 - ( ( image.getHeight() * thresholdRatioY ) / 2 ) ) ) ) {
            Game.playClickSound();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Swaps the HUD images for the pause screen's images, so the HUD is not loaded while paused.
     */
    void pauseGame() {
        unloadGamePlayScreen();
        loadPauseScreen();
        currentScreen = Constants.SCREEN_PAUSED;
    }

    /**
     * Drops the pause images and reloads the HUD, returning to the same shot state.
     */
    void resumeGame() {
        unloadPauseScreen();
        loadGamePlayScreen();
        currentScreen = Constants.SCREEN_GAMEPLAY;
    }

    /**
     * Clears the flag first, then builds a new gameplay view that starts again from LevelInfo's
     * current level.
     */
    void restartGame() {
        restartButtonPressed = false;
        Game.changeView( Constants.VIEW_ID_GAMEPLAY_VIEW );
    }

    void loadPauseScreen() {
        BitmapCacher.loadPauseScreen();
        resumeButton = BitmapCacher.resume;
        restartButton = BitmapCacher.restart;
        quitButton = BitmapCacher.quit;
        pausedText = BitmapCacher.pausedText;
        pausedBase = BitmapCacher.pauseBase;
        // Pause screen items are centred horizontally at fixed fractions of the screen height.
        pausedTextPoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .1f );
        resumeButtonPoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .35f );
        restartButtonPointPausedScreen = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .5f );
        quitButtonPointPausedScreen = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .65f );
        pausedBasePoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .5f );
    }

    void unloadPauseScreen() {
        resumeButton = null;
        restartButton = null;
        quitButton = null;
        pausedText = null;
        pausedBase = null;
        BitmapCacher.unloadPauseScreen();
    }

    /**
     * scoreBar has to be assigned before the points below use its size. Its centre at half its
     * size puts it in the top-left corner.
     */
    void loadGamePlayScreen() {
        BitmapCacher.loadGameplayButtons();
        pauseButton = BitmapCacher.pauseButton;
        windDirection = BitmapCacher.windDirection;
        scoreBar = BitmapCacher.scoreBar;
        pauseButtonPoint = new Point( GameManager.screenWidth * .92f, GameManager.screenHeight * .04f );
        windDirectionPoint = new Point( GameManager.screenWidth * .1f, GameManager.screenHeight * .05f );
        scoreBarPoint = new Point( scoreBar.getWidth() / 2, scoreBar.getHeight() / 2 );
        hudScorePoint = new Point( (int) ( GameManager.screenWidth * .45f ), (int) ( scoreBar.getHeight() * .45f ) );
        hudNoOfArrowsPoint = new Point( (int) ( GameManager.screenWidth * .75f ), (int) ( scoreBar.getHeight() * .45f ) );
    }

    void unloadGamePlayScreen() {
        BitmapCacher.unloadGameplayButtons();
        pauseButton = null;
        windDirection = null;
        scoreBar = null;
    }

    void loadLevelClearScreen() {
        BitmapCacher.loadLevelClearScreen();
        nextButton = BitmapCacher.next;
        restartButton = BitmapCacher.restart;
        quitButton = BitmapCacher.quit;
        levelClearBase = BitmapCacher.levelClearBase;
        nextButtonPointLevelClear = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .43f );
        restartButtonPointLevelClear = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .54f );
        quitButtonPointLevelClear = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .65f );
        levelClearBasePoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .5f );
    }

    void unloadLevelClearScreen() {
        BitmapCacher.unloadLevelClearScreen();
        nextButton = null;
        restartButton = null;
        quitButton = null;
    }

    /**
     * Game-over buttons for arcade mode: restart sits above quit, over the base image.
     */
    void loadGameOverScreenArcadeMode() {
        BitmapCacher.loadGameOverScreenArcadeMode();
        quitButton = BitmapCacher.quit;
        restartButton = BitmapCacher.restart;
        gameOverbase = BitmapCacher.gameOverBase;
        quitButtonPointGameOverScreen = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .55f );
        restartButtonPointGameOverScreen = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .45f );
        gameOverbasePoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .4f );
    }

    void unloadGameOverScreenArcadeMode() {
        BitmapCacher.unloadGameOverScreenArcadeMode();
        quitButton = null;
        restartButton = null;
        gameOverbase = null;
    }

    /**
     * The endless game-over screen places the name button above the score row, the rank and web
     * buttons left and right of centre, and play again above quit.
     */
    void loadGameOverScreenEndlessMode() {
        Debug.print( "LoadGameOverScreen" );
        BitmapCacher.loadGameOverScreenEndlessMode();
        quitButton = BitmapCacher.quit;
        playAgain = BitmapCacher.playAgain;
        playerNameButton = BitmapCacher.playerNameButton;
        gameOverbase = BitmapCacher.gameOverBase;
        faceBook = BitmapCacher.faceBook;
        showRank = BitmapCacher.showRank;
        Debug.print( gameOverbase );
        gameOverBaseEndlessModePoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .5f );
        playAgainPoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .6f );
        quitButtonPointEndlessModeGameOver = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .7f );
        faceBookPoint = new Point( GameManager.screenWidth * .65f, GameManager.screenHeight * .5f );
        showRankPoint = new Point( GameManager.screenWidth * .35f, GameManager.screenHeight * .5f );
        playerNamePoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .3f );
        totalPointsEarnedPoint = new Point( GameManager.screenWidth * .4f, GameManager.screenHeight * .4f );
        highScorePoint = new Point( (int) ( GameManager.screenWidth * .8f ), (int) ( GameManager.screenHeight * .4f ) );
    }

    void unloadGameOverScreenEndlessMode() {
        BitmapCacher.unloadGameOverScreenEndlessMode();
        quitButton = null;
        playAgain = null;
        playerNameButton = null;
        gameOverbase = null;
        faceBook = null;
        showRank = null;
    }

    /**
     * Congratulation screen after the last level: the banner, a button to start endless mode, and
     * quit.
     */
    void loadCongratulationScreen() {
        BitmapCacher.loadCongratulationScreen();
        congratulation = BitmapCacher.congratulation;
        playFreeMode = BitmapCacher.playFreeMode;
        quitButton = BitmapCacher.quit;
        congratulationPoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .4f );
        playFreeModePoint = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .7f );
        quitPointCongratulationScreen = new Point( GameManager.screenWidth * .5f, GameManager.screenHeight * .85f );
    }

    void unloadCongratulationScreen() {
        BitmapCacher.unloadCongratulationScreen();
        congratulation = null;
        playFreeMode = null;
        quitButton = null;
    }

    /**
     * Saves this round's total, then reloads the high score from storage under the "PLAYER" key,
     * so the screen shows what was stored.
     */
    private void setHighScore() {
        Debug.print( "saved data" + totalPointsEarned );
        StorageHandler.savePlayerScore( totalPointsEarned );
        Game.highScore = StorageHandler.getPlayerScore( "PLAYER" );
    }

    /**
     * Rounds by truncating and adding one when the dropped part is over 0.5. For example, 12.7
     * gives 13 and 12.5 gives 12.
     */
    int roundOff( float x ) {
        int y = (int) x;
        if ( Math.abs( y - x ) > 0.5 ) {
            return y + 1;
        } else {
            return y;
        }
    }
}
