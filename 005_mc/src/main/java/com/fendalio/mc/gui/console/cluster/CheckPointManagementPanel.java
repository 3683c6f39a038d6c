/*
 * Tab that shows the server's checkpoints from a CheckPointTableModel and sends create, validate
 * and delete requests through Proxy.getDpnInstance(). Each of these actions first asks the user,
 * shows the returned AppStatus as an information or error message, then calls doRefresh. doRefresh
 * reloads the model, stamps the time, updates the count and swaps the scroll pane's view between
 * the table and the failure label. The popup items and the public methods act on the row selected
 * in the table.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.CheckpointValidationType;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTimePanel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Tab listing the server's checkpoints and their validation, from which checkpoints are created,
 * validated, deleted and shown; the table is swapped for a red failure label when a refresh fails.
 */
public class CheckPointManagementPanel extends MCTabPanel {
    /**
     * The model, table and scroll pane are shared by every action: the selected row is read from
     * the table and the checkpoint is looked up in the model by that row.
     */
    private CheckPointTableModel model = new CheckPointTableModel();
    public CheckPointTable table = new CheckPointTable(model);
    private MCScrollPane scrollTable = new MCScrollPane(table);
    private ClusterWindow parent;
    private JTabbedPane pane;
    /**
     * Created once and shown in place of the table whenever model.doRefresh() reports a failure.
     */
    private JLabel lblDpnFailure = new JLabel(AvmaintConstants.DPN_QUERY_FAILURE);
    private MCTimePanel pnlTime = new MCTimePanel();
    private JLabel lblCount = new JLabel("Checkpoints: 0");
    /**
     * Filled with three items in the constructor; showTablePopup opens it over the table.
     */
    private JPopupMenu popup = new JPopupMenu();

