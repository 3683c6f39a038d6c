/*
 * A Swing panel that shows a row of shortcut buttons on the left and three status buttons on the
 * right: scheduler/dispatcher, unacknowledged events and DPN state, all inside a scroll pane that
 * never scrolls. Each bar built with the parent-frame constructor joins a shared static registry,
 * so static refresh methods can push one set of fetched status values to every registered bar
 * until remove drops it. Scheduler and event status are fetched on the calling thread, but every
 * widget change is posted to the event dispatch thread with invokeLater. Privilege checks decide
 * which buttons are visible, enabled or clickable, and every shortcut button reports to one shared
 * listener that opens a window.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.gui.console.cluster.DpnStatus;
import com.fendalio.mc.gui.console.policy.ManageAllSchedulesDialog;
import com.fendalio.mc.gui.console.replication.ReplGroupFrame;
import com.fendalio.mc.sch.SchedulerControl;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;

public class StatusBar extends javax.swing.JPanel implements MCPrivilegeConstants {

    /**
     * Registry read by the static refresh methods; only the parent-frame constructor adds to it,
     * and only remove takes a bar out, so a bar stays refreshed and reachable until removed.
     */
    protected static Vector<StatusBar> bars = new Vector<StatusBar>();

    public final ImageIcon UnacknowlededEventIcon = MCImages.STATUS_STALLED;

    /**
     * Icons picked by updateDpnState for each group of DPN states; several groups share one image,
     * so only three distinct pictures appear.
     */
    private final ImageIcon statusNormalIcon = MCImages.STATUS_RUNNING;
    private final ImageIcon statusReadOnlyIcon = MCImages.STATUS_STALLED;
    private final ImageIcon statusSuspendedIcon = MCImages.STATUS_STALLED;
    private final ImageIcon statusAdminIcon = MCImages.STATUS_STALLED;
    private final ImageIcon statusInactiveIcon = MCImages.STATUS_WAITING;
    private final ImageIcon statusOfflineIcon = MCImages.STATUS_WAITING;
    private final ImageIcon statusUnsupportedIcon = MCImages.STATUS_WAITING;
    private final ImageIcon statusUnknownIcon = MCImages.STATUS_WAITING;

    /**
     * Each shortcut button is a BorderlessButton and all of them share actionLauncher, which tells
     * them apart by object identity.
     */
    public JButton btnPolicy = new BorderlessButton(MCImages.SHORTCUT_POLICY_ICON);
    public JButton btnSnapupRestore = new BorderlessButton(MCImages.SHORTCUT_SNAPUP_ICON);
    public JButton btnAdmin = new BorderlessButton(MCImages.SHORTCUT_ADMIN_ICON);
    public JButton btnActivity = new BorderlessButton(MCImages.SHORTCUT_ACTIVITY_ICON);
    public JButton btnAxionServer = new BorderlessButton(MCImages.SHORTCUT_DPN_ICON);
    public JButton btnReplication = new BorderlessButton(MCImages.REPLICATION_DIS);

    /**
     * Owner for the windows opened from the status buttons; the no-arg constructor leaves it null
     * and also attaches no status listeners.
     */
    JFrame parent;

    /**
     * These listeners are kept in fields so that updateForPrivileges can detach them again.
     */
    ActionListener alDPNStatus = null;
    ActionListener alSchedulerStatus = null; 
    ActionListener alAlertsStatus = null;

    /**
     * Builds the layout only: this bar is not registered, gets no listeners or icons, and no
     * privileges are applied.
     */
    public StatusBar() {
        initComponents();
    }
    /** Creates new form StatusBar
     * @param parent */
    public StatusBar(JFrame parent) {
        // Must run first, because it creates every status button and panel that the rest of this
        // constructor touches.
        initComponents();

        this.parent = parent;

        // add action listener
        alSchedulerStatus = new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doOpenSchedules();
            }};

        btnSchedulerStatus.setIcon(MCImages.SCHEDULE_STATUS);
        btnSchedulerStatus.addActionListener(alSchedulerStatus);
        btnSchedulerStatus.setToolTipText("Scheduler and backup dispatching status");

        // add action listener
        alDPNStatus = new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doOpenCluster();
            }};

        // No icon is set here; updateDpnState sets both the text and the icon.
        btnDpnStatus.addActionListener(alDPNStatus);

        // get the initial dpn state
        updateDpnState();

        // Starts from the no-events state until a static refresh arrives; the posted task usually
        // runs after this constructor returns, so its running icon replaces the icon set on the
        // alerts button a few steps below.
        updateUnacknowledgedEventsStatus(false, false);

        // add action listener
        alAlertsStatus = new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doOpenUnacknowldegeEvents();
            }};

        btnAlertsStatus.setIcon(UnacknowlededEventIcon);
        btnAlertsStatus.addActionListener(alAlertsStatus);

        btnPolicy.setToolTipText("Policy");

        // Only the tooltip text depends on this privilege; the button's visibility is decided
        // later in updateForPrivileges.
        if( MCPrivileges.can(51) ){
            btnSnapupRestore.setToolTipText("Backup & Restore");
        }else{
            btnSnapupRestore.setToolTipText("Restore");
        }

        btnAdmin.setToolTipText("Administration");
        btnActivity.setToolTipText("Activity");
        btnAxionServer.setToolTipText( MCResource.getDpnName() );
        btnReplication.setToolTipText( "Replication" );

        btnPolicy.setRolloverIcon( MCImages.SHORTCUT_POLICY_ICON_ROLLOVER );
        btnSnapupRestore.setRolloverIcon( MCImages.SHORTCUT_SNAPUP_ICON_ROLLOVER );
        btnAdmin.setRolloverIcon( MCImages.SHORTCUT_ADMIN_ICON_ROLLOVER );
        btnActivity.setRolloverIcon( MCImages.SHORTCUT_ACTIVITY_ICON_ROLLOVER );
        btnAxionServer.setRolloverIcon( MCImages.SHORTCUT_DPN_ICON_ROLLOVER );
        btnReplication.setRolloverIcon( MCImages.REPLICATION );

        // The order of these adds is the left-to-right order in the single-row grid.
        launchPanel.add(btnPolicy );
        launchPanel.add(btnSnapupRestore );
        launchPanel.add(btnAdmin);
        launchPanel.add(btnActivity);
        launchPanel.add(btnAxionServer);
        launchPanel.add(btnReplication);

        btnPolicy.addActionListener( actionLauncher );
        btnSnapupRestore.addActionListener( actionLauncher );
        btnAdmin.addActionListener( actionLauncher );
        btnActivity.addActionListener( actionLauncher );
        btnAxionServer.addActionListener( actionLauncher );
        btnReplication.addActionListener( actionLauncher );

        // Registering before the scheduler refresh means its posted update also reaches this bar.
        bars.add( this );

        setSchedulerStatus();
        // Runs after every button has been added, because the recursive search only finds buttons
        // already in the component tree.
        setupButtons();

        sp.setViewportBorder( new javax.swing.border.EmptyBorder( 0, 0, 0, 0 ) );

        // Comes last so that it can detach the listeners attached above.
        updateForPrivileges();
    }

    /**
     * Reads the status code on the event dispatch thread and labels the button "name:
     * description". Example: 10 gives the normal icon, 5, 6 and 9 give the admin icon, 7 and 8
     * give the read-only icon, and 11 or any other unlisted code falls to the default inactive
     * icon.
     */
    private void updateDpnState(){
        java.awt.EventQueue.invokeLater(new Runnable(){
            public void run(){
                int state = DpnStatus.getStatus();
                btnDpnStatus.setText(MCResource.getDpnName()+": "+DPNState.getDescription(state));

                switch( state ){
                case 0:
                    btnDpnStatus.setIcon(statusUnknownIcon);
                    break;

                case 1:
                    btnDpnStatus.setIcon(statusUnsupportedIcon);
                    break;

                case 2:
                    btnDpnStatus.setIcon(statusInactiveIcon);
                    break;

                case 3:
                    btnDpnStatus.setIcon(statusOfflineIcon);
                    break;

                case 4:
                    btnDpnStatus.setIcon(statusSuspendedIcon);
                    break;

                case 5:
                case 6:
                    btnDpnStatus.setIcon(statusAdminIcon);
                    break;

                case 7:
                case 8:
                    btnDpnStatus.setIcon(statusReadOnlyIcon);
                    break;

                case 9:
                    btnDpnStatus.setIcon(statusAdminIcon);
                    break;

                case 10:
                    btnDpnStatus.setIcon(statusNormalIcon);
                    break;

                // these states show only the state description
                case 12:
                    btnDpnStatus.setText( DPNState.getDescription( state ) );
                    btnDpnStatus.setIcon(statusInactiveIcon);
                    break;

                case 13:
                    btnDpnStatus.setText( DPNState.getDescription( state ) );
                    btnDpnStatus.setIcon( statusSuspendedIcon );
                    break;

                default:
                    btnDpnStatus.setIcon(statusInactiveIcon);
                    break;
                }
            }
        });
    }

    /**
     * Each bar posts its own task, so the status is read once per registered bar.
     */
    public static void updateAllDpnStatus(){
        for (StatusBar sb : bars)
            sb.updateDpnState();
    }

    /**
     * Without privilege 11 no bar changes at all. The two remote queries run once and both results
     * go to every bar; if either query throws, the exception is logged and all bars keep their
     * previous display.
     */
    public static void updateUnacknowledgedEventsStatus() {
    	try
    	{
    	    if( MCPrivileges.can(11) ){
	            boolean  unackEvents =  Proxy.getEventInstance().hasUnacknowledgedEvents();
	            boolean hasFailures = Proxy.getClusterInstance().getHfscheckFailureAlerts().size() > 0;

	            for( StatusBar sb : bars ) {
	                sb.updateUnacknowledgedEventsStatus(unackEvents,hasFailures);
	            }
    	    }
    	}
    	catch(Exception e)
    	{
    		MCException.logException(e);
    	}
    }

    /**
     * The failure flag only matters when events exist. Example: (true, true) shows "Have
     * Unacknowledged Events" with the waiting icon, while (false, true) shows "No Unacknowledged
     * Events" with the running icon.
     */
    private void updateUnacknowledgedEventsStatus(final boolean bhasEvents,final boolean bHasHfscheckFailures){

        java.awt.EventQueue.invokeLater(new Runnable(){
            public void run(){
                if(bhasEvents){
                    btnAlertsStatus.setText("Have Unacknowledged Events");
                    btnAlertsStatus.setIcon(MCImages.STATUS_STALLED);
                    
                    if (bHasHfscheckFailures) {
                        btnAlertsStatus.setIcon(MCImages.STATUS_WAITING);
                    }

                }else{
                    btnAlertsStatus.setText("No Unacknowledged Events");
                    btnAlertsStatus.setIcon(MCImages.STATUS_RUNNING);
                }
            }});
    }

    /**
     * Opens the shared cluster window owned by this bar's parent frame.
     */
    public void doOpenCluster(){
        ClusterWindow cw = ClusterWindow.getInstance(parent);
        cw.doShow();
    }

    public void doOpenUnacknowldegeEvents(){
        ConsoleMgrWindow w  = ConsoleMgrWindow.getInstance(parent);
        w.setToUnacknowledgedEventsTab();
        w.doShow();
    }

    /**
     * Refreshes the scheduler and backup dispatcher status shown on all
     * status bars.
     */
    public static void setSchedulerStatus(){
        // Both remote calls run on the caller's thread; if either one throws, nothing is posted
        // and every bar keeps its previous text.
        try{
            // scheduler
            SchedulerControl ctrl = Proxy.getScheduleInstance().groupSchedulerStatus();
            boolean enabled = true;
            if (!ctrl.enabled()) {
                enabled = false;
            }

            // dispatching
            boolean suspended = Proxy.getWOSchedulingInstance().getBackupDispatcherSuspended();

            // The anonymous Runnable can only capture final or effectively final locals, and
            // enabled is reassigned above, so it is copied here.
            final boolean fenabled = enabled;
            final boolean fSuspended = suspended;

            java.awt.EventQueue.invokeLater(new Runnable(){
                public void run(){
                    for( StatusBar sb : bars ) {
                        // schedule is running, dispatcher suspended
                        if (fenabled && fSuspended) {

                            sb.btnSchedulerStatus.setText("Sch/Disp: Running/Suspended");
                            sb.btnSchedulerStatus.setIcon(MCImages.STATUS_WAITING);

                        // schedule is suspended, dispatcher suspended
                        } else if (!fenabled && fSuspended) {

                            sb.btnSchedulerStatus.setText("Sch/Disp: Suspended/Suspended");
                            sb.btnSchedulerStatus.setIcon(MCImages.STATUS_WAITING);

                        // schedule is running, dispatcher running
                        } else if (fenabled && !fSuspended) {

                            sb.btnSchedulerStatus.setText("Sch/Disp: Running/Running");
                            sb.btnSchedulerStatus.setIcon(MCImages.STATUS_RUNNING);

                        // schedule is suspended, dispatcher running
                        } else if (!fenabled && !fSuspended) {

                            sb.btnSchedulerStatus.setText("Sch/Disp: Suspended/Running");
                            sb.btnSchedulerStatus.setIcon(MCImages.STATUS_WAITING);

                        }
                    }
                }});
        }catch( Exception e) {
            MCException.logException (e);
        }
    }

    /**
     * A new dialog is created on every click rather than reusing one.
     */
    private void doOpenSchedules(){
        ManageAllSchedulesDialog masd = new ManageAllSchedulesDialog(parent);
        masd.show();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the shortcut buttons.
     */
    protected ActionListener actionLauncher = new ActionListener(){
        public void actionPerformed( ActionEvent e ){
            doActionPerformed( e );
        }
    };
    private JButton btnAlertsStatus;
    private JButton btnDpnStatus;
    private JButton btnSchedulerStatus;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JPanel launchPanel;
    private JPanel panel;
    private JScrollPane sp;
    private JPanel statusPanel;

    /**
     * The windows opened here are owned by the HomeFrame instance, not by parent. The replication
     * frame is made visible first and then centered over whichever window holds this bar.
     */
    protected void doActionPerformed( ActionEvent e ){

        Object src = e.getSource();
        HomeFrame home = HomeFrame.getInstance();

        if( src == btnPolicy ){
            PolicyWindow.getInstance( home ).doShow();
        } else if( src == btnSnapupRestore ){
            UnscheduledBackupFrame.getInstance( home ).doShow();
        } else if( src == btnActivity ){
            MonitorFrame.getInstance( home ).doShow();
        } else if( src == btnAdmin ){
            ConsoleMgrWindow.getInstance( home ).doShow();
        } else if( src == btnAxionServer ){
            ClusterWindow.getInstance( home ).doShow();
        } else if( src == btnReplication ){
            ReplGroupFrame.getInstance().setVisible(true);
            MCUtils.centerOverParent(ReplGroupFrame.getInstance(), SwingUtilities.getWindowAncestor(this));
        }
    }

    /**
     * Status buttons without their privilege lose their listener and fill. Among them only the
     * alerts button is also hidden. The scheduler button's visibility then follows privilege 61
     * regardless of privilege 8. Each shortcut button's enabled and visible state follows a single
     * privilege. Listeners are never re-attached, so a privilege gained later does not make a
     * status button clickable again.
     */
    public void updateForPrivileges()
    {
        if(!MCPrivileges.can(11))
        {
            btnAlertsStatus.removeActionListener(alAlertsStatus);
            btnAlertsStatus.setContentAreaFilled(false);
            btnAlertsStatus.setEnabled(false);
            btnAlertsStatus.setVisible(false);
        }
        if(!MCPrivileges.can(3))
        {
            btnDpnStatus.removeActionListener(alDPNStatus);
            btnDpnStatus.setContentAreaFilled(false);
        }
        if(!MCPrivileges.can(8))
        {
            btnSchedulerStatus.removeActionListener(alSchedulerStatus);
            btnSchedulerStatus.setContentAreaFilled(false);
        }
        
        btnSchedulerStatus.setVisible( MCPrivileges.can(61) );
        btnSchedulerStatus.setEnabled( MCPrivileges.can(61) );
        btnAxionServer.setEnabled( MCPrivileges.can(3) );
        btnAxionServer.setVisible( MCPrivileges.can(3) );
        btnReplication.setEnabled( MCPrivileges.can(64) );
        btnReplication.setVisible( MCPrivileges.can(64) );
        btnPolicy.setEnabled( MCPrivileges.can(4) );
        btnPolicy.setVisible( MCPrivileges.can(4) );
        btnAdmin.setEnabled( MCPrivileges.can(0) );
        btnAdmin.setVisible( MCPrivileges.can(0) );
        btnActivity.setEnabled( MCPrivileges.can(1) );
        btnActivity.setVisible( MCPrivileges.can(1) );
        btnSnapupRestore.setEnabled( MCPrivileges.can(2) );
        btnSnapupRestore.setVisible( MCPrivileges.can(2) );

    }

    /**
     * Once removed, a bar no longer receives static refreshes and is no longer held by the
     * registry.
     */
    public static void remove(StatusBar bar)
    {
        bars.remove(bar);
    }
    
    /**
     * setUI runs from the JButton constructor and whenever the look and feel updates the button;
     * applying the empty border after super.setUI keeps the button borderless even when the
     * installed UI sets its own border.
     */
    private class BorderlessButton extends JButton
    {
        public BorderlessButton(Icon icon)
        {
            super(icon);
        }
        
        @Override
        public void setUI(ButtonUI ui)
        {
            super.setUI(ui);
            setBorder(new EmptyBorder(0,0,0,0));
        }
    }
    
    /**
     * Adds a hand cursor on hover to every JButton present in the tree at this moment; buttons
     * added later get no cursor change.
     */
    private void setupButtons()
    {
        List<JButton> buttons = getAllButtons(this,new ArrayList<JButton>());
        
        for(JButton b : buttons)
        {
            b.addMouseListener(new MouseListener()
            {

                public void mouseClicked(MouseEvent e)
                {
                }

                public void mousePressed(MouseEvent e)
                {
                }

                public void mouseReleased(MouseEvent e)
                {
                }

                public void mouseEntered(MouseEvent e)
                {
                    b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent e)
                {
                    b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
    }
    
    /**
     * Searches depth-first and appends results to the list it was given, then returns that same
     * list. A JButton is a Container too, but the else-if stops the search from looking inside
     * buttons.
     */
    private List<JButton> getAllButtons(Container parent,List<JButton> buttons)
    {
        Component[] comp = parent.getComponents();
        
        for(Component c : comp)
        {
            if(c instanceof JButton)
            {
                buttons.add((JButton)c);
            }
            else if(c instanceof Container)
            {
                getAllButtons((Container)c,buttons);
            }
        }
        
        return buttons;
    }

    /**
     * Sizes the scroll pane to the content's preferred size once the bar joins a displayable
     * hierarchy; because scroll bars are never shown, the pane would otherwise hide any content
     * beyond its own size.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        sp.setPreferredSize(panel.getPreferredSize());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Nesting: the scroll pane holds panel, and panel holds launchPanel on the left and
        // statusPanel on the right.
        sp = new JScrollPane();
        panel = new JPanel();
        launchPanel = new JPanel();
        statusPanel = new JPanel();
        btnSchedulerStatus = new JButton();
        jSeparator1 = new JSeparator();
        btnAlertsStatus = new JButton();
        jSeparator2 = new JSeparator();
        btnDpnStatus = new JButton();

        setLayout(new BorderLayout());

        sp.setBorder(null);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        panel.setLayout(new GridBagLayout());

        // A negative column count with one row makes GridLayout derive the columns from the number
        // of components; for example, six buttons give six columns with 3-pixel gaps.
        launchPanel.setLayout(new GridLayout(1, -1, 3, 0));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(launchPanel, gridBagConstraints);

        statusPanel.setLayout(new GridBagLayout());

        btnSchedulerStatus.setText("jButton1");
        btnSchedulerStatus.setBorderPainted(false);
        btnSchedulerStatus.setContentAreaFilled(false);
        btnSchedulerStatus.setMargin(new Insets(1, 1, 1, 1));
        statusPanel.add(btnSchedulerStatus, new GridBagConstraints());
        // The scheduler button is visible only with privilege 61 and the alerts button only with
        // 11, so this separator appears only when both neighbours can show. Privileges must
        // therefore be loaded before any bar is built.
        if(MCPrivileges.can(61) && MCPrivileges.can(11))
        {
        	jSeparator1.setOrientation(JSeparator.VERTICAL);
        	jSeparator1.setMinimumSize(new Dimension(2, 2));
        	jSeparator1.setPreferredSize(new Dimension(2, 2));
        	gridBagConstraints = new GridBagConstraints();
        	gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        	gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        	statusPanel.add(jSeparator1, gridBagConstraints);
        }

        btnAlertsStatus.setText("jButton1");
        btnAlertsStatus.setBorderPainted(false);
        btnAlertsStatus.setContentAreaFilled(false);
        btnAlertsStatus.setMargin(new Insets(1, 1, 1, 1));
        statusPanel.add(btnAlertsStatus, new GridBagConstraints());

        // The second separator is added without any privilege check.
        jSeparator2.setOrientation(JSeparator.VERTICAL);
        jSeparator2.setMinimumSize(new Dimension(2, 2));
        jSeparator2.setPreferredSize(new Dimension(2, 2));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        statusPanel.add(jSeparator2, gridBagConstraints);

        btnDpnStatus.setText("jButton1");
        btnDpnStatus.setBorderPainted(false);
        btnDpnStatus.setContentAreaFilled(false);
        btnDpnStatus.setMargin(new Insets(1, 1, 1, 1));
        statusPanel.add(btnDpnStatus, new GridBagConstraints());

        // weightx 1 gives statusPanel all spare width and the EAST anchor pins it to the right
        // edge; launchPanel keeps its preferred width on the left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panel.add(statusPanel, gridBagConstraints);

        sp.setViewportView(panel);

        add(sp, BorderLayout.CENTER);
    }
}
