/*
 * Moves the bow and its crosshair in gameplay. updateObject moves the bow by its velocity when
 * that is non-zero, otherwise drifting it toward a random sway point chosen every 500 ms.
 * setVelocity sets the drag velocity, and movementInKeyPress moves the bow for keys. moveBow and
 * applySway clamp the bow to static bounds from the screen size, then move the crosshair target to
 * a fixed offset inside the current bow frame. The bounds, speed multiplier and currentState are
 * static and are also read from GameplayView's time and arrowAirTime.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

public class Player extends GameObject{

    /**
     * Maximum sway distance, in pixels, from the bow's position at the moment a sway point is
     * chosen.
     */
    static final int MAX_HORIZONTAL_SWAY = 4;
    static final int MAX_VERTICAL_SWAY = 4;
    SpriteFrame[] bow;
    SpriteFrame[] arrow;
    /**
     * Clamping box for the bow centre, set from the screen size in the constructor.
     */
    public static int leftBound,rightBound,topBound,bottomBound;

    /**
     * Scales the unit-length velocity into pixels per update; setVelocity sets it from the drag
     * length.
     */
    static float velocityMultiplyer = 1;

    /**
     * Offset of the aim point inside the bow frame, as fractions of frame 0's size; a 100x94 frame
     * gives about 32.2 and 40.0.
     */
    static float TARGET_X_OFFSET,TARGET_Y_OFFSET;
    public Point target;
     Point swayPoint;
    long lastSwayTime;

    /**
     * Also used as the index into the bow frame array when drawing and placing the target.
     */
    public static int currentState;

    int arrowFrameDuration;

    Point bowDefaultPosition;

    long bowFireAnimationTime = -1;

    Bitmap crossHair;

    float minSpeedForKeyEvent;

    float maxSpeedForKeyEvent;

       float resetSpeedKey;

    public Player(){
        bow = BitmapCacher.bowAnimation;
        crossHair = BitmapCacher.crossHair;
        leftBound = (int) (GameManager.screenWidth * 0.3f);
        rightBound = (int) (GameManager.screenWidth * 0.65f);
        topBound = (int) (GameManager.screenHeight * 0.52f);
        bottomBound = (int) (GameManager.screenHeight * 0.7f);
        velocity = new Point();
        position = new Point(GameManager.screenWidth*0.5f, GameManager.screenWidth * 0.65f);
        bowDefaultPosition = new Point(position.X,position.Y);

        TARGET_X_OFFSET = bow[0].width * 0.3224f;
        TARGET_Y_OFFSET = bow[0].height *0.4255f;
        target = new Point(position.X - bow[0].width /2 + TARGET_X_OFFSET,position.Y - bow[0].height/2 + TARGET_Y_OFFSET);
        swayPoint = new Point(position.X,position.Y);
        currentState = Constants.BOW_IDLE_STATE;
        bowFireAnimationTime =-1;
        // Key movement speed restarts at 2 and eases toward 5.
        maxSpeedForKeyEvent = 5;
        resetSpeedKey = 2;
        minSpeedForKeyEvent = resetSpeedKey;

        Debug.print("player");
    }

    public void initialize() {

    }



    @Override
    public void updateObject() {

        if(currentState == Constants.BOW_FIRE_READY_STATE)
        {
            bowFireAnimationTime = -1;
        }
        // Velocity moves the bow when either axis is non-zero; otherwise a new sway target is
        // picked every 500 ms and approached in between.
        if( Math.abs(velocity.X) > 0 || Math.abs(velocity.Y) > 0)
            moveBow();
        else
            if ( GameplayView.time - lastSwayTime > 500)
                setSwayPoint();
            else
                applySway();
    }

    public void applySway()
    {

        // Sway only applies while GameplayView.arrowAirTime is negative; otherwise the bow holds
        // still.
        if (GameplayView.arrowAirTime < 0 ) {
            position.X = Utility.lerp(position.X, swayPoint.X, 0.1f);
            position.Y = Utility.lerp(position.Y, swayPoint.Y, 0.1f);
            restrictBow();
            moveTargetPoint();
        }
    }

    public void setSwayPoint()
    {
        lastSwayTime = GameplayView.time;
        // The sway point is the current position plus MAX_HORIZONTAL_SWAY minus a random draw from
        // nextInt(9), on both axes.
        swayPoint.X = position.X + MAX_HORIZONTAL_SWAY - PlatformService.nextInt(MAX_HORIZONTAL_SWAY * 2 +1);
        swayPoint.Y = position.Y + MAX_HORIZONTAL_SWAY - PlatformService.nextInt(MAX_VERTICAL_SWAY * 2+1);

        // Starts the drift in the same frame the new point is chosen.
        applySway();
    }

    public void moveBow() {
        position.X += velocity.X * velocityMultiplyer;
        position.Y += velocity.Y * velocityMultiplyer;
        restrictBow();
        moveTargetPoint();
    }

    public void moveTargetPoint() {
        // Uses the current state's frame size, so the target stays matched when frames of
        // different sizes are shown.
        target.X = position.X - bow[currentState].width / 2 + TARGET_X_OFFSET;
        target.Y = position.Y - bow[currentState].height / 2 + TARGET_Y_OFFSET;
    }

    public void restrictBow() {
        if (position.X > rightBound)
            position.X = rightBound;
        if (position.X < leftBound)
            position.X = leftBound;
        if (position.Y < topBound)
            position.Y = topBound;
        if (  position.Y > bottomBound)
            position.Y = bottomBound;

    }
    int arrowIndex = -1;
    long frameCurrentTime = -1;
    @Override
    public void paintObject(Graphics g) {
        // x is shifted by arrowIndex*2; arrowIndex starts at -1, so until it is reset the bow is
        // drawn 2 px left.
        Bitmap.drawSprite( g, bow[currentState], (int) (position.X - bow[currentState].width/2) + arrowIndex *2, (int) (position.Y - bow[currentState].height/2));
        if (GameplayView.arrowAirTime <= -1)
        {
            arrowIndex = 0;
        }
        Bitmap.drawBitmap(g, crossHair, (int) ( target.X - crossHair.getWidth()/2),(int)(target.Y - crossHair.getHeight()/2));
    }

    void updateArrowFrame()
    {



    }
    @Override
    public boolean onCollision(GameObject go) {
        return false;
    }

    @Override
    public void animationStateComplete(int currentState) {
    }


    /**
     * Velocity is the unit vector from (x2,y2) toward (x1,y1), and its length picks the
     * multiplier: over 40 gives 1.5, over 20 gives 1, else 0.5. For example, (130,100) and
     * (100,100) give length 30, multiplier 1 and velocity (1,0).
     */
    public void setVelocity(int x1, int y1, int x2, int y2) {

        int X  = x1 - x2;
        int Y = y1 - y2;

        float mag = X*X + Y*Y;
        mag = (float) Math.sqrt(mag);
        if(mag > 40)
            velocityMultiplyer = 1.5f;
        else
            if (mag > 20)
                velocityMultiplyer = 1;
            else
                velocityMultiplyer= 0.5f;

        velocity.X = X/mag;
        velocity.Y = Y/mag;
    }

    public void resetBowPosition()
    {
        // Only the bow is moved back; the target is not updated here.
        position.X = bowDefaultPosition.X;
        position.Y = bowDefaultPosition.Y;
    }

    public void movementInKeyPress(String direction) {
        // Speed is reset before each call and eased once, giving 2 + 0.1*(5-2) = 2.3 px per call.
        // Only one direction string is passed per call, so one axis moves, with no clamping and no
        // target update.
        minSpeedForKeyEvent = resetSpeedKey;

       if(direction == "right"){
           minSpeedForKeyEvent = Utility.lerp(minSpeedForKeyEvent, maxSpeedForKeyEvent, 0.1f);
          position.X +=minSpeedForKeyEvent;
      }
       else
           if(direction == "left"){
               minSpeedForKeyEvent = Utility.lerp(minSpeedForKeyEvent, maxSpeedForKeyEvent, 0.1f);
           position.X -=minSpeedForKeyEvent;
      }
       if(direction == "down"){
           minSpeedForKeyEvent = Utility.lerp(minSpeedForKeyEvent, maxSpeedForKeyEvent, 0.1f);
               position.Y  += minSpeedForKeyEvent;
      }
       else
           if(direction == "up") {
               minSpeedForKeyEvent = Utility.lerp(minSpeedForKeyEvent, maxSpeedForKeyEvent, 0.1f);
           position.Y -=minSpeedForKeyEvent;
           }
    }
}
