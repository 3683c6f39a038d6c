/*
 * Runs an authentication test against the directory service selected in the parent panel, using a
 * username and password typed into this form. Key releases refresh the button state and turn Enter
 * into a click on Run Test. Run Test checks that both fields have text and asks for confirmation,
 * then sends a test request to the LDAP manager and shows the result; a pass clears the form.
 * Cancel asks for confirmation when either field has text, then resets and has the parent clear
 * its right-hand area. Failures of the call itself are shown and logged; a failed test is shown
 * only.
 */
package com.fendalio.mc.gui.console.ldap.management;

import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;
import com.fendalio.mc.ldap.AvldapDirectoryServiceRequest;
import com.fendalio.mc.ldap.AvldapDirectoryServiceResponse;
import com.fendalio.mc.util.EventServiceException;

import java.awt.Cursor;
import java.awt.Dimension;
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TestDirSrvPanel extends DirSrvRightPanel implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;
    
    private static Logger _logger = Logger.getLogger(TestDirSrvPanel.class.getName());
    
    private static final String _ERROR_MSG = "ERROR: An unexpected error occured while attempting to run the Directory Service test.\n";
    private static final String _REQUEST_FAILED = "The request to run a new Directory Service test failed.";
    private static final String _TEST_FAILED = "Test failed";
    private static final String _TEST_SUCCEEDED = "Test succeeded";
    
    private static final String RUN_TEST_BUTTON = "RunTestButton";   
    private static final String CANCEL_BUTTON = "CancelButton";
    
    /**
     * One fixed size for both labels, so the username and password fields start at the same
     * horizontal position.
     */
    private static final Dimension LABEL_SIZE = new Dimension(70, 25);
    
    private DirSrvMgntPanel _parent = null;
    private JTextField _txtFldUsername = new JTextField();
    private JPasswordField _pwdFldPassword = new JPasswordField();  
    private JButton _btnRunTest = null;
    private JButton _btnCancel = null;
    private JLabel _usr = new JLabel("Username:");
    private JLabel _pass = new JLabel("Password:");
    /**
     * Set when Enter triggers a click, so the next Enter release on either field is skipped once
     * and clears the flag instead of clicking again.
     */
    private boolean _ignoreCr = false;
    
    public TestDirSrvPanel(DirSrvMgntPanel parent){
        _parent = parent;
        init();
    }
    
    private void init() {
        _mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
       
        setUpComponents();
        Box usrNaBox = LdapWizard.createHBox();
        usrNaBox.add(_usr);
        usrNaBox.add(_txtFldUsername);
        usrNaBox.add(Box.createHorizontalGlue());
        _mainPanel.add(LdapWizard.leftJustify(usrNaBox));
        _mainPanel.add(Box.createVerticalStrut(5));
        Box passWdBox = LdapWizard.createHBox();
        passWdBox.add(_pass);
        passWdBox.add(_pwdFldPassword);
        passWdBox.add(Box.createHorizontalGlue());
        _mainPanel.add(passWdBox);
        Box btnBox = LdapWizard.createHBox();
        btnBox.add(Box.createHorizontalGlue());
        btnBox.add(_btnRunTest);
        btnBox.add(Box.createHorizontalGlue());
        btnBox.add(_btnCancel);
        btnBox.add(Box.createHorizontalGlue());
        _mainPanel.add(Box.createVerticalGlue());
        _mainPanel.add(btnBox);
    }


    @Override
    public void actionPerformed(ActionEvent evt) {
        String button = evt.getActionCommand();
        
        // Command strings come from setUpComponents; any other command does nothing.
        if (button.equals(RUN_TEST_BUTTON)) {
            if (isOperationValid()) {
                if (performOperation()) {
                    // The fields are cleared only after a passed test; after a failure the entered
                    // credentials stay for another try.
                    resetPanel();
                }
            }
        }
        else if (button.equals(CANCEL_BUTTON)) {
            // Cancel counts the password too, so a form with only a password still asks for
            // confirmation; any answer other than No goes on to cancel.
            String pwd = new String(_pwdFldPassword.getPassword()).trim();
            
            if (_txtFldUsername.getText().trim().length() > 0 || pwd.length() > 0) {
                int option = MCOptionPane.showConfirmDialog(_parent, "Are you sure you want to cancel the add operation?", "Confirm Cancellation", JOptionPane.YES_NO_OPTION);
                if (option == JOptionPane.NO_OPTION)
                    return;
            }
            
            resetPanel();
            _parent.clearRightPanel();
        }
    }
    
    private boolean performOperation(){
        // The domain name is used as the parent returns it, without trimming or upper-casing.
        String fqdn = _parent.getSelectedDirSrv();        
        StringBuilder buf = null;
        AvldapDirectoryServiceRequest request = new AvldapDirectoryServiceRequest();
        AvldapDirectoryServiceResponse response = null;
        
        // request type 4: test domain, directory service type 1
        request.setRequestType(4);
        request.setDomainName(fqdn);
        request.setDirectoryServiceType(1);
        // The username is trimmed, but the password is sent exactly as typed. Validation checks
        // the trimmed password, so "   " is rejected, while " x " passes and is sent with its
        // spaces.
        request.setUsername(_txtFldUsername.getText().trim());
        request.setPassword(new String(_pwdFldPassword.getPassword()));
                
        // The wait cursor covers the remote call, and the finally block restores the default
        // cursor on every exit from the try.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            response = Proxy.getLdapManagerInstance().testAuthenticationDomain(request);
        }
        catch (EventServiceException e) {
            // The service error carries its detail in the event's "message" attribute, which is
            // appended to the generic error text.
            XMLEventData data = (XMLEventData) e.getEvent().getEventData();
            String msg = data.getAttribute("message");
            buf = new StringBuilder(_ERROR_MSG);
            buf.append(msg);
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _TEST_FAILED, JOptionPane.ERROR_MESSAGE);
            _logger.warning(buf.toString());
            return false;
        }
        catch (Exception e) {
            buf = new StringBuilder(_ERROR_MSG);
            buf.append(e.getMessage());
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _TEST_FAILED, JOptionPane.ERROR_MESSAGE);
            _logger.warning(buf.toString());
            return false;
        }
            finally{
            setCursor(Cursor.getDefaultCursor());
        }
        
        if(response == null){
            buf = new StringBuilder(_REQUEST_FAILED);
            buf.append("\nNo response object available!");
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _TEST_FAILED, JOptionPane.ERROR_MESSAGE);
            _logger.warning(buf.toString());
            return false;
        }
        
        buf = new StringBuilder();
        // status 1 means success
        if(response.getStatus() != 1){
            buf.append("Directory Service: (");
            buf.append(fqdn);
            buf.append(") failed the authentication test.");
            buf.append(" See below for details of the failure.");
            buf.append("\n-------------------------------------------------");
            String responseText=response.getResultText();
            if(responseText==null)
                buf.append("\nNo response text available!");
            else 
                buf.append(responseText);
            MCOptionPane.showMessageDialog(_parent, buf.toString(), _TEST_FAILED, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        buf.append("Directory Service: (");
        buf.append(fqdn);
        buf.append(") successfully passed the authentication test.");
        MCOptionPane.showMessageDialog(_parent, buf.toString(), _TEST_SUCCEEDED, JOptionPane.INFORMATION_MESSAGE);
        return true;
    }

    @Override
    public void keyPressed(KeyEvent keyEvt) {
    }

    @Override
    public void keyTyped(KeyEvent keyEvt) {
        String key = Character.toString(keyEvt.getKeyChar());
        String fqdn = _txtFldUsername.getText().trim();
        // Both fields are checked whichever has focus, so a 256-character password also blocks
        // typing in the username field.
        String ip = new String(_pwdFldPassword.getPassword()).trim();
        
        // \p{Print} matches only printable ASCII, so Backspace and similar keys skip the check and
        // can always shorten the text.
        if(!key.matches("\\p{Print}"))
            return;
       
       // Measured before the typed character is inserted: at 255 characters one more is accepted,
       // and at 256 the character is consumed so the field does not take it.
       if(fqdn.length() >= 256 || ip.length() >= 256){
           MCOptionPane.showMessageDialog(_parent, "Input fields may not exceed 256 characters.", "Exceeded Maximum", JOptionPane.ERROR_MESSAGE);

          // consume the event
          keyEvt.consume();
       }
    }

    @Override
    public void keyReleased(KeyEvent keyEvt) {
        // Runs after every key in either field, so the message areas are cleared and the buttons
        // follow the current text.
        _parent.clearMessage();
        clearMessage();
        setButtons();
        
        //simulate click action on Run Test button when <CR> is pressed
        if (keyEvt.getKeyCode() == KeyEvent.VK_ENTER){
            if(_ignoreCr){
                _ignoreCr=false;  //actionPerformed was evoked
                return;
            }
            // Clicks only when setButtons has enabled Run Test; doClick runs actionPerformed
            // before it returns.
            if(_btnRunTest.isEnabled()) {
                _ignoreCr=true;
                _btnRunTest.doClick();
            }
        }
    }
    
    @Override
    public void resetPanel() {
        _txtFldUsername.setText("");
        // Clearing both fields lets setButtons label the second button Close and disable Run Test.
        _pwdFldPassword.setText("");
        setMessage("");
        setButtons();
    }
   
    private void setButtons() {
        String usr = _txtFldUsername.getText().trim();
        String pwd = new String(_pwdFldPassword.getPassword()).trim();
        
        // The label becomes Cancel when either field has text. Run Test is enabled when both
        // fields have text and disabled when both are empty.
        if (usr.length() > 0 || pwd.length() > 0)
            _btnCancel.setText(CANCEL_BUTTON_TEXT);
        
        if (usr.length() > 0 && pwd.length() > 0) {
            _btnCancel.setText(CANCEL_BUTTON_TEXT);
            _btnRunTest.setEnabled(true);
        }
        
        if (usr.length() == 0 && pwd.length() == 0) {
            _btnCancel.setText(CLOSE_BUTTON_TEXT);
            _btnRunTest.setEnabled(false);
        }
    }
    
    private void setUpComponents() {
        _btnRunTest = DirSrvMgntPanel.createActionButton("Run Test", DirSrvMgntPanel.ACTION_BUTTON_SIZE);
        _btnRunTest.setActionCommand(RUN_TEST_BUTTON);
        _btnRunTest.addActionListener(this);
        
        _btnCancel = DirSrvMgntPanel.createActionButton(CANCEL_BUTTON_TEXT, DirSrvMgntPanel.ACTION_BUTTON_SIZE);
        _btnCancel.setActionCommand(CANCEL_BUTTON);
        _btnCancel.addActionListener(this);

        _usr.setMinimumSize(LABEL_SIZE);
        _usr.setMaximumSize(LABEL_SIZE);
        _usr.setPreferredSize(LABEL_SIZE);
        _txtFldUsername.setMinimumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _txtFldUsername.setMaximumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _txtFldUsername.setPreferredSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _txtFldUsername.addKeyListener(this);
        
        _pass.setMinimumSize(LABEL_SIZE);
        _pass.setMaximumSize(LABEL_SIZE);
        _pass.setPreferredSize(LABEL_SIZE);
        _pwdFldPassword.setMinimumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _pwdFldPassword.setMaximumSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _pwdFldPassword.setPreferredSize(LdapWizard.DEFAULT_COMPONENT_SIZE);
        _pwdFldPassword.addKeyListener(this);
     }
    
    private boolean isOperationValid(){
        // Checks run in order: username, then password, each trimmed, then confirmation. The first
        // failure shows its dialog and stops.
        String fqdn = _parent.getSelectedDirSrv();
        String usrNa = _txtFldUsername.getText().trim();
        String passWd = new String(_pwdFldPassword.getPassword()).trim();
        
        if(usrNa.length() < 1){
            MCOptionPane.showMessageDialog(_parent, "A valid username is required to run the test!", "Username Required", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if(passWd.length() < 1){
            MCOptionPane.showMessageDialog(_parent, "A valid password is required to run the test!", "Password Required", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Only an explicit Yes runs the test; closing the dialog counts as No.
        int option = MCOptionPane.showConfirmDialog(_parent, "Are you sure you want to run the test on directory service: (" + fqdn + ")?", "Confirm Test", JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes lets performOperation run.
        if(option != JOptionPane.YES_OPTION)
            return false;
        
        return true;
    }
}
