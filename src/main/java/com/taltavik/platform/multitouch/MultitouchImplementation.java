/*
 * Bridges the Nokia multipoint touch API to the game's touch handlers. Creating an instance
 * registers it with the API's singleton. Each batch of changed pointers is then forwarded, one
 * pointer at a time, to the running game manager's press, release or drag method with that
 * pointer's id and position. disableMultitouch unregisters the listener, and after that no more
 * events arrive.
 */
package com.taltavik.platform.multitouch;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;
import com.taltavik.platform.GameMIDlet;

/**
 * Nokia multitouch implementation
 */
class MultitouchImplementation extends MultitouchProvider implements MultipointTouchListener {

    MultipointTouch mpt;

    MultitouchImplementation() {
        mpt = MultipointTouch.getInstance();
        mpt.addMultipointTouchListener(this);
    }

    @Override
    public void disableMultitouch() {
        mpt.removeMultipointTouchListener(this);
    }

    public void pointersChanged(int[] pointerIds) {
        for (int i = 0; i < pointerIds.length; i++) {
            int pointerID = pointerIds[i];
            // State and position are read per pointer id from the API's static accessors, so each
            // pointer in the batch reports its own values.
            int state = MultipointTouch.getState(pointerID);
            int x = MultipointTouch.getX(pointerID);
            int y = MultipointTouch.getY(pointerID);
            // 1 = pressed, 2 = released, 3 = dragged
            switch (state) {
                case 1:
                    GameMIDlet.instance.gameCanvas.gameManager.pointerPressed(pointerID,x,y);

                    break;

                case 2:
                    GameMIDlet.instance.gameCanvas.gameManager.pointerReleased(pointerID,x,y);

                    break;

                case 3:
                    GameMIDlet.instance.gameCanvas.gameManager.pointerDragged(pointerID,x,y);
                    break;

                // Any other state falls here and produces no call for that pointer.
                default:
                    break;
            }
        }
    }

}
