/*
 * Holds the general-settings step of the replication-group wizard: the group name, an encryption
 * method and a Disabled flag. The encryption combo is filled once from EncryptionEnum.VALUES, and
 * EncEnumRenderer shows each value's getName(). load() copies the group descriptor's values into
 * the fields. update() writes them back into the descriptor of the group it is given, turning the
 * Disabled flag into the enabled setting.
 */
package com.fendalio.mc.gui.console.replication;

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

public class ReplGroupWizardGeneralPanel extends JPanel implements ReplGroupWizardStep
{
   final static Logger LOG = Logger.getLogger(ReplGroupWizardGeneralPanel.class.getName());

   private ReplGroup group;
   // Variables declaration - do not modify
   private JCheckBox disabledCB;
   private JComboBox encCb;
   private JLabel encLbl;
   private JPanel genPanel;
   private JPanel jPanel2;
   private JLabel nameLbl;
   private JTextField nameTxt;
   private JScrollPane sp1;
   // End of variables declaration
   
   public ReplGroupWizardGeneralPanel()
   {
      initComponents();
      // Must follow initComponents, which creates encCb.
      init();

   }

   private void init()
   {
      for (Iterator it = EncryptionEnum.VALUES.iterator(); it.hasNext();) {
         encCb.addItem((EncryptionEnum)it.next());
      }
      encCb.setRenderer(new EncEnumRenderer());
   }

   @Override
   public void load(ReplGroup group)
   {
      this.group = group;
      nameTxt.setText(group.getGroup().getName());
      // Selection is matched with equals. A value not in the list leaves the current selection
      // unchanged, as a non-editable JComboBox does.
      encCb.setSelectedItem(group.getGroup().getEncryptionMethod());
      // A new group always starts unchecked, meaning enabled. An existing group shows the inverse
      // of its enabled flag, so enabled=false checks the box.
      disabledCB.setSelected(group.isNewGroup() ? false : !group.getGroup().getEnabled());
   }

   /**
    * Lets the wizard put the caret in the name field; the request takes effect only once the field
    * is displayable.
    */
   public void setNameFocus()
   {
      nameTxt.requestFocus();
   }

   @Override
   public void update(ReplGroup group)
   {
      // Writes into the group passed in, not the one stored by load(). The name is stored exactly
      // as typed, with no trimming or checks.
      group.getGroup().setName(nameTxt.getText());
      // Inverse of load(): a checked Disabled box stores enabled=false.
      group.getGroup().setEnabled(!disabledCB.isSelected());
      group.getGroup().setEncryptionMethod((EncryptionEnum)encCb.getSelectedItem());
   }

   private class EncEnumRenderer extends DefaultListCellRenderer
   {
      public EncEnumRenderer()
      {
         super();
      }

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
         // The superclass sets colours and selection state; only the text is replaced with the
         // enum's display name.
         JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

         // init() adds only EncryptionEnum values, so list entries pass this cast.
         EncryptionEnum ee = (EncryptionEnum) value;
         label.setText(ee.getName());
         return label;
      }
   }

   // This method is called from within the constructor to
   // initialize the form.
   private void initComponents()
   {

      // Nests the form panel in genPanel inside a borderless scroll pane, so the form can scroll
      // when the wizard is small.
      sp1 = new JScrollPane();
      genPanel = new JPanel();
      jPanel2 = new JPanel();
      nameLbl = new JLabel();
      nameTxt = new JTextField();
      disabledCB = new JCheckBox();
      encLbl = new JLabel();
      encCb = new JComboBox();

      setLayout(new GridBagLayout());

      sp1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      genPanel.setLayout(new GridBagLayout());

      jPanel2.setLayout(new GridBagLayout());

      nameLbl.setText("Replication group name");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      jPanel2.add(nameLbl, gridBagConstraints);

      // Gives the field a fixed 300x25 minimum and preferred size so it does not collapse when
      // space is tight.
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

      // Checked by default until load() sets it.
      disabledCB.setSelected(true);
      disabledCB.setText("Disabled");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.SOUTH;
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

      gridBagConstraints = new GridBagConstraints();
      // A NORTHWEST anchor with full weights keeps the form in the top-left corner instead of
      // centred.
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(10, 10, 10, 10);
      genPanel.add(jPanel2, gridBagConstraints);

      sp1.setViewportView(genPanel);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      add(sp1, gridBagConstraints);

   }
}
