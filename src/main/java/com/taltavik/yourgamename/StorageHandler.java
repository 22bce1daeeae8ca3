/*
 * Saves and reads the player's name and score through Storage as strings under the keys "Player"
 * and "SCORE".
 */
package com.taltavik.yourgamename;

import com.taltavik.platform.Storage;

public class StorageHandler {    
    public static final String PLAYER = "Player";
    public static final String SCORE = "SCORE";
    
    public static void savePlayerName(String name) {
        Storage.saveData(PLAYER, name);
    }
    
    public static String getPlayerName() {        
        return Storage.readData(PLAYER);
    }    
    
    public static void savePlayerScore(int score) {
        Storage.saveData(SCORE, score+"");
    }
    
    /**
     * The name argument is not used; the stored score text goes through Integer.parseInt, which
     * throws NumberFormatException on non-numeric text.
     */
    public static int getPlayerScore(String name) {        
        return Integer.parseInt(Storage.readData(SCORE));
    }
}
