/*
 * A base frame that sets the corner icon and centers itself the first time it is shown. The
 * centered position is applied only if the resulting rectangle lies entirely within the bounds of
 * a single screen configuration.
 */
package com.fendalio.mc.gui.console;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

// base frame class that centers frame on screen when first shown

@SuppressWarnings("serial")
public class BaseFrame extends MCPrefFrame {

    // Fields
    boolean firstTimeFlag = true;

    public BaseFrame() 
    {
        // set the corner image
        setIconImage(MCResource.getCornerImage());
    }


    // Over rides

    public void setVisible(boolean b) 
    {
        if (firstTimeFlag) 
        {
            firstTimeFlag = false;

            centerFrame();
        }

        super.setVisible(b);
    }


    // Helpers

    private void centerFrame() 
    {
        Rectangle screenBounds;
        Rectangle frameBounds;

        // set initial location
        screenBounds = getScreenBounds(BaseFrame.this);
        frameBounds = getBounds();
        // Computed from the screen's width and height only, relative to 0,0. For example, screen
        // width 1920 and frame width 800 give x = 560.
        frameBounds.x = (screenBounds.width - getWidth()) / 2;
        frameBounds.y = (screenBounds.height - getHeight()) / 2;
        if(isScreenBoundsValid(frameBounds))
        {
            setBounds(frameBounds);
        }    
    }

    private Rectangle getScreenBounds(Window window) 
    {
        GraphicsConfiguration gc = window.getGraphicsConfiguration();
        // Returns null when the window has no graphics configuration.
        return gc == null ? null : gc.getBounds();
    }
    
    /**
     * Returns true as soon as any configuration of any screen device fully contains the rectangle,
     * and false if none does.
     */
    private boolean isScreenBoundsValid(Rectangle bounds)
    {
        GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for(GraphicsDevice d : gd)
        {
            GraphicsConfiguration[] gc =  d.getConfigurations();
            for(GraphicsConfiguration g : gc)
            {
                if(g.getBounds().contains(bounds))
                {
                    return true;
                }
            }
        }
        return false;
    }

}
