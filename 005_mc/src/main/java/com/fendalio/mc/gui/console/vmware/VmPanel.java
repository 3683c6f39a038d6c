/*
 * Shows a split pane. The left side is a sortable, single-selection table of the VMs under a tree
 * node, and the right side shows details of the selected row. The table's model is a TableSorter
 * wrapping a VmsTableModel. The selection listener unwraps it to get the node for the selected
 * row. It then shows a VmDisksPanel or a VmwarePropertiesPanel, depending on a flag, or an empty
 * panel when the selection is cleared.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class VmPanel extends MCSplitPane
{

    private Logger logger = Logger.getLogger(getClass().getName());
    private MCSortTable tbl;
    private boolean bShowVirtualDisksOnly = false;

    public VmPanel(VmwareTreeNode n)
    {
        VmsTableModel dm = new VmsTableModel(n);
        // Every column is sortable. Sorting is delegated to doTableSorting, width setting is
        // skipped, and each model change forces a repaint.
        tbl = new MCSortTable(dm)
                {
                    public void tableChanged(TableModelEvent e)
                    {
                        super.tableChanged(e);
                        repaint();
                    }

                    public void doTableSort(int col, Integer order)
                    {
                        doTableSorting(col, order);
                    }

                    public boolean isColumnSortable(int col)
                    {
                        return true;
                    }

                    public void doSetWidthOfCols()
                    {
                    }
                };


         // The table shows the sorter rather than dm, so later code casts getModel back to
         // TableSorter to reach VmsTableModel.
         TableSorter sorter = new TableSorter(dm);
        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        dm.setSorter(sorter);
        tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbl.getSelectionModel().addListSelectionListener(new MyListSelectionListener());


        // Divider sits 250 pixels from the left edge.
        setDividerLocation(250);

        setLeftComponent(new MCScrollPane(tbl));
        setRightComponent(new JPanel());
    }

    private class MyListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // Intermediate adjusting events are ignored, so the right panel is rebuilt once per
            // finished selection.
            if (e.getValueIsAdjusting())
            {
                return;
            }
            if (lsm.isSelectionEmpty())
            {
                VmPanel.this.setRightComponent(new JPanel());
            }
            else
            {
                // Single selection mode means there is at most one selected row; this is its view
                // index.
                int row = VmPanel.this.tbl.getSelectedRow();
                TableSorter sorter = (TableSorter) VmPanel.this.tbl.getModel();
                VmsTableModel model = (VmsTableModel) sorter.getModel();
                VmwareTreeNode node = (VmwareTreeNode) model.getObjectAt(row);

                // show only the virtual disks
                if (bShowVirtualDisksOnly)
                    VmPanel.this.setRightComponent(new VmDisksPanel(node));
                // show all properties
                else
                    VmPanel.this.setRightComponent(new VmwarePropertiesPanel(node));
            }
        }
    }

    /**
     * The flag is read only on the next selection change, so the panel already shown is not
     * replaced.
     */
    public void setShowVirtualDisksOnly(boolean b)
    {
        bShowVirtualDisksOnly = b;
    }

    private void doTableSorting(int col, Integer order)
    {
        try
        {
            TableSorter sorter = (TableSorter) tbl.getModel();
            // Any order other than ORDER_ASCENDING sorts descending. A null order throws, and the
            // exception is logged by the catch below.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
}
