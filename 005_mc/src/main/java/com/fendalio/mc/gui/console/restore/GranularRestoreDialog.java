/*
 * Lets the user pick the destination client for restoring a backup made by a given plug-in,
 * storing the choice in the shared StartRestoreDialogBean and SelectClientBean singletons. The
 * constructor uses the plug-in's PluginKind to build either a radio-button layout or a client-only
 * layout. It wires Cancel and OK, runs initialize to seed the bean, and only then attaches
 * listeners. Browse opens a ClientSelectionDialog given the required alternate plug-in number. OK
 * checks that a plug-in was found, that a client was named, and that the client exists and has the
 * required plug-in; only then does it close, leaving the choose-destination-client-first flag set,
 * which Cancel clears.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.AvagentConstants;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles the Start Restore dialog for granular plug-ins.
 *   
 */
public class GranularRestoreDialog extends MCDialog
       implements RestoreConstants, AvagentConstants {

    /**
     * Shared singleton fetched at construction; the dialog reports its outcome only through what
     * it writes here: CID, PID, client name, different-location flag and error flag.
     */
    public StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();

    private JTextField txtHost = new JTextField("");
    private JLabel     lblHost = new JLabel("Client:");
    private JRadioButton rdoOriginalLocation = new JRadioButton();
    /**
     * Static, so one button object serves every instance of this dialog and keeps the listeners
     * earlier instances attached to it; the constructor strips its item listeners before
     * addCallbacks adds new ones.
     */
    private static JRadioButton rdoDifferentLocation = new JRadioButton();
    private JButton btnBrowse = new JButton("Browse...");
    private AvmgrTreeNode client;
    private final int     pixel = 2;
    private String        snapupName = "";
    private Integer       snapupPIDNumber = null;
    /**
     * Display name of the original client, rebuilt in initialize from its domain and host name;
     * choosing the original-location radio puts it back into the host field.
     */
    private String        clientFqn;
    /**
     * Plug-in number a destination client must have. initialize takes it from the first
     * choose-client flag that is set, and it stays null if none is. Browse passes it to the picker
     * and isValidRestoreClients checks against it.
     */
    private Integer       requiredAltPID;
    /**
     * Advice appended to validation errors; it starts with a space because displayErrorMessage
     * joins message parts without a separator.
     */
    private String        warningMsg = null;

    public GranularRestoreDialog (JFrame parent, 
            				      String title, 
            				      boolean modal, 
            				      AvmgrTreeNode client, 
            				      String snapupName, 
            				      Integer snapupPIDNumber) {
        super (parent, title, modal, "Restore_Now");
        
        this.client = client;
        this.snapupName = snapupName;
        this.snapupPIDNumber = snapupPIDNumber;
        
        // The backup plug-in's kind decides both the bean reset below and which panel layout is
        // built.
        PluginKind clientPI = 
        			PluginCatalogUtils.getPluginKind (snapupPIDNumber);
        
        // For kinds that choose the client for application restore first, the bean keeps its
        // earlier contents; every other kind starts from a reset bean.
        if (!clientPI.getChooseClientForApplicationRestoreFirst ()) {
	        // reset the bean for a new restore
	        bean.reset();
        }
        
        // remember that we got here by clicking on the
        // Destination Client button, so fix up the button behavior as needed
        bean.setChooseDestinationClientFirst (true);

        setResizable (false);
        
        // remove item listeners from them the panel layout stuff can work
        // without effects from these listeners                            
        MCUtils.removeItemListeners (rdoDifferentLocation);

        JPanel pnlBack  = new JPanel (new BorderLayout ());
        JPanel pnlSouth = new JPanel (new BorderLayout ());
        JPanel pnlTmp   = new JPanel (new BorderLayout ());
        // Application-restore-first kinds get only the client panel; all others also get the
        // original/different-location choice. Only one builder can run per dialog: both add the
        // same lblHost, txtHost and btnBrowse, and a Swing component belongs to one container at a
        // time.
        if (clientPI.getChooseClientForApplicationRestoreFirst ()) {
            pnlTmp.add (buildPanelDestinationChoices_ALR (), BorderLayout.NORTH);                	
        } else {
	        // add the panels to their parents
	        pnlTmp.add (buildPanelDestinationChoices (),     BorderLayout.NORTH);
        }
        pnlTmp.add (pnlSouth,	         BorderLayout.SOUTH);
        pnlBack.add(pnlTmp,  BorderLayout.SOUTH);

        setupButtonCallbacks ();

        // get some margins going
        pnlBack.setBorder (
                BorderFactory.createCompoundBorder (MCResource.getPanelBorder(),
            		BorderFactory.createEmptyBorder (pixel, pixel, pixel, pixel)));
        getContentPane().add(pnlBack);
        // pack fixes the dialog's size, which centering over the parent needs.
        pack();
        MCUtils.centerOverParent (this, parent);

        // initialize the GUI
        initialize ();
        // Listeners are attached only after initialize, so the setSelected and setText calls made
        // there fire none of this dialog's handlers, and initialize must copy the host text into
        // the bean itself.
        addCallbacks();
    }

    //*************************************************************************
    // GUI preparation
    //*************************************************************************

    /**
     * Initialize the GUI.
     */
    private void initialize () {

        PluginKind clientPI = 
        			PluginCatalogUtils.getPluginKind (snapupPIDNumber);
        
        // The first flag that is set wins. A kind flagged for both application and granular
        // restore therefore uses the application alternate plug-in number. If none of the three
        // flags is set, requiredAltPID stays null.
        if (clientPI.getChooseClientForApplicationRestoreFirst ()) {
        	requiredAltPID =
        			clientPI.getRequiresAltPidForApplicationRestore ();
        } else if (clientPI.getChooseClientForGranularRestoreFirst ()) {
        	requiredAltPID =
        			clientPI.getRequiresAltPidForGranularRestore ();
        } else if (clientPI.getChooseClientForImgRestoreFirst ()) {
        	requiredAltPID =
        			clientPI.getRequiresAltPidForImgRestore ();
        }        
        warningMsg = " Browse and select a client that has the required plugin or cancel the restore. The required plugin number is " +
        			 requiredAltPID + ".";
        // get the client fully qualified name
        String fqn = client.getDomain();
        String host = client.getHostName();
        // The client's domain string is cut down to its domain part and recombined with the host
        // name, giving the name that is shown and that isValidRestoreClients later looks up.
        String domain = PolicyIdentifier.extractDomainFromFqName (fqn);
        clientFqn = PolicyIdentifier.formFullyQualifiedName (domain, host, false);
        
        // pass in default values
        bean.setCID (client.getCID());
        bean.setDestination ("");
        bean.setDifferentLocation (false);
        bean.setCmdLine (new Vector<>());
        // findPID picks the original client's plug-in that can restore this backup; doOK refuses
        // to continue while the bean's PID is null.
        bean.setPID (findPID (client.getCID ()));
        SelectClientBean beanClient = SelectClientBean.getInstance();
        
        // Override some stuff here.
        bean.setRestoreHidden (true);
        
        // Now set the GUI
        if (clientPI.getRequiresAltPidForApplicationRestore () > 0) {
        	// Destination client
            rdoOriginalLocation.setSelected (false);
            rdoDifferentLocation.setSelected (true);
            bean.setDifferentLocation (true);        	
        	txtHost.setCaretPosition (0);
        	beanClient.setNode (client);
        	lblHost.setEnabled (true);
        	txtHost.setEnabled (true);
        	btnBrowse.setEnabled (true);
        } else {
            // restore everything to its original location
            // ignore the passed in client name, set the destination client name
            // to the fully qualified name of the original selected
            rdoOriginalLocation.setSelected (true);
            rdoDifferentLocation.setSelected (false);
            bean.setDifferentLocation (false);
            txtHost.setText(clientFqn);
            txtHost.setCaretPosition (0);
            beanClient.setNode (client);
            bean.setClientName(txtHost.getText ());
        	// With different-location unselected, this disables the label, field and Browse
        	// button; the field then holds the original client's name, which OK still validates.
        	setEnabledDifferentLocation ();
        	txtHost.setEnabled (false);
        }
         
    }    
    
    /**
     * addCallbacks.
     */
    private void addCallbacks() {
        // capture changes to the host name field
        txtHost.getDocument().addDocumentListener (new HostDocumentListener());
        
        // Choosing the original location clears the different-location flag, puts the original
        // client's name back and points SelectClientBean at the original node again. The text
        // change also updates the bean's client name through the document listener.
        rdoOriginalLocation.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                bean.setDifferentLocation (!rdoOriginalLocation.isSelected ());
                // restore everything to its original location
                txtHost.setText (clientFqn);
                txtHost.setCaretPosition (0);
                SelectClientBean beanClient = SelectClientBean.getInstance();
                beanClient.setNode (client);
            }
        });

        // Item events fire on both selection and deselection, so the flag stays in step even when
        // this button is turned off by clicking the other button in its group.
        rdoDifferentLocation.addItemListener (new ItemListener () {
            public void itemStateChanged (ItemEvent e) {
                bean.setDifferentLocation (
                        rdoDifferentLocation.isSelected ());
            }
        });
        
        // A second action listener on the same button refreshes which destination controls are
        // enabled.
        rdoOriginalLocation.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setEnabledDifferentLocation ();
            }
        });
        
        // Enables the client label, field and Browse only while different-location is selected.
        rdoDifferentLocation.addItemListener (new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setEnabledDifferentLocation ();
            }
        });
        
        btnBrowse.setBorder (MCResource.getButtonBorder());
        btnBrowse.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                doDestinationBrowse ();
            }
        });
        
    }

    /**
     * Keeps the bean's client name in sync with the host text field.
     */
    private class HostDocumentListener implements DocumentListener {
        /**
         * Insertions and removals both copy the whole current text, so a setText, which removes
         * and then inserts, ends with the new text in the bean.
         */
        public void insertUpdate(DocumentEvent e) {
            bean.setClientName (txtHost.getText ());
            String string = txtHost.getText ();
        }
        public void removeUpdate(DocumentEvent e) {
            bean.setClientName (txtHost.getText ());
            String string = txtHost.getText ();
        }
        /**
         * Attribute changes do not alter the text of a plain text field, so there is nothing to
         * copy.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Returns the client plug-in that can restore a backup of snapupPIDNumber. It fetches the
     * client's plug-ins, lets PluginCatalogUtils narrow them to those valid for this backup, and
     * returns the first client plug-in whose number appears in that list. If none matches, info
     * holds the last plug-in examined, or null when the client has none. If the fetch throws, the
     * exception is logged and the value reached so far is returned.
     */
    private PluginInfo findPID (String CID) {
    	boolean found = false;
    	PluginInfo info = null;
    	
    	try {
            Vector vClientPlugins =
            	Proxy.getClientInstance().getPluginsNoAgent (CID);
            Vector plugins = PluginCatalogUtils.getValidClientPluginsForRestore(
            		snapupPIDNumber, vClientPlugins);
            // The !found test ends the outer loop after a match; the inner break only leaves the
            // inner loop.
            for (Iterator itClientPlugins = vClientPlugins.iterator();
                 itClientPlugins.hasNext() && !found; ) {
                info = (PluginInfo) itClientPlugins.next();
                for (Iterator it = plugins.iterator(); it.hasNext(); ) {
                	PluginInfo rpi = (PluginInfo) it.next();
                	if (rpi.getPIDNumber().equals(info.getPIDNumber())) {
                		found = true;
                		break;
                	}
                }
            }
    	} catch (Exception ex) {
    		MCException.logException (ex);
    	}
        return (info);
    }
    
    /**
     * A panel containing the destination choice radio buttons and the
     * Destination Client panel.
     * 
     * @return the panel described above
     */
    private JPanel buildPanelDestinationChoices () {
        JPanel pnlDestChoices = new JPanel ();
        pnlDestChoices.setLayout (
                new BoxLayout (pnlDestChoices, BoxLayout.Y_AXIS));

        JPanel pnlRadio = new JPanel (new GridLayout (2, 0));
        ButtonGroup grp1 = new ButtonGroup ();
        PluginKind clientPI = 
			PluginCatalogUtils.getPluginKind (snapupPIDNumber);
        // The radio buttons are placed and grouped only for kinds that do not choose the client
        // for application restore first. The group makes selecting one button deselect the other,
        // which fires the item listeners on rdoDifferentLocation.
        if (!clientPI.getChooseClientForApplicationRestoreFirst ()) {

	        pnlRadio.add (rdoOriginalLocation);
	        pnlRadio.add (rdoDifferentLocation);
	        grp1.add (rdoOriginalLocation);
	        grp1.add (rdoDifferentLocation);
	        
	        rdoOriginalLocation.setText ("Restore everything to its original location");
	        rdoDifferentLocation.setText ("Restore everything to a different location");
	
	        // add the Destination Client label and textfield just below the
	        // grp1 panel
	        // (do this after setting the checkbox (rdoDifferentLocation) text because
	        // otherwise the size of rdoDifferentLocation changes which makes
	        // pnlRadio to not show up in the GridLayout look that is expected.
	        }
        // Both grids have two rows. GridLayout ignores the BorderLayout constraints used below, so
        // the label and field simply fill the rows in the order they are added. The destination
        // grid stays empty.
        JPanel pnlHostGrid = new JPanel (new GridLayout (2, 0));
        JPanel pnlDestinationGrid = new JPanel (new GridLayout (2, 0));
        txtHost.setPreferredSize (new Dimension (321, 22));
        
        BorderLayout blPnlWest = new BorderLayout ();
        blPnlWest.setVgap (pixel);
        JPanel pnlWest = new JPanel (blPnlWest);
        pnlHostGrid.add (lblHost, BorderLayout.NORTH);
        pnlHostGrid.add (txtHost, BorderLayout.CENTER);
        pnlWest.add (pnlHostGrid, BorderLayout.NORTH);
        pnlWest.add (pnlDestinationGrid, BorderLayout.SOUTH);
        BorderLayout blPnlHostDest = new BorderLayout ();
        blPnlHostDest.setVgap (pixel);	// vertical pixel margin
        blPnlHostDest.setHgap (pixel);	// horizontal pixel margin
        JPanel pnlHostDest = new JPanel(blPnlHostDest);
        pnlHostDest.setBorder (
                BorderFactory.createCompoundBorder (
                        MCResource.getEtchedTitledBorder (
                        		"Restore Destination Client"),
                    BorderFactory.createEmptyBorder (pixel, pixel, pixel,
                            pixel)));
        pnlHostDest.add (pnlWest, BorderLayout.CENTER);
        JPanel pnlBrowse = new JPanel (new BorderLayout ());
        // Placed at SOUTH of its own BorderLayout panel, the Browse button lines up with the
        // field's row rather than the label's.
        pnlBrowse.add (btnBrowse, BorderLayout.SOUTH);
        pnlHostDest.add (pnlBrowse, BorderLayout.EAST);
        
        pnlDestChoices.add (pnlRadio);
        pnlDestChoices.add (pnlHostDest);
        // The outer titled border is added only when the radio choices are shown.
        if (!clientPI.getChooseClientForApplicationRestoreFirst ()) {
	        pnlDestChoices.setBorder (
	                BorderFactory.createCompoundBorder (
	                        MCResource.getEtchedTitledBorder ("Restore " +
	                                "Destination Choices"),
	                    BorderFactory.createEmptyBorder (pixel, pixel, pixel,
	                            pixel)));
        }
        
        return pnlDestChoices;
    }

    /**
     * Client-only variant of buildPanelDestinationChoices for kinds that choose the client for
     * application restore first. It holds the same label, field and Browse button inside the
     * titled client border, with no radio buttons and no outer choices border. The radio buttons
     * are never placed in a container here, yet initialize still sets their selection and the
     * bean's different-location flag.
     */
    private JPanel buildPanelDestinationChoices_ALR () {
        JPanel pnlDestChoices = new JPanel ();
        pnlDestChoices.setLayout (
                new BoxLayout (pnlDestChoices, BoxLayout.Y_AXIS));

        JPanel pnlHostGrid = new JPanel (new GridLayout (2, 0));
        JPanel pnlDestinationGrid = new JPanel (new GridLayout (2, 0));
        txtHost.setPreferredSize (new Dimension (321, 22));
        
        BorderLayout blPnlWest = new BorderLayout ();
        blPnlWest.setVgap (pixel);
        JPanel pnlWest = new JPanel (blPnlWest);
        pnlHostGrid.add (lblHost, BorderLayout.NORTH);
        pnlHostGrid.add (txtHost, BorderLayout.CENTER);
        pnlWest.add (pnlHostGrid, BorderLayout.NORTH);
        pnlWest.add (pnlDestinationGrid, BorderLayout.SOUTH);
        BorderLayout blPnlHostDest = new BorderLayout ();
        blPnlHostDest.setVgap (pixel);	// vertical pixel margin
        blPnlHostDest.setHgap (pixel);	// horizontal pixel margin
        JPanel pnlHostDest = new JPanel(blPnlHostDest);
        pnlHostDest.setBorder (
                BorderFactory.createCompoundBorder (
                        MCResource.getEtchedTitledBorder (
                        		"Restore Destination Client"),
                    BorderFactory.createEmptyBorder (pixel, pixel, pixel,
                            pixel)));
        pnlHostDest.add (pnlWest, BorderLayout.CENTER);
        JPanel pnlBrowse = new JPanel (new BorderLayout ());
        pnlBrowse.add (btnBrowse, BorderLayout.SOUTH);
        pnlHostDest.add (pnlBrowse, BorderLayout.EAST);
        
        pnlDestChoices.add (pnlHostDest);
        
        return pnlDestChoices;
    }

    //*************************************************************************
    // button callbacks
    //*************************************************************************
    public void setupButtonCallbacks () {

        // Apply is hidden. Cancel goes through this class's close so the
        // choose-destination-client-first flag is cleared, and OK runs doOK, which decides whether
        // the dialog closes.
        btnApply.setVisible (false);
        btnCancel.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                close ();
            }
        });

        addOkActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                doOK ();
            }
        });
    }

    /**
     * Since a Restore has been cancelled, need to indicate that
     * the chooseDestinationClientFirst flag must be cleared.
     */
    public void close () {
        bean.setChooseDestinationClientFirst (false);
        super.close ();
    }
    
    /**
     * Reads the current radio state, so the result is right whichever listener calls it and in
     * whatever order the listeners run.
     */
    private void setEnabledDifferentLocation () {
        boolean b = rdoDifferentLocation.isSelected ();
        lblHost.setEnabled (b);
        txtHost.setEnabled (b);
        btnBrowse.setEnabled (b);
    }
    
    private void doDestinationBrowse () {
        // bring up client picker; filter clients supporting plugin
        String helpString = "Restore_Now";

        // The picker is given the original client and requiredAltPID; its result comes back
        // through SelectClientBean rather than from the picker object.
        ClientSelectionDialog d =
                new ClientSelectionDialog (parent, client, requiredAltPID, helpString);
        
        d.addOkActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                ClientBrowseBean.getInstance();
                
                  SelectClientBean beanClient = SelectClientBean.getInstance();
                  // The picked node is read from SelectClientBean when the picker's OK fires.
                  AvmgrTreeNode n = beanClient.getNode ();
                  if (null != n) {
                      String fqn  = n.getDomain ();
                      String host = n.getHostName ();
                      String domain = PolicyIdentifier.extractDomainFromFqName (fqn);
                      String displayFqn = 
                    	  	PolicyIdentifier.formFullyQualifiedName (domain, host, false); 
                      // The bean's PID is recomputed from the picked client's plug-ins, so it
                      // follows the client now shown in the field.
                      bean.setPID (findPID (n.getCID()));
                      // The text is replaced only when it differs, which avoids a redundant
                      // document update; any replacement also copies the new name into the bean.
                      if (!(displayFqn.equals (txtHost.getText ())))
                      {
                          txtHost.setText (displayFqn);
                          txtHost.setCaretPosition (0);
                      }
                  }
                  else {
	                  // With no node picked the field is cleared, and OK then reports that no
	                  // destination client is specified.
	                  txtHost.setText ("");
                  }
            }
        });
        
        d.setVisible (true);
        MCUtils.centerOverParent (d, this);
    }
    
    /**
     * Validates in order and stops at the first failure; each failure shows an error and sets the
     * bean's error flag. For example, with no plug-in found and an empty field, only the plug-in
     * message appears. On success it calls the superclass close directly, skipping this class's
     * close, so chooseDestinationClientFirst stays true. On failure the dialog stays open.
     */
    private void doOK() {
        // Cleared first so that an earlier failed attempt does not leave the flag set after a
        // passing one.
        bean.setError (false);
        if (bean.getPID() == null) {
        	String msg[] = new String [1];
        	msg[0] = "No plug-in selected for restore.";
        	displayErrorMessage (msg);
        } else if (txtHost.getText ().trim().length() == 0) {
        	String msg[] = new String [2];
        	msg[0] = "No destination client specified.";
        	msg[1] = warningMsg;
        	displayErrorMessage (msg);
        } else if (isValidRestoreClients()) {
        	super.close();
        }
    }
    
    /**
     * Joins the parts with no separator, justifies the result to 60 columns and shows it as an
     * error. For example, the empty-field case reads "No destination client specified. Browse and
     * select a client…", because warningMsg begins with a space.
     */
    private void displayErrorMessage (String msg[]) {
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<msg.length;++i) {
            sb.append(msg[i]);
        }
        MCJustifyString str = new MCJustifyString(60);
        MCOptionPane.showMessageDialog(
        		this,
        		str.left(sb.toString()),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        // Marks the bean as failed once the message has been shown.
        bean.setError (true);    	
    }
    
    /**
     * Looks up the typed client by name, fetches its plug-ins and succeeds only if one of them has
     * requiredAltPID's number. A missing client, a null or empty plug-in list, or no match each
     * show an error message and return false. Any exception is swallowed and also gives false, but
     * without a message.
     */
    private boolean isValidRestoreClients () {
    	boolean result = false;
    	
     	try {
        	ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptorByName (txtHost.getText ());
        	if (null == cd) {
            	String msg[] = new String [2];
            	msg[0] = "The specified client does not exist.";
            	msg[1] = warningMsg;
            	displayErrorMessage (msg);
            	return false;
        	}
            Vector v =
                Proxy.getClientInstance().getPluginsNoAgent (cd.getID());
            
            // A null or empty list falls through to the missing-plug-in message below.
            if (null == v || 0 == v.size ()) {
            	result = false;
            } else {
            	for (Iterator it = v.iterator(); it.hasNext (); ) {
            		
            		PluginInfo pi = (PluginInfo) it.next ();
            		// Stops at the first plug-in whose number equals the required one.
            		if (requiredAltPID.equals (pi.getPIDNumber ())) {
            			result = true;
            			break;
            		}
            	}
            }
            
            if (!result) {
            	String msg[] = new String [2];
            	msg[0] = "The client does not have required plugin for granular restore.";
            	msg[1] = warningMsg;
            	displayErrorMessage (msg);
            }
    		} catch (Exception e) {
    			// ignore
    		}
        
        return result;
    }

    /**
     * Method updateForPrivileges.
     * 
     * @see com.fendalio.mc.gui.console.MCDialog#updateForPrivileges()
     */
    public void updateForPrivileges () {
        // Only the different-location radio is gated by this privilege check; the host field and
        // Browse button keep whatever state was set elsewhere.
        rdoDifferentLocation.setEnabled (MCPrivileges.can(15));
    }
    
}
