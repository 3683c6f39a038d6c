/*
 * Builds the Swing panel that edits email notification for one profile tree node: a subject field,
 * a recipient entry field with add and remove buttons, the recipient list, an inline-attachments
 * checkbox and a Send Email button. The constructor runs four steps in order: jbInit lays out
 * widgets and wires the buttons, beanInit resets the shared EmailPanelBean and hands it this
 * panel's list model, setWidgetValues fills the widgets from the node's custom profile, and
 * addCallbacks starts mirroring subject edits. Because the bean holds the list model itself,
 * recipient edits reach it without copying, while the subject and checkbox are pushed by
 * listeners.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.EmailEventNotification;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is the notification panel for a Custom Notification.
 *
 * Title: Emailpanel Description: Panel for sending a Custom Email Event.
 */

public class EmailPanel extends JPanel
{

    /**
     * Default subject, used by beanInit when there is no node, or when the custom profile has no
     * email handler.
     */
    public final static String SUBJECT_HEADER = MCResource.getProductName() + " " + MCResource.getSystemName()
      + " Notification";

    /**
     * Shown by doRight when the trimmed entry equals the reserved address; that address is never
     * added from this panel.
     */
    private static final String EMAIL_HOME_ADD_MSG = "Recipient emailhome@vendor.example is a reserved address.  "
      + "Enable the High Priority Events profile if you wish to send notification to product support.";

    /**
     * Shown by doLeft when a selected entry is the reserved address; that entry stays in the list.
     */
    private static final String EMAIL_HOME_RM_MSG = "Recipient emailhome@vendor.example is a reserved address.  Disable "
      + "this profile if you no longer wish to send notification to product support.";

    JLabel lblMethod = new JLabel();

    JTextField txtSubject = new JTextField("");

    JLabel lblEnterRecipient = new JLabel();

    JTextField txtWho = new JTextField();

    /**
     * The DefaultListModel here is the recipient store for both this panel and the bean, and every
     * method casts getModel() back to DefaultListModel, so the model must not be swapped for
     * another type.
     */
    JList listWho = new JList(new DefaultListModel());

    JLabel lblRecipientList = new JLabel();

    public JButton btnTest = new JButton("Send Email");

    JButton btnRight = new JButton(MCImages.ADD);

    JButton btnLeft = new JButton(MCImages.REMOVE);

    /**
     * One bean is shared by every EmailPanel, so building a new panel resets the settings an
     * earlier panel had bound.
     */
    EmailPanelBean bean = EmailPanelBean.getInstance();

    MCScrollPane scrollEmail = new MCScrollPane();

    ProfileTreeNode node;

    /**
     * jbInit reads node.isEmailHome(), so a null node throws there; any exception from the four
     * steps goes to MCExceptionHandler and the remaining steps are skipped.
     */
    public EmailPanel(ProfileTreeNode node)
    {

        try
        {

            this.node = node;
            jbInit();
            beanInit(node);
            setWidgetValues(node);
            addCallbacks();

        }

        catch (Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    void jbInit() throws Exception
    {

        // At this point the shared bean still holds whatever the previous panel left, because
        // beanInit has not run yet; setWidgetValues later overwrites this text.
        txtSubject.setText(bean.getSubject());

        // For the node that sends to product support, the subject cannot be edited; the inline
        // checkbox is disabled further down for the same node.
        if (node.isEmailHome())
            txtSubject.setEnabled(false);

        lblRecipientList.setText("Recipient Email List");

        lblMethod.setText("Email Subject Header:");
        lblEnterRecipient.setText("Enter Recipient:");

        // Replaces the scroll pane built by the field initializer with one that wraps listWho.
        scrollEmail = new MCScrollPane(listWho);

        listWho.setBorder(MCResource.getListBorder());

        // Configuring buttons

        btnRight.setFocusPainted(false);
        btnRight.setToolTipText("Add to recipient email list");
        btnRight.setBorder(MCResource.getButtonBorder());

        btnLeft.setFocusPainted(false);
        btnLeft.setBorder(MCResource.getButtonBorder());
        btnLeft.setToolTipText("Remove from recipient email list");

        // Setting listeners
        btnRight.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doRight();
            }
        });

