/*
 * Split pane whose five constructors pass straight to JSplitPane. Each of its four component
 * setters reads the divider location, lets JSplitPane swap the component, then writes the saved
 * location back.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Split pane that keeps the divider location when one of its components
 * is replaced.
 */
public class MCSplitPane extends JSplitPane {

    public MCSplitPane() {
        super();
    }

    public MCSplitPane(int newOrientation) {
        super(newOrientation);
    }

    public MCSplitPane(int newOrientation, boolean newContinuousLayout) {
        super(newOrientation, newContinuousLayout);
    }

    public MCSplitPane(int newOrientation, boolean newContinuousLayout,
            Component newLeftComponent, Component newRightComponent) {
        super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
    }

    public MCSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) {
        super(newOrientation, newLeftComponent, newRightComponent);
    }

    @Override
    public void setBottomComponent(Component comp) {
        // Read before the super call so that any repositioning done while swapping the component
        // is undone. For example, a divider at 300 px is put back at 300 px. The other three
        // setters follow the same read, swap, restore order.
        int dividerLocation = getDividerLocation();

        super.setBottomComponent(comp);

        setDividerLocation(dividerLocation);
    }

    @Override
    public void setLeftComponent(Component comp) {
        int dividerLocation = getDividerLocation();

        super.setLeftComponent(comp);

        setDividerLocation(dividerLocation);

    }

    @Override
    public void setRightComponent(Component comp) {
        int dividerLocation = getDividerLocation();

        super.setRightComponent(comp);

        setDividerLocation(dividerLocation);
    }

    @Override
    public void setTopComponent(Component comp) {
        int dividerLocation = getDividerLocation();

        super.setTopComponent(comp);

        setDividerLocation(dividerLocation);
    }

}
