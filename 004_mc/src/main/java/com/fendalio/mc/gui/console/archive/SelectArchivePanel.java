/*
 * Shows the archives of the client picked in a shared tree table and lets the user filter them by
 * one calendar day, by a date range, or by retention type. Row changes in the tree table go
 * through doClientChanged. Calendar changes, radio switches and both Retrieve buttons all end in
 * dateSelected, which picks a query from the selected radio button, asks the backup-restore
 * manager via Proxy, and feeds the result to tableArchives through updateTableData. The
 * constructor must build the tab before wiring radios and buttons, because buildRestoreTab creates
 * the calendar, range panel and buttons those steps use.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDateFilterPanel;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.restore.BackupTreeTable;
import com.fendalio.mc.gui.console.swing.MCCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectArchivePanel extends MCTabPanel implements AvmgrConstants {

    AvmgrTreePanel pnlTree;
    private MyTreeTablePane myTreeTablePane;
    private MCCalendar    sessionCalendar;
    /**
     * Same object as this; doClientChanged tests its visibility so that a hidden tab ignores
     * tree-table selection changes.
     */
    private MCTabPanel self;
    private JFrame  parent;
    private MCTabbedPane pane;

    public BackupTreeTable tableArchives;

    /**
     * Starts false and becomes true the first time doClientChanged runs while the panel is
     * visible. Nothing in this class sets it back to false, and both Retrieve buttons do nothing
     * until it is set.
     */
    private boolean archivesForClient = false;

    private MCScrollPane listOfDailyBackups;

    private MCSplitPane       splitPane2 = new MCSplitPane();
    private JPanel            restoreTab = new JPanel(new BorderLayout());
    private JPanel            pnlCalendar = new JPanel(new BorderLayout());

    private JPanel            pnlSnapupHistory = new JPanel(new BorderLayout());
    private static final RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();

    private  String                   clname       = getClass().getName();
    private  Logger                   logger           = Logger.getLogger(clname);

    private JRadioButton rdoByDay = new JRadioButton("By day  ");
    private JRadioButton rdoByDateRange = new JRadioButton("By date range");
    private JRadioButton rdoByRecurrence = new JRadioButton("By retention");

    /**
     * Created in createCalendarPanel, so it is null until buildRestoreTab has run; the same holds
     * for the two Retrieve buttons below.
     */
    private MCDateFilterPanel pnlRange = null;

    private MCButton btnRetrieve = null;
    private MCButton btnRetrieveRecur = null;

    private JCheckBox cxNone    = new JCheckBox(RetentionTypeEnum.NONE.getDisplayValue());
    private JCheckBox cxDaily   = new JCheckBox(RetentionTypeEnum.DAILY.getDisplayValue());
    private JCheckBox cxWeekly  = new JCheckBox(RetentionTypeEnum.WEEKLY.getDisplayValue());
    private JCheckBox cxMonthly = new JCheckBox(RetentionTypeEnum.MONTHLY.getDisplayValue());
    private JCheckBox cxYearly  = new JCheckBox(RetentionTypeEnum.YEARLY.getDisplayValue());

    private Date prevSelectedDate = null;

    public SelectArchivePanel(MyTreeTablePane treeTablePane, JFrame parent, MCTabbedPane pane)  {
        super();
        self = this;
        this.parent = parent;
        this.pane = pane;
        myTreeTablePane = treeTablePane;

        setLayout(new BorderLayout());

        // Events whose getValueIsAdjusting is true are skipped, so a selection gesture produces
        // one refresh when it settles instead of one per intermediate row.
        myTreeTablePane.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    doClientChanged();
                }
            }
        });

        // Must run before doRadioSelected and the button listeners, because it creates
        // sessionCalendar, pnlRange, btnRetrieve and btnRetrieveRecur, which are still null at
        // this point.
        add(buildRestoreTab(), BorderLayout.CENTER);

        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rdoByDay);
        btnGroup.add(rdoByDateRange);
        btnGroup.add(rdoByRecurrence);

        // Day mode is the default. The action listeners are attached only after this, so
        // doRadioSelected is called by hand to apply the initial enabled and disabled state.
        rdoByDay.setSelected(true);
        doRadioSelected();

        rdoByDay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRadioSelected();
            }
        });

        rdoByDateRange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRadioSelected();
            }
        });

        rdoByRecurrence.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRadioSelected();
            }
        });


        // Both Retrieve buttons lead to dateSelected; the selected radio button, not the button
        // pressed, decides which query runs.
        btnRetrieve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCalendarDayChangedByDate();
            }
        });

        btnRetrieveRecur.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRecurrenceChanged();
            }
        });

    }

    /**
     * Acts only while the panel is visible, so selection changes made while another tab is shown
     * are not applied. Column 0 of the selected row holds the client node. A machine that is
     * neither enabled nor replicated gets an information dialog instead of a query, unless
     * MCDebug.DEBUG is on; any other node, or no node at all, goes to doDomainSelected.
     */
    public void doClientChanged() {

        if (self.isVisible()) {
            AvmgrClientTreeNode client = (AvmgrClientTreeNode)myTreeTablePane.getValueAt(myTreeTablePane.getSelectedRow(), 0);
            myTreeTablePane.setSelectedClient(client);

            // Set before the checks below, so even a domain row or an inaccessible client lets the
            // Retrieve button handlers proceed afterwards.
            setArchivesForClient(true);

            if (client != null) {
                if (client.isMachine()) {
                    if (client.isEnabled() || client.isReplicated() || MCDebug.DEBUG) {
                        doClientSelected(client);
                    } else {
                        showClientUnaccessibleDialog();
                    }
                } else {
                    doDomainSelected();
                }
            } else {
                doDomainSelected();
            }
        }
    }


    /**
     * Used when no single machine is selected. It removes the calendar markers, empties the
     * archive table and replaces the scroll pane's border with an etched one whose title is empty.
     */
    private void doDomainSelected() {

        sessionCalendar.clearMarkedDates();
        updateTableData(null);

        TitledBorder tb = (TitledBorder)MCResource.getEtchedTitledBorder("");
        listOfDailyBackups.setBorder(tb);
    }


    private JPanel buildRestoreTab() {
        splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

        // The top area holding the three filter columns starts 220 pixels tall, and the archive
        // table gets the rest of the height.
        splitPane2.setDividerLocation(220);

        splitPane2.setTopComponent(new JScrollPane(createCalendarPanel()));
        splitPane2.setBottomComponent(createSnapupHistoryPanel());

        restoreTab.add(splitPane2);

        return restoreTab;
    }


    /**
     * Refreshes the table first. Then, in day mode only, it marks in orange every date that has an
     * archive within the calendar's shown span (getStart to getEnd); these marks come from a
     * second query, separate from the one dateSelected made.
     */
    private void doClientSelected(AvmgrTreeNode client) {
        dateSelected(client);

        if (rdoByDay.isSelected()) {
            sessionCalendar.setMarkedDates(Color.orange, getDatesInMonth(client.getCID(), sessionCalendar.getStart(),
                    sessionCalendar.getEnd()));
        }
    }


    /**
     * The central refresh. For a null, non-machine or unmanageable node it clears the table.
     * Otherwise it runs one of three queries, chosen by the selected radio button, and loads the
     * result. Nothing happens when the calendar has no date, even in range or retention mode,
     * because the whole query block sits under that check. If a query throws, updateTableData is
     * skipped and the error goes to MCExceptionHandler.
     */
    private void dateSelected(AvmgrTreeNode client) {

        if ((client == null) ||
            !client.isMachine() ||
            !canBackupBeManaged(client)) {
            updateTableData(null);
            return;
        }

        ClientDescriptor cd = client.getDescriptorNoRefresh();

        String selectedClient = null;

        if (null != cd) {
            selectedClient = cd.getDisplayNodeName();
        } else {
            selectedClient = client.getDomain();
        }

        if (client.isMachine()) {
            Date selectedDate = sessionCalendar.getDate();
            if (null != selectedDate) {
                SimpleDateFormat sf =
                    new SimpleDateFormat("MMM d");

                try {
                    Vector v = null;

                    if (rdoByDay.isSelected()) {

                        // Day mode covers the selected day from its start to its end. The manager
                        // takes the later bound before the earlier one, an argument order that
                        // every query in this class keeps.
                        Date startDate = MCUtils.getStartOfDayDate(selectedDate);
                        Date endDate   = MCUtils.getEndOfDayDate(selectedDate);

                        logger.fine("Selected date: " + selectedDate + " client:" + client.getName());
                        logger.fine("Querying for client avmgr archives for " + startDate + " - " + endDate);

                        v = Proxy.getBackupRestoreManagerInstance().getClientArchives(client.getCID(), endDate, startDate);

                    } else if (rdoByDateRange.isSelected()) {
                        // The range is widened to whole days, from the start of the From day to
                        // the end of the To day, so picking the same date twice still returns that
                        // day's archives.
                        Date dafter = MCUtils.getStartOfDayDate(pnlRange.getFromDate());
                        Date dbefore = MCUtils.getEndOfDayDate(pnlRange.getToDate());

                        logger.fine("Querying for client avmgr archives for " + dafter + " - " + dbefore);

                        v = Proxy.getBackupRestoreManagerInstance().getClientArchives(client.getCID(), dbefore, dafter);

                    } else if (rdoByRecurrence.isSelected()) {

                        // Collects the backend retention values of the ticked boxes in the fixed
                        // order daily, weekly, monthly, yearly, none, whatever order the user
                        // ticked them in.
                        Vector<String> vRetention = new Vector<String>();

                        if (cxDaily.isSelected()) {
                            vRetention.add(RetentionTypeEnum.DAILY.getAvValue());
                        }

                        if (cxWeekly.isSelected()) {
                            vRetention.add(RetentionTypeEnum.WEEKLY.getAvValue());
                        }

                        if (cxMonthly.isSelected()) {
                            vRetention.add(RetentionTypeEnum.MONTHLY.getAvValue());
                        }

                        if (cxYearly.isSelected()) {
                            vRetention.add(RetentionTypeEnum.YEARLY.getAvValue());
                        }

                        if (cxNone.isSelected()) {
                            vRetention.add(RetentionTypeEnum.NONE.getAvValue());
                        }

                        // Joins the values with commas and no trailing comma: with Weekly and None
                        // ticked, the string is the weekly value, a comma, then the none value.
                        StringBuffer buf = new StringBuffer();

                        Iterator it = vRetention.iterator();

                        while (it.hasNext()) {
                            buf.append(it.next());
                            if (it.hasNext()) {
                                buf.append(",");
                            }
                        }

                        // With no box ticked, no query is sent. An empty vector clears the table,
                        // and the early return also skips the repaint below.
                        if (vRetention.size() <= 0) {
                            updateTableData(new Vector<AppSnapup>());
                            return;
                        }

                        String retentionSelection = buf.toString();

                        v = Proxy.getBackupRestoreManagerInstance().getClientArchivesWithRetention(client.getCID(), retentionSelection);
                    }

                    // If no radio button matched, v is still null and the table is cleared.
                    updateTableData(v);

                } catch (Exception e) {
                    MCExceptionHandler.handleException(this, e);
                }

                tableArchives.repaint();
            }
        }
    }


    /**
     * Despite the name, covers whatever span it is given, from the start of the start day to the
     * end of the end day. Each archive contributes its own date, so a day with several archives
     * appears several times. If the query fails, the handler is called and the dates gathered so
     * far are returned, possibly none, which leaves the calendar unmarked.
     */
    private Date [] getDatesInMonth(String CID, Date start, Date end) {
        List<Date> dates = new ArrayList<Date>();

        Date fromDate = MCUtils.getStartOfDayDate(start);
        Date toDate   = MCUtils.getEndOfDayDate(end);

        try {
            Vector<AppSnapup> v = Proxy.getBackupRestoreManagerInstance().getClientArchives(CID, toDate, fromDate);
            for (AppSnapup snapup:v) {
                dates.add(snapup.getDate());
            }

        } catch (Exception e) {
           MCExceptionHandler.handleException(this, e);
        }

        return dates.toArray(new Date[dates.size()]);
    }


    /**
     * The order of the tests matters. A node that reports both isVApp and isHle counts as
     * manageable, while an Hle node that is not a vApp is refused even if it is also a machine. A
     * node with none of the three flags is refused.
     */
    private boolean canBackupBeManaged(AvmgrTreeNode node) {
        if (node.isVApp()) {
            return true;
        } else if (node.isHle()) {
            return false;
        } else if (node.isMachine()) {
            return true;
        } else {
            return false;
        }
    }
 
    /**
     * Keeps the scroll pane in listOfDailyBackups so that doDomainSelected can later reset its
     * border.
     */
    private JPanel createSnapupHistoryPanel() {
        tableArchives = new BackupTreeTable();

        listOfDailyBackups = new MCScrollPane(tableArchives);
        pnlSnapupHistory.add(listOfDailyBackups, BorderLayout.CENTER);

        return pnlSnapupHistory;
    }

    /**
     * Builds one row of three columns (day, range and retention), placed left to right through
     * RELATIVE gridx with vertical separators between them. Only the last column has horizontal
     * weight, so extra width goes to it and the first two keep their preferred widths.
     */
    private JPanel createCalendarPanel() {
        sessionCalendar = new MCCalendar();
        // Any calendar change refreshes the table directly, without the archivesForClient check
        // that the Retrieve buttons apply.
        sessionCalendar.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                dateSelected(getSelectedClient());
            }
        });

        JPanel panel = new JPanel(new GridBagLayout());

        // each selection mode gets its own panel: the radio button plus its controls
        JPanel calPanel = new JPanel(new GridBagLayout());
        // the radio button above the calendar
        rdoByDay.setBorder(null);
        rdoByDay.setFocusPainted(false);
        calPanel.add(rdoByDay, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5,0,0,0), 0, 0));
        calPanel.add(sessionCalendar, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(10,0,0,0), 0, 0));

        // the calendar panel fills its cell
        panel.add(calPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1,
                0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 10, 5, 10), 0, 0));

        // vertical separator stretched to the panel height
        JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
        panel.add(sep, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1,
                0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                new Insets(5,10,5,10), 0, 0));

        JPanel rangePanel = new JPanel(new GridBagLayout());
        // add the radio, the DateRangePanel and button should retain their size
        rdoByDateRange.setBorder(null);
        rdoByDateRange.setFocusPainted(false);
        rangePanel.add(rdoByDateRange, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5,0,0,0), 0, 0));

        pnlRange = new MCDateFilterPanel();
        pnlRange.setBorder(null);
        rangePanel.add(pnlRange, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(10,0,0,0), 0, 0));

        btnRetrieve = new MCButton("Retrieve");
        // A y weight of 1.0 on the last row takes all spare height, which keeps the radio, the
        // range fields and the button packed at the top of the column.
        rangePanel.add(btnRetrieve, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10,0,0,0), 0, 0));

        // the range panel sits in the top left corner of its cell
        panel.add(rangePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1,
                0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 10), 0, 0));

        // vertical separator stretched to the panel height
        sep = new JSeparator(SwingConstants.VERTICAL);
        panel.add(sep, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1,
                0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                new Insets(5,10,5,10), 0, 0));

        JPanel retPanel = new JPanel(new GridBagLayout());
        // add the radio only so it retains its size, no horizontal
        rdoByRecurrence.setBorder(null);
        rdoByRecurrence.setFocusPainted(false);
        retPanel.add(rdoByRecurrence, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5,0,10,0), 0, 0));

        // the checkboxes should expand horizontally but not vertically
        cxDaily.setBorder(null);
        retPanel.add(cxDaily, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0), 0, 0));

        cxWeekly.setBorder(null);
        retPanel.add(cxWeekly, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,0), 0, 0));

        cxMonthly.setBorder(null);
        retPanel.add(cxMonthly, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,0), 0, 0));

        cxYearly.setBorder(null);
        retPanel.add(cxYearly, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,0), 0, 0));

        cxNone.setBorder(null);
        retPanel.add(cxNone, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,0), 0, 0));

        btnRetrieveRecur = new MCButton("Retrieve");

        // Same bottom-weight rule as the range column, so the checkboxes stay stacked under the
        // radio button.
        retPanel.add(btnRetrieveRecur, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10,0,0,0), 0, 0));

        // the last panel takes up the remaining space
        panel.add(retPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 10), 0, 0));

        return panel;
    }

    
    /**
     * Handler of the range Retrieve button. It requires that a client change has been seen and
     * that a client is selected; the range query itself is chosen inside dateSelected from the
     * radio state.
     */
    private void doCalendarDayChangedByDate() {

        logger.fine("Date changed...");

        if (isArchivesForClient()) {
            AvmgrTreeNode client  = null;
            client = getSelectedClient();
            if (null != client) {
                dateSelected(client);
            }
        }
    }

    public void updateAdminComponents() {
    }

    public void updateUserComponents() {
    }

    public void updateRestrictedUserComponents() {
    }

    public void updateRestrictedOperatorComponents() {
    }

    public void updateCustomOperatorComponents() {
    }

    public void updateCustomUserComponents() {
    }

    public BackupTreeTable getArchivesTable() {
        return tableArchives;
    }

    private void setArchivesForClient(boolean b) {
        archivesForClient = b;
    }

    private boolean isArchivesForClient() {
        return archivesForClient;
    }

    /**
     * Informational only; the table and calendar keep whatever they showed before.
     */
    private void showClientUnaccessibleDialog() {
        MCOptionPane.showMessageDialog(getTopLevelAncestor(),
                                        "Client is not accessible from the " + MCResource.getMCSName() + ".",
                                        MCGlobals.TITLE,
                                        JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * Turns the range fields and their button on or off together. doRadioSelected keeps exactly
     * one of the three control groups enabled.
     */
    private void setByDateRangeEnabled(boolean b) {
        pnlRange.setPanelEnabled(b);
        btnRetrieve.setEnabled(b);
    }

    private void setByRecurrenceEnabled(boolean b) {
        btnRetrieveRecur.setEnabled(b);
        cxNone.setEnabled(b);
        cxDaily.setEnabled(b);
        cxYearly.setEnabled(b);
        cxMonthly.setEnabled(b);
        cxWeekly.setEnabled(b);
    }

    private void setByDayEnabled(boolean b) {
        sessionCalendar.setEnabled(b);
    }

    /**
     * Enables the controls of the chosen mode and disables the other two. Day mode reapplies the
     * calendar's current date and refreshes at once, while range and retention modes only clear
     * the table and wait for their Retrieve button.
     */
    private void doRadioSelected() {

        if (rdoByDay.isSelected()) {

            setByDayEnabled(true);
            setByRecurrenceEnabled(false);
            setByDateRangeEnabled(false);

            Date selectedDate = sessionCalendar.getDate();
            sessionCalendar.setDate(selectedDate);

            dateSelected(getSelectedClient());

        } else if (rdoByDateRange.isSelected()) {

            setByDayEnabled(false);
            setByRecurrenceEnabled(false);
            setByDateRangeEnabled(true);

            updateTableData(null);

        } else if (rdoByRecurrence.isSelected()) {

            setByRecurrenceEnabled(true);
            setByDayEnabled(false);
            setByDateRangeEnabled(false);

            updateTableData(null);
        }
    }

    /**
     * Handler of the retention Retrieve button, with the same guards as
     * doCalendarDayChangedByDate.
     */
    private void doRecurrenceChanged() {

        if (isArchivesForClient()) {
            AvmgrTreeNode client  = null;
            client = getSelectedClient();
            if (null != client) {
                dateSelected(client);
            }
        } 
    }

    /**
     * A Vector is copied into an AppSnapup array and loaded, so an empty Vector loads a
     * zero-length array. Null, or any value that is not a Vector, calls insertBackups with no
     * arguments.
     */
    private void updateTableData(Object data) {
        if ((data != null) && (data instanceof Vector)) {
            Vector v = (Vector)data;
            AppSnapup [] snapups = (AppSnapup[])v.toArray(new AppSnapup[v.size()]);
            tableArchives.insertBackups(snapups);

        } else {
            tableArchives.insertBackups();
        }
    }

    /**
     * Writes resizeColumns, which is not declared in this class and is therefore inherited from
     * MCTabPanel.
     */
    public void setResizeOnRefresh(boolean resizeOnRefresh) {
        resizeColumns = resizeOnRefresh;
    }

    public void setTableColWidthsForData() {

    }

    /**
     * Returns null while the tree table is hidden; otherwise returns column 0 of its selected row,
     * cast to a client node.
     */
    public AvmgrClientTreeNode getSelectedClient() {
        if ((null != myTreeTablePane) && myTreeTablePane.isVisible()) {
            return (AvmgrClientTreeNode)myTreeTablePane.getValueAt(myTreeTablePane.getSelectedRow(), 0);
        } else {
            return null;
        }
    }

    /**
     * True only when the selected client's domain is a container-clients domain and some selected
     * archive row holds, in column 1, a string longer than 19 characters that begins with MOD-.
     * Any exception, such as one raised for a null selected client, is passed to
     * MCExceptionHandler and gives false.
     */
    public boolean isBackupPartOfVapp() {
        try
        {
            AvmgrClientTreeNode client = getSelectedClient();
            
            if (client.getDomainNode().isContainerClientsDomain()) {
                int [] selectRows = tableArchives.getSelectedRows();
                
                for (int i=0; i<selectRows.length; i++) {
                    String wid = (String)tableArchives.getValueAt( selectRows[i], 1);
            
                    if (wid != null && wid.length() > 19 && wid.startsWith("MOD-")) {
                        return true;
                    }
                }

                return false;                
            } else {               
                return false;
            }
            
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
            return false;
        }
    }
     
}
