/*
 * Saves a table's selected row and column under separate keys and restores each on its own, so a
 * valid row is reselected even when the stored column no longer fits.
 */
package com.fendalio.mc.gui.console.prefs;

import java.util.prefs.Preferences;

import javax.swing.JTable;

final class JTableState implements StateManager<JTable>
{
    @Override
    public void store( final JTable table, final Preferences preferences )
    {
        preferences.putInt("selected.row", table.getSelectedRow());
        preferences.putInt("selected.column", table.getSelectedColumn());
    }

    @Override
    public void restore( final JTable table, final Preferences preferences )
    {
        final int row = preferences.getInt("selected.row", Integer.MIN_VALUE);
        final int column = preferences.getInt("selected.column", Integer.MIN_VALUE);
        // Missing keys read as Integer.MIN_VALUE and, like a stored -1 or an out-of-range index,
        // are skipped.
        if ( (row > -1) && (row < table.getRowCount()) )
        {
            table.getSelectionModel().setSelectionInterval(row, row);
        }

        if ( (column > -1) && (column < table.getColumnCount()) )
        {
            table.getColumnModel().getSelectionModel().setSelectionInterval(
                column, column );
        }
    }
}
