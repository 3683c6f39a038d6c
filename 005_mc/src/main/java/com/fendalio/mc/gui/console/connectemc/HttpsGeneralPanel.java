/*
 * Shows the basic HTTPS settings, a URL field and an IP protocol combo box, in a titled
 * GridBagLayout pane docked at the north. It also offers an Advanced... button that opens an
 * HttpsAdvancedDialog on the same bean. URL edits are copied into the bean on every keystroke. A
 * combo selection is stored as its index, but only while the combo is visible. Whether the
 * controls start enabled comes from the bean's enableComponents flag, and updateComponents can
 * switch them later.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HttpsGeneralPanel extends JPanel implements ActionListener 
{
    private JLabel txtUrlLabel;
    private JLabel cmbIPProtocolLabel;

    private JTextField txtUrl;
    private MCComboBox cmbIPProtocol;
    
    private HttpsPanelBean bean;

    private JPanel controlsPane;

    protected static final String urlString = "URL";
    protected static final String ipProtocolString = "IP Protocol";
   
    /**
     * Used only as the owner of the advanced dialog that doAdvanced creates.
     */
    private JDialog parent;
    private JButton btnAdvanced = new JButton("Advanced...");

    public HttpsGeneralPanel(JDialog parent, HttpsPanelBean bean) 
    {
        this.parent = parent;
        this.bean = bean;

        setLayout(new BorderLayout());

        // create components
        init();

        // initialize widget values
        widgetInit();

        // cb
        addCallbacks();
    }

    private void init()
    {
        txtUrl = new JTextField(20);
        txtUrl.setActionCommand(urlString);
        txtUrl.addActionListener(this);

        // The combo's items come from the bean, so getIPProtocolIndex and setIPProtocol treat an
        // index as a position in that same list.
        cmbIPProtocol = new MCComboBox(bean.getIPProtocolList());
        cmbIPProtocol.setActionCommand(ipProtocolString);
        cmbIPProtocol.addActionListener(new IPProtocolActionListener());

        txtUrlLabel = new JLabel("URL: ");  
        txtUrlLabel.setLabelFor(txtUrl);

        cmbIPProtocolLabel = new JLabel("IP Protocol: ");   
        cmbIPProtocolLabel.setLabelFor(cmbIPProtocol);

        controlsPane = new JPanel();
        controlsPane.setBorder(MCResource.getTitledBorder("General HTTPS Settings"));

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cLabel = getLabelConstraints();
        GridBagConstraints cField = getFieldConstraints();
        
        controlsPane.setLayout(gridbag);
        controlsPane.add(txtUrlLabel, cLabel);
        controlsPane.add(txtUrl, cField);

        controlsPane.add(cmbIPProtocolLabel, cLabel);
        controlsPane.add(cmbIPProtocol, cField);

        btnAdvanced.setEnabled(true);
        btnAdvanced.setBorder(MCResource.getButtonBorder());
        btnAdvanced.setPreferredSize(MCResource.getButtonSize());
        btnAdvanced.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        doAdvanced();
                    }
                });

        // gridx 1 places the button in the input column below the combo, anchored bottom-right and
        // not stretched. Its width of 1 ends no row, but nothing else is added after it.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1.0; 
        c.gridx = 1;
        c.insets = new Insets(5, 0, 5, 10);
        controlsPane.add(btnAdvanced, c);

        add(controlsPane, BorderLayout.NORTH);
        
        // Runs at the end of init because it needs every label, input and the button to exist.
        updateComponents(bean.getEnableComponents());
    }


    /**
     * The stored index must be valid for the combo's list before it is selected.
     */
    private void widgetInit()
    {
        txtUrl.setText(bean.getURL());

        if (cmbIPProtocol != null)
        {
            cmbIPProtocol.setSelectedIndex(bean.getIPProtocolIndex());
        }
    }

    private void addCallbacks()
    {
        txtUrl.getDocument().addDocumentListener(new UrlDocumentListener());
    }

    class UrlDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setURL(txtUrl.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setURL(txtUrl.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }

    /**
     * Changes are copied only while the combo is visible. For example, if another part of the
     * program hides it, later selection changes never reach the bean.
     */
    public class IPProtocolActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if ( cmbIPProtocol.isVisible() )
            {
                bean.setIPProtocol(cmbIPProtocol.getSelectedIndex());
            }
        }
    }

    public void actionPerformed(ActionEvent arg0) 
    {
        // no action needed; changes are tracked by the listeners above
    }
    
    private GridBagConstraints getLabelConstraints()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;  // component will not fill entire column
        c.weightx = 0.0; 
        c.insets = new Insets(5, 10, 5, 5);
        return c;
    }

    private GridBagConstraints getFieldConstraints()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;     // end row
        c.fill = GridBagConstraints.HORIZONTAL;
        
        c.weightx = 1.0;
        c.insets = new Insets(5, 0, 5, 10);
        return c;
    }


    /**
     * Builds a new dialog on every click, over the same bean, so values edited there land in the
     * object this panel also writes to.
     */
    private void doAdvanced() 
    {
        JDialog dlg = new HttpsAdvancedDialog(parent, bean);
        dlg.setVisible(true);
    }

    /**
     * Covers both labels, both inputs and the Advanced button, so a disabled panel cannot open the
     * advanced dialog.
     */
    public void updateComponents(boolean enable)
    {
        txtUrlLabel.setEnabled(enable);
        txtUrl.setEnabled(enable);

        cmbIPProtocolLabel.setEnabled(enable);
        cmbIPProtocol.setEnabled(enable);

        btnAdvanced.setEnabled(enable);
    }

    public void cleanup()
    {
        MCUtils.removeAllListeners(txtUrl);
        MCUtils.removeAllListeners(cmbIPProtocol);
    }
}
