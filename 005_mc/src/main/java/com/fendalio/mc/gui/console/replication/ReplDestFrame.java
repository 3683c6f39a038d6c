/*
 * Provides a dialog that creates or edits a replication destination record: its name, its
 * encryption level, the destination plugin type, and a panel of plugin-specific config flags built
 * from that plugin's flag control groups. Both Ok and Verify validate the form, copy its values
 * into the shared descriptor and start a background PingWorker that checks the remote login. When
 * started from Ok, the worker then calls save(), either after success or after the user agrees to
 * save anyway. save() adds or updates the record depending on newDest, runs the optional finish
 * action and disposes the dialog. Changing the type combo rebuilds the flags panel for the chosen
 * plugin.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.BaseDialog;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Manages adding/editing replication destination machines
 */
public class ReplDestFrame extends BaseDialog
{
  final static Logger LOGGER = Logger.getLogger(ReplDestFrame.class.getName());
  final static String PREF_PATH = "com/fendalio/mc/repl";
  /**
   * Read once when the class loads, through getIntPref, so it must be declared after LOGGER, which
   * getIntPref uses when the preference lookup throws; in that case the value falls back to 2000.
   */
  final static int PORT_OFFSET = getIntPref("secured_port_offset", 2000);

  /**
   * Descriptor edited in place: pingServer writes the form values into it before verifying, and
   * save() sends this same object to the server.
   */
  private ReplDestServerDescriptor dest;
  /**
   * Selects the dialog title and whether save() adds a new record or updates an existing one.
   */
  private boolean newDest;

  private AbstractAction finishAction;
  /**
   * Latest verification worker; pingServer cancels it before starting a new one.
   */
  private PingWorker pingWorker;

  /**
   * Maps plugin id to display name; the keys fill typeCombo and the values are used by its
   * renderer. Stays null if fetching the plugins throws in the constructor.
   */
  private HashMap<Integer,String> replPlugins = null;
  private ReplDestConfigFlagsPanel pnlConfigFlags;
  /**
   * Reused on every ping; the flags panel's doOK fills it with the options that become the
   * descriptor's config flags.
   */
  private ReplDestConfigFlagsBean bean = new ReplDestConfigFlagsBean();

  public ReplDestFrame()
  {
    this(null, new ReplDestServerDescriptor(), true, null);
  }

    /**
   * Creates a new Replication Destination dialog.
   * @param parent The parent of the dialog.
   * @param dest The Replication Destination to display
   * @param newDest Whether the destination is being newly created
   * @param finishAction Action run after the destination was saved, may be null
   */
  public ReplDestFrame(Window parent, ReplDestServerDescriptor dest,
                       boolean newDest, AbstractAction finishAction)
  {
    // initComponents must run before anything below, because the combos, panels and buttons are
    // null until it creates them.
    super(parent);
    LOGGER.entering(ReplDestFrame.class.getName(), "");

    this.finishAction = finishAction;
    this.newDest = newDest;
    initComponents();

    // add enumerations to the encryption combo box
    Iterator it = EncryptionEnum.VALUES.iterator();
    while (it.hasNext())
      encCb.addItem((EncryptionEnum) it.next());
    encCb.setRenderer(new EncEnumRenderer());

    try
    {
      // get a list of repl plugins and install into the combobox
      replPlugins = Proxy.getClientInstance().getReplPlugins();
      for (Integer i : replPlugins.keySet())
        typeCombo.addItem(i);
      typeCombo.setRenderer(new ReplPluginComboBoxRenderer());
      // The listener is registered only after the combo has been filled, so the automatic
      // selection of the first added id does not trigger a rebuild. The later setSelectedItem call
      // can still fire it.
      typeCombo.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
          doPluginChanged();
        }
      });

      // add the config flags panel
      PluginBuild pb = Proxy.getClientInstance().getPluginBuild(1008);
      pnlConfigFlags = new ReplDestConfigFlagsPanel(pb.getFlagControlGroups("repl_config"));
      configPanel.add(pnlConfigFlags, BorderLayout.CENTER);
    }
    catch (Exception e)
    {
      // A failure here is only logged, and construction continues. replPlugins and pnlConfigFlags
      // may then still be null.
      MCException.logException(e);
    }

    // The order matters: dest must be stored before the type is selected, because a selection
    // change calls doPluginChanged, which reuses dest. The flag values are then pushed into
    // whichever panel is current.
    setDestination(dest);
    typeCombo.setSelectedItem(dest.getPid());
    setConfigFlagValues(dest);

    getRootPane().setDefaultButton(saveButton);

     // Display the help button and provide the help document to be displayed.
    HelpBroker hb = MCResource.getDialogHelpBroker();
    hb.enableHelpOnButton(helpButton, "Replication", null);

    this.pack();

    LOGGER.exiting(ReplDestFrame.class.getName(), "");
  }

  private void setDestination(ReplDestServerDescriptor dest)
  {
    this.dest = dest;

    if (newDest)
      setTitle("New Replication Destination");
    else
      setTitle("Replication Destination - " + dest.getName());

    aliasTF.setText(dest.getName());
    // A descriptor without an encryption method is shown as HIGH, and pingServer writes that
    // choice back on the next ping.
    encCb.setSelectedItem(dest.getEncryptionMethod() == null ? EncryptionEnum.HIGH : dest.getEncryptionMethod());
  }

  protected ReplDestServerDescriptor getDestination()
  {
    return dest;
  }
