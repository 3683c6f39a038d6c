/*
 * Shows a ClientPropertiesViewPanel for one ClientDescriptor in a dialog titled Client Details.
 * The apply, help, close and cancel buttons are hidden, and the OK listener closes the dialog. A
 * component listener reapplies the panel's column sizing whenever the dialog is shown or resized.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/**
 * This dialog class is constructed with the ClientPropertiesViewPanel
 */
public class ClientPropertiesViewDialog extends com.fendalio.mc.gui.console.MCDialog {
    private final static String helpId="";
    private ClientPropertiesViewPanel pnl;
    
    /**
     * Constructor
     * @param p the parent frame
     * @param cd the client descriptor
     */
    public ClientPropertiesViewDialog(JFrame p,ClientDescriptor cd) {
        super(p, "Client Details",true,helpId);
        pnl = new ClientPropertiesViewPanel(cd);
        this.getContentPane().add(pnl, BorderLayout.CENTER);

        btnApply.setVisible(false);
        btnHelp.setVisible(false);
        btnClose.setVisible(false);
        btnCancel.setVisible(false);
        
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // set our column widths properly
        addComponentListener(new ComponentAdapter() {
            // Column widths are recomputed on show and on every resize, so the table columns
            // follow the dialog's current size.
            public void componentShown(ComponentEvent e) {
                pnl.setTableColWidthsForData();
            }
            public void componentResized(ComponentEvent e) {
                pnl.setTableColWidthsForData();
            }
        });
        
        // pack() sizes the dialog first, so centerOverParent works from its final size.
        pack();
        MCUtils.centerOverParent(this, p);
    }
    
    /**
     * no action needed
     */
    public void updateForPrivileges()
    {
        // does nothing
    }


    /**
     * Close & cleanup
     */
    public void close() {
        // Runs the superclass cleanup before the superclass close.
        super.cleanup();
        super.close();
    }
}
