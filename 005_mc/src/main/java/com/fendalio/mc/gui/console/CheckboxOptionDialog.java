/*
 * Modal yes/no dialog that shows a message above a single checkbox. The inherited OK and Cancel
 * buttons are relabelled Yes and No, and Apply and Help are hidden. After the dialog closes,
 * callers read isClickOK to learn whether Yes was pressed and isOptionSelected for the checkbox
 * state.
 */
package com.fendalio.mc.gui.console;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckboxOptionDialog extends MCDialog
{
   private static final long serialVersionUID = -7533027816486638802L;
   /**
    * Set only by the Yes listener, so closing with No or any other way leaves it false.
    */
   private boolean clickOK = false;
   private JCheckBox chkbox = null;
   
   public CheckboxOptionDialog(final JFrame parent, final String title, final String msg, final String optionMsg)
   {
      // The checkbox starts unchecked.
      this(parent, title, msg, optionMsg, false);
   }
   
   public CheckboxOptionDialog(final JFrame parent, final String title, final String msg, final String optionMsg, final boolean optionSet)
   {
      super(parent, title, /* modal */ true);
      
      double vgap = 10.0;
      double hgap = 5.0;
      double pref = TableLayout.PREFERRED;
      // TableLayout takes columns first, then rows: a preferred-width column between 10-pixel
      // gaps, and two preferred-height rows separated by 5-pixel gaps, addressed below as "1, 1"
      // and "1, 3".
      double[][] layoutDim = {{vgap, pref, vgap},
                              {hgap, pref, hgap, pref, hgap}};
      
      JPanel panel = new JPanel(new TableLayout(layoutDim));
      
      JPanel txtPanel = new JPanel();
      BoxLayout boxLayout = new BoxLayout(txtPanel, BoxLayout.Y_AXIS);
      txtPanel.setLayout(boxLayout);
      JLabel textArea = new JLabel(msg);
      txtPanel.add(textArea);
      
      chkbox = new JCheckBox(optionMsg);
      chkbox.setSelected(optionSet);
      
      panel.add("1, 1", txtPanel);
      panel.add("1, 3", chkbox);

      panel.setBorder(MCResource.getPanelBorder());
 
      addOkActionListener(
          new ActionListener()
          {
              @Override
              public void actionPerformed(ActionEvent e)
              {
                  clickOK = true;
                  close();
              }
          }
      );
      
      btnCancel.addActionListener(
          new ActionListener()
          {
              @Override
              public void actionPerformed(ActionEvent e)
              {
                  close();
              }
          }
      );
      
      btnApply.setVisible(false);
      btnHelp.setVisible(false);
      
      getContentPane().add(panel, BorderLayout.CENTER );
      MCUtils.centerOverParent(this, parent);
      pack();
      
      this.btnOk.setText("Yes"); //$NON-NLS-1$
      this.btnCancel.setText("No"); //$NON-NLS-1$
      // Keyboard focus starts on No, so pressing the focused button declines by default.
      this.btnCancel.requestFocusInWindow();
   }

   /**
    * The dialog keeps no session state, so there is nothing to restore.
    */
   @Override
   protected void restoreSession()
   {
      
   }

   @Override
   public void updateForPrivileges()
   {
   }
   
   public boolean isClickOK()
   {
      return clickOK;
   }
   
   /**
    * Reads the live checkbox, so it reflects whatever the user left checked, whether they answered
    * Yes or No.
    */
   public boolean isOptionSelected()
   {
      return chkbox.isSelected();
   }
   
}
