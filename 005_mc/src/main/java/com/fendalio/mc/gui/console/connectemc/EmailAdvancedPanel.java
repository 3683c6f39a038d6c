/*
 * Builds a grid of label and field rows for the advanced email settings in an EmailPanelBean, and
 * keeps that bean in step with the widgets. The constructor reads isNotificationTransport once.
 * When it is true, a format combo and a call-home check box are also built, laid out, loaded,
 * listened to and cleaned up, each step guarded by that flag. Construction runs init (build and
 * lay out), then widgetInit (copy bean values into the widgets), then addCallbacks (listeners that
 * write each change back at once). The bean is therefore edited live, and any undo is left to the
 * caller. cleanup detaches the listeners when the owner closes.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EmailAdvancedPanel extends JPanel implements ActionListener {
    private JLabel txtRetriesLabel, txtTimeoutLabel, txtDescriptionLabel, txtSubjectLabel, cmbFormatLabel, cxIncludeCallHomeDataLabel;

    private IntTextField txtRetries, txtTimeout;
    private JTextField txtDescription, txtSubject;

    private MCComboBox cmbFormat;
    private JCheckBox cxIncludeCallHomeData;

    private EmailPanelBean bean;
    private JPanel controlsPane;
    /**
     * Fixed at construction. When false, cmbFormat, cxIncludeCallHomeData and their labels stay
     * null, so every use of them sits behind this flag.
     */
    private boolean notificationTransport;

    protected static final String retriesString = "Retries";
    protected static final String timeoutString = "Timeout";
    protected static final String descriptionString = "Description";
    protected static final String subjectString = "Email Subject";
    protected static final String formatString = "Email Format";
    protected static final String includeCallHomeDataString = "Include CallHome Data";
    /**
     * Combo items in index order. getEmailFormatIndex and EmailFormatActionListener both translate
     * between a combo index and these strings, so index 0 means ASCII and 1 means HTML.
     */
    protected static final String[] formatStrings = {"ASCII", "HTML"};

    public EmailAdvancedPanel(EmailPanelBean bean) {
        this.bean = bean;
        this.notificationTransport = this.bean.isNotificationTransport();

        setLayout(new BorderLayout());
        init();
        widgetInit();
        addCallbacks();
    }

    public void init() {
        txtRetries = new IntTextField();
        txtRetries.setActionCommand(retriesString);
        txtRetries.addActionListener(this);

        txtTimeout = new IntTextField();
        txtTimeout.setActionCommand(timeoutString);
        txtTimeout.addActionListener(this);

        txtDescription = new JTextField(30);
        txtDescription.setActionCommand(descriptionString);
        txtDescription.addActionListener(this);

        txtSubject = new JTextField(30);
        txtSubject.setActionCommand(subjectString);
        txtSubject.addActionListener(this);

        txtRetriesLabel = new JLabel("Retries: ");
        txtRetriesLabel.setLabelFor(txtRetries);

        txtTimeoutLabel = new JLabel("Timeout: ");
        txtTimeoutLabel.setLabelFor(txtTimeout);

        txtDescriptionLabel = new JLabel("Description: ");
        txtDescriptionLabel.setLabelFor(txtDescription);

        txtSubjectLabel = new JLabel("Email Subject: ");
        txtSubjectLabel.setLabelFor(txtSubject);

        if (notificationTransport) {
            cmbFormat = new MCComboBox(formatStrings);
            cmbFormat.setActionCommand(formatString);
            cmbFormat.addActionListener(new EmailFormatActionListener());

            cmbFormatLabel = new JLabel("Email Format: ");
            cmbFormatLabel.setLabelFor(cmbFormat);

            cxIncludeCallHomeData = new JCheckBox("Include CallHome Data");
            cxIncludeCallHomeData.setActionCommand(includeCallHomeDataString);
            cxIncludeCallHomeData.addActionListener(this);

            // A blank label fills the label column so the check box, which carries its own text,
            // lines up with the fields.
            cxIncludeCallHomeDataLabel = new JLabel(" ");
            cxIncludeCallHomeDataLabel.setLabelFor(cxIncludeCallHomeData);
        }

        controlsPane = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        controlsPane.setLayout(gridbag);

        // controlsPane has to exist before this call, which fills it.
        addEmailConfig();

        add(controlsPane, BorderLayout.NORTH);
    }

    private void widgetInit() {
        // Runs before addCallbacks, so filling the text fields here does not pass through the
        // document listeners back into the bean.
        txtRetries.setText(bean.getRetries());
        txtTimeout.setText(bean.getTimeout());
        txtDescription.setText(bean.getDescription());
        txtSubject.setText(bean.getEmailSubject());
        if (notificationTransport) {
            cmbFormat.setSelectedIndex(getEmailFormatIndex(bean.getEmailFormat()));
            boolean callHome;

            // Only the exact string no clears the box; any other value, such as yes, No or an
            // empty string, checks it. The bean value must be non-null.
            if (bean.getIncludeCallHomeData().equals("no"))
                callHome = false;
            else
                callHome = true;

            cxIncludeCallHomeData.setSelected(callHome);

        }
    }

    public void addCallbacks() {
        txtRetries.getDocument().addDocumentListener(new RetriesDocumentListener());
        txtTimeout.getDocument().addDocumentListener(new TimeoutDocumentListener());
        txtDescription.getDocument().addDocumentListener(new DescriptionDocumentListener());
        txtSubject.getDocument().addDocumentListener(new SubjectDocumentListener());
        if (notificationTransport) {
            cxIncludeCallHomeData.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Writes yes or no, the same two forms widgetInit reads back.
                    bean.setIncludeCallHomeData(cxIncludeCallHomeData.isSelected() ?
                            "yes" : "no");
                }
            });
        }
    }

    /**
     * Each document listener copies the field's full text into the bean on every insert or
     * removal, so typing 3 then 0 stores 3 and then 30. changedUpdate stays empty because text
     * edits arrive through the other two methods.
     */
    class RetriesDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setRetries(txtRetries.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setRetries(txtRetries.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    class TimeoutDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setTimeout(txtTimeout.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setTimeout(txtTimeout.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    class DescriptionDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setDescription(txtDescription.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setDescription(txtDescription.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Matches case-insensitively and falls back to 0 when nothing matches. For example, html gives
     * 1, ascii gives 0, and an unknown value such as text also gives 0, so the combo shows ASCII.
     * s must be non-null.
     */
    private int getEmailFormatIndex(String s) {
        for (int i = 0; i < formatStrings.length; i++) {
            if (s.equalsIgnoreCase(formatStrings[i]))
                return i;
        }
        return 0;
    }

    public class EmailFormatActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Stores the string for the selected index, so after a pick the bean holds ASCII or
            // HTML spelled exactly as in formatStrings. It writes only while the combo reports
            // itself visible.
            if (cmbFormat.isVisible())
                bean.setEmailFormat(formatStrings[cmbFormat.getSelectedIndex()]);
        }
    }

    class SubjectDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            bean.setEmailSubject(txtSubject.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setEmailSubject(txtSubject.getText());
        }

        public void changedUpdate(DocumentEvent arg0) {
        }
    }

    /**
     * Label constraints end with RELATIVE and field constraints with REMAINDER, so each label and
     * the field after it form one row. GridBagLayout copies the constraints on each add, so the
     * same two objects serve every row.
     */
    public void addEmailConfig() {
        GridBagConstraints cLabel = getLabelConstraints();
        GridBagConstraints cField = getFieldConstraints();

        controlsPane.add(txtRetriesLabel, cLabel);
        controlsPane.add(txtRetries, cField);
        controlsPane.add(txtTimeoutLabel, cLabel);
        controlsPane.add(txtTimeout, cField);
        controlsPane.add(txtDescriptionLabel, cLabel);
        controlsPane.add(txtDescription, cField);
        controlsPane.add(txtSubjectLabel, cLabel);
        controlsPane.add(txtSubject, cField);

        if (notificationTransport) {
            controlsPane.add(cmbFormatLabel, cLabel);
            controlsPane.add(cmbFormat, cField);
            controlsPane.add(cxIncludeCallHomeDataLabel, cLabel);
            controlsPane.add(cxIncludeCallHomeData, cField);
        }
    }

    /**
     * Removes exactly the components addEmailConfig adds, under the same flag, so the two can be
     * paired to rebuild the grid.
     */
    public void removeEmailConfig() {
        controlsPane.remove(txtRetriesLabel);
        controlsPane.remove(txtRetries);
        controlsPane.remove(txtTimeoutLabel);
        controlsPane.remove(txtTimeout);
        controlsPane.remove(txtDescriptionLabel);
        controlsPane.remove(txtDescription);
        controlsPane.remove(txtSubjectLabel);
        controlsPane.remove(txtSubject);

        if (notificationTransport) {
            controlsPane.remove(cmbFormatLabel);
            controlsPane.remove(cmbFormat);
            controlsPane.remove(cxIncludeCallHomeDataLabel);
            controlsPane.remove(cxIncludeCallHomeData);
        }

    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Labels are right-aligned at their natural size and take no spare width. With the field's
     * insets, a label and its field sit 5 pixels apart, inside a 10-pixel margin on each side.
     */
    private GridBagConstraints getLabelConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.insets = new Insets(5, 10, 5, 5);
        return c;
    }

    /**
     * Fields stretch across all spare width (weightx 1.0) and end their row.
     */
    private GridBagConstraints getFieldConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(5, 0, 5, 10);
        return c;
    }

    /**
     * Detaches listeners from the widgets the constructor wired up; the optional widgets are
     * touched only when they were built.
     */
    public void cleanup() {
        MCUtils.removeAllListeners(txtRetries);
        MCUtils.removeAllListeners(txtTimeout);
        MCUtils.removeAllListeners(txtDescription);
        MCUtils.removeAllListeners(txtSubject);
        if (notificationTransport) {
            MCUtils.removeAllListeners(cmbFormat);
            MCUtils.removeAllListeners(cxIncludeCallHomeData);
        }
    }
}
