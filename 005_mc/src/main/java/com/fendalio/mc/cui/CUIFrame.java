/*
 * Builds and runs a desktop window for backing up and restoring one client, with tabs for backup
 * selection, restore selection and an activity monitor, or only the restore tab when launched for
 * restore alone. The static restoreOnly and clientFqn fields choose the layout and must be set
 * before init runs: main copies them from the command-line globals, and the public constructor
 * sets them directly. Toolbar buttons, menu-bar items and popup items all feed one ActionListener,
 * which routes each command to the panel under the selected tab. Component and window listeners
 * track tab changes and minimizing to switch the action state and to start or stop the periodic
 * refresh timer.
 */
package com.fendalio.mc.cui;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCToolBar;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TimerBar;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;
import com.fendalio.mc.gui.console.restore.SelectRestorePanel;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CUIFrame
    extends MCFrame
{

    /**
     * Built even in restore-only mode, where it is not shown, because the restore and activity
     * panels are created from its client node.
     */
    private UnscheduledBackupPanel backupTab;
    private SelectRestorePanel pnlSelectRestore;
    private MCTabbedPane pnlRestore;
    private CUIActivityMonitorPanel activityTab;
    private Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Actions-menu items. They are static, so every CUIFrame shares the same instances and the
     * listeners added to them.
     */
    public static JMenuItem miBackupNow = new JMenuItem("Back Up Now...");
    public static JMenuItem miStartRestore = new JMenuItem("Restore Now...");
    public static JMenuItem miCheckAll = new JMenuItem("Select All");
    public static JMenuItem miUnCheckAll = new JMenuItem("Unselect All");
    public static JMenuItem miPreviewList = new JMenuItem("Preview List");
    public static JMenuItem miRefresh = new JMenuItem("Refresh");
    
    /**
     * Popup-menu twins of the menu items above, shown when the mouse is released over the backup
     * or restore tree or table.
     */
    public static JMenuItem pmiBackupNow = new JMenuItem("Back Up Now...");
    public static JMenuItem pmiStartRestore = new JMenuItem("Restore Now...");
    public static JMenuItem pmiCheckAll = new JMenuItem("Select All");
    public static JMenuItem pmiUnCheckAll = new JMenuItem("Unselect All");
    public static JMenuItem pmiPreviewList = new JMenuItem("Preview List");
    public static JMenuItem pmiRefresh = new JMenuItem("Refresh");
    
    /**
     * Filled from the inherited getRefreshButton in each constructor before init, which calls
     * updateUI on it and attaches the action listener to it.
     */
    public static JButton btnRefresh  = null;    
    public static JButton btnStartBU = new JButton(MCImages.CLIENT_BACKUP);
    public static JButton btnRestore     = new JButton(MCImages.CLIENT_RESTORE);
    public static JButton btnPreviewList = new JButton(MCImages.PREVIEW_LIST);
    public static JButton btnCheckAll = new JButton(MCImages.SELECT_ALL);
    public static JButton btnUnCheckAll = new JButton(MCImages.SELECT_NONE);
    public static JButton btnAbort        = new JButton(MCImages.ACTIVITY_ABORT);
    public static JButton btnViewLog      = new JButton(MCImages.ACTIVITY_VIEW_LOG);

    public static JMenuItem mniAbort      = new JMenuItem("Cancel Activity");
    public static JMenuItem mniViewLog    = new JMenuItem("View Session Log");
    public static JMenuItem mniViewStats    = new JMenuItem("View Statistics");
    
    /**
     * Popup shown over the activity table. It is only filled when the frame is not restore-only.
     */
    public static JPopupMenu pmnuMonitor = new JPopupMenu();
    public static JMenuItem pmniAbort      = new JMenuItem("Cancel Activity");
    public static JMenuItem pmniViewLog    = new JMenuItem("View Session Log");    
    public static JMenuItem pmniViewStats    = new JMenuItem("View Statistics");

    
    private CUIStateDelegator actionsDelegator      = CUIStateDelegator.getInstance();    
    private static boolean initing = false;
    /**
     * Tab positions within jTabbedPane1, set in init: 0, 1 and 2 in the full layout, or -1, 0 and
     * -1 in restore-only mode, where -1 marks a tab that is not present.
     */
    private int SNAPUP_TAB = -1;
    private int RESTORE_TAB = -1;
    private int ACTIVITY_TAB = -1;
    
    /**
     * Each tick calls doRefresh. The timer runs only while the activity tab is showing and the
     * window is not minimized.
     */
    private TimerBar timer = new TimerBar(this,"MonitorFrame"){      
        public void doAction() {
            CUIFrame.this.doRefresh();
        }
    };
  
    /**
     * Passed to timer.start each time the activity monitor becomes visible.
     */
    private static int interval = 15000;   
    
    private static boolean restoreOnly = false;
    private static String clientFqn = null;
    
    /** Creates new form CUIFrame */
    private CUIFrame()
    {
        // On any failure, both constructors log the exception and end the process, so a half-built
        // frame is never left open.
        super(null);
        try
        {
            // The status bar inherited from MCFrame is taken out of the content pane before the
            // tabs are built.
            this.getContentPane().remove(statusBar);
            
            btnRefresh = getRefreshButton();
            
            init();
            MCUtils.centerScreen(this);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            System.exit(0);
        }
    }
    
    /** Creates new form CUIFrame for restoring a single client */
    public CUIFrame(String cfn)
    {
        super(null);

        // Sets the static layout flags that init reads. Because they are static, they also affect
        // any CUIFrame created after this one.
        restoreOnly = true;
        clientFqn = cfn;
        
        try
        {
            this.getContentPane().remove(statusBar);
            
            btnRefresh = getRefreshButton();
            
            init();
            MCUtils.centerScreen(this);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            System.exit(0);
        }
    }

    private void init()
    {
        try
        {
            // set look and feel
            String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
            // The GTK system look and feel is swapped for Metal. Every other platform keeps its
            // system look and feel.
            if (lookAndFeel.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"))
            {
                String lnf = "javax.swing.plaf.metal.MetalLookAndFeel";
                UIManager.setLookAndFeel(lnf);
            }
            else { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }

            MCUtils.setMCFont();
            SwingUtilities.updateComponentTreeUI(this);
            actionsMenu.updateUI();
            mniClose.setVisible(false);
            mniExit.updateUI();

            // The static menu items, buttons and popups were created when the class loaded, before
            // the look and feel was set above, so each one is told to refresh its UI delegate or
            // it would keep the old appearance.
            miBackupNow.updateUI();
            miStartRestore.updateUI();
            miCheckAll.updateUI();
            miUnCheckAll.updateUI();
            miPreviewList.updateUI();
            miRefresh.updateUI();

            pmiBackupNow.updateUI();
            pmiStartRestore.updateUI();
            pmiCheckAll.updateUI();
            pmiUnCheckAll.updateUI();
            pmiPreviewList.updateUI();
            pmiRefresh.updateUI();
            
            btnRefresh.updateUI();
            btnStartBU.updateUI();
            btnRestore.updateUI();
            btnPreviewList.updateUI();
            btnCheckAll.updateUI();
            btnUnCheckAll.updateUI();
            btnAbort.updateUI();
            btnViewLog.updateUI();            
            
            mniAbort.updateUI();
            mniViewLog.updateUI();
            mniViewStats.updateUI();
            pmnuMonitor.updateUI();
            
            pmniAbort.updateUI();
            pmniViewLog.updateUI();                    
            pmniViewStats.updateUI();
            
            AvmgrTreePanel pnlTree = null;            
            MCGlobals.setDpnName(Dpn.getInstance().getName());

            setTitle(MCResource.getFrameTitle(clientFqn));
            
            backupTab = new UnscheduledBackupPanel(clientFqn);
            pnlRestore = new MCTabbedPane();

            // Both panels take the client node from backupTab, so backupTab has to be created
            // first.
            pnlSelectRestore = new SelectRestorePanel(backupTab.getClientOnlyNode());
            activityTab = new CUIActivityMonitorPanel(backupTab.getClientOnlyNode(),
                                                    actionsDelegator);
            
            pnlRestore.add(pnlSelectRestore, "By Date");
            
            // Full layout: Backup 0, Restore 1, Activity 2. Restore-only: only the restore tab, at
            // index 0. The *_TAB fields record these positions for the index checks in the
            // handlers below.
            if(!restoreOnly){                
                jTabbedPane1.add(backupTab, "Select for Backup");
                jTabbedPane1.add(pnlRestore, "Select for Restore");
                jTabbedPane1.add(activityTab, "Activity Monitor"); 
                
                SNAPUP_TAB = 0;
                RESTORE_TAB = 1;
                ACTIVITY_TAB = 2;
                jTabbedPane1.setComponentAt(SNAPUP_TAB, backupTab);
                jTabbedPane1.setComponentAt(RESTORE_TAB, pnlRestore);                                       
                jTabbedPane1.setComponentAt(ACTIVITY_TAB, activityTab); 
            } else {
                SNAPUP_TAB = -1;
                RESTORE_TAB = 0;
                ACTIVITY_TAB = -1;
                jTabbedPane1.add(pnlRestore, "Select for Restore");
                jTabbedPane1.setComponentAt(RESTORE_TAB, pnlRestore);                                       
            }            

            // Sets the action state to snapupState, so the restore-only override just below has to
            // come after this call.
            updateFrameWidgets();
            
            // The window does not close by itself. The close request goes through doExit.
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            addWindowListener(new WindowAdapter()
            {
                public void windowClosing(java.awt.event.WindowEvent e)
                {
                    doExit();
                }
            });
            
            if(restoreOnly)
                actionsDelegator.setActionsState(CUIStateDelegator.restoreState);
            
            
            // Showing any of these components, for example when the user switches tabs, sets the
            // action state for the tab that is now selected.
            backupTab.addComponentListener(new ComponentAdapter()
            {
                 public void componentShown(ComponentEvent e)
                 {
                     doTabComponentShown(e);
                 }
            });
            
            pnlRestore.addComponentListener(new ComponentAdapter()
            {
                 public void componentShown(ComponentEvent e)
                 {
                     doTabComponentShown(e);
                 }
            });
            
            pnlSelectRestore.addComponentListener(new ComponentAdapter()
            {
                 public void componentShown(ComponentEvent e)
                 {
                     doTabComponentShown(e);
                 }
            });
            
            
            // Entering the activity tab refreshes it at once and starts the periodic timer.
            // Leaving it stops the timer.
            activityTab.addComponentListener(new ComponentAdapter()
            {
                 public void componentShown(ComponentEvent e)
                 {
                     doTabComponentShown(e);
                     doRefresh();
                     timer.start(interval);    
                 }
                 
                 public void componentHidden(ComponentEvent e)
                 {         
                    timer.stop();
                 }
            });
        
            // One shared mouse listener opens the right popup for whichever tree or table it is
            // attached to.
            backupTab.treeBrowse.tree.addMouseListener(mouseL);   
            backupTab.treeBrowse.table.addMouseListener(mouseL);   

            pnlSelectRestore.treeBrowse.tree.addMouseListener(mouseL);   
            pnlSelectRestore.treeBrowse.table.addMouseListener(mouseL);   
            activityTab.table.addMouseListener(mouseL);
            
            // Listeners for minimizing, restoring and hiding the window are set up only in the
            // full layout, because only that layout has the activity tab that uses the timer.
            if(!restoreOnly) 
                setupTimerEvents();            

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    public static void main(String[] args)
    {
        try
        {

            // The command-line globals are parsed first, and restoreOnly and clientFqn are copied
            // from them so that the private constructor, which does not set them, picks them up.
            Globals g = new Globals(args);
            new MCGlobals();
            restoreOnly = Globals.getRestoreOnly();
            clientFqn = Globals.getClientFqn(); 
                
            
            // Help loading has its own try block, so a missing or broken help set is only logged
            // and startup goes on without help.
            try {
                System.getSecurityManager();
                System.setSecurityManager(null);
                
                ClassLoader cl = ResourceAnchor.class.getClassLoader();
                URL hsURL = cl.getResource("AxionAdministratorOLH.hs");
                HelpSet hs = new HelpSet(cl, hsURL);
                HelpBroker hb = hs.createHelpBroker();
                hb.setLocation(new Point(200, 200));
                MCResource.setHelpBroker(hb);
                
                // A second broker from the same help set is kept for dialogs, so dialog help and
                // main help open as separate windows at the same position.
                HelpBroker dialogHb = hs.createHelpBroker();
                dialogHb.setLocation(new Point(200, 200));
                MCResource.setDialogHelpBroker(dialogHb);
                
            } catch (Exception e) { MCException.logException(e); }

            MCGlobals.setMcsName(Globals.getMCSName());
            MCGlobals.setDomainName(Globals.getCommandLineDomain());
            // The login is built from the command-line user name, domain and password and tagged
            // with the MCGUI product before Proxy.init uses it. The role is read from Proxy only
            // after that call.
            LoginPrincipal principal = new LoginPrincipal(Globals.getUserName(),
                                                    Globals.getCommandLineDomain(),
                                                    Globals.getPW());                       
            principal.setProduct(ProductEnum.MCGUI);
            Proxy.init(principal);
            MCGlobals.setHasConnected(true);
            MCGlobals.setRole(Proxy.getRole());                    
            Globals.setLoginPrincipal(principal);
           

            // The frame is created only after login succeeds. If anything earlier throws, the
            // exception is logged and no window opens.
            CUIFrame f = new CUIFrame();
            f.pack();
            f.doShow();

        }
        catch (Exception e1){ MCException.logException(e1); }
    }

    /**
     * Fills the toolbar, Actions menu and popup, then rebuilds the menu bar and resets the action
     * state to snapupState. It adds items and listeners without clearing what is already there.
     */
    public void updateFrameWidgets()
    {
        setToolBarButtons(toolBarPanel.getToolbar());
        buildActionsMenu(actionsMenu);
        addCloseExit(); 
        buildPopupMenu(popupMenu);
        actionsDelegator.setActionsState(CUIStateDelegator.snapupState);
        regenerateMenuBar();
    }
    
    /**
     * In restore-only mode the popup starts with Restore Now, and the backup, cancel, log and
     * statistics entries are neither shown nor given listeners. Refresh always comes last, after a
     * separator.
     */
    private void buildPopupMenu(JPopupMenu popupMenu){
        if(!restoreOnly) {
            popupMenu.add(pmiBackupNow);  
            popupMenu.addSeparator();
        }
            popupMenu.add(pmiStartRestore);     
            popupMenu.addSeparator();

        popupMenu.add(pmiPreviewList);
        popupMenu.addSeparator();
        
        popupMenu.add(pmiCheckAll);  
        popupMenu.add(pmiUnCheckAll);  
        
        
        if(!restoreOnly) {
            pmiBackupNow.addActionListener(action);
            pmniAbort.addActionListener(action);  
            pmniViewLog.addActionListener(action);
            pmniViewStats.addActionListener(action);  
        }
            pmiStartRestore.addActionListener(action);
            pmiCheckAll.addActionListener(action);
            pmiUnCheckAll.addActionListener(action);
            pmiPreviewList.addActionListener(action);
            pmiRefresh.addActionListener(action);
            
        // The monitor popup gets its cancel, log and statistics entries only in the full layout.
        // In restore-only mode it stays empty.
        if(!restoreOnly){
        pmnuMonitor.addSeparator();

        pmnuMonitor.add(pmniAbort);   
        pmnuMonitor.addSeparator();
        pmnuMonitor.add(pmniViewLog);   
        pmnuMonitor.add(pmniViewStats);
        }   
        
        popupMenu.addSeparator();    
        popupMenu.add(pmiRefresh);

    }
    
    /**
     * Buttons are added in this order: backup (full layout only), restore, preview, select all and
     * unselect all, then cancel and view log (full layout only). Buttons left out of the toolbar
     * get no listener, apart from btnRefresh, which is listened to but not added here.
     */
    private void setToolBarButtons(MCToolBar toolBar){
        Insets insets = new Insets(0, 0, 0, 0);
        
        if(!restoreOnly)
            setImageButtonSettings(btnStartBU,"Back Up Now");
        setImageButtonSettings(btnPreviewList, "Preview List");
        setImageButtonSettings(btnCheckAll, "Select All");
        setImageButtonSettings(btnUnCheckAll, "Unselect All");
        setImageButtonSettings(btnRestore, "Restore Now");     
        setImageButtonSettings(btnAbort,"Cancel Activity");
        setImageButtonSettings(btnViewLog,"View Session Log");

        
        if(!restoreOnly){
        toolBar.add(btnStartBU);
        toolBar.addSeparator();
        }
            toolBar.add(btnRestore);
            toolBar.addSeparator();

        toolBar.add(btnPreviewList);        
        toolBar.addSeparator();
        
        toolBar.add(btnCheckAll);
        toolBar.add(btnUnCheckAll);
        
        if(!restoreOnly){
        toolBar.addSeparator();
        toolBar.add(btnAbort);
        toolBar.add(btnViewLog);
        }
        
        btnCheckAll.addActionListener(action);
        btnUnCheckAll.addActionListener(action);
        btnPreviewList.addActionListener(action);
        btnRefresh.addActionListener(action);
        
        if(!restoreOnly){
            btnStartBU.addActionListener(action);       
            btnAbort.addActionListener(action);
            btnViewLog.addActionListener(action);
        }
        
            btnRestore.addActionListener(action);
    }
    
    /**
     * Clears the menu bar and puts back the Actions menu, when there is one, followed by Help, so
     * repeated calls do not stack up copies.
     */
    protected void regenerateMenuBar()
    {
        jMenuBar1.removeAll();
        if (null != actionsMenu)
        {
            jMenuBar1.add(actionsMenu);
        }
        jMenuBar1.add(helpMenu);
        setJMenuBar(jMenuBar1);
        jMenuBar1.repaint();
    }
    
    /**
     * Unlike the popup, every item here gets the action listener, including backup and monitor
     * items that restore-only mode leaves out of the menu.
     */
    private void buildActionsMenu(JMenu actionsMenu)
    {
        
        if(!restoreOnly){
            actionsMenu.add(miBackupNow);  
            actionsMenu.addSeparator();
        }
        
            actionsMenu.add(miStartRestore);     
            actionsMenu.addSeparator();
        actionsMenu.add(miPreviewList);
        actionsMenu.addSeparator();
        actionsMenu.add(miCheckAll);  
        actionsMenu.add(miUnCheckAll);  

        
        miBackupNow.addActionListener(action);
        miStartRestore.addActionListener(action);
        miCheckAll.addActionListener(action);
        miUnCheckAll.addActionListener(action);
        miPreviewList.addActionListener(action);
        miRefresh.addActionListener(action);

        mniAbort.addActionListener(action);
        mniViewLog.addActionListener(action);
        mniViewStats.addActionListener(action);
        
        if(!restoreOnly){
            actionsMenu.addSeparator();
            
            actionsMenu.add(mniAbort);
            actionsMenu.addSeparator();
            actionsMenu.add(mniViewLog);
            actionsMenu.add(mniViewStats);
        }
        
        actionsMenu.addSeparator();
        actionsMenu.add(miRefresh);

    }
    
    /**
     * These privilege and tab hooks have empty bodies, so calling them has no effect on this
     * frame.
     */
    public void updateForPrivileges()
    {
    }

    public void updateRootTabs()
    {
    }

    public void updateAdminTabs()
    {
    }

    public void updateUserTabs()
    {

    }

    public void updateRestrictedUserTabs()
    {

    }

    public void updateRestrictedOperatorTabs()
    {

    }

    public void updateCustomOperatorTabs()
    {

    }

    public void updateCustomUserTabs()
    {

    }
    

    
   /**
    * Dispatches on which widget fired the event. Each command has a toolbar button, a menu item
    * and a popup item that all lead to the same handler, except View Statistics, which has no
    * button.
    */
   private ActionListener action = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if(source == btnCheckAll || source == miCheckAll || source == pmiCheckAll)
            {
                doCheck(true);
            }
            else if(source == btnUnCheckAll || source == miUnCheckAll || source == pmiUnCheckAll)
            {
                doCheck(false);
            }
            else if(source == btnPreviewList || source == miPreviewList ||source == pmiPreviewList)
            {
                doPreviewList();
            }
            else if(source == btnRefresh || source == miRefresh || source == pmiRefresh)
            {
                doRefresh();
            }
            else if(source == btnStartBU || source == miBackupNow || source == pmiBackupNow)
            {
                backupTab.doBackupNow(e);
            }            
            else if(source == btnRestore || source == miStartRestore || source == pmiStartRestore)
            {
                // Restore starts only when the "By Date" sub-tab is selected. With any other
                // sub-tab the command does nothing.
                Component tmp = pnlRestore.getSelectedComponent();
                if(tmp == pnlSelectRestore)
                    pnlSelectRestore.setupRestoreAction();   
            }
            else if(source == mniAbort || source == pmniAbort || source == btnAbort)
            {
                activityTab.doAbort();
            }
            else if(source == mniViewLog || source == pmniViewLog || source == btnViewLog)
            {
                activityTab.doViewLog(0);
            }
            else if(source == mniViewStats || source == pmniViewStats)
            {
                activityTab.doViewStats(0);
            }

        }
    };    
    
    /**
     * Maps the selected index to an action state. For example, index 1 in the full layout equals
     * RESTORE_TAB, so restoreState is set, and the restore panel reacts to the change if it is
     * visible. In restore-only mode, index 0 is the restore tab.
     */
    private void doTabComponentShown(ComponentEvent e){
        int tab = jTabbedPane1.getSelectedIndex();
        
        if(tab == SNAPUP_TAB)
        {
            jTabbedPane1.getSelectedComponent();
            actionsDelegator.setActionsState(CUIStateDelegator.snapupState);
            backupTab.browseSelectedClient();
        }
        else if(tab == RESTORE_TAB)
        {
            pnlRestore.getSelectedComponent();            
            actionsDelegator.setActionsState(CUIStateDelegator.restoreState);
            
            if(pnlSelectRestore.isVisible())
                pnlSelectRestore.doRestoreTabChanged();           
         }
        else if(tab == ACTIVITY_TAB)
        {
            actionsDelegator.setActionsState(CUIStateDelegator.monitorState);
        }         
    }
    
    /**
     * Select All and Unselect All act on the panel under the current tab. The restore case assumes
     * the selected sub-tab is a SelectRestorePanel, which holds because "By Date" is the only
     * sub-tab added.
     */
    private void doCheck(boolean b)
    {
        int tab = jTabbedPane1.getSelectedIndex();
        
        if(tab == SNAPUP_TAB)
        {
            Component c = jTabbedPane1.getSelectedComponent();
            ((UnscheduledBackupPanel) c).setCheckedAll(b);
        }
        else if(tab == RESTORE_TAB)
        {
            Component r = pnlRestore.getSelectedComponent();            
            ((SelectRestorePanel) r).setCheckedAll(b);
        }
        else if(tab == ACTIVITY_TAB)
        {
            if(b)
                activityTab.doSelectAll();
            else
                activityTab.doUnselectAll();
        }

    }
    
    /**
     * The activity tab has no preview, so in that tab this does nothing.
     */
    private void doPreviewList()
    {
        int tab = jTabbedPane1.getSelectedIndex();
        
        if(tab == SNAPUP_TAB)
        {
            Component c = jTabbedPane1.getSelectedComponent();
            ((UnscheduledBackupPanel) c).previewList();
        }
        else if(tab == RESTORE_TAB)
        {
            Component r = pnlRestore.getSelectedComponent();            
            ((SelectRestorePanel) r).previewList();
        }
    }
    
    
    /**
     * Called by the Refresh command, the timer, entering the activity tab and restoring the
     * window. The activity tab reloads its table, the restore tab runs a full refresh followed by
     * a client-only refresh, and the backup tab is left as it is.
     */
    private void doRefresh()
    {
        int tab = jTabbedPane1.getSelectedIndex();
        Component c = jTabbedPane1.getSelectedComponent();
        
        if(tab == ACTIVITY_TAB)
        {
            ((CUIActivityMonitorPanel) c).refresh();
        }
        // the backup tab has nothing to refresh
        else if(tab != SNAPUP_TAB && tab == RESTORE_TAB)
        {
            Component r = pnlRestore.getSelectedComponent();            
            ((SelectRestorePanel) r).doRefresh();
            ((SelectRestorePanel) r).doClientOnlyRefresh();
        }
    }
    
    /**
     * Only mouse release is handled. MCUtils decides from the event whether to show the popup. The
     * backup and restore views share one popup, and the activity table uses pmnuMonitor.
     */
    private MouseListener mouseL = new MouseAdapter()
    {
        public void mouseReleased(MouseEvent e)
        {
            Object source = e.getSource();
            if(source == backupTab.treeBrowse.tree)
            {           
                MCUtils.showTreePopup(popupMenu,e,
                                    backupTab.treeBrowse.tree,
                                    backupTab.treeBrowse.tree);
            }
            else if(source == backupTab.treeBrowse.table)
            {           
                MCUtils.showTablePopup(popupMenu,e,
                                    backupTab.treeBrowse.table,
                                    backupTab.treeBrowse.table);
            }            
            
            else if(source == pnlSelectRestore.treeBrowse.tree)
            {           
                MCUtils.showTreePopup(popupMenu,e,
                                    pnlSelectRestore.treeBrowse.tree,
                                    pnlSelectRestore.treeBrowse.tree);
            }
            else if(source == pnlSelectRestore.treeBrowse.table)
            {           
                MCUtils.showTablePopup(popupMenu,e,
                                    pnlSelectRestore.treeBrowse.table,
                                    pnlSelectRestore.treeBrowse.table);
            }
            else if(source == activityTab.table)
            {           
                MCUtils.showTablePopup(pmnuMonitor,e,
                                    activityTab.table,
                                    activityTab.table);
            }
        }
    };
    
    
    /**
     * Minimizing or hiding the window stops the timer. Restoring or showing it refreshes the view
     * and restarts the timer, but only when the activity tab is selected.
     */
    private void setupTimerEvents(){
        
        this.addWindowListener(new WindowAdapter(){
                public void windowDeiconified(WindowEvent e){
                    logger.fine("Deiconifying");
                    doRefresh();
                    int top = jTabbedPane1.getSelectedIndex();
                    if(top == ACTIVITY_TAB)
                        timer.start(interval);                    
                }
                
                public void windowIconified(WindowEvent e){
                    logger.fine("Iconifying");
                    timer.stop();
                }
        });
        
        this.addComponentListener(new ComponentAdapter(){
               public void componentHidden(ComponentEvent e){
                 logger.fine("Window Hidden");
                 timer.stop();
               }
                           
               public void componentShown(ComponentEvent e){                                   
                 logger.fine("Window Shown");

                 if(!initing)
                     doRefresh();                    
                 // The flag is cleared after the first show, so only that one show can skip the
                 // refresh.
                 initing=false;
                 
                 int top = jTabbedPane1.getSelectedIndex();
                 if(top == ACTIVITY_TAB)
                         timer.start(interval);                    
               }
            });
    } 
    
}
