/*
 * Dialog with no content of its own whose OK and Cancel buttons both just close it.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class EditClientPropsDialog extends MCDialog {

    JFrame parent;

    public EditClientPropsDialog(JFrame parent) {
        super(parent,"Edit Client", true, "Editing_Client_Properties");
        this.parent = parent;
        try {
            jbInit();
            myInit();
            pack();
        }
        catch(Exception ex) {
            MCExceptionHandler.handleException(this,ex);
        }
    }

    void jbInit() throws Exception {
        btnCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    close();
                }
        });
    }

    private void myInit() {
        // OK goes through apply, while Cancel closes directly; both end in close.
        addOkActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    apply();
                }
        });
    }

    private void apply() {
        close();
    }

    /**
     * There are no controls to gate, so privileges change nothing.
     */
    @Override
    public void updateForPrivileges() {}
}
