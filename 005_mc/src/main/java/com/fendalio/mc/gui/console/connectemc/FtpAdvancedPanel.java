/*
 * Builds the advanced FTP settings form and keeps an FtpPanelBean in step with it as the user
 * edits. The constructor calls three steps in order. init creates the six inputs and their labels
 * and lays them out in a two-column grid. widgetInit copies the bean's values into the inputs.
 * addCallbacks attaches the text listeners. Because the text listeners come last, loading the
 * initial values does not echo back into the bean. After that, each text edit and each mode pick
 * is written straight into the caller's bean, and cleanup hands the inputs to
 * MCUtils.removeAllListeners.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FtpAdvancedPanel
extends JPanel
implements ActionListener {
    private JLabel txtRetriesLabel;
    private JLabel txtTimeoutLabel;
    private JLabel txtDescriptionLabel;
    private JLabel txtFEPFolderLabel;
    private JLabel txtFTPPortLabel;
    private JLabel cmbModeLabel;
    private IntTextField txtRetries;
    private IntTextField txtTimeout;
    private JTextField txtDescription;
    private JTextField txtFEPFolder;
    private IntTextField txtFTPPort;
    private MCComboBox cmbMode;
    private FtpPanelBean bean;
    private JPanel controlsPane;
    protected static final String retriesString = "Retries";
    protected static final String timeoutString = "Timeout";
    protected static final String descriptionString = "Description";
    protected static final String fepFolderString = "FEP Folder";
    protected static final String ftpPortString = "FTP Port";
    protected static final String modeString = "Mode";
    /**
     * A mode's position in this array is its combo index, and ModeActionListener maps the selected
     * index back to this string, so index 0 is Active and 1 is Passive.
     */
    protected static final String[] modeStrings = new String[]{"Active", "Passive"};

    /**
     * The bean is kept as given, so edits land in the caller's object. widgetInit needs the fields
     * built by init. addCallbacks must follow widgetInit, or the setText calls there would fire
     * the listeners.
     */
    public FtpAdvancedPanel(FtpPanelBean bean) {
        this.bean = bean;
        this.setLayout(new BorderLayout());
        this.init();
        this.widgetInit();
        this.addCallbacks();
    }

    public void init() {
        this.txtRetries = new IntTextField();
        this.txtRetries.setActionCommand("Retries");
        this.txtRetries.addActionListener(this);
        this.txtTimeout = new IntTextField();
        this.txtTimeout.setActionCommand("Timeout");
        this.txtTimeout.addActionListener(this);
        this.txtDescription = new JTextField(30);
        this.txtDescription.setActionCommand("Description");
        this.txtDescription.addActionListener(this);
        this.txtFEPFolder = new JTextField(30);
        this.txtFEPFolder.setActionCommand("FEP Folder");
        this.txtFEPFolder.addActionListener(this);
        this.txtFTPPort = new IntTextField();
        this.txtFTPPort.setActionCommand("FTP Port");
        this.txtFTPPort.addActionListener(this);
        // Unlike the text fields, the combo's listener is attached here in init, before widgetInit
        // selects the saved mode, rather than in addCallbacks.
        this.cmbMode = new MCComboBox(modeStrings);
        this.cmbMode.setActionCommand("Mode");
        this.cmbMode.addActionListener(new ModeActionListener());
        this.txtRetriesLabel = new JLabel("Retries: ");
        this.txtRetriesLabel.setLabelFor(this.txtRetries);
        this.txtTimeoutLabel = new JLabel("Timeout: ");
        this.txtTimeoutLabel.setLabelFor(this.txtTimeout);
        this.txtDescriptionLabel = new JLabel("Description: ");
        this.txtDescriptionLabel.setLabelFor(this.txtDescription);
        this.txtFEPFolderLabel = new JLabel("FEP Folder: ");
        this.txtFEPFolderLabel.setLabelFor(this.txtFEPFolder);
        this.txtFTPPortLabel = new JLabel("FTP Port: ");
        this.txtFTPPortLabel.setLabelFor(this.txtFTPPort);
        this.cmbModeLabel = new JLabel("Mode: ");
        this.cmbModeLabel.setLabelFor(this.cmbMode);
        this.controlsPane = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        this.controlsPane.setLayout(gridbag);
        this.addFtpConfig();
        this.add(this.controlsPane, "South");
    }

    private void widgetInit() {
        // Bean getters go straight into setText, and the stored mode string is turned into a combo
        // index by getModeIndex.
        this.txtRetries.setText(this.bean.getRetries());
        this.txtTimeout.setText(this.bean.getTimeout());
        this.txtDescription.setText(this.bean.getDescription());
        this.txtFEPFolder.setText(this.bean.getFEPFolder());
        this.txtFTPPort.setText(this.bean.getFTPPort());
        this.cmbMode.setSelectedIndex(this.getModeIndex(this.bean.getMode()));
    }

    /**
     * Each text field's document gets one listener, which copies the whole field text into the
     * matching bean property.
     */
    public void addCallbacks() {
        this.txtRetries.getDocument().addDocumentListener(new RetriesDocumentListener());
        this.txtTimeout.getDocument().addDocumentListener(new TimeoutDocumentListener());
        this.txtDescription.getDocument().addDocumentListener(new DescriptionDocumentListener());
        this.txtFEPFolder.getDocument().addDocumentListener(new FEPFolderDocumentListener());
        this.txtFTPPort.getDocument().addDocumentListener(new FTPPortDocumentListener());
    }

    /**
     * Linear, case-insensitive search. For example, "passive" matches index 1, while an
     * unrecognised value such as "Auto" falls through to 0, so the combo shows Active.
     */
    private int getModeIndex(String mode) {
        for (int i = 0; i < modeStrings.length; ++i) {
            if (!mode.equalsIgnoreCase(modeStrings[i])) continue;
            return i;
        }
        return 0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * A label uses RELATIVE width and a field uses REMAINDER, so each label-field pair fills one
     * row, in the order added. The two constraint objects can be reused for every add because
     * GridBagLayout stores its own clone per component.
     */
    public void addFtpConfig() {
        GridBagConstraints cLabel = this.getLabelConstraints();
        GridBagConstraints cField = this.getFieldConstraints();
        this.controlsPane.add(this.txtRetriesLabel, cLabel);
        this.controlsPane.add(this.txtRetries, cField);
        this.controlsPane.add(this.txtTimeoutLabel, cLabel);
        this.controlsPane.add(this.txtTimeout, cField);
        this.controlsPane.add(this.txtDescriptionLabel, cLabel);
        this.controlsPane.add(this.txtDescription, cField);
        this.controlsPane.add(this.txtFEPFolderLabel, cLabel);
        this.controlsPane.add(this.txtFEPFolder, cField);
        this.controlsPane.add(this.txtFTPPortLabel, cLabel);
        this.controlsPane.add(this.txtFTPPort, cField);
        this.controlsPane.add(this.cmbModeLabel, cLabel);
        this.controlsPane.add(this.cmbMode, cField);
    }

    /**
     * Takes out the twelve components that addFtpConfig puts in, leaving the pane empty. Calling
     * addFtpConfig afterwards rebuilds the same rows in the same order.
     */
    public void removeFtpConfig() {
        this.controlsPane.remove(this.txtRetriesLabel);
        this.controlsPane.remove(this.txtRetries);
        this.controlsPane.remove(this.txtTimeoutLabel);
        this.controlsPane.remove(this.txtTimeout);
        this.controlsPane.remove(this.txtDescriptionLabel);
        this.controlsPane.remove(this.txtDescription);
        this.controlsPane.remove(this.txtFEPFolderLabel);
        this.controlsPane.remove(this.txtFEPFolder);
        this.controlsPane.remove(this.txtFTPPortLabel);
        this.controlsPane.remove(this.txtFTPPort);
        this.controlsPane.remove(this.cmbModeLabel);
        this.controlsPane.remove(this.cmbMode);
    }

    /**
     * Label cells: anchor 13 is EAST, gridwidth -1 is RELATIVE, fill 0 is NONE, and weight 0 keeps
     * the label column at its preferred width. The 10-pixel left inset forms the outer margin.
     */
    private GridBagConstraints getLabelConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = 13;
        c.gridwidth = -1;
        c.fill = 0;
        c.weightx = 0.0;
        c.insets = new Insets(5, 10, 5, 5);
        return c;
    }

    /**
     * Field cells: gridwidth 0 is REMAINDER, which ends the row. fill 2 is HORIZONTAL and weightx
     * is 1.0, so fields take all the extra width. anchor 13 is EAST, like the labels.
     */
    private GridBagConstraints getFieldConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = 13;
        c.gridwidth = 0;
        c.fill = 2;
        c.weightx = 1.0;
        c.insets = new Insets(5, 0, 5, 10);
        return c;
    }

    /**
     * All five document listeners follow this pattern. insertUpdate and removeUpdate both push the
     * field's full current text, so after a typed character, a deletion or a paste the bean holds
     * the whole new string. changedUpdate reports attribute changes only and is left empty.
     */
    class RetriesDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setRetries(FtpAdvancedPanel.this.txtRetries.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setRetries(FtpAdvancedPanel.this.txtRetries.getText());
        }
    }

    class TimeoutDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setTimeout(FtpAdvancedPanel.this.txtTimeout.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setTimeout(FtpAdvancedPanel.this.txtTimeout.getText());
        }
    }

    class DescriptionDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setDescription(FtpAdvancedPanel.this.txtDescription.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setDescription(FtpAdvancedPanel.this.txtDescription.getText());
        }
    }

    class FEPFolderDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setFEPFolder(FtpAdvancedPanel.this.txtFEPFolder.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setFEPFolder(FtpAdvancedPanel.this.txtFEPFolder.getText());
        }
    }

    class FTPPortDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setFTPPort(FtpAdvancedPanel.this.txtFTPPort.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpAdvancedPanel.this.bean.setFTPPort(FtpAdvancedPanel.this.txtFTPPort.getText());
        }
    }

    /**
     * Stores the mode as its display string, read from modeStrings at the selected position, and
     * skips the update while the combo is not visible.
     */
    public class ModeActionListener
    implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (FtpAdvancedPanel.this.cmbMode.isVisible()) {
                FtpAdvancedPanel.this.bean.setMode(modeStrings[FtpAdvancedPanel.this.cmbMode.getSelectedIndex()]);
            }
        }
    }

    /**
     * Passes the six inputs, not the labels, to MCUtils.removeAllListeners.
     */
    public void cleanup() {
        MCUtils.removeAllListeners(this.txtRetries);
        MCUtils.removeAllListeners(this.txtTimeout);
        MCUtils.removeAllListeners(this.txtDescription);
        MCUtils.removeAllListeners(this.txtFEPFolder);
        MCUtils.removeAllListeners(this.txtFTPPort);
        MCUtils.removeAllListeners(this.cmbMode);
    }
}
