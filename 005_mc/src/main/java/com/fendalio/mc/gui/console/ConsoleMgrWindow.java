/*
 * Builds and runs the single administration window: a top tab pane with account, event, services
 * and, for root logins, LDAP panels, plus a nested tab pane holding event monitor, unacknowledged
 * event and audit panels. The constructor runs jbInit, which builds the toolbar, menus, popups and
 * tabs, and then myInit, which attaches per-tab listeners and removes tabs that privilege flags
 * have turned off. Buttons, main menu items and popup items for one operation all feed a single
 * ActionListener that calls the matching panel method. Each panel's shown handler hands
 * AdminStateDelegator a state constant and triggers doRefresh. A TimerBar repeats doRefresh only
 * while the unacknowledged events tab is showing; hiding that tab, showing other tabs, hiding or
 * iconifying the window, or closing it stops the timer.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.alerts.AlertsPanel;
import com.fendalio.mc.gui.console.events.AlertFilterEnum;
import com.fendalio.mc.gui.console.events.AuditPanel;
import com.fendalio.mc.gui.console.events.ReportEventsPanel;
import com.fendalio.mc.gui.console.ldap.LdapManagementPanel;
import com.fendalio.mc.gui.console.mon.ServicesTabPanel;
import com.fendalio.mc.gui.console.users.UserViewPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Most widgets are public static fields, so they belong to the class rather than to the one window
 * built through getInstance.
 */
public class ConsoleMgrWindow extends MCFrame
{
   /**
    * Only assigned inside getInstance, on the first call; later calls return this same object.
    */
   private static ConsoleMgrWindow consoleFrame = null;
   /**
    * Shared label for the main menu, event monitor popup and alerts popup detail items, so all
    * three read the same.
    */
   public static final String VIEW_DETAIL = "View Detail";
   /**
    * Also passed as the title of the dialog opened by openResetCodeDialog; the menu item appends
    * "..." to it.
    */
   public static final String HFSCHECK_ALERT = "Clear Data Integrity Alert";
   public static final String VIEW_INFO = "View Information...";
   /**
    * Sub-menus of the frame's actions menu; buildActionsMenu fills them and adds them to
    * actionsMenu.
    */
   public static JMenu mnuUserAccount = new JMenu("Account Management");
   public static JMenu mnuEvent = new JMenu( "Event Management" );

   // Main Menu view  actions:
   public static JMenuItem newDomainItem = new JMenuItem("New Domain...");
   public static JMenuItem mniEditDomain = new JMenuItem("Edit Domain...");
   public static JMenuItem mniDeleteDomain = new JMenuItem("Delete Domain...");

   public static JMenuItem newUserItem = new JMenuItem("New User(s)...");
   public static JMenuItem editUserItem = new JMenuItem("Edit User...");
   public static JMenuItem deleteUserItem = new JMenuItem("Delete User...");

   public static JMenuItem mniAddClient = new JMenuItem("New Client...");
   public static JMenuItem mniAddMultipleClient = new JMenuItem("Import Clients from File...");
   public static JMenuItem mniConvert = new JMenuItem("Convert .csv to .xml...");
   public static JMenuItem mniEditClient = new JMenuItem("Edit Client...");
   public static JMenuItem mniMoveClient = new JMenuItem("Move Client...");
   public static JMenuItem mniRetireClient = new JMenuItem("Retire Client...");
   public static JMenuItem mniDeleteClient = new JMenuItem("Delete Client...");
   public static JMenuItem mniActivateClient = new JMenuItem("Invite Client");
   public static JMenuItem mniViewClientInfo = new JMenuItem(VIEW_INFO);

   public static JMenuItem mniViewDetail = new JMenuItem(VIEW_DETAIL);
   public static JMenuItem mniHfscheckAlert = new JMenuItem(HFSCHECK_ALERT + "...");
   public static JMenuItem mniRefreshVcDomain = new JMenuItem("Sync. with vCenter");
   public static JMenuItem miFilter = new JMenuItem("Filter...");
   public static JMenuItem miExport = new JMenuItem("Export Events Report...");

   public static JMenuItem mniSelectAll = new JMenuItem("Select All Events");
   public static JMenuItem mniUnSelectAll = new JMenuItem("Unselect All Events");
   public static JMenuItem mniAck = new JMenuItem("Acknowledge Events");

   /**
    * Popup used both for the domain tree and for the multiple client list (myTTPane);
    * buildDomainTreePopupMenu fills it with the pnew/pmni domain, client, pmniUser* and LDAP tree
    * items.
    */
   public static JPopupMenu pmnuDomainTree = new JPopupMenu();
   public static JMenuItem pnewDomainItem = new JMenuItem("New Domain...");
   public static JMenuItem pmniEditDomain = new JMenuItem("Edit Domain...");
   public static JMenuItem pmniDeleteDomain = new JMenuItem("Delete Domain...");
   public static JMenuItem pmniRefreshVcDomain = new JMenuItem("Sync. with vCenter");
   public static JMenuItem pmniAddClient = new JMenuItem("New Client...");
   public static JMenuItem pmniAddMultipleClient = new JMenuItem("Import Clients from File...");
   public static JMenuItem pmniEditClient = new JMenuItem("Edit Client...");
   public static JMenuItem pmniMoveClient = new JMenuItem("Move Client...");
   public static JMenuItem pmniRetireClient = new JMenuItem("Retire Client...");
   public static JMenuItem pmniDeleteClient = new JMenuItem("Delete Client...");
   public static JMenuItem pmniActivateClient = new JMenuItem("Invite Client");
   public static JMenuItem pmniViewClientInfo = new JMenuItem(VIEW_INFO);

