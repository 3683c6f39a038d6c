/*
 * Builds the form that edits one profile node's SNMP trap settings: target host, port and
 * community. The constructor lays out three titled text fields and a test button, and reads the
 * values from the node's custom event profile into the bean from SNMPPanelBean.getInstance(). It
 * then fills the fields from that bean. After that, the document listeners copy each edit back
 * into the bean, so the bean holds what the user typed and the profile itself is only read here.
 * The test button hands this panel and the node to EventMgmtPanel.doSendTestSNMPTrap.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditSNMPPanel extends JPanel {
    private ProfileTreeNode node = null;

    protected JTextField txtAddr = new JTextField();
    protected IntTextField txtPort = new IntTextField();
    protected JTextField txtCommunity = new JTextField();

    /**
     * Edits are written only to this bean; no method in this class writes back to the
     * CustomEventProfile.
     */
    private SNMPPanelBean bean = SNMPPanelBean.getInstance();

    public EditSNMPPanel(ProfileTreeNode node) {
        this.node = node;
        setLayout(new BorderLayout());

        JPanel pnlAddress = new JPanel();
        pnlAddress.setLayout(new BoxLayout(pnlAddress, BoxLayout.Y_AXIS));
        pnlAddress.add(txtAddr);
        pnlAddress.setBorder(MCResource.getTitledBorder("SNMP Trap address (IP or hostname)"));

        JPanel pnlPort = new JPanel();
        pnlPort.setLayout(new BoxLayout(pnlPort, BoxLayout.Y_AXIS));
        pnlPort.add(txtPort);
        pnlPort.setBorder(MCResource.getTitledBorder("Port Number"));

        JPanel pnlCommunity = new JPanel();
        pnlCommunity.setLayout(new BoxLayout(pnlCommunity, BoxLayout.Y_AXIS));
        pnlCommunity.add(txtCommunity);
        pnlCommunity.setBorder(MCResource.getTitledBorder("SNMP Community"));

        JButton btnTest = new JButton("Send Test SNMP Trap");
        btnTest.setBorder(MCResource.getButtonBorder());
        btnTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSendTestTrap();
            }
        });
        JPanel pnlTest = new JPanel(new BorderLayout());
        pnlTest.add(btnTest, BorderLayout.WEST);

        // The layout has four rows and zero columns, so its column count comes from the three
        // panels: (3 + 4 - 1) / 4 = 1. The result is one column of four equal rows, with the last
        // row left empty.
        GridLayout gl = new GridLayout(4, 0);
        gl.setVgap(5);

        JPanel pnl = new JPanel(gl);
        pnl.add(pnlAddress);
        pnl.add(pnlPort);
        pnl.add(pnlCommunity);

        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(pnl, BorderLayout.CENTER);
        pnlTmp.add(pnlTest, BorderLayout.SOUTH);

        add(pnlTmp, BorderLayout.NORTH);
        setBorder(MCResource.getDefaultEmptyBorder());

        // The profile is read once, at construction. The int port becomes a string because the
        // bean's port setter takes the field text as a String.
        MCEventProfile ep = node.getEventDescriptor();
        CustomEventProfile cep = ep.getCustomEventProfile();

        bean.setHost(cep.getSNMPHost());
        bean.setPort(Integer.toString(cep.getSNMPPort()));
        bean.setCommunity(cep.getSNMPCommunity());

        // The fields are filled from the bean's getters, not from the profile, so they show what
        // the setters stored.
        txtAddr.setText(bean.getHost());
        txtPort.setText(bean.getPort());
        txtCommunity.setText(bean.getCommunity());
        txtAddr.setPreferredSize(MCResource.getTextSize());
        txtPort.setPreferredSize(MCResource.getTextSize());
        txtCommunity.setPreferredSize(MCResource.getTextSize());
        // Listeners are attached only after setText, so filling the fields in the constructor does
        // not call the bean's setters a second time.
        addCallbacks();
    }

    private void addCallbacks() {
        txtAddr.getDocument().addDocumentListener(new AddrDocumentListener());
        txtPort.getDocument().addDocumentListener(new PortDocumentListener());
        txtCommunity.getDocument().addDocumentListener(new CommunityDocumentListener());

    }

    /**
     * Each insert or removal copies the whole field text into the bean, so the bean matches the
     * field after every keystroke or paste. changedUpdate reports only attribute changes, which
     * leave plain text as it is, so it does nothing.
     */
    private class AddrDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setHost(txtAddr.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setHost(txtAddr.getText());
        }

        public void changedUpdate(DocumentEvent e) { }
    }

    /**
     * The port goes to the bean as raw text with no parsing here, so empty or partly typed text
     * reaches the bean unchanged.
     */
    private class PortDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setPort(txtPort.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setPort(txtPort.getText());
        }

        public void changedUpdate(DocumentEvent e) { }
    }

    private class CommunityDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setCommunity(txtCommunity.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setCommunity(txtCommunity.getText());
        }

        public void changedUpdate(DocumentEvent e) { }
    }


    /**
     * Sends the node itself, not the field values, so anything about the current edits has to come
     * through the node or the bean.
     */
    private void doSendTestTrap() {
        EventMgmtPanel.doSendTestSNMPTrap(this, node);
    }
}
