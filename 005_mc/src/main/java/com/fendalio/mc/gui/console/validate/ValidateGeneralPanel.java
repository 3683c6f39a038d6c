/*
 * Shows and edits the general settings of a validate group (name, disabled state, encryption
 * method and domain) as one step of the validate wizard. The constructor builds the layout and
 * fills the encryption combo box. load copies values from a ValidateGroup's GroupDescriptor into
 * the widgets and remembers that group, and update writes the widget values back into it, so load
 * must run before update. The form sits in a borderless scroll pane so it can still be reached
 * when the wizard is small.
 */
package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.util.CommonStrings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ValidateGeneralPanel extends JPanel implements ValidateWizardStep{
    static final Logger LOG = Logger.getLogger(ValidateGeneralPanel.class.getName());
    
    /**
     * Group captured by load; update writes into this object rather than into its own argument, so
     * edits land in the group that was loaded last.
     */
    private ValidateGroup group;
    private JCheckBox disabledCB;
    private JLabel domainLbl;
    private JTextField domainTxt;
    private JComboBox encCb;
    private JLabel encLbl;
    private JPanel genPanel;
    private JPanel jPanel2;
    private JLabel nameLbl;
    private JTextField nameTxt;
    private JScrollPane sp1;

    public ValidateGeneralPanel() {
        initComponents();
        
        // Adds every EncryptionEnum in VALUES order, so the combo's items are the enum instances
        // themselves and setSelectedItem in load can match the group's encryption method by
        // equality.
        Iterator it = EncryptionEnum.VALUES.iterator();
        while(it.hasNext()){
            encCb.addItem((EncryptionEnum)it.next());
        }
        // The default renderer would show each enum's toString; this renderer shows getName
        // instead.
        encCb.setRenderer(new EncEnumRenderer());
        
    }

    /**
     * Fills every field from the group's descriptor and keeps the group for later update calls;
     * calling it again with another group changes where update writes.
     */
    public void load(ValidateGroup group){
        this.group = group;
        nameTxt.setText(group.getGroup().getName());
        encCb.setSelectedItem(group.getGroup().getEncryptionMethod());
        // don't allow disabling on new group
        disabledCB.setSelected(group.isNewGroup() ? false : !group.getGroup().getEnabled());
        domainTxt.setText(group.getGroup().getDomain());
    }
    
    /**
     * Moves keyboard focus to the name field; requestFocus only takes effect once the field is
     * showable and focusable.
     */
    public void setNameFocus(){
        nameTxt.requestFocus();
    }
    
    public void update(ValidateGroup group){
        this.group.getGroup().setName(nameTxt.getText());
        // The check box means disabled, so its state is inverted before it is stored as the
        // enabled flag: checked gives setEnabled(false).
        this.group.getGroup().setEnabled(!disabledCB.isSelected());
        this.group.getGroup().setEncryptionMethod((EncryptionEnum)encCb.getSelectedItem());
        // The domain field is disabled in initComponents, so this writes back whatever text load
        // put there.
        this.group.getGroup().setDomain(domainTxt.getText());
    }
    
    private class EncEnumRenderer extends DefaultListCellRenderer{
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Lets the default renderer handle selection colours and focus, then replaces only the
            // text; the cast assumes every list value is an EncryptionEnum.
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            EncryptionEnum ee = (EncryptionEnum)value;
            label.setText(ee.getName());
            return label;
        }
    }
    
    /**
     * Builds three nested containers: the scroll pane sp1 wraps genPanel, which holds jPanel2,
     * where the labels and fields are stacked in one column at gridx 0.
     */
    private void initComponents() {
        sp1 = new JScrollPane();
        genPanel = new JPanel();
        jPanel2 = new JPanel();
        nameLbl = new JLabel();
        nameTxt = new JTextField();
        disabledCB = new JCheckBox();
        encLbl = new JLabel();
        encCb = new JComboBox<EncryptionEnum>();
        domainLbl = new JLabel();
        domainTxt = new JTextField();

        setLayout(new GridBagLayout());

        sp1.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

        genPanel.setLayout(new GridBagLayout());

        jPanel2.setLayout(new GridBagLayout());

        nameLbl.setText("Group name");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // REMAINDER ends the row after this component, so the next component starts a new row
        // beneath it.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(nameLbl, gridBagConstraints);

        // GridBagLayout uses the preferred and minimum sizes, so the field starts at 300 by 25 and
        // is not squeezed below that; the combo box and domain field get the same sizes.
        nameTxt.setMaximumSize(new Dimension(300, 25));
        nameTxt.setMinimumSize(new Dimension(300, 25));
        nameTxt.setPreferredSize(new Dimension(300, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        jPanel2.add(nameTxt, gridBagConstraints);

        // Checked by default until load sets the real state.
        disabledCB.setSelected(true);
        disabledCB.setText("Disabled");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        // This is the only row with vertical weight, so extra height in jPanel2 goes to it, and
        // SOUTH keeps the box at the bottom of that space.
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(disabledCB, gridBagConstraints);

        encLbl.setText(CommonStrings.ENCRYPTION_LABEL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        jPanel2.add(encLbl, gridBagConstraints);

        encCb.setMaximumSize(new Dimension(300, 25));
        encCb.setMinimumSize(new Dimension(300, 25));
        encCb.setPreferredSize(new Dimension(300, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        jPanel2.add(encCb, gridBagConstraints);

        domainLbl.setText("Domain");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        jPanel2.add(domainLbl, gridBagConstraints);

        domainTxt.setEnabled(false);
        domainTxt.setMaximumSize(new Dimension(300, 25));
        domainTxt.setMinimumSize(new Dimension(300, 25));
        domainTxt.setPreferredSize(new Dimension(300, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        jPanel2.add(domainTxt, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // NORTHWEST with full weights keeps the form in the top-left corner of genPanel when the
        // viewport is larger than the form.
        genPanel.add(jPanel2, gridBagConstraints);

        sp1.setViewportView(genPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(sp1, gridBagConstraints);
    }

}