   public static JMenuItem pmniUserNew = new JMenuItem("New User(s)...");
   public static JMenuItem pmniUserEdit = new JMenuItem("Edit User...");
   public static JMenuItem pmniUserDelete = new JMenuItem("Delete User...");
   /**
    * Popup for the user table only; it holds pnewUserItem, peditUserItem and pdeleteUserItem, not
    * the pmniUser* items, which go into the domain tree popup.
    */
   public static JPopupMenu pmnuUser = new JPopupMenu();

   public static JMenuItem pnewUserItem = new JMenuItem("New User(s)...");
   public static JMenuItem peditUserItem = new JMenuItem("Edit User...");
   public static JMenuItem pdeleteUserItem = new JMenuItem("Delete User...");

   /**
    * Shared by the event monitor and audit log tables; its filter and export items act on
    * whichever bottom tab is selected when clicked.
    */
   public static JPopupMenu pmnuEventMonitor = new JPopupMenu();
   public static JMenuItem pmniViewDetail = new JMenuItem(VIEW_DETAIL);
   public static JMenuItem pmiFilter = new JMenuItem("Filter...");
   public static JMenuItem pmiExport = new JMenuItem("Export Events Report...");

   public static JPopupMenu pmnuAlerts = new JPopupMenu();
   public static JMenuItem pmiViewDetail = new JMenuItem(VIEW_DETAIL);
   public static JMenuItem pmniSelectAll = new JMenuItem("Select All Events");
   public static JMenuItem pmniUnSelectAll = new JMenuItem("Unselect All Events");
   public static JMenuItem pmniAck = new JMenuItem("Acknowledge Events");

   /**
    * Instance field, unlike the static items; it is placed in actionsMenu by buildActionsMenu and
    * wired to the action listener directly in addAllActions.
    */
   JMenuItem mniRefresh = new JMenuItem("Refresh");
   public static JButton newDomainButton = new JButton(MCImages.DOMAIN_NEW);
   public static JButton btnEditDomain = new JButton(MCImages.DOMAIN_EDIT);
   public static JButton btnDeleteDomain = new JButton(MCImages.DOMAIN_DELETE );

   public static JButton newButton = new JButton(MCImages.USER_NEW);
   public static JButton editButton = new JButton(MCImages.USER_EDIT );
   public static JButton deleteButton = new JButton(MCImages.USER_DELETE );

   public static JButton ldapNewMapButton = new JButton(MCImages.LDAP_GROUP_NEW);
   public static JButton ldapEditMapButton = new JButton(MCImages.LDAP_GROUP_EDIT);
   public static JButton ldapDeleteMapButton = new JButton(MCImages.LDAP_GROUP_DELETE);

   public static JMenuItem ldapNewMapMenuItem = new JMenuItem("New LDAP Map...");
   public static JMenuItem ldapEditMapMenuItem = new JMenuItem("Edit LDAP Map...");
   public static JMenuItem ldapDeleteMapMenuItem = new JMenuItem("Delete LDAP Map...");

   public static JMenuItem ldapNewMapTreePopItem = new JMenuItem("New LDAP Map...");
   public static JMenuItem ldapEditMapTreePopItem = new JMenuItem("Edit LDAP Map...");
   public static JMenuItem ldapDeleteMapTreePopItem = new JMenuItem("Delete LDAP Map...");

   public static JPopupMenu ldapTabPopMenu = new JPopupMenu();
   public static JMenuItem ldapNewMapTabPopItem = new JMenuItem("New LDAP Map...");
   public static JMenuItem ldapEditMapTabPopItem = new JMenuItem("Edit LDAP Map...");
   public static JMenuItem ldapDeleteMapTabPopItem = new JMenuItem("Delete LDAP Map...");

   public static JButton btnAddClient = new JButton(MCImages.CLIENT_NEW);
   public static JButton btnEditClient = new JButton(MCImages.CLIENT_EDIT);
   public static JButton btnMoveClient = new JButton(MCImages.CLIENT_MOVE);
   public static JButton btnRetireClient = new JButton(MCImages.CLIENT_RETIRE);
   public static JButton btnDeleteClient = new JButton(MCImages.CLIENT_DELETE);

   public static JButton btnViewDetail = new JButton(MCImages.EVENT_DETAIL);
   public static JButton btnFilter = new JButton(MCImages.FILTER);
   public static JButton btnExport = new JButton(MCImages.REPORT_EXPORT);
   public static JButton btnSelectAll = new JButton(MCImages.SELECT_ALL);
   public static JButton btnDeselect = new JButton(MCImages.SELECT_NONE);
   public static JButton btnAcknowledgeAlerts = new JButton(MCImages.ALERTS_CHECK);

   /**
    * Filled in the constructor from getRefreshButton right after super returns, before jbInit
    * reaches addAllActions, which registers a listener on it.
    */
   public JButton btnRefresh = null;

   /**
    * Nested pane placed as the Event Management top tab; its tabs sit at the bottom and doRefresh
    * and doViewDetail read its selected component.
    */
   MCTabbedPane eventTabbedPane = new MCTabbedPane();
   /**
    * jTabbedPane1 comes from MCFrame; it is usable here because field initializers run only after
    * the superclass constructor finishes.
    */
   ReportEventsPanel pnlReportEvents = new ReportEventsPanel(this, jTabbedPane1);
   AlertsPanel alertsTab = new AlertsPanel(this);
   AuditPanel auditsTab = new AuditPanel(this, jTabbedPane1);
   LdapManagementPanel ldapMgntTab = new LdapManagementPanel(this);

   private static final String EVENT_MANAGEMENT_TAB_TITLE = "Event Management";
   private static final String ACCOUNT_MANAGEMENT_TAB_TITLE = "Account Management";
   private static final String SERVICES_ADMIN_TAB_TITLE = "Services Administration";
   private static final String LDAP_MANAGEMENT_TAB_TITLE = "LDAP Management";

