/*
 * Provides one shared window, built when the class loads, that hosts a single
 * ProxyDeploymentManagerPanel. Showing the window wakes the panel and hiding it puts the panel to
 * sleep, so the panel's work follows the window's visibility.
 */
package com.fendalio.mc.gui.console.pdm;

import com.fendalio.mc.gui.console.MCPrefFrame;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.BorderLayout;
import java.util.logging.Logger;

public class ProxyDeploymentManagerFrame extends MCPrefFrame {

    static final Logger LOGGER = Logger.getLogger(ProxyDeploymentManagerFrame.class.getName());
    static final ProxyDeploymentManagerFrame INSTANCE = new ProxyDeploymentManagerFrame();
    private ProxyDeploymentManagerPanel panel;

    private ProxyDeploymentManagerFrame() {
        initComponents();
        setIconImage(MCResource.getCornerImage());

        // Increase the size of Proxy Deployment Manager
        setSize(900, 800);
    }

    public static ProxyDeploymentManagerFrame getInstance() {
        return INSTANCE;
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        // The superclass call runs first, so the panel wakes only after the window is shown.
        if (b) {
            panel.awake();
        } else {
            panel.sleep();
        }
    }

    private void initComponents() {
        panel = new ProxyDeploymentManagerPanel();

        setTitle("Proxy Deployment Manager");
        setName("PDMFrame");
        getContentPane().add(panel, BorderLayout.CENTER);

        // Sizes the frame to the panel's preferred size; the constructor then overrides this with
        // a fixed 900 by 800.
        pack();
    }
}
