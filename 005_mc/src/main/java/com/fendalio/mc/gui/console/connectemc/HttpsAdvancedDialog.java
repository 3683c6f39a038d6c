/*
 * Shows the advanced HTTPS settings panel in a dialog, where the panel writes straight into the
 * caller's HttpsPanelBean. init snapshots eight bean values into beanSaved before it builds the
 * panel. OK just closes and keeps whatever the panel wrote. Cancel, or closing the window, copies
 * the snapshot back into the bean and then closes.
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

public class HttpsAdvancedDialog
    extends MCDialog
{
    public static final String title = "Edit Advanced HTTPS Settings";
    private HttpsPanelBean bean;
    private HttpsAdvancedPanel pnlHttps;
    /**
     * Holds the snapshot taken in init; doCancel restores only the eight properties copied there.
     */
    private HttpsPanelBean beanSaved = new HttpsPanelBean();

    public HttpsAdvancedDialog( JDialog parent, HttpsPanelBean bean )
    {
            super( parent, title, true, "Edit_Primary_Transport" );
            this.bean = bean;
            init();
            MCUtils.centerOverParent(this, parent);
    }

    void init()
    {
        // Save copy of values to restore on cancel
        beanSaved.setRetries(bean.getRetries());
        beanSaved.setTimeout(bean.getTimeout());
        beanSaved.setDescription(bean.getDescription());
        beanSaved.setPrivateKeyPassPhrase(bean.getPrivateKeyPassPhrase());
        beanSaved.setPrivateKeyFile(bean.getPrivateKeyFile());
        beanSaved.setClientCertificate(bean.getClientCertificate());
        beanSaved.setServerCABundle(bean.getServerCABundle());
        beanSaved.setVerifyServerName(bean.getVerifyServerName());

        // Built after the snapshot, so anything the panel writes into bean, including during its
        // own setup, is undone by Cancel.
        pnlHttps = new HttpsAdvancedPanel( bean );
        add( pnlHttps, BorderLayout.NORTH );
        btnCancel.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doCancel();
                }
            } );
        btnOk.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doOK();
                }
            } );
        // Apply is hidden, leaving OK, which keeps the live edits, and Cancel, which restores the
        // snapshot.
        btnApply.setVisible( false );
        // Closing the window takes the Cancel path, so the snapshot is restored.
        addWindowListener( new WindowAdapter()
            {
                public void windowClosing( WindowEvent wl )
                {
                    doCancel();
                }
            } );
        pack();
        validate();
    }

    public void doOK()
    {
        // do not apply anything
        close();
    }

    public void doCancel()
    {
        // restore copy of values to restore on cancel
        bean.setRetries(beanSaved.getRetries());
        bean.setTimeout(beanSaved.getTimeout());
        bean.setDescription(beanSaved.getDescription());
        bean.setPrivateKeyPassPhrase(beanSaved.getPrivateKeyPassPhrase());
        bean.setPrivateKeyFile(beanSaved.getPrivateKeyFile());
        bean.setClientCertificate(beanSaved.getClientCertificate());
        bean.setServerCABundle(beanSaved.getServerCABundle());
        bean.setVerifyServerName(beanSaved.getVerifyServerName());

        close();
    }

    // For MCDialog
    public void updateForPrivileges() {}

    // Cleanup
    public void close()
    {
        // The panel's cleanup and the removal of the Cancel button's listeners run before the base
        // close.
        pnlHttps.cleanup();
        MCUtils.removeAllListeners(btnCancel);
        super.close();
    }
}
