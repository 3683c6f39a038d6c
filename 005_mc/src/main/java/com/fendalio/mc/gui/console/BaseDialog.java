/*
 * A modal base dialog that disposes itself on close and centers over its owner the first time it
 * is shown. While disabled it covers itself with a WaitingPanel placed in the layered pane;
 * setEnabled creates the panel with pushLayer and removes it with popLayer.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;

// base dialog class that centers dialog over parent when first shown

@SuppressWarnings("serial")
public class BaseDialog extends JDialog {

    // fields
    boolean     firstTimeFlag = true;
    /**
     * Non-null exactly while the waiting overlay is pushed.
     */
    WaitingPanel   waitingPanel;

    // constructors
    public BaseDialog(Window owner) 
    {
        super(owner);
        init();
    }

    public BaseDialog() 
    {
        init();
    }

    // helpers
    private void init() 
    {
        initComponents();

        // set the corner image
        setIconImage(MCResource.getCornerImage());
        
        setModal(true);
    }

    // overrides
    public void setVisible(boolean b) 
    {
        // Centering happens on the first setVisible call only, even if that call is
        // setVisible(false). Later calls leave the position alone.
        if (firstTimeFlag) 
        {
            firstTimeFlag = false;
            MCUtils.centerOverParent(this, getOwner());
        }

        super.setVisible(b);
    }

    public void setEnabled(boolean b) 
    {
        super.setEnabled(b);

        // Disabling covers the dialog with a new WaitingPanel. Disabling twice in a row keeps
        // the panel already covering the dialog.
        if(b == false) 
        {
            if (waitingPanel == null)
            {
                waitingPanel = new WaitingPanel();

                pushLayer(waitingPanel, 0, 0);
            }
        } 
        else if (waitingPanel != null) 
        {
            popLayer(waitingPanel);
            waitingPanel = null;
        }
    }

    //layered support

    public void pushLayer(JComponent comp, int x, int y) 
    {
        JLayeredPane layeredPane = getRootPane().getLayeredPane();

        // The layer is MODAL_LAYER plus the current component count, so each newly pushed
        // component lands above the ones before it.
        layeredPane.add(comp, Integer.valueOf(JLayeredPane.MODAL_LAYER.intValue() + layeredPane.getComponentCount()), 0 );
        // The component is sized to its preferred size and placed at x, y in layered-pane
        // coordinates.
        comp.setSize(comp.getPreferredSize());
        comp.setLocation(x, y);
        comp.setVisible(true);
        comp.setFocusCycleRoot(true);
        comp.revalidate();
        comp.repaint();
    }

    public void popLayer(Component comp) 
    {
        JLayeredPane layeredPane = getRootPane().getLayeredPane();

        layeredPane.remove(comp);

        comp.setVisible(false);
        repaint();
    }

    private void initComponents() 
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        pack();
    }

}
