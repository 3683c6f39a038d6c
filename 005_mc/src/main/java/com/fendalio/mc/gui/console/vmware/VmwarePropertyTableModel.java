/*
 * Table model that turns one tree node into rows of VmwareProperty name/value pairs, built once in
 * the constructor from the node's extended data or, when that is absent, from fields of its
 * descriptor. The value column hands the whole property object to the table so a renderer can use
 * both its name and value.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.vmware.VmwareProperty;

import java.util.Vector;
import java.util.logging.Logger;

public class VmwarePropertyTableModel extends MCSortTableModel {

    private static final int CNT = 2;
    public static final int NAME = 0;
    public static final int VAL = 1;

    private Logger logger = Logger.getLogger( this.getClass().getName() );

    public VmwarePropertyTableModel(VmwareTreeNode n) {
        myInit(n);
    }

    private void myInit(VmwareTreeNode n) {
        colNames = new String[CNT];
        colTypes = new Class[CNT];
        colNames[NAME] = "Property";
        colNames[VAL] = "Value";
        colTypes[NAME] = String.class;
        // Declared as VmwareProperty rather than String because getValueAt returns the property
        // itself for this column.
        colTypes[VAL] = VmwareProperty.class;

        Vector<Object> v = n.getExtendedData();

        // A null vector skips this branch. An empty vector falls
        // through to the fallback rows built from the descriptor.
        if (null != v && v.size() > 0) {
            // Each element must be an Object[] whose first two entries are Strings, the property
            // name and then its value; any other shape fails with a ClassCastException.
            for (Object o : v) {
                Object[] arr = (Object[]) o;
                data.add(new VmwareProperty((String)arr[0], (String)arr[1]));
            }
            // This branch expects the node to have a descriptor; for virtual machines a vmPathName
            // row is appended after the extended rows.
            if (n.getMor().isVm()) {
                data.add(new VmwareProperty("vmPathName", n.getMor().getVmxPathName()));
            }
        } else {
            if (null != n.getMor()) {
                if (null != n.getMor().getRef()) {
                    data.add(new VmwareProperty("reference", n.getMor().getRef()));
                }
                // The name row is added even when the name is null, unlike reference, type and
                // parent, which are skipped when null; a node with no descriptor gets no rows at
                // all.
                data.add(new VmwareProperty("name", n.getMor().getName()));
                if (null != n.getMor().getType())
                    data.add(new VmwareProperty("type", n.getMor().getType()));
                if (null != n.getMor().getParent())
                    data.add(new VmwareProperty("parent", n.getMor().getParent()));
            }
        }
    }

    public Object getValueAt(int row, int col) {
        VmwareProperty p = (VmwareProperty) data.get(row);
        switch(col) {
            case NAME:  return p.getName();
            case VAL: return p;
            // Columns other than NAME and VAL yield an empty string.
            default: return "";
        }
    }
}
