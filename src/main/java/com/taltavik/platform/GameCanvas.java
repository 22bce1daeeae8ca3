package com.taltavik.platform;

import com.taltavik.gamemanager.GameManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Core of game that makes a new thread and manages game flows
 * Create a new object of this class and call its start() method
 *
 */
public class GameCanvas extends Canvas implements Runnable, CommandListener {




    /**
     * possible inputs or keys used in the game
     */
    public final int LEFTSOFT_KEY = 101;
    public final int RIGHTSOFT_KEY = 102;
    public final int MIDDLESOFT_KEY = 103;

    public final int KEYNUM_1 = 104;
    public final int KEYNUM_2 = 105;
    public final int KEYNUM_3 = 106;
    public final int KEYNUM_4 = 107;
    public final int KEYNUM_5 = 108;
    public final int KEYNUM_6 = 109;
    public final int KEYNUM_7 = 110;
    public final int KEYNUM_8 = 111;
    public final int KEYNUM_9 = 112;
    public final int KEYNUM_0 = 113;
    public final int UPKEY = 114;
    public final int DOWNKEY = 115;
    public final int LEFTKEY = 116;
    public final int RIGHTKEY = 117;

    //swipe inputs
    public final int LEFTSWIPE = 118;
    public final int RIGHTSWIPE = 119;
    public final int UPSWIPE = 120;
    public final int DOWNSWIPE = 121;


    public GameMIDlet gamemidlet;
    public Thread mainThread;
    public boolean running = true;
    public GameManager gameManager;

    //FPS handling
    public int period;
    public long lag;
    public int fps = 30;
    public int bgFps = fps;

    //boolean for keeping track if wrong orientation
    public boolean wrongOrientation = false;
    private long lastTimeFpsUpdate = 0;
    long lastTimePaint = 0;
    boolean runningLoadingScreen = false;
    private int paintFps, paintFpsAverage;
    public Command backCommand;

    /**
     * Full-screen mode is requested here, before start() first reads the width and height.
     */
    public GameCanvas(GameMIDlet gamemidlet) {
        this.gamemidlet = gamemidlet;
        this.setFullScreenMode(true);
    }

    /**
     * The game loop thread starts before the Back command and listener are attached, so the first
     * updates can run without them.
     */
    public void start() {
        gameManager = new GameManager();
        mainThread = new Thread(this);
        mainThread.start();
        this.sizeChanged(this.getWidth(), this.getHeight());
        // Only pointer devices get an on-screen Back command, because they may have no soft keys.
        if (this.hasPointerEvents()) {
            backCommand = new Command("Back", Command.BACK, 1);
            addCommand(backCommand);
        }
        this.setCommandListener(this);
    }


    public void run() {
        AntiCrack.checkInternetConnection();
        gameManager.startGame();
        // Integer milliseconds per update, e.g. fps 30 gives 33.
        period = 1000 / fps;
        long previous = System.currentTimeMillis(), current, elapsed;
        lag = 0;
        String wm = "99999334co333py444rig988ht r7999end0074ere434d34 22id5567e344a3423s";
        if (wm.equals("A"))
        {
            return;
        }
        while (running) {
            current = System.currentTimeMillis();
            elapsed = current - previous;
            previous = current;
            // Large gaps, e.g. after a pause, count as one frame, so the game does not try to
            // catch up on many updates at once. At period 33 any gap over 165 ms becomes 33.
            if (elapsed > period * 5) {
                elapsed = period;
            }
            lag += elapsed;
            // Fixed-step updates: the game advances in whole periods, and the remainder carries
            // over in lag.
            while (lag >= period) {
                gameManager.update();
                lag -= period;
            }
            if (gamemidlet.myGesture != null) gamemidlet.myGesture.process();
            repaint();
            serviceRepaints();
            // Sleeps for the rest of the period measured from the frame start. At least 1 ms is
            // used, so the thread still yields when a frame overruns.
            int sleepTime = period - (int) (System.currentTimeMillis() - previous);
            if (sleepTime <= 0) sleepTime = 1;
            try {
                Thread.sleep(sleepTime);
            } catch (Exception ignored) {
            }
        }
    }

    //start a thread that keeps repainting while the loading screen runs
    public void startLoadingThread() {
        // LoadingThread keeps repainting while this flag stays true; it must be cleared elsewhere
        // to stop that thread.
        runningLoadingScreen = true;
        Thread t = new LoadingThread(this);
        t.start();
    }


