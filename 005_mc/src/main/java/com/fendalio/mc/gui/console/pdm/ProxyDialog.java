/*
 * Edits one proxy that is held as the user object of a tree node. load must run before doSave. It
 * stores the node, fills the text fields from the proxy, and offers the host's networks and
 * datastores with the proxy's current ones preselected. doSave checks that every field is filled,
 * writes the trimmed values back into that same Proxy object, and fires proxy_saved so that
 * listeners can read the node through getProxy.
 */
package com.fendalio.mc.gui.console.pdm;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.pdm.tree.ProxyTreeNode;
import com.fendalio.mc.pdm.Datastore;
import com.fendalio.mc.pdm.Host;
import com.fendalio.mc.pdm.Network;
import com.fendalio.mc.pdm.Proxy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the settings of a proxy to deploy on a host: name, network address, the domain it is to
 * register in, and the host's network and datastore it uses. Saving fires the property change
 * "proxy_saved".
 */
public class ProxyDialog extends MCDialog {

    /**
     * Set by load and read by doSave and getProxy, so it stays null until load runs.
     */
    private ProxyTreeNode ptn;
    private JTextField txtName = new JTextField(20);
    private JTextField txtIp = new JTextField(20);
    private JTextField txtNetmask = new JTextField(20);
    private JTextField txtGateway = new JTextField(20);
    private JTextField txtDns = new JTextField(20);
    private JTextField txtDomain = new JTextField(20);
    private JComboBox cmbNetwork = new JComboBox();
    private JComboBox cmbDatastore = new JComboBox();

    public ProxyDialog(Window parent) {
        super(parent, "Proxy", true);
        // Each row is a label followed by its control, and a row count of zero lets the grid grow
        // by one row for each pair added.
        JPanel pnl = new JPanel(new GridLayout(0, 2, 5, 5));
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addRow(pnl, "Name:", txtName);
        addRow(pnl, "IP address:", txtIp);
        addRow(pnl, "Netmask:", txtNetmask);
        addRow(pnl, "Gateway:", txtGateway);
        addRow(pnl, "DNS servers:", txtDns);
        addRow(pnl, "Domain:", txtDomain);
        addRow(pnl, "Network:", cmbNetwork);
        addRow(pnl, "Datastore:", cmbDatastore);
        getContentPane().add(pnl, BorderLayout.CENTER);
        btnApply.setVisible(false);
        // OK runs doSave, which closes the dialog only when validation passes.
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSave();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        MCUtils.centerOverParent(this, parent);
    }

    private void addRow(JPanel pnl, String label, JComponent c) {
        pnl.add(new JLabel(label));
        pnl.add(c);
    }

    /**
     * Shows the proxy of the node; the choices are the host's networks and datastores.
     */
    public void load(ProxyTreeNode node, Host host) {
        ptn = node;
        Proxy p = (Proxy) node.getUserObject();
        txtName.setText(p.getName());
        txtIp.setText(p.getIp());
        txtNetmask.setText(p.getNetmask());
        txtGateway.setText(p.getGateway());
        txtDns.setText(p.getDnsString());
        txtDomain.setText(p.getMcsDomain());
        cmbNetwork.removeAllItems();
        if (host.getNetworks() != null) {
            for (Network n : host.getNetworks()) {
                cmbNetwork.addItem(new Item(n.getName(), n));
                // Matches on the value of the network's reference. A network without a reference,
                // or a proxy without a network, is never matched, and then the first item added
                // stays selected by the default combo model.
                if (p.getNetwork() != null && n.getMor() != null
                        && n.getMor().getVal().equals(p.getNetwork().getVal())) {
                    // The item just added is the last one, so its index is the item count minus
                    // one.
                    cmbNetwork.setSelectedIndex(cmbNetwork.getItemCount() - 1);
                }
            }
        }
        cmbDatastore.removeAllItems();
        if (host.getDatastores() != null) {
            for (Datastore d : host.getDatastores()) {
                cmbDatastore.addItem(new Item(d.getName(), d));
                // The proxy keeps its datastore as a reference value string, which is compared to
                // the datastore's value with equals.
                if (d.getMorVal() != null && d.getMorVal().equals(p.getDatastore())) {
                    cmbDatastore.setSelectedIndex(cmbDatastore.getItemCount() - 1);
                }
            }
        }
    }

    public ProxyTreeNode getProxy() {
        return ptn;
    }

    /**
     * Checks that every setting is given, then stores them in the proxy and fires "proxy_saved".
     */
    public void doSave() {
        // Picks the first empty control in form order. For example, a filled name with a blank IP
        // gives txtIp. A field holding only spaces counts as empty because isBlank trims it.
        JComponent missing = isBlank(txtName) ? txtName : isBlank(txtIp) ? txtIp : isBlank(txtNetmask) ? txtNetmask
                : isBlank(txtGateway) ? txtGateway : isBlank(txtDns) ? txtDns : isBlank(txtDomain) ? txtDomain
                : cmbNetwork.getSelectedItem() == null ? cmbNetwork
                : cmbDatastore.getSelectedItem() == null ? cmbDatastore : null;
        if (missing != null) {
            MCOptionPane.showMessageDialog(this, "Please fill in all the required fields.", "Proxy",
                    JOptionPane.WARNING_MESSAGE);
            // Focus moves to the missing control, and nothing is written to the proxy.
            missing.requestFocus();
            return;
        }
        Proxy p = (Proxy) ptn.getUserObject();
        p.setName(txtName.getText().trim());
        p.setIp(txtIp.getText().trim());
        p.setNetmask(txtNetmask.getText().trim());
        p.setGateway(txtGateway.getText().trim());
        p.setDnsString(txtDns.getText().trim());
        p.setMcsDomain(txtDomain.getText().trim());
        // Both combos hold Item wrappers. The network is stored as its reference object and the
        // datastore as its reference value, which matches how load compares them.
        p.setNetwork(((Network) ((Item) cmbNetwork.getSelectedItem()).o).getMor());
        p.setDatastore(((Datastore) ((Item) cmbDatastore.getSelectedItem()).o).getMorVal());
        // The old value false and the new value true differ, so the event is delivered on every
        // save.
        firePropertyChange("proxy_saved", false, true);
        close();
    }

    private static boolean isBlank(JTextField t) {
        return t.getText().trim().length() == 0;
    }

    public void updateForPrivileges() {
    }

    /** a combo entry shown by name */
    private static class Item {
        String name;
        Object o;

        Item(String name, Object o) {
            this.name = name;
            this.o = o;
        }

        public String toString() {
            return name;
        }
    }
}
