/*
 * Collects a domain name, a directory service type (LDAP or NIS) and an option for that type,
 * checks them and sends an add request through the LDAP manager proxy. Button and radio clicks are
 * routed by action command through actionPerformed. Add runs isOperationValid and then
 * performOperation, and on success tells the parent management panel to refresh its list and
 * select the new entry, then resets the form. A CardLayout switches between the LDAP default
 * checkbox and the NIS IP field through setTypeState. setButtons enables Add and relabels Cancel
 * from the field contents after each key release or type change.
 */
package com.fendalio.mc.gui.console.ldap.management;

import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;
import com.fendalio.mc.ldap.AvldapDirectoryServiceRequest;
import com.fendalio.mc.ldap.AvldapDirectoryServiceResponse;
import com.fendalio.mc.ldap.DomainMap;
import com.fendalio.mc.util.EventServiceException;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class builds the Panel that is used by the user to add a directory service (LDAP or NIS domain). 
 * Data input is done by the user and a call is made to add the new directory service via the LdapManager. 
 * 
 * This class implements KeyListener to perform input field length checking.
 */

public class AddDirSrvPanel extends DirSrvRightPanel implements ActionListener, KeyListener {
  private static final long serialVersionUID = 1L;
  private static Logger _logger = Logger.getLogger(AddDirSrvPanel.class.getName());
  private static final String _ERROR_MSG = "ERROR: An unexpected error occured while attempting to add the Directory Service.\n";
  private static final String _REQUEST_FAILED = "The request to add a new Directory Service failed.";
  private static final String _ADD_FAILED = "Add failed";
  private static final String _ADD_SUCCEEDED = "Add succeeded";

  private static final String ADD_BUTTON = "AddButton";
  private static final String CANCEL_BUTTON = "CancelButton";
  /**
   * The radio command strings end with a period; actionPerformed compares them exactly, so each
   * value must stay identical where it is set and where it is tested.
   */
  private static final String LDAP_RADIO_BUTTON = "LdapRadioButton.";
  private static final String NIS_RADIO_BUTTON = "NisRadioButton.";
  private static final String LDAP_DEFAULT_CARD = "LdapDefaultCard";
  private static final String NIS_IP_CARD = "NisIpCard";

  /**
   * Both cards get the same fixed size, so the card panel keeps its size when it switches between
   * them.
   */
  private static final Dimension CARD_SIZE = new Dimension(300, 40);
  private static String _ipRegx = "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";
  
  private DirSrvMgntPanel _parent = null;
  private JTextField _txtFldFqdn = new JTextField();
  private ButtonGroup _btnGrpDirSrvType = new ButtonGroup();
  private JRadioButton _radBtnTypeLdap = new JRadioButton("LDAP");
  private JRadioButton _radBtnTypeNis = new JRadioButton("NIS");
  private JCheckBox _ckBxDefaultLdapDomain = new JCheckBox();
  private JTextField _txtFldNisIp = new JTextField();
  private JButton _btnAdd = null;
  private JButton _btnCancel = null;
  
  private CardLayout _viewStack = new CardLayout();
  private JPanel _cardPanel = new JPanel(_viewStack);
  /**
   * Set when Enter triggers Add, so that the next Enter release is skipped once.
   */
  private boolean _ignoreCr = false;
  
  public AddDirSrvPanel(DirSrvMgntPanel parent) {
    _parent = parent;
    init();
  }
  
