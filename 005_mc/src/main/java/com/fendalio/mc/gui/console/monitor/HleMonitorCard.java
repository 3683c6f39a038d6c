/*
 * Builds a monitor card that lists one row of activity counts and times per VMware entity. The
 * rows come from HleMonitorSummaryTableModel, which is wrapped in a TableSorter so columns can be
 * sorted. The constructor wires the table: model, grouped column header, header and cell
 * renderers, and a double-click listener that opens a drill-down in the parent frame. refresh()
 * re-fetches the rows and may resize columns. doAbort() asks for confirmation, cancels the
 * selected entity's work through the model, shows the returned messages and then refreshes. Every
 * method reaches the model by casting table.getModel() to TableSorter and unwrapping it, so the
 * table's model must stay a TableSorter over this model.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.HleStatistics;
import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * A card for the MonitorFrame showing activity statistics per VMware entity
 */
public class HleMonitorCard extends AggregatedMonitorCard {

    public HleMonitorCard(MonitorFrame parent) {
        super(parent);

        // build the table

        final HleMonitorSummaryTableModel dm = new HleMonitorSummaryTableModel();
        // Overriding doSetWidthOfCols with an empty body makes it a no-op for this table; column
        // widths are set by setTableColWidthsForData when refresh runs with resizeColumns on.
        table = new MCTable(dm) {
            // we will handle resizing
            public void doSetWidthOfCols() {
            }
        };

        // single line selects only
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);

        // The grouped column model is installed before the sorter becomes the model, so the
        // columns created for the sorter land in cm, where the ColumnGroup code below reads them
        // by index.
        GroupableTableColumnModel cm = new GroupableTableColumnModel();
        table.setColumnModel(cm);

        // The header is built over the same cm so it can draw the group rows above the columns.
        GroupableTableHeader header = new GroupableTableHeader(
                (GroupableTableColumnModel) table.getColumnModel());
        table.setTableHeader(header);

        final TableSorter sorter = new com.fendalio.mc.gui.console.TableSorter(
                dm);
        // With JTable's default auto-creation of columns, setting the model builds one TableColumn
        // per model column in cm. The getColumn calls below depend on this, so the grouping must
        // stay after this line.
        table.setModel(sorter);
        // The model keeps this sorter so getObjectAt and abort can map a sorted view row back to
        // its position in the data vector.
        dm.setSorter(sorter);

        // Clicking a column header sorts the rows by that column.
        sorter.addMouseListenerToHeaderInTable(table);

        // Each column gets its own group and every title is blank except Completed. The header
        // therefore shows one spanning label over Succeeded, Canceled and Failed (model columns 7,
        // 8 and 9) and no label above the rest.
        ColumnGroup g_hle = new ColumnGroup("");
        ColumnGroup g_type = new ColumnGroup("");
        ColumnGroup g_group = new ColumnGroup("");
        ColumnGroup g_tstart = new ColumnGroup("");

        ColumnGroup g_queued = new ColumnGroup("");
        ColumnGroup g_total = new ColumnGroup("");
        ColumnGroup g_active = new ColumnGroup("");
        ColumnGroup g_completed = new ColumnGroup("Completed");
        ColumnGroup g_tqueued = new ColumnGroup("");
        ColumnGroup g_tactive = new ColumnGroup("");

        g_hle.add(cm.getColumn(0));
        g_type.add(cm.getColumn(1));
        g_group.add(cm.getColumn(2));
        g_tstart.add(cm.getColumn(HleMonitorSummaryTableModel.START_TIME));

        g_total.add(cm.getColumn(HleMonitorSummaryTableModel.TOTAL_JOBS));

        g_queued.add(cm.getColumn(HleMonitorSummaryTableModel.WAITING));
        g_active.add(cm.getColumn(HleMonitorSummaryTableModel.ACTIVE));
        g_completed.add(cm.getColumn(HleMonitorSummaryTableModel.SUCCESS));
        g_completed.add(cm.getColumn(HleMonitorSummaryTableModel.ABORTED));
        g_completed.add(cm.getColumn(HleMonitorSummaryTableModel.FAIL));

        g_tqueued.add(cm.getColumn(HleMonitorSummaryTableModel.TIME_QUEUED));
        g_tactive.add(cm
                .getColumn(HleMonitorSummaryTableModel.TIME_TO_COMPLETE));

        cm.addColumnGroup(g_hle);
        cm.addColumnGroup(g_type);
        cm.addColumnGroup(g_group);
        cm.addColumnGroup(g_tstart);

        cm.addColumnGroup(g_total);

