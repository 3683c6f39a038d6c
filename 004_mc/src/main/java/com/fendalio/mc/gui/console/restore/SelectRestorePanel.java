/*
 * Swing panel for choosing a client's backup by day, browsing its contents as a lazily filled tree
 * and table, and starting a restore or validate request from the checked entries. Changes in the
 * client table or calendar query the backup-restore manager for that day's backups and fill
 * tableArchives. Selecting a row there runs doSelectAction, which fetches the root listing in
 * browseArchive. Tree clicks, keys and expansions call browseArchiveContent, which reuses a node's
 * cached listing or starts GetArchiveContentWorker; answers that are not complete go to
 * handleBackupBrowseStatus. Browse-mode flags, browseCID, afterDate, attrMap and the truncation
 * counters are shared state that later browse and restore calls read.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppSnapupContent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.BackupBrowseStatusContent;
import com.fendalio.mc.app.HexNameUtils;
import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.app.SnapupAndContents;
import com.fendalio.mc.app.SnapupContent;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cui.RestoreAdminStateDelegator;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCProgressDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSelectPanel;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.SnapupRestoreStateDelegator;
import com.fendalio.mc.gui.console.StringConstants;
import com.fendalio.mc.gui.console.TableFont;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.UserProxySelectionPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.browse.BrowseFlagsDialog;
import com.fendalio.mc.gui.console.browse.BrowseTableModel;
import com.fendalio.mc.gui.console.browse.BrowseTree;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.BrowserProgressTask;
import com.fendalio.mc.gui.console.browse.PreviewListDialog;
import com.fendalio.mc.gui.console.browse.SnapupTreeNode;
import com.fendalio.mc.gui.console.swing.MCCalendar;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.BackupRestoreVmVerificationTask;
import com.fendalio.mc.gui.console.task.RestoreRequestTask;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.StringUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VAppBackupDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;

/**
 * Shows one client's backup history (calendar plus tableArchives) above a BrowseTree of the
 * selected backup. The mutable fields below carry browse mode, destination choice and truncation
 * state from the selection methods to the browse and restore methods, so their order of setting
 * matters.
 */
@SuppressWarnings("serial")
public class SelectRestorePanel extends MCSelectPanel implements StringConstants
{
   	/**
   	 * Serves both as the root label for whole-image browsing and as the path and display name of
   	 * the single SnapupTarget built by setupRestoreAction(boolean, AppSnapup).
   	 */
   	private static final String ALL_VIRTUAL_DISKS = "All virtual disks";
   	/**
   	 * Records the last browse button pressed. buttonALR makes browseArchiveContent, browseArchive
   	 * and sendBrowseRequest ask for BrowseTypeEnum.ALR_VM_BACKUP listings; the file-system and
   	 * image buttons set it back to buttonNone.
   	 */
   	private enum ClickedButtonType {
   		buttonNone,
   		buttonALR
   	}
   	
   	/**
   	 * Static, so every panel shares one five-pixel left inset for its archive browse pane.
   	 */
   	private static EmptyBorder emptyBorder2 = new EmptyBorder(0,5,0,0);
   	/**
   	 * Client table of the host view; it stays null when the panel is built for a single client
   	 * node, and getSelectedClient then falls back to clientOnlyTreeNode.
   	 */
   	protected MyTreeTablePane myTreeTablePane;	
   	protected com.fendalio.mc.gui.console.swing.MCCalendar calendar;
   	/**
   	 * Set to this in _init so anonymous listeners and message dialogs can name the panel as their
   	 * owner.
   	 */
   	protected MCTabPanel self;
   	/**
   	 * Single-selection list of the chosen day's backups; every method that uses getSelectedBackups
   	 * reads only element 0.
   	 */
   	protected BackupTreeTable tableArchives;

    /**
     * Scroll pane that wraps tableArchives; doDomainSelected clears its titled border.
     */
    protected MCScrollPane listOfDailyBackups;
   	/**
   	 * Title above the browse tree, kept current by setArchiveContentTitle and set to
   	 * NO_SNAPUP_SELECTED when nothing is selected.
   	 */
   	private JLabel lblArchiveContentsTitle = new JLabel();;
   	private Logger logger = Logger.getLogger(this.getClass().getName());

   	
   	// restore tab
   	public BrowseTree treeBrowse = null;	
   	/**
   	 * Root of the browse tree for the selected backup. It caches that backup's listing, CID,
   	 * plugin number and label number; resetRootTreeNode wipes them, and sendBrowseRequest and the
   	 * vApp restore path read them back.
   	 */
   	protected SnapupTreeNode archiveBrowseTreeRoot = null;
   	/**
   	 * Last node passed to buildBrowseTree or buildVAppBrowseTree. The browse-button listeners and
   	 * getBrowseCID read its plugin number and CID, so they need a browse to have run first.
   	 */
   	private SnapupTreeNode currentSnapup;
   	/**
   	 * Placeholder root name. setRootName hides the root checkbox for it, and isEmptyRoot turns a
   	 * root carrying this name (in any case) into an empty target path.
   	 */
   	private static final String EMPTY = "Empty";
   	
   	protected JPanel pnlSnapupHistory = null;

   	protected static final String NO_SNAPUP_SELECTED = "No backup selected";
   	 
    /**
     * Fixed client for the single-client constructor; getSelectedClient returns it whenever no
     * visible client table exists.
     */
    protected AvmgrTreeNode clientOnlyTreeNode = null;
    
    /**
     * Cap on listing entries the console adds per browse. When backupNodeCount reaches it,
     * buildBrowseTree appends a truncation marker and stops.
     */
    private int maxConsoleBackupNodes = MCPreferences.getMaxBackupNodes();
    /**
     * Selected backup's day formatted as yyyy-MM-dd in doSelectAction; passed with every
     * getArchiveContents call and to StartRestoreDialog.
     */
    private String afterDate;
    /**
     * Counts entries added since the last resetTruncatedBrowseResultMarkers or resetRootTreeNode.
     */
    private int backupNodeCount = 0;
    /**
     * Set when either the console cap or the server's last entry marks a listing as truncated;
     * drives the red "(truncated)" title and isTruncated.
     */
    private boolean bBackupTruncatedByConsoleOrMcs = false;
    /**
     * Set only when the console cap was hit; while it stays true, buildBrowseTree returns empty
     * lists without adding nodes.
     */
    private boolean bBackupTruncatedByConsole = false;
    
    /**
     * Backup configuration fetched in _setupRestoreAction and read again by the restore dialog's
     * OK listener.
     */
    private VmBackupConfigDescriptor sourceVmd = null;
    /**
     * True while browsing files inside an image backup rather than its whole disks; it selects
     * dialogs and request types across browse and restore.
     */
    private boolean browseVmFileSystem = false;
    private boolean browseALR = false;
    /**
     * Last restore dialog opened. doRestore casts it to VmFlrStartRestoreDialog for image backups,
     * so it must be the dialog opened for the same backup.
     */
    protected MCDialog restoreDialog = null;
    
    /**
     * At most one poll runs at a time: handleBackupBrowseStatus starts a new task only when this
     * is null, done or cancelled.
     */
    private BackupBrowserProgressTask progressTask;
    private final String RESTORE_BBS_Title = "Browse Backup Status";
    /**
     * Singleton shared with the restore and destination dialogs; it carries the destination-client
     * choice, proxy and restore options between them and this panel.
     */
    private StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
    /**
     * CID of the browse location chosen for granular or application restore. Null means none was
     * chosen; it is cleared whenever another backup is selected or the image button is pressed.
     */
    private String browseCID;
    
    private final String RESTORE_REQUEST = "Restore Request";
    private final String RESTORE_REQUEST_INIT = "Restore request initiating...";

    /**
     * Registered on myTreeTablePane in _init, and only when that table exists.
     */
    protected PanelListSelectionListener csl = new PanelListSelectionListener();

    /**
     * Set from outside through setInstantRestore; when true, _setupRestoreAction runs the DDR,
     * image, root-checked and limit checks before opening any dialog.
     */
    private boolean instantRestore = false;
	/**
	 * Both delegators switch the enabled state of actions elsewhere in the console;
	 * enableInstanRestore always sets the two together.
	 */
	private SnapupRestoreStateDelegator actionsDelegator = SnapupRestoreStateDelegator.getInstance();
	private RestoreAdminStateDelegator restoreactionsDelegator = RestoreAdminStateDelegator.getInstance();
	//To distinguish whether user has clicked "Browse File System" or "Browse ALR" button
	private ClickedButtonType buttonType = ClickedButtonType.buttonNone;

	// set while an archive content request is running
	private volatile boolean browseInProgress;
   	
   	/**
   	 * Used when the panel follows a client table; csl then drives it from that table's row
   	 * changes.
   	 */
   	public SelectRestorePanel(MyTreeTablePane myTreeTablePane) 
    {
        this.myTreeTablePane = myTreeTablePane;
        this.clientOnlyTreeNode = null;
        
        _init();
    }

    
    /**
     * Used for a fixed client: it builds the UI, loads the client's backups for the calendar date
     * and selects row 0, which fires the tableArchives listener and starts the root browse.
     */
    public SelectRestorePanel(AvmgrTreeNode clientOnlyTreeNode) {        
        
    	// myTreeTablePane stays null on this path, so getSelectedClient returns this node.
    	SelectRestorePanel.this.clientOnlyTreeNode = clientOnlyTreeNode;
 
        _init();
    	
        doTreeSelection(clientOnlyTreeNode);
        
        // Selecting row 0 goes through the selection model, so the same listener as a user click
        // runs and the first backup is browsed.
        ListSelectionModel listModel = tableArchives.getSelectionModel();
        listModel.setSelectionInterval(0,0);
    }
    
    /**
     * Builds the UI once. Registering csl only when a client table exists keeps the single-client
     * panel from reacting to a table it does not have.
     */
    private void _init() {
    	self = this;
    	this.setLayout(new BorderLayout());
    	
    	if(null != myTreeTablePane) {
    		myTreeTablePane.getSelectionModel().addListSelectionListener(csl);
    	}
    	  	
    	this.add(buildRestoreTab(), BorderLayout.CENTER);
    	// Title for the browse-status dialogs shown by handleBackupBrowseStatus and the polling
    	// task.
    	BBS_Title = "Browse Backup Status";
    }
    
    /**
     * Handles a settled row change in the client table: it turns off instant-restore actions and
     * resets the browse buttons, then loads backups for a restorable client or clears the panel
     * otherwise.
     */
    private class PanelListSelectionListener implements ListSelectionListener {
    	public void valueChanged(ListSelectionEvent e) 
        {      	
        	if (!e.getValueIsAdjusting()) 
        	{
        		enableInstanRestore(false);        		
                // Work is skipped while the panel is hidden; doRestoreTabChanged can repeat the
                // load when the panel is shown.
                if (self.isShowing()) {
                	if(treeBrowse != null) {
                		setFlrIconPanelVisible();
                		treeBrowse.disableVmRestoreButtons();
                	}                	
                	// new row is selected
                	
                    AvmgrTreeNode node = (AvmgrTreeNode) myTreeTablePane.getValueAt(
                        myTreeTablePane.getSelectedRow(), 0);
                    
                    if (node != null) 
                    {
                    	// A row whose node is not restorable, or an empty row, clears the calendar
                    	// marks, the backup list and the browse tree through doDomainSelected.
                    	if(canBackupBeRestored(node))
                    	{
                    		doTreeSelection(node);
                    	}
                    	else
                    	{
                    		doDomainSelected();
                    	}
                    } 
                    else 
                    {
                        doDomainSelected();
                    }
                }
            }
        }
    }

    /**
     * vApp and machine nodes count as restorable; HLE nodes and any other kind do not. If a node
     * answers true to more than one test, isVApp wins over isHle and isHle over isMachine.
     */
    private boolean canBackupBeRestored(AvmgrTreeNode node)
    {
    	if(node.isVApp())
    	{// a vAPP client
    		return true;
    	}
    	else if (node.isHle())
    	{// a default/other
    		return false;
    	}
    	else if(node.isMachine())
    	{// a standard client
    		return true;
    	}
    	return false;
    }

    /**
     * This creates the restore tab widget
     */
    private JPanel buildRestoreTab() 
	{
        // Vertical split with the backup history on top and the archive browse pane below.
        MCSplitPane splitPane2 = new MCSplitPane();
        JPanel restoreTab = new JPanel(new BorderLayout());

        splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Gives the calendar and backup list a fixed 205-pixel band at the top.
        splitPane2.setDividerLocation(205);
        
        TitledBorder titledBorder3 = new TitledBorder(
            new EtchedBorder(EtchedBorder.RAISED, Color.white,SystemColor.desktop), "All Folders");
        JTextArea txt = new JTextArea("");
        txt.setBorder(titledBorder3);
        // Built before the history panel so treeBrowse and archiveBrowseTreeRoot exist before any
        // calendar or tableArchives listener can use them.
        JPanel pnlArchiveContents = createArchiveBrowsePane();
        pnlSnapupHistory = createSnapupHistoryPanel();
        
        splitPane2.setTopComponent(pnlSnapupHistory);        
        splitPane2.setBottomComponent(pnlArchiveContents);

        restoreTab.add(splitPane2);

        return restoreTab;
    }

    /**
     * selection occurred in clients table
     */
    private void doClientSelected(AvmgrTreeNode client) 
    {
    	// Clears the previous client's tree first so stale content is never shown next to the new
    	// client's backups.
    	resetRootTreeNode();
    	    	   	
        // The calendar's current day is the only day whose backups are listed.
        Date selectedDate = calendar.getDate();
        logger.fine( "Selected date: " + selectedDate);        
		Calendar c = Calendar.getInstance();
		c.setTime(selectedDate);

		// Instant-restore actions stay off until doSelectAction finds a backup that qualifies.
		enableInstanRestore(false);

		treeBrowse.setFilterLabel("");
		treeBrowse.setFiltersPanelVisible(false);
		
		if(client != null)
		{
			//The node description is probably out of date, so refresh:
			client.refreshDescriptor();
			
			ClientDescriptor cliDes = client.getDescriptorNoRefresh();
			if(cliDes != null)
			{
				ClientTypeEnum cte = cliDes.getClientType();
		
				// "By File" tabs are disabled for VMACHINE, VCD_VAPP and HLE clients and enabled
				// for every other type.
				setByFileFolderEnabled(cte != ClientTypeEnum.VMACHINE && cte != ClientTypeEnum.VCD_VAPP && cte != ClientTypeEnum.HLE);
		
				if(!canBackupBeRestored(client))
				{//we can't do anything with this node
					return;
				}
			}
			
		// Backups are listed only for nodes reporting isMachine; other restorable nodes still get
		// their calendar dates marked below.
		if(client.isMachine()) 		
		{	
			if (null != selectedDate) 
            {
				try 
				{
					
					Date startDate = MCUtils.getStartOfDayDate(selectedDate);
					Date endDate = MCUtils.getEndOfDayDate(selectedDate);
					
					logger.fine( "Querying for client avtar archives for " + startDate + " - " + endDate);
					
					// On failure getClientArchives reports the error and returns an empty Vector,
					// so the table is emptied rather than left stale.
					Vector backups = getClientArchives(client.getCID(), endDate, startDate);
                    resetTableArchives(backups);
                    setFlrIconPanelVisible();
                    // Browses at once whatever row is selected after the table is refilled,
                    // without waiting for a selection event.
                    doSelectAction();
				}
				catch( Exception e ) 
				{
					MCExceptionHandler.handleException(this, e);
				}
				tableArchives.repaint();                                  			
            }
           	setArchiveContentTitle();
		}
		}
		if(client != null) {
   			// Makes a second query spanning the calendar's visible range and marks in orange each
   			// day that has at least one backup.
   			calendar.setMarkedDates(Color.orange, getDatesInMonth(client.getCID(), calendar.getStart(), calendar.getEnd()));
		}
    }

