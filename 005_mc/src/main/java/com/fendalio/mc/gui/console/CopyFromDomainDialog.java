/*
 * Adds a read-only domain field and a browse button to the save-as name dialog's bottom panel. The
 * domain reaches the shared CopyNameBean by two paths: setDomain writes both the field and the
 * bean, and a document listener copies the field text into the bean whenever it changes. doBrowse
 * opens SelectClientDialog in domain-only mode. On OK it takes the domain of the node held by the
 * SelectClientBean singleton.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.restore.SelectClientBean;
import com.fendalio.mc.gui.console.restore.SelectClientDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopyFromDomainDialog
        extends CopyNameDialog
{

    /**
     * Not editable, so its text changes only through setDomain or the browse callback.
     */
    protected JTextField txtDomain = new JTextField("");
    protected JLabel lblDomain = new JLabel("Domain: ");
    private JButton btnBrowse = new JButton("...");

    public CopyFromDomainDialog(Window parent, String helpId)
    {
        super(parent, helpId);
        // Runs after the superclass constructor has already built pnlBottom, reset the bean and
        // packed, so this adds its row and packs again.
        _init();
    }

    private void _init()
    {
        try
        {
            txtDomain.setEditable(false);
            // Two rows: the label above, then the field with the browse button at its right.
            JPanel pnlOuter = new JPanel(new GridLayout(2, 1));

            JPanel pnlBrowse = new JPanel(new BorderLayout());
            btnBrowse.setText("...");
            btnBrowse.setBorder(MCResource.getButtonBorder());
            pnlBrowse.add(txtDomain, BorderLayout.CENTER);
            pnlBrowse.add(btnBrowse, BorderLayout.EAST);

            pnlOuter.add(lblDomain, null);
            pnlOuter.add(pnlBrowse, null);

            pnlBottom.add(pnlOuter, null);

            txtDomain.getDocument().addDocumentListener(new DomainDocumentListener());
            this.setResizable(true);

            btnBrowse.addActionListener(
                    new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            doBrowse();
                        }
                    });

            pack();
        }
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
    }


    private class DomainDocumentListener
            implements DocumentListener
    {

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            // Insert and remove both copy the whole field text, so after setText's
            // remove-then-insert the bean ends with the new domain.
            bean.setDomain(txtDomain.getText());
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            bean.setDomain(txtDomain.getText());
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // NoOp
        }
    }


    public void setDomain(String s)
    {
        txtDomain.setText(s);
        bean.setDomain(s);
    }

    public void doBrowse()
    {
        // helpTopic is the help id stored by CopyNameDialog, reused here for the browse dialog.
        SelectClientDialog d = new SelectClientDialog(parent, this.helpTopic);

        d.setMachinesVisible(false);
        d.setLabelsForDomain();

        d.addOkActionListener(
                new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        SelectClientBean beanClient = SelectClientBean.getInstance();
                        AvmgrTreeNode node = beanClient.getNode();
                        // With no selected node, the field, and so the bean's domain, stays
                        // unchanged.
                        if (null != node)
                        {
                            txtDomain.setText(node.getDomain());
                        }
                    }
                });
        d.show();
    }


    /**
     * With the button hidden the field is still read-only, so only setDomain can fill the domain.
     */
    public void setDomainBrowseVisible(boolean visible)
    {
        btnBrowse.setVisible(visible);
    }

}
