/*
 * Keeps a static table of Sound objects under arbitrary keys in a DictionaryKeyValue. loadSounds
 * creates the table and, only when the platform supports sound mixing, registers the arrow hit and
 * release effects. Play, stop and the queries do nothing, or return false, when the table is null
 * or the key is missing.
 */
package com.taltavik.yourgamename;

import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;

public class SoundManager {
    public static DictionaryKeyValue sounds;
    
    public static void loadSounds() {
        sounds = new DictionaryKeyValue();
        
        // Without mixing support the table stays empty, so play and stop find nothing.
        if(!PlatformService.isSoundMixingSupported()) return;
        
        // If the first add throws, the stack trace is printed and the second sound is not added.
        try {            
            add(Constants.SOUND_ARROW_HIT, 100, "audio/arrowHit.wav", 1);
            add(Constants.SOUND_ARROW_RELEASE, 100, "audio/arrowRelease.wav", 1);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The first registration for a key wins; a duplicate returns before any Sound is created. The
     * table is recreated if removeAll cleared it.
     */
    public static void add(Object key,int volume, String path, int loopCnt) throws Exception {
        if(sounds == null) {
            sounds = new DictionaryKeyValue();
        } else {
            if(sounds.containsKey(key))
                return;
        }
        sounds.put(key, new Sound(volume, path, loopCnt));
    }    
    
    public static void remove(Object key) {        
        if(sounds == null) return;
        // Removing unloads the sound, so it cannot be played again without another add.
        Sound sound = (Sound)sounds.remove(key);
        if(sound != null) {
            sound.unload();
            sound = null;
        }
    }
    
    public static void play(Object key) {
        // When Game.volumeFlag is off, play does nothing, while stop still works.
        if(!Game.volumeFlag) return;
        if(sounds == null) return;
        Sound sound = (Sound)sounds.get(key);
        if(sound != null) {
            sound.play();
        }
    }    
    
    public static void stop(Object key) {
        if(sounds == null) return;
        Sound sound = (Sound)sounds.get(key);
        if(sound != null) {
            sound.stop();
        }
    }
    
    public static void stopAll() {
        if(sounds == null) return;
        Object[] entrys = sounds.getAllValues();
        for(int i = 0; i < entrys.length; i++) {
            Sound sound = (Sound)entrys[i];
            sound.stop();
        }        
    }
    
    /**
     * Unloads every sound and nulls the table; a later add builds a new one.
     */
    public static void removeAll() {
        if(sounds == null) return;
        Object[] entrys = sounds.getAllValues();
        for(int i = 0; i < entrys.length; i++) {
            Sound sound = (Sound)entrys[i];
            sound.unload();
            sound = null;
        }
        sounds.clear();
        sounds = null;
    }
    
    public static boolean isPlaying(Object key) {
        if(sounds == null) return false;
        Sound sound = (Sound)sounds.get(key);
        if(sound != null) {
            return sound.isPlaying();
        }
        return false;
    }
    
    public static boolean isStopped(Object key) {
        if(sounds == null) return false;
        Sound sound = (Sound)sounds.get(key);
        if(sound != null) {
            return sound.isStopped();
        }
        return false;
    }
    
    public static boolean isPaused(Object key) {
        if(sounds == null) return false;
        Sound sound = (Sound)sounds.get(key);
        if(sound != null) {
            return sound.isPaused();
        }
        return false;
    }
}
