/*
 * Registers a drag gesture zone on the game canvas when constructed and turns each drag event into
 * one of four swipe directions passed to the canvas's handleSwipe. GameMIDlet.instance.gameCanvas
 * must exist before construction, and disableGestures removes every registration on that canvas.
 */
package com.taltavik.platform.gestures;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.platform.GameMIDlet;

class GestureProviderImpl extends GestureProvider implements GestureListener {

    private long lastTimestamp = 0;

    GestureProviderImpl() {

        GestureInteractiveZone giz = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_DRAG);
        GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, giz);
        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
    }

    public void disableGestures() {
        GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
    }

    public void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent) {

        // The axis with the larger absolute drag wins, with ties going to the vertical branch, and
        // the drag must exceed 10 on that axis to count. For example, dx -25 and dy 8 pick
        // horizontal; 25 exceeds 10 and dx is negative, so the result is LEFTSWIPE. With dx 12 and
        // dy 12, vertical is chosen and the result is DOWNSWIPE.
        if (Math.abs(gestureEvent.getDragDistanceX()) > Math.abs(gestureEvent.getDragDistanceY())) {
            if (Math.abs(gestureEvent.getDragDistanceX()) > 10) {
                if (gestureEvent.getDragDistanceX() > 0) {
                    // swipe right
                    GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.RIGHTSWIPE);

                } else {
                    // swipe left
                    GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.LEFTSWIPE);

                }
            }
        } else if (Math.abs(gestureEvent.getDragDistanceY()) > 10) {
            if (gestureEvent.getDragDistanceY() > 0) {
                // swipe down
                GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.DOWNSWIPE);
            } else {
                // swipe up
                GameMIDlet.instance.gameCanvas.handleSwipe(GameMIDlet.instance.gameCanvas.UPSWIPE);
            }
        }

    }

}
