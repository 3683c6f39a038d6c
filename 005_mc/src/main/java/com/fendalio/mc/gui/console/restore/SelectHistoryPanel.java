/*
 * Lets the user look up the backup versions that contain one file or folder path for the selected
 * client, and start a restore from one of those versions. It takes the place of the parent restore
 * panel's day chooser with a path field, Retrieve and Browse buttons, and a version table.
 * Selecting a client in the tree runs doClientSelected, which enables or disables the controls and
 * clears old results. Retrieve asks the backup-restore manager for the path's history and fills
 * the table. Selecting a row loads the snapups with that modification time into the inherited
 * archive table and browse tree, then expands the tree to the path. Right-clicking a row offers
 * "Restore Now...", which opens a restore dialog for the first matching snapup.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.AppBackupHistory;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.burm.BackupRestoreManagerServiceRemoteAPI;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.gui.console.FileSizeRenderer;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableFont;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.SnapupTreeNode;
import com.fendalio.mc.gui.console.policy.DatasetBrowseBean;
import com.fendalio.mc.gui.console.policy.EditDatasetBrowseDialog;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SelectHistoryPanel extends SelectRestorePanel { 
    
    /**
     * Holds the rows shown in tblVersions; it is refilled from versions on each retrieve and
     * emptied by clear().
     */
    private SnapupHistoryTableModel     		    model = new SnapupHistoryTableModel();
    private MCSortTable             tblVersions = null;
    /**
     * Raw list from the last getBackupHistory call, kept so a table row can be matched back to its
     * snapups by modification time; null until the first retrieve and not emptied by clear().
     */
    private Vector                      versions = null;
    private JButton                 btnRetrieve = new JButton("Retrieve"); 
    private JButton                 btnBrowse = new JButton("Browse...");  
    private JTextField              txt = new JTextField();
    private MCScrollPane            scrl = null;
    private JLabel                  lblNoHistory = new JLabel("No Version History");
    
    // default title of the backups table
    private static final String     TITLE_SNAPUPS = "Backups";
    
    // member variables for context menu
        private JPopupMenu              popupMenu = null;
        private JMenuItem               menuItem = null;
        
        /**
         * Row under the pointer at the last mouse release on the table, or -1 when the release
         * missed every row; the "Restore Now..." action reads it.
         */
        private int                     curRow = 0;
    
    
    /**
     * The controls stay disabled until mycsl reports a client selection.
     */
    public SelectHistoryPanel(MyTreeTablePane myPane)
    {
        super(myPane);
        
        _myInit();
    } 
           
    /**
     * Enables the path controls right away when the given node is an eligible machine.
     */
    public SelectHistoryPanel(AvmgrTreeNode node) 
    {
        super(node);
        
        _myInit();
        this.doTreePathSelected(node);
    }
    
    private void _myInit() 
    {  
        // Fills the inherited self reference with this panel.
        self = this;
        
        lblNoHistory.setForeground(Color.red);
        lblNoHistory.setHorizontalAlignment(SwingConstants.CENTER);
        
        // remove the ListSelectionListener from super
        
        if (null != myTreeTablePane)
        {
            // Swaps the parent's tree listener for mycsl, so a client selection runs
            // doClientSelected instead of the parent's handling.
            myTreeTablePane.getSelectionModel().removeListSelectionListener(csl);
            
            myTreeTablePane.getSelectionModel().addListSelectionListener(mycsl);
        }
        
        BorderLayout blPnlEnterPath = new BorderLayout();
        blPnlEnterPath.setVgap(2);
        
        JPanel pnlEnterPath = new JPanel(blPnlEnterPath);
        
        // The path controls start disabled; doTreePathSelected or doClientSelected turns them on
        // for a machine that is not HLE.
        btnRetrieve.setEnabled(false);
        btnBrowse.setEnabled(false);
        txt.setEnabled(false);
        // Any typing in the field drops the browse-picked target, so a query uses the browse pick
        // only while the text still matches it.
        txt.getDocument().addDocumentListener(new PathDocumentListener());
        
        btnRetrieve.setBorder(MCResource.getButtonBorder());
        btnRetrieve.addActionListener(
            new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    // Restore is turned off while the table reloads; doRowSelected turns it back
                    // on once a row is selected.
                    menuItem.setEnabled(false);
                    doPathEntered();
                }
            });
            
        btnBrowse.setBorder(MCResource.getButtonBorder());
        btnBrowse.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doShowBrowseDialog();
                }
            }
        );
        
        JPanel pnlLabel = new JPanel(new BorderLayout());
        pnlLabel.add(new JLabel("Enter path to retrieve history for:"), BorderLayout.WEST);
        
        BorderLayout blPnlButtons = new BorderLayout();
        JPanel pnlButtons = new JPanel(blPnlButtons);
        pnlButtons.add(btnRetrieve, BorderLayout.EAST);
        pnlButtons.add(btnBrowse, BorderLayout.WEST);
            
        pnlEnterPath.add(pnlLabel, BorderLayout.NORTH);
        JPanel pnlButtonsEast = new JPanel(new BorderLayout());
        pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
        pnlEnterPath.add(pnlButtonsEast, BorderLayout.SOUTH);
        pnlEnterPath.add(txt, BorderLayout.CENTER);
                
        BorderLayout blPnlWest = new BorderLayout();
        blPnlWest.setVgap(5);
        JPanel pnlWest = new JPanel(blPnlWest);
        pnlWest.add(pnlEnterPath, BorderLayout.NORTH);
                
        JPanel pnlVersions = new JPanel(new BorderLayout());
        
        // Every column can be sorted, and sort requests go to model.sort through doTableSorting;
        // column widths are left as they are.
        tblVersions = new MCSortTable () {
            
            public void doTableSort(int col, Integer order) 
            {
                SelectHistoryPanel.this.doTableSorting(col, order);
            }
            
            public boolean isColumnSortable(int col) 
            {
                return true;
            }
            
            public void doSetWidthOfCols() { }
        };
        tblVersions.setModel(model);
        tblVersions.setColumnSelectionAllowed(false);
        // The sort indicator starts on column 0.
        tblVersions.setSortedColumnName(model.getColumnName(0));
        
        // Single selection is set on both the selection model and the table, so at most one
        // version row is selected at a time.
        tblVersions.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);

        tblVersions.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        
        ListSelectionModel lsm = tblVersions.getSelectionModel();
        // Each change in row selection runs doRowSelected, which ignores events that are still
        // adjusting.
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                SelectHistoryPanel.this.doRowSelected(e);
            }
        });
        
        // Popups open on mouse release; showTablePopup first records the row under the pointer.
        tblVersions.addMouseListener(
                new MouseAdapter() {
                    public void mouseReleased(MouseEvent e)
                    {
                        SelectHistoryPanel.this.showTablePopup(e);
                    }
                });
        
        SnapupHistoryTableRenderer tr = new SnapupHistoryTableRenderer();
        TableColumnModel cm = tblVersions.getColumnModel();
        FileSizeRenderer fileSizeRenderer = new FileSizeRenderer();
        // Column 1 uses the size renderer and column 0 uses the history renderer.
        cm.getColumn(1).setCellRenderer(fileSizeRenderer);
        cm.getColumn(0).setCellRenderer(tr);
        
        scrl = new MCScrollPane(tblVersions);
        scrl.setBorder(MCResource.getTitledBorder("Version History"));
        scrl.setPreferredSize(new Dimension(300, 125));
        pnlVersions.add(scrl, BorderLayout.CENTER);
            
        setWidthOfCols();
        pnlWest.add(pnlVersions, BorderLayout.CENTER); 
        
        txt.setPreferredSize(new Dimension(300, 24));
        txt.setMinimumSize(new Dimension(300, 24));
        
        txt.setAlignmentX(0.0f);
        
        // remove day chooser control and insert path enter controls
        // on west panel of pnlSnapupHistory panel
        pnlSnapupHistory.remove(calendar);
        // Places the path and version area in grid cell 0,0 with no horizontal weight and full
        // vertical weight, so it fills the height but takes no extra width.
        pnlSnapupHistory.add(
            pnlWest, 
            new GridBagConstraints(
                0, 0, 
                1, 1, 
                0.0, 1.0, 
                GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, 
                new Insets(5, 5, 5, 5), 
                0, 0
            )
        );
        
        // set title on listOfDailyBackups
        
        setSnapupTableTitle(TITLE_SNAPUPS);
        
        // add menu item and context menu to the versions table
        
        menuItem = new JMenuItem("Restore Now...");
        // Stays disabled until a version row is selected.
        menuItem.setEnabled(false);
        popupMenu = new JPopupMenu();
        popupMenu.add(menuItem);
        
        menuItem.addActionListener(
            new ActionListener() { 
                public void actionPerformed(ActionEvent e) {
                    // curRow is -1 when the last click was outside any row, and no restore starts
                    // then.
                    if (curRow >= 0) 
                    {
                        doPopupRestore(curRow);
                    }
                }
            });
    }
    
    
    // connected to the Retrieve button
    private void doPathEntered()
    {
        // Does nothing when no client is selected, the trimmed path is blank, the client is not a
        // machine, or the manager proxy is null; any exception goes to MCExceptionHandler.
        try
        {
            
            AvmgrTreeNode client = getSelectedClient();
            
            if (null != client)
            {            
                String path = txt.getText();
                
                path = path.trim();
                
                if (!path.equals(""))
                {
                    
                    StringBuilder buf = new StringBuilder();
                    
                    // The target picked in the browse dialog is sent in its byte form when it has
                    // one, and the typed text is sent otherwise; curTarget is non-null only while
                    // the text is unchanged since the pick.
                    if (null != curTarget && null != curTarget.getByteTarget())
                    {
                        buf.append(curTarget.getByteTarget());
                    }
                    else
                    {
                        buf.append(path);
                    }
                    
                    // refresh the client descriptor before querying the history
                    client.refreshDescriptor();
        
                    BackupRestoreManagerServiceRemoteAPI brma = Proxy.getBackupRestoreManagerInstance();
                    
                    if (client.isMachine() && (brma != null))
                    {
                        versions = brma.getBackupHistory(client.getCID(), buf.toString());
                        
                        // The model is updated even when the result is null or empty.
                        model.updateData(versions);
                        
                        String title = null;
                        
                        if ((null == versions) || (versions.size() == 0))
                        {
                            // With no history, the table is replaced by the red "No Version
                            // History" label and the title goes back to the default.
                            scrl.setViewportView(lblNoHistory);
                            title = TITLE_SNAPUPS;
                        }
                        else
                        {                   
                            scrl.setViewportView(tblVersions);
                            // The title shows the trimmed typed path, even when the query used the
                            // byte target.
                            title = TITLE_SNAPUPS + " containing " + path;
                        } 
                            
                        setSnapupTableTitle(title);
                    }
                }
            }
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this,e);
        }
    }
    
    private void setSnapupTableTitle(String t)
    {
        // Builds an etched titled border from the text and sets it on the inherited
        // listOfDailyBackups component.
        TitledBorder tb = (TitledBorder) MCResource.getEtchedTitledBorder(t);
        
        listOfDailyBackups.setBorder(tb);
    }
        
    private void doTableSorting(int col, Integer order)
    {
        try
        {
            // Sort failures are only logged, and the table keeps its current order.
            model.sort(col, order);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
    
    private void setWidthOfCols()
    {
    }
    
    private void doRowSelected(ListSelectionEvent e)
    {
         // With single selection, -1 means no row is selected; v then stays empty and the archive
         // view is cleared.
         int row = tblVersions.getSelectedRow();
         
         // Events that are still adjusting are skipped, so the archive view reloads once per final
         // selection.
         if (!e.getValueIsAdjusting())
         {    
             // get the snapup
             Vector<AppSnapup> v = new Vector<AppSnapup>();
             
             if (row >= 0)
             {
                 menuItem.setEnabled(true);
                 
                 SnapupHistoryTableModel model = (SnapupHistoryTableModel) tblVersions.getModel();    
                 
                 AppBackupHistory buh = model.getValueAt(row);
                 
                 Iterator it = versions.iterator(); 
                
                 while (it.hasNext())
                 {
                     AppBackupHistory hist = (AppBackupHistory)it.next();
                     
                     // Every history entry whose modification time equals that of the selected row
                     // adds its snapup. For example, two entries with the same time give two
                     // snapups in v.
                     if (buh.getMTime().equals(hist.getMTime()))
                     {
                         v.add(hist.getSnapup());    
                     }
                 }
             }        
    
             // reset snapup table and info table
             resetTableArchives(v);   
             resetRootTreeNode();
             setArchiveContentTitle();
             
             // the model is set by resetTableArchives
             // now set the tree
             if (v.size() > 0)
             {
                 // get path that the user wants to go to
                 doTraversePath();
             }
        } 
    }
    
    /**
     * Clears the archive view, the path text, the browse target and the version table, and puts
     * the table back in place of the no-history label. The versions list is kept.
     */
    private void clear()
    {
        // clear table and info table
        resetTableArchives(new Vector<AppSnapup>());   
        resetRootTreeNode();
        setArchiveContentTitle();
        
        txt.setText("");
    
        // Setting empty text on a field that is already empty fires no remove event, so the target
        // is also cleared here.
        curTarget = null;
    
        model.updateData(new Vector());
        scrl.setViewportView(tblVersions);
        setSnapupTableTitle(TITLE_SNAPUPS); 
    } 
    
    /**
     * Only enables the controls and never disables them; a machine with no descriptor counts as
     * eligible.
     */
    private void doTreePathSelected(AvmgrTreeNode node)
    {
        if ((null != node) && node.isMachine()
            && (node.getDescriptor() == null 
            || node.getDescriptor().getClientType() != ClientTypeEnum.HLE)) 
        {
            btnRetrieve.setEnabled(true); 
            btnBrowse.setEnabled(true); 
            txt.setEnabled(true);
        }   
        
    }
    
    /**
     * For VMACHINE and VCD_VAPP clients it switches the parent tabbed pane to a tab whose title
     * starts with "By Date". It then enables the path controls only for a machine that is not HLE,
     * or that has no descriptor, and clears earlier results. The parent must be an MCTabbedPane
     * for the cast to work.
     */
    public void doClientSelected()
    {
        AvmgrTreeNode client = getSelectedClient();
        
        if (client != null)
        {
            ClientDescriptor cliDes = client.getDescriptorNoRefresh(); 
            if (cliDes != null)
            {
                ClientTypeEnum cte = cliDes.getClientType();
                if (cte.equals(ClientTypeEnum.VMACHINE)
                     || cte.equals(ClientTypeEnum.VCD_VAPP)) {
                    MCTabbedPane restoreTab = (MCTabbedPane)this.getParent();
                    // Every matching tab is selected in turn, so the last tab whose title starts
                    // with "By Date" ends up selected.
                    for (int i = 0; i < restoreTab.getTabCount(); i++) {
                        String tabTitle = restoreTab.getTitleAt(i);
                        if (tabTitle.startsWith("By Date")) {
                            restoreTab.setSelectedIndex(i);  
                        }
                    }
                }
            }
        }
        AvmgrTreeNode node = getSelectedClient();

        // Uses the same eligibility rule as doTreePathSelected, read through
        // getDescriptorNoRefresh, and here it also disables the controls.
        if ((null != node) && node.isMachine()
            && (node.getDescriptorNoRefresh() == null 
                || node.getDescriptorNoRefresh().getClientType() != ClientTypeEnum.HLE)) 
        {
            btnRetrieve.setEnabled(true); 
            btnBrowse.setEnabled(true); 
            txt.setEnabled(true);
        }
        else 
        {
            btnRetrieve.setEnabled(false); 
            btnBrowse.setEnabled(false); 
            txt.setEnabled(false);
        }
        
        clear();
    }
    
    /**
     * Replaces the parent's tree-table listener (see _myInit) and reacts only when the selection
     * change is final.
     */
    protected ListSelectionListener mycsl = new ListSelectionListener()
    {
        public void valueChanged(ListSelectionEvent e)
        {
            if (!e.getValueIsAdjusting()) 
            {
                doClientSelected();
            }
        }
    };

    /**
     * Browse-dialog pick whose byte target takes the place of the typed path in doPathEntered.
     * doBrowseOK sets it, and typing or clear() drops it.
     */
    private SnapupTarget curTarget = null; 
    
    private void doShowBrowseDialog()
    {
        EditDatasetBrowseDialog d = null;
        
        // The dialog opens in restore mode for the tree-pane case when no client-only node is set;
        // otherwise it is tied to clientOnlyTreeNode.
        if ((null != myTreeTablePane) && (null == clientOnlyTreeNode))
        {
            boolean bForRestore = true;
            d = new EditDatasetBrowseDialog((JFrame)this.getTopLevelAncestor(), bForRestore);
        }
        else 
        {
            d = new EditDatasetBrowseDialog((JFrame)this.getTopLevelAncestor(), clientOnlyTreeNode, true);
        }
        
        DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
        
        d.setTitle("Select File or Folder");
        
        // The shared bean's preview list is emptied first, so doBrowseOK sees only this dialog's
        // pick.
        bean.removeAllPreviewList();
        
        d.setAllowPluginChecking(false);
        // Plugin-level checking is turned off and only one item can be checked, so the preview
        // list holds at most one target.
        d.setOnlyAllowSingleCheck(true);
        
        d.addOkActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doBrowseOK();
                }
            }
        );
    
        d.setVisible(true);
    }
    
    private void doBrowseOK()
    {
        try
        {
            DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
            
            Vector v = bean.getPreviewList();
        
            String path = ""; 
            SnapupTarget target = null;
           
            Iterator it = v.iterator();
       
            // Only the first preview entry is used. An empty list leaves the path blank and the
            // target null.
            if (it.hasNext()) 
            {
                Object val = it.next();

                target = (SnapupTarget)val;
                    
                path = target.getTarget();
            }
               
            // The text must be set before curTarget is assigned, because setText fires the
            // document listener, which would clear a target assigned earlier.
            txt.setText(path);
               
            curTarget = target;
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        
    }
    
    public void doRefresh() 
    { 
        // Refreshing just runs the Retrieve query again with the current text and target.
        doPathEntered();
    }
    
    private class PathDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            // Both inserting and removing text make the browse-picked target stale.
            curTarget = null;
        }
        
        public void removeUpdate(DocumentEvent e)
        {
            curTarget = null;
        }
        
        /**
         * Attribute-only changes do not change the path text, so the target is kept.
         */
        public void changedUpdate(DocumentEvent e)
        {
            
        }
    }
    
    /**
     * Shows a time value given in seconds as a right-aligned display date. For example, 1000000000
     * seconds becomes 1000000000000 milliseconds before formatting. When a NumberFormatException
     * is thrown, the value is shown as a String instead.
     */
    private class SnapupHistoryCreateTimeRenderer extends DefaultTableCellRenderer
    {
        public SnapupHistoryCreateTimeRenderer () {
        }
        
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
            {
                Component c = super.getTableCellRendererComponent(
                          table, value, isSelected, hasFocus, row, column);
        
                c.setFont(new TableFont());
                
                this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
                   
                Calendar cal = Calendar.getInstance();
            
                try 
                {
                    cal.setTimeInMillis(((Long)value).longValue()*1000);
                    
                    this.setText(MCDateFormat.formatForDisplay(cal.getTime()));
                }
                catch (NumberFormatException e)
                {
                    this.setText((String)value);
                }
                    
                return c;  
            }
        }
    
        /**
         * Records the row under the pointer in curRow and opens the popup menu only when the
         * pointer is over a row.
         */
        private void showTablePopup(MouseEvent e)
         {    
             Component c = e.getComponent();
             
             if (c instanceof JTable)
             {
                 JTable table = (JTable)c;
                 
                 curRow = table.rowAtPoint(e.getPoint());
                 
                 if (curRow >= 0)
                 {
                     MCUtils.showTablePopup(popupMenu, e, tblVersions, tblVersions);
                 }   
             }
         }
    
    /**
     * Snapup picked for a popup restore; the restore dialog's OK listener reads it and sets it
     * back to null after starting the restore.
     */
    private AppSnapup selectedVersion = null;
    private void doPopupRestore(int row)
    {
        if (row >= 0)
        {        
            AvmgrTreeNode client = getSelectedClient();
  
            // The descriptor is refreshed here; a null descriptor is allowed, as in doTreePathSelected.
            if (null != client && client.isMachine() && (client.getDescriptor() == null || client.getDescriptor().getClientType() != ClientTypeEnum.HLE))
            {        
                AppBackupHistory buh = model.getValueAt(row);
                
                Iterator it = versions.iterator();
                
                while (it.hasNext())
                {
                    AppBackupHistory hist = (AppBackupHistory)it.next(); 
                
                    // dates should match, if not, something
                    // went wrong
                    if (buh.getMTime().equals(hist.getMTime()))
                    {
                        selectedVersion = hist.getSnapup();
                    
                        break;
                    }
                }
                        
                if (null != selectedVersion)
                {
                    ClientBrowseBean bean = ClientBrowseBean.getInstance();
                    // The shared client browse bean is reset before a new restore dialog opens.
                    bean.reset(); 
                    
                    Integer iPluginNumber = selectedVersion.getPluginNumber();
                    String snapupName = selectedVersion.getLabel();
                    
                    Vector pathsToRestore = getPreviewList();
                    
                    // When nothing was picked for restore and the inherited view reports
                    // truncation, the typed path is restored as one UTF-8 target under the PID of
                    // the currently selected snapup.
                    if (pathsToRestore.isEmpty() && isTruncated())
                    {
                        SnapupTarget st  = new SnapupTarget(getCurrentlySelectedSnapup().getPIDNumber(), txt.getText(), null, true, "UTF-8");
                        pathsToRestore.add(st);
                    }     
                     
                    
                    // VMware image backups browsed at file-system level open the file-level
                    // restore dialog without a date; all other cases open StartRestoreDialog with
                    // the label number and the snapup date in year-month-day form.
                    if (MCUtils.isVmwareImageBackup(iPluginNumber) && isBrowsingFileSystem())
                    {
                        restoreDialog = new VmFlrStartRestoreDialog((JFrame) this.getTopLevelAncestor(), "Restore Options", 
                                                                      true, pathsToRestore, client, snapupName, iPluginNumber, null);
                    }
                    else
                    {
                        Date cdate = selectedVersion.getDate(); 
                        SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd");
                        String afterDate = formatter.format(cdate);

                        restoreDialog = new StartRestoreDialog((JFrame) this.getTopLevelAncestor(), "Restore Options", 
                                                                true, pathsToRestore, client, snapupName, iPluginNumber, 
                                                                selectedVersion.getLabelNum(), afterDate);
                    }
                    
                    restoreDialog.addOkActionListener(
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e)
                                {
                                    StartRestoreDialog gsrd = (StartRestoreDialog)restoreDialog;
                                    // In expando view the expanded paths are restored; otherwise
                                    // the dialog's chosen paths are restored.
                                    if (gsrd.isExpandoView())
                                    {
                                        SelectHistoryPanel.this.doRestore(gsrd.getExpandoPaths(), selectedVersion);
                                    }
                                    else 
                                    {
                                        SelectHistoryPanel.this.doRestore(gsrd.getPathsToRestore(), selectedVersion);
                                    }
                                    selectedVersion = null;
                                }
                            }
                   );
                   
                  restoreDialog.setVisible(true);
                   
                }
                
            }
        }
    }
    
    /**
     * Selects the first archive row, then checks the tree node for the typed path. When
     * expandToPath finds no node, the path is normalised, one trailing slash is removed (for
     * example "/data/" becomes "/data"), and the node is looked up again, ignoring case when the
     * selected archive's plugin is case-insensitive. Failures are only logged.
     */
    private void doTraversePath() 
    {
        try
        {
            tableArchives.setRowSelectionInterval(0,0);
            
            String path = txt.getText();
            
            SnapupTreeNode node = treeBrowse.expandToPath(archiveBrowseTreeRoot, path); 
            
            if (null != node)
            {
                node.setChecked(true);
            }
            else
            {
                String mypath = treeBrowse.fixupPath(path);
                
                // strip a trailing slash before looking up the node
                if (mypath.endsWith("/"))
                {
                    mypath = mypath.substring(0, (mypath.length()-1)); 
                }
                
                TableSorter sorter = (TableSorter) tableArchives.getModel();
                ArchiveTableModel model = (ArchiveTableModel)sorter.getModel();
                int row = tableArchives.getSelectedRow();
                Integer pid = model.getSelectedArchivePlugin(row);
            
                boolean caseInsensitive = PluginKind.isCaseInsensitivePlugin(pid);
            
                BrowseTreeNode n = treeBrowse.getNodeForPath(mypath, caseInsensitive);
            
                if (null != n)
                {
                    n.setChecked(true);
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
    
}
