package com.taltavik.platform;

public class MyGesture {
    /**
     * A swipe must cover more than a sixth of the canvas width on its dominant axis.
     */
    final int MINIMUM_DISTANCE = GameMIDlet.instance.gameCanvas.getWidth() / 6;
    final int TTL = 400;

    boolean isSwipeTriggered = false;
    /**
     * The buffer holds 1100 points and is reset on release, on a swipe, or when it is full.
     */
    int[][] points = new int[1100][2]; //touch points of the current gesture
    long[] time = new long[1100]; //time at which each point was added

    int startIndex = 0;
    int endIndex = -1; //end index of the array currently
    long lastPointAddedTime = 0;

    public MyGesture() {
    }

    public void addPoint(int x, int y) { //called when a new point is added
        // The same millisecond is rejected. The first point always passes because
        // lastPointAddedTime starts at 0.
        if (PlatformService.currentTimeMillis() - lastPointAddedTime < 1) return; //ignore points added too fast

        // A full buffer starts the gesture again from this point.
        if (endIndex == points.length - 1) {
            startIndex = 0;
            endIndex = -1;
        }
        endIndex++;

        points[endIndex][0] = x;
        points[endIndex][1] = y;

        lastPointAddedTime = PlatformService.currentTimeMillis();
        time[endIndex] = lastPointAddedTime;
    }

    public void touchStart() {
        isSwipeTriggered = false;
    }

    public void touchRelease() {
        process();
        startIndex = 0;
        endIndex = -1;
        lastPointAddedTime = 0;
    }

    public void process() {
        if (isSwipeTriggered) //will discard all other points in this gesture
            return;
        if (endIndex == -1) //no points in this gesture
            return;

        // At most one stale start point is dropped per call, so the window moves forward gradually
        // as process is called repeatedly.
        if (time[startIndex] != 0 && PlatformService.currentTimeMillis() - time[startIndex] > TTL) {//start point older than TTL, drop it
            startIndex++;
            if (startIndex > endIndex) { //no new point after discarding this point, hence ignoring remaining gesture
                startIndex = 0;
                endIndex = -1;
                return;
            }
        }

        // The delta is start minus end, so a positive dx means the finger moved left.
        int dx = points[startIndex][0] - points[endIndex][0];
        int dy = points[startIndex][1] - points[endIndex][1];

        // A tie between the two axes is handled as vertical.
        if (Math.abs(dx) > Math.abs(dy)) //Direction of gesture is more horizontal than vertical

        {
            if (Math.abs(dx) <= MINIMUM_DISTANCE) return;

            if (dx > 0) { //left swipe
                GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.LEFTSWIPE);
                // After firing, further calls do nothing until touchStart, so a gesture produces
                // at most one swipe.
                isSwipeTriggered = true;
                startIndex = 0;
                endIndex = -1;
                lastPointAddedTime = 0;
            } else { //right swipe
                GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.RIGHTSWIPE);
                isSwipeTriggered = true;
                startIndex = 0;
                endIndex = -1;
                lastPointAddedTime = 0;
            }
        } else { //Direction of gesture is more vertical than horizontal

            if (Math.abs(dy) <= MINIMUM_DISTANCE) return;

            if (dy > 0) { //up swipe
                GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.UPSWIPE);
                isSwipeTriggered = true;
                startIndex = 0;
                endIndex = -1;
                lastPointAddedTime = 0;
            } else { //down swipe
                GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.DOWNSWIPE);
                isSwipeTriggered = true;
                startIndex = 0;
                endIndex = -1;
                lastPointAddedTime = 0;

            }
        }

    }
}
