/*
 * Shows a non-modal, tabbed statistics dialog for one backup, restore or replicate activity,
 * identified by a session id, a label number, a workorder id or a snapup. The three constructors
 * reduce their inputs to one call of _init, which picks the tabs, checks Data Domain reachability
 * and warns about deleted or virtual clients. No tab is filled at construction: each tab panel
 * fires doComponentShown when shown, which fetches that tab's data through Proxy and, for most
 * tabs, builds its table only while the panel is still empty. The shared fs cache and the
 * ddrChkFailed flag set in _init decide what the Files, File Aggregation and Options tabs can
 * fetch, and the Export button exports whichever model getTableModel reports for the selected tab.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.burm.FileStats;
import com.fendalio.mc.burm.SnapupFlag;
import com.fendalio.mc.burm.SnapupLogWorkorder;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.dpn.ActivityErrors;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BackupCreateTimeRenderer;
import com.fendalio.mc.gui.console.FileSizeRenderer;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.SortHeaderRenderer;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class implements a statistics dialog
 */
public class BackupStatsDialog extends MCDialog
{

    /**
     * Title set while constructing; _init keeps it for snapups and replaces it with titleRepl or
     * titleRestore for other activities.
     */
    private static final String titleSnapup = "Backup Statistics";

    private static final String titleRestore = "Restore Statistics";

    private static final String titleRepl = "Replicate Statistics";

    /**
     * Passed to every super constructor, so the dialog never blocks its parent frame.
     */
    private static final boolean modal = false;

    /**
     * Sortable table of the Files tab; its anonymous subclass reads this field back when sorting,
     * which works because the field is assigned as soon as the table is constructed.
     */
    private MCSortTable tblFiles = null;

    private MCSortTable tblAggs = null;

    private MCSortTable tblErrors = null;

    /**
     * Models behind the tabs; each stays null until its tab is first filled, and getTableModel
     * hands it to export, so a null model leaves the Export button disabled for that tab.
     */
    private FileStatsTableModel modelFiles = null;

    private AggregateFileStatsTableModel modelAggs = null;

    private MCPropertyValueTableModel modelActivity = null;

    private ReplBackupsTableModel modelBackups = null;

    private ActivityErrorTableModel modelErrors = null;

    private MCPropertyValueTableModel modelOptions = null;

    /**
     * Holds the tab panels; its selected component decides which panel doComponentShown fills and
     * which model is exported.
     */
    private MCTabbedPane pane = null;

    /**
     * Shared by the header renderers to lay out column tooltip text through leftXML.
     */
    private static final JustifyString justifier = new JustifyString(40);

    /**
     * Set from the constructor arguments in _init; isSnapup gates the Files, File Aggregation and
     * Options tabs and their data fetches, and for non-snapups isRepl adds the Backups tab.
     */
    private boolean isSnapup = false;

    private boolean isRepl = false;

    /**
     * Workorder id, null for the label-number and snapup constructors; only buildReplBackupsTable
     * passes it on.
     */
    private String wid;

    /**
     * Client path; _init tests it with MCDirectory.isReplicatePath to suppress the deleted-client
     * message.
     */
    private String clientFqn;

    /**
     * Plugin id, parsed in _init from the string argument.
     */
    private int pid;

    /**
     * Label number of the backup; a value of 0 or less hides the per-file tabs and, when sid is
     * null, leaves the Details and Errors tabs without a query. The snapup constructor uses -1
     * when the snapup's label cannot be parsed.
     */
    private int labelNum;

    /**
     * Session id; when non-null it takes precedence over labelNum for the Details and Errors
     * queries.
     */
    private String sid;

    /**
     * Tab panels; each gets a component listener in _init and counts as not yet loaded while it
     * has no children.
     */
    private JPanel pnlFlags       = new JPanel(new BorderLayout());

    private JPanel pnlFiles       = new JPanel(new BorderLayout());

    private JPanel pnlFileAggregates = new JPanel(new BorderLayout());

    private JPanel pnlStats       = new JPanel(new BorderLayout());

    private JPanel pnlErrors      = new JPanel(new BorderLayout());

    private JPanel pnlReplBackups = new JPanel(new BorderLayout());

    /**
     * File statistics fetched once and shared by the Files and File Aggregation tabs, whichever is
     * shown first.
     */
    private FileStats fs = null;

    /**
     * Aggregated statistics built from fs; also handed to the Ctrl+L aggregate details dialog.
     */
    private TreeMap tmAggregates = null;

    /**
     * File rows taken from fs; also handed to the Ctrl+L file details dialog.
     */
    private Vector vFiles = null;

    /**
     * One right-alignment renderer instance shared by columns 0 and 3 of the Backups table.
     */
    private static final RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();

    /**
     * Client the server queries are made for; _init falls back to cid when the given value is null
     * or empty.
     */
    private String targetCid;           //This must be a regular client.

    /**
     * True when the storage server is a Data Domain system; only then does _init run the
     * connectivity check.
     */
    private boolean isServerDdr = false;

    /**
     * Chooses how ddr is read by the check: as a DDR index path when true, as a DDR id when false;
     * the snapup constructor always sets it true.
     */
    private boolean isDdrIndex = false;

    /**
     * DDR reference passed to the connectivity check; for the snapup constructor it is the
     * snapup's DDR index.
     */
    private String ddr = null;

    /**
     * Set in _init when the Data Domain check fails; it then stops the file statistics and options
     * workorder fetches, so those tabs show empty tables, and it also skips the client descriptor
     * checks.
     */
    private boolean ddrChkFailed = false;

    /**
     * Set only by the snapup constructor; when present, _init checks the DDR through it and the
     * Details tab loads through getBackupInfo instead of getActivityData.
     */
    private AppSnapup snapup;


