/*
 * Checks that the plugin check-box renderer looks up a cell by its model column once columns are
 * moved. A single plugin row is used, and its Obsolete flag is rendered as No.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import static org.junit.Assert.assertEquals;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.console.TableSorter;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class PluginCheckBoxTblRendererTest {

    /** A column dragged elsewhere keeps its own text: Obsolete shows No, not the text of the place it lands on. */
    @Test
    public void movedColumnShowsItsOwnFlag() {
        PluginTableModel ptm = new PluginTableModel();
        ptm.addRow(new PluginTreeNode(new PluginBuild(1001, "kind", "desc", "", null, "7.2", "100")));
        TableSorter sorter = new TableSorter(ptm);
        ptm.setSorter(sorter);
        JTable table = new JTable(sorter);
        // Moving Obsolete into the Backups Disabled view position makes the view index and the
        // model index differ at col.
        table.moveColumn(PluginTableModel.OBSOLETE, PluginTableModel.SCC_BACKUPS_DISABLED);

        int col = PluginTableModel.SCC_BACKUPS_DISABLED;
        JLabel cell = (JLabel) new PluginCheckBoxTblRenderer().getTableCellRendererComponent(
                table, table.getValueAt(0, col), false, false, 0, col);
        assertEquals("No", cell.getText());
    }
}
