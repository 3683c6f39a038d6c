/*
 * Modal dialog that shows the given targets in a table backed by a SnapupTargetsTableModel. The
 * three setters only forward to that model, which supplies the rows, column names and the restore
 * or backup wording of the table.
 */
package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.backup.SnapupTargetsTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Lists the items marked in a browse view (plug-in and path of each).
 */
public class PreviewListDialog extends MCDialog {

    private SnapupTargetsTableModel model;

    public PreviewListDialog(JFrame parent, Vector targets) {
        super(parent, "Marked Items", true);
        model = new SnapupTargetsTableModel(targets);
        JTable tbl = new JTable(model);
        // With row selection off, clicking a row does not highlight it.
        tbl.setRowSelectionAllowed(false);
        MCScrollPane scroll = new MCScrollPane(tbl);
        scroll.setPreferredSize(new Dimension(450, 200));
        getContentPane().add(scroll, BorderLayout.CENTER);
        // Of the MCDialog buttons only Close stays visible, so the dialog offers nothing to apply.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
        btnApply.setVisible(false);
        btnClose.setVisible(true);
        // pack sizes the window around the 450x200 scroll pane first, so the centering below uses
        // the final size.
        pack();
        MCUtils.centerOverParent(this, parent);
    }

    public void setForRestore(boolean b) {
        model.setForRestore(b);
    }

    public void setSnapupName(String name) {
        model.setSnapupName(name);
    }

    public void setColumnIdentifiers(String[] ids) {
        model.setColumnIdentifiers(ids);
    }

    /**
     * Left empty: nothing in this dialog changes with the user's privileges.
     */
    public void updateForPrivileges() {
    }
}
