/*
 * Saves and restores a list's selected index under "selected.row"; with several rows selected,
 * getSelectedIndex gives only the lowest, so only that one comes back.
 */
package com.fendalio.mc.gui.console.prefs;

import java.util.prefs.Preferences;

import javax.swing.JList;

final class JListState implements StateManager<JList> {
    @Override
    public void store(final JList list,
                      final Preferences preferences) {

        preferences.putInt("selected.row", list.getSelectedIndex());
    }

    @Override
    public void restore(final JList list,
                        final Preferences preferences) {

        final int row = preferences.getInt("selected.row", Integer.MIN_VALUE);
        if ((row > -1) && (row < list.getModel().getSize())) {

            // Replaces any current selection with that single row.
            list.getSelectionModel().setSelectionInterval(row, row);
        }

    }
}
