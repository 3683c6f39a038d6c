/*
 * Renders each restore-type combo entry as text. A wrapped RestoreTypeEnum shows its display
 * value, any other wrapped object shows its String.valueOf form, and the item's enabled flag
 * decides whether the row is drawn greyed out.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.vmware.RestoreTypeEnum;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer for restore types (MCComboItem holding a RestoreTypeEnum): shows the display
 * value, disabled items greyed out.
 */
public class RestoreComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The base call sets colours, font and a default text first, so values that are not
        // MCComboItem still render; the lines below only override text and enabled state.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof MCComboItem) {
            MCComboItem item = (MCComboItem) value;
            Object o = item.getObject();
            setText(o instanceof RestoreTypeEnum ? ((RestoreTypeEnum) o).getDisplayValue() : String.valueOf(o));
            setEnabled(item.isEnabled());
        }
        return this;
    }
}
