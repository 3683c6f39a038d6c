/*
 * Tabbed pane that, on every change event, resets every tab title to the look-and-feel tab
 * foreground and then recolors the selected tab with MCResource.getCompanyColor.
 */
package com.fendalio.mc.gui.console;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MCTabbedPane extends JTabbedPane {
    public MCTabbedPane() {
        super();
        myInit();
    }

    public MCTabbedPane(int tabPlacement) {
        super(tabPlacement);
        myInit();
    }

    private void myInit() {
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                doStateChange();
            }
        });
    }

    // highlights the selected tab's title in the company color
    private void doStateChange() {
        int cnt = getTabCount();
        for (int i = 0; i < cnt; i++) {
            setForegroundAt(i,
                    UIManager.getColor("TabbedPane.foreground"));
        }

        // getSelectedIndex is -1 when nothing is selected, which this guard skips. The reset loop
        // runs first so the previously selected tab loses its color.
        if ((cnt > 0)&&(getSelectedIndex() >= 0)) {
            setForegroundAt(getSelectedIndex(), MCResource.getCompanyColor());
        }
    }
}
