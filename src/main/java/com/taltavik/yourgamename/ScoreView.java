/*
 * Shows a global high-score screen. On the first update it loads the button bitmaps and font,
 * resets its state and waits until a UUID is obtained. It then starts a background thread that
 * posts the player's UUID, name and score to the server and parses the reply into names, scores
 * and a rank. The flags conn, retry and info choose which panel paint draws: a waiting message, a
 * connection-failed prompt with yes and no buttons, or the ranked list. The worker thread writes
 * those flags and arrays while paint reads them every frame. Key and touch handlers either return
 * to the menu or start the download again from the retry prompt.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView3D;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public class ScoreView extends GameView3D implements Runnable{    
    
    private final String URL = "http://highscores.example/scores/Archery3D.php";    
    
    /**
     * Form-encoded request body built in loadScoresFromServer.
     */
    String postData;
    /**
     * Raw server reply; null means the request returned nothing, which leads to the retry prompt.
     */
    String str;
        
    // loading bitmaps varibales
    private Bitmap backButton;
    private Bitmap yesButton;
    private Bitmap noButton;
    private Bitmap background;
    
    // other variables
    private GameFont subTitleFont;
    /**
     * Every write to these three flags sets exactly one of them true: conn while a download runs,
     * retry after a failure, info once scores are parsed.
     */
    private boolean retry;
    private boolean conn;
    private boolean info;
    /**
     * Both arrays are allocated with 50 slots; getScores fills the first 30 and paint shows the
     * first 13.
     */
    private String[] names;
    private String[] scores;
    /**
     * Holds "NA" until a reply is parsed.
     */
    private String globalRank;
    private Point yesBtnPoint;
    
    // loading variables
    private boolean loading;
    private boolean runOnlyOnce;
    
    /**
     * Resources are not loaded here; because loading starts true, paint shows the loading screen
     * until the first update finishes load().
     */
    public ScoreView() {
        ID = Constants.SCORE_VIEW_ID;
        runOnlyOnce = true;
        loading = true;
    }
    
    /**
     * Anchors the yes button to the bottom-right corner. It reads yesButton, so it must run after
     * load(); for example, a 240x400 screen and a 60x30 button give (180, 370).
     */
    private void prepareBitmapPositions() {
        yesBtnPoint = new Point(GameManager.screenWidth - yesButton.getWidth(), GameManager.screenHeight - yesButton.getHeight());
    }
    
    /**
     * This method will get called on a each frame of the screen
     * Update game logics, input and 3D engine animation here
     */
    public void update() {//on Logic update
        // The order matters: prepareAttributes allocates the arrays the worker thread parses into,
        // prepareBitmapPositions needs the bitmaps from load, and the UUID must exist before
        // downloadScores posts it. Clearing runOnlyOnce makes later frames do nothing here.
        if(runOnlyOnce) {
            Debug.print("runOnlyOnce Code");
            load();
            prepareAttributes();            
            prepareBitmapPositions();
            checkUUIDStatus();
            downloadScores();
            runOnlyOnce = false;
        }
    }
    
    /**
     * This method will get called on a each frame of the screen
     * Paint game graphics here
    */
    public void paint(Graphics g) {
        paint(g, 1.0F);
    }
    
    /**
     * This method will get called on a each frame of the screen
     * Paint game graphics here
    */
    public void paint(Graphics g, float extrapolationFactor) {//on Graphics update
        if(loading) {            
            String str = "Loading...";            
            Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0);
            // The x offset subtracts half the character count of the text, not its pixel width.
            Bitmap.drawString(g, str, (GameManager.screenWidth / 2) - (str.length() / 2), GameManager.screenHeight / 2, 255, 255, 255);
            return;
        }        
                
        Bitmap.fillColor(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 187, 97, 47);
        subTitleFont.drawString("Global Hi-scores", g, GameManager.screenWidth / 2 - subTitleFont.stringWidth("Global Hi-scores") /2 , GameManager.screenHeight / 30);
        
        // conn is tested first, then retry, then info, so whichever flag the worker set last
        // decides the panel.
        if(conn) {
            subTitleFont.drawString("Loading", g, GameManager.screenWidth / 2 - subTitleFont.stringWidth("Loading") /2 , GameManager.screenHeight / 2 - subTitleFont.stringHeight()/2);            
            Bitmap.drawBitmap(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());            
        } else if(retry) {
            String text = "Connection to server failed. Retry?";
            subTitleFont.drawString(text, g, GameManager.screenWidth / 2 - subTitleFont.stringWidth(text) / 2, GameManager.screenHeight / 2);
            Bitmap.drawBitmap(g, noButton, 0, GameManager.screenHeight - noButton.getHeight());
            Bitmap.drawBitmap(g, yesButton, (int)yesBtnPoint.X, (int)yesBtnPoint.Y);         
        } else if(info) {            
            Bitmap.drawBitmap(g, backButton, 2, backButton.getHeight() / 4);
            // Draws entries 0 to 12 in rows 20 px apart starting at y=45, so the last row sits at
            // y=285; columns are fixed at x=50, 85 and 290.
            for(int i = 0;i<13;i++) {
                subTitleFont.drawString((i+1) + "." , g, 50, 45+ 20 * i);
                subTitleFont.drawString(names[i] , g, 85, 45+ 20 * i);
                subTitleFont.drawString(scores[i] , g, 290, 45+ 20 * i);
            }
            // The rank line is centred and placed two text heights above 98% of the screen height.
            subTitleFont.drawString("Your rank: " + globalRank , g, GameManager.screenWidth / 2 - subTitleFont.stringWidth("Your rank: " + globalRank) / 2, (int)(GameManager.screenHeight * .98F - subTitleFont.stringHeight() * 2));
        }
    }    
    
    public void paint2D_before(Graphics g) {
    }
    
    /**
     * Paint 3D game graphics here
    */
    public void paint3D_before(Graphics3D g3D) {//on Graphics update
                
    }
    
    public void paint2D_after(Graphics g) {
    }
    
    public void paint3D_after(Graphics3D g3D) {//on Graphics update
        
    }
    
    /**
     * Method to handle key press        */
    public void keyPressed(int keyID) {//on Key Press update
        // The left keys always return to the menu, even on the retry prompt; the right keys act as
        // "yes" only while retry is set.
        if(keyID == Constants.KEYNUM_4 || keyID == Constants.LEFTKEY || keyID == Constants.LEFTSOFT_KEY) {
            goBack();        
        } else if(retry) {
            if(keyID == Constants.KEYNUM_6 || keyID == Constants.RIGHTKEY || keyID == Constants.RIGHTSOFT_KEY)
                executeRetryYesButtonAction();
        }
    }
    
    /**
     * Method to handle key release        */
    public void keyReleased(int keyID) {//on Key Release update
        
    }
    
    /**
     * Method to handle key repeat        */
    public void keyRepeated(int keyID) {//on Key Repeat update
        
    }
    
    /**
     * Method to handle touch down event         */
    public void pointerPressed(int pointerID, int x, int y) {//on Touch Pressed update
        // The top-left hit box covers the back button drawn there with the score list; its height
        // limit is 3/4 of the button width, so a 40 px wide button accepts y below 30.
        if(x > 0 && x < backButton.getWidth() && y > 0 && y < backButton.getWidth()/4 + backButton.getWidth()/2) {
            goBack();
        } else if(retry && x > GameManager.screenWidth - backButton.getWidth() - 10 && x < GameManager.screenWidth && y > GameManager.screenHeight - backButton.getHeight() - 10 && y < GameManager.screenHeight) {
            executeRetryYesButtonAction();
        } else if(x > 0 && x < backButton.getWidth() + 10 && y > GameManager.screenHeight - backButton.getHeight() - 10 && y < GameManager.screenHeight) {
            goBack();
        }
    }
    
    /**
     * Switches to the waiting panel at once and starts a new worker thread.
     */
    private void executeRetryYesButtonAction() {
        conn = true;
        retry =false;
        downloadScores();
    }
    
    private void goBack() {
        Game.changeView(Constants.VIEW_ID_MENU);
    }
    
    /**
     * Method to handle touch up event         */
    public void pointerReleased(int pointerID, int x, int y) {//on Touch Released update
        
    }
    
    /**
     * Method to handle touch drag event         */
    public void pointerDragged(int pointerID, int x1, int y1) {
       
    }
    
    public void onBackKey() {
        goBack();
    }
                
    /**
     * This method will get called on game resume
     * Perform things when game is resumed here         */
    public void resume() {//on Resumed update
    }    
    
    /**
     * Dispose/free your resources here        */
    public void deallocate() {//on Deallocate update
        // Drops references only; runOnlyOnce stays false, so a later update on this instance does
        // not reload.
        deallocateBitmaps();
        subTitleFont = null;
        names = null;
        scores = null;
        globalRank = null;
        yesBtnPoint = null;
    }
    
    public void accelerometerData(double accX, double accY, double accZ, double orientX, double orientY) {
        
    }
    
    public void pause() {
    }
    
    public void handleSwipe(int direction, int swipesdone) {
       
    }
    
    public void handleSwipe(int direction) {
    }
    
    // Game methods
    private void loadBitmaps() {
        backButton = new Bitmap("roundQuit.png");
        yesButton  = new Bitmap("level select/yes_button.png");
        noButton = new Bitmap("level select/no_button.png");
        background = new Bitmap("backGround/bg0.png");        
    }
    
    private void deallocateBitmaps() {
        backButton = null;
        yesButton = null;
        noButton = null;
        background = null;
    }
    
    /**
     * Starts in the waiting state with no scores and the rank "NA".
     */
    private void prepareAttributes() {
        retry = false;
        conn = true;
        info = false;
        names = new String[50];
        scores = new String[50];
        globalRank = "NA";
    }   
    
    /**
     * Blocks the calling update until GameManager.isUUIDObtained is true, feeding processUUID a
     * random screen coordinate on each pass.
     */
    private void checkUUIDStatus() {
        Debug.print("checkUUIDStatus-before isUUIDObtained: " + GameManager.isUUIDObtained);
        while(!GameManager.isUUIDObtained)
            GameManager.instance.processUUID(PlatformService.nextInt(GameManager.screenWidth), PlatformService.nextInt(GameManager.screenHeight));
        Debug.print("checkUUIDStatus-after isUUIDObtained: " + GameManager.isUUIDObtained);
        Debug.print("checkUUIDStatus UUID: " + GameManager.UUID);
    }    
    
    /**
     * Each call starts a fresh thread running run(): once from the first update and once per
     * retry.
     */
    private void downloadScores() {
        retry = false;
        info = false;
        conn = true;
        Thread scoreThread = new Thread(this);
        scoreThread.start();
    }    
    
    /**
     * If loadScoresFromServer did not flag a failure, the screen switches to the score list.
     */
    public void run() {
        loadScoresFromServer();        
        
        if(!retry) {
            info = true;
            conn = false;
            retry = false;
        }
    }
    
    private void loadScoresFromServer() {
        
        str = "";
        Debug.print(" ======  Submitting Score: " + Storage.readData(StorageHandler.SCORE) + " with Username: " + Storage.readData("PLAYER"));       
        // Sends UUID, the form-encoded stored player name and the stored score parsed as an int.
        postData = "UUID="+GameManager.UUID+"&fname="+ GameMIDlet.formEncode(StorageHandler.getPlayerName()) +"&score="+ StorageHandler.getPlayerScore("PLAYER");
        str = PlatformService.getStringResponseFromServer(URL, postData);        
        Debug.print("str: "+ str);
        
        // A null reply, or any exception thrown while parsing, switches to the retry prompt.
        try{
            if(str != null) {
                getScores(str);
            }
            else {
                retry = true;
                conn = false;
                info = false;
            }
        }catch(Exception e){
            retry = true;
            conn = false;
            info = false;
        }
    }    
    
    /**
     * Reads pipe-terminated fields: 30 name|score pairs, then the rank. For example,
     * "Ann|120|Bob|95|...|7|" gives names[0]="Ann", scores[0]="120" and rank "7". A missing pipe
     * makes indexOf return -1 and substring throw, and the caller catches that.
     */
    private void getScores(String str) {
        int startIndex = 0;
        for(int i = 0; i<30;i++) {
            names[i] = str.substring(startIndex, str.indexOf("|",startIndex));
            startIndex = (str.indexOf("|", startIndex))+1;
            scores[i] = str.substring(startIndex, str.indexOf("|", startIndex));
            startIndex = (str.indexOf("|", startIndex))+1;
        }        
        globalRank = str.substring(startIndex, str.indexOf("|",startIndex));
    }
    
    // Loading methods
    private void load() {
        Debug.print("loading bitmaps .... ");
        loading = true;
        PlatformService.startLoadingThread();
        loadBitmaps();
        
        // loading local variables        
        subTitleFont = Game.commonFont;        
        PlatformService.stopLoadingThread();        
        loading = false;
    }
}
