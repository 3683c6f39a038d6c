/*
 * Lists the storage-to-domain mappings held by the remote data domain service in a table, and lets
 * the user add or delete mappings from toolbar buttons, menu items or a right-click popup. All
 * three kinds of control share one listener per operation. refresh reloads the rows and the
 * default-system label from the service. Each add or delete is a SwingWorker: its constructor
 * collects input and confirmation on the event thread and disables the parent window,
 * doInBackground makes the remote call, and done re-enables the window, reports to a status dialog
 * and updates the table. The active flag and the table selection together decide which controls
 * are enabled.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datadomain.DdrMappingDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BaseTable;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.gui.console.cluster.StorageDdrMappingTableModel;
import com.fendalio.mc.gui.console.cluster.StorageMappingDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReplStorageMappingPanel extends JPanel implements ReplTab, MouseListener
{
    static final Logger LOGGER = Logger.getLogger(ReplStorageMappingPanel.class.getName());

    /**
     * These labels serve as button tooltips, menu item text and popup item text.
     */
    static final String STR_NEW_MAP         = "New Storage Mapping...";
    static final String STR_DELETE_MAP      = "Delete Storage Mapping...";

    JButton newButton = new JButton(MCImages.REPL_STORAGE_MAPPING_NEW);
    JButton deleteButton = new JButton(MCImages.REPL_STORAGE_MAPPING_DELETE);

    /**
     * getToolbarButtons returns this array itself, ordered new then delete.
     */
    JButton buttons[] = {newButton, deleteButton};

    JMenuItem newMI = new JMenuItem(STR_NEW_MAP);
    JMenuItem deleteMI = new JMenuItem(STR_DELETE_MAP);

    JMenuItem menuItems[] = {newMI, deleteMI};

    /**
     * A Swing component can have only one parent, so the popup needs its own item instances, and
     * enableButtons must keep all three sets in step.
     */
    JPopupMenu popup = new JPopupMenu();
    JMenuItem newPU = new JMenuItem(STR_NEW_MAP);
    JMenuItem deletePU = new JMenuItem(STR_DELETE_MAP);

    ActionListener newAction = new NewAction();
    ActionListener deleteAction = new DeleteAction();

    /**
     * Set by activate and inactivate. While it is false, every new and delete control is disabled
     * whatever the selection.
     */
    boolean active;

    MCTable table;
    StorageDdrMappingTableModel model = new StorageDdrMappingTableModel();
    
    /**
     * Filled by refresh and read by getDefaultSystemStr. It stays null until a fetch succeeds, and
     * keeps its previous value if a later fetch throws.
     */
    Collection<DdrInfo> ddrInfos = null;
    String hostNamePrefix = "Default Data Domain System: ";

    /** Creates new form ReplStorageMappingPanel */
    public ReplStorageMappingPanel()
    {
        // Order matters: initComponents creates sp and hostNameLbl, which init and refresh then
        // use.
        initComponents();
        init();
        refresh();
    }

    private void init()
    {
        table = new BaseTable(model);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while a selection is still being dragged are skipped, so
                // enableButtons runs once for each settled selection.
                if (!e.getValueIsAdjusting())
                    enableButtons();
            }
        });
        // The panel is its own mouse listener, which is how the popup menu is opened on the table.
        table.addMouseListener(this);
        sp.setViewportView(table);

        newButton.addActionListener(newAction);
        newButton.setToolTipText(STR_NEW_MAP);

        deleteButton.addActionListener(deleteAction);
        deleteButton.setToolTipText(STR_DELETE_MAP);

        newMI.addActionListener(newAction);
        deleteMI.addActionListener(deleteAction);

        newPU.addActionListener(newAction);
        deletePU.addActionListener(deleteAction);

        popup.add(newPU);
        popup.add(deletePU);
    }


    public JButton[] getToolbarButtons()
    {
        return buttons;
    }

    public JMenuItem[] getMenuItems()
    {
        return menuItems;
    }

    public void refresh()
    {
        // Rows are cleared first, so a failed fetch leaves an empty table rather than stale rows.
        model.removeAllRows();
        try
        {
          // If getDdrInfo throws, the mappings are not fetched either, and the catch blocks report
          // the error.
          ddrInfos = Proxy.getDataDomainInstance().getDdrInfo();
          Collection<DdrMappingDescriptor> mappings = Proxy.getDataDomainInstance().getDdrMappingInfo();
          if (mappings != null && mappings.size() > 0)
          {
            for (DdrMappingDescriptor info : mappings)
            {
              model.addRow(info);
              model.fireTableDataChanged();
            }
          }
        }
        catch (RemoteException e)
        {
            MCExceptionHandler.handleException(this, e);
        }
        catch (ServiceException e)
        {
            MCExceptionHandler.handleException(this, e);
        }
        // Fired again outside the try so the table repaints even when the fetch failed or returned
        // no mappings.
        model.fireTableDataChanged();
        // The label is updated even after an error, using whatever ddrInfos currently holds.
        hostNameLbl.setText(hostNamePrefix + getDefaultSystemStr());
    }

    public void activate()
    {
        active = true;
        enableButtons();
    }

    public void inactivate()
    {
        active = false;
        enableButtons();
    }

    private void enableButtons()
    {
        // getSelectedRow returns -1 when no row is selected. Example: active with nothing selected
        // enables new but disables delete.
        boolean selected = (table.getSelectedRow() > -1 && active);

        newButton.setEnabled(active);
        deleteButton.setEnabled(selected);

        // The menu items copy the button states and the popup items copy the menu items, so all
        // three sets match.
        newMI.setEnabled(newButton.isEnabled());
        deleteMI.setEnabled(deleteButton.isEnabled());

        newPU.setEnabled(newMI.isEnabled());
        deletePU.setEnabled(deleteMI.isEnabled());
    }

    /**
     * Created by NewAction on the event thread, so the dialogs in this constructor run there and
     * only doInBackground leaves it.
     */
    private class AddWorker extends SwingWorker
    {
        TaskStatusDialog tsd;
        DdrMappingDescriptor md;
        Exception exception;

        public AddWorker() throws Exception
        {
            try
            {
                // The panel's window must be a JFrame for this cast to succeed.
                StorageMappingDialog smd = new StorageMappingDialog((JFrame) getParentWindow());
                smd.setVisible(true);
                
                MCUtils.centerOverParent(smd, getParentWindow());

                md = smd.getDdrStorage();

                // A null result means no mapping was entered. Cancelling before execute skips
                // doInBackground, and done then finds tsd null and only re-enables the window.
                if (md == null)
                {
                    cancel(true);
                    return;
                }

                // The duplicate check is made against the rows currently loaded in the model.
                if (model.isDuplicate(md))
                {
                    MCOptionPane.showMessageDialog(getParentWindow(), md.getDomain() + " is already mapped.",
                            "Duplicate Mapping",
                            JOptionPane.ERROR_MESSAGE);
                    cancel(true);
                }
                else // normal; not duplicate, not cancel
                {
                    // The parent window stays disabled until done. tsd is created only on this
                    // path, and done uses it to tell a real run from a cancelled one.
                    setParentEnabled(false);
                    tsd = new TaskStatusDialog(getParentWindow(), "New Storage Mapping");
                    tsd.btnCancel.setVisible(false);
                    tsd.btnApply.setVisible(false);
                    tsd.appendResults("Creating map for " + md.getDomain());
                }
            }
            catch (Exception e)
            {
                // Rethrown so NewAction abandons the operation without executing the worker.
                throw e;
            }
        }

        /**
         * Runs on a background thread. A failure is stored in exception rather than thrown, so
         * done can show its message.
         */
        protected Object doInBackground() throws Exception
        {
            if (!isCancelled())
            {
                try
                {
                    Proxy.getDataDomainInstance().updateDdrMappingInfo(md,
                            Globals.getLoginPrincipal());
                }
                catch (Exception e)
                {
                    exception = e;
                }
            }

            return null;
        }

        protected void done()
        {
            setParentEnabled(true);

            if (exception != null)
            {
                tsd.appendResults(exception.getMessage());
            }
            else
            {
                if (null != tsd)
                {
                    tsd.getProgressBar().setIndeterminate(false);
                    tsd.getProgressBar().setValue(100);
                    tsd.appendResults("Finished");
                    tsd.removeNotify();
                    tsd.close();

                    // On success the new row is appended locally rather than reloaded from the
                    // server.
                    model.addRow(md);
                    model.fireTableDataChanged();
                }
            }
        }
    }

    private class DeleteWorker extends SwingWorker
    {
        TaskStatusDialog tsd;
        DdrMappingDescriptor md;
        Exception exception;

        public DeleteWorker()
        {
            Vector v = model.getDataVector();
            if (v != null && v.size() > 0)
            {
                // The delete controls are only enabled when a row is selected, so this index
                // normally points to a real row.
                int row = table.getSelectedRow();
                md = (DdrMappingDescriptor) model.getValueAt(row);
                int response = MCOptionPane.showConfirmDialog(getParentWindow(),
                        "Are you sure you want to delete storage mapping for " + md.getDomain() + "?",
                        "Delete Client/Data Domain Mapping?",
                        JOptionPane.YES_NO_OPTION);
                switch (response)
                {
                    case JOptionPane.YES_OPTION:
                        setParentEnabled(false);
                        tsd = new TaskStatusDialog(getParentWindow(), "Delete Storage Mapping");
                        tsd.btnCancel.setVisible(false);
                        tsd.btnApply.setVisible(false);
                        tsd.appendResults("Deleting map for " + md.getDomain());
                        break;
                    // Closing the confirm dialog returns neither option and is treated like No.
                    case JOptionPane.NO_OPTION:
                    default:
                        cancel(true);
                        break;
                }
            }
        }

        /**
         * Skipped when the user declined the confirmation and the worker was cancelled.
         */
        protected Object doInBackground() throws Exception
        {
            if (!isCancelled())
            {
                try
                {
                    Proxy.getDataDomainInstance().deleteDdrMappingInfo(md,
                            Globals.getLoginPrincipal());
                }
                catch (Exception e)
                {
                    exception = e;
                }
            }

            return null;
        }

        protected void done()
        {
            setParentEnabled(true);

            if (exception != null)
            {
                tsd.appendResults(exception.getMessage());
            }
            else if (null != tsd)
            {
                tsd.appendResults("Finished");
                tsd.getProgressBar().setIndeterminate(false);
                tsd.getProgressBar().setValue(100);
                tsd.removeNotify();
                tsd.close();

                // After a delete the whole list is reloaded from the service instead of one row
                // being removed.
                refresh();
            }
        }
    }

    /**
     * Returns null while the panel is not inside a window. setParentEnabled needs a window to be
     * present.
     */
    Window getParentWindow()
    {
        return SwingUtilities.getWindowAncestor(this);
    }

    private void setParentEnabled(boolean b)
    {
        Window parent = getParentWindow();
        parent.setEnabled(b);
    }

    private class NewAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // If the count call fails, nDdrs stays 0. The user then sees the error dialog followed
            // by the "No Data Domain Server" message.
            int nDdrs = 0;
            Vector<AppDirComponent> va = null;
            try 
            {
                nDdrs = Proxy.getDataDomainInstance().numberOfDdrs();
            } 
            catch(Exception se) 
            {
                MCExceptionHandler.handleException(ReplStorageMappingPanel.this, se);
            }

            if(nDdrs > 0)         
            {
                AddWorker worker = null;
                try
                {
                    worker = new AddWorker();
                }
                catch (Exception ex)
                {
                    // Any failure while building the worker, including exceptions rethrown from
                    // its constructor, ends the action here with no further message.
                    return;
                }
                worker.execute();
            }
            else
            {
                MCOptionPane.showMessageDialog(ReplStorageMappingPanel.this,
                        "No Data Domain Server available for mapping.",
                   "No Data Domain Server",
                   JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    private class DeleteAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The confirmation dialog appears inside the DeleteWorker constructor, on the event
            // thread, before execute is called.
            new DeleteWorker().execute();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            table.rowAtPoint(e.getPoint());
        }
    }

    public void mousePressed(MouseEvent e)
    {
        // The popup trigger is checked on both press and release because platforms differ over
        // which of the two events carries it.
        if (e.isPopupTrigger())
            popup.show(table, e.getX(), e.getY());
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
            popup.show(table, e.getX(), e.getY());
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Returns the primary hostname of the system flagged as the default client map. If several are
     * flagged, the last one iterated wins. A null or empty result becomes "NONE", so with no infos
     * loaded the label reads "Default Data Domain System: NONE".
     */
    private String getDefaultSystemStr()
    {
      String defaultDdrHostname = null;
      if (ddrInfos != null)
      for (DdrInfo ddr : ddrInfos)
      {
        if (ddr.getDefaultClientMap())
        {
          defaultDdrHostname = ddr.getPrimaryHostname();
        }
      }

      if (defaultDdrHostname == null || defaultDdrHostname.length() == 0)
        defaultDdrHostname = "NONE";
      return defaultDdrHostname;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        hostNameLbl = new javax.swing.JLabel();
        noteLbl = new javax.swing.JLabel();
        sp = new javax.swing.JScrollPane();

        // The two labels share row 0: the host label fills horizontally, and weightx 1 pushes the
        // note to the east. The scroll pane sits below them, spans the remaining columns and takes
        // all extra space.
        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(hostNameLbl, gridBagConstraints);

        noteLbl.setText("(Configuration must be done on the destination.)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(noteLbl, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(sp, gridBagConstraints);
    }

    private javax.swing.JLabel hostNameLbl;
    private javax.swing.JLabel noteLbl;
    private javax.swing.JScrollPane sp;

}
