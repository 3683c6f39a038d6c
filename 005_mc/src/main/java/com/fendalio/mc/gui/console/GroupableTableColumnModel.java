package com.fendalio.mc.gui.console;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableColumn;

import org.netbeans.swing.etable.ETableColumnModel;

/**
 * Column model that also holds the column groups a GroupableTableHeader paints above the
 * columns. It is an ETableColumnModel, so that tree tables keep their sorting.
 */
@SuppressWarnings("serial")
public class GroupableTableColumnModel extends ETableColumnModel {

    private List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.add(group);
    }

    /**
     * The groups above the column, outermost first; empty when the column is in no group.
     */
    List<ColumnGroup> getColumnGroups(TableColumn column) {
        // Top-level groups are searched in add order, and the first group containing the column
        // wins.
        for (ColumnGroup group : columnGroups) {
            List<ColumnGroup> path = group.getColumnGroups(column);
            if (null != path) {
                return path;
            }
        }
        // The result is empty rather than null, so callers can loop over it without checking.
        return Collections.emptyList();
    }
}
