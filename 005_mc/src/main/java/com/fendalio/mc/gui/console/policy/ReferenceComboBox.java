package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * <p>
 * Title: ReferenceComboBox
 * </p>
 * <p>
 * Description: A JComboBox of referenceable items that can be individually
 * enabled or disabled
 * </p>
 */
public abstract class ReferenceComboBox extends JComboBox {

  /**
   * This public field is separate from the local desc variables in the methods below.
   */
  public Object desc = null;

  boolean enabled = true;
  
  private static final String ACTION_ADDING = "Adding";

  // uses a custom renderer that shows disabled items
  public ReferenceComboBox()
  {
    ReferenceComboBoxRenderer r = new ReferenceComboBoxRenderer();
    setRenderer(r);
    
    //add listener for setting focus (highlighting) of a reference 
    addActionListener(new ReferenceListener(this));

  }

  abstract void doReferenceSelectedAction();
  
  /**
   * is the selected item selectable
   * 
   * @return
   */
  public boolean isSelectedItemSelectable()
  {
    // Throws when nothing is selected, because getSelectedItem returns null for an empty combo;
    // the same holds for getSelectedID.
    MyDescriptor desc = (MyDescriptor)super.getSelectedItem();
    return desc.enabled;
  }

  /**
   * get the ID for the selected Item
   * 
   * @return
   */
  public String getSelectedID()
  {
    MyDescriptor desc = (MyDescriptor)super.getSelectedItem();
    return desc.ID;
  }

  /**
   * get the Descriptor for the selected Item
   * 
   * @return
   */
  public MyDescriptor getSelectedDescriptor()
  {
    return (MyDescriptor)super.getSelectedItem();
  }

  /**
   * Makes the item with the given ID and all link items enabled or disabled.
   * The items must be in the combo box already. A policy should not reference
   * itself, and it should not reference another policy that is itself a link,
   * which could be circular.
   * 
   * @param b
   *          boolean
   * @param ID
   *          String
   */
  public void setReferenceItemsInCmbEnabled(boolean b, String ID)
  {
    int cnt = this.getItemCount();
    for (int i = 0; i < cnt; i++) {
      MyDescriptor md = (MyDescriptor)this.getItemAt(i);
      // Every link item is switched along with the matching item, so no selectable target is
      // itself a link.
      if (ID.equals(md.ID) || md.isLink)
        md.enabled = b;
    }
    this.repaint();
  }

  /**
   * Selects the item that the given snapset, schedule or retention policy
   * descriptor links to, if the descriptor is a link.
   * 
   * @param obj
   *          Object
   */
  public void setSelectedReferencedItem(Object obj)
  {
    if (null == obj) {
      return;
    } // no reference yet
    String ID = "";
    String linkToID = "";
    boolean isLink = false;

    // Any other type leaves isLink false, so nothing is selected.
    if (obj instanceof SnapsetDescriptor) {
      ID = ((SnapsetDescriptor)obj).getID();
      linkToID = ((SnapsetDescriptor)obj).linkToID;
      isLink = ((SnapsetDescriptor)obj).isLink;
    } else if (obj instanceof ScheduleDescriptor) {
      ID = ((ScheduleDescriptor)obj).ID();
      linkToID = ((ScheduleDescriptor)obj).linkToID;
      isLink = ((ScheduleDescriptor)obj).isLink;
    } else if (obj instanceof RetentionPolicyDescriptor) {
      RetentionPolicyDescriptor d = (RetentionPolicyDescriptor)obj;
      ID = d.ID();
      linkToID = d.linkToID;
      isLink = d.isLink;
    }

    // only need to set it if it is a link
    if (isLink) {
      int cnt = this.getItemCount();
      for (int i = 0; i < cnt; i++) {
        MyDescriptor md = (MyDescriptor)this.getItemAt(i);
        // find its link
        if (md.ID.equals(linkToID)) {
          // found it
          this.setSelectedItem(md);
          return;
        }
      }

    }// is a link
  }

  // extend the default cell renderer
  class ReferenceComboBoxRenderer extends BasicComboBoxRenderer {

    public ReferenceComboBoxRenderer()
    {
    }

    public Component getListCellRendererComponent(
       JList list,
       Object value,
       int index,
       boolean isSelected,
       boolean cellHasFocus)
    {
      if (null == value) {
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
      // the value is a MyDescriptor
      MyDescriptor md = (MyDescriptor)value;

      // set the text
      setText(md.name);
      setEnabled(md.enabled);

      // set highlighted colors
      if (isSelected && md.enabled) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
        // An index of -1 means the closed combo is being drawn, so the tooltip is set only for
        // rows in the open list.
        if (-1 < index) {
          list.setToolTipText(md.ID);
        }
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      return this;
    }
  }

  private class ReferenceListener implements ActionListener  {
    JComboBox combo;
    Object currentItem = null;

    public ReferenceListener(JComboBox combo) {
      this.combo = combo;
    }

    /**
     * Choosing a disabled item switches back to the last enabled choice; setting the selection
     * again fires this listener, which then accepts the restored item.
     */
    public void actionPerformed(ActionEvent e) {
      //disregard events triggered when adding items (the first item added
      //is auto selected and fires an event).
      if (!ACTION_ADDING.equals(e.getActionCommand())) {    
        MyDescriptor tempItem = (MyDescriptor) combo.getSelectedItem();
              
        if(null != tempItem) {
          // When no item has been accepted yet, a disabled item stays selected and no action runs.
          if(!tempItem.enabled && null != currentItem) {  
              //restore back the old item, the user selected
              //a disabled item
              combo.setSelectedItem(currentItem); 
            }
            else {
              currentItem = tempItem;
              doReferenceSelectedAction();
            }
        }
      }
    }
  }

  /*
   * Overridden to ensure adding an item does not fire the listener,
   * so a disabled item never ends up selected.
   */
  public void addItem(MyDescriptor md) {  
    // The command is restored after the add, so later events carry the normal command again.
    String defaultActionCommand = getActionCommand(); 
    setActionCommand(ACTION_ADDING);
    super.addItem(md); 
    setActionCommand(defaultActionCommand);
  }

  public void cleanup() {
      // Removes listeners before clearing the items, so removing the items fires no reference
      // action.
      MCUtils.removeAllListeners(this);
      removeAllItems();
      setModel(new DefaultComboBoxModel());
      setRenderer(new DefaultListCellRenderer());  
  }
}
