package com.fendalio.mc.gui.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Keeps a combo box of MCComboItem entries off its disabled entries: choosing one puts back the
 * entry chosen before it.
 */
public class MCComboListener implements ActionListener {

    private JComboBox combo;
    private Object current;

    public MCComboListener(JComboBox combo) {
        this.combo = combo;
        // The selection to fall back to. It starts as whatever is selected when the listener is
        // made.
        this.current = combo.getSelectedItem();
    }

    public void actionPerformed(ActionEvent e) {
        Object selected = combo.getSelectedItem();
        if (selected instanceof MCComboItem && !((MCComboItem) selected).isEnabled()) {
            // This puts back the last choice that was accepted, so a disabled entry never stays
            // selected.
            combo.setSelectedItem(current);
        } else {
            current = selected;
        }
    }
}