   UserViewPanel userMgmtTab = new UserViewPanel(this);
   ServicesTabPanel servicesAdminTab = new ServicesTabPanel();

   /**
    * The logger is named after the runtime class, so a subclass would log under its own name.
    */
   private String clname = getClass().getName();
   private Logger logger = Logger.getLogger(clname);

   /**
    * The timer's action is a full doRefresh of the currently selected tab; it is started only in
    * doAlertsTabShown and stopped by the alerts, account and services tab handlers, window hide
    * and iconify, and close.
    */
   TimerBar timer = new TimerBar(this, "ConsoleMgrWindow") {
         public void doAction() {
            doRefresh();
         }
      };

   /**
    * Passed to timer.start in doAlertsTabShown each time the unacknowledged events tab becomes
    * visible.
    */
   private static int interval = 15000; // 15 seconds

   /**
    * Receives a state constant through setActionsState whenever the visible tab changes and once
    * at the end of updateFrameWidgets.
    */
   AdminStateDelegator actionsDelegator = AdminStateDelegator.getInstance();

   /**
    * Written by updateForPrivileges and read only in myInit, which runs once during construction;
    * so only values set before the window is built decide which tabs are removed.
    */
   private static boolean _userMgmtTabEnabled = true;
   private static boolean _alertsTabEnabled = true;
   private static boolean _servicesAdminTabEnabled = true;

   /**
    * Private so callers go through getInstance. jbInit must run before myInit because myInit looks
    * up and removes tabs that jbInit added. An exception from either goes to MCExceptionHandler
    * and construction still returns, so the window can be left partly built.
    */
   private ConsoleMgrWindow(JFrame parent)
   {
      super(parent, "Administration");
      btnRefresh = getRefreshButton();

      logger.entering(clname, "");

      try {
         jbInit();
         myInit();
      } catch(Exception e) {
         MCExceptionHandler.handleException(this, e);
      }

      logger.exiting(clname, "");
   }

