/*
 * Contract through which a replication tab is toggled, refreshed and supplies its toolbar buttons
 * and menu items.
 */
package com.fendalio.mc.gui.console.replication;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public interface ReplTab
{
    public void activate();
    public void inactivate();
    public JButton[] getToolbarButtons();
    public JMenuItem[] getMenuItems();
    public void refresh();
}
