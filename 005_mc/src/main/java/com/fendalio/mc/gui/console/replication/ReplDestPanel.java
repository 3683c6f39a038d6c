/*
 * Shows replication destinations in a read-only table and lets the user create, edit and delete
 * them and delete their remote backups. Toolbar buttons, menu items and popup items share the same
 * four listeners, and enableButtons keeps all their enabled states in step with the active flag
 * and the table selection. activate marks the panel active and reloads rows through a SwingWorker
 * that fetches the domain's destinations from the replication proxy. Each row wraps a descriptor
 * with its configuration text and a status from the monitor service, both computed once when the
 * row is built. The create and edit frames get a RefreshAction so the table reloads after they
 * finish.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.BaseTable;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCTableHeader;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MultiLineTableCellRenderer;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.EbmsExternalServicePropertyInfo;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServicePropertyInfo;
import com.fendalio.mc.repl.ReplDestServerDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ReplDestPanel extends JPanel implements ReplTab, MouseListener
{
    private static final long serialVersionUID = -1786918470208964881L;

    final static Logger LOGGER = Logger.getLogger(ReplDestPanel.class.getName());

    /**
     * These labels serve both as menu item text and as toolbar tooltips, so a change here shows in
     * both places.
     */
    static final String STR_NEW_DEST = "New Destination...";
    static final String STR_DELETE_DEST = "Delete Destination...";
    static final String STR_EDIT_DEST = "Edit Destination...";
    static final String STR_DELETE_REMOTE =  "Delete Remote Backups";

    JButton newButton = new JButton(MCImages.REPL_DEST_NEW);
    JButton editButton = new JButton(MCImages.REPL_DEST_EDIT);
    JButton deleteButton = new JButton(MCImages.REPL_DEST_DELETE);
    /**
     * This array is returned to the hosting console by getToolbarButtons, so its order is the
     * toolbar order.
     */
    JButton[] buttons = {newButton, editButton, deleteButton};
    JMenuItem newMI = new JMenuItem(STR_NEW_DEST);
    JMenuItem editMI = new JMenuItem(STR_EDIT_DEST);
    JMenuItem deleteMI = new JMenuItem(STR_DELETE_DEST);
    JMenuItem deleteRplMI = new JMenuItem(STR_DELETE_REMOTE);
    /**
     * This array is returned by getMenuItems and is also what enableThisPanel walks to disable the
     * menu during a remote backup deletion.
     */
    JMenuItem[] menuItems = {newMI, editMI, deleteMI, deleteRplMI};
    JPopupMenu popup = new JPopupMenu();
    /**
     * The popup needs its own item instances because a Swing component can have only one parent,
     * so newMI and friends cannot also sit in the popup.
     */
    JMenuItem newPU = new JMenuItem(STR_NEW_DEST);
    JMenuItem editPU = new JMenuItem(STR_EDIT_DEST);
    JMenuItem deletePU = new JMenuItem(STR_DELETE_DEST);
    JMenuItem deleteRplPU = new JMenuItem(STR_DELETE_REMOTE);
    ActionListener newAction = new NewAction();
    ActionListener editAction = new EditAction();
    ActionListener deleteAction = new DeleteAction();
    ActionListener deleteRemoteBackupAction = new DeleteRemoteBackupAction();
    DestinationModel model = new DestinationModel();
    MCTable table = new BaseTable(model);
    /**
     * Set only by activate and inactivate; while false, every button and menu item is disabled,
     * whatever is selected.
     */
    boolean active;
    /**
     * Static, so it is shared by all instances and holds the frame given to the most recently
     * constructed panel; the remote backup status dialog is parented to it.
     */
    private static MCFrame parent;

    private JScrollPane sp;

    /**
     * initComponents must run before the table is wired up, because it creates the scroll pane
     * that receives the table as its viewport.
     */
    public ReplDestPanel(MCFrame parent)
    {
        ReplDestPanel.parent = parent;

        initComponents();

        newButton.addActionListener(newAction);
        newButton.setToolTipText(STR_NEW_DEST);
        editButton.addActionListener(editAction);
        editButton.setToolTipText(STR_EDIT_DEST);
        deleteButton.addActionListener(deleteAction);
        deleteButton.setToolTipText(STR_DELETE_DEST);
        newMI.addActionListener(newAction);
        editMI.addActionListener(editAction);
        deleteMI.addActionListener(deleteAction);
        deleteRplMI.addActionListener(deleteRemoteBackupAction);
        newPU.addActionListener(newAction);
        editPU.addActionListener(editAction);
        deletePU.addActionListener(deleteAction);
        deleteRplPU.addActionListener(deleteRemoteBackupAction);
        popup.add(newPU);
        popup.add(editPU);
        popup.add(deletePU);
        popup.addSeparator();
        popup.add(deleteRplPU);
        table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
        table.addMouseListener(this);
        sp.setViewportView(table);

        table.setDefaultRenderer(String.class, new MyCellRenderer(table, String.class));

        table.getTableHeader().setDefaultRenderer(new MCTableHeader(table));

        enableButtons();
    }

    private void enableButtons()
    {
        // A selection alone is not enough: with active false and a row selected, edit and delete
        // stay disabled.
        boolean selected = table.getSelectedRow() > -1 && active;
        newButton.setEnabled(active);
        editButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
        newMI.setEnabled(newButton.isEnabled());
        editMI.setEnabled(editButton.isEnabled());
        deleteMI.setEnabled(deleteButton.isEnabled());
        // Remote backup deletion also needs the permission check, so it can be disabled while
        // plain delete is enabled.
        deleteRplMI.setEnabled(selected && MCUtils.canManageRemoteBackups());
        // The popup copies its states from the menu items, so the two stay in sync without
        // repeating the logic.
        newPU.setEnabled(newMI.isEnabled());
        editPU.setEnabled(editMI.isEnabled());
        deletePU.setEnabled(deleteMI.isEnabled());
        deleteRplPU.setEnabled(deleteRplMI.isEnabled());
    }

    /**
     * The remote fetch runs off the event thread in doInBackground, and done runs on the event
     * thread to update the model. If the fetch throws, data keeps its empty initial list, so done
     * leaves the table empty.
     */
    private class LoadWorker extends SwingWorker
    {
        List<ReplDestServerDescriptor> data = new Vector<ReplDestServerDescriptor>();

        @Override
        protected Object doInBackground() throws Exception
        {
            data = Proxy.getReplInstance().getReplDestServerList(MCGlobals.getDomainName());
            return null;
        }

        @Override
        protected void done()
        {
            model.data.clear();
            for (ReplDestServerDescriptor rdsd : data)
            {
                // Wrapping each descriptor calls getStatus, so every row triggers a monitor
                // service lookup from within done.
                model.data.add(new MyReplDestServerDescriptor(rdsd));
            }
            model.fireTableDataChanged();
        }
    }

    private class DestinationModel extends AbstractTableModel
    {
        String[] columnNames = {"Name", "Host/IP", "Status", "Plugin", "Configuration", "Domain"};
        List<MyReplDestServerDescriptor> data = new Vector<MyReplDestServerDescriptor>();

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return data.size();
        }

        @Override
        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col)
        {
            MyReplDestServerDescriptor dest = data.get(row);
            switch (col)
            {
                case 0: return dest.rdsd.getName();
                case 1: return dest.rdsd.getHost();
                case 2: return dest.status;
                case 3: return dest.rdsd.getPluginName();
                // Column 4 holds newline-separated text from getConfigFlags, which MyCellRenderer
                // shows on several lines.
                case 4: return dest.configFlags;
                case 5: return dest.rdsd.getDomain();
                default: return "N/A";
            }
        }

        @Override
        public Class getColumnClass(int c)
        {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col)
        {
            // Nothing
        }

        /**
         * Takes a view row and converts it to a model row, so it returns the right descriptor even
         * when the table is sorted.
         */
        public ReplDestServerDescriptor getDest(int viewRow)
        {
            int modelRow = table.convertRowIndexToModel(viewRow);
            MyReplDestServerDescriptor dest = data.get(modelRow);
            return dest.rdsd;
        }
    }

    /**
     * Holds the descriptor together with its configuration text and status, computed once at
     * construction so table painting does not repeat the lookups.
     */
    class MyReplDestServerDescriptor
    {
        ReplDestServerDescriptor rdsd;
        String configFlags;
        String status;

        public MyReplDestServerDescriptor(ReplDestServerDescriptor rdsd)
        {
            this.rdsd = rdsd;
            this.configFlags = ReplDestPanel.getConfigFlags(rdsd);
            status = getStatus(rdsd.getID());
        }
    }

    /**
     * Reads the first property of the remote backup manager service and, if it is the EBMS kind,
     * looks up this destination in its status map. A missing service, an empty property set, a
     * property of another type or a remote failure all give "Unknown". An id that is absent from
     * the map makes Map.get return null, so the Status cell shows nothing.
     */
    String getStatus(String destId)
    {
        try
        {
            ExternalServiceInfo esi = Proxy.getMonitorInstance().getServiceInfo("Remote Backup Manager Service");
            if (esi == null)
            {
                return "Unknown";
            }

            Set<ExternalServicePropertyInfo> info = esi.getExternalServicePropertySet();
            if (info.isEmpty())
            {
                return "Unknown";
            }

            // Only the first element of the set is checked, so a set in which the EBMS property is
            // not first yields "Unknown".
            Object val = info.iterator().next();
            if (!(val instanceof EbmsExternalServicePropertyInfo))
            {
                return "Unknown";
            }

            EbmsExternalServicePropertyInfo propInfo = (EbmsExternalServicePropertyInfo)val;
            Map<String, String> map = propInfo.getDestinationStatuses();
            return map.get(destId);
        }
        catch (ServiceException ex)
        {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            return "Unknown";
        }
        catch (RemoteException ex)
        {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            return "Unknown";
        }
    }

    /**
     * Returns one descriptor for each selected view row, in selection order; it is empty when
     * nothing is selected.
     */
    private List<ReplDestServerDescriptor> getSelected()
    {
        List<ReplDestServerDescriptor> list = new ArrayList<ReplDestServerDescriptor>();
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++)
        {
            list.add(model.getDest(rows[i]));
        }

        return list;
    }

    private class NewAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The new frame gets a blank descriptor and true, and a RefreshAction so the list
            // reloads once the frame acts.
            new ReplDestFrame(SwingUtilities.getWindowAncestor(ReplDestPanel.this),
                              new ReplDestServerDescriptor(), true, new RefreshAction()).setVisible(true);
        }
    }

    private class EditAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // With several rows selected, only the first is opened for editing.
            List<ReplDestServerDescriptor> selected = getSelected();
            if (!selected.isEmpty())
            {
                new ReplDestFrame(SwingUtilities.getWindowAncestor(ReplDestPanel.this), selected.get(0), false,
                                  new RefreshAction()).setVisible(true);
            }
        }
    }

    private class RefreshAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            refresh();
        }
    }

    private class DeleteAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            List<ReplDestServerDescriptor> sel = getSelected();

            if (!sel.isEmpty())
            {
                StringBuilder msg = new StringBuilder();
                msg.append("Are you sure you want to delete ");
                if (sel.size() == 1)
                {
                    // Example: one selected destination named "A" gives "Are you sure you want to
                    // delete destination A?", while three selected give "Are you sure you want to
                    // delete 3 destinations?".
                    msg.append("destination " + sel.get(0).getName() + "?");
                }
                else
                {
                    msg.append(sel.size() + " destinations?");
                }

                boolean checkRemoteBackups = false;
                boolean confirmed = false;

                // Users who may manage remote backups get a dialog that also asks whether to check
                // remote backups; everyone else gets a plain yes/no prompt, and checkRemoteBackups
                // stays false.
                if (MCUtils.canManageRemoteBackups())
                {
                    ReplDestDeletionDialog delDlg = new ReplDestDeletionDialog(getParentFrame(), msg.toString());
                    delDlg.show();
                    confirmed = delDlg.isClickOK();
                    checkRemoteBackups = delDlg.checkRemoteBackups();
                }
                else
                {
                    int result = JOptionPane.showConfirmDialog(ReplDestPanel.this,
                                                               msg.toString(),
                                                               "Delete Destination?",
                                                               JOptionPane.YES_NO_OPTION);
                    confirmed = (result == JOptionPane.YES_OPTION);
                }

                if (confirmed)
                {
                    try
                    {
                        // Destinations are deleted one at a time; the first failure shows its
                        // event and returns, so earlier deletions stand, later ones are not tried
                        // and the table is not reloaded.
                        for (ReplDestServerDescriptor rdsd : sel)
                        {
                            AppStatus status = Proxy.getReplInstance().deleteReplDestServer(rdsd, checkRemoteBackups);
                            if (!status.isSuccessful())
                            {
                                EventDetailOptionDialog dlg = new EventDetailOptionDialog(getParentFrame(), status.getEvent());
                                dlg.show();
                                return;
                            }
                        }
                        // Reached only when every deletion succeeded.
                        refresh();
                    }
                    catch (Exception ex)
                    {
                        LOGGER.log(Level.SEVERE, null, ex);
                        MCExceptionHandler.handleException(ReplDestPanel.this, ex);
                    }
                }
            }
        }
    }

    private class DeleteRemoteBackupAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Opens a confirmation frame for the selected destinations and, on OK, disables the
            // panel and shows a status dialog that tracks the deletion.
            final List<ReplDestServerDescriptor> sel = getSelected(); // Set to final, so that it can be referenced
                                                                      // from the inner class as well
            if (!sel.isEmpty())
            {
                DeleteRemoteBackupsFrame drbf = new DeleteRemoteBackupsFrame(SwingUtilities.getWindowAncestor(ReplDestPanel.this), sel);

                drbf.setVisible(true);
                // The response is read right after setVisible, which relies on the frame being
                // modal so that the user has already answered.
                if (drbf.getResponse() == JOptionPane.OK_OPTION)
                {
                    String dlgTitle = STR_DELETE_REMOTE;
                    // The panel stays disabled until the status dialog is closed after its task
                    // has finished; see statusDlgClose.
                    enableThisPanel(false);
                    final DelReplicasTaskStatusDialog resultDlg = new DelReplicasTaskStatusDialog(parent, dlgTitle, sel);
                    resultDlg.btnCancel.addActionListener
                    (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                // Check whether task has completed
                                statusDlgClose(resultDlg);
                            }
                        }
                    );

                    resultDlg.addWindowListener(new WindowAdapter()
                    {
                        public void windowClosing(WindowEvent e) {
                            statusDlgClose(resultDlg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Called from both the Cancel button and the window close. The panel is re-enabled only if the
     * task is done, so closing early leaves it disabled.
     */
    private void statusDlgClose(DelReplicasTaskStatusDialog resultDlg)
    {
        if (resultDlg.isTaskDone())
        {
            enableThisPanel(true);
        }
    }

    /**
     * Disables or enables the menu items, every popup item and the table. The toolbar buttons are
     * not in this loop; only the panel itself is toggled.
     */
    private void enableThisPanel(boolean bEnabled)
    {
        for (int i = 0;  i < menuItems.length; i++)
        {
            menuItems[i].setEnabled(bEnabled);
        }

        // Walking the popup's components also touches the separator, which has no effect on it.
        for (int i = 0; i < popup.getComponentCount(); i++)
        {
            popup.getComponent(i).setEnabled(bEnabled);
        }

        table.setEnabled(bEnabled);

        this.setEnabled(bEnabled);
    }

    /**
     * Joins the hosts with commas inside brackets; for hosts "h1" and "h2" it returns "[h1,h2]",
     * and for an empty list it returns "[]".
     */
    private String getDestNames(List<ReplDestServerDescriptor> dests)
    {
        StringBuilder destNames = new StringBuilder();
        destNames.append("[");
        for (int i = 0; i < dests.size(); i++)
        {
            if (0 < i)
            {
                destNames.append(",");
            }
            destNames.append(dests.get(i).getHost());
        }
        destNames.append("]");

        return destNames.toString();
    }


    /**
     * A double click on a row opens the edit frame. EditAction acts on the current selection
     * rather than the clicked point, and a null event is fine because it never reads it.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            int row = table.rowAtPoint(e.getPoint());
            if (row > -1)
            {
                editAction.actionPerformed(null);
            }
        }
    }

    /**
     * The popup trigger comes on press on some platforms and on release on others, so both
     * handlers check for it.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            popup.show(table, e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            popup.show(table, e.getX(), e.getY());
        }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public JButton[] getToolbarButtons()
    {
        return buttons;
    }

    public JMenuItem[] getMenuItems()
    {
        return menuItems;
    }

    /**
     * Each call starts a new worker, and the model is replaced as a whole in done.
     */
    public void refresh()
    {
        new LoadWorker().execute();
    }

    /**
     * Reloading here means the list is fetched fresh each time the tab becomes active.
     */
    public void activate()
    {
        active = true;
        enableButtons();
        refresh();
    }

    /**
     * Disables the controls but keeps the loaded rows.
     */
    public void inactivate()
    {
        active = false;
        enableButtons();
    }

    private class MyListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Waits until the selection stops adjusting so the states are not recomputed on every
            // step of a drag.
            if (!e.getValueIsAdjusting())
            {
                enableButtons();
            }
        }
    }

    private void initComponents()
    {
        sp = new JScrollPane();

        setLayout(new BorderLayout());

        add(sp, BorderLayout.CENTER);

    }

    private JFrame getParentFrame()
    {
        // The cast assumes the panel sits inside a JFrame; a window of another type would throw
        // ClassCastException.
        return (JFrame)SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Builds one "label = value" line for each config flag, joined by newlines. The label is the
     * plugin catalog description, or the flag name when no description exists. Any flag whose type
     * contains "password", in any case, has its value shown as five asterisks. Example: a
     * described flag "Port" with value 22 followed by an undescribed password flag named pw gives
     * "Port = 22\npw = *****". No flags give an empty string.
     */
    public static String getConfigFlags(ReplDestServerDescriptor dest)
    {
        StringBuilder sb = new StringBuilder();
        for (SnapFlag cur : dest.getConfigFlags())
        {
            String desc = PluginCatalogUtils.getReplPluginFlagDescription(cur.getPluginNumber(), cur.getFlagID());
            // A newline is added only before the second and later entries, so there is never a
            // leading or trailing line break.
            if (sb.length() != 0)
            {
                sb.append("\n");
            }

            if (cur.getType().toLowerCase().indexOf("password") == -1)
            {
                sb.append(((null != desc) ? desc : cur.name) + " = " + cur.value);
            }
            else
            {
                sb.append(((null != desc) ? desc : cur.name) + " = " + "*****");
            }
        }

        return sb.toString();
    }

    /**
     * Grows row heights to fit the multi-line configuration column.
     */
    private class MyCellRenderer extends MultiLineTableCellRenderer
    {

        public MyCellRenderer(JTable table, Class classType)
        {
            super(table, classType);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            int col = table.convertColumnIndexToModel(column);
            // Only the configuration column, checked by its model index so that moving columns
            // does not matter, drives the row height.
            if (col == 4)
            {
                int r = table.convertRowIndexToModel(row);
                int height = comp.getPreferredSize().height;

                // The height is set only when it differs, which avoids a layout pass each time a
                // cell is rendered.
                if (table.getRowHeight(r) != height)
                {
                    table.setRowHeight(r, height);
                    table.doLayout();
                }
            }

            return comp;
        }
    }
}