  private void init() {
    _mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
    // Must run before the button box is built, because it creates _btnAdd and _btnCancel; it also
    // adds the FQDN prompt label, which is why that label sits above the field.
    setUpComponents();
    _mainPanel.add(Box.createVerticalStrut(5));
    _mainPanel.add(LdapWizard.leftJustify(_txtFldFqdn));
    
    Box typeBox = LdapWizard.createHBox();
    typeBox.add(new JLabel("Directoy Service type"));
    typeBox.add(_radBtnTypeLdap);
    typeBox.add(_radBtnTypeNis);
    typeBox.add(Box.createHorizontalGlue());
    _mainPanel.add(typeBox);
    
    // Make LDAP card container
    Box defBox = LdapWizard.createHBox();
    defBox.setMinimumSize(CARD_SIZE);
    defBox.setMaximumSize(CARD_SIZE);
    defBox.setPreferredSize(CARD_SIZE);
    defBox.add(new JLabel("Make this the default LDAP Domain:"));
  
    defBox.add(_ckBxDefaultLdapDomain);

   
    // Make NIS card container
    Box nisIpBox = LdapWizard.createVBox();
    nisIpBox.setMinimumSize(CARD_SIZE);
    nisIpBox.setMaximumSize(CARD_SIZE);
    nisIpBox.setPreferredSize(CARD_SIZE);
   
    nisIpBox.add(Box.createVerticalStrut(5));
    
    nisIpBox.add(Box.createVerticalStrut(5));
    nisIpBox.add(Box.createVerticalStrut(5));
    nisIpBox.add(LdapWizard.leftJustify(new JLabel("NIS Domain IP address:")));
    nisIpBox.add(LdapWizard.leftJustify(_txtFldNisIp));
   
    _cardPanel.add(defBox, LDAP_DEFAULT_CARD);
    _cardPanel.add(nisIpBox, NIS_IP_CARD);
    _mainPanel.add(_cardPanel);
    
    Box btnBox = LdapWizard.createHBox();
    btnBox.add(Box.createHorizontalGlue());
    btnBox.add(_btnAdd);
    btnBox.add(Box.createHorizontalGlue());
    btnBox.add(_btnCancel);
    btnBox.add(Box.createHorizontalGlue());
    
    _mainPanel.add(Box.createVerticalGlue());
    _mainPanel.add(btnBox);
    
    // Neither radio is selected at this point, so the card panel starts hidden until a type is
    // chosen or resetPanel selects LDAP.
    setTypeState();
    
    // Give the first field the initial focus once the panel has been set up.
    SwingUtilities.invokeLater(
            new Runnable() {
            public void run() {
                _txtFldFqdn.requestFocusInWindow();
            }
        });
    
  }


  public void actionPerformed(ActionEvent evt) {
    String button = evt.getActionCommand();
    // The parent's status message is cleared first, so no old text stays on screen next to the new
    // dialogs.
    _parent.clearMessage();
    
    if (button.equals(ADD_BUTTON)) { 
      // The && short-circuits, so the request is sent only after validation and the user's
      // confirmation succeed.
      if (isOperationValid() && performOperation()) {
        _parent.updateDirSrvList();
        _parent.setDirSrvListIndex(_txtFldFqdn.getText().trim());
        resetPanel();
      }
    } else if (button.equals(CANCEL_BUTTON)) {
      // A confirmation is asked only when either field holds text; an empty form closes at once.
      if (_txtFldFqdn.getText().trim().length() > 0 || 
          _txtFldNisIp.getText().trim().length() > 0) {
        int option = MCOptionPane.showConfirmDialog(_parent, "Are you sure you want to cancel the add operation?",
            "Confirm Cancellation", JOptionPane.YES_NO_OPTION);
        
        // Only an explicit No keeps the form; closing the confirm dialog another way still
        // cancels.
        if (option == JOptionPane.NO_OPTION) {
          return; // Do not do the cancel!
        }
      }
      resetPanel();
      _parent.clearRightPanel();
      
    } else if (button.equals(LDAP_RADIO_BUTTON)) {
      // Both radio buttons are handled the same way: the visible card and the button states are
      // recomputed.
      setTypeState();
      setButtons();
    } else if (button.equals(NIS_RADIO_BUTTON)) {
      setTypeState();
      setButtons();
    }
  }
  
