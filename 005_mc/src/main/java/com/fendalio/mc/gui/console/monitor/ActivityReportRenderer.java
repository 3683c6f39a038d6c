/*
 * Renders activity report cells. The superclass sets the default text and colours, unselected
 * cells get the table's plain background, and doSetText then replaces text, tooltip and alignment
 * according to the model column. Codes in columns 0 and 1 are right aligned, with a reason tooltip
 * when nonzero. Columns 2 to 5 show dates without time zone or AM/PM. Columns 35 and 36 show
 * retention tags in short form, with the full form as tooltip.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityReportRenderer
    extends DefaultTableCellRenderer
{  
    public ActivityReportRenderer()

    {
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

        if ( !isSelected) {

            // Forces unselected cells to the table's own background in place of the colour the
            // superclass picked.
            setBackground( table.getBackground());
        }
        
        doSetText( table, column, value);

        return c;
    }

    private void doSetText( JTable table, int col, Object value) {

        // Switches on the model index, so the cases still match after the user drags columns into
        // a different order.
        switch ( table.convertColumnIndexToModel( col)) {
            case 0:
            case 1:
                try {
                    // A value that is not an Integer, such as the model's "N/A" for a null cell,
                    // throws here; it is logged, the tooltip is cleared and the superclass text
                    // stays.
                    int errorcode = ((Integer)value).intValue();
                    // Code 0 gets no tooltip.
                    if ( 0 != errorcode) {
                        String reason = EventCodeReasons.get( errorcode);
                        setToolTipText( reason);
                    } else {
                        setToolTipText( null);
                    }
                } catch ( Exception e) {
                    MCException.logException( e);
                    setToolTipText( null);
                }
                setHorizontalAlignment( SwingConstants.RIGHT);
                break;
                
            case 2:
            case 3:
            case 4: 
            case 5:
                if ( value instanceof Date) {

                    setText( MCDateFormat.formatNoTZNoAmPm( (Date)value));
                }
                else {

                    // Non-Date values such as "N/A" are shown as they are.
                    setText( value.toString());
                }
                setHorizontalAlignment( SwingConstants.RIGHT);
                break;
            case 35:
            case 36:
                if ( null != value) {
                    // The value is parsed as a retention tag string; the cell shows the short form
                    // and the tooltip the full one.
                    RetentionTags tags = new RetentionTags( (String)value);
                    setText( tags.getShortDisplayValue());
                    setToolTipText( tags.getDisplayValue());
                } else {
                    // A missing value shows the text "error" instead of tags.
                    setText( "error");
                    setToolTipText( null);
                }

                setHorizontalAlignment( SwingConstants.LEFT);
                break;                
            default:
                setToolTipText( null);
                setHorizontalAlignment( SwingConstants.RIGHT);
        }
    }
}
