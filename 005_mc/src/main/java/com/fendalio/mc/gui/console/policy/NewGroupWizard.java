/*
 * Runs a multi-page dialog that collects properties, dataset, schedule, retention, members and,
 * for regular groups, proxies for one group descriptor, then creates the group on the server when
 * Finish is pressed. Every page panel is built on the same descriptor. apply copies their choices
 * into it, sends it, adds any chosen members under the returned group ID, reloads the stored
 * descriptor and, when proxy mapping is not automatic, saves the checked proxies. The shared
 * NewGroupWizardBean carries the outcome: the reloaded descriptor on success, or null when name
 * validation or creation fails or a call in the save sequence throws.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MCWizard;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.membership.MemberSelectorPanel;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Manages GUI elements for adding new groups.
 */
public class NewGroupWizard extends MCWizard implements GroupStoreConstants {

    private GroupDescriptor                 gd;
    private EditGroupPropertiesPanel        pnlEditGroupProperties;
    private EditDatasetPanel                pnlFiles;
    private EditSchedulePanel               pnlSchedule;
    private RetentionPolicyPanel            pnlRetention;
    private MemberSelectorPanel             memberSelectorPanel;
    private NewGroupWizardBean              bean = NewGroupWizardBean.getInstance();
    private Logger                          logger = Logger.getLogger(getClass().getName());
    /**
     * Built only for regular groups and left null otherwise. It becomes a page only when the
     * console is not a vCenter tenant, but apply reads its checked proxies for every regular group
     * without automatic mapping, even when the panel is not shown.
     */
    protected VcProxiesPanel                pnlProxies;

