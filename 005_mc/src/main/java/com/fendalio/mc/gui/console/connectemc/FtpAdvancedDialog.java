/*
 * Modal dialog for the advanced FTP fields of an FtpPanelBean, shown through an FtpAdvancedPanel
 * built on that bean. init copies retries, timeout, description, FEP folder, port and mode into a
 * separate snapshot bean. OK closes without touching the bean, so its current values stay; Cancel
 * and the window close button write the snapshot back before closing.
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

/**
 *
 * Dialog for editing advanced FTP settings
 */
@SuppressWarnings("serial")
public class FtpAdvancedDialog extends MCDialog {
    public static final String title = "Edit Advanced FTP Settings";
    private FtpPanelBean bean ;
    private FtpAdvancedPanel pnlFtp;
    /**
     * Holds the values from when the dialog opened; only the six fields copied in init are
     * restored on cancel.
     */
    private FtpPanelBean beanSaved = new FtpPanelBean();

    public FtpAdvancedDialog(JDialog parent, FtpPanelBean bean) {
        super(parent, title, true, "Edit_Primary_Transport");
        this.bean = bean;
        init();
        MCUtils.centerOverParent(this, parent);
    }

// --------------------------------------
// User interface setup
// --------------------------------------

    void init() {
        // The snapshot is taken before the panel is created from bean, so it holds the values from
        // before any editing.
        beanSaved.setRetries(bean.getRetries());
        beanSaved.setTimeout(bean.getTimeout());
        beanSaved.setDescription(bean.getDescription());
        beanSaved.setFEPFolder(bean.getFEPFolder());
        beanSaved.setFTPPort(bean.getFTPPort());
        beanSaved.setMode(bean.getMode());
        pnlFtp = new FtpAdvancedPanel(bean);

        add(pnlFtp, BorderLayout.NORTH);

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });

        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });

        btnApply.setVisible(false);  // Apply button not needed here

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                doCancel();
            }
        });

        pack(); // adjust size of window around controls
        validate();
    }

    public void doOK() {
        // Nothing is copied here: whatever the bean holds now is kept.
        close();
    }

    public void doCancel() {
        // Writes the six snapshot values back into the bean, undoing changes to those fields.
        bean.setRetries(beanSaved.getRetries());
        bean.setTimeout(beanSaved.getTimeout());
        bean.setDescription(beanSaved.getDescription());
        bean.setFEPFolder(beanSaved.getFEPFolder());
        bean.setFTPPort(beanSaved.getFTPPort());
        bean.setMode(beanSaved.getMode());
        close();
    }

    @Override
    public void updateForPrivileges() {
    }


    @Override
    public void close() {
        // The panel is cleaned up before the base close runs.
        pnlFtp.cleanup();
        super.close();
    }
}
