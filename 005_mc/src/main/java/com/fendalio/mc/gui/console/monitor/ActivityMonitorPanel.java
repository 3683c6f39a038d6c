/*
 * Shows backup and replication activity (WOStatus records fetched for the current domain) in a
 * grouped, sortable tree table, with a filter panel, action-state handling and per-row dialogs for
 * logs, stats and support bundles. Each refresh() call queues a TableLoader. A single LoadThread
 * keeps only the newest queued loader, runs it, and then waits for the next notify, so a burst of
 * refreshes collapses into one fetch. Each loader fetches and filters statuses in doInBackground;
 * in done() it swaps the rows into the table while keeping selection and scroll position, then
 * updates the status label and the running/pending counters the getters expose. Selection changes
 * feed the ActivityMonitorStateDelegator so the enabled actions match what is selected.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.BrowserGUI;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.SessionLogEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ActivityMonitorStateDelegator;
import com.fendalio.mc.gui.console.CheckBoxTableRenderer;
import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.DashboardHomeFrame;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.IndicatorCellRenderer;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOStatus;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.StringReader;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * A {@link MCTabPanel} that contains an {@link ActivityTreeTable}.
 *
 */
public class ActivityMonitorPanel extends MCTabPanel implements FilterConstants
{

    /**
     * Public so other console classes can reach the table directly; it is null until myInit builds
     * it and stays null for the component-only constructor.
     */
    public   ActivityTreeTable table = null;
    /**
     * One filter instance is shared by the table model (setFilterBean), the filter panel and the
     * filter dialog, so edits made in any of them are what the next TableLoader applies through
     * model.getFilter().
     */
    private FilterBean beanFilter = new FilterBean();
    
    /**
     * Range bounds for the IndicatorCellRenderer built in myInit; its color limits at 0, 60 and 80
     * lie inside this range.
     */
    private static final int MAX = 100;
    private static final int MIN = 0;
    
    /**
     * Checked by doRowSelected; while it is true, selection events do not sync the checkbox flags.
     */
    private boolean refreshing = false;
    
    private ActiveSessionTableModel model;
    
	/**
	 * Shared delegator whose state decides which activity actions are enabled; the selection
	 * listener and setActionsEnabledOnRowSelected update it.
	 */
	private ActivityMonitorStateDelegator actionsDelegator = ActivityMonitorStateDelegator.getInstance();
    
    /**
     * Set only by the node constructor, and only after myInit returns without throwing.
     */
    protected AvmgrTreeNode clientOnlyTreeNode = null;
	
	private static final String NO_ROW_SELECTED = "No row selected for operation.";
	
	/**
	 * Copied from the latest finished, non-cancelled TableLoader. They count every fetched status,
	 * not just the rows that pass the filter, and stay 0 until the first load completes.
	 */
	private int backupsRunning;
	private int backupsPending;
	private int replRunning;
	private int replPending;

	
	// Support for loading the table by a background thread :
	private volatile TableLoader activeLoadRequest;
	/**
	 * Pending loaders: refresh() appends, and LoadThread takes the last one and clears the rest.
	 * All access happens inside synchronized(loadThread), whose monitor also carries the
	 * notify/wait handshake.
	 */
	private final List<TableLoader> loadRequests = new Vector<TableLoader>();
	/**
	 * The single background thread that drives loading; myInit starts it, so panels built with the
	 * boolean constructor never start it.
	 */
	private final Thread loadThread = new LoadThread();
	
	/**
	 * Records the default sort (column 2, descending) set in myInit; header clicks change the
	 * column model directly and do not update this map.
	 */
	private Hashtable<TableColumn, Boolean> sorted = new Hashtable<TableColumn, Boolean>();
	 
	/**
	 * Expected to be the MCTabbedPane that holds this panel; lstListener casts it to check whether
	 * this panel is the selected tab.
	 */
	private JComponent parent;