/**
   * Validate the user input.
   * @return If the validation passed. false for failed.
   */
  private boolean validateData()
  {
    // Whitespace-only names are rejected; for example, "   " trims to length 0 and keeps the focus
    // in the name field.
    if (aliasTF.getText().trim().length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Please enter a valid Name.", "Name Error", JOptionPane.ERROR_MESSAGE);
      aliasTF.requestFocus();
      return false;
    }

    // Each flag check below is skipped when the panel has no matching flag, so a plugin without
    // these flags passes validation. The address text is trimmed before it is checked.
    AdvancedCmdLinePanel.FlagComponent fc = getComponentByFlagId("dstaddr");
    if (fc != null)
    {
      JTextField tf = (JTextField) fc.c;
      if (tf != null && tf.getText().trim().length() == 0)
      {
        JOptionPane.showMessageDialog(this, fc.flag.getDescription().trim() + " can not be blank.", "Error", JOptionPane.ERROR_MESSAGE);
        tf.requestFocus();
        return false;
      }
    }

    // Unlike the address, the id is not trimmed, so a single space passes this check.
    fc = getComponentByFlagId("dstid");
    if (fc != null)
    {
      JTextField tf = (JTextField) fc.c;
      if (tf.getText().length() == 0)
      {
        JOptionPane.showMessageDialog(this, fc.flag.getDescription().trim() + " can not be blank.", "Error", JOptionPane.ERROR_MESSAGE);
        tf.requestFocus();
        return false;
      }
    }

    // The password is looked up by flag name rather than by flag id, and only an empty character
    // array fails.
    fc = getComponent("dstpassword");
    if (fc != null)
    {
      JPasswordField pf = (JPasswordField) fc.c;
      if (pf.getPassword().length == 0)
      {
        JOptionPane.showMessageDialog(this, fc.flag.getDescription().trim() + " can not be blank.", "Error", JOptionPane.ERROR_MESSAGE);
        pf.requestFocus();
        return false;
      }
    }

    return true;
  }
  
  /**
   * Linear search of the current panel's flag components by flag name. Returns the first match, or
   * null when no panel exists or no name matches.
   */
  private AdvancedCmdLinePanel.FlagComponent getComponent(String name)
  {
    if (pnlConfigFlags != null)
    {
      ArrayList<AdvancedCmdLinePanel.FlagComponent> flags = pnlConfigFlags.getFlagComponents();
      for (AdvancedCmdLinePanel.FlagComponent fc : flags)
      {
        if (fc.flag.getName().equals(name))
          return fc;
      }
    }
    
    return null;
  }
  
  /**
   * Same search as getComponent, but compares flag ids instead of names.
   */
  private AdvancedCmdLinePanel.FlagComponent getComponentByFlagId(String id)
  {
    if (pnlConfigFlags != null)
    {
      ArrayList<AdvancedCmdLinePanel.FlagComponent> flags = pnlConfigFlags.getFlagComponents();
      for (AdvancedCmdLinePanel.FlagComponent fc : flags)
      {
        if (fc.flag.getID().equals(id))
          return fc;
      }
    }
    
    return null;
  }  
  
  private void pingServer(boolean hideWhenFinished)
  {
    dest.setName(aliasTF.getText());
    // doOK fills bean for the selected plugin id; when it returns false, nothing is copied and no
    // verification starts.
    boolean didOk = pnlConfigFlags.doOK(bean, (Integer)typeCombo.getSelectedItem());
    if (didOk)
    {
      dest.setConfigFlags(bean.getOptions());
      
      dest.setPid((Integer)typeCombo.getSelectedItem());
      // The plugin name comes from replPlugins by the selected id, so it always matches the
      // combo's displayed text.
      dest.setPluginName(replPlugins.get((Integer)typeCombo.getSelectedItem()));
      dest.setEncryptionMethod((EncryptionEnum) encCb.getSelectedItem());

      // Only one worker is active at a time: cancel(true) interrupts the previous one, and its
      // done() sees the cancellation and closes its own status dialog.
      if (pingWorker != null)
        pingWorker.cancel(true);
      
      pingWorker = new PingWorker(dest, hideWhenFinished);
      pingWorker.execute();
    }
  }
  
  /**
   * Runs the remote login check off the event thread and reports progress in a TaskStatusDialog.
   * hideWhenFinished is true on the Ok path, where a result leads to saving; on the Verify path
   * the dialog only shows the result. Its Cancel button is wired to actionPerformed below.
   */
  private class PingWorker extends SwingWorker implements ActionListener
  {
    ReplDestServerDescriptor rdsd;
    boolean hideWhenFinished;
    TaskStatusDialog tsd;
    AppStatus status;
    
    public PingWorker(ReplDestServerDescriptor rdsd, boolean hideWhenFinished)
    {
      this.rdsd = rdsd;
      this.hideWhenFinished = hideWhenFinished;
      
      // Built in the constructor, which runs on the event thread in pingServer, so the status
      // dialog exists before any background work begins.
      tsd = new TaskStatusDialog(ReplDestFrame.this, "Verifying Authentication");
      (tsd).btnCancel.setEnabled(true);
      (tsd).btnApply.setVisible(false);
      tsd.appendResults("Contacting server...");
      
      (tsd).btnCancel.addActionListener(this);
    }

    @Override
    protected Object doInBackground() throws Exception
    {
      try
      {
        // Cancelling during this pause interrupts the sleep. The resulting InterruptedException is
        // caught below, and because isCancelled() is then true, no message is appended.
        Thread.sleep(500);
        // On success or a failure status, status is set. If the call throws, status stays null,
        // and done() treats null as a failed login.
        status = Proxy.getReplInstance().verifyRemoteLogin(dest);
      }
      catch (final Exception ex)
      {
        LOGGER.log(Level.SEVERE, null, ex);
        if (!isCancelled())
        {
          // doInBackground runs on a worker thread, so the dialog update is posted to the event
          // thread. ex is final so this Runnable can capture it.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
              // failed to login
              tsd.appendResults(ex.getMessage());
            }
          });
        }
      }
      
      return null;
    }

    @Override
    protected void done()
    {
      // A cancelled worker only closes its dialog. Any save prompt for that case comes from
      // actionPerformed instead.
      if (isCancelled())
      {
        tsd.close();
        return;
      }
      
      // status stays null when the verification call threw
      if (status == null || !status.isSuccessful())
      {
        String msg = null;
        if (status != null)
        {
          // The failure text is taken from the "message" attribute of the status event's XML data.
          // When there is no status, or the attribute is missing or empty, the generic credentials
          // message is shown instead.
          XMLEventData ed = new XMLEventData(status.getEvent().getEventDataString());
          msg = ed.getAttribute("message");
        }
        if (msg == null || msg.isEmpty())
          msg = "Could not log into the remote destination. Check credentials and host/IP.";
        tsd.appendResults(msg);

        // failed to login
        tsd.appendResults("Authentication failed.");
      }
      else
      {
        tsd.appendResults("Authentication succeeded");
      }
      
      // Switches the bar from indeterminate to a full 100% with its text painted, marking the
      // check as finished whether it passed or failed.
      tsd.getProgressBar().setStringPainted(true);
      tsd.getProgressBar().setIndeterminate(false);
      tsd.getProgressBar().setValue(100);
      
      // From the Verify button the dialog stays open with the result, and nothing is saved.
      if (!hideWhenFinished)
        return;
      
      if (status == null || !status.isSuccessful())
      {
        // A failed login on the Ok path still lets the user save. The status dialog closes
        // whichever answer is given, and it closes after save() has run.
        int result = JOptionPane.showConfirmDialog(ReplDestFrame.this,
          "Authentication to the destination server failed.  Do you still want to save the record?",
          "Authentication Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

        if (result == JOptionPane.YES_OPTION)
          save();
        tsd.close();
      }
      else
      {
        // On success the status dialog closes first, and then the record is saved with no prompt.
        tsd.close();
        save();
      }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Interrupts the background call. done() then runs with isCancelled() true and closes the
      // status dialog, so this method does not close it.
      cancel(true);
      
      if (hideWhenFinished)
      {
        int result = JOptionPane.showConfirmDialog(ReplDestFrame.this,
          "Authentication was cancelled.  Do you still want to save the record?",
          "Authentication Canceled", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

        if (result == JOptionPane.YES_OPTION)
          save();
      }
    }
    
  }
  
  /**
   * A failed status opens the event detail dialog and returns, leaving this dialog open so the
   * user can correct the input. On success the dialog is hidden, finishAction runs with this
   * dialog as the event source, and the dialog is disposed. Exceptions go to MCExceptionHandler,
   * and the dialog stays open.
   */
  private void save()
  {
    try {
      if (newDest) {
        AppStatus status = Proxy.getReplInstance().addReplDestServer(dest);
        if (!status.isSuccessful()) {
          EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
          dlg.show();
          return;
        }
      } else {
        AppStatus status = Proxy.getReplInstance().updateReplDestServer(dest);
        if (!status.isSuccessful()) {
          EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
          dlg.show();
          return;
        }
      }

      setVisible(false);
      if (finishAction != null) {
        finishAction.actionPerformed(new ActionEvent(this, 0, ""));
      }
      dispose();
    } catch (Exception ex) {
      MCExceptionHandler.handleException(this, ex);
    }    
  }
  
    /** 
   * Get Integer Value of a preference
   *
   * @param key Preference key (case sensitiv)
   * @param def The default value to return if the preference doesn't exist.
   * @return Integer Value of the preference
   */
  private static int getIntPref(String key, int def)
  {
    // Starts at the default, so the default is returned both when the key is absent and when the
    // preferences call throws.
    int retValue = def;
    
    try
    {
      retValue = Proxy.getMCSPreferencesInstance().getInt(PREF_PATH, key, def);
    } catch (Exception ex)
    {
      LOGGER.log(Level.WARNING, ex.getMessage(), ex);
    }

    return retValue;
  }  
  
  private void setConfigFlagValues(ReplDestServerDescriptor dest)
  {
    // Each stored flag's id, value and command are pushed into the flags panel that is current
    // when this runs.
    for (SnapFlag flag : dest.getConfigFlags())
    {
      pnlConfigFlags.setFlagValue(flag.getFlagID(), flag.value, flag.getCommand());
    }  
  }
  
  /**
   * Shows the plugin's name from replPlugins in place of the Integer id that the combo actually
   * holds.
   */
  private class ReplPluginComboBoxRenderer extends DefaultListCellRenderer
  {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      label.setText(replPlugins.get((Integer)value));
      return label;
    }
  }    
  
  /**
   * Called for every item event from typeCombo. The id is read from the combo's current selection,
   * not from the event.
   */
  private void doPluginChanged()
  {
    // the flags panel needs to be changed when the type of destination changes
    try
    {
      Integer pid = (Integer)typeCombo.getSelectedItem();
      setDestination(dest);
      setConfigFlagValues(dest);
      
      // A fresh flags panel is built from the newly selected plugin's "repl_config" control groups
      // and replaces the old one in configPanel.
      PluginBuild pb = Proxy.getClientInstance().getPluginBuild(pid);
      pnlConfigFlags = new ReplDestConfigFlagsPanel(pb.getFlagControlGroups("repl_config"));
      configPanel.removeAll();
      configPanel.add(pnlConfigFlags, BorderLayout.CENTER);
      // revalidate and repaint are needed after removeAll and add so that the layout is recomputed
      // and the old panel disappears from the screen.
      configPanel.revalidate();
      configPanel.repaint();
    }
    catch(Exception ex)
    {
      MCException.logException(ex);
    }
  }
  
  /**
   * Shows each encryption level by its getName() text instead of the enum's default string.
   */
  private class EncEnumRenderer extends DefaultListCellRenderer
  {
    @Override
    public Component getListCellRendererComponent(JList list, 
      Object value,int index,boolean isSelected,boolean cellHasFocus)
    {
      JLabel label = (JLabel)super.getListCellRendererComponent(list, 
        value, index, isSelected, cellHasFocus);
      
      EncryptionEnum ee = (EncryptionEnum)value;
      label.setText(ee.getName());
      return label;
    }
  } // end class EncEnumRenderer

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    // Lays out the content pane as a single column at gridx 0: the name and type form, the flags
    // panel, the Verify button, a separator, and the row of buttons.
    java.awt.GridBagConstraints gridBagConstraints;

    buttonGroup1 = new javax.swing.ButtonGroup();
    jPanel5 = new javax.swing.JPanel();
    encPortTF = new javax.swing.JTextField();
    namePanel = new javax.swing.JPanel();
    aliasLbl = new javax.swing.JLabel();
    aliasTF = new javax.swing.JTextField();
    typeLbl = new javax.swing.JLabel();
    typeCombo = new javax.swing.JComboBox<>();
    encCb = new javax.swing.JComboBox<>();
    jLabel1 = new javax.swing.JLabel();
    configPanel = new javax.swing.JPanel();
    testButton = new javax.swing.JButton();
    jSeparator2 = new javax.swing.JSeparator();
    buttonPanel = new javax.swing.JPanel();
    saveButton = new javax.swing.JButton();
    canceButton = new javax.swing.JButton();
    helpButton = new javax.swing.JButton();

    jPanel5.setLayout(new java.awt.GridBagLayout());

    // encPortTF is created disabled and placed only inside jPanel5.
    encPortTF.setEnabled(false);
    encPortTF.setMinimumSize(new java.awt.Dimension(100, 25));
    encPortTF.setPreferredSize(new java.awt.Dimension(100, 25));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel5.add(encPortTF, gridBagConstraints);

    getContentPane().setLayout(new java.awt.GridBagLayout());

    namePanel.setLayout(new java.awt.GridBagLayout());

    aliasLbl.setText("Name:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
    namePanel.add(aliasLbl, gridBagConstraints);

    aliasTF.setMinimumSize(new java.awt.Dimension(250, 26));
    aliasTF.setPreferredSize(new java.awt.Dimension(250, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
    namePanel.add(aliasTF, gridBagConstraints);

    typeLbl.setText("Destination server type:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
    namePanel.add(typeLbl, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
    namePanel.add(typeCombo, gridBagConstraints);

    encCb.setMinimumSize(new java.awt.Dimension(200, 25));
    encCb.setPreferredSize(new java.awt.Dimension(200, 25));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
    namePanel.add(encCb, gridBagConstraints);

    jLabel1.setText("Encryption:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
    namePanel.add(jLabel1, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(20, 20, 20, 20);
    getContentPane().add(namePanel, gridBagConstraints);

    configPanel.setLayout(new java.awt.BorderLayout());
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 20, 20, 20);
    getContentPane().add(configPanel, gridBagConstraints);

    testButton.setMnemonic('V');
    testButton.setText("Verify Authentication...");
    testButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        testButtonActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    // weighty 1.0 gives the Verify button's row all the extra vertical space, and NORTH keeps the
    // button at the top of that space.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
    getContentPane().add(testButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
    getContentPane().add(jSeparator2, gridBagConstraints);

    // One row with any number of columns, so Ok, Cancel and Help get equal widths and 5-pixel
    // gaps.
    buttonPanel.setLayout(new java.awt.GridLayout(1, 0, 5, 5));

    saveButton.setMnemonic('O');
    saveButton.setText("Ok");
    saveButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        saveButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(saveButton);

    canceButton.setMnemonic('C');
    canceButton.setText("Cancel");
    canceButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        canceButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(canceButton);

    helpButton.setMnemonic('H');
    helpButton.setText("Help");
    helpButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        helpButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(helpButton);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    getContentPane().add(buttonPanel, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

  private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
    // Saving always goes through verification; save() is reached only from PingWorker, after
    // success or after the user confirms.
    if (!validateData()) return;
    
    pingServer(true);
  }//GEN-LAST:event_saveButtonActionPerformed

  private void canceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_canceButtonActionPerformed
    // Closes the dialog without writing anything back to the server.
    dispose();
  }//GEN-LAST:event_canceButtonActionPerformed

  /**
   * Help clicks are served by the help broker attached to this button in the constructor, so this
   * handler does nothing.
   */
  private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpButtonActionPerformed
  }//GEN-LAST:event_helpButtonActionPerformed

  private void testButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_testButtonActionPerformed
    if (!validateData()) {
      return;
    }
    // Passing false makes the worker only report the result, leaving the dialog open for further
    // editing.
    pingServer(false);
  }//GEN-LAST:event_testButtonActionPerformed

    private JLabel aliasLbl;
    private JTextField aliasTF;
    private ButtonGroup buttonGroup1;
    private JPanel buttonPanel;
    private JButton canceButton;
    private JPanel configPanel;
    /**
     * Holds EncryptionEnum values, which EncEnumRenderer displays by name.
     */
    private JComboBox encCb;
    private JTextField encPortTF;
    private JButton helpButton;
    private JLabel jLabel1;
    private JPanel jPanel5;
    private JSeparator jSeparator2;
    private JPanel namePanel;
    private JButton saveButton;
    private JButton testButton;
    /**
     * Holds plugin ids, the keys of replPlugins, and not display names.
     */
    private JComboBox<Integer> typeCombo;
    private JLabel typeLbl;
    // End of variables declaration//GEN-END:variables
}