    /**
     * Header tooltip texts; the _AGGS variants serve the aggregate tables and TT_START only the
     * file details dialog.
     */
    private static final String TT_SIZE         = "The size in bytes of the file on disk.";
    private static final String TT_SIZE_AGGS    = "The size in bytes of the files on disk.";
    private static final String TT_START        = "The time in seconds from the start of the backup when this file was processed.";
    private static final String TT_ELAPSED      = "The total time in seconds it took to process the file.";
    private static final String TT_ELAPSED_AGGS = "The total time in seconds it took to process the files.";

    // ----------------------------------------------------

    private static final String TT_REDUCED_BYTES         = "size - (hcache + ispresent + atomsent)";
    /**
     * These formula strings are shown verbatim as tooltips of the reduced, present and new byte
     * columns.
     */
    private static final String TT_PRESENT_BYTES         = "hcache + ispresent";
    private static final String TT_NEW_BYTES             = "atomsent";

    // ----------------------------------------------------

    private static final String TT_REDUCED_BYTES_PERCENT = "reduced bytes as a percentage of size";
    /**
     * Tooltips of the percentage columns, whose cells PercentRenderer formats.
     */
    private static final String TT_PRESENT_BYTES_PERCENT = "present bytes as a percentage of size";
    private static final String TT_NEW_BYTES_PERCENT     = "new bytes as a percentage of size";

    // ----------------------------------------------------


    /**
     * This constructor creates a dialog using the label number for backups.
     * @param parent      -- the parent frame.
     * @param cid         -- the client id.
     * @param pid         -- the plugin id.
     * @param labelNum    -- the label number.
     * @param isBackup    -- true if this is for a backup, false if it is for a restore.
     */
    public BackupStatsDialog(JFrame parent, String cid, String pid, int labelNum, String sid,
                             boolean isBackup, boolean isServerDdr, boolean isDdrIndex, String ddr, String clientFqn)
    {
        super(parent, titleSnapup, modal);
        // The title starts as the backup title and _init corrects it. The locals below shadow the
        // fields of the same names and only carry the values into _init, which stores them; this
        // constructor never marks the activity as a replicate.
        boolean isSnapup = isBackup;
        boolean isRepl = false;
        String targetCid = cid;
        // The DDR settings and client path must be stored before _init, which runs the
        // connectivity and client checks with them.
        this.isServerDdr = isServerDdr;
        this.isDdrIndex = isDdrIndex;
        this.ddr = ddr;
        this.clientFqn = clientFqn;
        this._init(parent, cid, pid, null, labelNum, sid, isSnapup, isRepl, targetCid);
    }



    /**
     * This constructor creates a dialog for replicate backup stats
     * @param parent      -- the parent frame.
     * @param snapup    -- AppSnapup 
     */
    public BackupStatsDialog(JFrame parent, AppSnapup snapup, String sid, boolean isServerDdr)
    {
        super(parent, titleSnapup, modal);
        // snapup must be assigned before _init, which uses it for the DDR check and later for the
        // Details query.
        this.snapup = snapup;
        boolean isRepl = true;
        this.isDdrIndex = true;
        this.isServerDdr = isServerDdr;
        this.ddr = snapup.getDdrIndex();
        this.clientFqn = snapup.getPath();
        // Starts at -1 so a label that fails to parse keeps the per-file tabs hidden, since they
        // need labelNum > 0.
        this.labelNum   = -1;

        try
        {
            // A non-numeric label is only logged; construction continues with -1.
            this.labelNum = Integer.parseInt(snapup.getLabelNum());
        }
        catch (Exception ex)
        {
            MCException.logException(ex);
        }

        // Always treated as a snapup; both the client and the target client are the snapup's
        // client, the plugin id comes from the snapup, and no workorder id is passed.
        _init(parent, snapup.getCID(),snapup.getPIDNumber(),null, 
                this.labelNum, sid, true, isRepl, snapup.getCID());
    }

    

    /**
     * This constructor creates a dialog using the workorder ID for replicate backups.
     * @param parent      -- the parent frame.
     * @param cid         -- the client id.
     * @param pid         -- the plugin id.
     * @param wid         -- the workorder id.
     * @param labelNum    -- the label number.
     * @param actionCode  -- the action code.
     * @param targetCid   -- the target client id of the workorder.
     * @param isServerDdr -- true if the storage provider is a data domain
     * @param isDdrIndex  -- true if ddr is a path and false if it is the DDR id
     * @param ddr         -- the encoded path information of the DDR
     */
    public BackupStatsDialog(JFrame parent, String cid, String pid, String wid, int labelNum, String sid,
                             int actionCode, String targetCid, boolean isServerDdr, boolean isDdrIndex,
                             String ddr, String clientFqn)
    {
        super(parent, titleSnapup, modal);
        // The action code decides snapup or replicate; if WOConstants reports neither, _init shows
        // the activity as a restore.
        boolean isSnapup = WOConstants.isSnapup(actionCode);
        boolean isRepl   = WOConstants.isReplicateBackup(actionCode);

        this.isServerDdr = isServerDdr;
        this.isDdrIndex = isDdrIndex;
        this.ddr = ddr;
        this.clientFqn = clientFqn;

        this._init(parent, cid, pid, wid, labelNum, sid, isSnapup, isRepl, targetCid);
    }



