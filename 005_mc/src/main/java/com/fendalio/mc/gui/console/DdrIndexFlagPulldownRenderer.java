/*
 * Renders the pulldown options that identify DDR entries. Each value is a PulldownOption, either
 * plain or wrapped in an MCComboItem that can be disabled. Disabled items are greyed and given a
 * version tooltip. The label is the option's description, or its value when the description is
 * empty. A remote lookup by the value as a numeric id may then append the IPv6 hostname.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.PulldownOption;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.util.MCException;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class DdrIndexFlagPulldownRenderer extends BasicComboBoxRenderer {
    
   public DdrIndexFlagPulldownRenderer() {
      super();
   }

   public Component getListCellRendererComponent(
	   JList list, 
	   Object value,
	   int index, 
	   boolean isSelected, 
	   boolean cellHasFocus)
   {
      /* --- Set the background color --- */
      if (isSelected) {
         setBackground(list.getSelectionBackground());
         setForeground(list.getSelectionForeground());
      } 
      else
      {
         setBackground(list.getBackground());
         setForeground(list.getForeground());
      }
      
      PulldownOption o = null;
      if (value instanceof MCComboItem)
      {
         MCComboItem item = (MCComboItem) value;
         o = (PulldownOption) item.getObject();

         // The tooltip belongs to the whole list, not the cell. It is cleared for each wrapped
         // item, so it ends up reflecting whichever item was rendered last.
         list.setToolTipText(null);
         if (!item.isEnabled())
         {
            setBackground(list.getBackground());
            setForeground( UIManager.getColor("Label.disabledForeground") );
            String ddos = o.getUiOption();
            String toolTip = "DDOS version is " + ddos + " which is not the minimum version supported by the plugin.";
            list.setToolTipText(toolTip);
         }
      }
      else {
    	  // Anything that is not an MCComboItem is cast directly. A value that is not a
    	  // PulldownOption would throw ClassCastException here.
    	  o = (PulldownOption) value;
      }

      String s = null;
      if( null != o ) {
         // For example, description "dd01" gives "dd01", while a null or empty description falls
         // back to getValue(), such as "7".
         s = (null != o.getDescription()) && (!o.getDescription().equals("")) ? o.getDescription() : o.getValue();
      } 
      else {
    	 s = "NULL";
      }
      
      // getValue() is parsed as an integer id. A non-numeric value, or a null o when "NULL" was
      // chosen above, throws inside this try, is logged, and leaves s without a hostname.
      try
      {
    	  /**
    	   * Append the IPv6 hostname when both hostnames are set.
    	   */
    	  DdrInfo ddrInfo = Proxy.getDataDomainInstance().getDdrInfo(new Integer(o.getValue()).intValue());
    	  if (null != ddrInfo) {
    		   String hostnamev6 = ddrInfo.getIpv6Hostname();
    		   String hostnamev4 = ddrInfo.getIpv4Hostname();
    		   
    		   // Both hostnames must be non-empty. For example, "dd01" with IPv4 "h4" and IPv6
    		   // "h6" becomes "dd01/h6", while an IPv6-only entry stays "dd01".
    		   if (null != hostnamev4 && !hostnamev4.isEmpty() && null != hostnamev6 && !hostnamev6.isEmpty()) {
    			   s += "/" + hostnamev6;
    		   }
    	  }
      } catch (Exception e)
      {
    	  MCException.logException(e);
      }
      setText(s);
      return this;
   }
}
