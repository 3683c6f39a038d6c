/*
 * Builds the details view for one vCenter tree node: a centered name label above a scrollable
 * two-column property table. The constructor loads the node's extended properties and stores them
 * on the node before the table model is created, because the model reads them back from the node
 * in its own constructor. Sort requests from the table come back to the panel, which forwards them
 * to the TableSorter that wraps the model.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class VmwarePropertiesPanel extends JPanel {
    private MCSortTable tbl;
    public VmwarePropertiesPanel(VmwareTreeNode node) {
        Vector<Object> vExt = VmwareTreeRoot.getExtendedProperties(node);  /* could be on demand */
        // Must happen before the model is built on the next line, since VmwarePropertyTableModel
        // reads getExtendedData() in its constructor.
        node.setExtendedData(vExt);
        VmwarePropertyTableModel dm = new VmwarePropertyTableModel(node);
        // The subclass repaints after every model change, sends sort requests to doTableSorting,
        // marks every column sortable and leaves column widths untouched.
        tbl = new MCSortTable(dm) {
            @Override
            public void tableChanged( TableModelEvent e ) {
                super.tableChanged(e);
                this.repaint();
            }

            @Override
            public void doTableSort(int col, Integer order) {
                VmwarePropertiesPanel.this.doTableSorting(col, order);
            }

            @Override
            public boolean isColumnSortable(int col) {
                return true;
            }

            @Override
            public void doSetWidthOfCols() {
            }
        };
        TableSorter sorter = new TableSorter(dm);
        // The sorter replaces dm as the table's model, so getModel() now returns the sorter;
        // doTableSorting and VmwareTableRenderer both cast it back to TableSorter.
        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        dm.setSorter(sorter);

        // No Table multiple selection anyways
        tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        VmwareTableRenderer r = new VmwareTableRenderer();
        TableColumnModel cm = tbl.getColumnModel();
        VmwarePropertyTableModel tm = (VmwarePropertyTableModel)sorter.getModel();
        // Only the value column gets the custom renderer; the name column keeps the default one.
        cm.getColumn(VmwarePropertyTableModel.VAL).setCellRenderer(r);

        setLayout(new BorderLayout());
        JPanel pnlName = new JPanel(new BorderLayout());
        JLabel lblName;
        // A node without a descriptor gets the plain name label.
        if (null != node.getMor() && node.getMor().isTemplate()) {
            lblName = new JLabel(node.getName() + " (template)");
        } else {
            lblName = new JLabel(node.getName());
        }
        lblName.setHorizontalAlignment(SwingConstants.CENTER);
        pnlName.add(lblName, BorderLayout.CENTER);
        add(pnlName, BorderLayout.NORTH);

        add(new MCScrollPane(tbl), BorderLayout.CENTER);
    }

    private void doTableSorting(int col, Integer order) {
        try {
            TableSorter sorter = (TableSorter) tbl.getModel();
            // Sorts ascending only when order equals ORDER_ASCENDING, and descending for any other
            // value; a null order throws inside the try and, like any other failure here, is only
            // logged.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        } catch ( Exception e ) {
            MCException.logException(e);
        }
    }

}