        btnLeft.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doLeft();
            }
        });

        JPanel pnlSubject = new JPanel(new BorderLayout());
        pnlSubject.add(lblMethod, BorderLayout.NORTH);
        pnlSubject.add(txtSubject, BorderLayout.CENTER);
        txtSubject.setPreferredSize(new Dimension(100, 24));

        JPanel pnlRecipient = new JPanel(new BorderLayout());
        pnlRecipient.add(lblEnterRecipient, BorderLayout.NORTH);
        pnlRecipient.add(txtWho, BorderLayout.CENTER);
        txtWho.setPreferredSize(new Dimension(100, 24));

        JPanel pnlRecipientNorth = new JPanel(new BorderLayout());
        pnlRecipientNorth.add(pnlRecipient, BorderLayout.NORTH);

        // setting button preferredsize to keep them as buttons
        btnRight.setPreferredSize(new Dimension(20, 20));
        // Fixed 20x20 preferred and maximum sizes stop the vertical Box from stretching the icon
        // buttons to the column's width.
        btnLeft.setPreferredSize(new Dimension(20, 20));
        btnRight.setMaximumSize(new Dimension(20, 20));
        btnLeft.setMaximumSize(new Dimension(20, 20));

        JPanel pnlList = new JPanel(new BorderLayout());
        pnlList.add(lblRecipientList, BorderLayout.NORTH);
        pnlList.add(scrollEmail, BorderLayout.CENTER);

        JPanel pnlListNorth = new JPanel(new BorderLayout());
        pnlListNorth.add(pnlList, BorderLayout.NORTH);

        // Glue above, between and below the buttons spreads them vertically; the 15-pixel-wide
        // rigid area gives the column a minimum width.
        Box boxMiddle = new Box(BoxLayout.Y_AXIS);
        boxMiddle.add(Box.createRigidArea(new Dimension(15, 1)));
        boxMiddle.add(Box.createVerticalGlue());
        boxMiddle.add(btnRight);
        boxMiddle.add(Box.createVerticalGlue());
        boxMiddle.add(btnLeft);
        boxMiddle.add(Box.createVerticalGlue());

        pnlRecipientNorth.add(boxMiddle, BorderLayout.EAST);

        JPanel pnlBox = new JPanel();
        // Two rows by two columns, but only three components are added, filled row by row:
        // recipient entry top left, list top right, checkbox bottom left, and the fourth cell
        // stays empty.
        GridLayout blPnl = new GridLayout(2, 2);
        blPnl.setHgap(20);
        pnlBox.setLayout(blPnl);
        pnlBox.add(pnlRecipientNorth);
        pnlBox.add(pnlList);
        // The checkbox field is declared near the end of the class, but field initializers run
        // before any constructor body, so it already exists here.
        pnlBox.add(cxInlineEmailAttachments);

        cxInlineEmailAttachments.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each click copies the checkbox state into the shared bean, so the bean
                        // stays current without a separate save step.
                        bean.setInlineEmailAttachments(getInlineEmailAttachments());
                    }

                });


        if (node.isEmailHome())
            cxInlineEmailAttachments.setEnabled(false);


        BorderLayout bl = new BorderLayout();
        bl.setVgap(20);
        setLayout(bl);

        BorderLayout blTmp = new BorderLayout();
        blTmp.setVgap(10);
        JPanel tmp = new JPanel(blTmp);

        JPanel pnlTest = new JPanel(new BorderLayout());
        // pnlTest is added to pnlTop and then to tmp; a Swing component has one parent, so the
        // second add moves it and the button ends up at tmp's bottom.
        pnlTest.add(btnTest, BorderLayout.WEST);
        btnTest.setBorder(MCResource.getButtonBorder());
        scrollEmail.setPreferredSize(new Dimension(50, 75));

        JPanel pnlTop = new JPanel(new BorderLayout());
        pnlTop.add(pnlSubject, BorderLayout.NORTH);
        pnlTop.add(pnlTest, BorderLayout.SOUTH);

        tmp.add(pnlTop, BorderLayout.NORTH);
        tmp.add(pnlBox, BorderLayout.CENTER);
        tmp.add(pnlTest, BorderLayout.SOUTH);

        tmp
          .setBorder(BorderFactory.createCompoundBorder(MCResource.getTitledBorder("Email"),
            BorderFactory.createEmptyBorder(5,
              5, 5, 5)));

        add(tmp, BorderLayout.CENTER);

        setPreferredSize(new Dimension(450, 480));

    }

    // add
    public void doRight()
    {
        // Trims the entry, so "  a@b " is stored as "a@b". A blank entry does nothing, the
        // reserved address shows a message, and a duplicate shows a message and keeps the text;
        // otherwise the entry is appended and the field cleared.
        String txt = txtWho.getText();
        txt = txt.trim();

        if (txt.equals("emailhome@vendor.example"))
            MCOptionPane.showMessageDialog(this, EMAIL_HOME_ADD_MSG);

        else if (!txt.equals(""))
        {

            DefaultListModel model = (DefaultListModel) listWho.getModel();
            if (!model.contains(txt))
            {
                model.addElement(txt);
                txtWho.setText("");
            }
            else
            {
                String msg = ("Recipient " + txt + " already exists on list.");
                MCOptionPane.showMessageDialog(this, msg);
            }
        }

        // Runs on every path, including rejected input, so the button always matches the list
        // size.
        setSendEmailButtonState();
    }

    // remove
    public void doLeft()
    {
        // getSelectedIndices returns ascending indices, so the loop removes from the highest down.
        // With [1, 3] selected, removing 1 first would shift the element at 3 to index 2, and
        // removeElementAt(3) would drop the wrong entry.
        int[] selected = listWho.getSelectedIndices();

        DefaultListModel model = (DefaultListModel) listWho.getModel();

        for (int i = selected.length - 1; i >= 0; i--)
        {
            String emailAddress = (String) model.getElementAt(selected[i]);

            if (emailAddress.equals("emailhome@vendor.example"))
                MCOptionPane.showMessageDialog(this, EMAIL_HOME_RM_MSG);
            else
            {
                // Each removed address is put back in the entry field, so after a multi-row
                // removal the field holds the lowest-index address.
                txtWho.setText(emailAddress);
                model.removeElementAt(selected[i]);
                setSendEmailButtonState();
            }
        }

    }

    public JList getList()
    {

        return listWho;
    }

    /**
     * The bean is one instance shared by every EmailPanel. It is reset and then bound to this
     * panel's list model, so later list edits show up in the bean. The inline flag is cleared
     * after reset() and is set from the custom profile when one exists.
     */
    private void beanInit(ProfileTreeNode node)
    {
        // reset() clears only the list model and the subject, so the inline flag from a previous
        // panel is cleared separately on the next line.
        this.bean.reset();
        this.bean.setInlineEmailAttachments(false);
        DefaultListModel emailModel = (DefaultListModel) listWho.getModel();
        // From here on the bean reads recipients straight from this panel's list, including the
        // ones setWidgetValues adds next.
        this.bean.setEmailList(emailModel);

        // initialize subject line
        if (null != node)
        {
            // A non-null node is expected to return a non-null MCEventProfile; only the custom
            // profile inside it is null-checked.
            MCEventProfile mcep = node.getMCEventProfile();
            CustomEventProfile ep = mcep.getCustomEventProfile();

            if (null != ep)
            {
                // With a node but no custom profile, the subject stays null after reset and the
                // inline flag stays false.
                this.bean.setInlineEmailAttachments(ep.getInlineEmailAttachments());

                EmailEventNotification eh = ep.getEmailHandler();
                if (null != eh)
                {
                    this.bean.setSubject(eh.getSubject());
                }
                else
                {
                    this.bean.setSubject(SUBJECT_HEADER);
                }
            }
        }
        else
        {
            // default
            this.bean.setSubject(SUBJECT_HEADER);
        }

    }

    /**
     * Copies bean values into the checkbox and subject, then appends the handler's recipients to
     * the list model. Unlike doRight there is no duplicate or reserved-address check here, so
     * entries are loaded as the profile holds them.
     */
    private void setWidgetValues(ProfileTreeNode node)
    {
        DefaultListModel model = (DefaultListModel) listWho.getModel();

        cxInlineEmailAttachments.setSelected(bean.isInlineEmailAttachments());
        txtSubject.setText(bean.getSubject());

        if (node != null)
        {
            MCEventProfile mcep = node.getMCEventProfile();

            // first, see if custom profile is present
            CustomEventProfile ep = mcep.getCustomEventProfile();

            if (null != ep)
            {
                // subject line
                EmailEventNotification eh = ep.getEmailHandler();

                if (null != eh)
                {
                    // This repeats the subject beanInit already stored in the bean from the same
                    // handler.
                    txtSubject.setText(eh.getSubject());

                    // populate widgets
                    Iterator it = eh.getEmailList().iterator();

                    while (it.hasNext())
                    {
                        String st = (String) it.next();
                        model.addElement(st);
                    } // end while
                }

            }
        }

        // Sets the initial button state, so a profile with no recipients starts with Send Email
        // disabled.
        setSendEmailButtonState();
    }

    private void addCallbacks()
    {
        // Registered only after the widgets are filled, so the setText calls during construction
        // do not go through the listener.
        txtSubject.getDocument().addDocumentListener(new PatternDocumentListener());
    }

    /**
     * subject field update
     */
    class PatternDocumentListener implements DocumentListener
    {

        /**
         * Typing and deleting both fire insert or remove events, and each copies the whole current
         * text into the bean; changedUpdate reports attribute changes, which this field does not
         * use for the subject.
         */
        public void insertUpdate(DocumentEvent e)
        {
            bean.setSubject(txtSubject.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setSubject(txtSubject.getText());
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    // set to the keep it disabled option.
    protected boolean keepItDisabled = false;

    /**
     * Enables/disables the send email button. Send Email button should be enabled ONLY when there is atleast one email in
     * list.
     */
    public void setSendEmailButtonEnabled(boolean b)
    {

        // If keepItDisabled is true then irespective of any call to
        // setSendEmailButtonEnabled(true) we should keep the button
        // disabled !

        if (keepItDisabled)
        {
            // When keepItDisabled is set it overrides every request, including enable calls from
            // setSendEmailButtonState.
            btnTest.setEnabled(false);
        }
        else
        {
            btnTest.setEnabled(b);
        }

    }

    private void setSendEmailButtonState()
    {
        DefaultListModel model = (DefaultListModel) listWho.getModel();

        // One or more recipients enables the button; an empty list disables it.
        if (model.size() > 0)
        {
            setSendEmailButtonEnabled(true);
        }
        else
        {
            setSendEmailButtonEnabled(false);
        }
    }

    private JCheckBox cxInlineEmailAttachments = new JCheckBox("Inline attachments");

    /**
     * Reads the live checkbox state; the bean holds a copy updated on each click.
     */
    public boolean getInlineEmailAttachments() {
        return cxInlineEmailAttachments.isSelected();
    }

}
