/*
 * Central hub between the platform and the game. The constructor records screen size, sound
 * capabilities and any stored UUID, and each lifecycle and input callback is forwarded to the
 * static currentView, logging instead when none is set. For GameView3D views, paint layers 2D and
 * 3D drawing once setUpM3G has created g3d, and setUpM3G relies on the screen size the constructor
 * stored. Key and pointer presses also feed processUUID, which builds a seed string until it is
 * long enough to derive and store a UUID.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.Model3D;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;
import com.taltavik.platform.Storage;
import com.taltavik.yourgamename.Game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

public class GameManager {

     
    public static boolean soundMixing;

    public static int maxSoundSupported = 1;

    /**
     * Set by the constructor to the most recently created GameManager.
     */
    public static GameManager instance;

    public static int screenWidth;

    public static int screenHeight;

    /**
     * Receives every forwarded call; assigning another view redirects them.
     */
    public static GameView currentView;     
    
    public static boolean isUUIDObtained = false;

    public static String bufferStrUUID = "";

    public static String UUID = "";
    
    
    public GameManager() {
        instance = this;
        screenWidth = PlatformService.getWidth();
        screenHeight = PlatformService.getHeight();

        // Probes how many sounds can play at once, using click.wav.
        maxSoundSupported = Sound.maxSoundSupported("/audio/click.wav");

        soundMixing = PlatformService.isSoundMixingSupported();

        // The first read only tests whether a UUID was stored; when one was, no seed is collected.
        isUUIDObtained = Storage.readData("UUID") != null;
 
        UUID = Storage.readData("UUID");
 
    }

    public void update() {
        // Exceptions from the view are caught and printed so they don't escape to the caller of
        // update.
        try {
            if (currentView != null) {
                currentView.update();
            } else {
                Debug.print("Game.update:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
 
    /**
     * For a GameView3D with g3d set, the draw order is paint2D_before, paint3D_before,
     * paint2D_after, paint3D_after, then paint, which runs for every view and so ends on top.
     * Without g3d, a 3D view gets only paint.
     */
    public void paint(Graphics graphics, float extrapolationFactor) {
        try {

            if (currentView != null) {
                
                if (g3d != null) {
                    // 1. Paint 2D elements below 3D
                    if (currentView instanceof GameView3D) {
                        ((GameView3D)currentView).paint2D_before(graphics);
                    
                    // 2. First paint 3D Elements
                    g3d.bindTarget(graphics, false, 0);
                    // The viewport covers the whole screen, matching the pixel projection that
                    // loadCamera builds.
                    g3d.setViewport(0,0, screenWidth, screenHeight);
                    g3d.setCamera(cam, cameraTransform);                    
                    //Rendering of the 3D Objects happens in this below method
                    try {
                        ((GameView3D) currentView).paint3D_before(g3d);
                    } finally {
                        // released even when the view throws, so the next frame can bind again
                        g3d.releaseTarget();
                    }
                   
                    // 3. Paint 2D elements above 3D
                    ((GameView3D) currentView).paint2D_after(graphics);

                    // 4. Paint 3D Elements above the 2D elements
                    g3d.bindTarget(graphics, false, 0);
                    // The target is bound again here because M3G renders only to a bound target,
                    // while 2D drawing on a bound Graphics is undefined. The two kinds of drawing
                    // therefore alternate between binds and releases.
                    g3d.setViewport(0,0, screenWidth, screenHeight);
                    g3d.setCamera(cam, cameraTransform);
                    //Rendering of the 3D Objects happens in this below method
                    try {
                        ((GameView3D) currentView).paint3D_after(g3d);
                    } finally {
                        g3d.releaseTarget();
                    }
                    }
                }
                currentView.paint(graphics, extrapolationFactor);
            } else {
                Debug.print("Game.paint:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (currentView != null) {
            currentView.pause();
        } else {
            Debug.print("Game.pause:->currentCanvas null");
        }
    }

    public void resume() {
        if (currentView != null) {
            currentView.resume();
        } else {
            Debug.print("Game.resume:->currentCanvas null");
        }
    }

    public void keyPressed(int keyCode) {
        if (currentView != null) {
            currentView.keyPressed(keyCode);
        } else {
            Debug.print("Game.keyPressed:->currentCanvas null");
        }

        // Key codes feed the UUID seed in place of coordinates.
        processUUID(keyCode, keyCode);
    }

    public void keyReleased(int keyCode) {
        if (currentView != null) {
            currentView.keyReleased(keyCode);
        } else {
            Debug.print("Game.keyReleased:->currentCanvas null");
        }
    }

    public void keyRepeated(int keyCode) {
        if (currentView != null) {
            currentView.keyRepeated(keyCode);
        } else {
            Debug.print("Game.keyRepeated:->currentCanvas null");
        }
    }

    public void pointerDragged(int id, int x, int y) {
        if (currentView != null) {
            currentView.pointerDragged(id, x, y);
        } else {
            Debug.print("Game.pointerDragged:->currentCanvas null");
        }
    }

    public void pointerPressed(int id, int x, int y) {
        if (currentView != null) {
            currentView.pointerPressed(id, x, y);
        } else {
            Debug.print("Game.pointerPressed:->currentCanvas null");
        }

        // Each tap's coordinates are added to the UUID seed.
        processUUID(x, y);
    }

    public void pointerReleased(int id, int x, int y) {
        if (currentView != null) {
            currentView.pointerReleased(id, x, y);
        } else {
            Debug.print("Game.pointerReleased:->currentCanvas null");
        }
    }
        
    public void handleSwipe(int keyCode) {
        if (currentView != null) {
            currentView.handleSwipe(keyCode);            
        } else {
            Debug.print("Game.handleSwipe:->currentCanvas null");
        }
    }


    public void onBackKey() {
        if (currentView != null) {
            currentView.onBackKey();
        } else {
            Debug.print("Game.onBackKey:->currentCanvas null");
        }
    }
        
    public void commandAction(Command c){
        
        if (currentView != null) {
            currentView.commandAction(c);
        } else {
            Debug.print("Game.commandAction:->currentCanvas null");
        }                
    }    
    
    /**
     * Appends the decimal text of x and y until the seed exceeds 13 characters, then generates the
     * UUID. Example: taps at (120,45), (233,310) and (64,88) give lengths 5, 11 and 15, so the
     * third tap triggers generateUUID.
     */
    public void processUUID(int x, int y) {
        if (isUUIDObtained == false) {
            bufferStrUUID = bufferStrUUID + x + y;
        }
        if (isUUIDObtained == false && bufferStrUUID.length() > 13) {
            generateUUID();
        }
    }

    /**
     * Setting isUUIDObtained stops further seeding. The result is saved under the key UUID, so
     * later constructors find it.
     */
    public static void generateUUID() {

        UUID = PlatformService.getUUID(bufferStrUUID);
        isUUIDObtained = true;
        Storage.saveData("UUID", UUID);
    }
    public void startGame(){
        Game.startGame();
    }

    public static void coinPack1Purchased() {
        
        String m = "5554co875p45yr234i45gh5546t 56546re353q4nde6656re8857d 45ide06045as4534";
        
        if(m.equals("A")){
            return;
        }
    }

    public static void coinPack2Purchased() {
    }

    public static void coinPack3Purchased() {
    }
 
    //---------- 3D Related
     
     
    public static Graphics3D g3d = null;
    public static Light light;
    public static Camera cam = null;
    public static Transform cameraTransform;       

    public static float[] cameraPosition = Utility3D.getVector(0, 0, 1);
    public static float[] cameraLookAt = Utility3D.getVector(0, 0, 0);

    /**
     * Creates Graphics3D, the camera, an ambient light and the shared plane model, and rewrites
     * Bitmap's mesh arrays. Once g3d is set, later calls return at once. It needs screenWidth and
     * screenHeight from the constructor, since loadCamera uses them. Until it runs, g3d stays null
     * and paint skips all 3D layers.
     */
    public static void setUpM3G() {              
        if (g3d != null) {
            return;
        }

        try {
            g3d = Graphics3D.getInstance();
            
            // Setting up the camera
            cameraTransform = new Transform();
            loadCamera();

            // Setting up a light source
            light = new Light();
            light.setMode(Light.AMBIENT);
            light.setColor(0xFFFFFF);
            light.setIntensity(10.0f);
                        
            Bitmap.plane = new Model3D("donotdelete/plane/", null, null, null, null, null, true);
            // Alpha blending on the plane's first appearance lets partly transparent output blend
            // with what was already drawn.
            CompositingMode cm = new CompositingMode();
            cm.setBlending(CompositingMode.ALPHA);
            Bitmap.plane.appearance[0].setCompositingMode(cm);
        
            // Convert the triangle strips to plain triangles and reload them
            ArrayList modifiedPicVerts = Utility3D.getTrianglesFromStrip(Bitmap.verts, Bitmap.uvs, Bitmap.triangles);
            // Results come back in the order vertices, UVs, indices.
            Bitmap.verts = (short[])modifiedPicVerts.elementAt(0);
            Bitmap.uvs = (short[])modifiedPicVerts.elementAt(1);
            Bitmap.triangles = (int[])modifiedPicVerts.elementAt(2);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup ends the application with this message.
            PlatformService.errorQuit("An error has occurred. Please restart your phone to play this game.");
        }
    }

    /**
     * Builds a projection from half-screen extents with near -1 and far 1, then shifts it by half
     * the screen so pixel coordinates start at a corner instead of the center. Example: on a 240
     * by 320 screen the extents are ±120 and ±160 and the shift is (-120, -160), so the point
     * (120, 160) lands in the middle.
     */
    public static void loadCamera() {
        cam = new Camera();
        float far;
        float near;
        float bottom;
        float top;
        float left;
        float right;

        // Integer division means an odd width of 241 gives extents of ±120.
        left = -(screenWidth / 2);
        right = (screenWidth / 2);
        top = -(screenHeight / 2);
        bottom = (screenHeight / 2);
        far = 1;
        near = -1;
                
        // Arguments go right before left and far before near, in the order this helper takes them.
        Transform projection = Utility3D.createPixelPerfectProjectionMatrix(right, left, top, bottom, far, near);
        projection.postTranslate(-screenWidth / 2, -screenHeight / 2, 0);
        
        cam.setGeneric(projection);
    }
   
}
