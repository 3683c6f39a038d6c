/*
 * Renders status entries in a combo box list using the list's selection colours and font. Numeric
 * codes are shown as "code - label", looked up through WOConstants.getWOCodeStatus and WOState.
 * "All Statuses" is shown as it is, and a code that fails to parse or look up shows only the code.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOState;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ActivityStatusRenderer
    extends BasicComboBoxRenderer
    implements FilterConstants
{
    public ActivityStatusRenderer()
    {
        super();
    }
    
    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object           value,
        int              index,
        boolean          isSelected,
        boolean          cellHasFocus)
    {
        if ( isSelected) {
            
            setBackground( list.getSelectionBackground());
            setForeground( list.getSelectionForeground());
        }
        else {
            
            setBackground( list.getBackground());
            setForeground( list.getForeground());
        }
        
        // A null value shows empty text; status.equals below then throws, and the outer catch logs
        // it and clears the tooltip.
        String status = (String)value;
        
        setFont( list.getFont());
        setText( ( value == null) ? "" : status);
        try {
            
            if ( !status.equals( "All Statuses")) {
                
                // Display the code followed by the description.... if we can
                String code = (String)value;
                try {

                    // Example: "12" shows "12 - " followed by the label of its state, while "abc"
                    // fails parsing and shows "abc".
                    int icode = Integer.parseInt( code);
                    setText( code + " - " + WOState.valueOfCode( WOConstants.getWOCodeStatus( icode)).getLabel());
                }
                catch( Exception e) {

                    setText( code); // No description this time
                }
            }
        }
        catch( Exception e) {
            
            MCException.logException( e);
            setToolTipText( null);
        }
        return this;
    }    
}
