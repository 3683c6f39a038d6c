/*
 * Draws an EventCodeInfo's email setting in a table whose model is a TableSorter. Where the
 * wrapped model reports the cell editable, it shows a centred checkbox; otherwise it shows "Yes"
 * or "No" text. In both cases, when the descriptor's getEmailNow is true it adds an asterisk and a
 * tooltip.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class EmailNotifyRenderer extends DefaultTableCellRenderer
{
    JCheckBox checkBox = new JCheckBox();
    private static final String toolTip = "Event emailed when it occurs.";

    public EmailNotifyRenderer()
    {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBackground(UIManager.getColor("Table.Background"));
        checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        Font fixedfont = new Font("Courier", Font.PLAIN,12);
        checkBox.setFont(fixedfont);
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table,
                Object value,boolean isSelected,boolean hasFocus,
                int row, int column)
        {
        // The cast fails unless the table's model is a TableSorter. Editability is asked of the
        // wrapped model, using the view row as given and the model column index.
        TableSorter sorter = (TableSorter) table.getModel();
        int columnIndex = table.convertColumnIndexToModel(column);
        boolean isCellEditable =
            sorter.getModel().isCellEditable(row, columnIndex);
        EventCodeInfo i = (EventCodeInfo) value;
        if (isCellEditable)
        {
            // The checkbox shows emailOn, while the asterisk, in HTML text, shows getEmailNow; the
            // two are independent. The tooltip is cleared when the asterisk is absent, because
            // this one checkbox is reused for every cell.
            checkBox.setSelected(i.emailOn);
            if(i.desc.getEmailNow())
            {
                checkBox.setText("<html>*</html>");
                checkBox.setToolTipText(toolTip);
            }
            else
            {
                checkBox.setText(" ");
                checkBox.setToolTipText(null);
            }
            return checkBox;
        }
        else
        {
            boolean emailOn = i.emailOn;
            String text = emailOn ? "Yes" : "No";
            // getEmailNow overrides emailOn in this branch. For example, emailOn false with
            // getEmailNow true still shows "Yes*".
            if(i.desc.getEmailNow())
            {
                text = "Yes*";
                setToolTipText(toolTip);
            }
            else
            {
                setToolTipText(null);
            }
            // The text string, not the EventCodeInfo, goes to the default renderer, so it draws a
            // plain label with the table's normal selection and focus colours.
            return super.getTableCellRendererComponent(table,text, isSelected,
                    hasFocus, row, column);
        }
    }
}
