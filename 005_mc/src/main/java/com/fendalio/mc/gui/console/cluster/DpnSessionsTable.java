/*
 * Builds the session table view: a grouped two-level header over the sixteen columns of
 * DpnSessionsTableModel, with a TableSorter placed between the model and the table and listening
 * to header mouse events. The sorter is linked back into the model so that the model can map table
 * rows to its own data when asked for a session.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.FileSizeRenderer;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.TableSorter;

public class DpnSessionsTable extends MCTable {
    public TableSorter sorter;
    public DpnSessionsTableModel tm;

    public DpnSessionsTable(DpnSessionsTableModel model) {

        // The groupable column model and header are installed before setModel, because setModel
        // creates the columns in whatever column model the table holds at that moment.
        GroupableTableColumnModel cm = new GroupableTableColumnModel();
        setColumnModel(cm);

        GroupableTableHeader header = new GroupableTableHeader((GroupableTableColumnModel) getColumnModel());
        setTableHeader(header);
        tm = model;
        sorter = new TableSorter(tm);
        setModel(sorter);
        // Without this back-link, the model's getObjectAt would index its data with table rows
        // directly.
        tm.setSorter(sorter);

        sorter.addMouseListenerToHeaderInTable(this);

        ColumnGroup g_user = new ColumnGroup("User");
        ColumnGroup g_system = new ColumnGroup("System");
        ColumnGroup g_session = new ColumnGroup("Session");


        // Columns are looked up by the model's index constants, and each of the sixteen columns
        // lands in exactly one group: User 4, Session 9, System 3.
        g_user.add(cm.getColumn(DpnSessionsTableModel.USER));
        g_user.add(cm.getColumn(DpnSessionsTableModel.PATH));
        g_user.add(cm.getColumn(DpnSessionsTableModel.DOMAIN));
        g_user.add(cm.getColumn(DpnSessionsTableModel.CLIENTID));

        g_session.add(cm.getColumn(DpnSessionsTableModel.TYPE));
        g_session.add(cm.getColumn(DpnSessionsTableModel.ROOT));
        g_session.add(cm.getColumn(DpnSessionsTableModel.STARTTIME));
        g_session.add(cm.getColumn(DpnSessionsTableModel.PLUGINID));
        g_session.add(cm.getColumn(DpnSessionsTableModel.SESSIONID));
        g_session.add(cm.getColumn(DpnSessionsTableModel.WORKORDERID));
        g_session.add(cm.getColumn(DpnSessionsTableModel.PROGRESS_ELAPSED));
        g_session.add(cm.getColumn(DpnSessionsTableModel.PROGRESS_BYTES));
        g_session.add(cm.getColumn(DpnSessionsTableModel.DATAPROCESSED_PERCENTNEW));

        g_system.add(cm.getColumn(DpnSessionsTableModel.HOST_NAME));
        g_system.add(cm.getColumn(DpnSessionsTableModel.BUILD_OSNAME));
        g_system.add(cm.getColumn(DpnSessionsTableModel.BUILD_APPVERSION));

        // Only the progress bytes column gets the file-size renderer; the other columns use the
        // defaults for their column class.
        FileSizeRenderer fileSizeRenderer = new FileSizeRenderer();
        cm.getColumn(DpnSessionsTableModel.PROGRESS_BYTES).setCellRenderer(fileSizeRenderer);

        cm.addColumnGroup(g_user);
        cm.addColumnGroup(g_system);
        cm.addColumnGroup(g_session);

    }

    public void doSetWidthOfCols() {
    }

}
