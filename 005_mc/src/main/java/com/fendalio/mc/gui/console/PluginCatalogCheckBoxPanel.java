/*
 * Pairs a check box with one plugin-flag control, either a timestamp panel or a combo box, and
 * keeps the control enabled only while the box is checked. _init, run by both constructors, lays
 * the two out and wires listeners so the check box follows the enabled state of the selected combo
 * item. getValue reads the flag value back as a string, and setEnabled and setValue let the owner
 * drive the pair. A panel whose external check box belongs to the flag named "ddr" gets extra
 * handling: getValue reports "0" when it is off, and setEnabled keeps it off when its combo has no
 * enabled items.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.PluginFlag;
import com.fendalio.mc.cr.PulldownOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PluginCatalogCheckBoxPanel extends JPanel {

    /**
     * The controlled component, a PluginCatalogTimestampPanel or an MCComboBox; each constructor
     * assigns it before _init runs, because _init reads it.
     */
    private JComponent c = null;
    private static JustifyString justifier = new JustifyString(40);
    /**
     * Either supplied by the caller or created in _init from the flag, so it is set once
     * construction ends.
     */
    private JCheckBox cx = null;
    /**
     * Set only when the check box comes from outside; isDdrCheckBoxPanel compares it with "ddr".
     */
    private String cxFlagName = null;

    /**
     * Builds its own check box from the flag's description, tool tip and boolean value, with the
     * timestamp panel as the controlled component.
     */
    public PluginCatalogCheckBoxPanel(PluginFlag flag, PluginCatalogTimestampPanel pnl, boolean enabled) {
        super();
        setLayout(new BorderLayout());
        c = pnl;
        _init(flag, enabled);
    }

    /**
     * Uses the caller's check box as it is, so the flag supplies only its name, which is what
     * marks a ddr panel.
     */
    public PluginCatalogCheckBoxPanel(JCheckBox cx, MCComboBox cmb, boolean enabled, PluginFlag flag) {
        super();
        setLayout(new BorderLayout());
        c = cmb;
        this.cx = cx;
        _init(flag, enabled);
    }

    private void _init(PluginFlag flag, boolean enabled) {
        if (null == cx) {
            cx = new JCheckBox(flag.getDescription());
            cx.setToolTipText(PluginCatalogCheckBoxPanel.justifier.leftXML(flag.getToolTip()));
            cx.setSelected(flag.getBooleanValue());
        } else {
            // if we are using an external JCheckBox, remember the flag name so that
            // a ddr panel can be recognized later.
            cxFlagName = flag.getName();
        }

        // The check box sits WEST and the control EAST in pnlCx, which goes NORTH in pnlNorth,
        // which goes WEST in this panel, so both keep their preferred size at the top left.
        JPanel pnlCx = new JPanel(new BorderLayout());
        pnlCx.add(cx, BorderLayout.WEST);

        JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlCx, BorderLayout.NORTH);
        pnlCx.add(c, BorderLayout.EAST);

        // The control takes the caller's flag directly, but the check box also needs a non-empty
        // combo whose selected item is enabled; e.g. enabled true with three items and a disabled
        // MCComboItem selected leaves the check box disabled.
        c.setEnabled(enabled);
        if (c instanceof MCComboBox) {
            boolean itemEnabled = true;
            Object selectedItem = ((MCComboBox) c).getSelectedItem();
            if (selectedItem instanceof MCComboItem) {
                itemEnabled = ((MCComboItem) selectedItem).isEnabled();
            }
            enabled = enabled && (((MCComboBox) c).getItemCount() > 0) && itemEnabled;
        }
        cx.setEnabled(enabled);
        // if the panel is disabled and there is no valid ddr, add a tool tip
        // explaining why.
        if (!enabled && !hasValidDdr()) {
            setNoValidDdrToolTip();
        }
        add(pnlNorth, BorderLayout.WEST);

        // Repeats the empty-list test for any JComboBox, not only an MCComboBox.
        if (c instanceof JComboBox) {
            if (((JComboBox) c).getItemCount() <= 0) {
                cx.setEnabled(false);
            }
        }

        if (c instanceof MCComboBox) {
            ((MCComboBox) c).addItemListener(new ItemListener() {
                // On each selection change the check box follows the selected item's enabled
                // state, and a selection that is not an MCComboItem counts as enabled;
                // setSelected(false) below fires no action event, so the combo's own enabled state
                // is left as it is.
                public void itemStateChanged(ItemEvent e) {

                    boolean isEnabled = true;
                    Object selectedItem = ((MCComboBox) c).getSelectedItem();
                    if (selectedItem instanceof MCComboItem) {
                        isEnabled = ((MCComboItem) selectedItem).isEnabled();
                    }
                    cx.setEnabled(isEnabled);
                    if (!isEnabled) {
                        // Clear the check box when the item is disabled.
                        cx.setSelected(false);
                    }
                }
            });

            // An unchecked box starts with its control disabled; from then on the action listener
            // keeps the control's enabled state equal to the check box's selection.
            if (!cx.isSelected() && c.isEnabled()) {
                c.setEnabled(false);
            }

            cx.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    c.setEnabled(((JCheckBox) e.getSource()).isSelected());
                }
            });
        } else {
            if (!cx.isSelected() && c.isEnabled()) {
                c.setEnabled(false);
            }
            cx.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    c.setEnabled(((JCheckBox) e.getSource()).isSelected());
                }
            });
        }
    }

    /**
     * For combos, checked and enabled gives the selected PulldownOption's value, unwrapped from an
     * MCComboItem when needed, and a null raw selection gives "0"; when off the result is null, or
     * "0" for the ddr panel. A timestamp panel gives its formatted timestamp only while enabled,
     * and any other control gives null.
     */
    public String getValue() {
        String value = null;

        if (c instanceof MCComboBox || c instanceof JComboBox) {
            value = "0";
            if (c.isEnabled() && cx.isSelected()) {
                if (c instanceof MCComboBox) {
                    MCComboBox cmb = (MCComboBox) c;

                    if (cmb.getSelectedItem() instanceof MCComboItem) {
                        MCComboItem cmbItem = (MCComboItem) cmb.getSelectedItem();
                        value = ((PulldownOption) cmbItem.getObject()).getValue();
                    } else {
                        PulldownOption cmbItem = (PulldownOption) cmb.getSelectedItem();
                        if (cmbItem != null) {
                            value = cmbItem.getValue();
                        }
                    }
                } else if (c instanceof JComboBox) {
                    JComboBox cmb = (JComboBox) c;
                    value = ((PulldownOption) cmb.getSelectedItem()).getValue();
                }
            } else {
                value = null;
                if (isDdrCheckBoxPanel()) {
                    value = "0";
                }
            }
        } else if (c instanceof PluginCatalogTimestampPanel) {
            value = null;
            if (c.isEnabled()) {
                PluginCatalogTimestampPanel pnl = (PluginCatalogTimestampPanel) c;
                value = pnl.getTimestamp();
            }
        }
        return value;
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        if (null != c) {
            c.setForeground(color);
        }
        if (null != cx) {
            cx.setForeground(color);
        }
    }

    /**
     * Only a checked timestamp panel is asked, and an invalid answer also unchecks the box; every
     * other case counts as valid.
     */
    public boolean isFlagValid() {
        if (cx.isSelected() && c instanceof PluginCatalogTimestampPanel) {
            PluginCatalogTimestampPanel pnl = (PluginCatalogTimestampPanel) c;
            boolean valid = pnl.isFlagValid();
            cx.setSelected(valid);
            return valid;
        }
        return true;
    }

    /**
     * An empty JComboBox disables both parts whatever b is. Otherwise b true enables the check box
     * and enables the control only if the box is checked, and b false disables both.
     */
    public void setEnabled(boolean b) {
        boolean bSet = false;
        if (c instanceof JComboBox) {
            if (((JComboBox) c).getItemCount() <= 0) {
                cx.setEnabled(false);
                c.setEnabled(false);
                bSet = true;
            }
        }

        if (!bSet) {
            if (b) {
                if (!cx.isSelected()) {
                    c.setEnabled(false);
                    cx.setEnabled(true);
                } else {
                    cx.setEnabled(true);
                    c.setEnabled(true);
                }
            } else {
                cx.setEnabled(false);
                c.setEnabled(false);
            }
        }
        // if we are enabling this panel then we need to ensure that we have valid choices
        if (b && isDdrCheckBoxPanel() && !hasValidDdr()) {
            // Enabling a ddr panel whose combo has no enabled items turns both parts off again,
            // overriding the steps above.
            cx.setEnabled(false);
            c.setEnabled(false);
        }
    }

    /**
     * Selects the first enabled item whose PulldownOption value equals value and enables the
     * combo; with no match, a null value or a control that is not an MCComboBox nothing changes,
     * and the check box is never touched. Every item must be an MCComboItem wrapping a
     * PulldownOption.
     */
    public void setValue(String value) {
        if (c instanceof MCComboBox) {
            MCComboBox comboBox = (MCComboBox) c;
            int itmCount = comboBox.getItemCount();
            if (0 < itmCount) {
                for (int i = 0; i < itmCount; i++) {
                    MCComboItem cmbItem = (MCComboItem) comboBox.getItemAt(i);
                    if (cmbItem.isEnabled()) {
                        PulldownOption opt = (PulldownOption) cmbItem.getObject();
                        if (opt.getValue().equals(value)) {
                            comboBox.setSelectedItem(cmbItem);
                            comboBox.setEnabled(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean isCheckBoxSelected() {
        return cx.isSelected();
    }

    public boolean isDdrCheckBoxPanel() {
        // if the flagname we have stored is equal to "ddr" then we have the ddr parent panel.
        if (null != cxFlagName && cxFlagName.equals("ddr")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the flag's own tool tip on the check box.
     */
    private void setNoValidDdrToolTip() {
        String toolTips = "No Data Domain systems are valid DDOS versions.";
        cx.setToolTipText(PluginCatalogCheckBoxPanel.justifier.leftXML(toolTips));
    }

    /**
     * True only for the ddr panel whose MCComboBox reports enabled items through hasEnabledItems;
     * every other panel gets false.
     */
    public boolean hasValidDdr() {
        // if we are not dealing with a ddr panel then we return false, no point in
        // testing other panels.
        if (!isDdrCheckBoxPanel()) {
            return false;
        }
        if (c instanceof MCComboBox) {
            MCComboBox cmb = (MCComboBox) c;
            return cmb.hasEnabledItems();
        } else {
            return false;
        }
    }
}