        cm.addColumnGroup(g_queued);
        cm.addColumnGroup(g_active);
        cm.addColumnGroup(g_completed);

        cm.addColumnGroup(g_tqueued);
        cm.addColumnGroup(g_tactive);

        // Header tool tips are indexed by column; only Time Queued and Time Active have text, and
        // the first ten entries are empty strings.
        header.setToolTipStrings(dm.toolTipStr);

        MyHeaderRenderer hr = new AggregatedMonitorCard.MyHeaderRenderer();
        // A single shared header renderer instance is set on every column, including the three
        // under Completed.
        Enumeration enumeration = table.getColumnModel().getColumns();
        TableColumn nextElement = null;
        while (enumeration.hasMoreElements()) {
            nextElement = ((TableColumn) enumeration.nextElement());
            nextElement.setHeaderRenderer(hr);
        }

        // Name, Type and Group share one SummaryTableRenderer; the Integer count columns keep the
        // table's default renderers.
        SummaryTableRenderer mr = new SummaryTableRenderer();
        cm.getColumn(HleMonitorSummaryTableModel.NAME).setCellRenderer(mr);
        cm.getColumn(HleMonitorSummaryTableModel.TYPE).setCellRenderer(mr);
        cm.getColumn(HleMonitorSummaryTableModel.GROUP).setCellRenderer(mr);

        // The two time columns hold preformatted strings such as 01h:02m:05s. A String column
        // would be left-aligned by default, so a right-alignment renderer is set on them.
        RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();
        cm.getColumn(HleMonitorSummaryTableModel.START_TIME).setCellRenderer(
                new HleMonitorTableRenderer());

        cm.getColumn(HleMonitorSummaryTableModel.TIME_QUEUED)
                .setCellRenderer(rr);
        cm.getColumn(HleMonitorSummaryTableModel.TIME_TO_COMPLETE)
                .setCellRenderer(rr);

        final MCScrollPane scroll = new MCScrollPane(table);
        add(scroll, BorderLayout.CENTER);

        // On a double-click, the column comes from the model's getSelectedCell, which holds the
        // column of the most recent isCellEditable call rather than anything read from the event.
        // The row is read from the selection inside doDrillDown.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    final TableSorter sorter = (TableSorter) table.getModel();
                    final HleMonitorSummaryTableModel model = (HleMonitorSummaryTableModel) sorter
                            .getModel();
                    int col = model.getSelectedCell();

                    doDrillDown(col);
                }

            }
        });
    }

    /**
     * Called when this card is visible and a refresh is needed
     */
    public void refresh() {
        // populateCells replaces all rows from the service. Columns are refitted to the new data
        // only when the inherited resizeColumns flag is set.
        final TableSorter sorter = (TableSorter) table.getModel();
        ((HleMonitorSummaryTableModel) sorter.getModel()).populateCells();

        if (resizeColumns) {
            setTableColWidthsForData();
        }
    }

    public void doAbort() {
        // getSelectedRow gives a view index (-1 when nothing is selected); abort maps it through
        // the sorter to the data row.
        int row = table.getSelectedRow();
        if (row >= 0) {
            final TableSorter sorter = (TableSorter) table.getModel();
            String msg[] = new String[] {
                    "Are you sure you want to cancel the selected",
                    "VMware entity's active and queued entries?" };

            // Nothing is cancelled unless the user answers Yes; any other answer falls through to
            // the refresh.
            int answer = MCOptionPane.showConfirmDialog(
                    getTopLevelAncestor(), msg, "Cancel Activity?",
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                Vector<String> msgs = ((HleMonitorSummaryTableModel) sorter
                        .getModel()).abort(row);
                // The returned lines are shown one per row. The vector is empty if starting the
                // cancel threw, because abort handles that exception and adds no lines.
                MCOptionPane.showMessageDialog(getTopLevelAncestor(), msgs
                        .toArray());
            }
        } else {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(),
                    "No VMware entity selected for cancel.");
        }
        // The refresh runs on every path, including no selection and a declined confirmation.
        doRefresh();
    }

    /**
     * Opens the parent's container drill-down for the selected entity, passing its WID and name.
     * getObjectAt converts the sorted view row to the data row; with no selection (row -1) nothing
     * happens.
     */
    private void doDrillDown(int col) {

        int row = table.getSelectedRow();
        final TableSorter sorter = (TableSorter) table.getModel();
        final HleMonitorSummaryTableModel model = (HleMonitorSummaryTableModel) sorter
                .getModel();

        if (row >= 0) {
            HleStatistics hr = (HleStatistics) model.getObjectAt(row);
            parent.doDrillDownOfContainer(hr.WID, hr.hleName);
        }
    }

}
