/*
 * Modal dialog that lets the user pick one utilization measure to graph for the node filter it was
 * given. The four choices are radio buttons in one group, so at most one is selected, and none is
 * selected at first. OK turns the current choice into a report object, opens the graph dialog with
 * the stored filter and closes this one; Cancel only closes. Apply and Help buttons from the base
 * dialog are hidden.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.datatap.NodeUtilViewFilter;
import com.fendalio.mc.datatap.NodeUtilViewReport;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog panel for node utilization options.
 */
public class NodeUtilReportGraphOptionsDialog extends MCDialog
{
    /**
     * An empty help string is passed to the base dialog, which matches the help button being
     * hidden below.
     */
    private static final String help = "";
    private static final String title = "Node Utilization Report Graph Options";

    private JRadioButton cxNetworkIn = new JRadioButton("Network In");
    private JRadioButton cxNetworkOut = new JRadioButton("Network Out");
    private JRadioButton cxDiskRead = new JRadioButton("Disk Read");
    private JRadioButton cxDiskWrite = new JRadioButton("Disk Write");

    /**
     * Kept from the constructor so doOK can pass it on to the graph dialog.
     */
    private NodeUtilViewFilter filter = null;

    /**
     * Constructor.
     *
     * @param parent Reference to parent window.
     * @param filter The filter object to be used for retrieving data.
     */
    public NodeUtilReportGraphOptionsDialog(JFrame parent, NodeUtilViewFilter filter)
    {
        // The true argument makes this dialog modal.
        super(parent, title, true, help);

        try
        {
            this.filter = filter;

            // Only OK and Cancel stay visible.
            btnApply.setVisible(false);
            btnHelp.setVisible(false);

            MCUtils.centerOverParent(this,parent);

            addOkActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doOK();
                }
            });

            btnCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    close();
                }
            });

            BorderLayout blPnl = new BorderLayout();
            blPnl.setVgap(10);
            JPanel pnl = new JPanel(blPnl);
            JPanel pnlOptions = new JPanel();
            BoxLayout boxLayoutOptions = new BoxLayout(pnlOptions, BoxLayout.Y_AXIS);
            pnlOptions.setLayout(boxLayoutOptions);

            pnlOptions.add(cxNetworkIn);
            pnlOptions.add(cxNetworkOut);
            pnlOptions.add(cxDiskRead);
            pnlOptions.add(cxDiskWrite);

            pnlOptions.setBorder(MCResource.getTitledBorder("Data (y-axis)"));

            pnl.add(pnlOptions, BorderLayout.SOUTH);
            pnl.setBorder(MCResource.emptyBorderTenSquare);


            // The group makes the choices mutually exclusive; because none is preselected,
            // pressing OK with nothing chosen leads to the graph dialog's "No data option checked"
            // error.
            ButtonGroup btnGroupYAxis = new ButtonGroup();
            btnGroupYAxis.add(cxNetworkIn);
            btnGroupYAxis.add(cxNetworkOut);
            btnGroupYAxis.add(cxDiskRead);
            btnGroupYAxis.add(cxDiskWrite);

            JPanel pnlTmp = new JPanel(new BorderLayout());
            pnlTmp.add(pnl, BorderLayout.NORTH);
            pnlTmp.setBorder(MCResource.getPanelBorder());
            getContentPane().add(pnlTmp, BorderLayout.CENTER);

            setSize(530, 400);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /** Not applicable. */
    public void updateForPrivileges()
    {
    }


     /**
     * Performed when Ok button is pressed. Creates the report object based on option selections
     * and invokes graph dialog panel.
     */
    private void doOK()
    {
        // Exactly one flag is true when a button is selected, and all are false otherwise.
        NodeUtilViewReport report = new NodeUtilViewReport();
        report.setReportNetworkIn(cxNetworkIn.isSelected());
        report.setReportNetworkOut(cxNetworkOut.isSelected());
        report.setReportDiskRead(cxDiskRead.isSelected());
        report.setReportDiskWrite(cxDiskWrite.isSelected());

        // A JDialog built with only an owner is modeless, so show() returns at once and this
        // dialog then closes while the graph stays open.
        NodeUtilReportGraphDialog dlg = new NodeUtilReportGraphDialog(parent, filter, report);
        dlg.show();
        close();
    }
}
