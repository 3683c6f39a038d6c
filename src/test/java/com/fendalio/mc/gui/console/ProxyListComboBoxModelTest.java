package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.Test;

public class ProxyListComboBoxModelTest {

    /**
     * The combo box's look and feel updates its display when the model reports a change; an
     * editable box shows it in its editor, which must follow a new selection.
     */
    @Test
    public void theDisplayFollowsANewSelection() {
        JComboBox<String> combo = new JComboBox<String>(
                new ProxyListComboBoxModel<String>(Arrays.asList("Automatic", "proxy1", "proxy2")));
        combo.setEditable(true);
        combo.setSelectedIndex(0);
        combo.setSelectedIndex(2);
        assertEquals("proxy2", combo.getEditor().getItem());
    }
}