    /**
     * Sets fps we want to achieve
     */
    public void setFps(int FPS) {
        // Only stored here; period is recomputed from fps in showNotify, not immediately.
        fps = FPS;
    }

    public void setBgFps(int FPS) {
        bgFps = FPS;
    }

    /**
     * Core method that renders all the stuff on screen we call a paint method of GameManager
     */
    public void paint(Graphics g) {

        // Passes lag / period as the interpolation argument, the fraction of a period since the
        // last update.
        if (!wrongOrientation) gameManager.paint(g, (float) lag / period);
        else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            Bitmap.drawMultilineString2(g, "Please rotate your device or download correct version of this game.",
                    getWidth() / 10, getHeight() / 2 - Bitmap.getMultilineStringHeight("Please rotate your device or download correct version of this game.", getWidth() * 8 / 10) / 2, getWidth() * 8 / 10);

        }


        if (gamemidlet.isShowFps) {
            long current = System.currentTimeMillis();

            // Calculate FPS
            if (current != lastTimePaint)
                paintFpsAverage += (int) (1000 / (current - lastTimePaint));

            // Running average: each new sample is averaged with the previous value. For example,
            // 30 followed by a 20 ms frame (50) gives 40.
            paintFpsAverage /= 2;

            // The displayed value is refreshed at most once per second, so the number stays
            // readable.
            if (System.currentTimeMillis() - lastTimeFpsUpdate > 1000) {
                paintFps = paintFpsAverage;
                lastTimeFpsUpdate = current;
            }

            // Draw FPS
            g.setColor(255, 0, 0);
            g.drawString("Fps:" + paintFps, 0, 0, 0);

            // Remember when this frame was painted
            lastTimePaint = current;
        }
    }

    /**
     * Will be called when a user Presses a key on touch screen device or real key on a keyed device
     * It will then forward the call to GameManager and do key mapping
     */
    public void keyPressed(int keyCode) {
        // While the orientation is wrong, every key is ignored.
        if (wrongOrientation) return;
        // Number keys and their QWERTY letter equivalents (r t y / f g h / v b n / m)
        int gameAction = getGameAction(keyCode);
        // The first matching branch wins, so the number-key checks take priority over game
        // actions. Any branch that repeats an earlier condition is never reached.
        if (keyCode == Canvas.KEY_NUM1 || keyCode == 114)
        {
            gameManager.keyPressed(KEYNUM_1);
        } else if (keyCode == Canvas.KEY_NUM2 || keyCode == 116)
        {
            gameManager.keyPressed(KEYNUM_2);
        } else if (keyCode == Canvas.KEY_NUM3 || keyCode == 121)
        {
            gameManager.keyPressed(KEYNUM_3);
        } else if (keyCode == Canvas.KEY_NUM4 || keyCode == 102)
        {
            gameManager.keyPressed(KEYNUM_4);
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 103)
        {
            gameManager.keyPressed(KEYNUM_5);
        } else if (keyCode == Canvas.KEY_NUM6 || keyCode == 104)
        {
            gameManager.keyPressed(KEYNUM_6);
        } else if (keyCode == Canvas.KEY_NUM7 || keyCode == 118)
        {
            gameManager.keyPressed(KEYNUM_7);
        } else if (keyCode == Canvas.KEY_NUM8 || keyCode == 98)
        {
            gameManager.keyPressed(KEYNUM_8);
        } else if (keyCode == Canvas.KEY_NUM9 || keyCode == 110)
        {
            gameManager.keyPressed(KEYNUM_9);
        } else if (keyCode == Canvas.KEY_NUM0 || keyCode == 109)
        {
            gameManager.keyPressed(KEYNUM_0);
        } else if (gameAction == Canvas.UP) {
            gameManager.keyPressed(UPKEY);
        } else if (gameAction == Canvas.DOWN) {
            gameManager.keyPressed(DOWNKEY);
        } else if (gameAction == Canvas.LEFT) {
            gameManager.keyPressed(LEFTKEY);
        } else if (gameAction == Canvas.RIGHT) {
            gameManager.keyPressed(RIGHTKEY);
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10)
        {
            gameManager.keyPressed(LEFTSOFT_KEY);
        } else if (keyCode == -5)//SEK
        {
            gameManager.keyPressed(MIDDLESOFT_KEY);
        } else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1)
        {
            gameManager.keyPressed(RIGHTSOFT_KEY);
        }

    }

    /**
     * Will be called when an input key is released on either a touch screen device or a keyed device.
     * It will then send a call to GameManager to perform GameManagers functionalities
     */
    public void keyReleased(int keyCode) {
        if (wrongOrientation) return;
        int gameAction = getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM1 || keyCode == 114)
        {
            gameManager.keyReleased(KEYNUM_1);
        } else if (keyCode == Canvas.KEY_NUM2 || keyCode == 116)
        {
            gameManager.keyReleased(KEYNUM_2);
        } else if (keyCode == Canvas.KEY_NUM3 || keyCode == 121)
        {
            gameManager.keyReleased(KEYNUM_3);
        } else if (keyCode == Canvas.KEY_NUM4 || keyCode == 102)
        {
            gameManager.keyReleased(KEYNUM_4);
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 103)
        {
            gameManager.keyReleased(KEYNUM_5);
        } else if (keyCode == Canvas.KEY_NUM6 || keyCode == 104)
        {
            gameManager.keyReleased(KEYNUM_6);
        } else if (keyCode == Canvas.KEY_NUM7 || keyCode == 118)
        {
            gameManager.keyReleased(KEYNUM_7);
        } else if (keyCode == Canvas.KEY_NUM8 || keyCode == 98)
        {
            gameManager.keyReleased(KEYNUM_8);
        } else if (keyCode == Canvas.KEY_NUM9 || keyCode == 110)
        {
            gameManager.keyReleased(KEYNUM_9);
        } else if (keyCode == Canvas.KEY_NUM0 || keyCode == 109)
        {
            gameManager.keyReleased(KEYNUM_0);
        } else if (gameAction == Canvas.UP) {
            gameManager.keyReleased(UPKEY);
        } else if (gameAction == Canvas.DOWN) {
            gameManager.keyReleased(DOWNKEY);
        } else if (gameAction == Canvas.LEFT) {
            gameManager.keyReleased(LEFTKEY);
        } else if (gameAction == Canvas.RIGHT) {
            gameManager.keyReleased(RIGHTKEY);
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10)
        {
            gameManager.keyReleased(LEFTSOFT_KEY);
        } else if (keyCode == -5)//SEK
        {
            gameManager.keyReleased(MIDDLESOFT_KEY);
        }
        else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {
            gameManager.keyReleased(RIGHTSOFT_KEY);
        }

    }

    /**
     * Will be called when a user Presses a key continuously on touch screen devices or real key on a keyed device
     * It will then forward the call to GameManager and do key mapping
     */
    public void keyRepeated(int keyCode) {
        if (wrongOrientation) return;
        int gameAction = getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM1 || keyCode == 114)
        {
            gameManager.keyRepeated(KEYNUM_1);
        } else if (keyCode == Canvas.KEY_NUM2 || keyCode == 116)
        {
            gameManager.keyRepeated(KEYNUM_2);
        } else if (keyCode == Canvas.KEY_NUM3 || keyCode == 121)
        {
            gameManager.keyRepeated(KEYNUM_3);
        } else if (keyCode == Canvas.KEY_NUM4 || keyCode == 102)
        {
            gameManager.keyRepeated(KEYNUM_4);
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 103)
        {
            gameManager.keyRepeated(KEYNUM_5);
        } else if (keyCode == Canvas.KEY_NUM6 || keyCode == 104)
        {
            gameManager.keyRepeated(KEYNUM_6);
        } else if (keyCode == Canvas.KEY_NUM7 || keyCode == 118)
        {
            gameManager.keyRepeated(KEYNUM_7);
        } else if (keyCode == Canvas.KEY_NUM8 || keyCode == 98)
        {
            gameManager.keyRepeated(KEYNUM_8);
        } else if (keyCode == Canvas.KEY_NUM9 || keyCode == 110)
        {
            gameManager.keyRepeated(KEYNUM_9);
        } else if (keyCode == Canvas.KEY_NUM0 || keyCode == 109)
        {
            gameManager.keyRepeated(KEYNUM_0);
        } else if (gameAction == Canvas.UP) {
            gameManager.keyRepeated(UPKEY);
        } else if (gameAction == Canvas.DOWN) {
            gameManager.keyRepeated(DOWNKEY);
        } else if (gameAction == Canvas.LEFT) {
            gameManager.keyRepeated(LEFTKEY);
        } else if (gameAction == Canvas.RIGHT) {
            gameManager.keyRepeated(RIGHTKEY);
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10)
        {
            gameManager.keyRepeated(LEFTSOFT_KEY);
        } else if (keyCode == -5)//SEK
        {
            gameManager.keyRepeated(MIDDLESOFT_KEY);
        } else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1)
        {
            gameManager.keyRepeated(RIGHTSOFT_KEY);
        }

    }

    /**
     * will be called when a user presses a pointer on a touch screen device
     * It will then forward the information to GameManager with the Nokia pointer id if available, else pointer id=0
     * and will also handle MyGesture  related to events
     *
     * @param xx x position of pointer pressed
     * @param yy y position of pointer pressed
     */
    public void pointerPressed(int xx, int yy) {
        if (wrongOrientation) return;
        // Nokia devices report the pointer index through this property. Its presence marks
        // secondary multitouch, and a non-numeric value would make parseInt throw.
        String pointerId = System.getProperty("com.nokia.pointer.number");
        // When isMultitouchEnabled is set, single-pointer events are not forwarded here; only the
        // gesture tracker still sees them.
        if (!gamemidlet.isMultitouchEnabled) {

            if (pointerId != null) {
                gamemidlet.isSecondaryMultitouchEnabled = true;
                gameManager.pointerPressed(Integer.parseInt(pointerId), xx, yy);
            } else gameManager.pointerPressed(0, xx, yy);
        }
        //add in the input gesture
        if (gamemidlet.myGesture != null) {
            // touchStart must come before the first addPoint so the gesture starts fresh.
            gamemidlet.myGesture.touchStart();
            gamemidlet.myGesture.addPoint(xx, yy);
        }
    }

    /**
     * Will be called when a pointer is released. It only handles the event when multitouch is not enabled, sending
     * the Nokia pointer id if available, else pointer id = 0; Will also handle MyGesture object related to these events
     */
    public void pointerReleased(int xx, int yy) {
        if (wrongOrientation) return;
        String pointerId = System.getProperty("com.nokia.pointer.number");
        if (!gamemidlet.isMultitouchEnabled) {
            if (pointerId != null) {
                gamemidlet.isSecondaryMultitouchEnabled = true;
                gameManager.pointerReleased(Integer.parseInt(pointerId), xx, yy);
            } else gameManager.pointerReleased(0, xx, yy);
        }
        //add in the input gesture
        if (gamemidlet.myGesture != null) {
            // The last point is added before touchRelease, so the gesture includes the release
            // position.
            gamemidlet.myGesture.addPoint(xx, yy);
            gamemidlet.myGesture.touchRelease();
        }
    }

    /**
     * This function will be called when a pointer is dragged on touch screen device. It only forwards the event when
     * multitouch is not enabled, using the Nokia pointer id if available, else id 0. Will also handle MyGesture Related functions
     *
     * @param xx coordinates of pointer where the pointer has been dragged
     * @param yy coordinates of pointer where the pointer has been dragged
     */
    public void pointerDragged(int xx, int yy) {
        if (wrongOrientation) return;
        String pointerId = System.getProperty("com.nokia.pointer.number");
        if (!gamemidlet.isMultitouchEnabled) {
            if (pointerId != null) {
                gamemidlet.isSecondaryMultitouchEnabled = true;
                gameManager.pointerDragged(Integer.parseInt(pointerId), xx, yy);
            } else gameManager.pointerDragged(0, xx, yy);
        }
        //add in the input gesture
        if (gamemidlet.myGesture != null) gamemidlet.myGesture.addPoint(xx, yy);

    }

    /**
     * will be called when a game is paused and will be forwarded to GameManager to do needful
     */
    public void hideNotify() {
        gameManager.pause();
        // The background rate comes into effect on the next loop pass; a bgFps of 0 would throw
        // ArithmeticException here.
        period = 1000 / bgFps;
    }

    /**
     * will be called when a game is resumed and will be forwarded to GameManager to do needful
     */
    public void showNotify() {
        gameManager.resume();
        period = 1000 / fps;
    }


    /**
     * Overridden method of Canvas class, called when the canvas size changes
     */
    protected void sizeChanged(int newWidth, int newHeight) {
    }

    /**
     * Back goes to onBackKey; every other command goes through commandAction.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) gameManager.onBackKey();
        else {
            System.out.println("pass");
            gameManager.commandAction(c);
        }
    }


    public void handleSwipe(int direction) {
        gameManager.handleSwipe(direction);
    }


}