    /**
     * c'tor
     * @param parent
     * @param gd
     */
    public NewGroupWizard( JFrame parent, GroupDescriptor gd ) {

        super(parent, "New Group", true, "New_Group");
        this.parent = parent;
        this.gd = gd;

        // clear any previous descriptor in the bean
        bean.reset();

        pnlEditGroupProperties = new EditGroupPropertiesPanel(gd);
        pnlFiles     = new EditDatasetPanel(gd);
        pnlSchedule  = new EditSchedulePanel(gd, parent);
        pnlRetention = new RetentionPolicyPanel(parent, gd);
        boolean bForUpdate = false;
        memberSelectorPanel = new MemberSelectorPanel();
        memberSelectorPanel.getDomainTree().setRetiredVisible(false);
        // If loading the group into the member selector fails, the error goes through the
        // exception handler and the wizard still opens, with the domain-selection call skipped.
        try {
            memberSelectorPanel.setGroup(gd, true, new ArrayList<>());
            memberSelectorPanel.setDomainSelectionEnabled(false);
        } catch ( Exception ex ) {
            MCExceptionHandler.handleException(ex);
        }
        if (gd.getGroupType().equals(GroupTypeEnum.REGULAR)) { 
            this.pnlProxies = new VcProxiesPanel(this, gd, true);
            if (gd.isVirtualCenterGroup()) {
                this.setHelpTopicName("Add_vCenter_Group");
            }
        }

        pnlWizard.add("GroupProperties",pnlEditGroupProperties);
        pnlWizard.add("Dataset"        ,pnlFiles);
        pnlWizard.add("Schedule"       ,pnlSchedule);
        pnlWizard.add("RetentionPolicy",pnlRetention);
        pnlWizard.add("Members"        ,memberSelectorPanel);
        // Pages appear in the order they are added: properties, dataset, schedule, retention,
        // members, then proxies when present. The last-page choice below uses the same condition
        // and must stay in step with it.
        if (gd.getGroupType().equals(GroupTypeEnum.REGULAR) && !Globals.isVCenterTenant()) {
            pnlWizard.add("Proxies", pnlProxies);
        }

        pack();
        
        btnBack.setEnabled(false);

        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNext();        
            }        
        });

        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doBack();
            }        
        });

        // Registers doFinish as the first Finish listener. The listeners vector is initialised
        // before this constructor body runs, so the add succeeds.
        addFinishActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doFinish();
            }        
        });

        // Finish runs every registered listener in the order added, starting with doFinish, so
        // listeners added later by owners run after apply has finished.
        btnFinish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (ActionListener al : listeners) {
                    al.actionPerformed(e);
                }
            }        
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }        
        });

        setFirstPage(pnlEditGroupProperties);
        // Uses the same condition as the page add, so the proxies page is the last page only when
        // it was actually added.
        if (gd.getGroupType().equals(GroupTypeEnum.REGULAR) && !Globals.isVCenterTenant()) {
            setLastPage(pnlProxies);    
        } else {
            setLastPage(memberSelectorPanel);
        }

        pnlEditGroupProperties.setInitFocus();
        MCUtils.centerOverParent(this, parent);

    }

    /**
     * called by button action listener
     */
    public void doFinish() {

        apply();

    }
    
    /**
     * apply panels to descriptor
     */
    public void apply() {

        // The name check below reads gd.description, so the first page's fields must be copied
        // into gd before it runs.
        pnlEditGroupProperties.setDescriptor(gd);

        gd.setScheduleId(pnlSchedule.getScheduleIDForGroup());
        gd.setDatasetId(pnlFiles.getDatasetIDForGroup());
        gd.setRetPolId(pnlRetention.getRetentionIDForGroup());
		// The result of the warning is not checked, so the save goes ahead whatever the warning
		// shows.
		MCUtils.showAdvancedRetentionWarning(gd.getRetPolId(), gd.getScheduleId(),
		        this);

        // The bean is filled before validation and cleared again on each failure path, so it ends
        // null when the group was not created.
        bean.setDescriptor(gd);
        if ( ! MCUtils.nameValidated(gd.description, MCPreferences.getValidInputCharacterSet()) ) {
            // The wizard stays open and returns to the first page so the user can correct the
            // name.
            MCUtils.showNameInvalidError(this);
            bean.setDescriptor(null);
            setNameHasFocus();
        } else { 
            try {
                AppStatus status = Proxy.getClientInstance().addNewGroup(gd, Globals.getLoginPrincipal());
                if ( ! status.isSuccessful() ) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                    dlg.show();
                    bean.setDescriptor(null);
                    // Returning before close keeps the wizard open after a failed create. The
                    // exception path below closes it instead.
                    return;
                } else { 
                    Event ev = status.getEvent();
                    XMLEventData evData = (XMLEventData)ev.getEventData();
                    // The server reports the new group's ID as the GID attribute of the event
                    // data. When the value is Default:GID, adding members is skipped.
                    String sGid = evData.getAttribute("GID");
                    if ( !sGid.equals("Default:GID") && memberSelectorPanel.hasMembershipChanged() ) {
                        Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
                        v.addAll(memberSelectorPanel.getFinalMembership()); 
                        if ( null != v ) {
                            Proxy.getClientInstance().addGroupMembers(sGid, v, Globals.getLoginPrincipal());
                        }
                    }
                    // Reloads the group from the server so that the bean and the proxy-map call
                    // use the stored descriptor rather than the local one.
                    gd = Proxy.getClientInstance().getGroupDescriptor(sGid);
                    bean.setDescriptor(gd);

                    // Proxy selection is saved only for regular groups without automatic proxy
                    // mapping. The IDs of all checked proxies are sent in one call.
                    if (!gd.isAutoProxyMapping() && gd.getGroupType().equals(GroupTypeEnum.REGULAR)) {
                        ArrayList<ProxyClientDescriptor> al = pnlProxies.modelProxies.getChecked();
                        ArrayList<String> alCids = new ArrayList<String>();
                        for (ProxyClientDescriptor d : al) {
                            alCids.add(d.getID());
                        }
                        status = Proxy.getUserManagerInstance().updateGroupProxyMap(gd.getID(), alCids, Globals.getLoginPrincipal());
                        // If the proxy update fails, the error is shown, but the group stays
                        // created, the bean keeps the descriptor and the wizard still closes.
                        if ( ! status.isSuccessful() ) {
                            EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                            dlg.show();
                        }
                    }  
                }
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
                bean.setDescriptor(null);
            }
            // Reached after success or after an exception. Only a failed create status returns
            // earlier.
            close();
        }
    }

    /**
     * Returns to the first page and focuses the group name field.
     */
    private void setNameHasFocus() {
        // Shows the first card, the group properties page, before focusing its name field.
        wizardCardLayout.first(pnlWizard);
        EditGroupPropertiesPanel.txtName.requestFocusInWindow();
    }
    
    /**
     * Listeners run when the Finish button is pressed */
    private Vector<ActionListener> listeners = new Vector<ActionListener>();

    @Override
    public void addFinishActionListener(ActionListener al) {
        listeners.add(al);
    }

    /**
     * called by owner to clean up memory before we go out of scope
     */
    @Override
    public void cleanup() {
        // Releases the four page panels built on gd before the base wizard runs its own cleanup.
        pnlEditGroupProperties.cleanup();
        pnlFiles.cleanup();
        pnlSchedule.cleanup();
        pnlRetention.cleanup();
        super.cleanup();
    }
}