    /**
     * Shared tail of all constructors: stores the identifiers, turns the button row into Export
     * and Close, registers the lazy-load listeners, picks the tabs, then runs the Data Domain and
     * client checks. Failures inside the try are logged, not thrown, so the dialog opens even with
     * nothing loaded; a non-numeric pid, parsed before the try, escapes the constructor as a
     * NumberFormatException.
     */
    private
    void
    _init(JFrame parent, String cid, String pid, String wid, int labelNum, String sid, boolean isSnapup,
          boolean isRepl, String targetCid)
    {
        setSize(475, 430);
        this.isSnapup = isSnapup;
        this.isRepl = isRepl;
        this.sid = sid;
        // A null or empty targetCid means the activity belongs to cid itself.
        if (null != targetCid && !targetCid.equals(""))
            this.targetCid = targetCid;
        else
            this.targetCid = cid;
        this.wid = wid;
        this.labelNum = labelNum;
        this.pid = Integer.parseInt(pid);
        btnApply.setVisible(false);
        btnHelp.setVisible(false);
        btnCancel.setVisible(false);
        btnOk.setVisible(true);
        // OK is repurposed as Export; Apply, Help and Cancel are hidden and Close dismisses the
        // dialog.
        btnOk.setText("Export...");
        btnClose.setVisible(true);
        // Export works on the selected tab's model, see getTableModel.
        btnOk.addActionListener(new ActionListener()
                                {
                                    public
                                    void
                                    actionPerformed(ActionEvent e)
                                    {
                                        doExport();
                                    }
                                }
        );

        btnOk.setToolTipText("Export the selected tab.");

        try
        {
            this.pane = new MCTabbedPane();

            // Every tab panel gets the same listener; doComponentShown looks at the selected tab
            // rather than the event source to decide what to load.
            pnlFlags.addComponentListener(new ComponentAdapter() {
                                              public void
                                              componentShown(ComponentEvent e)
                                              {
                                                  doComponentShown(e);
                                              }
                                          });

            pnlFiles.addComponentListener(new ComponentAdapter() {
                                              public void
                                              componentShown(ComponentEvent e)
                                              {
                                                  doComponentShown(e);
                                              }
                                          });

            pnlFileAggregates.addComponentListener(new ComponentAdapter() {
                                              public void
                                              componentShown(ComponentEvent e)
                                              {
                                                  doComponentShown(e);
                                              }
                                          });

            pnlStats.addComponentListener(new ComponentAdapter() {
                                              public void
                                              componentShown(ComponentEvent e)
                                              {
                                                  doComponentShown(e);
                                              }
                                          });

            pnlReplBackups.addComponentListener(new ComponentAdapter() {
                                                    public void
                                                    componentShown(ComponentEvent e)
                                                    {
                                                        doComponentShown(e);
                                                    }
                                                });

            pnlErrors.addComponentListener(new ComponentAdapter() {
                                               public void
                                               componentShown(ComponentEvent e)
                                               {
                                                   doComponentShown(e);
                                               }
                                           });

            // Details comes first and Errors last in every case; the tabs between them depend on
            // the kind of activity.
            pane.add(pnlStats, "Details");

            // The per-file tabs need a positive label number, because the file statistics and the
            // options workorder are looked up by it.
            if (isSnapup && labelNum > 0)
            {
                pane.add(pnlFiles, "Files");
                pane.add(pnlFileAggregates, "File Aggregation");
                pane.add(pnlFlags, "Options");
                this.setTitle(titleSnapup);
            }
            else if (isSnapup && labelNum <= 0)
            {
                this.setTitle(titleSnapup);
            }
            else if (isRepl)
            {
                this.setTitle(titleRepl);
                pane.add(pnlReplBackups, "Backups");
            }
            else
                this.setTitle(titleRestore);


            pane.add(pnlErrors, "Errors");


            this.getContentPane().add(pane, BorderLayout.CENTER);
            MCUtils.centerOverParent(this, parent);


            try
            {
                // first, check DDR client-server connectivity
                if (isServerDdr)
                {
                    AppStatus ddrStatus = null;
                    // Ten seconds is passed as the timeout to whichever check runs below.
                    int timeOutInSeconds = 10;

                    // Backups with a snapup are checked through the snapup. Other activities are checked by the
                    // DDR path or the DDR id, depending on isDdrIndex.
                    if (isSnapup && null != snapup)
                    {
                        // snapup is non-null only after the snapup constructor, so the other
                        // constructors always take one of the two branches below.
                        ddrStatus = Proxy.getBackupRestoreManagerInstance().
                                          checkDdrHost(snapup, Globals.getLoginPrincipal(), timeOutInSeconds, this.isDdrIndex);
                    }
                    else if (isDdrIndex)
                    {
                        ddrStatus = Proxy.getDataDomainInstance().
                                          checkDdrHostByDdrIndex(this.ddr, Globals.getLoginPrincipal(), timeOutInSeconds);
                    }
                    else
                    {
                        ddrStatus = Proxy.getDataDomainInstance().
                                          checkDdrHostByDdrId(this.ddr, Globals.getLoginPrincipal(), timeOutInSeconds);
                    }

                    // On failure the user is told only Details and Errors will be filled;
                    // ddrChkFailed makes the file-level tabs skip their server queries.
                    if (!ddrStatus.isSuccessful())
                    {
                        ddrChkFailed = true;

                        String msg[] = new String[3];
                        msg[0] = new String("The storage server is a Data Domain system.");
                        Event ev = ddrStatus.getEvent();
                        msg[1] = new String("Data Domain system state check: ");
                        // The event summary is preferred; the status's own text is the fallback
                        // when no event is attached.
                        if (null != ev)
                        {
                            msg[1] = msg[1] + ev.getSummary();
                        }
                        else
                        {
                            msg[1] = msg[1] + ddrStatus.toString();
                        }
                        msg[2] = new String("Only the Details and Errors tabs of the Statistics "
                                            + "dialog will be populated.");
                        MCOptionPane.showMessageDialog(parent, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }

                // ddrChkFailed will not be set when isServerDdr == false
                if (! ddrChkFailed)
                {
                    // The client descriptor separates a deleted client from a virtual one; both
                    // cases only show a message and change no state.
                    ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptor(targetCid);

                    // A missing descriptor is reported as a deleted client, except for replicate
                    // workorders and clients under a replicate path, which get no message.
                    if (null == cd)
                    {
                        // don't show this message for replicate workorders
                        if (! isRepl && ! MCDirectory.isReplicatePath(clientFqn))
                        {
                            String msg = "This client was deleted.  " +
                                         "Only the Details tab of the Statistics dialog will be populated.";
                            MCOptionPane.showMessageDialog(parent, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    else if ((cd.getClientType() == ClientTypeEnum.VMACHINE ||
                              cd.getClientType() == ClientTypeEnum.VCD_VAPP) &&
                             isSnapup)
                    {
                        String msg = "File statistics are not gathered for virtual machines.";
                        MCOptionPane.showMessageDialog(parent, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
            catch (Exception e)
            {
                // A failed check is logged; the tabs added above remain usable.
                MCException.logException(e);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

    }



    /**
     * No control of this dialog changes with the user's privileges, so the override does nothing.
     */
    public
    void
    updateForPrivileges()
    {
    }



    /**
     * Sorts through the TableSorter installed as the table's model, ascending when order equals
     * MCSortTable.ORDER_ASCENDING and descending otherwise. A model that is not a TableSorter
     * throws ClassCastException, which is logged and leaves the order unchanged.
     */
    private
    void
    doTableSorting(MCSortTable tbl, int col, Integer order)
    {
        try
        {
            TableSorter sorter = ((TableSorter)tbl.getModel());
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }



    /**
     * Header renderer of the Files tab: columns 1 to 8 get the elapsed, size, byte and percentage
     * tooltips, in the order that puts the percentage tooltips on columns 4, 6 and 8, where
     * PercentRenderer is installed; column 0 and any other column get none.
     */
    private class FilesSortHeaderRenderer extends SortHeaderRenderer
    {
        public FilesSortHeaderRenderer()
        {
        }

        public
        Component
        getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // One renderer instance paints every header cell, so each column must set its tooltip,
            // null included, or the previous column's text would remain.
            switch (col)
            {
                case 0 :
                    this.setToolTipText(null);
                    break;

                case 1 :
                    this.setToolTipText(justifier.leftXML(TT_ELAPSED));
                    break;

                case 2 :
                    this.setToolTipText(justifier.leftXML(TT_SIZE));
                    break;

                case 3 :
                    this.setToolTipText(justifier.leftXML(TT_REDUCED_BYTES));
                    break;

                case 4 :
                    this.setToolTipText(justifier.leftXML(TT_REDUCED_BYTES_PERCENT));
                    break;

                case 5 :
                    this.setToolTipText(justifier.leftXML(TT_PRESENT_BYTES));
                    break;

                case 6 :
                    this.setToolTipText(justifier.leftXML(TT_PRESENT_BYTES_PERCENT));
                    break;

                case 7 :
                    this.setToolTipText(justifier.leftXML(TT_NEW_BYTES));
                    break;

                case 8 :
                    this.setToolTipText(justifier.leftXML(TT_NEW_BYTES_PERCENT));
                    break;

                default :
                    this.setToolTipText(null);
                    break;
            }

            return this;
        }
    }



    /**
     * Same tooltips as the Files header shifted one column right, matching the aggregate table's
     * percentage columns 5, 7 and 9; columns 0 and 1 carry none.
     */
    private class AggregateSortHeaderRenderer extends SortHeaderRenderer
    {
        public AggregateSortHeaderRenderer()
        {
        }

        public
        Component
        getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            switch (col)
            {
                case 2 :
                    this.setToolTipText(justifier.leftXML(TT_ELAPSED_AGGS));
                    break;

                case 3 :
                    this.setToolTipText(justifier.leftXML(TT_SIZE_AGGS));
                    break;

                case 4 :
                    this.setToolTipText(justifier.leftXML(TT_REDUCED_BYTES));
                    break;

                case 5 :
                    this.setToolTipText(justifier.leftXML(TT_REDUCED_BYTES_PERCENT));
                    break;

                case 6 :
                    this.setToolTipText(justifier.leftXML(TT_PRESENT_BYTES));
                    break;

                case 7 :
                    this.setToolTipText(justifier.leftXML(TT_PRESENT_BYTES_PERCENT));
                    break;

                case 8 :
                    this.setToolTipText(justifier.leftXML(TT_NEW_BYTES));
                    break;

                case 9 :
                    this.setToolTipText(justifier.leftXML(TT_NEW_BYTES_PERCENT));
                    break;

                default :
                    this.setToolTipText(null);
                    break;
            }

            return this;
        }
    }



    /**
     * Exports the selected tab's model through MCExportDialog; nothing happens when that tab has
     * not built a model.
     */
    private
    void
    doExport()
    {
        TableModel model = this.getTableModel();
        if (model != null)
        {
            MCExportDialog dlg = new MCExportDialog(this, model);
            dlg.doExport();
        }
    }



    /**
     * Maps the selected panel to the model built for it. The result is null for a tab not loaded
     * yet or one that produced no table, such as Details showing "No details found." or Files
     * showing raw XML; doComponentShown uses that null to disable Export.
     */
    private
    TableModel
    getTableModel()
    {
        Component c = pane.getSelectedComponent();
        TableModel model = null;
        if (c == this.pnlStats)
            model = (TableModel)this.modelActivity;
        else if (c == this.pnlFiles)
            model = (TableModel)this.modelFiles;
        else if (c == this.pnlFileAggregates)
            model = (TableModel)this.modelAggs;
        else if (c == this.pnlFlags)
            model = (TableModel)this.modelOptions;
        else if (c == this.pnlErrors)
            model = (TableModel)this.modelErrors;
        else if (c == this.pnlReplBackups)
            model = (TableModel)this.modelBackups;
        return model;
    }





    /**
     * Loads the selected tab the first time it is shown. A panel with no children counts as not
     * loaded, so a fetch that returns nothing and adds nothing is tried again on the next showing.
     * Exceptions from any fetch are logged and leave the panel as it was.
     */
    private
    void
    doComponentShown(ComponentEvent ev)
    {
        try
        {
            // Reads the selected tab rather than ev's source; the cast relies on every tab added
            // in _init being a JPanel.
            JPanel pnl = (JPanel)pane.getSelectedComponent();
            int cnt = pnl.getComponentCount();

            if (cnt == 0 && pnl == this.pnlStats) {
                Map m = null;
                // The session id is preferred; the label number is used only when positive, and
                // then with a snapup the backup info replaces the activity data. With neither, m
                // stays null and the tab stays empty.
                if (null != this.sid)
                    m = Proxy.getBackupRestoreManagerInstance().getActivityData(this.targetCid, this.pid, this.sid);
                else if (this.labelNum > 0) {
                    if (snapup != null)
                        m = Proxy.getBackupRestoreManagerInstance().getBackupInfo(snapup);
                    else
                        m = Proxy.getBackupRestoreManagerInstance().getActivityData(this.targetCid, this.pid, this.labelNum);
                }

                if (null != m && m.size() > 0)
                {
                    Vector<Object> v = new Vector<Object>();
                    // Each map entry becomes a two-element property and value row, in the map's
                    // iteration order.
                    Iterator it = m.keySet().iterator();

                    while (it.hasNext())
                    {
                        String key = (String)it.next();
                        v.add(new Object[] { key, m.get(key)});
                    }

                    modelActivity = new MCPropertyValueTableModel(v);
                    MCPropertyValueTable tbl = new MCPropertyValueTable();
                    tbl.setModel(modelActivity);
                    pnlStats.add(new MCScrollPane(tbl), "Center");
                }
                else if (null != m && m.size() == 0)
                {
                    JLabel lbl = new JLabel("No details found.");
                    lbl.setHorizontalAlignment(SwingConstants.CENTER);
                    pnlStats.add(lbl, "Center");
                }
            }
            else if (cnt == 0 && pnl == this.pnlFiles)
            {
                if (this.isSnapup && this.labelNum > 0)
                {
                    // fs is fetched at most once for both file tabs, and not at all after a failed
                    // Data Domain check.
                    if (null == fs && ! ddrChkFailed)
                        fs = Proxy.getBackupRestoreManagerInstance().getSnapupFileStats(this.targetCid,
                                                                                        Integer.toString(this.labelNum));

                    if (null != fs && fs.isValid())
                    {
                        vFiles = fs.getFiles();
                        buildFileStatisticsTable();

                    }
                    else if (null != fs && null != fs.getXML() && !fs.getXML().equals(""))
                    {
                        pnlFiles.add(new MCScrollPane(new JTextArea(fs.getXML())), "Center");
                    }
                    else
                    {
                        // no file statistics available: empty table
                        vFiles = new Vector();
                        buildFileStatisticsTable();
                    }
                }
            }
            else if (cnt == 0 && pnl == this.pnlFileAggregates && this.labelNum > 0)
            {
                if (this.isSnapup)
                {
                    if (null == fs && ! ddrChkFailed)
                        fs = Proxy.getBackupRestoreManagerInstance().getSnapupFileStats(this.targetCid,
                                                                                        Integer.toString(this.labelNum));

                    // Aggregates are computed by the server from the cached fs, so they need valid
                    // file statistics; otherwise an empty TreeMap gives an empty table.
                    if (null != fs && fs.isValid())
                    {
                        tmAggregates = Proxy.getBackupRestoreManagerInstance().getAggregateSnapupFileStats(this.targetCid, fs);
                        buildFileAggregatesTable();
                    }
                    else
                    {
                        tmAggregates = new TreeMap();
                        buildFileAggregatesTable();
                    }
                }
            }
            else if (cnt == 0 && pnl == this.pnlFlags && this.labelNum > 0)
            {
                if (this.isSnapup)
                {
                    // The options come from the flags of the snapup's log workorder; a null
                    // workorder, including after a failed Data Domain check, yields an empty
                    // table, which still has a model for Export.
                    SnapupLogWorkorder wo = null;
                    if (! ddrChkFailed)
                        wo = Proxy.getBackupRestoreManagerInstance().getSnapupLogWorkorder(this.targetCid,
                                                                                           Integer.toString(this.labelNum));

                    if (null != wo)
                    {
                        Map m = wo.getFlags();
                        Vector<Object> v = new Vector<Object>();
                        // Only the flag objects are read; the map keys are ignored and each
                        // SnapupFlag supplies its own name and value.
                        Iterator it = m.values().iterator();

                        while (it.hasNext())
                        {
                            SnapupFlag flag = (SnapupFlag)it.next();
                            v.add(new Object[] {flag.getName(), flag.getValue()});
                        }

                        modelOptions = new MCPropertyValueTableModel(v);
                        MCPropertyValueTable tbl = new MCPropertyValueTable();
                        tbl.setModel(modelOptions);
                        pnlFlags.add(new MCScrollPane(tbl), "Center");
                    }
                    else
                    {
                        // empty table
                        Vector<Object> v = new Vector<Object>();
                        modelOptions = new MCPropertyValueTableModel(v);
                        MCPropertyValueTable tbl = new MCPropertyValueTable();
                        tbl.setModel(modelOptions);
                        pnlFlags.add(new MCScrollPane(tbl), "Center");
                    }
                }
            }
            else if (cnt == 0 && pnl == this.pnlErrors)
            {
                ActivityErrors ae = null;
                // Same precedence as Details: sid first, then a positive labelNum.
                if (null != this.sid)
                    ae = Proxy.getBackupRestoreManagerInstance().getJobErrorCodeCounts(this.targetCid, this.pid, this.sid);
                else if (this.labelNum > 0)
                    ae = Proxy.getBackupRestoreManagerInstance().getJobErrorCodeCounts(this.targetCid, this.pid, this.labelNum);

                // Without error data the method returns before the Export button state and the
                // revalidation below are updated.
                if (ae == null)
                    return;

                // Sum of all per-code counts; codes with counts 3 and 2 give "Error count: 5".
                Integer cntTotal = 0;
                Iterator<Integer> it = ae.getCodeCountMap().keySet().iterator();
                Integer key = null;
                while (it.hasNext())
                {
                    key = it.next();
                    cntTotal = cntTotal + ae.getCodeCount(key);
                }
                modelErrors = new ActivityErrorTableModel(ae.getCodeCountMap());
                // doTableSort reads the tblErrors field, which is assigned as soon as this
                // constructor returns and so is set before any sort request.
                tblErrors = new MCSortTable(modelErrors)
                        {
                            public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
                            public void doTableSort(int col, Integer order) { doTableSorting(tblErrors, col, order); }
                            public boolean isColumnSortable(int col) { return true; }
                            public void doSetWidthOfCols() { }
                        };

                tblErrors.setHorizontalScrollBarOn();
                // The sorter wraps the model and becomes the table's model, while the model keeps
                // a reference back to it through setSorter.
                TableSorter sorter = new TableSorter(modelErrors);
                tblErrors.setModel(sorter);
                modelErrors.setSorter(sorter);

                TableColumnModel tcm = tblErrors.getColumnModel();
                // Column 2 gets a preferred width of 400; the other columns keep their defaults.
                tcm.getColumn(2).setPreferredWidth(400);

                JLabel lbl = new JLabel("Error count: " + cntTotal);
                JPanel pnlLabel = new JPanel(new BorderLayout());
                pnlLabel.add(lbl, BorderLayout.WEST);
                pnlErrors.add(pnlLabel, BorderLayout.NORTH);
                pnlErrors.add(new MCScrollPane(tblErrors), "Center");
            }
            else if (pnl == this.pnlReplBackups)
            {
                // This branch has no empty-panel check, so the table is fetched and added each
                // time the tab is shown.
                buildReplBackupsTable();
            }

            // Export is enabled only when the selected tab now has a model.
            TableModel model = this.getTableModel();
            if ( model != null )
                btnOk.setEnabled(true);
            else
                btnOk.setEnabled(false);

            // Revalidates so components just added to the shown panel are laid out.
            pane.revalidate();
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }



    /**
     * Formats already rounded percentages; "#.##" drops trailing zeros, so 50.00 prints as 50.
     */
    private DecimalFormat nf = new DecimalFormat("#.##");
    /**
     * Renders a Double percentage right-aligned with at most two decimals and a percent sign:
     * 12.345 becomes BigDecimal 12.345, rounds half-up to 12.35 and shows "12.35%". A value that
     * is not a Double throws ClassCastException, which is logged and leaves the default text.
     */
    private class PercentRenderer extends DefaultTableCellRenderer
    {
        public Component
        getTableCellRendererComponent(JTable table, Object value,  boolean isSelected, boolean hasFocus,  int row, int column)
        {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            try
            {
                // Building the BigDecimal from Double.toString keeps the printed decimal digits,
                // so 2.675 rounds half-up to 2.68 rather than following its binary value down to
                // 2.67.
                BigDecimal bd = new BigDecimal(Double.toString(((Double)value).doubleValue()));
                int decimalPlace = 2;
                bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
                String str = nf.format(bd.doubleValue());
                ((JLabel)c).setHorizontalAlignment(SwingConstants.RIGHT);
                ((JLabel)c).setText(str + "%");
            }
            catch (Exception e)
            {
                MCException.logException(e);
            }
            return c;
        }
    }



    /**
     * Opens a non-modal child dialog with the hidden aggregate detail columns of the given
     * aggregates, sortable, with a sample size line and its own Export button; called by Ctrl+L on
     * the aggregates table.
     */
    private
    void
    doDisplayFileAggregateDetails(TreeMap tm)
    {
        MCDialog dlg = new MCDialog(this, "Backup File Aggregation Details", false)
            {
                public void updateForPrivileges() { }
            };

        JPanel pnl = new JPanel(new BorderLayout());

        HiddenAggFileStatsTableModel model = new HiddenAggFileStatsTableModel(tm);
        MCSortTable tbl = new MCSortTable(model)
            {
                public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
                public void doTableSort(int col, Integer order) { doTableSorting(this, col, order); }
                public boolean isColumnSortable(int col) { return true; }
                public void doSetWidthOfCols() { }
            };

        tbl.setHorizontalScrollBarOn();

        JTableHeader header = tbl.getTableHeader();
        header.setDefaultRenderer(new AggDetailHeaderRenderer());

        TableSorter sorter = new TableSorter(model);
        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        model.setSorter(sorter);
        pnl.add(new MCScrollPane(tbl), "Center");

        // The sample size is the model's file count, whereas the file details dialog uses its row
        // count.
        JPanel pnlLabel = getFileCountPanel(model.getFileCount());

        pnl.add(pnlLabel, BorderLayout.NORTH);

        dlg.getContentPane().add(pnl, BorderLayout.CENTER);

        dlg.btnApply.setVisible(false);
        dlg.btnOk.setVisible(true);
        dlg.btnOk.setText("Export...");
        dlg.btnOk.addActionListener(new ActionListener()
                                {
                                    public
                                    void
                                    actionPerformed(ActionEvent e)
                                    {
                                        // Exports this child dialog's detail model, not the
                                        // parent's selected tab.
                                        MCExportDialog dlg = new MCExportDialog(BackupStatsDialog.this, model);
                                        dlg.doExport();
                                    }
                                }
        );

        dlg.btnCancel.setVisible(false);
        dlg.btnClose.setVisible(true);
        dlg.btnHelp.setVisible(false);
        MCUtils.centerOverParent(dlg, this);
        dlg.show();
    }



    /**
     * Same layout as the aggregate details dialog, for the per-file hidden columns of the given
     * file rows; called by Ctrl+L on the Files table.
     */
    private
    void
    doDisplayFileDetails(Vector v)
    {
        MCDialog dlg = new MCDialog(this, "Backup File Details", false)
            {
                public void updateForPrivileges() { }
            };

        JPanel pnl = new JPanel(new BorderLayout());

        HiddenFileStatsTableModel model = new HiddenFileStatsTableModel(v);
        MCSortTable tbl = new MCSortTable(model)
            {
                public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
                public void doTableSort(int col, Integer order) { doTableSorting(this, col, order); }
                public boolean isColumnSortable(int col) { return true; }
                public void doSetWidthOfCols() { }
            };

        tbl.setHorizontalScrollBarOn();

        JTableHeader header = tbl.getTableHeader();
        header.setDefaultRenderer(new FileDetailHeaderRenderer());

        TableSorter sorter = new TableSorter(model);
        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        model.setSorter(sorter);
        pnl.add(new MCScrollPane(tbl), "Center");

        // Each row here is one file, so the row count is the sample size.
        JPanel pnlLabel = getFileCountPanel(model.getRowCount());
        pnl.add(pnlLabel, BorderLayout.NORTH);
        dlg.getContentPane().add(pnl, BorderLayout.CENTER);

        dlg.btnApply.setVisible(false);
        dlg.btnOk.setVisible(true);
        dlg.btnOk.setText("Export...");
        dlg.btnOk.addActionListener(new ActionListener()
                                {
                                    public
                                    void
                                    actionPerformed(ActionEvent e)
                                    {
                                        MCExportDialog dlg = new MCExportDialog(BackupStatsDialog.this, model);
                                        dlg.doExport();
                                    }
                                }
        );

        btnOk.setToolTipText("Export the selected tab.");
        dlg.btnCancel.setVisible(false);
        dlg.btnClose.setVisible(true);
        dlg.btnHelp.setVisible(false);
        MCUtils.centerOverParent(dlg, this);
        dlg.show();
    }



    /**
     * Header of the file details dialog: only columns 1, 2 and 9 get tooltips; the explicit null
     * cases behave like the default.
     */
    private class FileDetailHeaderRenderer extends SortHeaderRenderer
    {
        public Component
        getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            switch (col)
            {
                case 0 : this.setToolTipText(null); break;
                case 1 : this.setToolTipText(justifier.leftXML(TT_ELAPSED)); break;
                case 2 : this.setToolTipText(justifier.leftXML(TT_SIZE)); break;
                case 4 : this.setToolTipText(null); break;
                case 5 : this.setToolTipText(null); break;
                case 7 : this.setToolTipText(null); break;
                case 8 : this.setToolTipText(null); break;
                case 9 : this.setToolTipText(justifier.leftXML(TT_START)); break;
                default : this.setToolTipText(null); break;
            }
            return this;
        }
    }



    /**
     * Header of the aggregate details dialog: only columns 2 and 3 get tooltips.
     */
    private class AggDetailHeaderRenderer extends SortHeaderRenderer
    {
        public Component
        getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            switch (col)
            {
                case 2 : this.setToolTipText(justifier.leftXML(TT_ELAPSED_AGGS)); break;
                case 3 : this.setToolTipText(justifier.leftXML(TT_SIZE_AGGS)); break;
                default : this.setToolTipText(null); break;
            }
            return this;
        }
    }




    /**
     * Builds the strip above a file table: "File sample size: " plus the count on the left and the
     * sampling note on the right. The "#" format prints a whole number, so 1234 shows "File sample
     * size: 1234"; a local JustifyString of 60 is used here instead of the shared one of 40.
     */
    private
    JPanel
    getFileCountPanel(Number cnt)
    {
        JustifyString justifier = new JustifyString(60);
        String TT_FILE_COUNT = "Sampling of resource intensive files.";
        String STR_FILE_COUNT = "File sample size: ";

        DecimalFormat nf = new DecimalFormat("#");
        JLabel lbl = new JLabel(STR_FILE_COUNT + nf.format(cnt));
        JPanel pnlLabel = new JPanel(new BorderLayout());
        pnlLabel.add(lbl, BorderLayout.WEST);
        pnlLabel.add(new JLabel(justifier.leftXML(TT_FILE_COUNT)), BorderLayout.EAST);

        return pnlLabel;
    }



    /**
     * Fills the Backups tab with the replicate backups of targetCid, pid and wid. A failed fetch
     * is logged and leaves the table empty, yet the model is still stored, so Export remains
     * enabled for the empty table.
     */
    private
    void
    buildReplBackupsTable()
    {
        ReplBackupsTableModel dm = new ReplBackupsTableModel();

        MCSortTable tableReplBackups = new MCSortTable(dm)
        {
            public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
            public void doTableSort(int col, Integer order) { doTableSorting(this, col, order); }
            public boolean isColumnSortable(int col) { return true; }
            public void doSetWidthOfCols() { }
        };

        TableSorter sorter = new TableSorter(dm);
        tableReplBackups.setModel(sorter);
        tableReplBackups.setColumnSelectionAllowed(false);
        dm.setSorter(sorter);

        TableColumnModel cm = tableReplBackups.getColumnModel();

        FileSizeRenderer fileSizeRenderer = new FileSizeRenderer();
        // Column 6 shows a file size, columns 0 and 3 are right-aligned through the shared
        // renderer, and column 2 shows a backup creation time.
        cm.getColumn(6).setCellRenderer(fileSizeRenderer);
        cm.getColumn(0).setCellRenderer(rr);
        cm.getColumn(3).setCellRenderer(rr);
        cm.getColumn(2).setCellRenderer(new BackupCreateTimeRenderer());

        tableReplBackups.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The toggle selection model replaces the default one; multiple-interval selection is set
        // on both the table and the new model.
        DefaultListSelectionModel lsm = new ToggleListSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableReplBackups.setSelectionModel(lsm);

        try
        {
            Vector v = Proxy.getBackupRestoreManagerInstance().getReplBackups(this.targetCid, this.pid, this.wid);
            dm.updateData(v);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

        this.modelBackups = dm;
        MCScrollPane scrl = new MCScrollPane(tableReplBackups);
        pnlReplBackups.add(scrl, "Center");
    }



    /**
     * Builds the Files tab from vFiles, which must be set first; an empty vector gives an empty
     * table with a sample size of 0.
     */
    private
    void
    buildFileStatisticsTable()
    {
        modelFiles = new FileStatsTableModel(vFiles);
        tblFiles = new MCSortTable(modelFiles)
        {
            public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
            public void doTableSort(int col, Integer order) { doTableSorting(tblFiles, col, order); }
            public boolean isColumnSortable(int col) { return true; }
            public void doSetWidthOfCols() { }
        };

        tblFiles.setHorizontalScrollBarOn();

        JTableHeader header = tblFiles.getTableHeader();
        header.setDefaultRenderer(new FilesSortHeaderRenderer());

        TableSorter sorter = new TableSorter(modelFiles);
        tblFiles.setModel(sorter);
        tblFiles.setColumnSelectionAllowed(false);
        modelFiles.setSorter(sorter);

        PercentRenderer percentRenderer = new PercentRenderer();
        TableColumnModel cm = tblFiles.getColumnModel();
        // Columns 4, 6 and 8 are the percentage columns whose tooltips FilesSortHeaderRenderer
        // sets.
        cm.getColumn(4).setCellRenderer(percentRenderer);
        cm.getColumn(6).setCellRenderer(percentRenderer);
        cm.getColumn(8).setCellRenderer(percentRenderer);

        JPanel pnlLabel = getFileCountPanel(modelFiles.getRowCount());
        pnlFiles.add(pnlLabel, BorderLayout.NORTH);
        pnlFiles.add(new MCScrollPane(tblFiles), "Center");

        // Ctrl+L on the focused table opens the file details dialog with vFiles as it is when the
        // key is pressed.
        KeyAdapter kaDetails = new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    int keyCode = e.getKeyCode();
                    boolean controlPressed = e.isControlDown();
                    if (keyCode == KeyEvent.VK_L && controlPressed)  // ctrl+L
                        doDisplayFileDetails(vFiles);
                }
            };

        tblFiles.addKeyListener(kaDetails);
    }



    /**
     * Builds the File Aggregation tab from tmAggregates, which must be set first; the sample size
     * is the model's file count.
     */
    private
    void
    buildFileAggregatesTable()
    {
        modelAggs = new AggregateFileStatsTableModel(tmAggregates);
        tblAggs = new MCSortTable(modelAggs)
            {
                public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
                public void doTableSort(int col, Integer order) { doTableSorting(tblAggs, col, order); }
                public boolean isColumnSortable(int col) { return true; }
                public void doSetWidthOfCols() { }
            };

        tblAggs.setHorizontalScrollBarOn();

        JTableHeader header = tblAggs.getTableHeader();
        header.setDefaultRenderer(new AggregateSortHeaderRenderer());

        TableSorter sorterAggs = new TableSorter(modelAggs);
        tblAggs.setModel(sorterAggs);
        tblAggs.setColumnSelectionAllowed(false);
        modelAggs.setSorter(sorterAggs);

        PercentRenderer percentRenderer = new PercentRenderer();
        TableColumnModel cm = tblAggs.getColumnModel();
        // The percentage columns sit one column further right than in the Files table, matching
        // AggregateSortHeaderRenderer.
        cm.getColumn(5).setCellRenderer(percentRenderer);
        cm.getColumn(7).setCellRenderer(percentRenderer);
        cm.getColumn(9).setCellRenderer(percentRenderer);

        JPanel pnlLabel = getFileCountPanel(modelAggs.getFileCount());
        pnlFileAggregates.add(pnlLabel, BorderLayout.NORTH);
        pnlFileAggregates.add(new MCScrollPane(tblAggs), "Center");

        // Ctrl+L on the focused table opens the aggregate details dialog with tmAggregates as it
        // is when the key is pressed.
        KeyAdapter kaDetails = new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    int keyCode = e.getKeyCode();
                    boolean controlPressed = e.isControlDown();
                    if (keyCode == KeyEvent.VK_L && controlPressed)  // ctrl+L
                        doDisplayFileAggregateDetails(tmAggregates);
                }
            };

        tblAggs.addKeyListener(kaDetails);
    }


}
