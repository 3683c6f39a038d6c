package com.fendalio.mc.gui.console.policy;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.CopyFromDomainDialog;
import com.fendalio.mc.gui.console.CopyNameBean;
import com.fendalio.mc.gui.console.CopyNameDialog;
import com.fendalio.mc.gui.console.DashboardHomeFrame;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.StatusBar;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceConstants;
import com.fendalio.mc.sch.ScheduleServiceRemoteAPI;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ManageAllSchedulesDialog
    extends MCDialog
    implements GroupStoreConstants, ScheduleServiceConstants {

    private SchedulePropertyTable tblSchProperties;
    private BlackOutPanel blackOutPanel;

    private JButton btnNew = new JButton("New");
    private JButton btnEdit = new JButton("Edit");
    private JButton btnCopy = new JButton("Copy");
    private JButton btnDelete = new JButton("Delete");
    /**
     * Static, so one instance of this button is shared by every open dialog; close() strips its
     * listeners, and each constructor attaches a fresh one.
     */
    private static JButton btnToggleSch = new JButton("Resume All");

    /**
     * Always null here, so the buttons get a null preferred size and fall back to their
     * layout-computed size.
     */
    private static Dimension buttonDimension = null;

    private AvmgrTreePanel pnlTree;

    private boolean forNew = false;

    private Logger logger = Logger.getLogger(this.getClass().getName());
    private DebugFireSchPlugin btnRunNow= new DebugFireSchPlugin();

    private MaintenanceWindowsInfo mwiOrig = null;
    private JTabbedPane tabbedPane = new JTabbedPane();


    //--------------------------------------------------------------------------
    //              ManageAllSchedulesDialog
    //--------------------------------------------------------------------------
    public ManageAllSchedulesDialog( Window parent )
    {

        super( parent, "Manage All Schedules", true,
               "Manage_Schedules");
        try {
            // On failure mwiOrig stays null and is still handed to the maintenance window panel
            // and returned by getMaintenanceWindowsInfo.
            mwiOrig = Proxy.getDpnInstance().getMaintenanceWindowsInfo();
        }catch (Exception e) {
            MCException.logException(e);
        }

        // The maintenance window tab exists only with this privilege; without it blackOutPanel
        // stays null and OK skips the maintenance update.
        if (MCPrivileges.can(62)) {
            blackOutPanel = new BlackOutPanel(mwiOrig, this);
        }


        setSize( 570, 400 );
        btnApply.setVisible( false );

        MCSplitPane splitter= new MCSplitPane();
        splitter.setPreferredSize( new Dimension( 570, 350 ));
        splitter.setDividerLocation( 150 );
        setResizable( true );


        // Set up the action listeners and borders
        addOkActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // The dialog closes only when the maintenance window update succeeded or had
                // nothing to do; otherwise it stays open for further editing.
                if (doUpdateBlackOutTime())
                    close();
            }
        } );

        btnCancel.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                close();
            }
        } );

        btnNew.setBorder( MCResource.getButtonBorder() );
        btnNew.setPreferredSize( buttonDimension );
        btnNew.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doNewScheduleDialog();
            }
        } );

        btnEdit.setEnabled( false );
        btnEdit.setBorder( MCResource.getButtonBorder() );
        btnEdit.setPreferredSize( buttonDimension );
        btnEdit.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doEditScheduleDialog();
            }
        } );

        btnCopy.setEnabled( false );
        btnCopy.setBorder( MCResource.getButtonBorder() );
        btnCopy.setPreferredSize( buttonDimension );
        btnCopy.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doCopy();
            }
        } );

        btnDelete.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doDelete();
            }
        } );

        btnToggleSch.setBorder( MCResource.getButtonBorder() );
        btnToggleSch.setPreferredSize( buttonDimension );
        doUpdateSchedulesEnabledButton();
        btnToggleSch.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doToggleSchedulesEnabled();
            }
        } );

        btnDelete.setEnabled( false );
        btnDelete.setBorder( MCResource.getButtonBorder() );
        btnDelete.setPreferredSize( buttonDimension );

        // Create the contents pane and add the button pane at top and the
        //  scroll pane o' tree show in center.  Then add it all to the dialog
        //  contents pane
        JPanel pnlTop = new JPanel( new FlowLayout( FlowLayout.LEFT ));
        pnlTop.add( btnNew );
        pnlTop.add( btnEdit );
        pnlTop.add( btnCopy );
        pnlTop.add( btnDelete );


        JPanel pnlOps = new JPanel (new BorderLayout());
        JPanel pnlRight = new JPanel(new FlowLayout( FlowLayout.LEFT ));
        pnlRight.add(btnToggleSch);
        pnlRight.add(btnRunNow);

        pnlOps.add(pnlTop,BorderLayout.WEST);
        pnlOps.add(pnlRight, BorderLayout.EAST);

        JPanel tmp = new JPanel (new BorderLayout());
        tmp.add(pnlOps, BorderLayout.NORTH);

        // Configure the tree panel before setting the tree model
        pnlTree= new AvmgrTreePanel( false );
        pnlTree.setTreeRootVisible( true );
        pnlTree.setRetiredRootVisible( false );
        pnlTree.setReplicateRootVisible( false );
        pnlTree.setDeletedRootVisible( false );
        pnlTree.setMachinesVisible( false );
        // The tree panel options are set above before the schedule model is installed, so the
        // model is built with retired, replicate, deleted and machine nodes hidden.
        pnlTree.tree.setModel(
                new ScheduleAvmgrTreeModel( pnlTree.getRoot() ));


        // Add a tree selection listener so we can update the property table
        //  and the run-now button.
        TreeSelectionModel tsm= pnlTree.tree.getSelectionModel();
        tsm.addTreeSelectionListener( new ScheduleTreeSelectionListener() );
        pnlTree.addAvmgrTreeExpansionListener(new TreeExpansionListener(){
           public void treeExpanded(TreeExpansionEvent e){
              TreePath tp = e.getPath();
              if (null != tp) {
                 AvmgrTreeNode n = (AvmgrTreeNode) tp.getLastPathComponent();
                 if (n.isEnabled()) {
                    // Schedule nodes are loaded lazily, when an enabled root or folder node is
                    // expanded.
                    addScheduleFolders(n);
                 }
              }
           }

           public void treeCollapsed(TreeExpansionEvent e){
           }
        });

        // Update the button states on selection
        tsm.addTreeSelectionListener( new MyTreeSelectionListener() );

        // The root is selected before the property table is created, so createScheduleTable finds
        // no schedule and starts with an empty table.
        pnlTree.setRootSelected();

        splitter.setLeftComponent( pnlTree );
        splitter.setRightComponent(createScheduleTable());
        // The root's schedules are loaded up front, because it is shown already selected and is
        // never expanded by the user.
        addScheduleFolders( pnlTree.getRoot() );

        JPanel schedulesPanel = new JPanel(new BorderLayout());
        schedulesPanel.add(splitter, BorderLayout.CENTER);
        schedulesPanel.add(tmp, BorderLayout.NORTH);

        tabbedPane.addTab("Schedules",schedulesPanel);
        if (blackOutPanel!=null)
            tabbedPane.addTab("Maintenance Window", blackOutPanel);

        tabbedPane.addChangeListener(
                    new ChangeListener(){
                       public void stateChanged(ChangeEvent changeEvent){
                           String helpTopic = "Manage_Schedules";
                           JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
                           int idx = sourceTabbedPane.getSelectedIndex();
                           // Index 1 is the maintenance window tab, present only when
                           // blackOutPanel was created.
                           if (1==idx)
                           {
                               helpTopic = "Changing_backup_and_maintenance_window_settings";
                           }
                           setHelpTopicName(helpTopic);
                        }
                    }

                );
        getContentPane().add( tabbedPane, BorderLayout.CENTER);
        pack();
        MCUtils.centerOverParent( this, parent );
    }

    /** Restores the session and selects the Schedules tab. */
    @Override
    protected void restoreSession() {
        super.restoreSession();
        // Reopening always lands on the Schedules tab, whichever tab was showing before.
        tabbedPane.setSelectedIndex(0);
    }


    private void doUpdateSchedulesEnabledButton()
    {
        try {
            boolean bEnabledNow=
                    Proxy.getScheduleInstance().groupSchedulerStatus().enabled();

            if (bEnabledNow)
            {
                btnToggleSch.setText("Suspend All");
                btnToggleSch.setToolTipText(null);
                btnToggleSch.setToolTipText("Scheduler is active.  Suspend " +
                        "all scheduling of new jobs.");
            } else {
                btnToggleSch.setText("Resume All");
                btnToggleSch.setToolTipText(null);
                btnToggleSch.setToolTipText("Scheduler is suspended.  " +
                        "Resume all scheduling.");
            }
            //check for hc scheduler

            btnToggleSch.setEnabled(!Proxy.getScheduleInstance().
                                        getHcSchedulerDisabled());

        } catch (Exception e) {
            MCExceptionHandler.handleException( this, e );
        }
    }


    /**
     * Called when the user clicks on the New button
     */
    private void doNewScheduleDialog()
    {
        // Read by doEditScheduleOK to choose between inserting a new node and updating the
        // selected one.
        forNew = true;

        // Set up the schedule, and start time
        ScheduleDescriptor sd= new ScheduleDescriptor();
        // Default for a new schedule is daily, once, at 22:00 today in the client's local time
        // zone.
        sd.recurrenceRange= ScheduleRecurrenceEnum.DAILY;
        sd.fixedInterval= true;
        sd.recurrenceInterval= 1;
        sd.dow[0]= true;
        sd.hod[0]= true;
        sd.moh[0]= 0;
        sd.tz= TimeZone.getDefault();

        Calendar cS= Calendar.getInstance();
        cS.set( Calendar.HOUR_OF_DAY, 22 );
        cS.set( Calendar.MINUTE, 0 );
        sd.startTime= cS.getTimeInMillis();

        // set the domain that's currently selected in the tree
        sd.domain= pnlTree.getSelectedNode().getDomain();

        // Create the dialog
        EditScheduleDialog edd= new EditScheduleDialog( parent, this, sd, "New_Schedule" );
        EditSchedulePanel esp= edd.getEditSchedulePanel();

        // Set the title
        edd.setTitle( "New Schedule" );

        // Set setForNew and setDefaultStartEndTimes values
        esp.setForNew();

        esp.pnlCalendar.setDefaultStartEndTimes();

        // Make this dialog listen for ActionEvents
        edd.addOkActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doEditScheduleOK();
            }
        } );

        // Show the dialog
        edd.setVisible( true );
        // setVisible blocks while the edit dialog is modal, so cleanup runs only after it has been
        // dismissed.
        edd.cleanup();
    }


    /**
     * Called when the New or Edit schedule dialog is closed up by hitting
     *  OK.
     */
    private void doEditScheduleOK()
    {
        // The edit dialog hands its result over through this shared bean; reset at the end clears
        // it before the next use.
        GroupScheduleBean bean= GroupScheduleBean.getInstance();
        if ( forNew )
        {
            AvmgrTreeNode parent= null;

            parent=pnlTree.getSelectedNode();
            int kind= parent.getKind();

            // This node should be either the root scheduler node or a folder.
            if ( kind == 12 || kind == 11 ) {
                // Add the new schedule
                ScheduleDescriptor rd= bean.getDescriptor();
                // A null descriptor returns early and skips the reset below, so the bean keeps its
                // state.
                if ( null == rd ) { return; }

                ScheduleAvmgrTreeModel model=
                        (ScheduleAvmgrTreeModel) pnlTree.tree.getModel();

                // Convert to a tree node and insert into the tree
                ScheduleTreeNode n = new ScheduleTreeNode( rd );
                model.insertNodeAlphabeticallyInto( n, parent );
            }

        } else {  // editing an existing schedule
            ScheduleDescriptor rd= bean.getDescriptor();
            if ( null == rd ) { return; }

            // Update the node
            DefaultTreeModel model=
                    (DefaultTreeModel) pnlTree.tree.getModel();
            ScheduleTreeNode rnode=
                    (ScheduleTreeNode) pnlTree.getSelectedNode();
            rnode.setScheduleDescriptor( rd );
            // nodeChanged repaints the node in the tree, which picks up the new name and
            // descriptor.
            model.nodeChanged( rnode );
            updateProps();
        }
        bean.reset();
    }

    /**
     * Find what appears to be the selected (visible) schedule, and return its
     *  descriptor.
     *
     * @return  selected schedule or null if not found
     */
    public ScheduleDescriptor getSelectedDescriptor()
    {
        //Get the selected node
        AvmgrTreeNode node= pnlTree.getSelectedNode();

        // Initialize
        ScheduleDescriptor sd= null;

        // Return its descriptor
        if ( null!=node && node.getKind() == 96 )
        {
            ScheduleTreeNode tn = (ScheduleTreeNode) node;
            sd= tn.getScheduleDescriptor();
        }

        return sd;
    }

    /**
     * Called when the user clicks on the Edit button
     */
    private void doEditScheduleDialog()
    {
        forNew= false;

        // Determine which schedule is selected
        ScheduleDescriptor sd= getSelectedDescriptor();
        if ( null != sd )
        {
            // Create the dialog
            EditScheduleDialog edd= new EditScheduleDialog( parent, this, sd );
            EditSchedulePanel esp= edd.getEditSchedulePanel();

            // Set the title
            edd.setTitle( "Edit Schedule" );

            // Set setForEdit value
            esp.setForEdit();
            if(sd.getType() ==ScheduleTypesEnum.getValue("Override")){
                esp.setForOverrideSchedule();
            }

            // Make this dialog listen for ActionEvents
            edd.addOkActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doEditScheduleOK();
                    // updateProps also runs inside doEditScheduleOK on edit, so the table is
                    // refreshed twice.
                    updateProps();
                }
            } );

            // Show the dialog
            edd.setVisible( true );
            edd.cleanup();
        }
    }



    private void updateProps(){
        ScheduleDescriptor sd = getSelectedDescriptor();
        if (null != sd)
            tblSchProperties.replaceData(sd.ID());
    }

   private MCScrollPane createScheduleTable(){
        // Set up the schedule property table.  If a schedule is selected,
        //  display its properties
        ScheduleDescriptor sd= getSelectedDescriptor();
        if ( null!=sd )
            tblSchProperties = new SchedulePropertyTable(sd.ID());
        else
            tblSchProperties= new SchedulePropertyTable();

        MCScrollPane scrollPane = new MCScrollPane();
        scrollPane.getViewport().add( tblSchProperties, null );

        tblSchProperties.addMouseListener(new MouseAdapter() {
              // Double-clicking the property table enables Edit, and Delete unless the schedule
              // is read only, before opening the editor for the selected schedule.
              public void mouseClicked(MouseEvent evt) {
                 ScheduleDescriptor sd = getSelectedDescriptor();
                 if(evt.getClickCount() == 2 && null != sd) {
                   btnEdit.setEnabled(true);
                   btnDelete.setEnabled(!sd.readOnly);
                   doEditScheduleDialog();
                 }
              }
           });

        scrollPane.setPreferredSize( new Dimension( 300, 200 ) );

        return scrollPane;
   }

    /**
     * Called when the user clicks on the Copy button
     */
    private void doCopy() {
        CopyNameBean bean = CopyNameBean.getInstance();
        final CopyFromDomainDialog d = new CopyFromDomainDialog( parent, "Copy_Schedule");
        bean.reset();

        // Set the domain of the copyName dialog to be the same as the original
        // schedule
        ScheduleDescriptor sd = getSelectedDescriptor();
        // Only reachable while a schedule is selected, because Copy is enabled only then; a null
        // descriptor would throw here.
        d.setDomain( sd.domain );

        d.addOkActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // The copy dialog stays open when the copy fails, so the user can correct the
                // name.
                if ( doDescriptorCopy(d)) {
                    d.close();
                }

            }       // actionPerformed()
        } );

        d.setVisible(true);
    }   // doCopy()


    private boolean doDescriptorCopy(Component c)
    {
       boolean status= false;
       ScheduleDescriptor sd= getSelectedDescriptor();
       try {
           // The server makes the duplicate; the name and domain from the copy dialog are then
           // written over it before it is added.
           ScheduleDescriptor newsd= Proxy.getScheduleInstance().duplicate(
                            sd, Globals.getLoginPrincipal() );
           CopyNameBean bean = CopyNameBean.getInstance();
           newsd.name = bean.getName();
           newsd.domain = bean.getDomain();

           // Make sure the user has entered valid characters, otherwise
           // display an error and give the name field the focus again.
           if(!MCUtils.nameValidated(newsd.name, MCPreferences.getValidInputCharacterSet())){
              MCUtils.showNameInvalidError(c);
              ((CopyNameDialog)c).setNameHasFocus();
              return status;
           }
           // add returns the stored descriptor, and that result, not the local copy, is the one
           // placed in the tree.
           newsd= Proxy.getScheduleInstance().add( newsd, Globals.getLoginPrincipal() );
           logger.fine( "Added copied schedule: "+ newsd.toString() );
           // Set as soon as the server add succeeds, so a later failure while updating the tree
           // still lets the dialog close.
           status= true;

           // Build the tree path of the new schedule's domain.
           String path = pnlTree.tree.buildPathFromFreeForm( newsd.domain );

           // Add the new schedule node to the tree.
           ScheduleAvmgrTreeModel model= (ScheduleAvmgrTreeModel) pnlTree.tree.getModel();

           // Obtain the node to insert new node.
           AvmgrTreeNode scheduleParent = pnlTree.tree.getMatchedAvmgrNode(path);

           // Convert to a tree node and insert into the tree
           ScheduleTreeNode n= new ScheduleTreeNode( newsd );
           // The node goes under the tree node that matches the chosen domain, which may differ
           // from the source schedule's domain.
           model.insertNodeAlphabeticallyInto(n, scheduleParent);

       } catch (EventServiceException und){
        	EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, und.getEvent());
            dlg.show();
            ((CopyNameDialog)c).setNameHasFocus();
        } catch ( Exception e ) {
            MCExceptionHandler.handleException( this, e );
        }
        return status;
    }

   public void doDelete()
   {
       ScheduleDescriptor sd= getSelectedDescriptor();

       String name= sd.name;
       int response= MCOptionPane.showConfirmDialog(
                                        this, "Are you sure you want to "+
                                              "delete schedule "+ name + "?",
                                          "Delete Schedule?", JOptionPane.YES_NO_OPTION);

       switch ( response )
       {
           case JOptionPane.YES_OPTION:
               try {
                    AppStatus status= Proxy.getScheduleInstance().remove( sd,
                                            Globals.getLoginPrincipal() );
                   // The node is removed only when the server reports success; otherwise the event
                   // details are shown and the tree is left as it is.
                   if (status.isSuccessful()) {
                      // Remove the node from the tree
                      removeSelectedSchedule();

                      // Clear the selection
                      pnlTree.setRootSelected();
                   }else{
                	    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                        dlg.show();

                   }
               } catch ( Exception ex ) {
                     MCExceptionHandler.handleException( this, ex );
               }
           // Any answer other than Yes does nothing.
           default:
       }
   }

    public void doToggleSchedulesEnabled()
    {
        try {
            // Get current scheduler state
            boolean bEnabledNow=
                    Proxy.getScheduleInstance().groupSchedulerStatus().enabled();

            // Toggle the enabled status
            Proxy.getScheduleInstance().enableGroupScheduler( !bEnabledNow,
                    Globals.getLoginPrincipal() );

            // Update the button accordingly
            doUpdateSchedulesEnabledButton();
                StatusBar.setSchedulerStatus();
                DashboardHomeFrame.getInstance().refreshSystemInfoPanel();
        } catch ( Exception e ) {
            MCExceptionHandler.handleException( this, e );
        }
    }

    @Override
    public void updateForPrivileges() {
        // This privilege can later show and enable the toggle even while the hc scheduler is
        // disabled, overriding the state set by doUpdateSchedulesEnabledButton.
        btnToggleSch.setEnabled(MCPrivileges.can(55));
        btnToggleSch.setVisible(MCPrivileges.can(55));
    }

    private void addScheduleFolders( AvmgrTreeNode parent )
    {
       // Only the root scheduler node (12) and folders (11) hold schedules; a load failure is
       // logged and the node stays empty.
       int kind= parent.getKind();

       // kinds which can have schedule nodes
       if ( kind == 12 || kind == 11 ) {
          try {
                ScheduleAvmgrTreeModel model= (ScheduleAvmgrTreeModel) pnlTree.tree.getModel();
                model.addScheduleNodes( parent );
          } catch (Exception e) {
                MCException.logException(e);
          }
       }

    }


    /**
     * Updates the button states when a node in the tree is selected.
     *  If the kind associated with the node is kind_schedule (kind value of
     *  96), a node is a schedule, so EDIT and COPY are enabled, and DELETE
     *  unless the schedule is read only.  Any other selected node enables
     *  the NEW button.  With no selection, all buttons are disabled.
     */
    private class MyTreeSelectionListener
        implements TreeSelectionListener
    {

        public void valueChanged( TreeSelectionEvent e )
        {
            // Get the TreePath of the selected node.
            TreePath path= e.getNewLeadSelectionPath();

            // The path will be null if there isn't any selected node
            if ( null!=path )
            {
                // Check if that node has an associated schedule.
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                if ( node.getKind() == 96 ) {
                    // Get the schedule descriptor
                    ScheduleTreeNode tn = (ScheduleTreeNode) node;
                    ScheduleDescriptor sd= tn.getScheduleDescriptor();

                    btnNew.setEnabled( false );
                    // A read-only schedule may still be opened for editing and copied, but not
                    // deleted.
                    if(null!=sd){
                        if(sd.readOnly){
                            btnEdit.setEnabled( true );
                            btnDelete.setEnabled( false );
                            btnCopy.setEnabled( true );
                        }else{
                            btnEdit.setEnabled( true );
                            btnDelete.setEnabled( true );
                            btnCopy.setEnabled( true );
                        }
                    } else {
                        btnEdit.setEnabled( false );
                        btnCopy.setEnabled( false );
                        btnDelete.setEnabled( false );
                    }
                } else { // The node is not a schedule
                    btnNew.setEnabled( true );
                    btnEdit.setEnabled( false );
                    btnCopy.setEnabled( false );
                    btnDelete.setEnabled( false );
                }
            } else { // path is null, so nothing is selected
                btnNew.setEnabled( false );
                btnEdit.setEnabled( false );
                btnCopy .setEnabled( false );
                btnDelete.setEnabled( false );
            }
        }   // valueChanged

    }   // MyTreeSelectionListener


    /**
     * Updates the property table and the run-now button when a node in the
     *  tree is selected.  A schedule node (kind value of 96) shows its
     *  properties and enables run-now; the root or a folder clears the table
     *  and disables run-now.
     */
    private class ScheduleTreeSelectionListener
        implements TreeSelectionListener {

        public void valueChanged( TreeSelectionEvent e ) {
            // Get the TreePath of the selected node.
            TreePath path= e.getNewLeadSelectionPath();

            // The path will be null if there isn't any selected node
            if ( path != null ) {
                AvmgrTreeNode node= (AvmgrTreeNode) path.getLastPathComponent();
                switch ( node.getKind() ) {
                    case 96:
                        // Get the schedule descriptor
                        ScheduleDescriptor sd= getSelectedDescriptor();
                        tblSchProperties.replaceData(sd.ID());
                        btnRunNow.setEnabled(true);
                        break;
                    case 12:
                    case 11:
                        // Selection events can fire before createScheduleTable has made the table,
                        // so it may still be null here.
                        if (null != tblSchProperties) {
                            tblSchProperties.replaceData();
                        }
                        btnRunNow.setEnabled(false);
                        break;
                }
            }
        }   // valueChanged
    }

    public void close()
    {
        // pnlTree is cleared after its own cleanup, so no method that reads the tree may run after
        // close.
        pnlTree.cleanup();

        // Remove all action listeners from the buttons
        MCUtils.removeAllListeners( btnNew );
        MCUtils.removeAllListeners( btnEdit );
        MCUtils.removeAllListeners( btnCopy );
        MCUtils.removeAllListeners( btnDelete );
        // Removes every listener from the shared static toggle button, including one attached by
        // any other open instance.
        MCUtils.removeAllListeners( btnToggleSch );
        btnRunNow.cleanup();
        pnlTree= null;

        // Call parent method
        super.close();
    }


    /**
     * Finds the currently selected schedule within the tree and removes it.
     */
    public void removeSelectedSchedule()
    {
        // Get the current selected node
        AvmgrTreeNode node= pnlTree.getSelectedNode();

        // Found the node ==> delete it
        if ( node.getKind() == 96 )
        {
            DefaultTreeModel model= (DefaultTreeModel)pnlTree.tree.getModel();
            model.removeNodeFromParent( node );
        }
    }

    /**
     * Get the maintenance window info set in the dialog.  If it is not displayed
     * the originally retrieved value is returned.
     *
     */
    public MaintenanceWindowsInfo getMaintenanceWindowsInfo() {
        MaintenanceWindowsInfo mwi = getUpdatedMaintenanceWindowsInfo();
        // Without the maintenance tab this falls back to the value read at construction, which may
        // be null if that read failed.
        if (mwi == null)
            return mwiOrig;

        return mwi;
    }

    private MaintenanceWindowsInfo getUpdatedMaintenanceWindowsInfo() {
        if (blackOutPanel == null)
            return null;
        BlackOutPanelBean panelSettings = blackOutPanel.getPanelSettings();
        MaintenanceWindowsInfo mwi = new MaintenanceWindowsInfo();
        // Backup hour enum ordinal is shifted down by one and scaled by 100 into an HHMM-style
        // value, so ordinal 1 gives 0 and ordinal 23 gives 2200.
        mwi.setBackupStart((panelSettings.getBackupHour().ordinal()- 1) * 100);
        // Duration in whole hours is scaled by 100 to match the HHMM-style units of the start
        // value, so 3 hours becomes 300.
        mwi.setBackupDuration(panelSettings.getBackupDuration()* 100);
        mwi.setTimeZone(TimeZone.getTimeZone(panelSettings.getBackupTimeZoneID()));
        return mwi;
    }

    private boolean doUpdateBlackOutTime() {

        // A null result means the maintenance window tab was never built, so OK closes without
        // touching maintenance settings.
        MaintenanceWindowsInfo mwi = getUpdatedMaintenanceWindowsInfo();
        if (mwi == null)
            return true;

        try {

            // Get schedules that conflict with new maintenance settings.
            // Warn, but allow to proceed.
            if (!testUpdateMaintSchedule(mwi))
                return false;


            AppStatus appStatus = Proxy.getDpnInstance().updateMaintenanceWindowsInfo(
                                                     mwi,
                                                     Globals.getLoginPrincipal());
            if (appStatus.isSuccessful())
                return true;
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, appStatus.getEvent());
            dlg.show();
            return false;


        } catch (Exception e) {
            MCExceptionHandler.handleException(parent, e);
            return false; // continue editing
        }
    }

    private boolean testUpdateMaintSchedule(final MaintenanceWindowsInfo mwi)
    throws ServiceException, RemoteException{
        ScheduleServiceRemoteAPI schService = Proxy.getScheduleInstance();

        logger.fine("MaintenanceWindowsInfo: " + mwi);
        ArrayList<ArrayList<ScheduleDescriptor>> conflicts =
                                schService.checkMaintenanceScheduleForConflicts(mwi);
        // Anything other than exactly two lists (backup-window conflicts, then maintenance-window
        // conflicts) is treated as no conflicts, and the update goes ahead without a prompt.
        if (conflicts == null || conflicts.size() != 2)
            return true;

        ArrayList<ScheduleDescriptor> bwConflicts = conflicts.get(0);
        if (bwConflicts.size() > 0) {
            // Array is sized for one heading line, one line per conflicting schedule, and two
            // trailing lines; with 2 conflicts it holds 5 entries at indexes 0 to 4.
            String[] msg = new String[bwConflicts.size()+3];
            msg[0] = "The blackout window run time conflicts with the following " +
                "schedule(s):";
            int i = 1;
            for (ScheduleDescriptor d : bwConflicts)
                msg[i++] = d.getFullyQualifiedName();
            msg[i++] = "It is recommended that you adjust your run times so that " +
                              "they are not conflicting.";
            msg[i] = "Do you want to proceed with the update?";

            int response = MCOptionPane.showConfirmDialog(this, msg,
                                        "Schedule Conflict",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
            // Only an explicit No stops the update; closing the confirm dialog any other way lets
            // it proceed.
            if (response == JOptionPane.NO_OPTION) {
                return false;
            }
        }

        ArrayList<ScheduleDescriptor> mwConflicts = conflicts.get(1);
        if (mwConflicts.size() > 0) {
            String[] msg = new String[mwConflicts.size()+3];
            msg[0] = "The maintenance window run time conflicts with the following " +
                "schedule(s):";
            int i = 1;
            for (ScheduleDescriptor d : mwConflicts)
                msg[i++] = d.getFullyQualifiedName();
            msg[i++] = "It is recommended that you adjust your run times so that " +
                            "they are not conflicting.";
            msg[i] = "Do you want to proceed with the update?";

            int response = MCOptionPane.showConfirmDialog(this, msg,
                                    "Schedule Conflict",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
            if (response == JOptionPane.NO_OPTION) {
                return false;
            }
        }

        return true;
    }

}   // ManageAllSchedulesDialog
