package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.vmware.VmwareProperty;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class VmwareTableRenderer extends DefaultTableCellRenderer {

    public VmwareTableRenderer() {
        super();
    }

    /**
     * getObjectAt takes the view row and maps it through the model's sorter.
     */
    public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {

        TableSorter sorter = (TableSorter) table.getModel();
        VmwarePropertyTableModel model = (VmwarePropertyTableModel)sorter.getModel();
        VmwareProperty p = (VmwareProperty)model.getObjectAt(row);

        // Properties whose names end in Status get a colored icon. For gray or unknown values the
        // text is set and no icon is shown.
        if ( p.getName().endsWith("Status")) {
            String status = p.getVal();
            this.setText(status);
            this.setIcon(null);
            if ( status.equals("gray")) {
                return this;
            } else if ((status.equals("green"))) {
                this.setIcon(MCImages.STATUS_RUNNING);
            } else if ((status.equals("red"))) {
                this.setIcon(MCImages.STATUS_WAITING);
            } else if (status.equals("yellow")) {
                this.setIcon(MCImages.STATUS_STALLED);
            } else {
                return this;
            }
            return this;
        } else {
            this.setText(p.getVal());
            this.setIcon(null);
        }
        return this;
    }
}