    /**
     * Calendar change handler. It runs the same checks as doClientSelected for the picked date,
     * but it neither re-marks calendar dates nor browses a backup, and it clears the browse tree
     * at the end instead of the start.
     */
    private void dateChanged(AvmgrTreeNode client, Date date) {
		enableInstanRestore(false);
		treeBrowse.setFilterLabel("");
		treeBrowse.setFiltersPanelVisible(false);
		
		if(client != null) {
			//The node description is probably out of date, so refresh:
			client.refreshDescriptor();
			
			ClientDescriptor cliDes = client.getDescriptorNoRefresh();
			if(cliDes != null)
			{
				ClientTypeEnum cte = cliDes.getClientType();
		
				setByFileFolderEnabled(cte != ClientTypeEnum.VMACHINE && cte != ClientTypeEnum.VCD_VAPP && cte != ClientTypeEnum.HLE);
		
				if(!canBackupBeRestored(client))
				{//we can't do anything with this node
					return;
				}
			}
			
			if(client.isMachine()) 		
			{	
				if (null != date) 
	            {
					try 
					{
						Date startDate = MCUtils.getStartOfDayDate(date);
						Date endDate = MCUtils.getEndOfDayDate(date);
						
						logger.fine( "Querying for client avtar archives for " + startDate + " - " + endDate);
						
		                Vector backups = getClientArchives(client.getCID(), endDate, startDate);
	                    resetTableArchives(backups);
	                    setFlrIconPanelVisible();
	                    treeBrowse.disableVmRestoreButtons();
					}
					catch( Exception e ) 
					{
						MCExceptionHandler.handleException(this, e);
					}
					tableArchives.repaint();                                  			
	            }
				setArchiveContentTitle();
			}
		}
		
		// Reached even for a null or non-restorable client, so the tree always returns to the
		// EMPTY root after a date change.
		resetRootTreeNode();
    }
    
    /**
     * Enables or disables every tab of the parent whose title starts with "By File". It assumes
     * the panel's direct parent is an MCTabbedPane and does nothing when there is no parent.
     */
    private void setByFileFolderEnabled(boolean toEnable)
    {
    	MCTabbedPane restoreTab = (MCTabbedPane)getParent();
    	if(null != restoreTab)
    	{
    		for(int i=0; i < restoreTab.getTabCount(); i++)
    		{
    			String tabTitle = restoreTab.getTitleAt(i);
    			// Only tabs whose state differs are touched, which avoids needless tab repaint
    			// events.
    			if(tabTitle.startsWith("By File") && restoreTab.isEnabledAt(i) != toEnable)
    			{
    				restoreTab.setEnabledAt(i, toEnable);
    			}
    		}
    	}
    }
	    
    /**
     * Builds the title from the selected backup. A non-empty label wins; for example, label ""
     * with number "12" gives "Contents of Backup numbered 12". A truncated listing adds a red
     * "(truncated)" marker through HTML.
     */
    protected void setArchiveContentTitle()
    {
    	AppSnapup [] backups = tableArchives.getSelectedBackups();
    	if (backups.length > 0) 
    	{
    		String label = backups[0].getLabel();
    		String labelnum = backups[0].getLabelNum();

    		if(!label.equals("")) label = " named " + label;
        	else label = " numbered " + labelnum;

    		// Reads the flag set by buildBrowseTree, which calls this method again after it marks
    		// truncation.
    		if(bBackupTruncatedByConsoleOrMcs)
    		{
    			String sHtml = "<html><p>Contents of Backup <span style='color:red;font-weight:bold' font color=red>(truncated)</span>" + label + "</p></html>";
    			lblArchiveContentsTitle.setText(sHtml);
    		}
    		else
    		{
    			String sHtml = "Contents of Backup" + label;
    			lblArchiveContentsTitle.setText(sHtml);
    		}
    	}
    	else
    	{        		
    		lblArchiveContentsTitle.setText(NO_SNAPUP_SELECTED);
    	}		
	}
	
