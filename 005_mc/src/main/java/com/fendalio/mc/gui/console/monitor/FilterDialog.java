/*
 * A modal dialog that edits a FilterBean in place. It stacks a FilterDialogPanel for the main
 * fields above a FilterSourcePanel for source and system selection. OK writes the main panel's
 * widgets into the bean, then passes the bean to the source panel, whose boolean result decides
 * whether the dialog closes. Reset restores the bean's defaults and refreshes both panels. doReset
 * reads the privilege stored by setForRestoreOnlyOperator, so that call must come before any
 * reset.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.FilterSourcePanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FilterDialog extends MCDialog implements FilterConstants, GroupStoreConstants {

    private FilterDialogPanel pnl = null;

    protected FilterBean beanFilter = null;

    protected JButton btnResetFilter = new JButton("Reset Filter");

    private String helpTopic;
    private AvmgrPrivilege priv;
    private FilterSourcePanel pnlSource = null;

    /**
     * helpTopic is assigned before _init because _init passes it to the filter panel.
     */
    public FilterDialog(JDialog parent, String title, String help, FilterBean bean) {
        super(parent, title, true, help);
        this.helpTopic = help;
        beanFilter = bean;
        _init();
        MCUtils.centerOverParent(this, parent);
    }

    public FilterDialog(final JFrame parent, final String title, final String help, final FilterBean bean) {
        super(parent, title, true, help);
        beanFilter = bean;
        this.helpTopic = help;
        _init();
        MCUtils.centerOverParent(this, parent);
    }

    /**
     * Any exception while building the dialog is only logged, so the dialog may open with parts
     * missing; pnl and pnlSource stay null if their construction fails.
     */
    private void _init() {
        setResizable(true);
        try {
            // Construct Filter panel...
            boolean bShowSearchResultType = false;
            pnl = new FilterDialogPanel(beanFilter, bShowSearchResultType, helpTopic, "activity_monitor");

            pnl.setBorder(MCResource.getPanelBorder());

            btnOk.setToolTipText("Sets Activity filter.");
            // Only OK commits changes; Apply is hidden.
            btnApply.setVisible(false);
            addOkActionListener(new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    // The dialog stays open when doOk returns false.
                    if (doOk()) {
                        close();
                    }
                }
            });

            btnResetFilter.setBorder(MCResource.getButtonBorder());
            btnResetFilter.addActionListener(new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    doReset();
                }
            });

            // Source / Data Domain system selection panel
            pnlSource = new FilterSourcePanel(this);
            pnlSource.setBorder(MCResource.getPanelBorder());
            // The source panel is seeded from the bean's current source and system values before
            // it is shown.
            pnlSource.setWidgetValues(beanFilter.getSource(), beanFilter.isAllDdrs(), beanFilter.getDdr());
            JPanel pnlWithDDR = new JPanel(new BorderLayout());
            pnlWithDDR.add(pnl, BorderLayout.NORTH);
            pnlWithDDR.add(pnlSource, BorderLayout.SOUTH);
            getContentPane().add(pnlWithDDR, BorderLayout.CENTER);
            pnlBottom.add(btnResetFilter);

            btnCancel.addActionListener(new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    close();
                }
            });
        } catch (final Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * The main panel writes its values first; the source panel then adds its own to the same bean
     * and reports whether they were accepted.
     */
    protected boolean doOk() {
        pnl.setupBeanValuesFromWidgets();
        return pnlSource.doOK(beanFilter);
    }

    /**
     * reset() sets the type back to "All Types", so a restore admin is forced back to "Restore"
     * before the widgets are refreshed from the bean.
     */
    public void doReset() {
        beanFilter.reset();

        if (priv.equals(AvmgrPrivilege.RESTORE_ADMIN)) {
            beanFilter.setType("Restore");
        }

        pnl.widgetInit();
        pnlSource.doReset();
    }

    @Override
    public void updateForPrivileges() {
    }

    /**
     * A restore admin is locked to the "Restore" type, and both the combo and the bean are set.
     * The two other roles get certain entries removed from the type combo, and a backup admin
     * loses more of them than a backup-restore admin. Other privileges leave the combo as it is.
     */
    public void setForRestoreOnlyOperator(final AvmgrPrivilege priv) {
        this.priv = priv;

        if (priv.equals(AvmgrPrivilege.RESTORE_ADMIN)) {
            pnl.cmbType.setSelectedItem("Restore");
            pnl.cmbType.setEnabled(false);
            beanFilter.setType("Restore");
        }else if (priv.equals(AvmgrPrivilege.BACKUP_ADMIN)) {
            pnl.cmbType.remove("All Types");
            pnl.cmbType.remove("Validate");
            pnl.cmbType.remove("Restore");
            pnl.cmbType.remove("Replication Destination");
            pnl.cmbType.remove("Replication Source");
            pnl.cmbType.remove("All Backups & Restores");
            pnl.cmbType.remove("All Backups");
            pnl.cmbType.remove("All Replication Source & Destination");
        }else if (priv.equals(AvmgrPrivilege.BACKUP_RESTORE_ADMIN)) {
            pnl.cmbType.remove("All Types");
            pnl.cmbType.remove("Replication Destination");
            pnl.cmbType.remove("Replication Source");
            pnl.cmbType.remove("All Replication Source & Destination");
        }
    }

    @Override
    protected void restoreSession() {
    }
}
