/*
 * Renders String cells of the tree table by delegating to the table's earlier default renderer and
 * then adjusting the returned label: it clears the icon, aligns text by the column's model class
 * and applies the stored tooltip. As a RenderDataProvider it supplies no colours or icons and uses
 * each node's toString for name and tooltip.
 */
package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.netbeans.swing.outline.DefaultOutlineCellRenderer;
import org.netbeans.swing.outline.RenderDataProvider;

public class MCTreeTableCellRenderer extends DefaultOutlineCellRenderer implements RenderDataProvider
{

    static final Logger LOGGER = Logger.getLogger(MCTreeTableCellRenderer.class.getName());

    TableCellRenderer renderer;
    
    String tooltip;

    public MCTreeTableCellRenderer(JTable table, Class classType)
    {
	// Captured before the table installs this object as its default for classType, so calls reach
	// the earlier renderer rather than looping back into this one.
	this.renderer = table.getDefaultRenderer(classType);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int col)
    {
	// Delegate to the table's default renderer for this class

	JComponent comp = (JComponent) renderer.getTableCellRendererComponent(table, value,
		isSelected, hasFocus, row, col);

	if(comp instanceof JLabel)
	{
	    JLabel label =(JLabel)comp;
	    label.setIcon(null);
	    // The view index is converted to the model index, so alignment follows the column's class
	    // even after columns are reordered.
	    label.setHorizontalAlignment(getAlignment(table.getColumnClass(table.convertColumnIndexToModel(col))));
	    label.setVerticalAlignment(SwingConstants.CENTER);
	}
	comp.setToolTipText(tooltip);
	
	return comp;
    }
    
    public static int getAlignment(final Class classType){
        // RIGHT_ALIGNED is checked first, so a class in both arrays is right-aligned; a class in
        // neither gets LEFT.
        for (final Class c : MCTableCellRenderer.RIGHT_ALIGNED){
            if (c.equals(classType)){
                return JLabel.RIGHT;
            }
        }
        for (final Class c : MCTableCellRenderer.CENTER_ALIGNED){
            if (c.equals(classType)){
                return JLabel.CENTER;
            }
        }
        return JLabel.LEFT;
    }


    @Override
    public void setToolTipText(String tooltip) {
	this.tooltip = tooltip;
    }
     
    public                 Color  getBackground(       Object o){return null;}
    public                 String getDisplayName(      Object o){return o.toString();}
    public                 Color  getForeground(       Object o){return null;}
    public                 Icon   getIcon(             Object o){return null;}
    public                 String getTooltipText(      Object o){return o.toString();}
    public boolean                isHtmlDisplayName(    Object o){return false;       }
}
