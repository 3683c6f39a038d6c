/*
 * Lets the user type a new fully qualified domain name for the directory service selected in the
 * parent panel, and sends a rename request to the LDAP manager. Each key release refreshes the
 * button state, and Enter becomes a click on Rename. Rename validates and confirms, then sends the
 * request; on success it refreshes the parent's list, selects the new name and clears the form.
 * Cancel asks for confirmation only when text was entered, then resets and has the parent clear
 * its right-hand area. Outcomes are shown in dialogs, and failures of the call itself are also
 * logged.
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

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RenameDirSrvPanel extends DirSrvRightPanel implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;
    
    private static Logger _logger = Logger.getLogger(RenameDirSrvPanel.class.getName());
    
    private static final String _ERROR_MSG = "ERROR: An unexpected error occured while attempting to rename the Directory Service.\n";
    private static final String _REQUEST_FAILED = "The request to rename a Directory Service failed.";
    private static final String _RENAME_FAILED = "Rename failed";
    private static final String _RENAME_SUCCEEDED = "Rename succeeded";
    
    private static final String RENAME_BUTTON = "RenameButton";   
    private static final String CANCEL_BUTTON = "CancelButton";
    
    private DirSrvMgntPanel _parent = null;
    private JTextField _txtFldFqdn = new JTextField();
    private JButton _btnRename = null;
    private JButton _btnCancel = null;
    /**
     * Set when Enter triggers a click, so the next Enter release on the field is skipped once and
     * clears the flag instead of clicking again.
     */
    private boolean _ignoreCr = false;
    
    public RenameDirSrvPanel(DirSrvMgntPanel parent){
        _parent = parent;
        init();
    }
    
    private void init() {
        _mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
        
        setUpComponents();
        _mainPanel.add(LdapWizard.leftJustify(new JLabel("Enter the new fully qualified domain name")));
        _mainPanel.add(Box.createVerticalStrut(5));
        _mainPanel.add(LdapWizard.leftJustify(_txtFldFqdn));
        Box btnBox = LdapWizard.createHBox();
        btnBox.add(Box.createHorizontalGlue());
        btnBox.add(_btnRename);
        btnBox.add(Box.createHorizontalGlue());
        btnBox.add(_btnCancel);
        btnBox.add(Box.createHorizontalGlue());
        _mainPanel.add(Box.createVerticalGlue());
        _mainPanel.add(btnBox);
    }


    @Override
    public void actionPerformed(ActionEvent evt) {
        String button = evt.getActionCommand();
        
        // The command strings set in setUpComponents pick the branch; any other command does
        // nothing.
        if (button.equals(RENAME_BUTTON)) {
            if (isOperationValid()) {
                if (performOperation()) {
                    // The list is refreshed before selecting so the renamed entry exists in it,
                    // and the text is read before resetPanel empties the field.
                    _parent.updateDirSrvList();
                    _parent.setDirSrvListIndex(_txtFldFqdn.getText().trim());
                    resetPanel();
                }
            }
        }
        else if (button.equals(CANCEL_BUTTON)) {
            if (_txtFldFqdn.getText().trim().length() > 0) {
                int option = MCOptionPane.showConfirmDialog(_parent, "Are you sure you want to cancel the rename operation?", "Confirm Cancellation", JOptionPane.YES_NO_OPTION);
                // Any answer other than No, including a value for a closed dialog, goes on to
                // cancel.
                if (option == JOptionPane.NO_OPTION)
                    return;
            }
            
            resetPanel();
            _parent.clearRightPanel();
        }
    }
    
    private boolean performOperation(){
        // Both names are trimmed and upper-cased before sending, so " corp.example.com " is sent
        // as "CORP.EXAMPLE.COM".
        String oldFqdn = _parent.getSelectedDirSrv().trim().toUpperCase();
        String newFqdn = _txtFldFqdn.getText().trim().toUpperCase();
        StringBuilder buf = null;
        AvldapDirectoryServiceRequest request = new AvldapDirectoryServiceRequest();
        AvldapDirectoryServiceResponse response = null;

        // request type 2: rename domain
        request.setRequestType(2);
        request.setDomainName(oldFqdn);
        request.setNewDomainName(newFqdn);

        // The wait cursor covers the remote call, and the finally block restores the default
        // cursor on every exit from the try.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            response = Proxy.getLdapManagerInstance().renameAuthenticationDomain(request);
        }
        catch (EventServiceException e) {
            // The service error carries its detail in the event's "message" attribute, which is
            // appended to the generic error text.
            XMLEventData data = (XMLEventData) e.getEvent().getEventData();
            String msg = data.getAttribute("message");
            buf = new StringBuilder(_ERROR_MSG);
            buf.append(msg);
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _RENAME_FAILED, JOptionPane.ERROR_MESSAGE);
            _logger.warning(buf.toString());
            return false;
        }
        catch (Exception e) {
            buf = new StringBuilder(_ERROR_MSG);
            buf.append(e.getMessage());
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _RENAME_FAILED, JOptionPane.ERROR_MESSAGE);
            _logger.warning(buf.toString());
            return false;
        }
            finally{
            setCursor(Cursor.getDefaultCursor());
        }
        
        if(response == null){
            buf = new StringBuilder(_REQUEST_FAILED);
            buf.append("\nNo response object available!");
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _RENAME_FAILED, JOptionPane.ERROR_MESSAGE);
            _logger.warning(buf.toString());
            return false;
        }
        
        buf = new StringBuilder();
        // status 1 means success
        if(response.getStatus() != 1){
            buf.append("Directory Service: (");
            buf.append(oldFqdn);
            buf.append(") could not be rename to: (" + newFqdn + ").");
            buf.append(" See below for details of the failure.");
            buf.append("\n-------------------------------------------------");
            String responseText=response.getResultText();
            if(responseText==null)
                buf.append("\nNo response text available!");
            else 
                buf.append(responseText);
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _RENAME_FAILED, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        buf.append("Directory Service: (");
        buf.append(oldFqdn);
        buf.append(") was successfully renamed to: (" + newFqdn + ").");
        MCOptionPane.showMessageDialog(_parent, buf.toString(), _RENAME_SUCCEEDED, JOptionPane.INFORMATION_MESSAGE);
        return true;
    }

    @Override
    public void keyPressed(KeyEvent keyEvt) {
    }

    @Override
    public void keyTyped(KeyEvent keyEvt) {
        String key = Character.toString(keyEvt.getKeyChar());
        String fqdn = _txtFldFqdn.getText().trim();
       
        // \p{Print} matches only printable ASCII, so keys such as Backspace or Delete skip the
        // length check and can always shorten the text.
        if(!key.matches("\\p{Print}"))
            return;
        
       // The check uses the trimmed text before the typed character is inserted. At 255 characters
       // one more is accepted; at 256 the character is consumed, so the field does not take it.
       if(fqdn.length() >= 256){
           MCOptionPane.showMessageDialog(_parent, "Input fields may not exceed 256 characters.", "Exceeded Maximum", JOptionPane.ERROR_MESSAGE);

          // consume the event
          keyEvt.consume();
       }
    }

    @Override
    public void keyReleased(KeyEvent keyEvt) {
        // Runs after every key, so the message areas are cleared and the buttons follow the text
        // as it is edited.
        _parent.clearMessage();
        clearMessage();
        setButtons();
        
        //simulate click action on Rename button when <CR> is pressed
       if (keyEvt.getKeyCode() == KeyEvent.VK_ENTER){
            if(_ignoreCr){
                _ignoreCr=false;  //actionPerformed was evoked
                return;
            }
            // A click happens only when setButtons has enabled Rename, meaning the trimmed text is
            // not empty; doClick runs actionPerformed before it returns.
            if(_btnRename.isEnabled()) {
                _ignoreCr=true;
                _btnRename.doClick();
            }
        }
    }
    
    @Override
    public void resetPanel() {
        _txtFldFqdn.setText("");
        setMessage("");
        setButtons();
    }

    /**
     * Empty or whitespace-only text disables Rename and relabels the second button Close, since
     * there is nothing to cancel.
     */
    private void setButtons() {
        String fqdn = _txtFldFqdn.getText().trim();
        if(fqdn.length() == 0){
            _btnRename.setEnabled(false);
            _btnCancel.setText(CLOSE_BUTTON_TEXT);
        }
        else{
            _btnRename.setEnabled(true);
            _btnCancel.setText(CANCEL_BUTTON_TEXT);
        }
    }
      
    private void setUpComponents() {
        _btnRename = DirSrvMgntPanel.createActionButton("Rename", DirSrvMgntPanel.ACTION_BUTTON_SIZE);
        _btnRename.setActionCommand(RENAME_BUTTON);
        _btnRename.addActionListener(this);
        
        _btnCancel = DirSrvMgntPanel.createActionButton(CANCEL_BUTTON_TEXT, DirSrvMgntPanel.ACTION_BUTTON_SIZE);
        _btnCancel.setActionCommand(CANCEL_BUTTON);
        _btnCancel.addActionListener(this);

        _txtFldFqdn.setMinimumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _txtFldFqdn.setMaximumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _txtFldFqdn.setPreferredSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _txtFldFqdn.addKeyListener(this);
    }
    
    private boolean isOperationValid(){
        String fqdn = _txtFldFqdn.getText().trim();
        
        // Checks run in order: format, then whether the parent already has the name configured,
        // then user confirmation. The first failure shows its dialog and stops. Both checks use
        // the trimmed text as typed, while the confirmation shows it upper-cased.
        if(!DomainMap.isFqdnValid(fqdn)){
            MCOptionPane.showMessageDialog(_parent, "The format of the fully qualified domain name specified is invalid!", "Invalid FQDN", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if(_parent.isDirectoryServiceConfigured(fqdn)){
            StringBuilder buf = new StringBuilder("Domain ");
            buf.append(fqdn);
            buf.append(" is alread a configured domain!");
            MCOptionPane.showMessageDialog(_parent, buf.toString(), "Domain Exists", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String oldFqdn = _parent.getSelectedDirSrv().trim().toUpperCase();
        StringBuilder buf = new StringBuilder("Are you sure you want to rename domain: (");
        buf.append(oldFqdn);
        buf.append(") to: (");
        buf.append(fqdn.toUpperCase());
        buf.append(")?");
        buf.append("\nRenaming a directory service will cause all role maps and domain aliases to be updated to reference the new service name!");
        int option = MCOptionPane.showConfirmDialog(_parent, buf.toString(), "Confirm Rename", JOptionPane.YES_NO_OPTION);
        
        // Only an explicit Yes goes ahead; closing the dialog returns another value and aborts the
        // rename.
        if(option != JOptionPane.YES_OPTION)
            return false;
        
        return true;
    }
}
