/*
 * A panel that shows the VMware properties of the client selected in an AvmgrClientPanel's table.
 * A selection listener reads the client node in column 0 of the selected row. For a virtual
 * machine it fetches properties through Proxy and pushes them into a lazily created
 * FlrVmSummaryTableModel. It clears the panel when the node is missing, is not a VM, the fetch
 * fails or the VM is deleted. The border title names the current client, or says that none is
 * selected.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FlrVmSummaryPanel extends JPanel {
    private JTable vmSummaryTable;
    private AvmgrClientPanel pnlClient;
    private AvmgrClientTreeNode currentClient;
    private VmwareMorDescriptor vmData;
    private FlrVmSummaryTableModel vmSummaryTableModel;
    private MCScrollPane tableScrollPane;

    private static final String VM_SUMMARY_HEADER = "Virtual Machine Summary";

    /**
     * A null client panel gives a static panel that never updates, because no selection listener
     * is added.
     */
    public FlrVmSummaryPanel(AvmgrClientPanel aTree) {
        pnlClient = aTree;
        init();
    }

    private void init() {
        // The table starts with no model; updateModel sets the summary model only once a valid VM
        // has been fetched.
        tableScrollPane = new MCScrollPane(getVmSummaryTable());
        setSummaryPanelBorder("No client selected");
        setLayout(new BorderLayout());

        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.setBackground(getBackground());
        headerPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(127, 157, 185)),
                BorderFactory.createEmptyBorder(3, 5, 3, 5)));

        headerPanel.add(new JLabel(VM_SUMMARY_HEADER), BorderLayout.NORTH);

        add(headerPanel, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);

        if (pnlClient != null) {
            pnlClient.myTTPane.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Events during an ongoing selection drag are skipped, so properties are
                        // fetched once per settled selection.
                        if (!e.getValueIsAdjusting()) {
                            doPnlClientValueChanged(e);
                        }
                    }
            });
        }
    }

    /**
     * Empties the shared model and resets the title. The table may still hold the model, so it
     * then shows zero rows.
     */
    private void clearPanel() {
        setSummaryPanelBorder("No client selected");
        setCurrentClient(null);
        getFlrVmSummaryTableModel().deleteAllRows();
        revalidate();
        repaint();
    }

    private void setSummaryPanelBorder(String aTitle) {
        setBorder(MCResource.getTitledBorder(aTitle));
    }

    protected FlrVmSummaryTableModel getFlrVmSummaryTableModel() {
        // Created on first use. If that happens in clearPanel with no VM data, the model starts
        // empty and deleteAllRows gives it empty lists.
        if (vmSummaryTableModel == null) {
            vmSummaryTableModel = new FlrVmSummaryTableModel(vmData);
        }
        return vmSummaryTableModel;
    }

    private void doPnlClientValueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            // The client node is taken from column 0 of the selected row.
            AvmgrClientTreeNode node = (AvmgrClientTreeNode)pnlClient.myTTPane.getValueAt(pnlClient.myTTPane.getSelectedRow(), 0);
            if (node != null) {
                updateModel(node);
            } else {
                clearPanel();
            }
        }
    }

    private void updateModel(AvmgrClientTreeNode client) {
        if (client.isVirtualMachineClient()) {
            setCurrentClient(client);
            setSummaryPanelBorder(client.getDisplayName());
            fetchVmData(client);
            // A failed fetch leaves vmData null, so the panel clears instead of showing stale
            // values.
            if (vmData != null && !vmData.isDeleted()) {
                getVmSummaryTable().setModel(getFlrVmSummaryTableModel());
                getFlrVmSummaryTableModel().updateVmData(vmData);
            } else {
                clearPanel();
            }
        } else {
            clearPanel();
        }
    }

    private void setCurrentClient(AvmgrClientTreeNode aClient) {
        currentClient = aClient;
    }

    private AvmgrClientTreeNode getCurrentClient() {
        return currentClient;
    }

    private void fetchVmData(AvmgrClientTreeNode aClient) {
        try {
            VmClientDescriptor clientDesc = (VmClientDescriptor)aClient.getDescriptor();
            // Any exception here, including a descriptor that is not a VmClientDescriptor, is
            // caught below.
            vmData = Proxy.getVmwareInstance().getVmProperties(clientDesc.getInstanceUuid(), clientDesc.getVcCid());
        } catch (Exception ex) {
            // ignored; vmData is cleared so the panel shows nothing
            vmData = null;
        }
    }

    private JTable getVmSummaryTable() {
        if (vmSummaryTable == null) {
            vmSummaryTable = new JTable();
            // Removing the header leaves plain property and value rows with no column titles.
            vmSummaryTable.setTableHeader(null);
        }
        return vmSummaryTable;
    }

    /**
     * Returns the last fetched data, which is null after a failed fetch.
     */
    public VmwareMorDescriptor getvmData() {
        return vmData;
    }
}
