/*
 * Modal dialog that lets the user pick a saved report from a report tree. Selecting a tree node
 * puts the report's name into a read-only text field, or clears the field for other node kinds. OK
 * stores the tree's selected report descriptor, sets a flag and closes the dialog. Callers check
 * pressedOK before reading getReportDescriptor, since Cancel closes without setting either.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ImportReportDialog extends MCDialog implements ReportFilterConstants
{

    private static final String title = "Load Report";
    private static final String help =
        ""; 

    private MCTextField txt = new MCTextField();
    private ReportDescriptor rd = null;
    private static final boolean modal = true;
    private ReportTreePanel pnlReport;
    /**
     * Stays false when the dialog is cancelled or closed any other way, and rd then stays null.
     */
    private boolean pressedOK = false;

    public ImportReportDialog(JDialog parent, ReportType reportType)
    {
        super(parent, title, modal, help);
        MCUtils.centerOverParent(this, parent);
        try
        {
            pnlReport = new ReportTreePanel(reportType);

            BorderLayout bl = new BorderLayout();
            bl.setVgap(5);
            JPanel pnl = new JPanel(bl);
            pnl.add(pnlReport, BorderLayout.CENTER);
            BorderLayout blPnlTxt = new BorderLayout();
            blPnlTxt.setHgap(3);
            JPanel pnlTxt = new JPanel(blPnlTxt);
            pnlTxt.add(new JLabel("Report to load:"), BorderLayout.WEST);
            pnlTxt.add(txt, BorderLayout.CENTER);
            txt.setEditable(false);
            pnl.add(pnlTxt, BorderLayout.SOUTH);
            pnl.setBorder(MCResource.getDefaultEmptyBorder());

            // The listener is attached before the root is selected, so this first selection also
            // passes through valueChanged and sets the text field.
            TreeSelectionModel tsm = pnlReport.pnlTree.tree.getSelectionModel();
            tsm.addTreeSelectionListener(new MyTreeSelectionListener());
			tsm.setSelectionPath(new TreePath(pnlReport.pnlTree.getRoot()));

            getContentPane().add(pnl, BorderLayout.CENTER); 
            // Only OK and Cancel remain visible.
            btnApply.setVisible(false);
            btnHelp.setVisible(false);

            btnCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        close();
                    }
                });
            addOkActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doOK();
                    }
                });
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * The descriptor comes from the tree panel's current selection, not from the text field. The
     * flag is set before close, so it is already true when a caller resumes after the modal dialog
     * returns.
     */
    private void doOK() {
        pressedOK = true;
        rd = pnlReport.getSelectedReport();
        close();
    }

    public boolean pressedOK() {
        return pressedOK;
    }

    public ReportDescriptor getReportDescriptor() {
        return rd;
    }

    public void updateForPrivileges() {}

    private class MyTreeSelectionListener implements TreeSelectionListener {
        /**
         * A null lead path, as when the selection is cleared, leaves the text unchanged. The cast
         * in the report case assumes that nodes of that kind are ReportTreeNode instances.
         */
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                switch(node.getKind()) {
                case 94: // report node
                    // show the name of the selected report
                    txt.setText(((ReportTreeNode)node).getName());
                    break;
                default:
                    txt.setText("");
                    break;
                }
            }
        }
    }
}
