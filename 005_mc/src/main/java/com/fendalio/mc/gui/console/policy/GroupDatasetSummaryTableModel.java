/*
 * Holds one row per group in the current domain, pairing each GroupDescriptor with the
 * SnapsetDescriptor of its dataset, which is fetched by dataset ID. The model has a single column
 * rendered as HTML that shows the group name, type and dataset. populateCells reloads all rows
 * from the server proxies. The row lookups and findRow give the summary panel access to the
 * descriptors and let it restore its selection.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class GroupDatasetSummaryTableModel extends AbstractTableModel {
    public static final int NAME   =     0;

    /**
     * Number of columns; it sizes the name and type arrays.
     */
    private static final int CNT   =     1;

    private final String[] colNames = new String[CNT];
    private final Class[]  colTypes = new Class[CNT];

    /**
     * Replaced wholesale by populateCells rather than updated in place.
     */
    private Vector<Row> data = new Vector<Row>();

    public GroupDatasetSummaryTableModel() {
        myInit();
    }

    class Row {
        public GroupDescriptor gd;
        public SnapsetDescriptor sd;

        public Row(GroupDescriptor gd, SnapsetDescriptor sd) {
            this.gd = gd;
            this.sd = sd;
        }
    }
    private void myInit() {
        colNames[NAME]   = "Dataset";
        colTypes[NAME]   = String.class;

    }

    /**
     * col is ignored since there is one column; the HTML renders as a bold name with smaller grey
     * type and dataset lines beneath.
     */
    public Object getValueAt(int row, int col){
        Row r = data.get(row);
        return "<html><b>"+r.gd.getFullyQualifiedName()+"</b>"+ "<br><font size=\"2\" color=\"#555555\">Type: " + r.gd.getGroupType().getDisplayValue() + "<br>" + "Dataset: " + r.sd.getFqName() + "</font></html>";
    }

    public int  getRowCount(){ return data.size();}
    public int  getColumnCount(){ return CNT;}
    public String getColumnName(int col){ return colNames[col]; }
    public boolean isCellEditable(int row, int col) { return false; }
    public Class<?> getColumnClass(int col){ return (Class<?>)colTypes[col];}

        /**
         * Reloads all groups of the current domain together with their datasets.
         */
        public void populateCells(){

                Logger.getLogger(getClass().getName()).fine("Refreshing dataset summary...");

                SnapsetDescriptor s;
                GroupDescriptor gd;

                try{
                        Vector v = Proxy.getBackupRestoreManagerInstance().getGroupListInclusive(MCGlobals.getDomainName());

                        data = new Vector<Row>();

                                Iterator it = v.iterator();
                                while (it.hasNext())
                                {
                                        gd = (GroupDescriptor)it.next();
                                        // One client call per group to resolve its dataset
                                        // descriptor.
                                        s = Proxy.getClientInstance().getDescriptor(gd.getDatasetId());
                                        data.add(new Row(gd, s));
                                }
                 fireTableDataChanged();
                }catch (Exception e){
                MCExceptionHandler.handleException(e);
                }
        }// populateCells

        /**
         * Returns null for an empty model or a negative row such as -1 from an empty selection; a
         * positive row beyond the size throws from Vector.get.
         */
        public Object getSnapsetDecriptorValueAt(int row) {
                if (data.size() == 0 || row < 0) {
                        return null;
                }
                // Return a reference to the Snapset Descriptor
                Row r = data.get(row);
                return r.sd;

        }
        public Object getGroupDecriptorValueAt(int row) {
                if (data.size() == 0 || row < 0) {
                        return null;
                }

                // Return a reference to the Group Descriptor
                Row r = data.get(row);
                return r.gd;
        }

        /**
         * Matches by dataset ID, not by reference, since populateCells creates new descriptors;
         * returns -1 when there is no match or there are no rows.
         */
        public int findRow(SnapsetDescriptor sd) {
                if (data.size() != 0) {
                        for (int row = 0; row < data.size(); row++) {
                                Row r = data.get(row);
                                if (r.sd.getID().equals(sd.getID())) {
                                        return row;
                                }
                        }
                }
            return -1;
        }
}
