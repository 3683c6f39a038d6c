package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.datadomain.DdrInfo;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows a Data Domain system by its primary host name.
 */
public class DdrInfoComboBoxRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Other values, such as null for no selection, keep the text set by super.
        if (value instanceof DdrInfo) {
            setText(((DdrInfo) value).getPrimaryHostname());
        }
        return this;
    }
}
