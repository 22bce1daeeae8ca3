/*
 * Owns the shared static object list, seeded with target then player, plus a message queue drawn
 * with BitmapCacher.gameFont, which must be loaded before construction. updateObjects updates each
 * object, then the queue, then runs collision detection. Painting is split so the caller orders
 * the message, target and player layers.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.yourgamename.BitmapCacher;
import com.taltavik.yourgamename.Player;
import com.taltavik.yourgamename.Target;

import javax.microedition.lcdui.Graphics;

public class GameObjectManager {

    public static ArrayList gameObjectList;
    public static MessageQueue msgQueue;        
    /**
     * An object sets this during its own updateObject to ask for removal; updateObjects clears it
     * before each call.
     */
    public static boolean removeThisObject = false;

    public static Player player;
    public static Target target;
  
    public GameObjectManager(){
        gameObjectList= new ArrayList();

        player = new Player();
        target = new Target();
        gameObjectList.addElement(target);   
        gameObjectList.addElement(player);
        
        msgQueue = new MessageQueue();
        msgQueue.messageFont = BitmapCacher.gameFont;
    }

    public void updateObjects(){
        for (int i = 0; i < gameObjectList.size(); i++) {
            GameObject rObj = (GameObject)gameObjectList.elementAt(i);
            removeThisObject = false;
            rObj.updateObject();
            if(removeThisObject){
                gameObjectList.removeElement(rObj);
                // Stepping back keeps the element that shifted into slot i from being skipped.
                i-=1;
            }
        }        
        msgQueue.update();
        detectCollision();
    }

    public void paintObjects(Graphics g){        
        msgQueue.paint(g);
    }

    public void detectCollision(){
        
    }

    public void paintTarget(Graphics g){
        target.paintObject(g);
    }
    public void paintPlayer(Graphics g){
        player.paintObject(g);
    }
    
    /**
     * Clears and nulls the statics, so the manager must be constructed again before updating or
     * painting.
     */
    public void deallocate() {
        gameObjectList.removeAllElements();
        msgQueue.messageList.removeAllElements();
        msgQueue.messageFont = null;
        msgQueue = null;
        
        player= null;
        target= null;
    }
}
