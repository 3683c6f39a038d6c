/*
 * Modal save-as dialog that copies the typed name into the shared CopyNameBean as the user types.
 * The constructor builds the layout, resets the bean, packs and centers over the parent. Extra
 * rows, such as the members checkbox or a subclass's domain field, go into pnlBottom. Cancel
 * closes the dialog; no OK listener is attached here, and results are read from the bean.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopyNameDialog
    extends MCDialog {
    protected JPanel pnlBack = new JPanel();
    protected JLabel lblEnterName = new JLabel();
    protected JTextField txtName = new JTextField();
    protected JCheckBox cxMembers = new JCheckBox("Include Client Members");
    /**
     * Shared singleton, so values typed here stay visible to every other holder of the bean until
     * the next reset.
     */
    protected CopyNameBean bean = CopyNameBean.getInstance();
     protected Border b = BorderFactory.createEmptyBorder(5, 10, 5, 5);

    protected JPanel pnlTop = new JPanel ( new BorderLayout () );
    /**
     * Two rows with 10-pixel gaps, empty until addClientMembersCheckBox or a subclass fills it.
     */
    protected JPanel pnlBottom = new JPanel ( new GridLayout ( 2, 1, 10, 10 ) );
    protected String helpTopic;

    public CopyNameDialog(Window parent, String helpId) {
        super(parent, "Save As", true, helpId);
        helpTopic = helpId;
        _init();
        MCUtils.centerOverParent ( this, parent );
    }


    private void _init() {
        setResizable(true);
        try {
            jbInit();
            // The reset comes after the layout is built, so values left by an earlier dialog are
            // cleared whenever a new dialog is constructed.
            bean.reset();
            pack();
        }
        catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }


    private void jbInit() throws Exception {
        btnApply.setVisible( false );

        pnlBack.setLayout(new BorderLayout());
        pnlBack.setBorder(MCResource.getPanelBorder());
        JPanel pnlText = new JPanel ( new GridLayout ( 2, 1 ) );
        pnlText.setBorder ( b );
        lblEnterName.setText("Save As:");


        // pack sizes the dialog from this preferred size; the setSize calls on the label and field
        // are overridden by their GridLayout.
        pnlBack.setPreferredSize(new Dimension(310, 190));
        lblEnterName.setSize(123, 19);
        txtName.setSize(179, 24);
        pnlText.add(lblEnterName, null);
        pnlText.add(txtName, null);

        pnlTop.add ( pnlText, BorderLayout.NORTH );
        pnlBack.add(pnlTop, BorderLayout.NORTH);
        this.getContentPane().add(pnlBack, BorderLayout.CENTER);

        // bottom area holds optional extra controls such as the members checkbox
        pnlBottom.setBorder ( b );
        pnlTop.add ( pnlBottom, BorderLayout.SOUTH );


        txtName.getDocument().addDocumentListener(new NameDocumentListener());

        btnCancel.addActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });

    }


    /**
     * The box starts unchecked, so the bean's members flag stays false from the reset until the
     * user toggles it.
     */
    public void addClientMembersCheckBox()
    {
        cxMembers.addActionListener(
                new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        setCheckState();
                    }
                });
        pnlBottom.add(cxMembers, null);
    }

    public void setCheckState()
    {
        bean.setMembers(cxMembers.isSelected());
    }


    private class NameDocumentListener
        implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            // Insert and remove both copy the whole text, so the bean tracks the field;
            // attribute-only changes need no copy.
            bean.setName(txtName.getText());
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            bean.setName(txtName.getText());
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // NoOp

        }
    }

    // we don't want to disable any fields
    @Override
    public void updateForPrivileges()
    {
    }

    /**
     * requestFocusInWindow takes effect only once the dialog is displayable, so call this when it
     * is shown.
     */
    public void setNameHasFocus()
    {
        txtName.requestFocusInWindow();
    }
}
