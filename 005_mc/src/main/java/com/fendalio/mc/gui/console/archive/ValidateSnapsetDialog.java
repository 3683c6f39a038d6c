/*
 * A modal, read-only dialog that lays out two lists side by side: validated items on the left and
 * invalid items in red on the right. Both lists start empty and nothing in this class fills them.
 * The only handler wired here closes the dialog from btnClose.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class ValidateSnapsetDialog
    extends MCDialog
{

    JPanel pnlBack = new JPanel(new BorderLayout());
    JPanel pnlWest = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblValidated = new JLabel();
    JList listValid = new JList();
    JPanel pnlEast = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblInvalid = new JLabel();
    JList listNotValid = new JList();

    public ValidateSnapsetDialog(JFrame parentIn)
    {
        // Passes the same fourth constructor argument as SelectClientDialog.
        super(parentIn, "Validate Dataset", true, "Validate_Snapup");
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    void jbInit()
        throws Exception
    {
        // Sets up the read-only button set; btnClose is the button wired further down.
        setReadOnlyButtons();

        // Each 160-wide column holds its label above a 150x360 list, and two columns fit the
        // 360x400 back panel. The sizes matter because pack sizes the dialog from these preferred
        // sizes.
        pnlWest.setPreferredSize(new Dimension(160, 400));
        lblValidated.setToolTipText("");
        lblValidated.setText("Validated:");
        listValid.setPreferredSize(new Dimension(150, 360));
        listValid.setBorder(MCResource.getListBorder());
        pnlEast.setPreferredSize(new Dimension(160, 400));
        lblInvalid.setToolTipText("");
        lblInvalid.setText("Invalid:");
        // Red text separates the invalid list from the validated one.
        listNotValid.setForeground(Color.red);
        listNotValid.setPreferredSize(new Dimension(150, 360));
        listNotValid.setBorder(MCResource.getListBorder());
        getContentPane().add(pnlBack);
        pnlBack.setPreferredSize(new Dimension(360, 400));
        pnlBack.setBorder(MCResource.getPanelBorder());
        // West and east placement keeps the validated list left and the invalid list right; the
        // center stays empty.
        pnlBack.add(pnlWest, BorderLayout.WEST);
        pnlWest.add(lblValidated, null);
        pnlWest.add(listValid, null);
        pnlBack.add(pnlEast, BorderLayout.EAST);
        pnlEast.add(lblInvalid, null);
        pnlEast.add(listNotValid, null);

        // Closing is the only action; the dialog returns nothing to its caller.
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
    }

    public void updateForPrivileges()
    {
    }
}
