package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.prefs.Storage;

import java.awt.Window;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

/**
 * A JDialog whose session is saved/restored automatically.
 */
@SuppressWarnings("serial")
public class MCPrefDialog extends JDialog {
  static final Logger LOG = Logger.getLogger(MCPrefDialog.class.getName());

  /**
   * Boolean flag whether the session is saved already.
   */
  protected boolean sessionSaved = false;

  /**
   * Boolean flag whether the session is restored already.
   */
  protected boolean sessionRestored = false;

  /**
   * Creates a modeless dialog without a title and
   * without a specified Frame owner.
   */
  public MCPrefDialog() {
    super();
  }

  /**
   * Creates a modeless dialog with the given owner and title.
   */
  public MCPrefDialog(Window owner, String title) {
    super(owner, title);
  }


  /**
   * Restores the session when first shown, otherwise saves it once.
   */
  @Override
  public void setVisible(boolean b) {
    // Restoring runs before super.setVisible, so the stored state is applied before the dialog
    // appears. If b is true and a restore has already succeeded, this falls through to the save
    // branch, which stores the session if no save has succeeded yet.
    if (b && !sessionRestored) {
      restoreSession();
    } else if (!sessionSaved) {
      saveSession();
    }
    super.setVisible(b);
  }

  /**
   * Component.setVisible(true) routes through show(). The guard here keeps a dialog restored by
   * setVisible from restoring a second time, while callers that use show() directly still get a
   * restore.
   */
  @Override
  public void show() {
    if (!sessionRestored) {
      restoreSession();
    }
    super.show();
  }

  @Override
  public void dispose() {
    // Owned windows are disposed only on the call that performs the first successful save path. A
    // later dispose skips straight to super.dispose.
    if (!sessionSaved) {
      saveSession();

      // also dispose any owned windows (i.e. modeless dialogs)
      for (Window w : getOwnedWindows()) {
        w.dispose();
      }
    }

    super.dispose();
  }

  /**
   * The flag is set only when restore does not throw. After an IOException the next showing tries
   * again, and the failure is only logged.
   */
  protected void restoreSession() {
    try {
      Storage.getInstance().getSessionStorage().restore(this);
      sessionRestored = true;
    } catch (IOException ex) {
      LOG.log(Level.WARNING, ex.getMessage(), ex);
    }
  }

  /**
   * Like restore, the flag is set only on success, so a failed store is attempted again at the
   * next hide or dispose.
   */
  protected void saveSession() {
    try {
      Storage.getInstance().getSessionStorage().store(this);
      sessionSaved = true;
    } catch (IOException ex) {
      LOG.log(Level.WARNING, ex.getMessage(), ex);
    }
  }
}
