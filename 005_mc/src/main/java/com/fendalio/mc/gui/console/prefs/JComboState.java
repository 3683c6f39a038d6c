/*
 * Saves and restores a combo box's selected index under "selected.row".
 */
package com.fendalio.mc.gui.console.prefs;

import java.util.prefs.Preferences;

import javax.swing.JComboBox;

final class JComboState implements StateManager<JComboBox> {
    @Override
    public void store(final JComboBox cb,
                      final Preferences preferences) {

        preferences.putInt("selected.row", cb.getSelectedIndex());

    }

    @Override
    public void restore(final JComboBox cb,
                        final Preferences preferences) {

        final int row = preferences.getInt("selected.row", Integer.MIN_VALUE);
        // A missing key reads as Integer.MIN_VALUE, so it fails this check just like a stored -1
        // (no selection) or an index past the current items.
        if ((row > -1) && (row < cb.getItemCount())) {

            cb.setSelectedIndex(row);
        }
    }
}
