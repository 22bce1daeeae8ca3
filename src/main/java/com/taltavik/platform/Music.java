/*
 * Wraps a media Player for one audio resource. The constructor saves the settings and calls load,
 * which chooses a content type, creates, realizes and prefetches the player and sets its volume.
 * If loading fails, the constructor throws. play and stop each run on a new thread, and a failed
 * start triggers one reload and retry. The static counter counts players that were loaded and not
 * yet unloaded, across all instances.
 */
package com.taltavik.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Music {
    public Player  player;
    public int volume, loopCount;
    public String path;
    /**
     * Set after a reload so that a second failed start in a row is not retried. It is cleared once
     * a start succeeds or the retry fails.
     */
    public boolean isReloaded;
    public static int totalMusicsInMemory = 0;

    public Music(int volume, String path, int loopCount) throws Exception {
        if (!path.startsWith("/")) path = "/" + path;

        this.volume = volume;
        this.path = path;
        this.loopCount = loopCount;
        isReloaded = false;

        if (!load(volume, path, loopCount))
            throw new Exception("Can't load sound-> " + path);

        Debug.print(path + " loaded.");
    }

    private boolean load(int soundVolume, String filePath, int loopCount) {
        try {
            InputStream in = null;
            VolumeControl volumeControl = null;
            String extension = "";
            String extensionType = "";

            // A path ending in "wav" is used as it is. Any other path gets the extension of the
            // first content type the device supports, tried in the order wma, m4a, aac. For
            // example, "/theme" becomes "/theme.wma" if wma is supported.
            if (filePath.endsWith("wav")) {
                extension = "";
                extensionType = "audio/x-wav";
            } else if (isAudioFormatSupported("audio/x-ms-wma")) {
                extension = ".wma";
                extensionType = "audio/x-ms-wma";
            } else if (isAudioFormatSupported("audio/m4a")) {
                extension = ".aac";
                extensionType = "audio/m4a";
            } else if (isAudioFormatSupported("audio/aac")) {
                extension = ".aac";
                extensionType = "audio/aac";
            } else {
                // The device supports none of these formats, so loading fails without creating a
                // player.
                return false;
            }

            in = Music.class.getResourceAsStream(filePath + extension);
            player = Manager.createPlayer(in, extensionType);
            player.setLoopCount(loopCount);
            // realize must come before getControl, because a player's controls are available only
            // once it is realized. prefetch then gets resources ready so that start can begin
            // quickly.
            player.realize();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            // The volume is set only if the device offers a VolumeControl, whose level runs from 0
            // to 100.
            if (volumeControl != null)
                volumeControl.setLevel(soundVolume);
            player.prefetch();
            volumeControl = null;
            // The counter rises only after a successful prefetch, and unload lowers it only when it
            // releases a player.
            totalMusicsInMemory++;
        } catch (Exception e) {
            Debug.print("errorMusicLoad->Music:" + e);
            return false;
        }
        return true;
    }

    private void reload() {
        unload();
        load(volume, path, loopCount);
    }

    public boolean unload() {
        try {
            if (player != null) {
                // A player that is playing is stopped before deallocate and close free its
                // resources.
                if (player.getState() == Player.STARTED)
                    player.stop();
                player.deallocate();
                player.close();
                player = null;
                System.gc();
                totalMusicsInMemory--;
            }
        } catch (Exception e) {
            Debug.print("errorMusicUnload->Music:" + e);
            return false;
        }
        return true;
    }

    public void play() {
        // Starting on a new thread keeps the caller from blocking on player.start.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    player.start();
                    isReloaded = false;
                } catch (Exception e) {
                    Debug.print("errorMusicPlay->Music:" + e);

                    // retry once after reloading the player
                    if (!isReloaded) {
                        reload();
                        isReloaded = true;
                        play();
                    } else {
                        isReloaded = false;
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (player.getState() == Player.STARTED)
                        player.stop();
                } catch (Exception e) {
                    Debug.print("errorMusicStop->Music:" + e);
                }
            }
        });
        thread.start();
    }

    public void pause() {
        // Pausing stops the player without freeing it, so resume calls start again, which
        // continues from the player's current media time.
        stop();
    }

    public void resume() {
        play();
    }

    private boolean isAudioFormatSupported(String audioType) {
        // Passing null asks for the content types of all protocols. The match ignores case and
        // surrounding spaces.
        String[] availableTypes = Manager.getSupportedContentTypes(null);
        int countAvailableTypes = availableTypes.length;
        for (int i = 0; i < countAvailableTypes; ++i) {
            if (audioType.trim().equalsIgnoreCase(availableTypes[i].trim()))
                return true;
        }
        return false;
    }



}
