package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.gui.console.PluginCatalogUtils;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table of the items marked for backup or restore (SnapupTarget or SnapTarget): the
 * plugin in column 0 and the path in column 1.
 */
public class SnapupTargetsTableModel extends DefaultTableModel {

    /**
     * Each entry is a SnapupTarget or a SnapTarget; rows come from this vector, not from the data
     * vector of DefaultTableModel.
     */
    private Vector targets;
    private boolean forRestore = false;
    private String snapupName = "";

    public SnapupTargetsTableModel(Vector targets) {
        // The superclass constructor calls getRowCount before targets is assigned, which is why
        // getRowCount checks for null.
        super(new String[] {"Plug-in", "Target"}, 0);
        // A null vector becomes an empty table, so getValueAt never has to check targets.
        this.targets = (targets == null) ? new Vector() : targets;
    }

    public void setForRestore(boolean forRestore) {
        this.forRestore = forRestore;
    }

    public void setSnapupName(String snapupName) {
        this.snapupName = snapupName;
    }

    public int getRowCount() {
        // Returns 0 while the superclass constructor runs, since targets is still null then.
        return (targets == null) ? 0 : targets.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * In a restore, an empty path (the whole backup) is shown as the backup's name.
     */
    public Object getValueAt(int row, int col) {
        Object o = targets.get(row);
        String plugin;
        String path;
        if (o instanceof SnapupTarget) {
            plugin = ((SnapupTarget) o).getDescription();
            path = ((SnapupTarget) o).getTarget();
        } else if (o instanceof SnapTarget) {
            plugin = PluginCatalogUtils.getDescription(((SnapTarget) o).getPluginNumber());
            path = ((SnapTarget) o).value;
        } else {
            plugin = "";
            path = String.valueOf(o);
        }
        if (col == 0) {
            return plugin;
        }
        if (forRestore && (path == null || path.length() == 0)) {
            return snapupName;
        }
        return path;
    }
}
