/*
 * Lets the user edit the advanced HTTPS settings held in a shared HttpsPanelBean: retries,
 * timeout, description, private key pass phrase and file, client certificate, server CA bundle,
 * and a verify-server-name flag. The constructor builds the widgets and a two-column GridBagLayout
 * grid, docks that grid at the south of the panel, and loads each widget from the bean. Only then
 * does it attach listeners that write every edit straight back into the bean. Loading before
 * attaching keeps the initial setText calls from being echoed into the bean. The bean is the only
 * place results go, since actionPerformed does nothing.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HttpsAdvancedPanel extends JPanel implements ActionListener 
{
    /**
     * Each label is tied to its input with setLabelFor, and addHttpsConfig places each label in
     * the left cell of its input's row.
     */
    private JLabel txtRetriesLabel;
    private JLabel txtTimeoutLabel;
    private JLabel txtDescriptionLabel;
    private JLabel txtPkPassPhraseLabel;
    private JLabel txtPkFileLabel;
    private JLabel txtClientCertificateLabel;
    private JLabel txtServerCABundleLabel;
    private JLabel cxVerifyServerNameLabel;

    private IntTextField txtRetries;
    private IntTextField txtTimeout;
    private JTextField txtDescription;
    private JPasswordField txtPkPassPhrase;
    private JTextField txtPkFile;
    private JTextField txtClientCertificate;
    private JTextField txtServerCABundle;
    private JCheckBox cxVerifyServerName;
    
    /**
     * Shared with the caller and never copied. Each keystroke or checkbox toggle replaces the
     * matching bean value right away, so there is no apply or cancel step inside this panel.
     */
    private HttpsPanelBean bean;

    /**
     * Holds all eight label and input rows. addHttpsConfig and removeHttpsConfig add and remove
     * the same components in this pane.
     */
    private JPanel controlsPane;

    /**
     * These are used as action commands on the inputs, and verifyServerString is also the checkbox
     * text. actionPerformed ignores them, so changing them has no effect on behaviour.
     */
    protected static final String retriesString = "Retries";
    protected static final String timeoutString = "Timeout";
    protected static final String descriptionString = "Description";
    protected static final String pkPassPhraseString = "Private Key Pass Phrase";
    protected static final String pkFileString = "Private Key File";
    protected static final String clientCertString = "Client Certificate";
    protected static final String serverCABundleString = "Server CA Bundle";
    protected static final String verifyServerString = "Verify Server Name";


    /**
     * The three steps must run in this order. widgetInit needs the widgets made by init, and
     * addCallbacks must come after widgetInit so that loading values does not write back into the
     * bean.
     */
    public HttpsAdvancedPanel(HttpsPanelBean bean) 
    {
        this.bean = bean;

        setLayout(new BorderLayout());

        // create components
        init();

        // initialize widget values
        widgetInit();

        // cb
        addCallbacks();
    }

    /**
     * Creates every input and its label, routes each input's action events to this panel, then
     * builds controlsPane, fills it through addHttpsConfig and docks it at BorderLayout.SOUTH.
     */
    public void init()
    {
        txtRetries = new IntTextField();
        txtRetries.setActionCommand(retriesString);
        txtRetries.addActionListener(this);

        txtTimeout = new IntTextField();
        txtTimeout.setActionCommand(timeoutString);
        txtTimeout.addActionListener(this);

        txtDescription = new JTextField(30);
        txtDescription.setActionCommand(descriptionString);
        txtDescription.addActionListener(this);

        txtPkPassPhrase = new JPasswordField(30);
        txtPkPassPhrase.setActionCommand(pkPassPhraseString);
        txtPkPassPhrase.addActionListener(this);

        txtPkFile = new JTextField(30);
        txtPkFile.setActionCommand(pkFileString);
        txtPkFile.addActionListener(this);

        txtClientCertificate = new JTextField(30);
        txtClientCertificate.setActionCommand(clientCertString);
        txtClientCertificate.addActionListener(this);

        txtServerCABundle = new JTextField(30);
        txtServerCABundle.setActionCommand(serverCABundleString);
        txtServerCABundle.addActionListener(this);

        cxVerifyServerName = new JCheckBox(verifyServerString);
        cxVerifyServerName.setActionCommand(verifyServerString);
        cxVerifyServerName.addActionListener(this);
        
        txtRetriesLabel = new JLabel("Retries: ");  
        txtRetriesLabel.setLabelFor(txtRetries);

        txtTimeoutLabel = new JLabel("Timeout: ");   
        txtTimeoutLabel.setLabelFor(txtTimeout);

        txtDescriptionLabel = new JLabel("Description: ");   
        txtDescriptionLabel.setLabelFor(txtDescription);

        txtPkPassPhraseLabel = new JLabel("Private Key Pass Phrase: ");  
        txtPkPassPhraseLabel.setLabelFor(txtPkPassPhrase);
        
        txtPkFileLabel = new JLabel("Private Key File: ");  
        txtPkFileLabel.setLabelFor(txtPkFile);
        
        txtClientCertificateLabel = new JLabel("Client Certificate: ");  
        txtClientCertificateLabel.setLabelFor(txtClientCertificate);
        
        txtServerCABundleLabel = new JLabel("Server CA Bundle: ");  
        txtServerCABundleLabel.setLabelFor(txtServerCABundle);
        
        cxVerifyServerNameLabel = new JLabel(" ");      // trick to indent
        cxVerifyServerNameLabel.setLabelFor(cxVerifyServerName);

        controlsPane = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        controlsPane.setLayout(gridbag);
        
        addHttpsConfig();
        
        add(controlsPane, BorderLayout.SOUTH);
    }


    /**
     * The bean's verify flag must be non-null here, because equals is called on it. Only the
     * exact, case-sensitive string "no" clears the checkbox. For example, "yes", "No" and "" all
     * leave it selected.
     */
    private void widgetInit()
    {
        txtRetries.setText(bean.getRetries());
        txtTimeout.setText(bean.getTimeout());
        txtDescription.setText(bean.getDescription());
        
        txtPkPassPhrase.setText(bean.getPrivateKeyPassPhrase());  
        
        txtPkFile.setText(bean.getPrivateKeyFile());
        txtClientCertificate.setText(bean.getClientCertificate());
        txtServerCABundle.setText(bean.getServerCABundle());

	    boolean verify = true;
	    if ( bean.getVerifyServerName().equals("no"))
	        verify = false;

	    cxVerifyServerName.setSelected(verify);
    }

    /**
     * The item listener writes back only "yes" or "no". A stored "no" loads as unchecked and saves
     * as "no", and any other stored value loads as checked and saves as "yes".
     */
    public void addCallbacks() 
    {
        txtRetries.getDocument().addDocumentListener(new RetriesDocumentListener());
        txtTimeout.getDocument().addDocumentListener(new TimeoutDocumentListener());
        txtDescription.getDocument().addDocumentListener(new DescriptionDocumentListener());
        txtPkPassPhrase.getDocument().addDocumentListener(new PrivateKeyPassPhraseDocumentListener());  
        txtPkFile.getDocument().addDocumentListener(new PrivateKeyFileDocumentListener());
        txtClientCertificate.getDocument().addDocumentListener(new ClientCertificateDocumentListener());
        txtServerCABundle.getDocument().addDocumentListener(new ServerCABundleDocumentListener());

        cxVerifyServerName.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                bean.setVerifyServerName(cxVerifyServerName.isSelected() ? "yes" : "no");
            }
        });
    }

    /**
     * Both insert and remove copy the field's whole current text, not just the changed part. The
     * bean therefore passes through intermediate values, such as "" when the field is cleared
     * before new digits are typed.
     */
    class RetriesDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setRetries(txtRetries.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setRetries(txtRetries.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }

    /**
     * Follows the same whole-text copy pattern as RetriesDocumentListener, for the timeout field.
     */
    class TimeoutDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setTimeout(txtTimeout.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setTimeout(txtTimeout.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }

    class DescriptionDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setDescription(txtDescription.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setDescription(txtDescription.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }

    /**
     * The pass phrase is read with getText, so it reaches the bean as an ordinary String on every
     * keystroke.
     */
    class PrivateKeyPassPhraseDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setPrivateKeyPassPhrase(txtPkPassPhrase.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setPrivateKeyPassPhrase(txtPkPassPhrase.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }


    class PrivateKeyFileDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setPrivateKeyFile(txtPkFile.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setPrivateKeyFile(txtPkFile.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }

    class ClientCertificateDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setClientCertificate(txtClientCertificate.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setClientCertificate(txtClientCertificate.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }

    class ServerCABundleDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setServerCABundle(txtServerCABundle.getText());
        }
        public void removeUpdate(DocumentEvent e)
        {
            bean.setServerCABundle(txtServerCABundle.getText());
        }
        public void changedUpdate(DocumentEvent e)
        {
            // not implemented for plain text
        }
    }


    /**
     * Each label uses RELATIVE width and each input uses REMAINDER, so every label and input pair
     * forms one row, giving eight rows in the order added. The two constraint objects can be
     * reused for every add because GridBagLayout stores its own copy of the constraints per
     * component.
     */
    public void addHttpsConfig()
    {
        GridBagConstraints cLabel = getLabelConstraints();
        GridBagConstraints cField = getFieldConstraints();

        controlsPane.add(txtRetriesLabel, cLabel);
        controlsPane.add(txtRetries, cField);

        controlsPane.add(txtTimeoutLabel, cLabel);
        controlsPane.add(txtTimeout, cField);

        controlsPane.add(txtDescriptionLabel, cLabel);
        controlsPane.add(txtDescription, cField);

        controlsPane.add(txtPkPassPhraseLabel, cLabel);
        controlsPane.add(txtPkPassPhrase, cField);

        controlsPane.add(txtPkFileLabel, cLabel);
        controlsPane.add(txtPkFile, cField);

        controlsPane.add(txtClientCertificateLabel, cLabel);
        controlsPane.add(txtClientCertificate, cField);

        controlsPane.add(txtServerCABundleLabel, cLabel);
        controlsPane.add(txtServerCABundle, cField);

        controlsPane.add(cxVerifyServerNameLabel, cLabel);
        controlsPane.add(cxVerifyServerName, cField);
    }

    /**
     * Removes exactly the sixteen components that addHttpsConfig adds. The pane is not revalidated
     * or repainted here.
     */
    public void removeHttpsConfig()
    {
        controlsPane.remove(txtRetriesLabel);
        controlsPane.remove(txtRetries);

        controlsPane.remove(txtTimeoutLabel);
        controlsPane.remove(txtTimeout);

        controlsPane.remove(txtDescriptionLabel);
        controlsPane.remove(txtDescription);

        controlsPane.remove(txtPkPassPhraseLabel);
        controlsPane.remove(txtPkPassPhrase);

        controlsPane.remove(txtPkFileLabel);
        controlsPane.remove(txtPkFile);

        controlsPane.remove(txtClientCertificateLabel);
        controlsPane.remove(txtClientCertificate);

        controlsPane.remove(txtServerCABundleLabel);
        controlsPane.remove(txtServerCABundle);

        controlsPane.remove(cxVerifyServerNameLabel);
        controlsPane.remove(cxVerifyServerName);
    }

    /**
     * Receives Enter presses from the text fields and clicks on the checkbox. Bean updates happen
     * only in the document and item listeners.
     */
    public void actionPerformed(ActionEvent arg0) 
    {
        // no action needed; changes are tracked by the listeners above
    }
    
    /**
     * Labels sit right-aligned against their input, take no extra width (weightx 0), and are set
     * to RELATIVE so the next component ends the row. The insets give a 10-pixel outer left margin
     * and a 5-pixel gap before the input.
     */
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

    /**
     * Inputs end their row, stretch horizontally and take all the extra width (weightx 1.0). This
     * lets text fields grow with the dialog while labels keep their width.
     */
    private GridBagConstraints getFieldConstraints()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.REMAINDER;     // end row
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        c.insets = new Insets(5, 0, 5, 10);
        return c;
    }

    /**
     * Passes each of the eight input widgets to MCUtils.removeAllListeners. The labels are not
     * passed.
     */
    public void cleanup()
    {
        MCUtils.removeAllListeners(txtRetries);
        MCUtils.removeAllListeners(txtTimeout);
        MCUtils.removeAllListeners(txtDescription);
        MCUtils.removeAllListeners(txtPkPassPhrase);
        MCUtils.removeAllListeners(txtPkFile);
        MCUtils.removeAllListeners(txtClientCertificate);
        MCUtils.removeAllListeners(txtServerCABundle);
        MCUtils.removeAllListeners(cxVerifyServerName);
    }
}
