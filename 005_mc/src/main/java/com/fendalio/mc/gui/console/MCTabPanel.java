/*
 * Base panel for tabs. It sets its preferred size from MCGlobals at construction and offers empty
 * refresh hooks plus helpers for enabling components, setting up image buttons and loading icons.
 * The boolean refresh variants store the flag in resizeColumns before calling the no-argument
 * hook, so an override reads the value just passed.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class MCTabPanel extends JPanel {
    /**
     * Starts true and keeps the last value given to refresh(boolean) or doRefresh(boolean); the
     * no-argument versions leave it alone.
     */
    protected boolean resizeColumns = true;

    protected Logger logger = Logger.getLogger(getClass().getName());

    public MCTabPanel() {
        super();
        myInit();
    }

    public MCTabPanel(LayoutManager layout) {
        super(layout);
        myInit();
    }

    private void myInit() {
        setPreferredSize(MCGlobals.getPanelDimension());
    }

    public void doRefresh(boolean resize) {
        this.resizeColumns = resize;
        doRefresh();
    }

    public void refresh(boolean resize) {
        this.resizeColumns = resize;
        refresh();
    }

    /**
     * Does nothing here; subclasses override refresh and doRefresh to do their work.
     */
    public void refresh() {
    }

    public void doRefresh() {
    }

    public void setWidgetsEnabledTrue(Component[] widgetList) {
        for (int i=0; i<widgetList.length; i++) {
            widgetList[i].setEnabled(true);
        }
    }

    public void setWidgetsEnabledFalse(Component[] widgetList) {
        for (int i=0; i<widgetList.length; i++) {
            widgetList[i].setEnabled(false);
        }
    }

    /**
     * The margin comes from MCResource insets. addActionListener adds rather than replaces, so
     * calling this twice on one button registers the action twice.
     */
    public void setImageButtonSettings(JButton button, String toolTipText, ActionListener action) {
        button.setMargin(MCResource.getInsets());
        button.setToolTipText(toolTipText);
        button.addActionListener(action);
    }

    public void setImageButtonSettings(JButton button, String toolTipText) {
        button.setMargin(MCResource.getInsets());
        button.setToolTipText(toolTipText);
    }

    /**
     * Returns null when MCImages throws, after logging the image directory joined with the name,
     * so callers must accept a null icon.
     */
    public ImageIcon createIcon(String imageName) {
        ImageIcon icon = null;

        try {
                    icon = MCImages.createIcon(imageName);
        } catch (Exception e) {
                    logger.warning("Erroring creating icon " +
                            MCResource.getImageDir() + imageName);
        }

        return icon;
    }


    /**
     * Same effect as the two setWidgetsEnabled methods, with the state passed in as b.
     */
    public void setToolbarEnabled(Component[] componentArray, boolean b) {
        for (int i = 0; i < componentArray.length; i++) {
            componentArray[i].setEnabled(b);
        }
    }
}
