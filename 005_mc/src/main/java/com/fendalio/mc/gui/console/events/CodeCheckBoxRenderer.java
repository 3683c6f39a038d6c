/*
 * Renders a Boolean table cell either as a centered checkbox, when the underlying model reports
 * the cell editable, or as centered "Yes"/"No" text. The table's model must be a TableSorter, and
 * editability is asked of the model the sorter wraps.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for boolean (checkbox) columns.
 */
public class CodeCheckBoxRenderer extends DefaultTableCellRenderer
{
    /**
     * A single checkbox is reused for every editable cell, its selection set anew on each call.
     */
    JCheckBox checkBox = new JCheckBox();

    public CodeCheckBoxRenderer()
    {

    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {

        // Applies selection and focus colors and the border before the editable check picks the
        // component.
        super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        String text = null;
        TableSorter sorter = (TableSorter)table.getModel();

        // indices can change by sorting
        // convert index for the table model in sorter and that in the view to
        // the ones in the DefaultTableModel for query
        //
        int columnIndex = table.convertColumnIndexToModel(column);
        boolean isCellEditable = sorter.getModel().isCellEditable(row, columnIndex);
        if (isCellEditable)
        {
            // In both branches value must be a non-null Boolean; unboxing null throws
            // NullPointerException.
            checkBox.setSelected((Boolean) value);
            checkBox.setHorizontalAlignment(JLabel.CENTER);
            checkBox.setBackground(UIManager.getColor("Table.Background"));
            return checkBox;
        }
        else
        {
            Boolean flag = (Boolean) value ;
            if ( flag )
                text = "Yes";
            else
                text = "No";

            setHorizontalAlignment(JLabel.CENTER);

            // Calls the parent again with the text so the label shows Yes or No with the same
            // colors.
            return super.getTableCellRendererComponent(table, text,isSelected, hasFocus, row, column);
        }
    }
}
