/*
 * Keeps the screen lit: preventScreenSleep starts a thread that sets light 0 to level 100 every 10
 * seconds until allowScreenSleep clears running, and the loop then exits after its current sleep.
 */
package com.taltavik.platform.misc;

import com.nokia.mid.ui.DeviceControl;

public class MiscImplementation extends MiscProvider implements Runnable {

    boolean running = false;

    MiscImplementation() {
    }

    public void run() {
        while (running == true) {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
            }
        }
    }

    public void preventScreenSleep() {

        // Each call starts another thread; if an earlier one is still sleeping, both keep looping.
        running = true;
        (new Thread(this)).start();

    }
    public void allowScreenSleep(){

        running=false;
    }

}