    public CheckPointManagementPanel(ClusterWindow parent, JTabbedPane pane) {
        this.parent = parent;
        this.pane = pane;
        setLayout(new BorderLayout());
        setName("Checkpoint Management");

        JPanel pnlStats = new JPanel(new BorderLayout());
        JPanel pnlCount = new JPanel(new BorderLayout());
        pnlCount.add(lblCount, BorderLayout.EAST);
        pnlStats.add(pnlTime, BorderLayout.NORTH);
        pnlStats.add(pnlCount, BorderLayout.SOUTH);
        add(pnlStats, BorderLayout.NORTH);
        add(scrollTable, BorderLayout.CENTER);
        lblCount.setFont(MCResource.getBoldLabelFont11());

        lblDpnFailure.setForeground(Color.red);
        lblDpnFailure.setHorizontalAlignment(SwingConstants.CENTER);

        // Each item only delegates to a public method that checks the selection itself, so the
        // menu and other callers behave the same.
        addPopupItem("Checkpoint Properties...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { showSelectedCheckPoint(); }
        });
        addPopupItem("Validate Checkpoint", new ActionListener() {
            public void actionPerformed(ActionEvent e) { validateSelectedCheckPoint(); }
        });
        addPopupItem("Delete Checkpoint", new ActionListener() {
            public void actionPerformed(ActionEvent e) { deleteSelectedCheckPoint(); }
        });
    }

    private void addPopupItem(String text, ActionListener al) {
        JMenuItem mi = new JMenuItem(text);
        mi.addActionListener(al);
        popup.add(mi);
    }

    public void doRefresh() {
        pnlTime.setTime(new Date());
        // When doRefresh() returns false the viewport shows the red label instead, yet the count
        // below is still taken from the model.
        if (model.doRefresh()) {
            scrollTable.setViewportView(table);
        } else {
            scrollTable.setViewportView(lblDpnFailure);
        }
        lblCount.setText("Checkpoints: " + model.getRowCount());
        // resizeColumns comes from MCTabPanel; when it is set, column widths are fitted to the new
        // data on each refresh.
        if (resizeColumns) {
            setTableColWidthsForData();
        }
    }

    public void setTableColWidthsForData() {
        table.setTableColWidthsForData(pane);
    }

    public void showTablePopup(MouseEvent e) {
        MCUtils.showTablePopup(popup, e, table, table);
    }

    /**
     * @return the checkpoint being validated, or null
     */
    public CheckPoint getValidatingCheckPoint() {
        return model.validating();
    }

    /**
     * @return the checkpoint of the selected row, or null
     */
    public CheckPoint getSelectCheckPoint() {
        return (CheckPoint) model.getObjectAt(table.getSelectedRow());
    }

    /**
     * Same lookup as getSelectCheckPoint, but tells the user when nothing is selected, so callers
     * need only a null check.
     */
    private CheckPoint getSelectedCheckPoint() {
        CheckPoint cp = getSelectCheckPoint();
        if (cp == null) {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No checkpoint selected.");
        }
        return cp;
    }

    public void showSelectedCheckPoint() {
        CheckPoint cp = getSelectedCheckPoint();
        if (cp != null) {
            // The dialog shows itself from its constructor; doRefresh runs once that call returns.
            new CheckPointPropertiesDialog(parent, this, model, table.getSelectedRow(), cp); // shows itself
            doRefresh();
        }
    }

    public void createCheckPoint() {
        // Nothing is sent unless the user answers Yes; closing the confirm window is not a Yes.
        int response = MCOptionPane.showConfirmDialog(getTopLevelAncestor(),
                "Are you sure you want to create a checkpoint?", "Create Checkpoint?", JOptionPane.YES_NO_OPTION);
        if (response == JOptionPane.YES_OPTION) {
            try {
                showStatus(Proxy.getDpnInstance().createCheckPoint(false, Globals.getLoginPrincipal()),
                        "The checkpoint was created.");
            } catch (Exception ex) {
                MCExceptionHandler.handleException(this, ex);
            }
            // Runs after a success, a failed status or an exception alike, so the table shows the
            // server's state after the attempt.
            doRefresh();
        }
    }

    public void validateSelectedCheckPoint() {
        CheckPoint cp = getSelectedCheckPoint();
        if (cp != null) {
            validateCheckPoint(cp.getTag());
        }
    }

    /**
     * Asks for the kind of validation and starts it on the checkpoint with the tag.
     */
    public void validateCheckPoint(String tag) {
        // The type is read only after setVisible returns; a null type ends the method with no
        // request and no refresh.
        ValidateTypeDialog dlg = new ValidateTypeDialog(parent);
        dlg.setVisible(true);
        CheckpointValidationType type = dlg.getValidationType();
        if (type != null) {
            try {
                showStatus(Proxy.getDpnInstance().validateCheckPoint(tag, false, Globals.getLoginPrincipal(), type),
                        "Validation of checkpoint " + tag + " was started.");
            } catch (Exception ex) {
                MCExceptionHandler.handleException(this, ex);
            }
            doRefresh();
        }
    }

    public void deleteSelectedCheckPoint() {
        CheckPoint cp = getSelectedCheckPoint();
        // Without a selection, getSelectedCheckPoint has already told the user, and nothing else
        // happens.
        if (cp == null) {
            return;
        }
        // The question names the tag, so the user confirms the exact checkpoint that will be
        // removed.
        int response = MCOptionPane.showConfirmDialog(getTopLevelAncestor(),
                "Are you sure you want to delete checkpoint " + cp.getTag() + "?", "Delete Checkpoint?",
                JOptionPane.YES_NO_OPTION);
        if (response == JOptionPane.YES_OPTION) {
            try {
                showStatus(Proxy.getDpnInstance().removeCheckPoint(cp.getTag(), Globals.getLoginPrincipal()),
                        "Checkpoint " + cp.getTag() + " was deleted.");
            } catch (Exception ex) {
                MCExceptionHandler.handleException(this, ex);
            }
            doRefresh();
        }
    }

    /**
     * A successful status shows okText; otherwise status.toString() becomes the error text.
     * Exceptions never reach here, because every caller catches them around the server call.
     */
    private void showStatus(AppStatus status, String okText) {
        if (status.isSuccessful()) {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), okText, "Informational",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), status.toString(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
