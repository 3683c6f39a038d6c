package com.fendalio.mc.gui.console;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The console's combo box: it can keep a fixed size while its drop-down list grows to the width
 * of its widest entry, and it knows about disabled MCComboItem entries.
 */
@SuppressWarnings("serial")
public class MCComboBox<E> extends JComboBox<E> {

    private boolean wideDropDown = false;
    /**
     * True only while doLayout runs, so the arrow button and editor are placed within the box's
     * real width.
     */
    private boolean layingOut = false;

    public MCComboBox() {
        super();
    }

    public MCComboBox(E[] items) {
        super(items);
    }

    public MCComboBox(Vector<E> items) {
        super(items);
    }

    public MCComboBox(ComboBoxModel<E> model) {
        super(model);
    }

    /**
     * Fixes the box at the given size; the opened list is made as wide as its entries need.
     */
    public void useCustomSizeDropDownMenu(Dimension size) {
        // The preferred size fixes the box in layouts that honour it; getSize then widens only the
        // list.
        setPreferredSize(size);
        wideDropDown = true;
    }

    @Override
    public void doLayout() {
        // While this is set, getSize returns the real width, so the widening stays out of the
        // box's own layout.
        layingOut = true;
        super.doLayout();
        layingOut = false;
    }

    /**
     * The drop-down list takes its width from getSize, so outside of layout the width the
     * entries need is given.
     */
    @Override
    public Dimension getSize() {
        Dimension d = super.getSize();
        if (wideDropDown && !layingOut) {
            // The list is never narrower than the box. For example, a box 100 wide whose entries
            // need 180 opens a list 180 wide.
            d.width = Math.max(d.width, getUI().getPreferredSize(this).width);
        }
        return d;
    }

    /**
     * Takes the entry with the given text out of the list.
     */
    public void remove(String item) {
        removeItem(item);
    }

    /**
     * Any entry that is not an MCComboItem counts as enabled. An empty box gives false.
     */
    public boolean hasEnabledItems() {
        for (int i = 0; i < getItemCount(); i++) {
            Object o = getItemAt(i);
            if (!(o instanceof MCComboItem) || ((MCComboItem) o).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets go of the listeners and the entries once the box is no longer shown.
     */
    public void cleanup() {
        MCUtils.removeAllListeners(this);
        // A fresh, empty model makes the box let go of its entries.
        setModel(new DefaultComboBoxModel<E>());
    }
}
