/*
 * Decides which console menu items, popup items and buttons are usable for each kind of selection
 * in the admin console. Each nested State resets the shared actionWidgets array with allOff and
 * then calls on for the widgets its case allows, usually only when DpnStatus.canRootWrite() is
 * true. Several states branch on UserViewPanel.getCurrentTabIndex() and hand off to private static
 * helpers that set the LDAP, user or protection variants. The vCenter sub-domain and tenant states
 * extend the vCenter domain state and then call off for some widgets after the parent has
 * finished. Callers reach the shared State constants directly or through the lazily created
 * singleton.
 */
package com.fendalio.mc.gui.console;

import static com.fendalio.mc.gui.console.ConsoleMgrWindow.*;

import com.fendalio.mc.gui.console.cluster.DpnStatus;
import com.fendalio.mc.gui.console.users.UserViewPanel;

import java.awt.Component;

/**
 * Delegates states for admin_mc_console.
 */
public class AdminStateDelegator extends StateDelegator {
    /**
     * Holds the single delegator; it stays null until getInstance is first called and is then
     * reused.
     */
    public static AdminStateDelegator delegator = null;
    /**
     * Private so that new instances are created only through getInstance.
     */
    private AdminStateDelegator() {

    }
    
    // Admin MC mode possible states
    public static final State domainTreeRootState = new DomainTreeRootState();
    /**
     * Each constant is one shared, field-less State instance, so the same object can serve every
     * selection of its kind and setActionsState can run on it any number of times.
     */
    public static final State domainState = new DomainState();
    public static final State domainState2             = new DomainState2();
    public static final State clientState              = new ClientState();
    public static final State clientRetiredState       = new ClientRetiredState();
    public static final State clientDeletedState       = new ClientDeletedState();
    public static final State userState                = new UserState();
    public static final State userState2				 = new UserState2();
    public static final State userStateNewEditOnly     = new UserStateNewEditOnly();
    public static final State eventMonitorState        = new EventMonitorState();
    public static final State auditState               = new AuditState();
    public static final State replDomainState          = new ReplDomainState();
    public static final State replClientState          = new ReplClientState();
    //mc+ retired domain
    public static final State mcRetiredDomainRootUserState = new MCRetiredDomainRootUserState();
    public static final State mcRetiredDomainUserState = new MCRetiredDomainUserState();
    /**
     * Holds an MCRetiredInternalAcctState, whose setActionsState only calls allOff on
     * actionWidgets and enables nothing.
     */
    public static final State allOffState              = new MCRetiredInternalAcctState();
    public static final State mcRetiredClientUserState  = new MCRetiredClientUserState();
    //mc+ retired domain
    public static final State unacknowledgedEventsState = new UnacknowledgedEventsState();
    public static final State servicesAdministrationState = new ServicesAdministrationState();
    public static final State ldapManagementState = new LdapManagementState();
    public static final State vcDomainState             = new VcDomainState();
    public static final State vmDomainState             = new VmDomainState();
    public static final State vcClientState             = new VcClientState();
    public static final State noVmClientState           = new noVmClientState();
    public static final State vmClientState             = new VmClientState();
    public static final State staticVmClientState       = new StaticVmClientState();
    public static final State mcSystemClientState       = new McSystemClientState();
    public static final State mcSystemDomainState       = new McSystemDomainState();
    public static final State vCenterContainerClientsState  = new VCenterContainerClientsState();
    public static final State vCenterSubDomainState     = new VCenterSubDomainState();
    /**
     * Builds on VCenterSubDomainState, which builds on VcDomainState, so this state runs all three
     * setActionsState bodies in that order.
     */
    public static final State vCenterTenantDomainState  = new VCenterTenantDomainState();
    
    
    // Components disabled by default
    static Component[] actionWidgets = {
        // menu items in menu bar
        mnuUserAccount, mnuEvent,
        // domain PopMenu items
        newDomainItem, mniEditDomain, mniDeleteDomain,
        // user PopMenu items
        newUserItem, editUserItem, deleteUserItem,
        // ldap popmenu items
        ldapNewMapMenuItem, ldapEditMapMenuItem, ldapDeleteMapMenuItem,
        // client PopMenu items
        mniAddClient, mniAddMultipleClient, mniConvert, 
        mniEditClient, mniMoveClient, mniRetireClient, mniDeleteClient, 
        mniActivateClient, mniViewClientInfo,
        // eventMonitor popMenu items
        mniViewDetail, miFilter, miExport, mniSelectAll, mniUnSelectAll, mniAck,
        // domain PopMenu buttons
        newDomainButton,mniHfscheckAlert, mniRefreshVcDomain,
        btnEditDomain, btnDeleteDomain,
        // user PopMenu buttons
        newButton, editButton, deleteButton,
        // client PopMenu buttons
        btnAddClient, btnEditClient, btnMoveClient, btnRetireClient, btnDeleteClient,
        // eventMonitor popMenu buttons
        btnViewDetail, btnFilter, btnExport, btnSelectAll, btnDeselect, btnAcknowledgeAlerts,
        // ldap buttons
        ldapNewMapButton, ldapEditMapButton, ldapDeleteMapButton,
        
        
        // Domain Tree pop menu
        pmnuDomainTree, pnewDomainItem, pmniEditDomain, pmniDeleteDomain,
        pmniRefreshVcDomain,
        pmniAddClient, pmniAddMultipleClient, pmniEditClient, pmniMoveClient,
        pmniRetireClient, pmniDeleteClient, pmniActivateClient,
        pmniViewClientInfo, pmniViewDetail,
        // User List pop menu
        pmnuUser, pnewUserItem, peditUserItem, pdeleteUserItem,
        pmniUserNew, pmniUserEdit, pmniUserDelete,

        // Event Monitor pop menu
        pmnuEventMonitor, pmiViewDetail, pmiFilter, pmiExport,
        pmnuAlerts, pmniSelectAll, pmniUnSelectAll, pmniAck,  
        
        // LDAP tab pop menu
        ldapTabPopMenu, ldapNewMapTabPopItem, ldapEditMapTabPopItem, ldapDeleteMapTabPopItem,
        ldapNewMapTreePopItem, ldapEditMapTreePopItem, ldapDeleteMapTreePopItem,

    };

