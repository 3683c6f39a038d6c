package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.prefs.Storage;

import java.awt.Window;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * MCPrefFrame is the superclass of all top level frames on the MC GUI
 *  that restore from and save to their GUI location settings from or to
 *  the session location storage.
 */
public class MCPrefFrame extends JFrame {

    /**
     * Shared by every frame of this class; restore and store failures are logged here as warnings
     * rather than thrown.
     */
    static final Logger LOG = Logger.getLogger( MCPrefFrame.class.getName() );

    /**
     * Each flag is set only after a successful store or restore, so a failed attempt is tried
     * again on the next show, hide or dispose.
     */
    private boolean sessionSaved = false;
    private boolean sessionRestored = false;

    /**
     * Restores or saves the window session automatically depending on
     * the value of the b parameter.
     *
     * @param  b true to restore the session, false to save session.
     */
    @Override
    public void setVisible(boolean b) {
        // Only the first successful show restores; every show clears the saved flag so the next
        // hide or dispose stores the current location.
        if (b) {
            if (!sessionRestored) {
                restoreSession();
            }
            sessionSaved = false;
        } else if (!sessionSaved) {
            saveSession();
        }
        // Called after restore so the frame appears at its stored location rather than moving once
        // visible.
        super.setVisible(b);
    }

    /**
     * Ensures window session has been saved before disposing frame
     */
    @Override
    public void dispose() {
        // Once a save has succeeded, dispose skips both the save and the disposal of owned
        // windows.
        if (!sessionSaved) {
            saveSession();
            // also ensure owned windows are disposed
            for (Window w : getOwnedWindows()) {
                w.dispose();
            }
        }
        super.dispose();
    }

    /**
     * Leaves sessionRestored false on IOException so a later setVisible(true) tries again.
     */
    private void restoreSession() {
        try {
            Storage.getInstance().getSessionStorage().restore(this);
            sessionRestored = true;
        } catch (IOException ex) {
            LOG.log(Level.WARNING, ex.getMessage(), ex );
        }
    }

    /**
     * Inheriting classes should call this method whenever the location
     * settings of the frame changes or on window close, whatever comes first
     */
    protected void saveSession() {
        try {
            Storage.getInstance().getSessionStorage().store(this);
            sessionSaved = true;
        } catch (IOException ex) {
            LOG.log(Level.WARNING, ex.getMessage(), ex );
        }
    }
}
