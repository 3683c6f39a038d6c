package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the non-tree columns, greying out nodes that are proxies or were marked render-disabled
 * by the tree model.
 */
public class VmwareEntityTreeTableCellRenderer extends DefaultTableCellRenderer
{
  public Component getTableCellRendererComponent(JTable table, java.lang.Object value,
                                                                            boolean isSelected, 
                                                                            boolean hasFocus,  
                                                                            int row, 
                                                                            int c  )
  {
    // first, let the basic class setup the background and so forth.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, c);

    // this num is column num after swing/awt adds the expansion icon column.
    int column = table.convertColumnIndexToModel(c);

    // get the node mor
    VmwareTreeNode node = (VmwareTreeNode) table.getValueAt(row, 0);
    // Row column 0 is the tree column, which always holds the VmwareTreeNode for the row.
    VmwareMorDescriptor n = node.getMor();     
    boolean bEnable = (!n.getIsProxy() && !n.getRenderDisabled()); 
    // Renderer instances are reused across cells, so the tooltip is cleared before each cell.
    this.setToolTipText(null);
    if(false == bEnable)
    {
        // show why the node is disabled
        String toolTipTest = n.getWhyRenderDisabled();
        JComponent jc = this;
        // Only a non-empty reason is shown, so disabled rows without a reason have no tooltip.
        if((null != toolTipTest) && (0 < toolTipTest.length()) )
        {
            jc.setToolTipText(toolTipTest);
                
        }
        
        
    }
    this.setEnabled(bEnable);

    //check to see if the node is a Vm and prevent certain columns from being
    //displayed at differing levels in the entity tree.
    if (node.isVm())
      {
        //blank out column 3
        if (column==3)
        {
          // Here columns are view-converted model indexes that count the tree column, so 3 is one
          // past the row model's TYPE index.
          value = "";
        }
       //template
        else if (column==5)
        {
          Boolean b = n.getTemplate();
          value = b.booleanValue() ? "Yes": "No";
          // 0 is SwingConstants.CENTER.
          setHorizontalAlignment(0);
          
        }
        //powered on
        else if (column==6)
        {
          Boolean b = n.getPoweredOn();
          value = b.booleanValue() ? "Yes" : "No";
          setHorizontalAlignment(0);
        }
        //change tracking enabled
        else if (column==7)
        {
          Boolean b = n.getChangeTrackingEnabled();
          value = b.booleanValue() ? "Enabled" : "Disabled";
          // Templates override the change tracking text, matching the row model.
          if (n.getTemplate()) {
            value = "N/A";
          }
          setHorizontalAlignment(0);
        }
        else
          setHorizontalAlignment(SwingConstants.LEFT);
      }
      else
      {
          if (column==3)
            setHorizontalAlignment(0);
          else
            setHorizontalAlignment(SwingConstants.LEFT);
      }
    setValue(value);
    return this;
  }


}