  private boolean performOperation() {
    // The name is upper-cased for the request and the result messages, while isOperationValid
    // checks the name in the case it was typed.
    String fqdn = _txtFldFqdn.getText().trim().toUpperCase();
    StringBuilder buf = null;
    AvldapDirectoryServiceRequest request = new AvldapDirectoryServiceRequest();
    AvldapDirectoryServiceResponse response = null;
    
    request.setRequestType(1);   
    
    request.setDomainName(fqdn);
    // LDAP requests carry type 1 and the default-domain flag; NIS requests carry type 2 and the IP
    // text.
    if (_radBtnTypeLdap.isSelected()) {
      request.setDirectoryServiceType(1);
      request.setDefaultLdapDirectoryService(_ckBxDefaultLdapDomain.isSelected());
    } else {
      request.setDirectoryServiceType(2);
      request.setNisDomainIP(_txtFldNisIp.getText());
    }
    
    // The wait cursor is restored in the finally block on every path, including the early failure
    // returns.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      response = Proxy.getLdapManagerInstance().addAuthenticationDomain(request);
    } catch (EventServiceException e) {
      // A service exception carries XML event data whose "message" attribute is added to the error
      // text shown and logged.
      XMLEventData data = (XMLEventData) e.getEvent().getEventData();   
      String msg = data.getAttribute("message");
      buf = new StringBuilder(_ERROR_MSG);
      buf.append(msg);

      MCOptionPane.showMessageDialog(_parent, buf.toString(), _ADD_FAILED, 
          JOptionPane.ERROR_MESSAGE);
      _logger.warning(buf.toString());
      return false;
    } catch (Exception e) {
      buf = new StringBuilder(_ERROR_MSG);
      buf.append(e.getMessage());
      
      MCOptionPane.showMessageDialog(_parent,buf.toString(), _ADD_FAILED, 
          JOptionPane.ERROR_MESSAGE);
      _logger.warning(buf.toString());
      return false;
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
    
    // A missing response is treated as a failure, not a success.
    if (response == null) {
      buf = new StringBuilder(_REQUEST_FAILED);
      buf.append("\nNo response object available!");
      
      MCOptionPane.showMessageDialog(_parent, buf.toString(), _ADD_FAILED, 
          JOptionPane.ERROR_MESSAGE);
      _logger.warning(buf.toString());
      return false;
    }
    
    buf = new StringBuilder();
    // Only status 1 counts as success; any other status shows the server's result text, or a
    // placeholder when that text is null.
    if (response.getStatus() != 1) {
      buf.append("Directory Service: (");
      buf.append(fqdn);
      buf.append(") could not be added to the list of configured Directory Services. See below for details of the failure.");
      buf.append("\n-------------------------------------------------");
      String responseText = response.getResultText();
      if (responseText == null) {
        buf.append("\nNo response text available!");
      } else {
         buf.append(responseText);
      }
      
      MCOptionPane.showMessageDialog(_parent, buf.toString(), _ADD_FAILED, 
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    buf.append("Directory Service: (");
    buf.append(fqdn);
    buf.append(") was successfully added to the list of configured Directory Services.");
    MCOptionPane.showMessageDialog(_parent, buf.toString(), _ADD_SUCCEEDED, 
        JOptionPane.INFORMATION_MESSAGE);
    
    return true;
  }
  
  private void setTypeState() {
    // The default checkbox is cleared on every type change, so switching types discards that
    // choice.
    _ckBxDefaultLdapDomain.setSelected(false);
    
    // The panel is hidden first and shown again only for the selected type, so it stays hidden
    // when neither radio is selected.
    _cardPanel.setVisible(false);
    if (_radBtnTypeLdap.isSelected()) {
      _cardPanel.setVisible(true);
      _viewStack.show(_cardPanel, LDAP_DEFAULT_CARD);
    }
    if (_radBtnTypeNis.isSelected()) {
      _cardPanel.setVisible(true);
      _viewStack.show(_cardPanel, NIS_IP_CARD);
    }
  }

  @Override
  public void keyPressed(KeyEvent keyEvt) {
  }

  @Override
  // Rejects further printable input once a field has reached the maximum length.
  public void keyTyped(KeyEvent keyEvt) {
    String key = Character.toString(keyEvt.getKeyChar());
    String fqdn = _txtFldFqdn.getText().trim();
    String ip = _txtFldNisIp.getText().trim();
    // Non-printable keys such as Backspace are not checked, so text can still be deleted once a
    // field is at the limit.
    if (!key.matches("\\p{Print}" ) ) {
      return;
    }
    
    // Lengths are read before the typed character is inserted, so a field can reach 256 characters
    // but not more; because both fields are checked, either one at the limit blocks typing in
    // both.
    if (fqdn.length() >= 256 || ip.length() >= 256) {
      MCOptionPane.showMessageDialog(_parent, "Input fields may not exceed 256 characters.", 
          "Exceeded Maximum", JOptionPane.ERROR_MESSAGE);
      keyEvt.consume();
    }
  }

  @Override
  public void keyReleased(KeyEvent keyEvt) {
    // Key release comes after the text has been updated, so setButtons sees the new field
    // contents.
    _parent.clearMessage();
    clearMessage();;
    setButtons();
    
    // Enter clicks Add only when it is enabled; the flag skips the next Enter release once, so one
    // Enter that ends up released over a field does not start a second add.
    if (keyEvt.getKeyCode() == KeyEvent.VK_ENTER) {
      if(_ignoreCr) {
          _ignoreCr = false;
          return;
      }
        if(_btnAdd.isEnabled()) {
            _ignoreCr = true;
            _btnAdd.doClick();
        }
    }
  }
  
  public void resetPanel() {
    _txtFldFqdn.setText("");
    // Resetting selects LDAP, so setTypeState then shows the LDAP card.
    _radBtnTypeLdap.setSelected(true);
    _radBtnTypeNis.setSelected(false);
    _ckBxDefaultLdapDomain.setSelected(false);
    _txtFldNisIp.setText("");
    setMessage("");
    setButtons();
    setTypeState();
  }

  /**
   * LDAP needs a non-blank FQDN, and NIS needs both the FQDN and the IP; while Add is disabled the
   * Cancel button reads "Close".
   */
  private void setButtons() {
    String fqdn = _txtFldFqdn.getText().trim();
    String nisIp = _txtFldNisIp.getText().trim();
    if (_radBtnTypeLdap.isSelected()) {
      if (fqdn.length() == 0) {
        _btnAdd.setEnabled(false);
        _btnCancel.setText("Close");
      } else {
        _btnAdd.setEnabled(true);
        _btnCancel.setText("Cancel");
      }
    } else {
      if (fqdn.length() == 0 || nisIp.length() == 0) {
        _btnAdd.setEnabled(false);
        _btnCancel.setText("Close");
      } else {
        _btnAdd.setEnabled(true);
        _btnCancel.setText("Cancel");
      }
    }
  }
  
  private void setUpComponents() {
    _btnAdd = DirSrvMgntPanel.createActionButton("Add", DirSrvMgntPanel.ACTION_BUTTON_SIZE);
    _btnAdd.setActionCommand(ADD_BUTTON);
    _btnAdd.addActionListener(this);
    _btnCancel = DirSrvMgntPanel.createActionButton("Cancel", DirSrvMgntPanel.ACTION_BUTTON_SIZE);
    _btnCancel.setActionCommand(CANCEL_BUTTON);
    _btnCancel.addActionListener(this);
 
    // The button group makes the two type radios mutually exclusive.
    _btnGrpDirSrvType.add(_radBtnTypeLdap);
    _radBtnTypeLdap.setActionCommand(LDAP_RADIO_BUTTON);
    _radBtnTypeLdap.addActionListener(this);
    
    _btnGrpDirSrvType.add(_radBtnTypeNis);
    _radBtnTypeNis.setActionCommand(NIS_RADIO_BUTTON);
    _radBtnTypeNis.addActionListener(this);
    
    _mainPanel.add(LdapWizard.leftJustify(new JLabel("Enter a fully qualified domain name")));
    _txtFldFqdn.setMinimumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
    _txtFldFqdn.setMaximumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
    _txtFldFqdn.setPreferredSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
    _txtFldFqdn.addKeyListener(this); // To check for max length
    
    _txtFldNisIp.setMinimumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
    _txtFldNisIp.setMaximumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
    _txtFldNisIp.setPreferredSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
    _txtFldNisIp.addKeyListener(this); // To check for max length
    
  }
  
  /**
   * Checks run in order and stop at the first problem, each showing its own error dialog: FQDN
   * present, FQDN format, then for NIS only the IP present and in dotted-quad form, then whether
   * the domain already exists.
   */
  private boolean isOperationValid() {
    String fqdn = _txtFldFqdn.getText().trim();
    String ip = _txtFldNisIp.getText().trim();
    
    // Make sure a fully qualified domain name was specified...
    if (fqdn.length() < 1) {
      MCOptionPane.showMessageDialog(_parent, "A fully qualified domain name is required!", 
          "FQDN Required", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    if (!DomainMap.isFqdnValid(fqdn)) {
      MCOptionPane.showMessageDialog(_parent, "The format of the fully qualified domain name specified is invalid!", 
          "Invalid FQDN", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    if (_radBtnTypeNis.isSelected()) {
      if (ip.length() < 1) {
        MCOptionPane.showMessageDialog(_parent, "The IP address of the NIS domain is required!", 
            "IP Required", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      
      if (!ip.matches(_ipRegx)) {
        MCOptionPane.showMessageDialog(_parent, "The format of the NIS IP address specified is invalid!", 
            "Invalid IP", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    
    // The duplicate check uses the trimmed name as typed, not the upper-cased form that is sent.
    if (_parent.isDirectoryServiceConfigured(fqdn)) {
      StringBuilder buf = new StringBuilder("Domain ");
      buf.append(fqdn);
      buf.append(" is alread a configured domain!");
      MCOptionPane.showMessageDialog(_parent, buf.toString(), "Domain Exists", 
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
   
    int option = MCOptionPane.showConfirmDialog(_parent, "Are you sure you want to add directory service: (" + fqdn + ")?",
            "Confirm Add", JOptionPane.YES_NO_OPTION);
    // Any answer other than Yes, including closing the dialog, cancels the add.
    if (option != JOptionPane.YES_OPTION) {
      return false;
    }
    
    return true;
  }

}
