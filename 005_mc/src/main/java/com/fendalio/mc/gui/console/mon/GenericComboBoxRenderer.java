package com.fendalio.mc.gui.console.mon;

import java.awt.Component;
import java.util.Map;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/*
 * Class:       GenericComboBoxRenderer
 * Description: Extends BasicComboBoxRenderer; the combo items are keys and the
 *              cell shows the label the map holds for each key.
 */
public class GenericComboBoxRenderer extends BasicComboBoxRenderer {

    private Map<Integer, String> values;

    public GenericComboBoxRenderer(Map<Integer, String> values) {
        this.values = values;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The items must be Integer keys. A key not in the map, or of another type, gets null text
        // and shows blank.
        setText(values.get(value));
        return this;
    }
}
