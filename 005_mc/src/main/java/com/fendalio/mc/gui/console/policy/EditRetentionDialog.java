/*
 * Shows a modal dialog around a RetentionPolicyPanel and, on OK, saves the retention policy
 * through the client proxy. doOK checks the period and asks for confirmation. It then either
 * reuses the descriptor given to setForEdit or builds a new one from the name held in the shared
 * GroupRetentionBean, depending on whether the panel is set for new. After name validation and a
 * minimal-policy check, it calls update or addRetentionPolicy and stores the returned descriptor
 * in the bean. Errors that keep the dialog open clear the bean's descriptor first, and Cancel only
 * closes the dialog.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.MessageConstants;
import com.fendalio.mc.cr.ExceedsMaxRetentionException;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.EventServiceException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class EditRetentionDialog extends MCDialog implements
        GroupStoreConstants {
    MCTabbedPane groupTabbedPane = new MCTabbedPane();

    private Logger logger = Logger.getLogger(getClass().getName());

    protected RetentionPolicyPanel pnl;

    /**
     * The descriptor being edited; it is used only when the panel is not set for new, and cleanup
     * drops it.
     */
    private RetentionPolicyDescriptor rd = null;
    
    public EditRetentionDialog(JFrame parent, String helpId) {
        super(parent, "Edit Retention Policy", true, helpId);
        pnl = new RetentionPolicyPanel(parent);
        setSize(505, 360);
        // Only OK and Cancel are offered, so saving happens in doOK alone.
        btnApply.setVisible(false);

        getContentPane().add(pnl, BorderLayout.CENTER);
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        MCUtils.centerOverParent(this, parent);

    }

    public RetentionPolicyPanel getEditRetentionPanel() {
        return pnl;
    }

    
    public void setForEdit(RetentionPolicyDescriptor rd) {
        this.rd = rd;
    }

    public void doOK() {
        //do necessary checking and visual changes
        if (!pnl.validRetentionPeriod())
            return;

        int response =
                MCOptionPane
                        .showConfirmDialog(
                                this,
                                "Are you sure you want these settings?",
                                "Change Expiration?",
                                JOptionPane.YES_NO_OPTION);
        // Only an explicit No stops here; Yes, or any other result such as closing the confirm
        // box, carries on to the save.
        switch (response) {
            case JOptionPane.NO_OPTION:
                return;
            default:
                break;
        }

        // The policy name comes from this shared bean, not from the panel's widgets.
        GroupRetentionBean bean = GroupRetentionBean.getInstance();
        try {
            RetentionPolicyDescriptor rd = null;
            String name = bean.getName();
            // In edit mode rd is null unless setForEdit was called; a new policy is built from the
            // bean's name instead.
            if (!pnl.isSetForNew())
                rd = this.rd;
            else
                rd = new RetentionPolicyDescriptor(name);
           
            // When rd is null, nothing is validated or sent, and the dialog simply closes.
            if ( null != rd) {
            // The bean gets the descriptor before validation, so each early return below sets it
            // back to null rather than leave an unsaved descriptor behind.
            bean.setDescriptor(rd);
            if (!MCUtils.nameValidated(name))
            {
             
                MCUtils.showNameInvalidError(this);
                setNameHasFocus();
                bean.setDescriptor(null);
                return;   
            } 
            
            // The enforced copy is used only for the warning check below; rd itself is what gets
            // sent to the proxy.
            RetentionPolicyDescriptor tmp =
                    Proxy.getClientInstance().enforceMinimalPolicy(rd);
            if (!rd.isMinimumPolicy()) {
                if (tmp.isMinimumPolicy()) {
                    MCOptionPane
                            .showMessageDialog(
                                    this,
                                    MessageConstants.MISUSE_OF_RPOLICY_JUSTIFIED,
                                    "Warning",
                                    JOptionPane.WARNING_MESSAGE);
                }
            }

            if( !pnl.isSetForNew())
            {
                logger.fine("updating retention policy " + rd.getName() + " " + rd.ID());
                logger.fine(rd.toString());
                try {
                    // rd is replaced by the descriptor the server returns, and that is what gets
                    // stored in the bean at the end.
                    rd =
                        Proxy.getClientInstance().update(rd,
                                Globals.getLoginPrincipal());
                } catch (EventServiceException e) {
                    EventDetailOptionDialog dlg =
                            new EventDetailOptionDialog(this, e.getEvent());
                    // Each caught save failure shows its details and returns before close(), so
                    // the user can fix the settings and press OK again.
                    dlg.show();
                    bean.setDescriptor(null);
                    return;
                } catch (ExceedsMaxRetentionException emax) {
                    JustifyString jf = JustifyString.getInstance();
                    MCOptionPane.showMessageDialog(this, jf.left(emax
                            .getMessage()), "Error",
                            JOptionPane.ERROR_MESSAGE);
                    bean.setDescriptor(null);
                    return;
                }
            }
            else
            {
                logger.fine("adding RetentionPolicy " + rd.getName() + " " + rd.ID());
                logger.fine(rd.toString());
                try {
                    rd = Proxy.getClientInstance().addRetentionPolicy(rd, Globals.getLoginPrincipal());
                } catch (EventServiceException e) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(
                            this, e.getEvent());
                    dlg.show();
                    bean.setDescriptor(null);
                    return;
                } catch (ExceedsMaxRetentionException emax) {
                    JustifyString jf = JustifyString.getInstance();
                    MCOptionPane.showMessageDialog(this, jf.left(emax
                            .getMessage()), "Error",
                            JOptionPane.ERROR_MESSAGE);
                    bean.setDescriptor(null);
                    return;
                }
            }

            bean.setDescriptor(rd);
            }

        } catch (Exception e) {
            // Any other failure is reported, the dialog still closes, and the bean keeps the
            // descriptor that was set before the save.
            MCExceptionHandler.handleException(this, e);
        }
        close();
    }

    // Release resources held by this dialog
    public void cleanup() {
        // The panel is cleaned up first, then the edited descriptor is dropped, then the base
        // dialog releases its own resources.
        pnl.cleanup(); //panel cleanup
        rd = null;
        super.cleanup();
    }

    // Close this dialog
    public void close() {
        super.close();
    }

    public void updateForPrivileges() {
    }
    
    
    private void setNameHasFocus(){
        
        // Used after a name validation error so the user can correct the name right away.
        pnl.txtName.requestFocusInWindow();
    }

}
