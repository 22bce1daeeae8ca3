/*
 * Repaints the canvas at about its frame rate until runningLoadingScreen is cleared. The flag is
 * checked once per pass, so the thread stops after its current sleep.
 */
package com.taltavik.platform;

/**
 * Repaints the canvas while the loading screen is running
 */
class LoadingThread extends Thread {
    GameCanvas gameCanvas;

    LoadingThread(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }


    public void run() {
        // Computed once at start, e.g. 30 fps gives 33 ms, so later setFps calls do not change a
        // running loader.
        int period = 1000 / gameCanvas.fps;

        long beforeTime;
        long timeDiff;
        long sleepTime;


        while (gameCanvas.runningLoadingScreen) {
            beforeTime = System.currentTimeMillis();

            gameCanvas.repaint();
            gameCanvas.serviceRepaints();

            timeDiff = System.currentTimeMillis() - beforeTime;

            sleepTime = period - timeDiff;

            // A repaint that nearly fills the period still sleeps 10 ms, e.g. period 33 and
            // repaint 30 gives 3, raised to 10.
            if (sleepTime <= 5) {
                sleepTime = 10;

            }

            try {
                Thread.sleep(sleepTime);
            } catch (Exception ignored) {
            }

        }

    }
}
