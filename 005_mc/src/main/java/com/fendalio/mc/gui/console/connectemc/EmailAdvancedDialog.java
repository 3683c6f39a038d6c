/*
 * Shows an EmailAdvancedPanel over a parent dialog to edit six fields of a shared EmailPanelBean:
 * retries, timeout, description, subject, format and call-home flag. The panel writes each edit
 * into the bean as it happens, so init first copies those six values into beanSaved. doCancel,
 * which also runs when the window is closed, copies them back. doOK keeps the edits and only
 * closes.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class EmailAdvancedDialog extends MCDialog {
    public static final String title = "Edit Advanced Email Settings";

    private EmailPanelBean bean;
    private EmailAdvancedPanel pnlEmail;
    /**
     * Holds a copy of only the six fields the advanced panel can change; the rest of this bean is
     * never filled.
     */
    private EmailPanelBean beanSaved = new EmailPanelBean();

    public EmailAdvancedDialog(JDialog parent, EmailPanelBean bean, String mcHelp) {
        super(parent, title, true, mcHelp);
        this.bean = bean;
        init();

        // Called after init, once pack has set the dialog size that centering works from.
        MCUtils.centerOverParent(this, parent);
    }

    void init() {
        // backup so cancel can undo
        beanSaved.setRetries(bean.getRetries());
        beanSaved.setTimeout(bean.getTimeout());
        beanSaved.setDescription(bean.getDescription());
        beanSaved.setEmailSubject(bean.getEmailSubject());
        beanSaved.setEmailFormat(bean.getEmailFormat());
        beanSaved.setIncludeCallHomeData(bean.getIncludeCallHomeData());

        pnlEmail = new EmailAdvancedPanel(bean);
        add(pnlEmail, BorderLayout.NORTH);

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });

        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });


        btnApply.setVisible(false);

        // Closing the window counts as Cancel, so the saved values are put back.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent wl) {
                doCancel();
            }
        });

        pack();
        validate();
    }

    /**
     * The panel has already written every edit into the bean, so OK only has to close.
     */
    public void doOK() {
        close();
    }

    public void doCancel() {
        // restore from backups
        bean.setRetries(beanSaved.getRetries());
        bean.setTimeout(beanSaved.getTimeout());
        bean.setDescription(beanSaved.getDescription());
        bean.setEmailSubject(beanSaved.getEmailSubject());
        bean.setEmailFormat(beanSaved.getEmailFormat());
        bean.setIncludeCallHomeData(beanSaved.getIncludeCallHomeData());
        close();
    }

    public void updateForPrivileges() {
    }

    //
    // overrides
    //

    public void close() {
        // Detaches the panel's listeners first; on Cancel the bean has already been restored by
        // the time this runs.
        pnlEmail.cleanup();
        super.close();
    }
}
