package com.fendalio.mc.gui.console;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table header that shows a tooltip of its own for each column, taken by model column index.
 */
@SuppressWarnings("serial")
public class ToolTipHeader extends JTableHeader {

    private String[] toolTips;

    public ToolTipHeader(TableColumnModel model) {
        super(model);
    }

    public void setToolTipStrings(String[] toolTips) {
        this.toolTips = toolTips;
        // Registers the header with the tooltip manager.
        setToolTipText("");
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        int column = columnAtPoint(e.getPoint());
        // With no tooltips set, or outside any column, there is no tooltip.
        if (null == toolTips || column < 0) {
            return null;
        }
        // Taken by model index, so a column keeps its tooltip when moved. Columns past the end of
        // the array get none.
        int modelColumn = getColumnModel().getColumn(column).getModelIndex();
        return modelColumn < toolTips.length ? toolTips[modelColumn] : null;
    }
}
