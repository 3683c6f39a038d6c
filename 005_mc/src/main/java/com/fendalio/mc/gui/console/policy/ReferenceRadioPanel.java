package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 
 * 
 * <p>
 * Title: ReferenceRadioPanel
 * </p>
 * <p>
 * Description: Lets the user choose between by reference or by content.
 * </p>
 */
public abstract class ReferenceRadioPanel extends JPanel {

  public JRadioButton rdoByReference = new JRadioButton("By Reference:");

  public JRadioButton rdoByContent = new JRadioButton("By Content:");

  protected ButtonGroup btnGroupReferenceContent = new ButtonGroup();

  abstract void setContentWidgetsEnabled(boolean b);

  abstract void setBeanValuesForContent(Object d);

  abstract void setWidgetValuesForContent(Object d);

  abstract void setByContent(boolean isByContent);

  abstract void setLinkID(String ID);

  abstract String getCurrentID();

  /**
   * Any anonymous subclass must implement doReferenceSelectedAction, the abstract hook that
   * ReferenceListener calls.
   */
  protected ReferenceComboBox cmbReference = new ReferenceComboBox() {
    public void doReferenceSelectedAction()
    {
      ReferenceRadioPanel.this.doReferenceSelected();
    }
  };

  protected JPanel pnlRadioReference = new JPanel(new FlowLayout(
     FlowLayout.LEFT,
     0,
     0));

  /**
   * radioAction is a field initializer, so it has already been assigned when the constructor
   * registers it.
   */
  public ReferenceRadioPanel()
  {
    setLayout(new GridLayout(2, 1));
    rdoByReference.addActionListener(radioAction);
    rdoByContent.addActionListener(radioAction);

    btnGroupReferenceContent.add(rdoByReference);
    btnGroupReferenceContent.add(rdoByContent);

    pnlRadioReference.add(rdoByReference);
    pnlRadioReference.add(cmbReference);

    setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

    // container components
    add(pnlRadioReference);
    add(rdoByContent);
    setPreferredSize(new Dimension(420, 55));

  }

  /**
   * listener for the radio buttons to select reference or by content
   */
  private ActionListener radioAction = new ActionListener() {

    public void actionPerformed(ActionEvent e)
    {
      // Switching to by-reference applies the selected reference at once, replacing the content
      // values with the referenced ones.
      if (rdoByReference.isSelected()) {
        // reference
        setContentWidgetsEnabled(false);
        cmbReference.setEnabled(true);
        setByContent(false);
        // disable the current item and all link items
        cmbReference.setReferenceItemsInCmbEnabled(false, getCurrentID());
        // do link action to ensure link ID set
        doReferenceSelected();

      } else if (rdoByContent.isSelected()) {
        // enable the content widgets
        setContentWidgetsEnabled(true);
        cmbReference.setEnabled(false);
        setByContent(true);
        // re-enable the current item and all link items
        cmbReference.setReferenceItemsInCmbEnabled(true, getCurrentID());
      }
    }

  };

  /**
   * Applies the values of the selected referenced descriptor.
   */
  private void doReferenceSelected()
  {
    // make the link ID from the combo box
    String ID = cmbReference.getSelectedID();
    setLinkID(ID);
    try {

      MyDescriptor desc = cmbReference.getSelectedDescriptor();

      // we do not know what to assign
      Object d = null;

      if (desc.desc instanceof SnapsetDescriptor) {
        // The descriptor is fetched again by ID, so the values reflect the current server state
        // rather than the copy held in the combo.
        d = Proxy.getClientInstance().getDescriptor(ID);
      } else if (desc.desc instanceof ScheduleDescriptor) {
        d = Proxy.getScheduleInstance().getDescriptor(ID);
      } else if (desc.desc instanceof RetentionPolicyDescriptor) {
        d = Proxy.getClientInstance().getRetentionPolicyDescriptor(ID);
      }
      // we got the referenced descriptor so change the widgets to its values
      if (null != d) {
        setBeanValuesForContent(d);
        setWidgetValuesForContent(d);
      }

    } catch (Exception e) {
      MCExceptionHandler.handleException(this, e);
    }

  }

  public void cleanup() {
    cmbReference.cleanup();
    rdoByReference.removeActionListener(radioAction);
    rdoByContent.removeActionListener(radioAction);
    // After cleanup this panel must not be reused; its radio buttons no longer respond.
    radioAction = null;
  }

}