   /**
    * Attaches a shown or hidden listener to each tab panel, then drops tabs whose privilege flags
    * are false; the listeners are added first, so a removed tab simply never fires them.
    */
   private void myInit()
   {
      // Fires when the Event Management top tab becomes visible; the nested pane's own selection
      // picks the action state, and the alerts case also starts the timer through
      // doAlertsTabShown.
      eventTabbedPane.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               Component c = eventTabbedPane.getSelectedComponent();

               if ((c == pnlReportEvents) || (c == alertsTab) || (c == auditsTab))
               {
                  if (c == pnlReportEvents)
                     actionsDelegator.setActionsState( AdminStateDelegator.eventMonitorState );

                  if (c == auditsTab)
                  {
                     actionsDelegator.setActionsState(AdminStateDelegator.auditState);
                  }

                  if (c == alertsTab)
                     doAlertsTabShown();
               }

               // Runs for every bottom tab, so switching to Event Management always refreshes
               // whichever bottom panel is selected.
               doRefresh();
            } // void componentShown(ComponentEvent e)
         });// eventTabbedPane.addComponentListener(new ComponentAdapter()

      // Ties the timer to this tab's visibility: shown starts auto-refresh through
      // doAlertsTabShown, hidden stops it, so polling happens only while unacknowledged events are
      // on screen.
      alertsTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               doAlertsTabShown();
            }

            public void componentHidden(ComponentEvent e) {
               logger.fine("Component hidden.");
               timer.stop();
            }
         });
      // The account tab does not auto-refresh, so the timer is stopped; the panel then acts on its
      // current tree selection.
      userMgmtTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               timer.stop();
               userMgmtTab.doTreeSelectionActions();
            }
         });
      pnlReportEvents.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               actionsDelegator.setActionsState( AdminStateDelegator.eventMonitorState );
               doRefresh();
            } // void componentShown(ComponentEvent e)
         }); // pnlReportEvents.addComponentListener(new ComponentAdapter()
      auditsTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               actionsDelegator.setActionsState(AdminStateDelegator.auditState);
               doRefresh();
            }
         });
      userMgmtTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
            } // void componentShown(ComponentEvent e)
         }); // userMgmtTab.addComponentListener(new ComponentAdapter()
      // Stops the timer like the account tab, sets the services state, and doRefresh reaches
      // servicesAdminTab.doRefresh through the title check.
      servicesAdminTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               timer.stop();
               actionsDelegator.setActionsState(AdminStateDelegator.servicesAdministrationState);
               doRefresh();
            } // void componentShown(ComponentEvent e)
         }); // servicesAdminTab.addComponentListener(new ComponentAdapter()
      // doRefresh has no branch for the LDAP title, so after the state change this call refreshes
      // nothing for this tab.
      ldapMgntTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
               actionsDelegator.setActionsState(AdminStateDelegator.ldapManagementState);
               doRefresh();
            } // void componentShown(ComponentEvent e)
         }); // ldapMgntTab.addComponentListener(new ComponentAdapter()

      // Tabs are found by component rather than fixed index, because the indices depend on which
      // tabs jbInit added, for example whether the LDAP tab exists.
      if (!_userMgmtTabEnabled)
      {
        // instead of disabling the tab, simply remove it
        final int idx = jTabbedPane1.indexOfComponent(userMgmtTab);
        jTabbedPane1.removeTabAt(idx);
        // Set the selected tab to the event management tab.
        jTabbedPane1.setSelectedComponent(eventTabbedPane);
      }

      // Same removal on the nested pane; with the alerts tab gone, doAlertsTabShown can still be
      // reached only through calls such as showUnackEventsTab or setToUnacknowledgedEventsTab.
      if (!_alertsTabEnabled)
      {
        // instead of disabling the tab, simply remove it
        final int idx = eventTabbedPane.indexOfComponent(alertsTab);
        eventTabbedPane.removeTabAt(idx);
        // Set the selected tab to the event monitor tab.
        eventTabbedPane.setSelectedComponent(pnlReportEvents);
      }

      if (!_servicesAdminTabEnabled)
      {
        // instead of disabling the tab, simply remove it
        final int idx = jTabbedPane1.indexOfComponent(servicesAdminTab);
        jTabbedPane1.removeTabAt(idx);
      }
   }

   /**
    * updateFrameWidgets runs first so menus, popups and listeners exist before any panel is shown.
    * The top tabs are added in a fixed order: Account, Event, Services, then optional LDAP. The
    * title strings given here are the ones doRefresh, doViewDetail and windowDeiconified compare
    * against, so they must stay equal to the constants.
    */
   private void jbInit() throws Exception {
      setTitle(MCResource.getFrameTitle("Administration"));
      updateFrameWidgets();

      jTabbedPane1.add(userMgmtTab, ACCOUNT_MANAGEMENT_TAB_TITLE);
      jTabbedPane1.add(eventTabbedPane, EVENT_MANAGEMENT_TAB_TITLE);
      jTabbedPane1.add(servicesAdminTab, SERVICES_ADMIN_TAB_TITLE);

      LoginPrincipal lp = Globals.getLoginPrincipal();

      // The LDAP tab is added only when the logged-in principal's domain is exactly "/"; for any
      // other domain it is never created in the pane.
      if ( lp.getDomain().equals("/") )
         jTabbedPane1.add(ldapMgntTab, LDAP_MANAGEMENT_TAB_TITLE);

      // The bottom tab titles are literals, not constants; the code identifies these tabs by
      // component type or identity, never by title.
      eventTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
      eventTabbedPane.add(pnlReportEvents, "Event Monitor");
      eventTabbedPane.add(alertsTab, "Unacknowledged Events");
      eventTabbedPane.add(auditsTab, "Audit Log");

      // Registers window-level hide, show, iconify and resize handlers that manage the timer and
      // column widths.
      setupTimerEvents();

      // One shared listener serves all these components and branches on the event source, so a new
      // table needs both a registration here and a branch in mouseL.
      userMgmtTab.pnlTree.tree.addMouseListener(mouseL);
      userMgmtTab.userTable.addMouseListener(mouseL);
      userMgmtTab.ldapGroupTable.addMouseListener( mouseL );
      pnlReportEvents.table.addMouseListener(mouseL);
      auditsTab.table.addMouseListener(mouseL);
      alertsTab.table.addMouseListener(mouseL);

      // add the multiple client list to display the pop-up menu
      userMgmtTab.myTTPane.addMouseListener(mouseL);

   }

   /**
    * On mouse release, the source is matched by identity against each registered component. Tree
    * and client list clicks go through UserViewPanel handlers using pmnuDomainTree; table clicks
    * go through MCUtils.showTablePopup with the popup for that table. As a field initializer, it
    * is already set when jbInit attaches it.
    */
   private MouseListener mouseL = new MouseAdapter()
   {
      public void mouseReleased(MouseEvent e)
      {
         Object source = e.getSource();

         if (source == userMgmtTab.pnlTree.tree)
            userMgmtTab.mouseClickOnDomain(pmnuDomainTree, e, userMgmtTab.pnlTree.tree);
         else if (source == userMgmtTab.userTable)
            MCUtils.showTablePopup(pmnuUser, e, userMgmtTab.userTable, userMgmtTab.userTable);
         else if (source == userMgmtTab.ldapGroupTable)
            MCUtils.showTablePopup(ldapTabPopMenu, e, userMgmtTab.ldapGroupTable, userMgmtTab.ldapGroupTable);
         else if (source == pnlReportEvents.table)
            MCUtils.showTablePopup(pmnuEventMonitor, e, pnlReportEvents.table, pnlReportEvents.table);
         else if (source == auditsTab.table)
            MCUtils.showTablePopup(pmnuEventMonitor, e, auditsTab.table, auditsTab.table);
         else if (source == alertsTab.table)
            MCUtils.showTablePopup(pmnuAlerts, e, alertsTab.table, alertsTab.table);
         else if (source == userMgmtTab.myTTPane) // the multiple client list
            userMgmtTab.mouseClickOnClient(pmnuDomainTree, e, userMgmtTab.myTTPane);
      }
   };

   /**
    * Central dispatcher for every toolbar button, main menu item and popup item. Each branch
    * groups every widget for one operation, compared by reference, and the first match wins; a
    * widget not listed in any condition runs only the final line.
    */
   ActionListener action = new ActionListener()
   {
      public void actionPerformed(ActionEvent e)
      {
         Object source = e.getSource();

         if ((source == newDomainButton) || (source == newDomainItem) || (source == pnewDomainItem))
         {
            userMgmtTab.doNewDomain();
         }
         else if ((source == btnDeleteDomain) || (source == mniDeleteDomain) || (source == pmniDeleteDomain))
         {
            userMgmtTab.doDeleteDomain();
         }
         else if ((source == btnEditDomain) || (source == mniEditDomain) || (source == pmniEditDomain))
         {
            userMgmtTab.doEditDomain();
         }
         else if ((source == pmniRefreshVcDomain) || (source == mniRefreshVcDomain))
         {
            userMgmtTab.doRefreshVcDomain();
         }
         else if((source == btnAddClient) || (source == mniAddClient) || (source == pmniAddClient))
         {
            userMgmtTab.doNewClient();
         }
         else if((source == mniAddMultipleClient) || (source == pmniAddMultipleClient))
         {
            userMgmtTab.doMultipleClients();
         }
         else if((source == btnEditClient) || (source == mniEditClient) || (source == pmniEditClient))
         {
            userMgmtTab.doEditClient();
         }
         else if((source == btnMoveClient) || (source == mniMoveClient) || (source == pmniMoveClient))
         {
            userMgmtTab.doMoveClient();
         }
         else if((source == btnRetireClient) || (source == mniRetireClient) || (source == pmniRetireClient))
         {
            userMgmtTab.doRetireClientFlat();
         }
         else if((source == btnDeleteClient) || (source == mniDeleteClient) || (source == pmniDeleteClient))
         {
            userMgmtTab.doDeleteClient();
         }
         else if((source == newButton) || (source == newUserItem) || (source == pnewUserItem) || (source == pmniUserNew))
         {
            userMgmtTab.openNewDialog();
         }
         else if((source == editButton) || (source == editUserItem) || (source == peditUserItem) || (source == pmniUserEdit))
         {
            userMgmtTab.openEditDialog();
         }
         else if((source == deleteButton) || (source == deleteUserItem) || (source == pdeleteUserItem) || (source == pmniUserDelete))
         {
            userMgmtTab.openDeleteDialog();
         }
         else if (( source == ldapNewMapButton ) || ( source == ldapNewMapMenuItem ) || ( source == ldapNewMapTabPopItem ) || ( source == ldapNewMapTreePopItem ) )
         {
            // The LDAP map dialogs are followed by doRefresh so the selected tab reflects the
            // change once the dialog returns.
            userMgmtTab.openLdapNewMapDialog();
            doRefresh();
         }
         else if (( source == ldapEditMapButton ) || ( source == ldapEditMapMenuItem ) || ( source == ldapEditMapTabPopItem ) || ( source == ldapEditMapTreePopItem ) )
         {
            userMgmtTab.openLdapEditMapDialog();
            doRefresh();
         }
         else if (( source == ldapDeleteMapButton ) || ( source == ldapDeleteMapMenuItem ) || ( source == ldapDeleteMapTabPopItem ) || ( source == ldapDeleteMapTreePopItem ) )
         {
            userMgmtTab.openLdapDeleteMapDialog();
            doRefresh();
         }
         else if ((source == mniActivateClient) || (source == pmniActivateClient))
         {
            userMgmtTab.doActivateClient();
         }
         else if ((source == mniViewClientInfo) || (source == pmniViewClientInfo))
         {
            userMgmtTab.doViewClientInfo();
         }
         else if ((source == mniViewDetail) || (source == pmniViewDetail) || (source == pmiViewDetail) || (source == btnViewDetail))
         {
            doViewDetail();
         }
         else if ((source == mniRefresh) || (source == btnRefresh))
         {
            doRefresh();
         }
         else if ((source == miFilter) || (source == btnFilter) || (source == pmiFilter))
         {
            // Filter and export follow the selected bottom tab, whatever top tab is showing; when
            // the alerts tab is selected, neither branch matches and nothing opens.
            Component c = eventTabbedPane.getSelectedComponent();

            if (c == pnlReportEvents)
               pnlReportEvents.openFilterDialog();

            else if (c == auditsTab)
               auditsTab.openFilterDialog();
         }
         else if ((source == miExport) || (source == btnExport) || (source == pmiExport))
         {
            Component c = eventTabbedPane.getSelectedComponent();

            if (c == pnlReportEvents)
               pnlReportEvents.openExportDialog();
            else if (c == auditsTab)
               auditsTab.openExportDialog();
         }
         else if ((source == mniSelectAll) || (source == pmniSelectAll) || (source == btnSelectAll))
         {
            alertsTab.doSelectAll();
         }
         else if ((source == mniUnSelectAll) || (source == pmniUnSelectAll) || (source == btnDeselect))
         {
            alertsTab.doUnSelectAll();
         }
         else if ((source == mniAck) || (source == pmniAck) || (source == btnAcknowledgeAlerts))
         {
            alertsTab.doAck();
         }
         else if (source == mniHfscheckAlert)
         {
            openResetCodeDialog();
         }
         // Runs after every branch, including refresh and unmatched sources, so UserViewPanel gets
         // a chance to restore a selection after any action.
         userMgmtTab.setDpnSelectedIfNoSelection();
      }
   };

   /**
    * The dialog is centred over this window by setLocationRelativeTo before it is shown.
    */
   public void openResetCodeDialog()
   {
      DataIntegrityAlertResetCodeDialog dlg = new DataIntegrityAlertResetCodeDialog(this, HFSCHECK_ALERT, true);

      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
   }

   /**
    * Window-level listeners complementing the per-tab ones: the timer stops when the window is
    * iconified or hidden and restarts only when the alerts tab is what becomes visible again.
    */
   public void setupTimerEvents()
   {
      addWindowListener( new WindowAdapter()
      {
         public void windowIconified( WindowEvent e )
         {
            logger.fine( "Iconifying" );
            timer.stop( );
         }

         public void windowDeiconified( WindowEvent e )
         {
            logger.fine( "Deiconifying" );
            // Ensure that the alerts tab starts the Timer if
            // the window is reopened while on the alerts tab,
            // and that the top tab is on Event Management.
            int top = jTabbedPane1.getSelectedIndex();
            Component bottom = eventTabbedPane.getSelectedComponent();
            String topTitle = jTabbedPane1.getTitleAt( top );

            // Both checks are needed: the nested pane keeps its alerts selection even when another
            // top tab is showing, and the timer must not restart in that case.
            if ( ( topTitle.equals( EVENT_MANAGEMENT_TAB_TITLE ) ) && bottom instanceof AlertsPanel )
               doAlertsTabShown();
         }
      } );

      addComponentListener( new ComponentAdapter( )
      {
         public void componentHidden( ComponentEvent e )
         {
            logger.fine( "Window hidding" );
            timer.stop( );
         }

         // Descends one level when the top tab is Event Management, so c ends up as the visible
         // panel; for example top Event Management with bottom Unacknowledged Events gives
         // alertsTab, which restarts the timer stopped when the window was hidden.
         public void componentShown( ComponentEvent e )
         {
            logger.fine( "Window showing" );
            Component c = jTabbedPane1.getSelectedComponent( );

            if ( c == eventTabbedPane )
               c = eventTabbedPane.getSelectedComponent( );

            if ( c instanceof AlertsPanel )
            {
               doAlertsTabShown( );
               alertsTab.setTableColWidthsForData( );
            }
            else if( c instanceof UserViewPanel )
            {
               userMgmtTab.setTableColWidthsForData( );
            }
            else if( c instanceof ReportEventsPanel )
            {
               pnlReportEvents.setTableColWidthsForData( );
            }
            else if( c instanceof AuditPanel )
            {
               auditsTab.setTableColWidthsForData( );
            }
         }

         // Each panel type recomputes its own column widths after a resize; only the top pane's
         // selected component is checked here.
         public void componentResized( ComponentEvent e )
         {
            Component c = jTabbedPane1.getSelectedComponent( );
            logger.fine( "Window resizing: " + c.getClass( ).getName( ) );

            if( c instanceof UserViewPanel )
            {
               userMgmtTab.setTableColWidthsForData( );
            }
            else if( c instanceof ReportEventsPanel )
            {
               pnlReportEvents.setTableColWidthsForData( );
            }
            else if( c instanceof AlertsPanel )
            {
               alertsTab.setTableColWidthsForData( );
            }
            else if( c instanceof AuditPanel )
            {
               auditsTab.setTableColWidthsForData( );
            }
         }
      } );
   }

   /**
    * Builds toolbar, actions menu, menu bar and the five popups, then wires the shared action
    * listener to every widget, and sets the initial action state. The last step picks the system
    * domain state when the current domain name is a system path, otherwise the domain tree root
    * state.
    */
   public void updateFrameWidgets()
   {
      buildToolbar();
      buildActionsMenu();
      addCloseExit();
      regenerateMenuBar();
      buildDomainTreePopupMenu(pmnuDomainTree); // generate pop-up menu in the domain tree
      buildUserPopupMenu(pmnuUser);
      buildLdapTabPopupMenu( ldapTabPopMenu );
      buildEventMonitorPopupMenu( pmnuEventMonitor );
      buildUnAckPopupMenu(pmnuAlerts);

      addAllActions();

      if (MCDirectory.isSystemPath(MCGlobals.getDomainName()))
         actionsDelegator.setActionsState(AdminStateDelegator.mcSystemDomainState);
      else
         actionsDelegator.setActionsState(AdminStateDelegator.domainTreeRootState);
   }

   private void buildActionsMenu()
   {
      // -----------
      // setup menus
      // -----------
      actionsMenu.add(mnuUserAccount);
      actionsMenu.add(mnuEvent);
      actionsMenu.addSeparator();
      actionsMenu.add(mniRefresh);

      mnuUserAccount.add(newDomainItem);
      mnuUserAccount.add(mniEditDomain);
      mnuUserAccount.add(mniDeleteDomain);
      mnuUserAccount.addSeparator();
      mnuUserAccount.add(mniRefreshVcDomain);
      mnuUserAccount.addSeparator();
      mnuUserAccount.add(mniAddClient);
      mnuUserAccount.add(mniAddMultipleClient);
      mnuUserAccount.add(mniEditClient);
      mnuUserAccount.add(mniMoveClient);
      mnuUserAccount.add(mniRetireClient);
      mnuUserAccount.add(mniDeleteClient);
      mnuUserAccount.add(mniActivateClient);
      mnuUserAccount.add(mniViewClientInfo);
      mnuUserAccount.addSeparator();
      mnuUserAccount.add(newUserItem);
      mnuUserAccount.add(editUserItem);
      mnuUserAccount.add(deleteUserItem);
      mnuUserAccount.addSeparator();
      mnuUserAccount.add(ldapNewMapMenuItem);
      mnuUserAccount.add(ldapEditMapMenuItem);
      mnuUserAccount.add(ldapDeleteMapMenuItem);

      mnuEvent.add( mniViewDetail );
      mnuEvent.add( miFilter  );
      mnuEvent.add( miExport  );
      mnuEvent.add( mniHfscheckAlert  );
      mnuEvent.addSeparator( );
      mnuEvent.add( mniSelectAll );
      mnuEvent.add( mniUnSelectAll  );
      mnuEvent.add( mniAck  );
   }

   /**
    * Every button gets its tooltip and image settings, but the three domain buttons are placed on
    * the toolbar only when MCPrivileges.can(56) is true; client, user, LDAP and event buttons are
    * always added.
    */
   public void buildToolbar()
   {
      setImageButtonSettings(newDomainButton, "New Domain");
      setImageButtonSettings(btnEditDomain, "Edit Domain");
      setImageButtonSettings(btnDeleteDomain, "Delete Domain");

      setImageButtonSettings(newButton, "New User(s)");
      setImageButtonSettings(editButton, "Edit User");
      setImageButtonSettings(deleteButton, "Delete User");

      setImageButtonSettings(ldapNewMapButton, "New LDAP Map");
      setImageButtonSettings(ldapEditMapButton, "Edit LDAP Map");
      setImageButtonSettings(ldapDeleteMapButton, "Delete LDAP Map");

      setImageButtonSettings(btnAddClient, "New Client");
      setImageButtonSettings(btnEditClient, "Edit Client");
      setImageButtonSettings(btnMoveClient, "Move Client");
      setImageButtonSettings(btnRetireClient, "Retire Client");
      setImageButtonSettings(btnDeleteClient, "Delete Client");

      setImageButtonSettings(btnViewDetail, "View Detail");
      setImageButtonSettings(btnFilter, "Filter");
      setImageButtonSettings(btnExport, "Export Events Report");
      setImageButtonSettings(btnSelectAll, "Select All Events");
      setImageButtonSettings(btnDeselect, "Unselect All Events");
      setImageButtonSettings(btnAcknowledgeAlerts, "Acknowledge Events");

      // This same check also drives the domain item visibility in updateForPrivileges.
      boolean bManageDomains = MCPrivileges.can( 56 );

      if (bManageDomains)
      {
         toolBar.add(newDomainButton);
         toolBar.add(btnEditDomain);
         toolBar.add(btnDeleteDomain);
         toolBar.addSeparator();
      }
      toolBar.add(btnAddClient);
      toolBar.add(btnEditClient);
      toolBar.add(btnMoveClient);
      toolBar.add(btnRetireClient);
      toolBar.add(btnDeleteClient);

      toolBar.addSeparator();
      toolBar.add(newButton);
      toolBar.add(editButton);
      toolBar.add(deleteButton);
      toolBar.addSeparator();
      toolBar.add(ldapNewMapButton);
      toolBar.add(ldapEditMapButton);
      toolBar.add(ldapDeleteMapButton);

      toolBar.addSeparator();
      toolBar.add(btnViewDetail);
      toolBar.add(btnFilter);
      toolBar.add(btnExport);
      toolBar.addSeparator();
      toolBar.add(btnSelectAll);
      toolBar.add(btnDeselect);
      toolBar.add(btnAcknowledgeAlerts);
   }

   protected void regenerateMenuBar()
   {
      super.regenerateMenuBar();
   }

   /**
    * Fills the popup passed in; it is called with the static pmnuDomainTree, which mouseL shows
    * for both the domain tree and the client list.
    */
   public void buildDomainTreePopupMenu(JPopupMenu pmnuDomainTree)
   {
      pmnuDomainTree.add(pnewDomainItem);
      pmnuDomainTree.add(pmniEditDomain);
      pmnuDomainTree.add(pmniDeleteDomain);
      pmnuDomainTree.addSeparator();
      pmnuDomainTree.add(pmniRefreshVcDomain);
      pmnuDomainTree.addSeparator();
      pmnuDomainTree.add(pmniAddClient);
      pmnuDomainTree.add(pmniAddMultipleClient);
      pmnuDomainTree.add(pmniEditClient);
      pmnuDomainTree.add(pmniMoveClient);
      pmnuDomainTree.add(pmniRetireClient);
      pmnuDomainTree.add(pmniDeleteClient);
      pmnuDomainTree.add(pmniActivateClient);
      pmnuDomainTree.add(pmniViewClientInfo);
      pmnuDomainTree.addSeparator();
      pmnuDomainTree.add(pmniUserNew);
      pmnuDomainTree.add(pmniUserEdit);
      pmnuDomainTree.add(pmniUserDelete);
      pmnuDomainTree.addSeparator();
      pmnuDomainTree.add(ldapNewMapTreePopItem);
      pmnuDomainTree.add(ldapEditMapTreePopItem);
      pmnuDomainTree.add(ldapDeleteMapTreePopItem);
   }

   public void buildUserPopupMenu(JPopupMenu pmnuUser)
   {
      pmnuUser.add(pnewUserItem);
      pmnuUser.add(peditUserItem);
      pmnuUser.add(pdeleteUserItem);
   }

   public void buildLdapTabPopupMenu( JPopupMenu popMenu )
   {
      popMenu.add( ldapNewMapTabPopItem );
      popMenu.add( ldapEditMapTabPopItem );
      popMenu.add( ldapDeleteMapTabPopItem );
   }

   /**
    * Called with pmnuEventMonitor, which is shown for both the event monitor and audit tables.
    */
   public void buildEventMonitorPopupMenu( JPopupMenu pmnuEventMonitor )
   {
      pmnuEventMonitor.add( pmniViewDetail );
      pmnuEventMonitor.add( pmiFilter  );
      pmnuEventMonitor.add( pmiExport  );
   }

   /**
    * Alerts popup: detail plus the select, unselect and acknowledge operations that only
    * AlertsPanel implements.
    */
   public void buildUnAckPopupMenu(JPopupMenu pmnuAlerts)
   {
      pmnuAlerts.add(pmiViewDetail);
      pmnuAlerts.add(pmniSelectAll);
      pmnuAlerts.add(pmniUnSelectAll);
      pmnuAlerts.add(pmniAck);
   }

   /**
    * Registers the shared action listener on the delegator's widget collection, then on the two
    * refresh widgets, which are instance members of this window.
    */
   public void addAllActions()
   {
      MCUtils.addActions(AdminStateDelegator.actionWidgets, action);
      mniRefresh.addActionListener(action);
      btnRefresh.addActionListener(action);
   }

   /**
    * Refreshes only the panel the user can see, chosen by the top tab title and, under Event
    * Management, the bottom panel's type. Example: top Event Management with bottom Audit Log
    * calls auditsTab.refresh(resizeOnRefresh). Titles other than the three checked, such as LDAP
    * Management, refresh nothing.
    */
   private void doRefresh()
   {
      logger.entering(clname, "refresh");
      int top = jTabbedPane1.getSelectedIndex();
      Component bottom = eventTabbedPane.getSelectedComponent();

      String topTitle = jTabbedPane1.getTitleAt(top);

      if (topTitle.equals(EVENT_MANAGEMENT_TAB_TITLE))
      {
         if (bottom instanceof AlertsPanel)
         {
            ((AlertsPanel) bottom).refresh(resizeOnRefresh);
         }
         else if (bottom instanceof ReportEventsPanel)
         {
            ((ReportEventsPanel) bottom).refresh(resizeOnRefresh);
         }
         else if (bottom instanceof AuditPanel)
            ((AuditPanel) bottom).refresh(resizeOnRefresh);
      }
      else if (topTitle.equals(ACCOUNT_MANAGEMENT_TAB_TITLE))
      {
         userMgmtTab.doRefresh(resizeOnRefresh);
      }
      else if(topTitle.equals(SERVICES_ADMIN_TAB_TITLE))
      {
         servicesAdminTab.doRefresh(resizeOnRefresh);
      }
      logger.exiting(clname, "refresh");
   }

   /**
    * Opens the event detail dialog of the visible bottom panel; on any other top tab the toolbar
    * or menu click does nothing.
    */
   private void doViewDetail()
   {
      int top = jTabbedPane1.getSelectedIndex();
      Component bottom = eventTabbedPane.getSelectedComponent();

      String topTitle = jTabbedPane1.getTitleAt(top);

      if (topTitle.equals(EVENT_MANAGEMENT_TAB_TITLE))
      {
         if (bottom instanceof AlertsPanel)
            ((AlertsPanel) bottom).doShowEventDetailDialog();
         else if (bottom instanceof ReportEventsPanel)
            ((ReportEventsPanel) bottom).doShowEventDetailDialog();
         else if (bottom instanceof AuditPanel)
            ((AuditPanel) bottom).doShowEventDetailDialog();
      }
   }

   /**
    * Sets the three tab flags from privileges 10, 11 and 48 and shows or hides the domain items
    * and buttons from privilege 56. The tab flags take effect only if this runs before the window
    * is constructed, since only myInit reads them.
    */
   public void updateForPrivileges()
   {
      _userMgmtTabEnabled = MCPrivileges.can(10);
      _alertsTabEnabled = MCPrivileges.can(11);
      _servicesAdminTabEnabled = MCPrivileges.can(48);

      boolean bManageDomains = MCPrivileges.can( 56 );

      newDomainItem.setVisible(bManageDomains);
      pnewDomainItem.setVisible(bManageDomains);

      newDomainButton.setVisible(bManageDomains);
      btnDeleteDomain.setVisible(bManageDomains);
      mniDeleteDomain.setVisible(bManageDomains);
      pmniDeleteDomain.setVisible(bManageDomains);
      btnEditDomain.setVisible(bManageDomains);
      mniEditDomain.setVisible(bManageDomains);
      pmniEditDomain.setVisible(bManageDomains);

      // The data integrity reset item is shown only to users who also have the alerts tab.
      mniHfscheckAlert.setVisible(_alertsTabEnabled);
   }

   public void updateRootTabs() { }
   public void updateAdminTabs() { }
   public void updateUserTabs() { }
   public void updateRestrictedUserTabs() { }
   public void updateRestrictedOperatorTabs() { }
   public void updateCustomOperatorTabs() { }
   public void updateCustomUserTabs() { }

   /**
    * First call creates the window with the given parent; any later call ignores its argument and
    * returns the existing window.
    */
   public static ConsoleMgrWindow getInstance(JFrame parent)
   {
      if (consoleFrame == null)
      {
         consoleFrame = new ConsoleMgrWindow(parent);
      }

      return consoleFrame;
   }

   /**
    * Stops the timer before disposing so no timed doRefresh runs against the disposed window.
    */
   public void close()
   {
      logger.fine( "Disposing of window.");

      timer.stop( );
      super.dispose();
   }

   /**
    * Shared by the alerts tab, event pane, deiconify and window shown handlers: sets the
    * unacknowledged events state, refreshes the alerts list immediately, then starts the timer.
    * With interval 15000, the list is refreshed again about every 15 seconds while the tab stays
    * visible.
    */
   private void doAlertsTabShown()
   {
      logger.fine("Component shown.");
      actionsDelegator.setActionsState(AdminStateDelegator.unacknowledgedEventsState);
      alertsTab.refresh();
      timer.start(interval);
   }

   /**
    * Top tab first, so the nested pane is the visible one when its alerts tab is selected.
    */
   public void setToUnacknowledgedEventsTab() {
      jTabbedPane1.setSelectedComponent(eventTabbedPane);
      eventTabbedPane.setSelectedComponent(alertsTab);
   }

   /**
    * Keeps the button, main menu item and popup item for client delete in the same enabled state.
    */
   public void setDeleteEnabled(boolean enabled)
   {
      btnDeleteClient.setEnabled(enabled);
      mniDeleteClient.setEnabled(enabled);
      pmniDeleteClient.setEnabled(enabled);
   }
   
   public void setDeleteDomainEnabled(boolean enabled)
   {
      btnDeleteDomain.setEnabled(enabled);
      mniDeleteDomain.setEnabled(enabled);
      pmniDeleteDomain.setEnabled(enabled);
   }

   public void setRefreshVcDomainEnabled(boolean enabled)
   {
      mniRefreshVcDomain.setEnabled(enabled);
      pmniRefreshVcDomain.setEnabled(enabled);
   }
   /**
    * Selecting the tabs may already refresh through the shown listeners; the refresh after
    * setFilterStr makes the list reflect the filter just passed in.
    */
   public void showUnackEventsTab(AlertFilterEnum filterStr)
   {
      jTabbedPane1.setSelectedComponent(eventTabbedPane);
      eventTabbedPane.setSelectedComponent(alertsTab);
      alertsTab.setFilterStr(filterStr);
      alertsTab.refresh();
   }

   /**
    * Same three-widget pattern as setDeleteEnabled, for retiring clients.
    */
   public void setRetireEnabled(boolean enabled)
   {
      btnRetireClient.setEnabled(enabled);
      mniRetireClient.setEnabled(enabled);
      pmniRetireClient.setEnabled(enabled);
   }
};
