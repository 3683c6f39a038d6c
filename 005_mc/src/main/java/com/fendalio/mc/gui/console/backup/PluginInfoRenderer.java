package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.PluginDescriptor;
import com.fendalio.mc.gui.console.policy.SnapsetRenderer;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer for plugin items (MCComboItem holding a PluginKind, PluginInfo or
 * PluginDescriptor): shows the plugin description and icon, disabled items greyed out.
 */
public class PluginInfoRenderer extends BasicComboBoxRenderer {

    private String description = null;

    public PluginInfoRenderer() {
    }

    /**
     * @param description text shown for every plugin item instead of the plugin's own description
     */
    public PluginInfoRenderer(String description) {
        this.description = description;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Called first for the list's selection colours and font. The text, icon and enabled state
        // set here then override its own.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        boolean enabled = true;
        Object o = value;
        if (value instanceof MCComboItem) {
            enabled = ((MCComboItem) value).isEnabled();
            o = ((MCComboItem) value).getObject();
        }
        // -1 marks a value that is not a plugin: it gets no icon, and the fixed description does
        // not apply to it.
        int pid = -1;
        String text = (o == null) ? "" : o.toString();
        if (o instanceof PluginKind) {
            pid = ((PluginKind) o).getPIDNumber().intValue();
            text = ((PluginKind) o).getDescription();
        } else if (o instanceof PluginDescriptor) {
            pid = ((PluginDescriptor) o).getNumber();
            text = ((PluginDescriptor) o).getDescription();
        }
        // An empty fixed description is ignored like a null one.
        if (pid != -1 && description != null && description.length() > 0) {
            text = description;
        }
        setText(text);
        // The same text is used as the tooltip, so text cut short by the width can still be read.
        setToolTipText(text);
        setIcon(pid == -1 ? null : SnapsetRenderer.getPIDIcon(pid));
        setEnabled(enabled);
        return this;
    }
}
