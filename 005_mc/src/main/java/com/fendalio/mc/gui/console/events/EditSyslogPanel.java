/*
 * Builds the form that edits one profile node's syslog settings: host, port, an extended-format
 * flag and a facility number. The constructor lays out four rows and a test button, and sets each
 * widget straight from the node's custom event profile. It then seeds the bean with
 * bean.init(cep), and only after that attaches the listeners, so this setup never reaches them.
 * From then on, each change is written to the bean: address and port as text, facility as a parsed
 * int, and format as 2 or 3 from the checkbox. The test button hands this panel and the node to
 * EventMgmtPanel.doSendTestSyslog.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditSyslogPanel extends JPanel
{
    private ProfileTreeNode node = null;

    private JTextField txtAddr = new JTextField();
    protected IntTextField txtPort = new IntTextField();
    private JCheckBox cxExtendedFormat = new JCheckBox(
            "Include extended event data");

    private SyslogPanelBean bean = SyslogPanelBean.getInstance();

    /**
     * Facilities are stored as strings made by Integer.toString. The combo's items, the
     * preselection and the parse in the listener all use this same string form, and
     * SyslogFacilityRenderer draws them.
     */
    private String[] facilities =
            {Integer.toString(1),
             Integer.toString(16),
             Integer.toString(17),
             Integer.toString(18),
             Integer.toString(19),
             Integer.toString(20),
             Integer.toString(21),
             Integer.toString(22),
             Integer.toString(23)};
    private MCComboBox cmbFacility = new MCComboBox(facilities);

    public EditSyslogPanel(ProfileTreeNode node)
    {
        this.node = node;
        setLayout(new BorderLayout());

        JPanel pnlAddress = new JPanel();
        pnlAddress.setLayout(new BoxLayout(pnlAddress, BoxLayout.Y_AXIS));
        pnlAddress.add(txtAddr);
        pnlAddress.setBorder(MCResource.getTitledBorder("Address (IP or hostname)"));

        JPanel pnlPort = new JPanel();
        pnlPort.setLayout(new BoxLayout(pnlPort, BoxLayout.Y_AXIS));
        pnlPort.add(txtPort);
        pnlPort.setBorder(MCResource.getTitledBorder("Port Number"));

        JPanel pnlCx = new JPanel(new BorderLayout());
        pnlCx.add(cxExtendedFormat, BorderLayout.WEST);

        // Four rows with zero columns gives one column, and the four panels added below (address,
        // port, checkbox, facility) fill it exactly.
        GridLayout gl = new GridLayout(4, 0);
        gl.setVgap(5);

        JPanel pnlCmb = new JPanel(new FlowLayout());
        pnlCmb.add(new JLabel("Facility:"));
        pnlCmb.add(cmbFacility);
        JPanel pnlCmbWest = new JPanel(new BorderLayout());
        pnlCmbWest.add(pnlCmb, BorderLayout.WEST);
        
        cmbFacility.setRenderer(new SyslogFacilityRenderer());

        JButton btnTest = new JButton("Send Test Syslog Entry");
        btnTest.setBorder(MCResource.getButtonBorder());
        btnTest.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doSendTestSyslog();
            }
        });
        JPanel pnlTest = new JPanel(new BorderLayout());
        pnlTest.add(btnTest, BorderLayout.WEST);

        JPanel pnl = new JPanel(gl);
        pnl.add(pnlAddress);
        pnl.add(pnlPort);
        pnl.add(pnlCx);
        pnl.add(pnlCmbWest);

        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(pnl, BorderLayout.CENTER);
        pnlTmp.add(pnlTest, BorderLayout.SOUTH);

        add(pnlTmp, BorderLayout.NORTH);
        setBorder(MCResource.getDefaultEmptyBorder());

        MCEventProfile ep = node.getEventDescriptor();
        CustomEventProfile cep = ep.getCustomEventProfile();

        // Preselection matches on string equality with the list entries. For example, a stored
        // facility of 17 becomes "17" and selects the third entry.
        cmbFacility.setSelectedItem(Integer.toString(cep.getSyslogFacility()));

        // format 2 is the extended syslog format
        int format = cep.getSyslogFormat();
        // Any stored format other than 2 leaves the box unchecked. The profile's value only
        // reaches the bean through bean.init, until the user toggles the box.
        cxExtendedFormat.setSelected(format == 2);

        txtAddr.setText(cep.getSyslogHost());
        txtPort.setText(Integer.toString(cep.getSyslogPort()));

        // init runs after every widget has been set and before addCallbacks. This ordering keeps
        // the setSelectedItem, setSelected and setText calls above from firing listeners.
        bean.init(cep);

        addCallbacks();
    }

    private void addCallbacks()
    {
        cmbFacility.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // The selected item is one of the numeric strings from facilities, so the parse
                // gives back the number shown, for example "20" gives 20.
                bean.setFacility(Integer.parseInt((String) cmbFacility.getSelectedItem()));
            }
        });

        cxExtendedFormat.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // The listener fires only on a state change. Checked writes 2, the extended
                // format; unchecked writes 3. So once the box is toggled, a stored format other
                // than 2 or 3 is replaced.
                bean.setFormat(cxExtendedFormat.isSelected()
                        ? 2
                        : 3);
            }
        });

        txtAddr.getDocument().addDocumentListener(new AddrDocumentListener());
        txtPort.getDocument().addDocumentListener(new PortDocumentListener());
    }

    /**
     * The whole field text is copied on every insert or removal. Attribute-only changes do not
     * alter the text, so changedUpdate is ignored.
     */
    private class AddrDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setHost(txtAddr.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setHost(txtAddr.getText());
        }

        public void changedUpdate(DocumentEvent e) { }
    }

    /**
     * The port is passed to the bean as unparsed text, so empty or partly typed values reach it
     * unchanged.
     */
    private class PortDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setPort(txtPort.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setPort(txtPort.getText());
        }

        public void changedUpdate(DocumentEvent e) { }
    }


    /**
     * Only the node goes to EventMgmtPanel, not the field values; the panel serves as the first
     * argument.
     */
    private void doSendTestSyslog()
    {
        EventMgmtPanel.doSendTestSyslog(this, node);
    }
}
