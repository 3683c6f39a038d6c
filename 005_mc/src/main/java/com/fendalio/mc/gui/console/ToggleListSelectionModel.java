package com.fendalio.mc.gui.console;

import javax.swing.DefaultListSelectionModel;

/**
 * Selection model where a click toggles the clicked row and leaves the other selected rows
 * selected. A drag toggles only the row it starts on.
 */
@SuppressWarnings("serial")
public class ToggleListSelectionModel extends DefaultListSelectionModel {

    private boolean gestureStarted = false;

    @Override
    public void setSelectionInterval(int index0, int index1) {
        if (!gestureStarted) {
            // Clicking a selected row deselects it; the other selected rows stay.
            if (isSelectedIndex(index0)) {
                super.removeSelectionInterval(index0, index1);
            } else if (getSelectionMode() == SINGLE_SELECTION) {
                // addSelectionInterval would call back into setSelectionInterval in this mode
                super.setSelectionInterval(index0, index1);
            } else {
                super.addSelectionInterval(index0, index1);
            }
        }
        // While the value is adjusting, as during a drag, later calls are ignored until
        // setValueIsAdjusting(false) resets the flag.
        gestureStarted = getValueIsAdjusting();
    }

    @Override
    public void setValueIsAdjusting(boolean isAdjusting) {
        super.setValueIsAdjusting(isAdjusting);
        if (!isAdjusting) {
            gestureStarted = false;
        }
    }
}
