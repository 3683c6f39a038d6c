/*
 * Builds a table cell editor for EventCodeInfo cells. The editing component is the checkbox given
 * to the constructor, which is centred and given the table background. The value it reports comes
 * from the separate cx field.
 */
package com.fendalio.mc.gui.console.events;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class EmailNotifyEditor extends DefaultCellEditor
{
    private JCheckBox cx = new JCheckBox();

    public EmailNotifyEditor(JCheckBox cx)
    {
        super(cx);
        cx.setHorizontalAlignment(SwingConstants.CENTER);
        cx.setBackground(UIManager.getColor("Table.Background"));
        cx.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
        EventCodeInfo info = (EventCodeInfo) value;
        // cx is set to the opposite of emailOn, so starting an edit on a cell with emailOn true
        // makes getCellEditorValue return false.
        cx.setSelected(!info.emailOn);
        return super.getTableCellEditorComponent(
                table, value, isSelected, row, column);
    }

    public Object getCellEditorValue()
    {
        return new Boolean(cx.isSelected());
    }
}