    /**
     * Used for the root of the domain tree. With root write access, the first tab (index 0) offers
     * new domain, add client and new user actions, while tab index 1 uses the LDAP variant.
     */
    private static class DomainTreeRootState implements State {
        public void setActionsState() {
        	// Every state starts from allOff, so widgets left on by the previous state do not
        	// carry over. Only what this state turns on afterwards stays usable.
        	allOff(actionWidgets);

            // Without root write access nothing is turned on, so a read-only session sees every
            // listed widget off.
            if (DpnStatus.canRootWrite()) {
                // Tab index 1 selects the LDAP helper, which calls allOff again itself and then
                // swaps the new-user items for the LDAP new-map items.
                if (UserViewPanel.getCurrentTabIndex() == 1) {
                	ldapDomainTreeRootState();
                }
                else {
                	
			        // mnuUserAccount is listed together with its items here and in most other on
			        // calls below.
			        on(mnuUserAccount, newDomainItem, pnewDomainItem, newDomainButton,
			        		mniAddClient, pmniAddClient, btnAddClient, 
			        		mniAddMultipleClient, pmniAddMultipleClient,
			        		newUserItem, pnewUserItem, pmniUserNew,newButton);
			        
                }
            }
        }
    }
    
    
    /**
     * Used for an ordinary domain node. This is the root set plus edit and delete domain, and tab
     * index 1 again goes to the LDAP helper.
     */
    private static class DomainState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
                if (UserViewPanel.getCurrentTabIndex() == 1) {
                	ldapDomainState();
                }
                else {
            		// Unlike the root state, mniAddMultipleClient and pmniAddMultipleClient are
            		// listed next to each other here, along with the edit and delete domain items
            		// from all three places: menu, popup and button.
            		on(mnuUserAccount, newDomainItem, pnewDomainItem, newDomainButton,
			           mniEditDomain, mniDeleteDomain, pmniEditDomain, pmniDeleteDomain,
			           btnEditDomain, btnDeleteDomain,
			           newUserItem, pnewUserItem, pmniUserNew,newButton,
			           mniAddClient, mniAddMultipleClient, pmniAddClient, pmniAddMultipleClient,btnAddClient);
                }
            }
        }
    }

    /**
     * A narrower domain state. It ignores the tab index and, with root write access, allows only
     * edit domain and new user.
     */
    private static class DomainState2 implements State {
        public void setActionsState() {
            // domain privilege first priority
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount, mniEditDomain, pmniEditDomain, btnEditDomain,
                    newUserItem, pnewUserItem, pmniUserNew, newButton);
            }
        }
    }

    /**
     * For the root user of a retired MC domain, only edit domain is allowed.
     */
    private static class MCRetiredDomainRootUserState implements State {
        public void setActionsState() {
            allOff(actionWidgets);
            
            if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount, mniEditDomain, pmniEditDomain, btnEditDomain);
            }
        }
    }
    /**
     * For a user in a retired MC domain, only the delete-user items are enabled. Edit and new stay
     * off.
     */
    private static class MCRetiredDomainUserState implements State {
        public void setActionsState() {
            allOff(actionWidgets);
            
            if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount, pmniUserDelete,deleteUserItem,pdeleteUserItem, deleteButton);
            }
        }
    }
     /**
      * For a client user in a retired MC domain, edit and delete user are allowed, but new user is
      * not.
      */
     private static class MCRetiredClientUserState implements State {
         public void setActionsState() {
            allOff(actionWidgets);
             
            if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount, pmniUserEdit,editUserItem,peditUserItem, editButton,
                        pmniUserDelete,deleteUserItem,pdeleteUserItem, deleteButton);
            }
        }
    }
    /**
     * Turns everything off and adds nothing back, whatever the privileges.
     */
    private static class MCRetiredInternalAcctState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);
        }
    }

    /**
     * Used for an active client node. With root write access and a tab other than index 1, it
     * allows edit, move, retire, delete and activate client plus new user.
     */
    private static class ClientState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            // client privilege
            if (DpnStatus.canRootWrite()) {
                if (UserViewPanel.getCurrentTabIndex() == 1) {
                	ldapClientState();
                }
                else {
            		// Each client action appears three times, as a menu item, a popup item (p
            		// prefix) and a button (btn prefix). The activate entries have only menu and
            		// popup forms.
            		on(mnuUserAccount, mniEditClient, mniMoveClient, mniRetireClient, mniDeleteClient, mniActivateClient,
	                    pmniEditClient, pmniMoveClient, pmniRetireClient, pmniDeleteClient, pmniActivateClient,
	                    btnEditClient, btnMoveClient, btnRetireClient, btnDeleteClient,
	                    newUserItem, pnewUserItem, pmniUserNew, newButton);
                }
            }
        }
    }

    /**
     * A retired client can only be deleted. Edit, move, activate and new user stay off.
     */
    private static class ClientRetiredState implements State {
        public void setActionsState() {
            // client privilege
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount, mniDeleteClient, pmniDeleteClient, btnDeleteClient);
            }
        }
    }

    /**
     * Despite the client context, only the new-user items are turned on here.
     */
    private static class ClientDeletedState implements State {
        public void setActionsState() {
            // client privilege
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount, newUserItem, pnewUserItem, pmniUserNew, newButton);
            }
        }
    }
    
    /**
     * Used for a selected user. The first tab allows new, edit and delete user, and tab index 1
     * switches to the LDAP mapping actions instead.
     */
    private static class UserState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            // user privilege first priority
            if (DpnStatus.canRootWrite()) {
                if (UserViewPanel.getCurrentTabIndex() == 1) {
                	ldapUserState();
                }
                else {
			        on(mnuUserAccount,
			                newUserItem, pnewUserItem, pmniUserNew,
			                pmniUserEdit,pmniUserDelete, newButton,
			                editUserItem, deleteUserItem,
			                peditUserItem, pdeleteUserItem,
			                editButton, deleteButton);
                }
            }
        }
    }

    /**
     * Allows only new user and keeps edit and delete off. It does not look at the tab index.
     */
    private static class UserState2 implements State
    {
        public void setActionsState()
        {
            // user privilege first priority
            allOff(actionWidgets);
            if (DpnStatus.canRootWrite())
            {
                on(mnuUserAccount,
                        newUserItem, pnewUserItem, pmniUserNew,
                        newButton);
            }
        }
    }

    /**
     * Like UserState on the first tab but without any delete entries, so a user can be created or
     * edited but not removed.
     */
    private static class UserStateNewEditOnly implements State {
    	 public void setActionsState() {
         	allOff(actionWidgets);

             // user privilege first priority
             if (DpnStatus.canRootWrite()) {
                on(mnuUserAccount,
                        newUserItem, pnewUserItem, pmniUserNew,pmniUserEdit, newButton,
                        editUserItem, peditUserItem, editButton);
            }
         }
    }

    /**
     * Has no canRootWrite check, so the view-detail, filter and export actions come on for every
     * session.
     */
    private static class EventMonitorState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            // eventMonitor privilege first priority
            // everyone can see eventMonitor for now
            on(mnuEvent,
                    mniViewDetail, pmniViewDetail, miFilter, pmiFilter, miExport, pmiExport,
                    btnViewDetail, btnFilter, btnExport);

        }
    }
    
    /**
     * Turns on exactly the same widgets as EventMonitorState, again without a privilege check.
     */
    private static class AuditState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            // eventMonitor privilege first priority
            // everyone can see eventMonitor for now
            on(mnuEvent,
                    mniViewDetail, pmniViewDetail, miFilter, pmiFilter, miExport, pmiExport,
                    btnViewDetail, btnFilter, btnExport);

        }
    }

    /**
     * Also has no privilege check. It enables viewing plus select/deselect for the alert list, and
     * it lists pmiViewDetail where the event states list pmniViewDetail. mniHfscheckAlert is
     * turned on here as well.
     */
    private static class UnacknowledgedEventsState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            // eventMonitor privilege first priority
            // everyone can see eventMonitor for now

            on(mnuEvent, mniViewDetail, pmiViewDetail, mniSelectAll, mniUnSelectAll, pmniSelectAll,
            pmniUnSelectAll, btnViewDetail, btnSelectAll, btnDeselect, mniHfscheckAlert);

        }
    }

    /**
     * Leaves every listed widget off. Services administration offers none of these actions.
     */
    private static class ServicesAdministrationState implements State {    	
        public void setActionsState() {
        	allOff(actionWidgets);
        }
    }

    /**
     * Leaves every listed widget off. The LDAP map actions are enabled by the ldap helpers
     * instead, which are reached from tab index 1 of the tree states.
     */
    private static class LdapManagementState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);
        }
    }

    /**
     * Lazy singleton accessor. The first call creates the delegator and stores it in the public
     * field, and later calls return that same object.
     */
    public static AdminStateDelegator getInstance() {
        if (delegator == null) delegator = new AdminStateDelegator();
        return delegator;
    }

    public void setPrivileges() {

    }

	/**
	 * For a replication domain with root write access: edit and delete domain plus new user, but
	 * no add-client or new-domain actions.
	 */
	private static class ReplDomainState implements State {
	    public void setActionsState() {
	    	allOff(actionWidgets);
	
	        // "Edit" and "Delete" under the "User Account" menu
	        // require root write access
	        if (DpnStatus.canRootWrite()) {		        
	            on(mnuUserAccount,
	                    // Replication domain "Edit"
	                    mniEditDomain, pmniEditDomain, btnEditDomain,
	                    // Replication domain "Delete"
	                    mniDeleteDomain, pmniDeleteDomain, btnDeleteDomain, 

	                    // "New User" is allowed for users
	                    // on the replication destination
	                    newUserItem, pnewUserItem, pmniUserNew,newButton);
	        }
	    }
	}
	
	/**
	 * A replication client can only be deleted or have its info viewed. mniViewClientInfo is
	 * enabled only here and in no other state.
	 */
	private static class ReplClientState implements State {
	    public void setActionsState() {
	    	allOff(actionWidgets);
	
	        if (DpnStatus.canRootWrite()) {
	            on(mnuUserAccount, mniDeleteClient, pmniDeleteClient, 
	            		mniViewClientInfo, pmniViewClientInfo, btnDeleteClient);
	        }
	    }
	}
	
    /**
     * The vCenter domain state picks one helper by tab index. The helpers do the work for tabs 0,
     * 1 and 2, and the inline list below runs only for any other index.
     */
    private static class VcDomainState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);         

            // The early return leaves everything off, and subclasses still run their off calls
            // afterwards on widgets that are already off.
            if (!DpnStatus.canRootWrite())
            {
            	return;
            }
            //
            // vCenter Domain
            //
            if (UserViewPanel.getCurrentTabIndex() == 1) {
                // Each branch returns at once, so the inline list below is never combined with a
                // helper's list.
                ldapVcDomainState();
            	return;
            }
            else if (UserViewPanel.getCurrentTabIndex() == 0) {
                userVcDomainState();
            	return;
            }
            else if (UserViewPanel.getCurrentTabIndex() == 2) {
                protectionVcDomainState();
            	return;
            }
        	// Reached only when the tab index is not 0, 1 or 2. This fallback set has edit,
        	// delete, refresh, add client and new domain, but no new-user or LDAP items.
        	on(mnuUserAccount,
                    // vCenter domain "Edit"
                    mniEditDomain, pmniEditDomain, btnEditDomain,
                    // vCenter domain "delete"
                    mniDeleteDomain, pmniDeleteDomain, btnDeleteDomain,
                    // vCenter domain "refresh"
                    mniRefreshVcDomain, pmniRefreshVcDomain,
                    
                    // "New Client" items
                    mniAddClient, pmniAddClient, btnAddClient,
                    mniAddMultipleClient, pmniAddMultipleClient,

                    // "New domain" items
                    newDomainItem, pnewDomainItem, newDomainButton);
        }
    }

    /**
     * For a VM domain with root write access. It offers edit but not delete, plus add client, new
     * user and new domain, and it never branches on the tab.
     */
    private static class VmDomainState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
		        on(mnuUserAccount,
		                mniEditDomain, pmniEditDomain, btnEditDomain,
		                mniAddClient, pmniAddClient, btnAddClient,
		                newUserItem, pnewUserItem, pmniUserNew, newButton,
		                mniAddMultipleClient, pmniAddMultipleClient,
		                newDomainItem, pnewDomainItem, newDomainButton);
            }
        }
    }

    /**
     * A vCenter client can be edited and activated, and new users may be added under it. Move,
     * retire and delete are not offered.
     */
    private static class VcClientState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
		        on(mnuUserAccount,
		                //vCenter Client "Edit"
		        		mniEditClient, btnEditClient,
		                pmniEditClient,

		                // New user is allowed under vcClient
		                newUserItem, pnewUserItem, pmniUserNew, newButton,

		                mniActivateClient, pmniActivateClient);
            }
        }
    }

    /**
     * Sets LDAP Domain Tree Root state actions visibility
     */
    private static void ldapDomainTreeRootState() {
    	// Repeats allOff so the helper gives the same result whether or not its caller already
    	// reset the widgets.
    	allOff(actionWidgets);

        // Same as the root state's first-tab set, with the new-user items swapped for the three
        // LDAP new-map items.
        on(mnuUserAccount, newDomainItem, pnewDomainItem, newDomainButton,
        		mniAddClient, pmniAddClient, btnAddClient,
        		mniAddMultipleClient, pmniAddMultipleClient,        		        		
        		ldapNewMapButton,ldapNewMapMenuItem,ldapNewMapTreePopItem);        
    }
    
    /**
     * Sets LDAP Domain state actions visibility
     */
    private static void ldapDomainState() {
    	// The domain state's set with LDAP new mapping in place of new user, including the tab
    	// popup item ldapNewMapTabPopItem.
    	allOff(actionWidgets);

        on(mnuUserAccount, newDomainItem, pnewDomainItem, newDomainButton,
           mniEditDomain, mniDeleteDomain, pmniEditDomain, pmniDeleteDomain,
           btnEditDomain, btnDeleteDomain,  
           // LDAP new user mapping
           ldapNewMapMenuItem, ldapNewMapTreePopItem, ldapNewMapTabPopItem, ldapNewMapButton,
           // LDAP new client buttons
           mniAddClient, mniAddMultipleClient, pmniAddClient, pmniAddMultipleClient,btnAddClient);
    }

    /**
     * Sets LDAP Client state actions visibility
     */
    private static void ldapClientState() {
    	// The client state's set with the LDAP new-map items in place of the new-user items.
    	allOff(actionWidgets);

        on(mnuUserAccount, mniEditClient, mniMoveClient, mniRetireClient, mniDeleteClient, mniActivateClient,
           pmniEditClient, pmniMoveClient, pmniRetireClient, pmniDeleteClient, pmniActivateClient,
           btnEditClient, btnMoveClient, btnRetireClient, btnDeleteClient, 
           // LDAP new user mapping
           ldapNewMapMenuItem, ldapNewMapTreePopItem, ldapNewMapTabPopItem, ldapNewMapButton);
    }    
    
    /**
     * Sets LDAP User state actions visibility
     */
    private static void ldapUserState() {
    	// Enables new, edit and delete for the LDAP mapping, each in menu, tab popup, tree popup
    	// and button form. No ordinary user items are included.
    	allOff(actionWidgets);
        
        on(mnuUserAccount,
           // LDAP new map
           ldapNewMapMenuItem, ldapNewMapTabPopItem, ldapNewMapTreePopItem, ldapNewMapButton,
           // LDAP edit map
           ldapEditMapMenuItem, ldapEditMapTabPopItem, ldapEditMapTreePopItem, ldapEditMapButton,
           // LDAP delete map
           ldapDeleteMapMenuItem, ldapDeleteMapTabPopItem, ldapDeleteMapTreePopItem, ldapDeleteMapButton);	
    }
   
    /**
     * Sets LDAP domain state actions visibility (in case of vCenter domain)
     */
    private static void ldapVcDomainState() {
    	// Used by VcDomainState for tab index 1. Compared with the fallback set it drops the
    	// add-multiple-client items and adds the four LDAP new-map items.
    	allOff(actionWidgets);
        
        on(mnuUserAccount, 
           // vCenter domain "Edit"
           mniEditDomain, pmniEditDomain, btnEditDomain,
           // vCenter domain "delete"
           mniDeleteDomain, pmniDeleteDomain, btnDeleteDomain,
           // vCenter domain "refresh"
           mniRefreshVcDomain, pmniRefreshVcDomain,                    
           // "New Client" items
           mniAddClient, pmniAddClient, btnAddClient,
           // "New domain" and LDAP new map items
           newDomainItem, pnewDomainItem, newDomainButton,
           ldapNewMapMenuItem, ldapNewMapTreePopItem, ldapNewMapTabPopItem, ldapNewMapButton);
    }

    /**
     * Sets protection domain state actions visibility (in case of vCenter domain)
     */
    private static void protectionVcDomainState() {
    	// Used by VcDomainState for tab index 2. It has the same widgets as the LDAP vCenter set,
    	// listed in a different order, so the visible result is identical.
    	allOff(actionWidgets);
        
        on(mnuUserAccount, 
           // vCenter domain "Edit"
           mniEditDomain, pmniEditDomain, btnEditDomain,
           // vCenter domain "delete"
           mniDeleteDomain, pmniDeleteDomain, btnDeleteDomain,
           // "New Client" items
           mniAddClient, pmniAddClient, btnAddClient,
            // vCenter domain "refresh"
           mniRefreshVcDomain, pmniRefreshVcDomain,                    
           // New domain and LDAP New map items are allowed for users
           newDomainItem, pnewDomainItem, newDomainButton,
           ldapNewMapMenuItem, ldapNewMapTreePopItem, ldapNewMapTabPopItem, ldapNewMapButton);
    }
    
    
    /**
     * Sets user vCenter domain state actions visibility (in case of vCenter domain)
     */
    
    private static void userVcDomainState() {
    	// Used by VcDomainState for tab index 0. btnDeleteDomain sits after the refresh items in
    	// the list, but it is still turned on with the other delete entries.
    	allOff(actionWidgets);
        
        // Example for a tenant domain on tab 0: this list turns on edit, delete, refresh, add
        // client, new user and new domain. The sub-domain override then turns refresh off, and the
        // tenant override turns off mniAddClient, btnAddClient and pmniAddClient, leaving edit,
        // delete, new user and new domain.
        on(mnuUserAccount, 
           // vCenter domain "Edit"
           mniEditDomain, pmniEditDomain, btnEditDomain,
           // vCenter domain "delete"
           mniDeleteDomain, pmniDeleteDomain, 
           // vCenter domain "refresh"
           mniRefreshVcDomain, pmniRefreshVcDomain, btnDeleteDomain,                    
           // "New Client" items
           mniAddClient, pmniAddClient, btnAddClient,
           // New User items are allowed for users
           newUserItem, pnewUserItem, pmniUserNew, newButton,
           // "New domain" items
           newDomainItem, pnewDomainItem, newDomainButton);
    }
    
    /**
     * Has no canRootWrite check, so edit and activate client come on for a system client in every
     * session.
     */
    private static class McSystemClientState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);
        	
        	on(mnuUserAccount, 
        			mniActivateClient, pmniActivateClient,
        			mniEditClient, pmniEditClient, btnEditClient);

        }
    }
    
    /**
     * Leaves every listed widget off for the system domain.
     */
    private static class McSystemDomainState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

        }
    }	
    
    /**
     * Leaves every listed widget off for the container node that groups vCenter clients.
     */
    private static class VCenterContainerClientsState implements State {
        public void setActionsState() {
            allOff(actionWidgets);
        }
    }
    
    /**
     * A VM client with root write access can be edited, retired, deleted or moved, but not
     * activated, and new user is not offered.
     */
    private static class VmClientState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {
		        on(mnuUserAccount,
                        //vCenter Client "Edit"
		        		mniEditClient, mniRetireClient, mniDeleteClient,
		                pmniEditClient, pmniRetireClient, pmniDeleteClient,
			            btnEditClient, btnRetireClient, btnDeleteClient,
			            // move client items
			            mniMoveClient, pmniMoveClient, btnMoveClient);
            }
        }
    }

    /**
     * Same as VmClientState but without the move-client items.
     */
    private static class StaticVmClientState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);
        	
        	if (DpnStatus.canRootWrite())
        	{
        		on(mnuUserAccount, mniEditClient, mniRetireClient, mniDeleteClient,
		        	pmniEditClient, pmniRetireClient, pmniDeleteClient,
		        	btnEditClient, btnRetireClient, btnDeleteClient);        		
        	}
        }
    }    

    /**
     * Unlike the other client states, mnuUserAccount is not in this on call, so only the retire
     * and delete items themselves come on.
     */
    private static class noVmClientState implements State {
        public void setActionsState() {
        	allOff(actionWidgets);

            if (DpnStatus.canRootWrite()) {  
		        on(mniRetireClient, mniDeleteClient,
		        		pmniRetireClient, pmniDeleteClient,
		        		btnRetireClient, btnDeleteClient);
		        // only Retire and delete are allowed for domain-less vm clients
            }
        }
    }
    /**
     * Reuses the whole vCenter domain logic, including the tab branching and the privilege check,
     * then takes away only the refresh items.
     */
    private static class VCenterSubDomainState extends VcDomainState {
        public void setActionsState() {
            super.setActionsState();
            // Must run after super, because the parent starts with allOff and then turns refresh
            // back on in most of its branches.
            off(mniRefreshVcDomain,pmniRefreshVcDomain);
        }
    }
    /**
     * Takes the sub-domain result and also removes adding a single client.
     */
    private static class VCenterTenantDomainState extends VCenterSubDomainState
    {
        public void setActionsState() {
            super.setActionsState();
            // Only the single-client items are switched off. mniAddMultipleClient and
            // pmniAddMultipleClient keep whatever state the parent set, which is on in the
            // fallback branch only.
            off(mniAddClient, btnAddClient, pmniAddClient);
        }
    }


}