    /**
     * The constructor
     */
    public ActivityMonitorPanel()
    {
        super();
        try
        {
					// Setup failures here go to MCExceptionHandler, while the node constructor
					// only logs them.
					myInit();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this, e);
        }
    }
    
    public ActivityMonitorPanel(AvmgrTreeNode node)
    {
        super();
        try
        {
			// Seeds the filter with the node's client name and the domain part of its fully
			// qualified domain before myInit, so the first load that myInit queues already shows
			// only this client; the FilterInfo ids are left empty.
			beanFilter.setClient((new FilterInfo("", node.getName())));
			String domain = PolicyIdentifier.extractDomainFromFqName(node.getDomain());
        	beanFilter.setDomain(new FilterInfo("", domain));
			myInit();
			// Assigned after myInit, so an exception in the filter setup or in myInit leaves this
			// null; the catch only logs.
			clientOnlyTreeNode = node;
        }
        catch (Exception e)
        {
        	MCException.logException(e);
        }
    }

    /**
     * Constructor that only builds the components, without loading any data.
     * @param dataOnly not used
     */
    public ActivityMonitorPanel(boolean dataOnly){
    	// Builds the layout only: no model, no table and no load thread, so methods that use the
    	// table cannot be called on such an instance.
    	initComponents();
    }

	/**
	 * Registered on the table's selection model in myInit. The delegator state changes only when
	 * this panel is the visible tab, so selection changes in a tab that is not showing leave it
	 * alone; the checkbox sync in doRowSelected runs in every case.
	 */
	private ListSelectionListener lstListener = new ListSelectionListener()
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			if(parent != null && ((MCTabbedPane)parent).getSelectedComponent()== ActivityMonitorPanel.this){
				doSetActionsEnabledOnRowSelected(e);
			}
			doRowSelected(e); 
		}
	};

	protected void doSetActionsEnabledOnRowSelected(
			ListSelectionEvent e) {
		
		// The event source is the table's list selection model, which is what is tested for
		// emptiness below.
		ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
		
		// only take action if we're not fooling around with the selection
		if (e.getValueIsAdjusting() )
		    return;

		// An empty selection maps to noBackupSelectedState; otherwise the state is derived from
		// the selected rows.
		if (selectionModel.isSelectionEmpty()) {
			actionsDelegator.setActionsState(ActivityMonitorStateDelegator.noBackupSelectedState);
		}
		else {
			setActionsEnabledOnRowSelected();
		}
	}
	
	/**
	 * Starts from backupSelectedState and then overrides it. With several rows it ends at
	 * multipleSelectedState if any row is incomplete, otherwise at
	 * multipleSelectedStateAllCompleted. With one row it picks the completed,
	 * replication-destination (action code 12) or not-completed state. If getSelected returns
	 * nothing, backupSelectedState remains.
	 */
	public void setActionsEnabledOnRowSelected() {

		actionsDelegator.setActionsState(ActivityMonitorStateDelegator.backupSelectedState);

		TableInfo selected[] = getSelected();

		if (selected.length > 1) {
			boolean bAnyRunning = false;
			// Example: with three rows where the second is still running, pass 0 sets the
			// all-completed state and pass 1 switches to multipleSelectedState and breaks, so the
			// incomplete state wins.
			for (int i = 0; i < selected.length; i++) {
				TableInfo ti = selected[i];
				if (!ti.wo.queryIsComplete()) {
					actionsDelegator.setActionsState(ActivityMonitorStateDelegator.multipleSelectedState);
					bAnyRunning = true;
					break;
				}

				if (!bAnyRunning)
					actionsDelegator.setActionsState(ActivityMonitorStateDelegator.multipleSelectedStateAllCompleted);
			}
		} else if (selected.length > 0) {

			TableInfo ti = selected[0];
			if (ti.wo.queryIsComplete()) {
				
				actionsDelegator.setActionsState(ActivityMonitorStateDelegator.completedSelectedState);
			} else {
				// Action code 12 is one of the codes the loader counts as replication; an
				// incomplete row with this code gets the replication-destination state.
				if (ti.wo.getActionCode() == 12) 
					actionsDelegator.setActionsState(ActivityMonitorStateDelegator.replicationDestinationSelectedState);
				else
					actionsDelegator.setActionsState(ActivityMonitorStateDelegator.notCompletedSelectedState);
			}
		}
	}

    
    /**
     * The order matters. Components come first, then the model and table, the column-model swap,
     * renderers and groups, and the filter panel wiring. The load thread start and first refresh
     * come last, because a loader's done() touches the table, filterPanel and labels.
     */
    private void myInit()
    {
    	initComponents();
		model = new ActiveSessionTableModel();
		model.setFilterBean(beanFilter);
		table = new ActivityTreeTable(model);
		table.getSelectionModel().addListSelectionListener(lstListener);
		
		// Keeps the table's original ETableColumnModel. Its columns are moved into the groupable
		// model below, and the same TableColumn objects are shared, so renderers and groups set
		// through cm later apply to the displayed columns.
		ETableColumnModel cm = (ETableColumnModel)table.getColumnModel();

		// Groupable column model
		GroupableTableColumnModel gcm = new GroupableTableColumnModel(); 
        table.setColumnModel(gcm);
        // Copies the columns in their model order, so the indexes used below still find the same
        // columns in gcm.
        Enumeration<TableColumn>  columns = cm.getColumns(); 
        while(columns.hasMoreElements()){
            TableColumn  tableColumn = columns.nextElement(); 
            gcm.addColumn(tableColumn);            
        }
        
        // A tree node is sortable
        ETableColumn etc = (ETableColumn)cm.getColumn(0);
        // Column 0 holds tree nodes. Sorting it compares their WOStatus descriptions with
        // String.compareTo, so the order is case-sensitive and each node's user object must be a
        // WOStatus with a non-null description.
        etc.setNestedComparator( new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
		        ActivityTreeTable.MyDefaultMutableTreeNode tn1 = (ActivityTreeTable.MyDefaultMutableTreeNode) o1;
		        ActivityTreeTable.MyDefaultMutableTreeNode tn2 = (ActivityTreeTable.MyDefaultMutableTreeNode) o2;
		        WOStatus wos1 = (WOStatus)tn1.getUserObject();
		        WOStatus wos2 = (WOStatus)tn2.getUserObject();
		        return wos1.getDescription().compareTo(wos2.getDescription());
		    }
	    });
        
        // The grouped header draws the Policy, Client and Session groups registered on gcm further
        // down.
        GroupableTableHeader header = new GroupableTableHeader(gcm); 
        table.setTableHeader(header); 
        
        // Here's where we configure the default sort column 
        TableColumn sortedColumn = cm.getColumn(2);
        // Default sort is column 2, descending, as the rank-1 key; it is also recorded in the
        // sorted map.
        Boolean ascending = new Boolean(false);
        gcm.setColumnSorted((ETableColumn)cm.getColumn(2), ascending, 1);
        sorted.put(sortedColumn, ascending);

		// A header click re-sorts by the clicked column; see doMouseClickedInHeader.
		header.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				doMouseClickedInHeader(e);
			}
		});

		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Double-click drill-down is skipped whenever Globals.isVCenterTenant() returns
				// true.
				if(!Globals.isVCenterTenant()){
					doMouseClickedInTable(e);
				}
			}
		});

		// One shared instance of each renderer. mr serves most columns, while column 0 gets the
		// status renderer, 7 the progress-bytes renderer and 8 the new-bytes renderer.
		MonitorTableRenderer mr = new MonitorTableRenderer();
		StatusRenderer sr = new StatusRenderer(table, java.lang.Object.class);
		NewBytesRenderer nbr = new NewBytesRenderer();
		ProgressBytesRenderer pbr = new ProgressBytesRenderer();
		CheckBoxTableRenderer cbr = new CheckBoxTableRenderer();
		// Any column whose class is Boolean is drawn with the checkbox renderer.
		table.setDefaultRenderer(Boolean.class, cbr);
		
		// Here is where the renderers are set
		/* set the status renderer for column 0 : */
		/* ====================================== */
		cm.getColumn(0).setCellRenderer(sr);
		
		cm.getColumn(18).setCellRenderer(mr);

		cm.getColumn(19).setCellRenderer(mr);

		cm.getColumn(21).setCellRenderer(mr);

		cm.getColumn(9).setCellRenderer(mr);

		cm.getColumn(11).setCellRenderer(mr);

		cm.getColumn(3).setCellRenderer(mr);

		cm.getColumn(12).setCellRenderer(mr);
		
		cm.getColumn(13).setCellRenderer(mr);
		
		cm.getColumn(14).setCellRenderer(mr);

		cm.getColumn(10).setCellRenderer(mr);

		cm.getColumn(5).setCellRenderer(mr);

		cm.getColumn(6).setCellRenderer(mr);

		cm.getColumn(20).setCellRenderer(mr);

		cm.getColumn(22).setCellRenderer(mr);

		cm.getColumn(2).setCellRenderer(mr);

		cm.getColumn(4).setCellRenderer(mr);

		/* set the progress bytes renderer for column 7 : */
		/* ============================================== */
		cm.getColumn(7).setCellRenderer(pbr);

		/* set the new bytes renderer for column 8 : */
		/* ========================================= */
		cm.getColumn(8).setCellRenderer(nbr);

		cm.getColumn(1).setCellRenderer(mr);

		cm.getColumn(23).setCellRenderer(mr);

		cm.getColumn(15).setCellRenderer(mr);
		
		cm.getColumn(16).setCellRenderer(mr);
		
		cm.getColumn(17).setCellRenderer(mr);
		 
		/* Set up the column groups */
		ColumnGroup g_name = new ColumnGroup("Policy");
		ColumnGroup g_lang = new ColumnGroup("Client");
		ColumnGroup g_other = new ColumnGroup("Session");

		// POLICY group
		g_name.add(cm.getColumn(15));
		g_name.add(cm.getColumn(16));
		g_name.add(cm.getColumn(17));
		
		g_name.add(cm.getColumn(18));
		g_name.add(cm.getColumn(19));
		g_name.add(cm.getColumn(20));
		g_name.add(cm.getColumn(21));
		g_name.add(cm.getColumn(22));
		g_name.add(cm.getColumn(23));

		// CLIENT group
		g_lang.add(cm.getColumn(9));
		g_lang.add(cm.getColumn(11));
		g_lang.add(cm.getColumn(12));
		g_lang.add(cm.getColumn(13));
		g_lang.add(cm.getColumn(14));
		g_lang.add(cm.getColumn(10));
		
		// SESSSION group
		g_other.add(cm.getColumn(5));
		g_other.add(cm.getColumn(6));
		
		g_other.add(cm.getColumn(2));
		g_other.add(cm.getColumn(3));
		g_other.add(cm.getColumn(4));
		g_other.add(cm.getColumn(7));
		g_other.add(cm.getColumn(0));
		g_other.add(cm.getColumn(8));
		g_other.add(cm.getColumn(1));

		gcm.addColumnGroup(g_name);
		gcm.addColumnGroup(g_lang);
		gcm.addColumnGroup(g_other);
		
		// progressbar codes...
		IndicatorCellRenderer renderer = new IndicatorCellRenderer(MIN, MAX);
		renderer.setStringPainted(true);
		renderer.setBackground(table.getBackground());
		// Setup limits and their colors
		Hashtable<Integer, Color> limitColors = new Hashtable<Integer, Color>();
		limitColors.put(new Integer(0), new Color(0, 138, 113));
		limitColors.put(new Integer(60), new Color(233, 253, 2));
		limitColors.put(new Integer(80), new Color(204, 4, 86));							
		renderer.setLimits(limitColors);

		// The table becomes the scroll pane's view, so table.getParent() is the JViewport that
		// done() casts when it saves and restores the scroll position.
		sp.setViewportView(table);
		
		// The filter panel gets the same bean that the model reads.
		filterPanel.setBeanFilter(beanFilter);
		
		// Override visibility of the date category
		filterPanel.setVisible(FilterPanel.Filter.DATE, false);
		
		// Fills the client, domain and container displays from the bean, which the node
		// constructor may already have set.
		filterPanel.doRefreshClient();
		filterPanel.doRefreshDomain();
		filterPanel.doRefreshContainer();
		
		// Reads the retention settings from the server once; later loads do not update this label.
		setActivityRetained();
		
		
		itemCntLbl.setToolTipText("<html><B>Waiting-Queue: </B><p>Indicates that the job is waiting due to a resource constraint.</p>"+
				"<B>Waiting-Client: </B><p>Indicates that the job is queued for the client but waiting for<br>"+
				"the client to collect it.</p></html>" );
        
		// The button is shown only when MCDebug.DEBUG is true. In that mode the listener added
		// here clears completed jobs on the server and queues a reload; errors are only logged.
		clearBtn.setVisible(MCDebug.DEBUG);
		if(MCDebug.DEBUG){
			clearBtn.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					try
					{
			            Proxy.getWOSchedulingInstance().clearCompletedJobs();
			            refresh();
					}
		            catch (Exception ex)
					{
		                MCException.logException(ex);
					}
				}				
			});
		}
		
		// Starts the thread before queuing the first refresh. A request queued earlier would still
		// run, because the thread checks the queue before its first wait.
		loadThread.start();
        refresh();
    }
    
    
    
    
    /**
     * Displays how long activity is displayed in the table
     */
    public final void setActivityRetained()
    {
    	// Example: 24 retention hours and a maximum of 500 give "Activity retained for 24 hours up
    	// to a maximum of 500 rows." A failing proxy call only logs and leaves the label as it
    	// was.
    	try
    	{
	    	long val = Proxy.getClientInstance().getCompletedJobRetentionHours();
	    	String value = Long.toString(val);
	    	int maximum = Proxy.getClientInstance().getMaxCompletedJobEntries();
	    	statLbl.setText("Activity retained for " + value + " hours up to a maximum of " + maximum + " rows.");
    	}
    	catch(Exception e)
    	{
    		MCException.logException(e);
    	}
    }

    
    /**
     * Returns without blocking: it queues a fresh TableLoader and wakes LoadThread. If several
     * calls arrive before the thread takes from the queue, only the last loader runs and the
     * others are dropped without executing.
     */
    @Override
    public void refresh(){
    	
		// Holding the loadThread monitor is required for notify(), and it keeps the add atomic
		// with respect to the thread's take-and-clear.
		synchronized (loadThread) 
		{			
			loadRequests.add(new TableLoader());
			loadThread.notify();
		}
    	
    }
    
    /**
     * While the active loader is still running, the loop polls every 500 ms without touching the
     * queue. Once idle, it takes the newest request under the lock, executes it and waits. A
     * request that arrives during a run stays queued and is picked up on the first pass after the
     * run ends.
     */
    private class LoadThread extends Thread
	{

		@Override
		public void run()
		{

			// Loop thru the loadRequests queue ...
			while (true) {

				boolean running = (activeLoadRequest != null && !activeLoadRequest
						.isDone());

				if (running) // If the activeLoadRequest is running, then sleep a bit and then check again ...
				{
					try {
						sleep(500);
					} catch (InterruptedException ex) {
						// An interrupt is logged and the loop goes on polling.
						logger.log(Level.WARNING, ex.getMessage(), ex);
					}
					continue;
				}
				// If the activeLoadRequest is not running, (if it is finished
				// or has not yet started) ...
				synchronized (loadThread) {
					if (!loadRequests.isEmpty()) {
						// Only the newest request runs: with three queued loaders the third
						// executes and the first two are discarded unstarted.
						activeLoadRequest = loadRequests.get(loadRequests
								.size() - 1);
						loadRequests.clear();
						if (activeLoadRequest != null) {
							activeLoadRequest.execute();
						}
					}

					try {
						// wait() releases the monitor so refresh() can add and notify; any wake-up
						// simply repeats the loop.
						wait();
					} catch (InterruptedException ex) {
						logger.log(Level.WARNING, ex.getMessage(), ex);
					}
				}
			}

		}
	}
    

    /**
     * A one-shot worker: doInBackground fetches and filters, and done() applies the result to the
     * panel. Its counters and lists are filled only in doInBackground and read only in done().
     */
    class TableLoader extends SwingWorker<Integer, TableInfo>
	{
		List<TableInfo> list = new Vector<TableInfo>();
		Vector<WOStatus> vFiltered = new Vector<WOStatus>();
		ActiveSessionTableModel.Filter filter;
		
		int bRunning;
		int bPending;
		int rRunning;
		int rPending;
		
		long baseTime;

		@Override
		public Integer doInBackground()
		{
			// Marks the start of the fetch; the completion log reports the time elapsed since
			// here.
			baseTime = System.currentTimeMillis();
			// Takes a snapshot of the filter at fetch time, so filter edits made afterwards apply
			// to the next loader.
			filter = model.getFilter();		
			Vector<WOStatus> v = new Vector<WOStatus>();

			try
			{
	            // Stores the server's current time on the model before any rows are built.
	            model.setServerTime (Proxy.getClientInstance().currentMCSTimeMillis());
		    	     v = Proxy.getBackupRestoreManagerInstance().getWOStatus(MCGlobals.getDomainName());
              for(WOStatus wo : v)
              {
            	  // Cancellation stops the scan and returns 0; done() then skips every update.
            	  if (isCancelled()) return 0;
            	  
            	  // count running and waiting backups (1, 2) and replications (12, 13)
            	  switch(wo.getActionCode())
                  {
                  	case 1:
                  	case 2:
               		  switch(wo.getState())
               		  {
                  		case RUNNING:
                  			bRunning++;
                  			break;
                  		case WAITING:
                  			bPending++;
                  			break;
                  		default:
                  			break;
               		  }
                  		break;
                  	// The replication cases fall through to default after their inner switch, and
                  	// default only breaks.
                  	case 12:
                  	case 13:
               		  switch (wo.getState())
               		{
	             			case RUNNING:
	             				rRunning++;
	             				break;
	             			case WAITING:
	             				rPending++;
	             				break;
	             			default:
	             				break;
	             		}
                      default:
                      	break;
                  }
                  
           		// A row that passes the model's filter goes into both lists: list holds the
           		// TableInfo counted in the log, and vFiltered holds the WOStatus objects inserted
           		// into the table.
           		if(model.inFilteredSet(filter,wo)) {
                	  list.add(model.getTableInfo(wo));
                	  vFiltered.add(wo);
           		}
              }		        	
	        }

                 catch(Exception ex)
	        {
	        	// A failure partway through the scan keeps whatever was gathered so far, and
	        	// done() still displays that partial set.
	        	logger.log(Level.SEVERE, ex.getMessage(), ex);
	        }
			return vFiltered.size();
		}
	 
		@Override
		protected void done()
		{
			super.done();
			long refreshTime = System.currentTimeMillis();
			// Results are applied only for a loader that was not cancelled.
			if(!isCancelled()){
				
				backupsPending = bPending;
				backupsRunning = bRunning;
				replPending = rPending;
				replRunning = rRunning;
				
				// Captures the selection and the activity at the top of the viewport before the
				// rows are replaced, so both can be found again among the new rows.
				TableInfo[] selected = getSelected();
				JViewport vp = (JViewport)table.getParent();
				int topViewPos = vp.getViewPosition().y;
				int topRow = table.rowAtPoint(vp.getViewPosition());
				TableInfo topViewInfo = null;
				if(topRow >-1){
					topViewInfo = table.getActivityAsTableInfo(topRow);
				}
				
				// turn off events from selection model so we don't get N events when the table is updated
				table.getSelectionModel().setValueIsAdjusting(true);
				table.clearSelection();
				
				// Replaces the table contents with this load's filtered statuses.
				table.insertActivities(vFiltered); 
				filterPanel.doRefresh();

                // first, update the status "counts"
            	table.updateStatusCounts();
				
            	// now, update the status bar
				table.repaint();
		        // Example: 10 rows, 2 backlogged, 5 queued, 3 active and 2 finished give "10 items
		        // (2 waiting-queued, 3 waiting-client, 3 active, 2 finished)"; waiting-client is
		        // queued minus backlogged.
		        StringBuilder buf = new StringBuilder();
		        buf.append(table.getRowCount())
		        .append(table.getRowCount() == 1?" item":" items");
		        buf.append(" (").append(model.getBackloggedStateCnt()).append(" waiting-queued, ");
		        // The queued, active and completed counts are read statically from
		        // ActiveSessionTableModel; the backlogged count comes from this model instance.
		        buf.append(ActiveSessionTableModel.getQueuedStateCnt() - model.getBackloggedStateCnt()).append(" waiting-client, "); 
		        buf.append(ActiveSessionTableModel.getActiveStateCnt()).append(" active, ");
		        buf.append(ActiveSessionTableModel.getCompletedStateCnt()).append(" finished)");
		        itemCntLbl.setText(buf.toString());
		        
		        // Update the dashboard activities panel
		        DashboardHomeFrame.getInstance().refreshActivitiesPanel();
		        
				// restore the most recent selection
		        if(selected.length > 0)
		        {
		        	// If all were selected, then re-select ALL
		        	if(selected.length == table.getRowCount())
		        	{
		        		// If the old selection size equals the new row count, every row is
		        		// selected, even when the set of activities has changed; otherwise the
		        		// saved activities are reselected. Example: 4 rows selected before and 4
		        		// rows now selects rows 0 to 3.
		        		table.addRowSelectionInterval(0,table.getRowCount()-1);
		        	}
		        	else // only select the ones that were selected previously
		        	{
		        		table.selectActivities(selected);
		        	}
		        }
		        
				// restore the top view
				// (scroll back to the row that was at the top before the new data was displayed)
				if(topViewPos != ((JViewport)table.getParent()).getViewPosition().y && topViewInfo != null){
					
					// Scrolls back only when the viewport moved and the former top activity was
					// captured. The activity's new index is looked up, and if it is still within
					// the table, its first cell is scrolled into view.
					int row = table.indexOf(topViewInfo);
					if(row>-1 && row < table.getRowCount())
					{
						table.scrollRectToVisible(table.getCellRect((row), 0, true));
					}
				}
				
				// Ending the adjustment lets the listeners react once to the restored selection.
				table.getSelectionModel().setValueIsAdjusting(false);
				
				// Logs two durations: the total since the fetch began and the time spent in
				// done().
				logger.log(Level.INFO, new StringBuilder().append("Fetched and displayed ").append(list.size()).append(" activities ")
						.append("(").append(System.currentTimeMillis() - baseTime).append(" ms) ")
						.append("(").append(System.currentTimeMillis() - refreshTime).append(" ms)").toString() );
			}
		}
	}

    /**
	 * Returns the selected activities.
	 */
	public TableInfo[] getSelected()
	{

            // Delegates to the table; callers read .length on the result directly.
            return table.getSelectedInfos();
	}

    /**
     * Shows the dialog with the caller's privilege, which decides whether it is set up for a
     * restore-only operator.
     */
    public void openFilterDialog(AvmgrPrivilege priv)
    {
        FilterDialog dlg = _openFilterDialog(priv);
        dlg.pack();
        dlg.setVisible(true);
    }
    
    public void openFilterDialog()
    {
        // Opens with ROOT privilege; the Change Filter button comes here.
        FilterDialog dlg = _openFilterDialog(AvmgrPrivilege.ROOT);
        dlg.pack();
        dlg.setVisible(true);
    }
    
    private FilterDialog _openFilterDialog(AvmgrPrivilege priv)
    {
        // The dialog receives the shared beanFilter, and its OK listener only queues a reload,
        // which reads the filter through the model.
        FilterDialog fd = new FilterDialog((JFrame)getTopLevelAncestor(), "Filter Activity", "Filter_Snapup_Activity",beanFilter);
        fd.setForRestoreOnlyOperator(priv);
        fd.addOkActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doFilterAction();
                }
                
            }
                               );
        return fd;
    }
    
    private void doFilterAction()
    {       
        refresh();
    }

	/**
	 * Cancel selected jobs that are not finished.
	 * If there are no jobs to this affect, the handler states
	 * "No running jobs to cancel.". If there are jobs to
	 * cancel, the user is asked to confirm, and then the
	 * selected activities are cancelled
	 *
	 */
	public void doAbort()
	{
		// Example: with 5 rows selected and 2 finished, the prompt asks about "3 jobs?". If all 5
		// were finished, only the no-running-jobs message appears.
		if (table.getSelectedRowCount()>0)
		{
			TableInfo[] infos = table.getSelectedInfos();
			int cntFinished = table.hasFinishedState(infos);

			if (cntFinished == infos.length)
				MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No running jobs to cancel.");
			else
			{
			
			int cntToAbort = infos.length - cntFinished;
	
			StringBuffer buf = new StringBuffer("Are you sure you want to cancel the selected waiting or active ");
			if(cntToAbort == 1)
				buf.append("job?");
			else buf.append((cntToAbort)).append(" jobs?");
				int answer = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), buf.toString(), "Cancel Activity?", JOptionPane.YES_NO_OPTION);
				switch(answer)
				{
					case JOptionPane.YES_OPTION:
						// On YES the whole selected array goes to the table, finished rows
						// included; any other answer does nothing.
						table.abort(infos);
					default :
				}
			}
		}
		else
		{
			MCOptionPane.showMessageDialog(getTopLevelAncestor(), NO_ROW_SELECTED);
		}
		// The selection is cleared afterwards in every case, including when nothing was selected
		// or the user declined.
		doUnselectAll();
	}
	
   /**
	* Selects all activities.
	*/
	public void doSelectAll()
	{
	    // cnt is the num rows in the table
	    table.selectAll();
	    // Selects through the table's own selectAll and then sets the row interval over all rows
	    // explicitly. This is skipped for an empty table, where the interval 0..-1 would be out of
	    // range.
	    int cnt = table.getRowCount();
	    if(cnt > 0)
	        table.setRowSelectionInterval(0,cnt-1);
	}

   /**
	* Unselects all activities.
	*/
	public void doUnselectAll()
	{
		// Runs the table's own unSelectAll reset, then clears the JTable selection as well.
		table.unSelectAll();
		table.clearSelection();
	}

     /**
      * Sorting always uses a single key. All other sorted columns are cleared, and the clicked
      * column flips direction if it was already sorted or starts ascending if not. Example:
      * clicking the default column 2 (descending) sorts it ascending.
      */
     private void doMouseClickedInHeader(MouseEvent e)
	 {
		   Point pt = e.getPoint();

		   int i = table.columnAtPoint(pt);

		    ETableColumnModel cm = (ETableColumnModel)table.getColumnModel();
		    ETableColumn column = (ETableColumn)cm.getColumn(i);

			boolean asc =  column.isSorted()?(!column.isAscending()): true;

		    cm.clearSortedColumns();
		    cm.setColumnSorted(column,asc,1);

			// Tells the table that rows 0 to rowCount changed, so the new order is shown.
			table.tableChanged(new TableModelEvent(table.getModel(),0,table.getRowCount()));
		    sp.repaint();
	 }

	   public void setBeanGroup(String GID, String groupFqn)
	   {
		   // Only the last segment of the fully qualified group name is kept as the display name;
		   // GID stays the id.
		   String name = PolicyIdentifier.extractNameFromFqName(groupFqn);
		   FilterInfo fi = new FilterInfo(GID, name);
		   beanFilter.setGroup(fi);
	   }
	   
	   public void setBeanContainer(String wid, String name)
	   {
		   // A null name leaves the container filter untouched. Otherwise the filter narrows to
		   // this container and the all-containers flag is cleared.
		   if(name != null)
		   {
			   FilterInfo parent = new FilterInfo(wid, name);
			   beanFilter.setContainer(parent);
			   beanFilter.setAllContainers(false);
		   }
	   }
	   
	/** set the filter for access credentials */
	public void setFilterForRestoreOnlyOperator(AvmgrPrivilege priv)
	{
		// RESTORE_ADMIN is limited to the Restore type and any other privilege gets All Types;
		// priv must not be null, since equals is called on it.
		if(priv.equals(AvmgrPrivilege.RESTORE_ADMIN))
			beanFilter.setType("Restore");
		else 
			beanFilter.setType("All Types");
		filterPanel.doRefreshType();
	}
		
	public void doViewWorkOrder()
    {
    	// Uses the first selected row; -1 when nothing is selected leads to the no-row message.
    	doViewWorkOrder(table.getSelectedRow());
    }
    
    private void doViewWorkOrder(int row)
	{ 
		try
        {
			if(row >= 0)
			{
				 TableInfo ti = table.getActivityAsTableInfo(row);
				
                 // Fetches the waiting work-order XML using the client, plugin and work-order ids
                 // of the row's status.
                 String xml = Proxy.getBackupRestoreManagerInstance().getWaitingWorkOrder(ti.wo.getCID(), ti.wo.getPID() , ti.wo.getWID());
                 // we don't want to pass the session-ticket to anyone
                 int idx = xml.indexOf("<session-ticket"); 
                 // Drops everything from one character before the session-ticket element onward,
                 // so the ticket text never reaches the parser.
                 xml = xml.substring(0, idx - 1);  // reset the xml to strip the info from the - beginning << session-ticket

				// Under JAXP, setFeature throws ParserConfigurationException if the parser lacks a
				// requested feature; that exception, like any parse error, lands in the catch and
				// is logged.
				DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
				dfactory.setNamespaceAware(false);
				dfactory.setValidating(false);
				// do not resolve external entities or DTDs
				dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dfactory.setExpandEntityReferences(false);
				InputSource is = new InputSource(new StringReader(xml));
				Document doc = dfactory.newDocumentBuilder().parse(is);
				doc.getDocumentElement();
				
			}
			else
			{
				MCOptionPane.showMessageDialog(getTopLevelAncestor(), NO_ROW_SELECTED);
			}
        }
        catch(Exception e)
		{
            MCException.logException(e);
        }
	}
    
	 private void doMouseClickedInTable(MouseEvent e)
	 {
		// Only double-clicks open the log; holding Ctrl passes ctrlRaw as true to the drill-down
		// dialog.
		if(e.getClickCount() == 2){
			Point pt = e.getPoint();
		
			int rowIndex = table.rowAtPoint(pt);
			if (rowIndex != -1)
			{
				boolean ctrlRaw = e.isControlDown();
				doViewRowLog(rowIndex, ctrlRaw);
			}
		}
	 }

	/** 
	 * Opens a box with the selected activity's log 
	 */
	public void doViewLog(int popupRow)
	{
		// The selected row wins over the popup row. Example: with row 3 selected and popup row 7,
		// row 3 opens; with no selection (-1), row 7 opens.
		int selectedRow = table.getSelectedRow();

		if (selectedRow >= 0)
			doViewRowLog(selectedRow, false);
		else 
			doViewRowLog(popupRow, false);
	}
	
	/** 
	 * Opens a box with the selected activity's stats 
	 */
	public void doViewStats(int popupRow)
	{
		// Same precedence as doViewLog: the selected row first, then the popup row.
		int selectedRow = table.getSelectedRow();

		if (selectedRow >= 0)
			doViewRowStats(selectedRow);
		else 
			doViewRowStats(popupRow);
	}
		
	/**
	 * Opens the log dialog for the activity in the given row
	 */
    private void doViewRowLog(int row, boolean ctrlRaw)
	{ 
		// A negative row shows the no-row message; errors while building the dialog are only
		// logged.
		if(row >= 0)
		{
		    TableInfo ti = table.getActivityAsTableInfo(row);
		    try
		    {
	            DrillDownDialog dlg = new DrillDownDialog((JFrame)getTopLevelAncestor(), ti.wo, ctrlRaw);
	            if (null != dlg)
	            	dlg.setVisible(true);
	        }
	        catch(Exception ex)
	        {
	            MCException.logException(ex);
	        }
		}
		else
		{
			MCOptionPane.showMessageDialog(getTopLevelAncestor(), NO_ROW_SELECTED);
		}

	}

	/**
	 * Opens the stats dialog for the activity in the given row
	 */
    private void doViewRowStats(int row)
	{ 
    	try
    	{
	        if(row >= 0)
			{
			    TableInfo ti = table.getActivityAsTableInfo(row);
			    String cid = ti.wo.getCID();
			    String wid = ti.wo.getWID();
			    // The plugin number is passed as text in the pid argument.
			    String pid = Integer.toString(ti.wo.getPluginNumber());
			    // Stays -1 when getLabelnum is null or not a parseable integer, since the
			    // NumberFormatException is swallowed.
			    int labelNum = -1;
			    try {
				    labelNum = Integer.parseInt( ti.wo.getLabelnum() );
			    } catch (Exception ee) { }
			    String sid = ti.wo.getSID();
			    int actionCode = ti.wo.getActionCode();
			    boolean isServerDdr = false;
			    // isServerDdr is true only for ServerEnum.DDR; isDdrIndex is always false on this
			    // path.
			    if (ServerEnum.DDR == ti.wo.getServer()) {
			    	isServerDdr = true;
			    }
			    boolean isDdrIndex = false;
			    String ddrId = ti.wo.getDdrId();
		            BackupStatsDialog dlg = new BackupStatsDialog((JFrame)getTopLevelAncestor(),
										  cid, pid, wid, labelNum,sid, actionCode,ti.wo.getTargetCid() ,isServerDdr, isDdrIndex, ddrId, ti.wo.getDomain());
			    if(null!= dlg)
				    dlg.show();
	
			}
			else
			{
				MCOptionPane.showMessageDialog(getTopLevelAncestor(), NO_ROW_SELECTED);
			}
    	}
    	catch(Exception e)
    	{
    		MCException.logException(e);
    	}
       
	}

	private void doRowSelected(ListSelectionEvent e)
	{
    	// Once the selection settles and no refresh is flagged, each row's checked flag mirrors
    	// its selection. Example: with rows 1 and 3 selected in a 4-row table, rows 1 and 3 are
    	// checked and rows 0 and 2 unchecked.
    	if (!e.getValueIsAdjusting() && !refreshing)
        {
            int cnt = table.getRowCount();
            for(int i = 0; i < cnt; i++)			
			{
              table.setChecked(i,table.isRowSelected(i));
			};
        }
	}

	public FilterBean getFilterBean()
	{
        return beanFilter;
	}
	
    public void resetFilter() {
        // Builds a dialog without showing it, resets it, applies it as if OK were pressed, and
        // closes it.
        FilterDialog dlg = _openFilterDialog(AvmgrPrivilege.ROOT);
        dlg.doReset();
        dlg.doOk();
        dlg.close();
    }

    /**
     * These values come from the last completed, non-cancelled load; see the counter fields.
     */
    public int getBackupsRunning()
    {
    	return backupsRunning;
    }

	public int getBackupsPending()
	{
		return backupsPending;
	}

	public int getReplRunning()
	{
		return replRunning;
	}

	public int getReplPending()
	{
		return replPending;
	}
	
	public TableModel getTableModel(){
		return table.getModel();
	}


	/**
	 * The component passed here is cast to MCTabbedPane by the selection listener, so it must be
	 * one.
	 */
	public void setParent(JComponent parent) {
		
		this.parent = parent;
		
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// With gridx 0, rows stack top to bottom in add order: filter panel, button row, scroll
		// pane and status row. Only the scroll pane has weighty, so it takes all spare height.
		filterPanel = new ActivityReportFilterPanel();
		buttonPanel = new JPanel();
		summaryLbl = new JLabel();
		clearBtn = new JButton();
		filterBtn = new JButton();
		sp = new JScrollPane();
		jPanel1 = new JPanel();
		itemCntLbl = new JLabel();
		statLbl = new JLabel();

		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(filterPanel, gridBagConstraints);

		// Button row: the summary label sits west and takes the spare width, followed by the clear
		// and filter buttons.
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		buttonPanel.add(summaryLbl, gridBagConstraints);

		// This listener forwards to clearBtnActionPerformed; the clearing itself comes from the
		// listener myInit adds when MCDebug.DEBUG is true.
		clearBtn.setText("Clear Completed Jobs");
		clearBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				clearBtnActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		buttonPanel.add(clearBtn, gridBagConstraints);

		filterBtn.setText("Change Filter...");
		filterBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				filterBtnActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		buttonPanel.add(filterBtn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(buttonPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(sp, gridBagConstraints);

		// Status row: the item count sits west and the retention text east, taking the spare
		// width.
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel1.add(itemCntLbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(statLbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 5, 5, 5);
		add(jPanel1, gridBagConstraints);
	}

	private void filterBtnActionPerformed(ActionEvent evt)
	{
		openFilterDialog();
	}

	private void clearBtnActionPerformed(ActionEvent evt)
	{
	}


	/**
	 * Uses the selected row if there is one, otherwise the popup row. It returns without a dialog
	 * when the registry has no descriptor for the client and the job is a replication (12 or 13),
	 * after telling the user.
	 */
	public void doDownloadSupportBundle(int popupRow) {
		
		int selectedRow = table.getSelectedRow();
		int useThisRow = -1;
		if (selectedRow >= 0)
			useThisRow = selectedRow;
		else 
			useThisRow = popupRow;
		
		try
        {
		    if(useThisRow >= 0)
		    {
		    	TableInfo ti = table.getActivityAsTableInfo(useThisRow);
		    
                JFileChooser saveFileChooser = new JFileChooser();
                
                String WID = ti.wo.getWID();
                String CID = ti.wo.getCID();
		        ClientRegistryServiceRemoteAPI crService = Proxy
				.getClientInstance();

                ClientDescriptor desc = crService.getClientDescriptor(CID);
                if (isReplicatingFromRemoteSrc(desc, ti.wo.getActionCode()))
                	return;
                
                saveFileChooser.setDialogTitle("Download Support Bundle");
                
                // The default file name is derived from the row's status by
                // BrowserGUI.formLogFileName.
                saveFileChooser.setSelectedFile(new File(BrowserGUI.formLogFileName(ti.wo)));
                int returnVal = saveFileChooser.showSaveDialog(ActivityMonitorPanel.this);
                
                if (returnVal == JFileChooser.APPROVE_OPTION)
                {                	
                	// Only the bare file name is passed on; the directory goes separately as a
                	// canonical path, which resolves relative parts and symbolic links.
                	String saveFileName = saveFileChooser.getSelectedFile().getName();
                	String targetCid = ti.wo.getTargetCid();
                	String targetPid = ti.wo.getPID();
                	File parentDirectory = saveFileChooser.getCurrentDirectory();
                	String parentPathName = parentDirectory.getCanonicalPath();                                      
                    // When the descriptor is missing for a non-replication job, the download is
                    // skipped without a message.
                    if(null != desc)
                    {
                    	// These session-log attributes request the support-bundle variant of the
                    	// download.
                    	Hashtable <SessionLogEnum,Boolean> userAttrs =  new Hashtable<SessionLogEnum,Boolean>();
                    	userAttrs.put(SessionLogEnum.DOWNLOAD_SUPPORT_BUNDLE, true); 
						new DownloadProgressBar((JFrame)getTopLevelAncestor(), desc, WID, saveFileName, parentPathName,targetCid,targetPid, userAttrs );
                    }                    
		         }
		    }		    
		    else
			{
				MCOptionPane.showMessageDialog(getTopLevelAncestor(), NO_ROW_SELECTED);
			}
        }
        catch(Exception e)
		{
            MCExceptionHandler.handleException(this, e);
        }
	}
	
	/**
	 * Returns true and shows the message only when there is no descriptor and the job type is 12
	 * or 13; every other case returns false silently.
	 */
	private boolean isReplicatingFromRemoteSrc(ClientDescriptor desc, int jobType){
		
		boolean isRemoteSrc = false;
		
		if (desc == null && (12 == jobType || 13 == jobType) ){
			isRemoteSrc = true;
			// we are trying to get session log on replication job running on a remote server
			MCOptionPane.showMessageDialog(getTopLevelAncestor(), 
					"The session log is unavailable for a replication job on a remote server.",
					MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		
		return isRemoteSrc;
	}
	
	/**
	 * Uses the same row precedence as the download. No file dialog is shown, and the chooser is
	 * only asked for its current directory. Without a descriptor, the replication message appears
	 * for types 12 and 13 and nothing happens otherwise.
	 */
	public void doUploadSupportBundle(int popupRow) {
		
		int selectedRow = table.getSelectedRow();
		int useThisRow = -1;
		if (selectedRow >= 0)
			useThisRow = selectedRow;
		else 
			useThisRow = popupRow;
		
		try
        {		
		    if(useThisRow >= 0)
		    {
		    	TableInfo ti = table.getActivityAsTableInfo(useThisRow);
		    
                JFileChooser saveFileChooser = new JFileChooser();
                
                String WID = ti.wo.getWID();
                String CID = ti.wo.getCID();
		        ClientRegistryServiceRemoteAPI crService = Proxy.getClientInstance();
		        
                ClientDescriptor desc = crService.getClientDescriptor(CID);
                
                String targetCid = ti.wo.getTargetCid();
            	String targetPid = ti.wo.getPID();
            	File parentDirectory = saveFileChooser.getCurrentDirectory();
            	parentDirectory.getCanonicalPath();
                
		        if(null != desc)
                    new UploadProgressBar((JFrame)getTopLevelAncestor(), desc, WID,targetCid, targetPid);
		        else
		        	isReplicatingFromRemoteSrc(desc, ti.wo.getActionCode());
		    }
		    else
			{
				MCOptionPane.showMessageDialog(getTopLevelAncestor(), NO_ROW_SELECTED);
			}
        }
        catch(Exception e)
		{
            MCExceptionHandler.handleException(this, e);
        }
	}
	
	/**
	 * Delegates column sizing to the table, passing this panel.
	 */
	public void setTableColWidthsForData() 
	{
		table.setTableColWidthsForData(this);
	}

	/**
	 * These components are created in initComponents; they are null for any code that runs before
	 * it.
	 */
	private JPanel buttonPanel;
	private JButton clearBtn;
	private JButton filterBtn;
	private ActivityReportFilterPanel filterPanel;
	private JLabel itemCntLbl;
	private JPanel jPanel1;
	private JScrollPane sp;
	private JLabel statLbl;
	private JLabel summaryLbl;


}
