package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SystemOptionsDialog extends MCDialog 
{
   MCTabbedPane tabbedPaneSO = new MCTabbedPane();
   
   JPanel pnlBack = new JPanel();
   /**
    * Unit choices shared by both retention combos.
    */
   String[] keepArray = { "Hour(s)", "Day(s)", "Week(s)" };
   JTextField txtKeep = new JTextField();
   JComboBox cmbKeep = new JComboBox(keepArray);
   JTextField txtEventKeep = new JTextField();
   JComboBox cmbEventKeep = new JComboBox(keepArray);
   JLabel lblMaxCompletedJobQueue = new JLabel("Maximum completed job queue size:");
   JTextField txtMaxCompletedJobQueue = new JTextField("???");
   JLabel lblEventMaxCompletedJobQueue = new JLabel("Maximum completed job queue size:");
   JTextField txtEventMaxCompletedJobQueue = new JTextField("???");

   
   public SystemOptionsDialog(JFrame parent)
   {
      super(parent, "Global Console Options", true);
      
      this.setSize(360, 300);

      // Runs after setSize so the 360x300 size is already set when the dialog is placed over its
      // parent.
      MCUtils.centerOverParent(this, this.parent);
      
      btnApply.setVisible(false);
      
      addOkActionListener(new ActionListener()
      { 
         public void actionPerformed(ActionEvent e) {
            doOK();
         }
      });
      
      btnCancel.addActionListener(new ActionListener()
      { 
         public void actionPerformed(ActionEvent e) {
            close();
         }
      });
      
      // This builder fills the pnlBack field instead of returning a panel, so it must run before
      // pnlBack is added as the first tab.
      createCompletedRetentionPanel();
      
      tabbedPaneSO.add(pnlBack, "Completed Retention");
      tabbedPaneSO.add(createEventRetentionPanel(), "Event Retention");
      
      this.getContentPane().add(tabbedPaneSO);
      // Runs last, after both panels exist, so the four amount and unit controls it disables have
      // already been filled in.
      TODO();
   } 
   
   public void createCompletedRetentionPanel()
   {
      JPanel pnlMiddle = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
      JLabel lblKeep = new JLabel();
      lblKeep.setText("Keep completed backups in table for:");
      // Stacks the spacer, label and input row vertically; the LEFT_ALIGNMENT calls below keep the
      // label and row flush left in this Y_AXIS box.
      BoxLayout boxLayout = new BoxLayout(pnlBack, BoxLayout.Y_AXIS);
      pnlBack.setLayout(boxLayout);
      pnlBack.setBorder(MCResource.getPanelBorder());

      try {
         // The value is a count of hours shown as a plain number, e.g. 72 becomes "72"; any
         // failure of the remote call shows the "???" marker instead.
         long val = Proxy.getClientInstance().getCompletedJobRetentionHours();
         txtKeep.setText(Long.toString(val));
      }
      catch (Exception e)
      {
         txtKeep.setText("???");
      }
      
      cmbKeep.setSelectedItem("Hours(s)");
 
      pnlMiddle.setPreferredSize(new Dimension(200, 26));
      txtKeep.setPreferredSize(new Dimension(80, 24));
      
      // The 30-pixel-high rigid area leaves space above the label at the top of the tab.
      pnlBack.add(Box.createRigidArea(new Dimension(140, 30)));
      lblKeep.setAlignmentX(Component.LEFT_ALIGNMENT);
      pnlMiddle.setAlignmentX(Component.LEFT_ALIGNMENT);
      pnlBack.add(lblKeep);
      pnlBack.add(pnlMiddle);
      pnlMiddle.add(txtKeep);
      pnlMiddle.add(cmbKeep);
      
      lblMaxCompletedJobQueue.setEnabled(false);
      txtMaxCompletedJobQueue.setEnabled(false);
      txtMaxCompletedJobQueue.setPreferredSize(new Dimension(80, 24));
      // The maximum size stops the field from growing past 80x24 when the row has spare width.
      txtMaxCompletedJobQueue.setMaximumSize(new Dimension(80, 24));
      
      pnlMiddle.add(lblMaxCompletedJobQueue);
      pnlMiddle.add(txtMaxCompletedJobQueue);
   }
   
   /**
    * Unlike the completed panel, builds a new local panel and returns it for the caller to add as
    * a tab.
    */
   public JPanel createEventRetentionPanel()
   {
      JPanel pnlEventBack = new JPanel();
      JPanel pnlEventMiddle = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
      JLabel lblEventKeep = new JLabel();
      lblEventKeep.setText("Keep event history for:");
      BoxLayout eventBoxLayout = new BoxLayout(pnlEventBack, BoxLayout.Y_AXIS);
      pnlEventBack.setLayout(eventBoxLayout);
      pnlEventBack.setBorder(MCResource.getPanelBorder());

      // No remote value is read for event retention, so the field starts with the marker.
      txtEventKeep.setText("???");
      cmbEventKeep.setSelectedItem("Hours(s)");
 
      pnlEventMiddle.setPreferredSize(new Dimension(400, 26));
      txtEventKeep.setPreferredSize(new Dimension(80, 24));
      cmbEventKeep.setPreferredSize(new Dimension(100, 24));

      pnlEventBack.add(Box.createRigidArea(new Dimension(140, 30)));
      lblEventKeep.setAlignmentX(Component.LEFT_ALIGNMENT);
      pnlEventMiddle.setAlignmentX(Component.LEFT_ALIGNMENT);
      pnlEventBack.add(lblEventKeep);
      pnlEventBack.add(pnlEventMiddle);
      pnlEventMiddle.add(txtEventKeep);
      pnlEventMiddle.add(cmbEventKeep);
      
      lblEventMaxCompletedJobQueue.setEnabled(false);
      txtEventMaxCompletedJobQueue.setEnabled(false);
      txtEventMaxCompletedJobQueue.setPreferredSize(new Dimension(80, 24));
      txtEventMaxCompletedJobQueue.setMaximumSize(new Dimension(80, 24));

      pnlEventMiddle.add(lblEventMaxCompletedJobQueue);
      pnlEventMiddle.add(txtEventMaxCompletedJobQueue);

      return pnlEventBack;
   }
   
   public void doOK()
   {
   }
   
   /**
    * Disables both amount fields and both unit combos, so the loaded values can be seen but not
    * edited.
    */
   private void TODO()
   {
      txtKeep.setEnabled(false);
      cmbKeep.setEnabled(false);
      txtEventKeep.setEnabled(false);
      cmbEventKeep.setEnabled(false);
   }

   @Override
   public void updateForPrivileges() {
   }

} // class SystemOptionsDialog
