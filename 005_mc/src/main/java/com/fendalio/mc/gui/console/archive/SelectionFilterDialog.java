/*
 * A modal dialog that hosts a FilterPanel built over five criteria labels, with Apply hidden and
 * Cancel closing it.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.gui.console.FilterPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SelectionFilterDialog
    extends MCDialog
{

    JPanel pnlBack = new JPanel(new BorderLayout());
    /**
     * The labels are passed to FilterPanel in this order.
     */
    Object[] criteria = {"Group", "Client", "Date", "Expiration Date", "Date Range"};
    FilterPanel pnlFilter = new FilterPanel(criteria);


    public SelectionFilterDialog(JFrame parentIn)
    {
        super(parentIn, "Selection Filter", true);
        try
        {
            jbInit();
            pack();
            MCUtils.centerOverParent(this, parentIn);
        }
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    void jbInit()
        throws Exception
    {
        btnApply.setVisible(false);
        pnlBack.setBorder(MCResource.getPanelBorder());
        // The fixed 500x400 preferred size is what pack in the constructor uses to size the
        // dialog.
        pnlBack.setPreferredSize(new Dimension(500, 400));
        getContentPane().add(pnlBack);

        pnlBack.add(pnlFilter);

        // Only Cancel gets a handler here, and nothing in this class reads the filter panel's
        // state.
        btnCancel.addActionListener(new ActionListener()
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