    /** this creates the archive history list within the restore tab */
    private JPanel createSnapupHistoryPanel() {
    	 // The calendar sits in column 0 at its natural size; the backup list in column 1 takes
    	 // all spare width and height.
    	 JPanel pnlSnapupHistory = new JPanel( new GridBagLayout() );
    	    	
    	 calendar = new MCCalendar();
    	 // Each date change reloads that day's backups for the client currently selected.
    	 calendar.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
            	dateChanged(getSelectedClient(), calendar.getDate());
            }
         });
    	 
    	 // Anonymous table that repaints on every model change and reports every column as
    	 // sortable, passing sort requests to doTableSorting.
    	 tableArchives = new BackupTreeTable() {
			
		      public void tableChanged(TableModelEvent e) {
		    	  super.tableChanged(e);
		    	  repaint();
		      }
			private static final long serialVersionUID = 1L;
			public void doTableSort(int col, Integer order) {
				doTableSorting(col, order);
			}
			public boolean isColumnSortable(int col) {
				return true;
			}
			public void doSetWidthOfCols() {
				// no need to set since we're not using JTable
			}
    	 };
    	 
    	 // Single selection keeps getSelectedBackups()[0] equal to the one row the user picked.
    	 tableArchives.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	 ListSelectionModel lsm = tableArchives.getSelectionModel();
    	 lsm.addListSelectionListener(new ListSelectionListener() {
 			public void valueChanged(final ListSelectionEvent e) {
                 // Both browse flags go back to false so a newly selected backup is first browsed
                 // at image or root level. refetchArchive calls doSelectedArchiveChanged directly,
                 // not through this listener, so the flags a browse button sets survive a refetch.
                 setBrowsingFileSystem(false);
                 setBrowsingALR(false);
                 //Reset browseCID here since a new backup is selected. Need to reset all
                 //browse settings every time a different backup is selected.
                 browseCID = null;
                 //Set archiveBrowseTreeRoot's getEnabled to be default true. Will be changed when 
                 //Browse File System or Browse ALR is clicked on.
                 archiveBrowseTreeRoot.setEnabled(true); 
                 // Instant-restore actions stay off until doSelectAction rechecks the new backup.
                 enableInstanRestore(false);
                 doSelectedArchiveChanged(e);
 			}    		 
    	 });    	 
    	 listOfDailyBackups = new MCScrollPane(tableArchives);	
       	 
        // Weight x of 0 and fill NONE keep the calendar at its preferred size, anchored to the
        // top.
        pnlSnapupHistory.add( calendar,
        		new GridBagConstraints(
                        0, 0, 1, 1,  // location & size
                        0.0, 1.0,  // wt-x, wt-y
                        GridBagConstraints.NORTH,  // anchor
                        GridBagConstraints.NONE,  // fill
                        new Insets( 5,5,5,5 ),  // insets(top, left, bottom, right)
                        0, 0 ) );  // pad-x, pad-y

        pnlSnapupHistory.add( listOfDailyBackups,
        		new GridBagConstraints(
                        1, 0, 1, 1,     // location & size
                        1.0, 1.0,       // wt-x, wt-y
                        GridBagConstraints.CENTER,  // anchor
                        GridBagConstraints.BOTH,  // fill
                        new Insets( 5,0,5,5 ),          // insets(top, left, bottom, right)
                        0, 0 ) );
   		 
        return pnlSnapupHistory;
    }

    /**
     * Puts the actions in restoreState, then browses the selection once the event settles. The
     * wait cursor is reset in finally even if browsing throws.
     */
    private void doSelectedArchiveChanged(final ListSelectionEvent e) {
    	actionsDelegator.setActionsState(SnapupRestoreStateDelegator.restoreState);
    	try
    	{
    		if (!e.getValueIsAdjusting()) 
    		{
    			// The cursor change shows only while doSelectAction blocks, because browseArchive
    			// makes its remote call on this thread.
    			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			doSelectAction();
    		}
    	}
    	finally
    	{
    		this.setCursor(Cursor.getDefaultCursor());
    	}
   		
   		
    }
    
    /**
     * Validates the selected backup, updates the action state and title, and browses its root. An
     * empty selection only clears the tree and disables the VM restore buttons.
     */
    private void doSelectAction() {
    	AppSnapup[] backups = tableArchives.getSelectedBackups();
		if (backups.length > 0) {
			AppSnapup s = backups[0];
			if (null != s)
			{
				// Backups that are not direct-restore are refused with a message and an empty
				// tree.
				if(!s.isDirectRestore())
				{
					resetRootTreeNode();
					setArchiveContentTitle();
					MCOptionPane.showMessageDialog(this.getTopLevelAncestor(), "DDR replication backup restore is not allowed.",
							"Informational", JOptionPane.INFORMATION_MESSAGE );
					return;
				}
				// ableToDoAnInstanRestore makes a remote call each time a backup is selected.
				if(ableToDoAnInstanRestore(s))
					enableInstanRestore(true);
					
				// Remote backups lose their actions when the console may not manage remote backups
				// at the source.
				if(MCUtils.remoteBackupInSelection(backups) && !MCUtils.allowManageRemoteBackupsAtSource())
					actionsDelegator.setActionsState(SnapupRestoreStateDelegator.allowManageRemoteBackupsAtSourceIsFalseState);
				
				
				// Both the creation time and the label number are needed to request a listing;
				// without them only a message is shown.
				if(null != s.getCreationDateTime() && null != s.getLabelNum()) 
				{					
					String target = ""; // empty for root
					String labelnum = s.getLabelNum();
					resetRootTreeNode();
			        setArchiveContentTitle();
			        Date cdate = s.getDate();
			        // afterDate is set before browseArchive because every archive-contents
			        // request, including later child browses, sends it.
			        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			        afterDate = formatter.format(cdate);
			        browseArchive( target, labelnum, tableArchives.getSelectedRow());
				} 
				else 
				{
					resetRootTreeNode();
					setArchiveContentTitle();
					MCOptionPane.showMessageDialog(this.getTopLevelAncestor(), "Incomplete backup, unable to retrieve listing.",
							"Informational", JOptionPane.INFORMATION_MESSAGE );
				}
			}
		} 
		else 
		{
			resetRootTreeNode();
	    	treeBrowse.disableVmRestoreButtons();
		}
    }
    


	/**
	 * Moves a directory or file node into the table. Directories are found by child index and
	 * files by file index, matching the separate dirIdx and fileIdx counters in buildBrowseTable.
	 */
	private void addToTable(AppSnapupContent s, SnapupTreeNode parent, int idx) 
    {
		if(!s.isInternal())
		{
			SnapupTreeNode tn = null;
			// Example: for a listing [dirA, file1, dirB], dirA uses child 0, file1 file index 0
			// and dirB child 1, so the counters must follow the order in which entries were added
			// to the tree.
			if(!s.isFile()) tn = (SnapupTreeNode)parent.getChildAt(idx);
			else tn = parent.getChildAtFileIndex(idx);
			if(null != tn) treeBrowse.addToTable(tn);
		}
    }

    /**
     * Creates a child node that inherits the parent's plugin number, plugin description and CID,
     * and adds it only if no child of that name exists. Browsing the same directory twice
     * therefore adds no duplicates; returns true only when a node was added.
     */
    private boolean addSnapupToTree(AppSnapupContent s, SnapupTreeNode parent) 
    {
    	boolean changed = false;
    	
    	if(!s.isInternal())
    	{
			// Internal entries are skipped here and in addToTable, so they never appear in the
			// tree or table.
			SnapupTreeNode tn = new SnapupTreeNode(s, parent.getPIDNumber(), parent.getPluginDescription());
			tn.setCID(parent.getCID());
    		
			if(!parent.isChild(tn.getName()))
			{
				treeBrowse.addToTree(tn, parent);
				changed = true;
			}
    	}
    	return changed;
    }
    
	/**
	 * Single-entry form, used from buildBrowseTable; the model is notified only when a node was
	 * actually added.
	 */
	private void addToTree(AppSnapupContent s, SnapupTreeNode parent) 
    {
		boolean changed = addSnapupToTree(s, parent);
		
    	if(changed)
    	{
	        DefaultTreeModel model = (DefaultTreeModel) treeBrowse.tree.getModel();
	        model.nodeStructureChanged(parent);
    	}
    }
	
	/**
	 * Batch form: all entries are added first, then one nodeStructureChanged fires for the parent,
	 * instead of one event per entry.
	 */
	private void addToTree(Vector v, SnapupTreeNode parent) 
    {
        Iterator it = v.iterator();
        boolean changed = false;
        while( it.hasNext() ) {
        	AppSnapupContent s = (AppSnapupContent) it.next();
        	if(addSnapupToTree(s, parent)) changed = true;
        }
    	if(changed)
    	{
	        DefaultTreeModel model = (DefaultTreeModel) treeBrowse.tree.getModel();
	        model.nodeStructureChanged(parent);
    	}
    }

    /**
     * Browsing directories in tree browser
     */
    private void browseArchiveContent(SnapupTreeNode parent) 
    {
        // Requests while a GetArchiveContentWorker runs are dropped, not queued.
        if(browseInProgress)
        	return;
        logger.fine( "Browsing archive content..." + parent.getPathAsString());
        
        // Clears the table and the truncation counters so each directory browse starts a fresh
        // count against the console cap.
        resetBrowseTable(parent.getPathAsString());
        resetTruncatedBrowseResultMarkers(); 
		
    	// Below an image backup's root nothing is fetched unless file-system browsing is on. A
    	// node without a plugin number is skipped when it has a CID and file-system browsing is
    	// off.
    	Integer pidNumber = parent.getPIDNumber();
    	if(null != pidNumber)
    	{
	    	if (MCUtils.isVmwareImageBackup(pidNumber) && !isBrowsingFileSystem())
	    	{
	    		return;
	    	}
    	}
    	else if (parent.getCID() != null && !isBrowsingFileSystem())
    	{
    		return;
    	}
    	
    	// The truncation marker node added by buildBrowseTree is never browsed.
    	if(parent.isTruncated()) return;
		
        try 
        {
        	String CID = parent.getCID();
			if(null != CID && !CID.equals("")) {
				// A non-empty cached listing counts as browsed and is shown again without a server
				// call; doReset and a cancelled poll clear the cache to force a refetch.
				Vector v = parent.getBackupListing();
				boolean browsed = v != null && v.size() > 0;
                                // A request goes out when nothing is cached, or when the
                                // destination client must be chosen first and the cached listing
                                // is empty.
                                if (null == v || (bean.isChooseDestinationClientFirst() && v.isEmpty())) 
                                {
					String target;
					// Image and vApp plugin backups send the display path. Other backups send the
					// byte path, and the EMPTY root sends "".
					if (isVcbImageBackup() || PluginKind.isVcdVappPlugin(getSnapupPIDNumber())) {
						target = parent.getPathAsString();
						
					} else {
						target = isEmptyRoot(parent);
					}					
					// Directories pass their XML attributes as "path-data". The worker copies
					// attrMap when it is built, so clearing the map below does not change the
					// request in flight.
					if(parent.isDirectory()) {
						attrMap.put("path-data", parent.getXMLAttributes());
					}
					PluginKind pk = PluginCatalogUtils.getPluginKind(getSnapupPIDNumber());
					// The ALR type is used only when the plugin needs an alternate plugin for
					// application restore, file-system browsing is on and the ALR button was
					// pressed last.
					if (pk != null && pk.getRequiresAltPidForApplicationRestore() > 0 && isBrowsingFileSystem() && buttonType == ClickedButtonType.buttonALR) {
						getArchiveContent(parent, browsed, target, BrowseTypeEnum.ALR_VM_BACKUP);
					} else {
						getArchiveContent(parent, browsed, target, null);
					}
                                 }
				 
				// Only the cached listing is shown here; a fetched listing is shown by the
				// worker's done().
				if(browsed)
					constructBrowseTable(v, parent);
			}
			
			// Cleared on every path that reaches this line, so confirm, cancel or catalog entries
			// from one request are not resent with the next.
			attrMap.clear();
        } 
        catch( EventServiceException ev ) 
        {
        	EventDetailOptionDialog dlg = new EventDetailOptionDialog( (javax.swing.JFrame) getTopLevelAncestor(),  ev.getEvent() );
            dlg.show();        } 
        catch( Exception ex ) 
        {
        	MCExceptionHandler.handleException(this, ex);
        } 
    }
    
    /**
     * Builds the progress message and starts a GetArchiveContentWorker for the selected backup.
     * The server still receives the raw target; only the text shown to the user is converted.
     */
    private void getArchiveContent(SnapupTreeNode parent, boolean browsed, String target, BrowseTypeEnum type)
    {
    	String targetStr = target;
    	// Targets beginning with "@" are converted to a display name by HexNameUtils before being
    	// shown.
    	if(target != null && !target.isEmpty() && target.startsWith("@"))
		{
			targetStr = HexNameUtils.convertByteNameToDisplayName(target);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		if(targetStr != null && !targetStr.isEmpty()) {
			// Splits the message into lines of about 60 characters joined with <br>, inside one
			// HTML block.
			String[] strs = StringUtil.splitIntoLine("Retrieving contents of backup at path '" + targetStr, 60);
			for(int i = 0; i < strs.length; i++) {
				sb.append(strs[i]);
				if(i != strs.length -1) {
					sb.append("<br>");
				}
			}
			sb.append("'");
		} else {
			sb.append("Retrieving contents of backup.");
		}
    	sb.append("</html>");
    	targetStr = sb.toString();
                
        // The dialog is created hidden; the worker shows it only if the request is still running
        // after two seconds.
        MCProgressDialog progressDlg = new MCProgressDialog((Frame)SwingUtilities.getWindowAncestor(this), "Browse Progress", targetStr);
        progressDlg.setResizable(false);

    	AppSnapup snapup = getSnapup();
    	// With no backup selected, only a log line is written and no worker or dialog is started.
    	if (snapup == null) {
    		logger.fine("Error: no backup found");
    	} else {
    		progressDlg.createTask(new GetArchiveContentWorker(attrMap, type, snapup, target, progressDlg, browsed, parent));	
    	}
    	
    }
    
    /**
     * Fetches one node's listing off the event thread, then on the event thread either fills the
     * tree and table and caches the listing or passes a non-complete status to
     * handleBackupBrowseStatus.
     */
    private class GetArchiveContentWorker extends SwingWorker<Vector, Void>{
    	private Hashtable<String, Object> attributes;
    	private BrowseTypeEnum type;
    	private String target;
    	private MCProgressDialog progressDlg;
    	private boolean browsed;
    	//parent is the node selected for browsing
    	private SnapupTreeNode parent;
    	private AppSnapup snapup;
    	
    	GetArchiveContentWorker(Hashtable<String, Object> attributes, final BrowseTypeEnum type, final AppSnapup snapup,
    			String target, final MCProgressDialog progressDlg, final boolean browsed, final SnapupTreeNode node) {
    		this.snapup = snapup;
    		this.type = type;
    		this.target = target;
    		this.progressDlg = progressDlg;
    		this.browsed = browsed;
    		this.parent = node;
    		//As the attributes might be changed before doInBackground is executed, copy the attributes
    		//here to make sure the correct attributes are used to retrieve browse contents.
    		this.attributes = new Hashtable<String, Object>(attributes.size());
    		this.attributes.putAll(attributes);
    	}
    	
    	@Override
		public Vector doInBackground() throws RemoteException {
    		// Set on the worker thread before the remote call; done() clears it on every outcome.
    		browseInProgress = true;
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        	//publish indeterminate display.
			Timer timer = new Timer(2 * 1000, new ActionListener() {
                    @Override
				public void actionPerformed(ActionEvent e) {
            		publish();
            	}});
			// The timer fires once on the event thread and its publish() makes process() show the
			// progress dialog, so requests that finish within two seconds never show it.
			timer.setRepeats(false);
			timer.start();

			// Without a browse type the user-selected browse CID is sent (a proxy CID for image
			// backups); the ALR type sends the bean's destination client ID.
			return Proxy.getBackupRestoreManagerInstance().getArchiveContents(snapup, target, 
					type == null ? getUserSelectedBrowseCid() : bean.getDestClientID(), 
									attributes, Globals.getLoginPrincipal(), afterDate, type);			
		}
		
		@Override
		protected void process(final List<Void> chunks) {
			if(progressDlg.isDisplayable() && !progressDlg.isVisible()) {
				progressDlg.setVisible(true); 
			} 
		}
		
		@Override
		public void done() {
			// Closing the dialog and clearing browseInProgress come before get(), so a failed
			// request still unlocks browsing.
			if(progressDlg.isDisplayable()) {
				progressDlg.close();
			}
			browseInProgress = false;
			boolean isBrowsed = browsed;
			try {
				Vector v = get();
				if (v != null && v.size() > 0) {
					// The first element's status decides the outcome: COMPLETE builds the tree and
					// caches the listing on the node; anything else is handled as a status.
					if ( ((BackupBrowseContent)v.get(0)).getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.COMPLETE ) {
						isBrowsed = true;
						v = buildBrowseTree(v, parent);
						//cache the backup listing
						parent.setBackupListing(v);							
					} else {
						// This runs after browseInProgress is cleared, so a re-browse started from
						// handleBackupBrowseStatus is not dropped.
						BackupBrowseStatusContent bbs = (BackupBrowseStatusContent)v.get(0);
						handleBackupBrowseStatus(bbs, parent);
					}
				}
				if(isBrowsed)
					constructBrowseTable(v, parent);
			} catch (InterruptedException ie) {
				MCExceptionHandler.handleException(SelectRestorePanel.this, ie);
			} catch (ExecutionException ee) {
				// Server event failures show the event details dialog; every other failure goes to
				// MCExceptionHandler.
				if (ee.getCause() instanceof EventServiceException) {
					EventServiceException ese = (EventServiceException)ee.getCause();
					MCException.logException(ese);
					new EventDetailOptionDialog(SwingUtilities.getWindowAncestor(SelectRestorePanel.this), ese.getEvent()).show();
				} else {
					MCExceptionHandler.handleException(SelectRestorePanel.this, ee);
				}
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}    		
    }
    
    /**
     * Clears listings of sibling nodes that show radio buttons, other than radioNode, before
     * radioNode is browsed again after a confirmation.
     */
    private void cleanUpBrowsedSibling(SnapupTreeNode radioNode) {
    	BrowseTreeNode curParent = (BrowseTreeNode) radioNode.getParent();
    	if(curParent != null) {
    		Iterator it = curParent.getChildren().iterator();
    		boolean refreshView = false;
    		
    		// Each radio sibling visited loses its children; the loop stops at the first one that
    		// also had a non-empty cached listing, which is cleared and reloaded in the model.
    		while(it.hasNext() && !refreshView) 
    		{
            	SnapupTreeNode node = (SnapupTreeNode)it.next();
            	
            	if(node.showRadioBtn() && node != radioNode) {
            		node.removeAllChildren();
            		if(node.getBackupListing() != null && ! node.getBackupListing().isEmpty()) {
            			node.getBackupListing().clear();
            			((DefaultTreeModel)treeBrowse.tree.getModel()).reload(node);
            			refreshView = true;
            		}
            	}
    		}
    		
    		if(refreshView) {
    			treeBrowse.repaintTreeAndTable();
    		}
    	}
    }

    /**
     * Fills the table from a listing and picks the table title. It is marked truncated when this
     * listing held a truncation entry, or when the console cap was hit and the grandparent's
     * listing was already truncated.
     */
    private void constructBrowseTable(Vector v, SnapupTreeNode parent) 
    {
    	SnapupTreeNode grandparent = (SnapupTreeNode) parent.getParent();
    	
    	// buildBrowseTable returns true when any entry in the listing carries the truncated flag.
    	if( buildBrowseTable(v, parent) ) 
    	{
    		// listing of this directory was truncated
    		String sHtml = "<html><p><span style='color:red;font-weight:bold' font color=red>(truncated) </span>" + parent.getPathAsString() + "</p></html>";
    		treeBrowse.setTableTitle(sHtml);	
    	} 
    	else if(grandparent != null && grandparent.getWasTruncated() && bBackupTruncatedByConsole) 
    	{
    		// reached limit of browsable content
    		String sHtml = "<html><p><span style='color:red;font-weight:bold' font color=red>(truncated) </span>" + parent.getPathAsString() + "</p></html>";
    		treeBrowse.setTableTitle(sHtml);
    	} 
    	else 
    	{
    		treeBrowse.setTableTitle(parent.getPathAsString());	
    	}
    }
    
    /**
     * Get the CID of the browse location the user selected as destination client
     * @return the selected CID
     */
    private String getBrowseCID() {
    	// Returns "" when the plugin has none of the choose-client-first flags. Otherwise it uses
    	// the bean's CID, or looks the CID up by the bean's client name when that CID is empty;
    	// the lookup also gives "" after an error dialog.
    	String cid = "";
    	PluginKind pk = PluginCatalogUtils.getPluginKind(currentSnapup.getPIDNumber());
        if(pk != null && pk.getChooseClientForApplicationRestoreFirst()) {
        	cid = bean.getCID();
        	if (cid.length() == 0) {
        		cid = retrieveCID(bean.getClientName());
        	}
    	} else if(pk != null && (pk.getChooseClientForGranularRestoreFirst() || pk.getChooseClientForImgRestoreFirst())) {
        	cid = bean.getCID();
        	if (cid.length() == 0) {
        		cid = retrieveCID(bean.getClientName());
        	}
    	}
    	return cid;
    }
    
    /**
     * Get the CID of the browse location the user selected.
     * For VMware image backups, the CID is that of the user selected proxy.
     * @return the CID selected by the user as the browse location.
     */
    private String getUserSelectedBrowseCid() {
    	// Image backups browse through the proxy stored in the bean by getUserSelectedProxyOption
    	// (null if none); other backups use browseCID.
    	String cid4Browse = null;
    	if(MCUtils.isVmwareImageBackup(getSnapupPIDNumber())) {
    		ProxyClientDescriptor userSelectedProxy = StartRestoreDialogBean.getInstance().getUserSelectedProxy();
    		if (userSelectedProxy != null)
    			cid4Browse = userSelectedProxy.getCid();
    	} else {
    		cid4Browse = browseCID;
    	}
    	return cid4Browse;
    }
            
    private void handleBackupBrowseStatus( BackupBrowseStatusContent bbs, SnapupTreeNode browsingNode ) 
    {
    	// Cleared first so only the answer to this status, such as confirm or catalog, goes with
    	// the next request.
    	attrMap.clear();
    	
    	treeBrowse.setFilterLabel(bbs.getFilterLabel());
    	treeBrowse.setFiltersPanelVisible(bbs.getSupportFilters());
    	
        // MESSAGE asks for confirmation. OK sends confirm=true, clears the other radio siblings
        // and browses the same node again; Cancel does nothing.
        if (bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.MESSAGE) 
        {
        	JustifyString jf = new JustifyString(60);
        	String msg = jf.left(bbs.getPopupMessage());
        	int option = MCOptionPane.showConfirmDialog( this.getTopLevelAncestor(),
                    msg,
                    BBS_Title,
                    JOptionPane.OK_CANCEL_OPTION );

            // The re-browse runs synchronously through browseArchiveContent and reuses any listing
            // still cached on the node.
            if (option == JOptionPane.OK_OPTION) 
            {
            	attrMap.put("confirm", "true");
            	cleanUpBrowsedSibling(browsingNode);
                browseArchiveContent(browsingNode);	
            }
        } 
        else if (bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.INPROGRESS) 
        {
        	// INPROGRESS starts a polling task only when the server gives a positive check-back
        	// time and no poll is running, so repeated statuses never stack pollers.
        	if (bbs.getCheckbackTime().intValue() > 0 && (progressTask == null || progressTask.isDone() || progressTask.isCancelled())) {
        		JustifyString jf = new JustifyString(60);
        		String msg;
        		String pathStr = bbs.getPath();
        		if(pathStr != null && pathStr.trim().length() > 0) {
        			msg = jf.left("Retrieving contents of backup at path '" + pathStr + "'.");
        		} else {
        			msg = jf.left("Retrieving contents of backup.");
        		}
    			progressTask = new BackupBrowserProgressTask(this, msg, "", bbs.getCheckbackTime().intValue(), browsingNode);
    			progressTask.execute();
        	}
        } 
        else if (bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.INPUT_REQUEST) 
        {
        	// displayBrowseDirectivesPopup returns false after storing options, or when none are
        	// needed, so the node is browsed again; on cancel or error it returns true and nothing
        	// more happens.
        	if(!displayBrowseDirectivesPopup(bbs.getBrowseElement(), attrMap)) browseArchiveContent(browsingNode);
        } 
        else if (bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.ERROR) 
        {
        	JustifyString jf = new JustifyString(60);
        	String msg = jf.left(bbs.getErrMessge());
            MCOptionPane.showMessageDialog(
            		this.getTopLevelAncestor(),
            		msg,
            		BBS_Title,
            		JOptionPane.ERROR_MESSAGE
            	);
        }
    }
    /**
     * Determines whether the selected client is a vApp
     * @return true if the selected client is a vApp
     */
    public boolean isSelectedClientvApp()
    {
    	// False when there is no selected client.
    	AvmgrTreeNode client = getSelectedClient();
    	return null != client && client.isVApp();
    }
    
    /**
     * Browsing first level of an archive
     */
    private void browseArchive(String target, String labelnum, int archiveRow)
    {
    	// Fetches and shows the root listing of the backup in archiveRow synchronously on the
    	// calling thread. The finally block caches whatever v holds on the root, even after an
    	// early return or an error, and stores the label number that sendBrowseRequest later
    	// sends.
    	logger.fine( "Browsing archive: <" + target + ">");
    	AppSnapup backup = tableArchives.getBackup(archiveRow);
    	boolean browseVApp = false;
        SnapupTreeNode parent = archiveBrowseTreeRoot;
        String CID = backup.getCID();
        // The root's CID is set before any request so children built from it inherit the client.
        parent.setCID(CID); 
        Vector v = new Vector();
    	try {
    		if(v != null && !v.isEmpty()) {
    			Object o = v.get(0);
				if (o instanceof SnapupAndContents) {
					browseVApp = true;
				}
    		} else {
			// Returning here still runs the finally block, which caches the empty listing on the
			// root.
			AppSnapup snapup = getSnapup();
			if (snapup == null) {
				logger.fine("Error: no backup found at row " + archiveRow);
				return;
			}
			
			// vApp clients get one SnapupAndContents per member VM from getHleArchiveContents, and
			// the vApp restore buttons are enabled.
			if(isSelectedClientvApp()) 
			{
				browseVApp = true;
				v = Proxy.getBackupRestoreManagerInstance().getHleArchiveContents(CID, labelnum, target, null, null, true, Globals.getLoginPrincipal());
				treeBrowse.enableVappRestoreButtons();
			} 
			else 
			{	
				// Plugin number and description are set on the root before browsing so every child
				// node inherits them.
				parent.setPluginNumber(getSnapupPIDNumber());
				parent.setPluginDescription(getSnapupPluginDescription());
				
				// Without a plugin kind the destination bean is reset. Plugins needing an
				// alternate plugin for granular restore record whether a destination is chosen
				// first and show the file-level buttons.
				PluginKind pk = PluginCatalogUtils.getPluginKind(getSnapupPIDNumber());
				if (pk == null)
				{
					bean.reset();
				} else if (pk.getRequiresAltPidForGranularRestore() > 0) {
					// The destination-first flag follows file-system browsing, so it is false when
					// the backup is first selected and true after a browse button switched modes.
					if (pk.getChooseClientForGranularRestoreFirst() || pk.getChooseClientForImgRestoreFirst()) {
						bean.setChooseDestinationClientFirst(isBrowsingFileSystem());
					}
					setFlrIconPanelVisible();
					treeBrowse.enableVmRestoreButtons(pk.getRequiresAltPidForApplicationRestore() > 0);
				}
				if (getSnapupPIDNumber() != null) {                                    	                                  
					// Request choice in order: an ALR listing to the destination client, a
					// file-system listing at the user-selected CID, or a plain listing for plugins
					// that are not VCB image plugins.
					if (pk != null && pk.getRequiresAltPidForApplicationRestore() > 0 && isBrowsingFileSystem() && buttonType == ClickedButtonType.buttonALR) {
						v = Proxy.getBackupRestoreManagerInstance().getArchiveContents(snapup, target, bean.getDestClientID(), null,
								Globals.getLoginPrincipal(), afterDate, BrowseTypeEnum.ALR_VM_BACKUP);  
					} else if(pk != null && pk.getRequiresAltPidForGranularRestore() > 0 && isBrowsingFileSystem()) {
						v = Proxy.getBackupRestoreManagerInstance().getArchiveContents(snapup, target, getUserSelectedBrowseCid(), null,
								Globals.getLoginPrincipal(), afterDate, null);
					}	else if ( !PluginKind.isVcbImagePlugin(getSnapupPIDNumber()) ) 
					{						
						v = Proxy.getBackupRestoreManagerInstance().getArchiveContents(snapup, target, null, null, Globals.getLoginPrincipal(), afterDate, null);
					} 
					// Image backups outside file-system browsing always re-query with VBACKUP,
					// replacing v, and the root is renamed ALL_VIRTUAL_DISKS.
					if(MCUtils.isVmwareImageBackup(parent.getPIDNumber()) && !isBrowsingFileSystem()) {
						setRootName(ALL_VIRTUAL_DISKS);
						v = Proxy.getBackupRestoreManagerInstance().getArchiveContents(snapup, target, null, null, Globals.getLoginPrincipal(), afterDate, BrowseTypeEnum.VBACKUP);
					}
					else if (v != null && !v.isEmpty()) {
						// A non-complete first entry is handed to handleBackupBrowseStatus and v
						// is set to null, so an empty tree is built and null is cached.
						BackupBrowseContent bbc = (BackupBrowseContent)v.get(0);
						if (bbc.getBackupBrowseStatus() != BackupBrowseContent.BrowseStatus.COMPLETE) {
							handleBackupBrowseStatus((BackupBrowseStatusContent)bbc, parent);
							v = null;
						}
					}
				}
			}
		}
    	// vApp listings build one branch per VM under the root named after the client; others go
    	// through buildBrowseTree, whose result replaces v before it is cached.
    	if (browseVApp) {
    		setRootName(((Snapup)backup).getClientName());
    		treeBrowse.clearTree();
            buildVAppBrowseTree(v, parent);            
    	} else {
    		parent.setPluginNumber(getSnapupPIDNumber());
        	parent.setPluginDescription(getSnapupPluginDescription());
        	treeBrowse.clearTree();
        	v = buildBrowseTree(v, parent);    		
    	}
        } 
    	catch( EventServiceException ev ) 
        {
        	EventDetailOptionDialog dlg = new EventDetailOptionDialog( (javax.swing.JFrame) getTopLevelAncestor(),  ev.getEvent() );
            dlg.show();
            return;
        } 
    	catch( Exception ex ) 
    	{
    		MCExceptionHandler.handleException(this, ex);
    		return;
    	}
    	finally
    	{
    		// The cached root listing is what the vApp restore path reads back as its VM list.
    		parent.setBackupListing(v);
        	archiveBrowseTreeRoot.setLabelNum(labelnum);
    	}
       
    }

    /**
     * Adds one branch node per VM carrying that VM's CID and plugin, builds its contents beneath
     * it, then fires one structure change for the root. A null vector leaves the tree unchanged.
     */
    private void buildVAppBrowseTree(Vector<SnapupAndContents> v, SnapupTreeNode parent) 
    {
    	setCurrentlySelectedSnapup(parent);
    	if(null != v)
    	{
    		logger.fine("Building vApp browse tree: " + v.size());
    		for(SnapupAndContents s : v)
    		{
    			// Each VM node gets its own CID and plugin, so browsing beneath it addresses that
    			// VM's backup rather than the vApp's.
    			SnapupTreeNode vmRoot = new SnapupTreeNode();
    			vmRoot.setRootName(s.getSnapup().getClientName());
    			vmRoot.setCID(s.getSnapup().getCID());
    			vmRoot.setPluginNumber(s.getSnapup().getPluginNumber());
    			vmRoot.setPluginDescription(s.getSnapup().getPIDDescription());
    			vmRoot.setBranch(true);
    	        treeBrowse.addToTree(vmRoot, parent);
    	        buildBrowseTree(s.getContents(), vmRoot);
    		}
    		DefaultTreeModel model = (DefaultTreeModel) treeBrowse.tree.getModel();
            model.nodeStructureChanged(parent);
    	}    	
    }
    
    /**
     * Turns a listing into child nodes of parent and returns the entries added, plus a marker when
     * capped. It records parent as the current snapup, shows the filter panel when the listing
     * offers filters, and raises a truncation event when the listing was cut. Any exception is
     * reported and an empty list is returned.
     */
    private Vector<AppSnapupContent> buildBrowseTree(Vector v, SnapupTreeNode parent) 
    {
    	setCurrentlySelectedSnapup(parent);
    	Vector<AppSnapupContent> kids = new Vector<AppSnapupContent>();
    	boolean bTruncated = false;
    	
        boolean supportsFilters = false;
        String filterLabel = null;            
    	String dirName = parent.getPathAsString();
        
        try {
    		// After the console cap has been hit, nothing more is added until the counters are
    		// reset.
    		if(bBackupTruncatedByConsole)
        		return kids;

        if( null != v ) 
    	{
    		logger.fine("Building browse tree: " + v.size());
	    	
    		boolean rootNameNotSet = true;
    		// An image backup's root outside file-system browsing is named ALL_VIRTUAL_DISKS, so
    		// the first entry's path does not replace it.
    		if(parent.isRoot() && null != parent.getPIDNumber() && MCUtils.isVmwareImageBackup(parent.getPIDNumber()) && !isBrowsingFileSystem())
        	{
        		setRootName(ALL_VIRTUAL_DISKS);
        		rootNameNotSet = false;
        	}
	    	
	    	Iterator it = v.iterator();
	    	while( it.hasNext() && !bBackupTruncatedByConsole) 
			{
		    	AppSnapupContent s = (AppSnapupContent) it.next();   
		    	// A filter-capable entry is not a child; its name becomes the filter label.
		    	if (s.isFiltersSupported())
	            {
	                    supportsFilters = true;
	                    filterLabel = s.getName();
	            }
		    	else
		    	{
					if(parent.isRoot() && rootNameNotSet)
					{
			    		// the root takes the path of the first entry
						setRootName(s.getPath());
						rootNameNotSet = false;                                
					}
				
					kids.add(s);
					// Example with a cap of 3 after two earlier entries: the next entry makes the
					// count 3, so a SnapupContent marker for the parent path is appended, both
					// flags are set and the loop stops.
					++backupNodeCount;
					if( backupNodeCount >= maxConsoleBackupNodes ) 
					{
						boolean bFile = s.isFile();
						SnapupContent sc = new SnapupContent(parent.getSnapupPath(), bFile);
						kids.add(sc);
					
						bTruncated = true;
						bBackupTruncatedByConsole = true;
						break;
					}
		    	}
	    	}
	    	
            // The filter label falls back to "" when the entry had no name.
            if(supportsFilters)
            {                                
                treeBrowse.setFilterLabel(filterLabel!=null&&!filterLabel.isEmpty()?filterLabel:"");
                treeBrowse.setFiltersPanelVisible(supportsFilters);
                parent.reset();
            } 
	    	
	        if (kids.size() > 0)
	        	addToTree(kids, parent);

        	// When the console did not cap the listing, the server's own truncation flag on the
        	// last entry is used.
        	if( !bTruncated && v.size() >= 1 ) 
    		{
				AppSnapupContent s = (AppSnapupContent) v.lastElement();
				bTruncated = s.getTruncated();
    		}
    		
    		// Marks the parent, refreshes the title and shows an event naming the limit, client,
    		// backup number, any label and the truncated path.
    		if( bTruncated ) 
    		{
                    bBackupTruncatedByConsoleOrMcs = true;
                    parent.setWasTruncated(true);
                    setArchiveContentTitle();
                    
                    java.text.DecimalFormat df = new java.text.DecimalFormat("#,##0");
                    int eCode = EventCodeConstants.GUI_TRUNCATED_BACKUP_LISTING;

                    // A server preference of 0 means no server limit, and the console cap is
                    // reported.
                    int iMaxServerNodes = Proxy.getMCSPreferencesInstance().getInt("com/fendalio/mc/dpn", "max_browse_entries", 0);

		    		int max;
		    		// Example: console cap 10000 and server limit 5000 give limit "5,000" and the
		    		// MCS event code; a server limit of 20000 gives "10,000" and the GUI code.
		    		if( iMaxServerNodes == 0 ) 
		    		{
		    			max = maxConsoleBackupNodes;
		    		} 
		    		else if( iMaxServerNodes <= maxConsoleBackupNodes ) 
		    		{
		    			max = iMaxServerNodes;
		    			eCode = EventCodeConstants.MCS_TRUNCATED_BACKUP_LISTING;
		    		} 
		    		else 
		    		{
		    			max = maxConsoleBackupNodes;
		    		}

                    XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0] );
                    EventSource eSrc = new EventSource( "MCGUI", this.getClass().getName() );
                    
                    AppSnapup[] backups = tableArchives.getSelectedBackups();
                    if (backups.length > 0)
                    {
                    	eData.setAttribute( "limit", df.format(max) );
                    	eData.setAttribute( "client", backups[0].getPath() );
                    	eData.setAttribute( "backup-num", backups[0].getLabelNum() );

    		    		String label = backups[0].getLabel();
    		    		if(!label.equals("")) eData.setAttribute( "backup-label", label );
                    	
                    	eData.setAttribute( "backup-num", backups[0].getLabelNum() );
                    }
                    eData.setAttribute( "path-truncated", dirName );

    		    	Event ev = new Event( this, eCode, eSrc, eData, Globals.getLoginPrincipal() );
    		    	
    		    	EventDetailOptionDialog dlg = new EventDetailOptionDialog( (javax.swing.JFrame) getTopLevelAncestor(),  ev );
                    dlg.show();
    		    	logger.warning( ev.toString() );	
    		}    		    	
    	}
        }
	    catch( Exception e )
	    {
	    	MCExceptionHandler.handleException(this, e);
	    	// Callers cache this empty list, so a node whose listing failed shows no children
	    	// until its cache is cleared.
	    	kids = new Vector<AppSnapupContent>();
	    }
        
        return kids;
    }

    /**
     * Rebuilds the table columns from the first entry, then adds directories to both tree and
     * table and files to the table only. Returns true if any entry was flagged truncated; a null
     * listing only logs.
     */
    private boolean buildBrowseTable(Vector v, SnapupTreeNode parent) 
    {
        boolean bTruncated = false;
        
	    try 
	    {
	    	int dirIdx = 0;
	    	int fileIdx = 0;
	    	
	    	if(null != v) 
	    	{
	    		logger.fine("Building browse table: " + v.size());
	    		
	    		// An empty vector makes get(0) throw, which is caught below and reported, and the
	    		// method then returns false.
	    		AppSnapupContent sc = (AppSnapupContent)v.get(0);
	    		treeBrowse.rebuildTableModel(sc.getColumnList());
	    		treeBrowse.clearTable();
		    	
		    	Iterator it = v.iterator();
		    	while( it.hasNext() ) 
		    	{
			    	AppSnapupContent s = (AppSnapupContent) it.next();   
	
			    	// Truncation markers are counted but never shown as rows.
			    	if(s.getTruncated())
			    	{
			    		bTruncated = true;
			    	}
			    	else
					{
						// Directories are added to the tree first, or found if already present, so
						// addToTable can look them up by index.
						if(!s.isFile())
						{
			                addToTree(s, parent);
			                addToTable(s, parent, dirIdx);
			                ++dirIdx;
						}
						else
						{
							addToTable(s, parent, fileIdx);
							++fileIdx;
						}
					}
		    	}
		    	// One insert event after all rows, then the columns are resized for the new data.
		    	treeBrowse.fireTableRowsInserted();
		    	setTableColWidthsForData();
	    	} 
	    	else 
	    	{
	    		logger.fine("xml is null");
	    	}
	    }
	    catch( Exception e )
	    {
	    	MCExceptionHandler.handleException(this, e);
	    }
        return bTruncated;
    }

    /**
     * Shows the path as the title and clears the filter label and rows before the new listing
     * arrives.
     */
    private void resetBrowseTable(String path)
    {
        treeBrowse.setTableTitle(path);
        treeBrowse.setFilterLabel("");
		treeBrowse.clearTable();
    }

    /**
     * Unlike resetRootTreeNode, this leaves the tree and cached listings intact.
     */
    private void resetTruncatedBrowseResultMarkers()
    {
		bBackupTruncatedByConsole = false;
		bBackupTruncatedByConsoleOrMcs = false;
		backupNodeCount = 0;		
    }
    
    private void mouseClickedInTree(MouseEvent e) 
    {
    	// only left clicks outside the check box browse
    	if (e.getButton() == MouseEvent.BUTTON1 && !treeBrowse.mouseInCheckBox(e))
    	{
		// Browses the node under the pointer, which need not be the selected node. Clicks are
		// ignored while widgets are disabled, as they are during a poll.
		if( e.getClickCount() == 1 && treeBrowse.isWidgetsEnabled() ) 
		{
		    logger.fine( "single click in browse tree" );
		    
		    // A null path means the click landed outside any row.
		    TreePath tp = treeBrowse.tree.getPathForLocation( e.getX(), e.getY() );
		    if( null != tp ) 
		    {
		    	SnapupTreeNode node = (SnapupTreeNode) tp.getLastPathComponent();
		    	browseArchiveContent(node);
		    }
		}
		else if( e.getClickCount() == 2 && treeBrowse.isWidgetsEnabled() )
		{
		    logger.fine("listing...double click");
		}
    	}
    }

    /**
     * Runs on key release. Space toggles the selected node's checkbox, Escape is ignored, and any
     * other key, arrows included, browses the node that is now selected.
     */
    private void keyPressedInTree(KeyEvent ke)
    {
    	TreePath tp = treeBrowse.tree.getSelectionPath();
    	if (tp != null) {
	        if (ke.getKeyCode() == KeyEvent.VK_SPACE) {
	        	treeBrowse.toggleNodeCheckBox(tp);
	        }
	        else if (ke.getKeyCode() != KeyEvent.VK_ESCAPE) {
	        	// The node is selected and repainted so the table and tree highlight agree after
	        	// the browse.
	        	SnapupTreeNode node = (SnapupTreeNode) tp.getLastPathComponent();
		    	browseArchiveContent(node);
		    	treeBrowse.setNodeSelected(node);
		    	((DefaultTreeModel) treeBrowse.tree.getModel()).nodeChanged(node);
	        }
    	}
    }
    
    /**
     * A double-click on a directory row expands that child under the current tree selection; the
     * expansion listener then browses it.
     */
    private class BrowseTableMouseAdapter extends MouseAdapter 
    {
        public void mouseClicked(MouseEvent e) 
        {
            // Ignored while widgets are disabled, so nothing can be expanded during a poll.
            if( e.getClickCount() == 2 && treeBrowse.isWidgetsEnabled() )
            {
                int row = treeBrowse.table.getSelectedRow();
                logger.fine("table double click: " + row);
                TableSorter sorter = treeBrowse.table.getSorter();
		
				BrowseTableModel model = (BrowseTableModel) sorter.getModel();
				SnapupTreeNode node = (SnapupTreeNode) model.getBrowseTreeNodeAt(row);

				if(null != node && !node.isFile())
				{
					TreePath tp = treeBrowse.tree.getSelectionPath();
					if( null != tp ) 
					{
		        		// Expanding the path fires treeExpanded, which starts the listing;
		        		// setNodeSelected moves the tree focus to the child.
		        		TreePath newtp = tp.pathByAddingChild(node);
		        		treeBrowse.tree.expandPath(newtp);
		        		treeBrowse.setNodeSelected(node);
					}
				}
            }
        }
    }

    /**
     * Each expansion browses the expanded node; repeat expansions reuse the node's cached listing.
     */
    private class BrowseTreeExpansionListener implements TreeExpansionListener 
    {
        public void treeExpanded(TreeExpansionEvent e) 
        {
        	TreePath tp = e.getPath();
		    if( null != tp ) 
		    {
		    	SnapupTreeNode node = (SnapupTreeNode) tp.getLastPathComponent();
		    	logger.fine( "restore tree expansion..." );
		    	browseArchiveContent(node);
		    }
        }

		public void treeCollapsed(TreeExpansionEvent e) {
		}
    }
    
    /**
     * Reloads the selected client's backups when restorable, otherwise clears the panel; meant for
     * when this panel becomes active.
     */
    public void doRestoreTabChanged() 
	{
        AvmgrTreeNode client = getSelectedClient();
        if (null != client) 
        {
        	if(canBackupBeRestored(client))
        	{
        		doClientSelected(client);
        	}
        	else
        	{
        		doDomainSelected();
        	}
        } 
		else 
		{
            doDomainSelected();
        }
    }
    
    /**
     * Collects one date per backup in the range, so a day with several backups appears several
     * times in the result.
     */
    private Date[] getDatesInMonth(String CID, Date start, Date end) {
    	List<Date> dates = new ArrayList<Date>();
    	Date fromDate = MCUtils.getStartOfDayDate(start);
    	Date toDate = MCUtils.getEndOfDayDate(end);

    	// Arguments go in the same end-then-start order used by the other getClientArchives
    	// callers.
    	Vector<AppSnapup> v = getClientArchives(CID, toDate, fromDate);

    	for (AppSnapup snapup : v) {
    		dates.add(snapup.getDate());
    	}

    	return dates.toArray(new Date[dates.size()]);
    }
    
    /**
     * Returns the manager's result, or an empty Vector after reporting any error; callers never
     * get null from the failure path.
     */
    private Vector<AppSnapup> getClientArchives(String CID, Date fromDate, Date toDate) {
    	Vector<AppSnapup> backups = new Vector<AppSnapup>();
        try {
        	backups =  Proxy.getBackupRestoreManagerInstance().getClientArchives(CID, fromDate, toDate);
        	
        }
        catch( Exception e ) {
        	MCExceptionHandler.handleException(this, e);
        }
        return backups;
    }
    
    
    /**
     * Creates a panel containing the widgets that display the contents of an
     * archive.
     * 
     * @return JPanel containing the widgets
     */
    private JPanel createArchiveBrowsePane() 
    {
        // Builds the title, tree and table and wires every browse handler. treeBrowse gets its
        // owner frame before the panel is shown, so getTopLevelAncestor may not yet be a frame
        // here.
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.setBorder(emptyBorder2);
        pnl.add(lblArchiveContentsTitle, BorderLayout.NORTH);

        // The root starts named EMPTY, so its checkbox is hidden until a backup is browsed.
        archiveBrowseTreeRoot = new SnapupTreeNode();
        treeBrowse = new BrowseTree((javax.swing.JFrame) getTopLevelAncestor(), archiveBrowseTreeRoot);
        treeBrowse.setForBackup(false);
        // setRootName needs treeBrowse, so the root is named only after the tree exists.
        setRootName(EMPTY);
        treeBrowse.tree.setRootVisible(true);                
        treeBrowse.tree.addTreeExpansionListener(new BrowseTreeExpansionListener());
        treeBrowse.addMouseClickedAdapter(new MouseAdapter() 
        {
        	public void mouseClicked(MouseEvent e) 
        	{
        		mouseClickedInTree(e);
        	}
        });
        // Handled on key release, so holding a key does not send repeated browse requests.
        treeBrowse.addKeyPressedApapter(new KeyAdapter() 
        {
    		public void keyReleased(KeyEvent ke) 
    		{
    			keyPressedInTree(ke);
    		}
		});
        treeBrowse.table.addMouseListener(new BrowseTableMouseAdapter());        
        
        //Reset button is to clear the filters.
        treeBrowse.getResetButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doReset();
			}
		});

        // Uses currentSnapup, so it assumes a backup has already been browsed.
        treeBrowse.getBrowseFileSystemButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonType = ClickedButtonType.buttonNone;
				// Plugins needing an alternate plugin for granular restore take the granular path;
				// the rest switch to browsing the image's file system.
				PluginKind pk = PluginCatalogUtils.getPluginKind(currentSnapup.getPIDNumber());
				if (pk != null && pk.getRequiresAltPidForGranularRestore() > 0) {
					// Image backups first ask for a proxy; Cancel returns null and nothing
					// happens. A chosen proxy browses only while the button is in its selected
					// state.
					if (MCUtils.isVmwareImageBackup(currentSnapup.getPIDNumber()))
					{
						ProxyClientDescriptor userSelectedProxy = getUserSelectedProxyOption(currentSnapup.getCID());
						if (userSelectedProxy != null) {
							if (treeBrowse.getBrowseFileSystemButton().isSelected()) {								
								browseGranularRestoreBackup(pk);
							} else {
								return;
							}
						}
					}
					else
					{
						browseGranularRestoreBackup(pk);
					}
				}
				else
				{
					browseVirtualMachineImageBackup();
				}
			}
		});
        
        // Returns to whole-image browsing and clears the browse CID before refetching.
        treeBrowse.getVmwareImageButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonType = ClickedButtonType.buttonNone;
				browseForImageRestoreButtonPressed();
			}
		});
        
        // Browses only when the plugin needs an alternate plugin for application restore;
        // otherwise the press changes only buttonType.
        treeBrowse.getBrowseAlrButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonType = ClickedButtonType.buttonALR;
				PluginKind pk = PluginCatalogUtils.getPluginKind(currentSnapup.getPIDNumber());
				if (pk != null && pk.getRequiresAltPidForApplicationRestore() > 0) {
					browseApplicationRestoreBackup(pk);
				}
			}
		});

        // Initial state: icon panel per the tree, VM restore buttons off, instant restore off, no
        // backup title.
        setFlrIconPanelVisible();
        treeBrowse.disableVmRestoreButtons();
        enableInstanRestore(false);
    	lblArchiveContentsTitle.setText(NO_SNAPUP_SELECTED);
        pnl.add(treeBrowse, BorderLayout.CENTER);

        return pnl;
    }
    
    /**
     * Shows a proxy chooser and returns the choice, null on Cancel. Reading the result right after
     * setVisible relies on the dialog being modal.
     */
    private ProxyClientDescriptor getUserSelectedProxyOption(String vmCid) {
    	// One-element array so the anonymous OK and Cancel listeners can hand the result back.
    	final ProxyClientDescriptor[] proxy = new ProxyClientDescriptor[1];

    	MCDialog userProxySelectDlg = new MCDialog(SwingUtilities.getWindowAncestor(this), "Proxy Selection", true){

			@Override
			public void updateForPrivileges() {
			}
    	};
    	final UserProxySelectionPanel panel = new UserProxySelectionPanel(UserProxySelectionPanel.OPERATION.FLR, null, vmCid);
    	panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
    	userProxySelectDlg.add(panel);
    	userProxySelectDlg.btnOk.setVisible(true);
    	userProxySelectDlg.btnApply.setVisible(false);
    	userProxySelectDlg.btnCancel.setVisible(true);
    	userProxySelectDlg.btnClose.setVisible(false);
    	userProxySelectDlg.btnHelp.setVisible(false);

    	userProxySelectDlg.addOkAction(new ActionListener(){

    		@Override
    		public void actionPerformed(ActionEvent e) {
    			// The returned value may be the automatic choice, while the bean stores only the
    			// explicitly selected proxy that getUserSelectedBrowseCid reads.
    			proxy[0] = panel.getUserSelectedProxyIncludingAuto();
    			StartRestoreDialogBean.getInstance().setUserSelectedProxy(panel.getUserSelectedProxy());
    			userProxySelectDlg.close();	
    		}			
    	});
    	userProxySelectDlg.addCancelAction(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			proxy[0] = null;
    			userProxySelectDlg.close();
    		}
    	});

    	userProxySelectDlg.setSize( new Dimension(userProxySelectDlg.getPreferredSize()));
    	userProxySelectDlg.pack();
    	userProxySelectDlg.setLocationRelativeTo( SwingUtilities.getWindowAncestor(this) );
    	// Blocks until OK or Cancel closes the dialog, as the modal flag requires.
    	userProxySelectDlg.setVisible(true);
    	return proxy[0];
    }
    
    /**
     * Restores the checked entries, the root included, of the selected backup; it warns instead
     * when no backup or no entry is selected.
     */
    public void setupRestoreAction()
    {
    	boolean validate = false;
        AppSnapup[] backups = tableArchives.getSelectedBackups();

        if (isSnapupSelected()) 
        {
            // The preview list is the set of checked nodes in the browse tree at this moment.
            Vector<SnapupTarget> v = getPreviewList();
            if( null != v && v.size() > 0 )
            	_setupRestoreAction(validate, backups[0], v);
            else
            	MCOptionPane.showMessageDialog(self, "No backup content selected for restore.",
                        MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        } 
        else 
        {
            MCOptionPane.showMessageDialog(self, "No backup selected for restore.",
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    public void setupRestoreAction(boolean validate, AppSnapup backup)
    {
    	// Validation covers the whole image rather than a file-level selection.
		if(validate && isBrowsingFileSystem()) setBrowsingFileSystem(false);
		// One target standing for all disks, with the unicode flag set and the UTF-8 charset.
		Vector<SnapupTarget> pathsToRestore = new Vector<SnapupTarget>();
    	SnapupTarget t = new SnapupTarget(backup.getPluginNumber(), ALL_VIRTUAL_DISKS, ALL_VIRTUAL_DISKS, true, null, "UTF-8");
    	pathsToRestore.add(t);
			
		_setupRestoreAction(validate, backup, pathsToRestore);
    }
    
    /**
     * Validates the request, opens the restore dialog that matches the backup kind and attaches an
     * OK action that starts the restore. Only machine clients proceed; anything else gets a
     * message.
     */
    private void _setupRestoreAction(boolean validate, AppSnapup backup, Vector<SnapupTarget> pathsToRestore)
    {
    	AvmgrTreeNode client = getSelectedClient();
        
        // A vApp node that does not also report isMachine ends in the "No client selected"
        // message.
        if (null != client && client.isMachine())
        {
            // The client browse singleton is reset for every new restore.
            ClientBrowseBean bean = ClientBrowseBean.getInstance();
            bean.reset();
            
            Integer snapupPIDNum = backup.getPluginNumber();
            
            VAppRestoreBean vAppRestoreBean = null;
            
            // Backups on a DDR host that fails its reachability check stop here; checkDdrHost has
            // already reported why.
            if(!checkDdrHost(backup))
            	return;
            
            // Instant access needs all of the following, in this order: a DDR backup, an image
            // backup, whole-image browsing, the root checked, and the DDR limit check passing.
            if(instantRestore)
            {
            	if(!isBackupToDdr(backup.getDdrIndex()))
            	{
            		MCOptionPane.showMessageDialog(self, "Selected backup is not backed up to a Data Domain system.",
                            MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            		return;
            	}
            	if(!MCUtils.isVmwareImageBackup(snapupPIDNum))
            	{
            		MCOptionPane.showMessageDialog(self, "Selected backup is not a VMware image backup.",
                            MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    return;
            	}
            	if(isBrowsingFileSystem())
            	{
            		MCOptionPane.showMessageDialog(self, "Instant access is not supported for file level restore.",
                            MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    return;
            	}
            	if(!isRootChecked())
            	{
            		MCOptionPane.showMessageDialog(self, "Instant access doesn't support selective restore.",
                            MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    return;
            	}
            	// reachDdrInstantRestoreLimit returns true only when the status call succeeds, and
            	// it reports the failure itself otherwise.
            	if(!reachDdrInstantRestoreLimit(backup.getDdrIndex()))
            	{
            		return;
            	}
            }

            // Whole-image restore of an image backup needs the backup configuration; instant
            // access also rejects selective backups.
            if ( MCUtils.isVmwareImageBackup(backup.getPluginNumber()) && !isBrowsingFileSystem() )
            {
            	try
            	{
            		// Stored in the field because the OK listener reads it later for doRestoreVM.
            		sourceVmd = Proxy.getBackupRestoreManagerInstance().getVmBackupConfig(client.getCID(), backup.getLabelNum());
            		if(instantRestore && null != sourceVmd)
            		{
            			boolean selectiveBackup = sourceVmd.isSelectiveBackup();
            			if(selectiveBackup)
            			{
            				MCOptionPane.showMessageDialog(self, "Instant access doesn't support selective backup.",
            	                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            	            return;
            			}
            		}
            	}
            	catch(Exception e)
            	{
            		JustifyString jf = new JustifyString(60);
                	String msg = jf.left("Unable to retrieve virtual machine backup configuration. " + e.getMessage());
            		MCException.logException(e);
            		MCOptionPane.showMessageDialog(self, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE );
            		return;
            	}

            	if(null == sourceVmd)
            	{
            		MCOptionPane.showMessageDialog(self, "Unable to retrieve virtual machine backup configuration.",
            				MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE );
            		return;
            	}
            	// Passes the chosen targets to the configuration so the dialog can show which
            	// disks or files are selected.
            	sourceVmd.setSelectedDisksConfigFiles(pathsToRestore);
                	String title = "Restore Options";
                	if (validate) {
                		title = "Validate Options";
                	}

                restoreDialog = new VmwareRestoreDialog(
						(javax.swing.JFrame) getTopLevelAncestor(), title, true,
						pathsToRestore, client, getSnapupName(), snapupPIDNum,
						backup, sourceVmd, instantRestore, validate ? 2 : 0);
            }
            else if( isSelectedClientvApp() && !isBrowsingFileSystem())
            {
            	// vApp restore takes its VM list from the root's cached listing, so it relies on
            	// browseArchive having cached SnapupAndContents entries.
            	try
            	{
            		tableArchives.getSelectedBackups();
            		VAppBackupDescriptor vAppBD = Proxy.getBackupRestoreManagerInstance().getVAppBackupConfig(backup.getCID(), backup.getLabelNum());
            		Vector<SnapupAndContents> vmSnapups = new Vector<SnapupAndContents>();
            		// A null cached listing leaves the VM list empty instead of failing.
            		if(archiveBrowseTreeRoot.getBackupListing() != null) vmSnapups.addAll(archiveBrowseTreeRoot.getBackupListing());
            		vAppRestoreBean = new VAppRestoreBean(vAppBD, (Snapup)backup, vmSnapups, pathsToRestore);
            		restoreDialog = new VAppRestoreDialog((javax.swing.JFrame) getTopLevelAncestor(), "Restore Options", true, client, vAppRestoreBean);
            	}
            	catch(Exception e)
            	{
            		JustifyString jf = new JustifyString(60);
                	String msg = jf.left("Unable to prepare vApp restore. " + e.getMessage());
            		MCException.logException(e);
            		MCOptionPane.showMessageDialog(self, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE );
            		return;
            	}
            }
            else if( MCUtils.isVmwareImageBackup(snapupPIDNum) && isBrowsingFileSystem() ) 
            {
            	// File-level restore from an image backup carries the proxy the user picked for
            	// browsing.
            	restoreDialog = new VmFlrStartRestoreDialog(
          				(javax.swing.JFrame) getTopLevelAncestor(), "Restore Options", true,
          				pathsToRestore, client, getSnapupName(), snapupPIDNum,
                                StartRestoreDialogBean.getInstance().getUserSelectedProxy());
            }
            else
            {
                // Every other case uses the general dialog, which also gets the backup label
                // number and afterDate.
                restoreDialog = new StartRestoreDialog(
                	(javax.swing.JFrame) getTopLevelAncestor(), "Restore Options", true,
                	pathsToRestore, client, getSnapupName(), snapupPIDNum, backup.getLabelNum(), afterDate);
            }
            final VAppRestoreBean fvAppRestoreBean = vAppRestoreBean;
            final AppSnapup backupf = backup;
            // The branch is chosen again when OK is pressed, from the browse mode and client at
            // that moment.
            restoreDialog.addOkActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                	AppSnapup s = backupf;
                	// Whole-image restores use the fields captured when the dialog opened: paths,
                	// backup, sourceVmd and validate.
                	if ( MCUtils.isVmwareImageBackup(backup.getPluginNumber()) && !isBrowsingFileSystem() )
                    {
                		doRestoreVM(pathsToRestore, backupf, sourceVmd, validate);
                    }
                	else if(isSelectedClientvApp() )
                	{
                		doRestoreVapp(fvAppRestoreBean, s);
                	}
                	else if (restoreDialog instanceof StartRestoreDialog)
                	{
	                	StartRestoreDialog gsrd = (StartRestoreDialog) restoreDialog; 
	                	// In expando view the dialog supplies its own expanded path list instead
	                	// of the tree's checked targets.
	                	if(gsrd.isExpandoView())
	                	{
	                		doRestore(gsrd.getExpandoPaths(), s);
	                	}
	                	else
	                	{
	                		doRestore(gsrd.getPathsToRestore(), s);
	                	}
                	}
                	else
                	{
                		doRestore(pathsToRestore, s);
                	}
                }
            });
            restoreDialog.setVisible(true);
        }
        else
        {
            MCOptionPane.showMessageDialog(self, "No client selected for restore.",
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
    }  
    
    /**
     * Builds the snapset from the dialog bean and starts a verification task with a status dialog.
     * Any error is only logged, and nothing is started while the bean reports an error.
     */
    private void doRestoreVM(Vector<SnapupTarget> pathsToRestore, AppSnapup backupf, VmBackupConfigDescriptor sourceVmd, boolean validate) 
    {
	    try 
	    {
	        StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
	
	        // The bean's error flag is set by the restore dialog; when it is set, no task starts
	        // and no message is shown here.
	        if (!bean.isError()) 
	        {
	        	AvmgrTreeNode client = getSelectedClient();
	            Vector<SnapFlag> vCmdLine = bean.getCmdLine();
	
	            String CID = bean.getCID();
	            
	            bean.setLabelNum(backupf.getLabelNum());
	            bean.setPathName(client.getDomain());
	            
	        	// The created time is sent without a hex prefix, for example "0x1A2B" becomes
	        	// "1A2B".
	        	String backupId = backupf.getCreatedPrectime();
	        	if(backupId.startsWith("0x") || backupId.startsWith("0X"))
	        	{
	        		backupId = backupId.substring(2);
	        	}
	        	bean.setBackupId(backupId);
	        	bean.setDdrIndex(backupf.getDdrIndex());
	        	// Built from the targets chosen in the dialog, before pathsToRestore is replaced
	        	// by the per-disk list below.
	        	SnapsetDescriptor sd = bean.buildSnapsetDescriptor(pathsToRestore);
	        	// Validation adds a boolean "validate" flag tied to the backup's plugin number to
	        	// the snapset flags.
	        	if (validate) {
	        		SnapFlag sf = new SnapFlag(backupf.getPluginNumber().intValue(), "bool", "validate", "true");
	        		sf.setFlagID("99998");
	        		sd.flags.add(sf);
	        	}

	            int pluginId = backupf.getPluginNumber();
	            String pluginDescription = PluginCatalogUtils.getDescription(pluginId);
	            pathsToRestore = getVmPathsToRestore(sourceVmd, pluginId, pluginDescription);
	
	            boolean bHasPluginCatalogOptions = bean.hasDynamicOptions();
	            
	            logger.fine("Restoring virtual disk(s): " + bean.getVmRestoreDescriptor().toString());
	            logger.fine("Initiating restore of client " + client.getDomain() + "\n" +
	                             "Flags: " + sd.toString() + "\n" +
	                             "free-form-cmds: " + vCmdLine);
	            
	            BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog
	            	((javax.swing.JFrame) getTopLevelAncestor(), RESTORE_REQUEST);
	            statusDlg.appendResults(RESTORE_REQUEST_INIT);
	            
	            BackupRestoreVmVerificationTask brvTask = new BackupRestoreVmVerificationTask(
	            	statusDlg, CID, pluginId, sourceVmd, bean.getVmRestoreDescriptor(), sd, vCmdLine, bHasPluginCatalogOptions, bean.getVmRestoreDescriptor().getDisks(), backupf);
	            brvTask.execute();                
	        }        
	    } 
	    catch( Exception re ) 
	    {
			MCException.logException(re);
	    }
    }
    
    /**
     * Same flow as doRestoreVM for a vApp: builds the snapset from the vApp bean's paths and runs
     * the verification task; errors are only logged.
     */
    protected void doRestoreVapp(VAppRestoreBean vAppRestoreBean, AppSnapup backupf) 
    {
	    try 
	    {
	        RestoreVAppDialogBean bean = RestoreVAppDialogBean.getInstance();
	
	        // The vApp dialog bean carries its own error flag; when it is set nothing is started.
	        if (!bean.hasError()) 
	        {
	        	bean.buildSnapsetDescriptor(vAppRestoreBean.getPathToRestore());

	            boolean bHasPluginCatalogOptions = bean.hasDynamicOptions();

	            logger.fine("Restoring virtual disk(s): " + bean.toString());	            
	            
	            BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog
	            					((javax.swing.JFrame) getTopLevelAncestor(), RESTORE_REQUEST);
	            statusDlg.appendResults(RESTORE_REQUEST_INIT);
	            
	            BackupRestoreVmVerificationTask brvTask = new BackupRestoreVmVerificationTask(
	            	statusDlg, vAppRestoreBean, bean.getCmdLines(), bHasPluginCatalogOptions, backupf);
	            brvTask.execute();    
	        }
	    } 
	    catch( Exception re ) 
	    {
			MCException.logException(re);
	    }
    }

    /**
     * Resolves the destination CID and plugin, builds the flag set and starts a
     * RestoreRequestTask. Image backups use the file-level plugin and the VM login entered in the
     * file-level dialog.
     */
    protected void doRestore(Vector pathsToRestore, AppSnapup backupf) {
    	
        try 
        {
        	
            StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
            
            if(!bean.isError()) 
            {
            	AvmgrTreeNode client = getSelectedClient();
                Vector<SnapFlag> vCmdLine = bean.getCmdLine();
                String clientCID = bean.getCID();
                String clientName = bean.getClientName();
                // The bean's CID wins; otherwise the client name is resolved, and that gives ""
                // after an error dialog.
                String CID = "";
                if (clientCID.equals("")) {
                	CID = retrieveCID(clientName);
                } else {
                	logger.fine("Restoring with avagent CID " + clientCID);
                	CID = clientCID;
                }

            	PluginInfo pluginInfo = null;
            	try {
            		// The destination must report at least one plugin; otherwise a message is
            		// shown and nothing is sent.
            		Vector v = Proxy.getClientInstance().getPluginsNoAgent(CID);
            		if(null == v || v.size() == 0)
            		{
            			MCOptionPane.showMessageDialog(self, "No plug-ins available for destination client.",
            					MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            			return;
            		}
            		pluginInfo = bean.getPID();
            	} catch (Exception ex) {
            		MCExceptionHandler.handleException(this, ex);
            	}
            	
                // Remote restores still proceed; the user only gets a warning.
                boolean isRemoteRestore = Proxy.getClientInstance().isRemoteRestore(backupf);
                if(isRemoteRestore)
                {
                	MCOptionPane.showMessageDialog(self, "This is a remote restore. It may take a long time.",
                			MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE );
                }

                bean.setLabelNum(backupf.getLabelNum());
                bean.setPathName(client.getDomain());
                
                // if vmwareimage, we need to set the PID.
                if(MCUtils.isVmwareImageBackup(getSnapupPIDNumber())) {
                	// For image backups the bean is switched to the file-level plugin number
                	// whenever it differs from the backup's own plugin.
                	int requiredPid = PluginKind.getFlrPluginNumber(backupf.getPluginNumber());
                	if ( requiredPid != backupf.getPluginNumber().intValue() ) {
                		bean.setPID(null);
                		bean.setPluginNumber(requiredPid);
                	}
                }
                
                SnapsetDescriptor sd = bean.buildSnapsetDescriptor(pathsToRestore);
                
                if(null != pluginInfo) {
	                // If user does not go through the MoreOptions screen, need to load any default options
	                // explicitly.
	                if ( !bean.getMoreOptionsDialogShown() && bean.getOptions().size() == 0) {
	                	// Without the More Options dialog and with no options, the plugin's
	                	// default restore flags are loaded before overwrite flags are applied.
	                	// Otherwise the snapset is adjusted to the plugin's version and build.
	                	sd.flags.addAll(Proxy.getClientInstance().getDefaultRestoreFlags(pluginInfo.getPIDNumberAsInt(),
	                			pluginInfo.getVersion(), pluginInfo.getBuild()));
	                	bean.applyOverwriteFlags(sd.flags );
	                	
	                } else {  
	                	// Overwrite flags are applied before the version adjustment so it sees the
	                	// final flag set.
	                	bean.applyOverwriteFlags(sd.flags );
	                	sd = Proxy.getClientInstance().adjustRestoreDatasetForPluginVersion(
	                			pluginInfo.getPIDNumberAsInt(), pluginInfo.getVersion(), pluginInfo.getBuild(), sd);
	                }
                }
                logger.fine("Initiating restore of client " + client.getDomain() + "\n" +
                             "Flags: " + sd.toString() + "\n" +
                             "free-form-cmds: " + vCmdLine);

                // Free-form command-line flags are appended last, after defaults and overwrite
                // flags.
                sd.flags.addAll(vCmdLine);
                sd.setDirectRestore(backupf.isDirectRestore());
                
                // Image backups are restored at file level through VmFlrStartRestoreDialog, so
                // restoreDialog must be the dialog _setupRestoreAction opened in file-system mode.
                if ( MCUtils.isVmwareImageBackup(backupf.getPluginNumber()) ) {
                	logger.fine("Initiating file-level restore");
                	
                	// VM login credentials come from the file-level dialog and travel with the
                	// request.
                	String vmLoginUsername = ((VmFlrStartRestoreDialog)restoreDialog).getLogonVMUsername();
                	String vmLoginPassword = ((VmFlrStartRestoreDialog)restoreDialog).getLogonVMPassword();
                	
                	BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog( 
       	            ((javax.swing.JFrame) getTopLevelAncestor()), RESTORE_REQUEST );
               statusDlg.appendResults(RESTORE_REQUEST_INIT);
                	
                	RestoreRequestTask vmRRTask = new RestoreRequestTask(statusDlg,
              				CID, pluginInfo.getPIDNumber().intValue(), sd, vmLoginUsername, vmLoginPassword, backupf);
                	vmRRTask.execute();
                	return;
                }
                
                BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog
                						((javax.swing.JFrame) getTopLevelAncestor(), RESTORE_REQUEST);
                statusDlg.appendResults(RESTORE_REQUEST_INIT);
              
                RestoreRequestTask rrTask = new RestoreRequestTask(statusDlg,
                		CID, pluginInfo.getPIDNumber().intValue(), sd, backupf);
                rrTask.execute();
            } 
        } 
        catch( EventServiceException e ) 
        {
            EventDetailOptionDialog dlg = new EventDetailOptionDialog( (javax.swing.JFrame) getTopLevelAncestor(),  e.getEvent() );
            dlg.show();
        } 
        catch( Exception re ) 
        {
        	MCExceptionHandler.handleException(this, re);
        }
    }
    
    /**
     * Looks up a client ID by name. It returns "" with an error dialog both when no such client
     * exists and when the lookup throws.
     */
    private String retrieveCID(String clientName) {
    	String CID;
        try {
			logger.fine("Restoring with client " + clientName);
			ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName(clientName);
			if (cd == null) {
				MCOptionPane.showMessageDialog(self, "No client named " + clientName + " exists.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
				return "";
			} 
			
        	CID =cd.getID(); 

        	
		} catch (Exception e) {
			MCOptionPane.showMessageDialog(self, "No client named " + clientName + " exists.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
			return "";
		}
		return CID;

		
	}

	public void updateAdminComponents() { /* Do nothing for now */ }
    public void updateRestrictedUserComponents() { /* Do nothing for now */ }
    public void updateRestrictedOperatorComponents() { /* Do nothing for now */ }
	public void updateCustomOperatorComponents() {/* Do nothing for now */ } 
	public void updateCustomUserComponents() {/* Do nothing for now */ }

    /**
     * Checked nodes of the browse tree, the root included, as restore targets.
     */
    public Vector<SnapupTarget> getPreviewList() 
    {
    	return treeBrowse.getCheckedNodesIncludingRoot();
    }
    
    private String getSnapupName()
    {
        AppSnapup[] backups = tableArchives.getSelectedBackups();

        if (backups.length > 0)
        {
            return backups[0].getLabel();
        }
        else
        {
            return "";
        }
    }

    /**
     * Maps the selected backup's plugin string to an Integer. Null, "" and "0" give
     * UNKNOWN_PLUGIN_NUMBER, "12" gives 12, and a non-numeric string is logged and gives null.
     */
    private Integer getSnapupPIDNumber()
    {
    	Integer num = null;
    	
    	try
        {
        	AppSnapup[] backups = tableArchives.getSelectedBackups();
        	
        	String pidNumber = null;        	
        	if (backups.length > 0)
            {
        		pidNumber = backups[0].getPIDNumber();        		
            }
            
            // No selection also yields UNKNOWN_PLUGIN_NUMBER, because pidNumber stays null.
            if (null == pidNumber || pidNumber.equals("") || pidNumber.equals("0"))
            {
            	return PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER;
            }
            else
            {
                return new Integer(pidNumber);
            }
        }
        catch(Exception e)
        {
        	MCException.logException(e);
        }
        return num;
    }
    
	/**
	 * True when the selected backup's plugin number counts as an image backup.
	 */
	private boolean isVcbImageBackup() {    	
		Integer i = getSnapupPIDNumber();
    	return MCUtils.isVmwareImageBackup(i);
    }

	/**
     * 
     * @return the selected snapup, or null if none is selected.
     */
    private AppSnapup getSnapup(){
    	AppSnapup[] backups = tableArchives.getSelectedBackups();
    	if (backups.length > 0) {
    		return backups[0];
    	}
    	return null;
    }

    /**
     * Falls back to "N/A" when no backup is selected.
     */
    private String getSnapupPluginDescription()
    {
        AppSnapup[] backups = tableArchives.getSelectedBackups();

        if (backups.length > 0)
        {
            return backups[0].getPIDDescription();
        }
        else
        {
            return "N/A";
        }

    }
    
    /**
     * True when the table has a selected row.
     */
    private boolean isSnapupSelected()
    {
    	int row = tableArchives.getSelectedRow();
    	if(row >= 0) return true;
    	else return false;
    }
        
    /**
     * Shows the checked targets of the selected backup in a read-only preview dialog.
     */
    public void previewList() 
    {
        Vector v = getPreviewList();
        PreviewListDialog d = new PreviewListDialog( (javax.swing.JFrame) getTopLevelAncestor(),  v );
        d.setForRestore(true);
        d.setSnapupName(getSnapupName());

        String [] ids = { "Backup Plug-in", "Target" };
        d.setColumnIdentifiers(ids);
        d.setVisible(true);
    }

    /**
     * Clearing always goes through. Checking all is skipped when the root's plugin is a Windows
     * VSS plugin, and is allowed when there is no root or plugin number.
     */
    public void setCheckedAll(boolean b) 
    {
    	if( !b || null == archiveBrowseTreeRoot 
    			|| null == archiveBrowseTreeRoot.getPIDNumber() 
                        || !PluginCatalogUtils.isWindowsVSSPlugin(archiveBrowseTreeRoot.getPIDNumber()))
    	{
			treeBrowse.setCheckedAll(b);
	}
    }
    
    private void setRootName(String str)
    {
		// Don't show the checkbox for default root
		treeBrowse.setCheckBoxVisible(!str.equals(EMPTY));
		archiveBrowseTreeRoot.setRootName(str);
		// The path string is rebuilt from the tree path so that children built later start from
		// the new root name.
		archiveBrowseTreeRoot.setPathAsString(archiveBrowseTreeRoot.treePathToString());
        DefaultTreeModel model = (DefaultTreeModel) treeBrowse.tree.getModel();
        model.nodeChanged(archiveBrowseTreeRoot);
    }
    
    /**
     * Clears calendar marks, backups, title and tree, and re-enables the "By File" tabs.
     */
    public void doDomainSelected() 
	{
    	// clear out calendar
        calendar.clearMarkedDates();
        
        resetTableArchives( new Vector());
        listOfDailyBackups.setBorder(MCResource.getEtchedTitledBorder(""));
        lblArchiveContentsTitle.setText("");       
        resetRootTreeNode();
        setByFileFolderEnabled(true);
    }
    
    /**
     * Every element must be an AppSnapup, or storing into the typed array fails.
     */
    protected void resetTableArchives(Vector backups)
    {
    	tableArchives.insertBackups((com.fendalio.mc.app.AppSnapup[])backups.toArray(new AppSnapup[backups.size()]));
    }    

    /**
     * Returns the root to EMPTY with no listing, CID or files, and zeroes all truncation state, so
     * the next backup browses from scratch.
     */
    protected void resetRootTreeNode() 
    {
        setRootName(EMPTY);
        treeBrowse.clear();
        archiveBrowseTreeRoot.setBackupListing(null);
        archiveBrowseTreeRoot.setCID(null);
        archiveBrowseTreeRoot.files = new Vector<SnapupTreeNode>();
        
        backupNodeCount = 0;
        bBackupTruncatedByConsoleOrMcs = false;
        bBackupTruncatedByConsole = false;
    }
    
    /**
     * Refreshes the node's descriptor, then loads backups only for enabled machine clients; null,
     * disabled or non-machine nodes leave the panel unchanged.
     */
    private void doTreeSelection(AvmgrTreeNode client) 
    {
        if (client != null) 
        {
        	client.refreshDescriptor();
        	
        	if(client.isEnabled() && client.isMachine()) {
        		doClientSelected(client);
        	}
        }
    }
    
   /**
    * With a client selected only the tree is cleared, keeping the backup list. With none, the list
    * is emptied as well.
    */
   public void doRefresh()
    {
        if (getSelectedClient() != null)
        {
            if (tableArchives.getModel().getRowCount() > 0){
                resetRootTreeNode();
            }
        }
        else
        {
            resetRootTreeNode();
            if( tableArchives.getModel().getRowCount() > 0)
            {
            	resetTableArchives(new Vector());
            }
        }
    }
    /**
     * Reloads the fixed client's backups for the current calendar date.
     */
    public void doClientOnlyRefresh(){
    	doTreeSelection(clientOnlyTreeNode);
    }

    private class SnapupCreateTimeRenderer extends DefaultTableCellRenderer 
    {
        public Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column ) 
        {
            Component c = 
                super.getTableCellRendererComponent( table, 
                                                     value, 
                                                     isSelected, 
                                                     hasFocus, 
                                                     row, 
                                                     column );
            c.setFont(new TableFont());
            setHorizontalAlignment(RIGHT);

            Calendar cal = Calendar.getInstance();
            
            try
            {
                cal.setTimeInMillis(((Long)value).longValue() * 1000);
                setText(MCDateFormat.getTimeOnlyDisplay(cal.getTime()));
            }
            catch(NumberFormatException e)
            {
                setText((String)value);
            }

            return c;
        }
    }


    /**
     * A visible client table supplies the node in its selected row; otherwise the fixed client is
     * returned, which is null for a panel built on a table.
     */
    protected AvmgrTreeNode getSelectedClient() 
    {
    	if (null != myTreeTablePane && myTreeTablePane.isVisible())
        {
			return (AvmgrTreeNode) myTreeTablePane.getValueAt(myTreeTablePane.getSelectedRow(), 0);
        } 
        else
        {
            return clientOnlyTreeNode;
        }
    }        

    private void doTableSorting(int col, Integer order)
    {
    	//  This gets called to resort the list when user clicks on attribute table column headers
    }
    
	/**
	 * One target per disk base file, non-unicode with no charset, each carrying the plugin
	 * description and no record ID.
	 */
	private Vector<SnapupTarget> getVmPathsToRestore(VmBackupConfigDescriptor d, int pid, String description)
    {
    	Vector<SnapupTarget> v = new Vector<SnapupTarget>();
    	
    	for (VmDisk vd: d.getDisks())
        {
            String filename = vd.getVmdkBaseFile();
            boolean bIsUnicode = false;
            String charset = null;
            SnapupTarget st = new SnapupTarget(Integer.valueOf(pid), filename, filename, bIsUnicode, charset);
            
            st.setDescription(description);
            st.setRecordID(null);
            
            v.add(st);
        }
    	
    	return v;
    }
    
    /**
     * Switches to browsing inside the image and refetches. refetchArchive bypasses the table
     * listener, so both flags stay set.
     */
    private void browseVirtualMachineImageBackup() 
    {
    	setBrowsingFileSystem(true);
		setBrowsingALR(true);
		refetchArchive();
    }
    
    /**
     * Returns to whole-image browsing: the root is enabled again, both modes are cleared, the
     * browse CID is dropped and the listing is refetched.
     */
    private void browseForImageRestoreButtonPressed()
    {
		archiveBrowseTreeRoot.setEnabled(true);
		setBrowsingFileSystem(false);
		setBrowsingALR(false);
		browseCID = null;
		refetchArchive();
	}

	/**
	 * Switches to granular browsing. When the plugin asks for it, a destination dialog chooses
	 * where the backup is browsed; the root stays disabled for Exchange GLR alternate plugins
	 * while a browse CID is set.
	 */
	private void browseGranularRestoreBackup(PluginKind pk)
	{
                treeBrowse.clear();
                // An image backup's root gets an empty name, which leaves its checkbox visible,
                // unlike EMPTY.
                if (MCUtils.isVmwareImageBackup(currentSnapup.getPIDNumber())) {
                    setRootName("");
                } else {
                    setRootName(EMPTY);
                }
		setBrowsingFileSystem(true);
		StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
		if (pk.getRequiresAltPidForGranularRestore() != 0) {
			// The root's enabled state is re-enabled below whenever no browse CID was chosen.
			archiveBrowseTreeRoot.setEnabled(!PluginCatalogUtils.isExchangeGLRPlugin(pk.getRequiresAltPidForGranularRestore()));
			if (pk.getChooseClientForGranularRestoreFirst()) {
				// Cancel is detected afterwards through the bean's destination-first flag, which
				// the modal dialog leaves unset.
				GranularRestoreDialog dlg = new GranularRestoreDialog(
		          				(javax.swing.JFrame) getTopLevelAncestor(),
		          				"Select Destination Client", true, getSelectedClient(), getSnapupName(), currentSnapup.getPIDNumber());
		          MCUtils.centerOverParent(dlg, (javax.swing.JFrame) getTopLevelAncestor());
		          dlg.setVisible(true);
		          // If cancel pressed to cancel
		          if (!bean.isChooseDestinationClientFirst()) {
		        	  setBrowsingFileSystem(false);
		        	  browseCID = null;
		          } else {
		        	  // Here we select the CID from the bean
		        	  browseCID = getBrowseCID();
		          }		          
			}
		} else {
			bean.reset();
		}
		// With no browse location the root stays usable so the normal listing can be checked.
		if (browseCID == null) archiveBrowseTreeRoot.setEnabled(true);
		refetchArchive();
	}

    /**
     * Same as browseGranularRestoreBackup, but for application restore. It also fills the bean's
     * destination client and path name from the chosen CID when none is set yet.
     */
    private void browseApplicationRestoreBackup(PluginKind pk) {
    	treeBrowse.clear();
    	if (MCUtils.isVmwareImageBackup(currentSnapup.getPIDNumber())) {
            setRootName("");
        } else {
            setRootName(EMPTY);
        }
		setBrowsingFileSystem(true);
		StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
    	if (pk.getRequiresAltPidForApplicationRestore() > 0) {
			// The root is disabled for Exchange GLR alternate plugins, as in the granular path.
			archiveBrowseTreeRoot.setEnabled(!PluginCatalogUtils.isExchangeGLRPlugin(pk.getRequiresAltPidForApplicationRestore()));
			if (pk.getChooseClientForApplicationRestoreFirst()) {
		          GranularRestoreDialog dlg = new GranularRestoreDialog(
		          				(javax.swing.JFrame) getTopLevelAncestor(),
		          				"Select Destination Client", true, getSelectedClient(), getSnapupName(), currentSnapup.getPIDNumber());
		          dlg.setVisible(true);
		          MCUtils.centerOverParent(dlg, (javax.swing.JFrame) getTopLevelAncestor());
		          if (!bean.isChooseDestinationClientFirst()) {
		        	  setBrowsingFileSystem(false);
		        	  browseCID = null;
		          } else {
		        	  browseCID = getBrowseCID();
		        	  // An empty destination ID is filled from the browse CID so the ALR request
		        	  // can address the chosen client.
		        	  if (bean.getDestClientID().isEmpty()) {
		        		  bean.setDestClientID(browseCID);
		        		  bean.setPathName(bean.getClientName());
		        	  }
		          }
	        }
    	} else {
    		bean.reset();
    	}
    	if (browseCID == null) archiveBrowseTreeRoot.setEnabled(true);
    	refetchArchive();
    }
    
    /*
	 * Send a fake ListSelectionEvent to refetch the backup.
	 */
    private void refetchArchive() {
		ListSelectionModel listModel = tableArchives.getSelectionModel();
		// Uses the lead selection index; with no selection it is -1 and doSelectAction finds no
		// backup, so the tree is only cleared.
		int row = listModel.getLeadSelectionIndex();
		ListSelectionEvent lse = new ListSelectionEvent(listModel, row, row, false);
		doSelectedArchiveChanged(lse);
	}
    
    /**
     * Called at the start of each tree build, so the browse buttons act on the backup node just
     * shown.
     */
    private void setCurrentlySelectedSnapup(SnapupTreeNode aNode) {
		currentSnapup = aNode;
	}    
    
    protected SnapupTreeNode getCurrentlySelectedSnapup() {
    	return currentSnapup;
    }
    
    /**
     * Read by browseArchive, browseArchiveContent, the instant-restore checks and the restore
     * dialogs.
     */
    protected boolean isBrowsingFileSystem() {
		return browseVmFileSystem;
	}
	       
    private void setBrowsingFileSystem(boolean isEntireFs) {
		browseVmFileSystem = isEntireFs;
	}
    
    protected boolean isBrowsingALR() {
		return browseALR;
	}
    
    private void setBrowsingALR(boolean isEntireAlr) {
		browseALR = isEntireAlr;
	}
    
    /**
     * When the tree hides its icon panel, both file-system and ALR modes are dropped so later
     * requests use whole-image browsing.
     */
    private void setFlrIconPanelVisible() 
    {
    	boolean iconVisible = treeBrowse.setIconPanelVisible();
    	if(!iconVisible)
    	{
    		setBrowsingFileSystem(false);
    		setBrowsingALR(false);
    	}
    }
    
    /**
     * Returns true without a remote call when the backup has no DDR index ("", null or "0").
     * Otherwise it asks the manager for the host state and returns true only on success.
     */
    private boolean checkDdrHost(AppSnapup s)
	{
		boolean bRet = false;
		
		String sDdrIndex = s.getDdrIndex();
		// Same test as isBackupToDdr; for example index "3" is checked and "0" is not.
		if(null != sDdrIndex && 0 < sDdrIndex.length() && !sDdrIndex.equals("0"))
		{
			try
			{
				// Ten seconds is the wait limit passed to the host check.
				int timeOutInSeconds = 10;			
				AppStatus ddrStatus = Proxy.getBackupRestoreManagerInstance().checkDdrHost(s, Globals.getLoginPrincipal(), timeOutInSeconds, true);	
				
				if(!ddrStatus.isSuccessful())
				{
					boolean showMsgBox = true;
					
					Event ev = ddrStatus.getEvent();
					if(null != ev)
					{
						EventDetailOptionDialog dlg = null;
						Component topParent = getTopLevelAncestor();
	                	// Event details need a frame or dialog owner; any other owner falls back
	                	// to a two-line message box.
	                	if(null != topParent && (topParent instanceof javax.swing.JFrame || topParent instanceof javax.swing.JDialog))
	                	{
	                		showMsgBox = false;
	                	
		                    if (topParent instanceof javax.swing.JFrame)
		                    	dlg = new EventDetailOptionDialog( (javax.swing.JFrame)topParent,  ev );
		                    else
		                    	dlg = new EventDetailOptionDialog( (javax.swing.JDialog)topParent,  ev );
		                    dlg.show();
	                	}
					}
					
					if(showMsgBox)
					{
						String[] msg = new String[2];
						msg[0] = "Failed to check dd host state.";
						msg[1] = ddrStatus.toString();
						MCOptionPane.showMessageDialog(self, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE );
					}
				}		
				else
				{
					bRet = true;					
				}
			}
			catch( Exception e )
			{
				MCExceptionHandler.handleException(this, e);
			}
		}
		else
		{
			bRet = true;
		}		
		return bRet;
	}
    
    /**
     * Returns true only when the DDR status call succeeds. Failures and exceptions return false
     * after being reported, and the caller then stops.
     */
    private boolean reachDdrInstantRestoreLimit(String sDdrIndex)
	{
		boolean bRet = false;
		
		try
		{	
			// The limit is checked for the backup's DDR index only.
			AppStatus appStatus = Proxy.getDataDomainInstance().reachDdrInstantRestoreLimit(sDdrIndex);	
			
			if(!appStatus.isSuccessful())
			{
				boolean showMsgBox = true;
				
				Event ev = appStatus.getEvent();
				if(null != ev)
				{
					EventDetailOptionDialog dlg = null;
					Component topParent = getTopLevelAncestor();
                	if(null != topParent && (topParent instanceof javax.swing.JFrame || topParent instanceof javax.swing.JDialog))
                	{
                		showMsgBox = false;
                	
	                    if (topParent instanceof javax.swing.JFrame)
	                    	dlg = new EventDetailOptionDialog( (javax.swing.JFrame)topParent,  ev );
	                    else
	                    	dlg = new EventDetailOptionDialog( (javax.swing.JDialog)topParent,  ev );
	                    dlg.show();
                	}
				}
				
				if(showMsgBox)
				{
					String[] msg = new String[2];
					msg[0] = "Reach the instant access limit on Data Domain system.";
					msg[1] = appStatus.toString();
					MCOptionPane.showMessageDialog(self, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE );
				}
			}		
			else
			{
				bRet = true;					
			}
		}
		catch( Exception e )
		{
			MCExceptionHandler.handleException(this, e);
		}	
		return bRet;
	}

    public void setTableColWidthsForData()
    {
        treeBrowse.setTableColWidthsForData();
    }

	public void setInstantRestore(boolean instantRestore) {
		this.instantRestore = instantRestore;
	}

	public boolean isInstantRestore() {
		return instantRestore;
	}
	
	/**
	 * True for a non-empty index other than "0"; for example "2" gives true and "0" false.
	 */
	private boolean isBackupToDdr(String sDdrIndex)
	{
		if(null != sDdrIndex && 0 < sDdrIndex.length() && !sDdrIndex.equals("0"))
			return true;
		else
			return false;
	}	
	
	private boolean isRootChecked()
	{
		return treeBrowse.isRootChecked();
	}
	
	/**
	 * Instant access is possible only when the feature is enabled on the DDR side, the backup is
	 * on a DDR, it is an image backup and whole-image browsing is active. Any exception is logged
	 * and counts as not possible.
	 */
	private boolean ableToDoAnInstanRestore(AppSnapup s)
	{
		try 
		{	
			// The remote check runs before the cheap local ones, so it is made even for a null
			// backup.
			AppStatus appStatus = Proxy.getDataDomainInstance().ddrInstantAccessEnabled();
			
			if(!appStatus.isSuccessful()) return false;			
			if(null == s) return false;
			if(!isBackupToDdr(s.getDdrIndex())) return false;
			if(!MCUtils.isVmwareImageBackup(s.getPluginNumber())) return false;
			if(!isBrowsingFileSystem()) return true;
			return false;
		} 
		catch(Exception e)
		{
			MCException.logException(e);
			return false;
		}
	}
	
	/**
	 * Switches both action delegators together so their enabled state never disagrees.
	 */
	private void enableInstanRestore(boolean enabled)
	{
		if(enabled){
			actionsDelegator.setActionsState(SnapupRestoreStateDelegator.instantRestoreState);
			restoreactionsDelegator.setActionsState(RestoreAdminStateDelegator.instantRestoreState);	
		}
		else{
			actionsDelegator.setActionsState(SnapupRestoreStateDelegator.noInstantRestoreState);
			restoreactionsDelegator.setActionsState(RestoreAdminStateDelegator.noInstantRestoreState);			
		}
	}
	
	// polls the server until a pending browse request completes
    private class BackupBrowserProgressTask extends BrowserProgressTask 
    {
        /**
         * Check-back time that sets the step size; it is replaced with each INPROGRESS answer.
         */
        private int duration;
        private String desc = "";
        private SnapupTreeNode browsingNode;
        
        /**
         * Disables the tree widgets for the whole poll; done() enables them again.
         */
        public BackupBrowserProgressTask( Component parentComponent,
                                    String taskName,
                                    String note,
                                    int duration,
                                    SnapupTreeNode browsingNode ) 
        {
        	super(parentComponent, taskName, note, duration, browsingNode, false);
        	
        	// Disabled widgets make clicks, keys and table double-clicks ignore the tree during
        	// the poll.
        	treeBrowse.setWidgetsEnabled(false);
        	this.duration = duration;
        	this.browsingNode = browsingNode;
        }

        
        /**
         * Advances a fake progress bar until it reaches 100, then asks the server again. Each step
         * adds a random 0 to max(100/duration, 1); for example, duration 10 gives steps of 0 to 10
         * after sleeps of up to a second. An INPROGRESS reply with a positive check-back restarts
         * the bar.
         */
        protected Vector doInBackground() 
        {
        	Vector v = null;
            
            Random random = new Random();

            int progress = 0;
            setProgress(0);
            while (progress < 100 && !getProgressMonitor().isCanceled()) 
            {
                //Sleep for up to one second.
                try 
                {
                    Thread.sleep(random.nextInt(1000));
                } 
                catch (InterruptedException ignore) {}
                //Make random progress.
                progress += random.nextInt(Math.max(100/duration, 1) + 1);
                
                if( progress >= 100 ) 
                {
                	attrMap.put("inprogress", "true");
                	getProgressMonitor().setNote("Sending browse request...");
                                // Sent with inprogress=true in attrMap through the panel's
                                // sendBrowseRequest, which returns null on remote errors.
                                v = parent.sendBrowseRequest(browsingNode);                               
                	if(v != null && !v.isEmpty()) 
                	{
                		BackupBrowseContent bbs = (BackupBrowseContent) v.get(0);
                		if ( bbs.getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.INPROGRESS ) 
                		{
                			// A zero or negative check-back sets progress to 100, which ends the
                			// loop with the INPROGRESS answer in v.
                			duration = ((BackupBrowseStatusContent)bbs).getCheckbackTime();                			
                			progress = duration > 0 ? 0 : 100;
                			desc = ((BackupBrowseStatusContent)bbs).getInProgressMessage();
            			}
                	}
                } 
                else if( progress > 5 )
                {
                	getProgressMonitor().setNote(desc);
                }
                setProgress(Math.min(progress, 100));
            }
            
            return v;
        }

        /**
         * Runs on the event thread. It always re-enables the widgets and closes the monitor, and
         * handles cancel, a complete listing, a pending status or an empty result.
         */
        protected void done() 
        {
        try 
        {    
        		treeBrowse.setWidgetsEnabled(true);
        		
            	attrMap.clear();
                // Cancel tells the server by browsing again with cancel=true; the cached listing
                // is cleared so browseArchiveContent does send that request.
                if (getProgressMonitor().isCanceled()) 
                {                        	
                	attrMap.put("cancel", "true");            	
                	browsingNode.setBackupListing(null);
                	browseArchiveContent(browsingNode);
                    return;
                } 
                else 
                {
                	try 
                    {
    					Vector v = get();
    					
    	            	if( v != null && !v.isEmpty() ) 
    	                {                                      	
    	            		// A complete answer is built, cached on the node and shown, as in
    	            		// GetArchiveContentWorker.done().
    	            		if ( ((BackupBrowseContent)v.get(0)).getBackupBrowseStatus() == BackupBrowseContent.BrowseStatus.COMPLETE ) 
    	                    {
    	                    	v = buildBrowseTree(v, browsingNode);
                                                //cache the backup listing
    	                    	browsingNode.setBackupListing(v);
                                                constructBrowseTable(v, browsingNode);
    	                    }
    	                    else 
    	                    {                                                                         
    	                    	handleBackupBrowseStatus((BackupBrowseStatusContent)v.get(0), browsingNode);
    	                    }	
    	                } 
    	            	else 
    	                {
    	            		// A null or empty result, including one from a failed request, is
    	            		// reported as empty.
    	            		MCOptionPane.showMessageDialog(getTopLevelAncestor(), "Backup browse result is empty.", BBS_Title, JOptionPane.ERROR_MESSAGE );
    	                }
                    }
                	catch( Exception ex ) 
                	{
                		MCException.logException(ex);
                	}
                }
            }
        finally { getProgressMonitor().close(); }
        }
    }
    
    /**
     * Turns a browse-input request into a options dialog. It returns false when options were
     * stored under "catalog" or no controls exist, and true when the user cancelled or parsing
     * failed.
     */
    private boolean displayBrowseDirectivesPopup(Element browseElement, Hashtable<String, Object> attrMap)
    {   
    	try
    	{
	    	String version = "";
	    	String build = "";
	    	// Controls are processed with plugin 0 and empty version and build.
	    	int pid = 0;
	    	
	    	
	    	
	    	Vector<FlagControlGroup> flagControlGroups = PluginCatalogStore.processAllControlGroups( browseElement, pid, version, build );
	    	
	    	// No controls means nothing to ask; the caller browses again without a catalog entry.
	    	if(flagControlGroups.size() <= 0)
	    		return false;
	    		
	    	BrowseFlagsDialog dlg = new BrowseFlagsDialog( (javax.swing.JFrame) getTopLevelAncestor(), pid, flagControlGroups );
	        dlg.setTitle("Restore Browse Options");	    	
	        dlg.setVisible( true );
	        
	        // Cancel returns true, so the caller does not resend the browse.
	        if(dlg.wasCanceled()) return true;
	        
	        Vector<SnapFlag> options = dlg.getOptions();
	        
	    	// The caller's attrMap carries the chosen options with the next browse request.
	    	attrMap.put("catalog" , options);        	
	    	return false;
    	}
    	catch(Exception e)
    	{
    		MCException.logException(e);
    		return true;
    	}
    }  
    
    /**
     * Returns "" for a root named "empty" in any case, which requests the backup's top level;
     * every other node gives its byte path.
     */
    private String isEmptyRoot(SnapupTreeNode node)
    {
    	return (node.isRoot() && node.getName().equalsIgnoreCase("empty")) 
    				? "" : node.getPathAsByteString();
    }

	/**
	 * Callback used by the polling task to resend a browse for a node, with the current attrMap,
	 * root label number, browse CID and afterDate. Remote and service errors are logged and give
	 * null.
	 */
	public Vector sendBrowseRequest(BrowseTreeNode browsingNode ) 
	{
		Vector<BackupBrowseContent> v = null;
		SnapupTreeNode node = (SnapupTreeNode)browsingNode;
		
		String target;
		if(isVcbImageBackup()) target = browsingNode.getPathAsString();
		else target = isEmptyRoot(node);
		
		try
		{
			// ALR browsing uses the variant that also sends the ALR browse type.
			if(buttonType == ClickedButtonType.buttonALR) {
				v = Proxy.getBackupRestoreManagerInstance().getArchiveContents(node.getCID(), archiveBrowseTreeRoot.getLabelNum(), 
								target, getSnapupPIDNumber(), browseCID, attrMap, Globals.getLoginPrincipal(), afterDate, BrowseTypeEnum.ALR_VM_BACKUP);
			} else {
				v = Proxy.getBackupRestoreManagerInstance().getArchiveContents(node.getCID(), archiveBrowseTreeRoot.getLabelNum(), 
								target, getSnapupPIDNumber(), browseCID, attrMap, Globals.getLoginPrincipal(), afterDate);
			}
		} 
		catch (RemoteException ex) 
		{
			// Failures return null, which the polling task reports as an empty result.
			Logger.getLogger(SelectRestorePanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch(ServiceException ex)
		{
			Logger.getLogger(SelectRestorePanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return v;
	}
	
	/**
	 * Polling-task entry point; the selection flag is not used.
	 */
	public Vector buildBrowseTree(Vector v, BrowseTreeNode browsingNode, boolean selection) 
	{		
		return buildBrowseTree(v, (SnapupTreeNode) browsingNode);
	}


	/**
	 * True when the console cap or the server truncated the current backup's listing.
	 */
	public boolean isTruncated() 
	{
		return bBackupTruncatedByConsoleOrMcs;
	}

	/**
	 * Clears the filters by sending one blank catalog flag and browsing the last browsed node
	 * again. Its cached listing is dropped first so the request does go out.
	 */
	private void doReset() 
	{
		treeBrowse.getResetButton().setEnabled(false);
		attrMap.clear();
                // A single blank flag, rather than an empty map, is what goes out in place of the
                // previous filter options.
                SnapFlag sf = new SnapFlag(0, "", "", "", "", "", 0);
                Vector<SnapFlag> flags = new Vector<SnapFlag>();
                flags.add(sf);
                attrMap.put("catalog",flags);
		// With no node browsed yet, the reset only disables the button and leaves the blank
		// catalog in attrMap.
		BrowseTreeNode browsingNode = treeBrowse.getLastBrowsedNode();
		if(browsingNode != null) 
		{
			treeBrowse.setTableTitle(browsingNode.getPathAsString());
			treeBrowse.setFilterLabel("");
			SnapupTreeNode node = (SnapupTreeNode)browsingNode;
			// Without clearing the cache, browseArchiveContent would show the old filtered listing
			// instead of fetching.
			node.setBackupListing(null);
			browseArchiveContent(node);			
			treeBrowse.repaintTreeAndTable();
		}     
	}	
}
