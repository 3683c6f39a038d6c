package com.fendalio.mc.gui.console.ldap.management;

import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;
import com.fendalio.mc.gui.console.ldap.wizard.LdapWizardPanel;
import com.fendalio.mc.ldap.AvldapDirectoryServiceRequest;
import com.fendalio.mc.ldap.AvldapDirectoryServiceResponse;
import com.fendalio.mc.util.EventServiceException;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class implementing a panel containing Directory Service information.  Provides
 * functions for adding, renaming, deleting and testing directory services and their
 * communication with the server.
 *
 */

public class DirSrvMgntPanel extends LdapWizardPanel
         implements ActionListener, ListSelectionListener
{

   private static final long serialVersionUID = 1L;


   // =========================================================================
   //   Static Data Members
   // =========================================================================


   /** Initialize the logger for this class  */
   private static Logger _logger = Logger.getLogger(DirSrvMgntPanel.class.getName());


   /** The panel identifier for this panel */
   public static final String IDENTIFIER = DirSrvMgntPanel.class.getName();


   /** Text display properties */
   public static final int SMALL_FONT_SIZE = 12;


   public static final String CANCEL_CONFIRM = "Confirm Cancellation";
   public static final String OPERATION_SUCCESSFUL = "Successful Operation";
   public static final String OPERATION_FAILED = "Operation Failed";

   public static final Dimension MESSAGE_MIN_SIZE = new Dimension(1000, 70);
   public static final Dimension MESSAGE_MAX_SIZE = new Dimension(10000, 200);

   public static final int ACTION_BUTTON_HEIGHT = 25;
   public static final int ACTION_BUTTON_WIDTH = 100;
   public static final int HORIZONTAL_SPACING = 5;
   public static final int VERTICAL_SPACING = 5;

   public static final Color TITLE_COLOR = new Color(50, 155, 255);
   public static final Dimension ACTION_BUTTON_SIZE = new Dimension(ACTION_BUTTON_WIDTH,
                                                               ACTION_BUTTON_HEIGHT);
                                                               
   public static final Dimension CENTER_MIN_SIZE = new Dimension(560, 150);   
   public static final Dimension CENTER_MAX_SIZE = new Dimension(10000, 10000);   

   public static final String BLANK_CARD = "BlankCard";
   public static final String ADD_CARD = "AddCard";
   public static final String RENAME_CARD = "RenameCard";
   public static final String TEST_CARD = "TestCard";
   public static final String ALIAS_CARD = "AliasCard";
   public static final String MESSAGE_CARD = "MessageCard";


   public static final int MAX_TEXT_FIELD_SIZE = 256;
   public static final String MAX_TEXT_FIELD_SIZE_ERROR_MSG =
                                       "Input fields may not exceed 256 characters.";


   private static final int TINY_FONT_SIZE = 10;
   private static final String CAPTION = "Provide information about the Directory " +
                                         "Service operation to be performed.";
   private static final String ADD_DIR_SRV_BUTTON = "AddDirSrvButton";
   private static final String RENAME_DIR_SRV_BUTTON = "RenameDirSrvButton";
   private static final String DELETE_DIR_SRV_BUTTON = "DeleteDirSrvButton";
   private static final String TEST_DIR_SRV_BUTTON = "TestDirSrvButton";
   private static final String ALIAS_BUTTON = "Alias";

   private static final JPanel BLANK_RIGHT_PANEL_CARD = new JPanel();
   private static final JPanel BLANK_MESSAGE_CARD = new JPanel();


   private static final String _ERROR_MSG =
           "ERROR: An unexpected error occured while attempting to delete the " +
           "Directory Service.\n";

   private static final String _REQUEST_FAILED =
           "The request to delete the Directory Service failed.";

   private static final String _DELETE_FAILED = "Delete failed";
   private static final String _DELETE_SUCCEEDED = "Delete succeeded";



   // ===========================================================================
   //   Data Members
   // ===========================================================================

   private DefaultListModel  _lstDataModel =  new DefaultListModel();
   private JList             _lstFqdns = new JList(_lstDataModel);
   private ListSelectionModel _lstSelModel = _lstFqdns.getSelectionModel();
   private JScrollPane       _scrlPnListFqdns = new JScrollPane(_lstFqdns);

   private CardLayout        _viewStack = new CardLayout();
   private JPanel            _rightPanel = new JPanel(_viewStack);


   private Box               _captionBox = null;

   private Box               _centerBox = LdapWizard.createHBox();
   private Box               _topBtnBox = LdapWizard.createHBox();
   private Box               _bottomBtnBox = LdapWizard.createHBox();


   private JButton           _btnAddDirSrv = null;
   private JButton           _btnRenameDirSrv = null;
   private JButton           _btnDeleteDirSrv = null;
   private JButton           _btnTestDirSrv = null;
   private JButton           _btnAlias = null;


   private CardLayout        _msgViewStack = new CardLayout();
   private JPanel            _msgViewStackPanel = new JPanel(_msgViewStack);
   private JTextArea         _taAreaMessages = new JTextArea("");
   private JScrollPane       _scrlPnMessages = new JScrollPane(_taAreaMessages);


   private AddDirSrvPanel      _addPanel = null;

   private RenameDirSrvPanel   _renamePanel = null;
   private TestDirSrvPanel     _testPanel = null;
   private AliasDirSrvPanel    _aliasPanel = null;

   // Current panel showing in the right panel view stack
   private String            _currentCard = null;


   // ===========================================================================
   //   Constructors
   // ===========================================================================

   /**
    * Default constructor.
    */

   public DirSrvMgntPanel()
   {
      // init() relies on the superclass constructor having already run, because the field
      // initialisers (list, boxes, card layouts) are only set up once super() returns.
      super();
      // Every button and card field is null until init() has run setUpComponents(). resetPanel()
      // dereferences them all, so this call must remain last in the constructor.
      init();
   }




   // ===========================================================================
   //   Public Methods
   // ===========================================================================



   /**
    * Set up the panel
    */

   private void init()
   {
         // Define this panel to have a vertical box layout with panels
         // arranged from top to bottom
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

         // Create this class' GUI components
      setUpComponents();

         // First panel is an explanation of the process
      add(_captionBox);
      // The colour is passed to a LdapWizard helper instead of being set directly on this panel;
      // the same pattern repeats for every box and card below.
      LdapWizard.setBackgroundColor(this, Color.orange);

         // Add the middle panel that contains the directory service list and the right panel
      add(_centerBox);


      Box leftVBox = LdapWizard.createVBox();
      LdapWizard.setBackgroundColor(leftVBox, Color.yellow);
      leftVBox.add(LdapWizard.leftJustify(createLabel("Configured Directory Services")));

      leftVBox.add(_scrlPnListFqdns);

      leftVBox.add(Box.createVerticalStrut(VERTICAL_SPACING));
      leftVBox.add(_topBtnBox);
      leftVBox.add(Box.createVerticalStrut(VERTICAL_SPACING));
      leftVBox.add(_bottomBtnBox);



         // Add the left list of directory service to the middle panel
         _centerBox.add(leftVBox);
         _centerBox.add(Box.createHorizontalStrut(HORIZONTAL_SPACING));

         // Add the right panel to the middle panel
         _centerBox.add(_rightPanel);


         // Add the message panel
         add(Box.createVerticalStrut(VERTICAL_SPACING)); // Add some vertical space
         // The message area sits below the centre box and swaps between a blank card and a
         // scrolling text card; setMessage and clearMessage pick which one is shown.
         add(_msgViewStackPanel);

         // Reset the panel to its initial state
         resetPanel();
   }


   /**
    * Clears the right panel
    */

   public void clearRightPanel()
   {
         // Clear the contents of the right panel
      _currentCard = "BlankCard";
      // This string must match the BLANK_CARD constant used in setUpComponents and setPanelState.
      // If the two differ, setPanelState treats the panel as busy and disables every button.
      _viewStack.show(_rightPanel, _currentCard);
         // Clear any messages
      clearMessage();

         // Turn on the buttons
      setPanelState();
   }


   /**
    * Display a message
    *
    * @param message message string
    */

   public void setMessage(String message)
   {
         // Display messages in the Text Area with scrolling
      _msgViewStack.show(_msgViewStackPanel, MESSAGE_CARD);
      _taAreaMessages.setText(message);
      // This moves the caret back to the start so a long message shows its first line, not its
      // end.
      _taAreaMessages.setCaretPosition(0);
   }


   /**
    * Clear any messages
    */

   public void clearMessage()
   {
         // Clear the Text Area to remove any messages.
      _taAreaMessages.setText("");
      _msgViewStack.show(_msgViewStackPanel, BLANK_CARD);
   }


   /**
    * Resets the GUI
    */

   public void resetPanel()
   {
      // This must run before the list is refilled. It sets _currentCard to the blank card, so the
      // setPanelState call below enables the list and buttons again.
      clearRightPanel();

         // Reset any other panels in the view stack
      _addPanel.resetPanel();
      // Each card clears its own fields, so reopening a card after a reset does not show earlier
      // input.
      _renamePanel.resetPanel();
      _testPanel.resetPanel();
      _aliasPanel.resetPanel();

         // Update the directory service list
      updateDirSrvList();

         // Set the panel buttons
      setPanelState();
   }


   /**
    * Sets the state of the panel elements based on the currently displayed card
    * and the selected item
    */

   private void setPanelState()
   {
         // While a card is in view, turn off the list and all buttons
      if(!_currentCard.equals(BLANK_CARD)){
         // While an add, rename, test or alias card is open, the list and every button stay
         // disabled. The user has to finish or leave the card before choosing another entry or
         // action.
         _lstFqdns.setEnabled(false);
         _btnAddDirSrv.setEnabled(false);
         _btnRenameDirSrv.setEnabled(false);
         _btnDeleteDirSrv.setEnabled(false);
         _btnTestDirSrv.setEnabled(false);
         _btnAlias.setEnabled(false);
      }
      else{
         _lstFqdns.setEnabled(true);
         _btnAddDirSrv.setEnabled(true);
            // If a list item is selected, then turn on the buttons
         if(_lstFqdns.getSelectedIndex() >= 0){
            // Rename, delete, test and aliases all act on the selected entry, so they are enabled
            // only when an item is selected. An index of -1 means nothing is selected, as with an
            // empty list.
            _btnRenameDirSrv.setEnabled(true);
            _btnDeleteDirSrv.setEnabled(true);
            _btnTestDirSrv.setEnabled(true);
            _btnAlias.setEnabled(true);
         }
         else{
            _btnRenameDirSrv.setEnabled(false);
            _btnDeleteDirSrv.setEnabled(false);
            _btnTestDirSrv.setEnabled(false);
            _btnAlias.setEnabled(false);
         }
      }
   }


   // =========================================================================
   //   Interface Methods - Ldap WizardPanel
   // =========================================================================


   /**
    * Tells whether a prompt should be issued when the cancel button is clicked.
    *
    * @return true if a card other than the blank card is shown, false otherwise.
    */

   public boolean promptForCancel()
   {
         // If the blank card is not shown, then don't cancel out of the
         // directory service management dialog
      if(!_currentCard.equals(BLANK_CARD))
         return true;
      else
         return false;
   }


   /**
    * Method called just before this panel is hidden.  This method does nothing.
    */

   public void aboutToHidePanel()
   {
   }


   /**
    * Method called just before this panel is displayed.  Hides the navigation
    * buttons and shows the Cancel button as a Close button.
    */

   public void aboutToDisplayPanel()
   {
      // The cursor is reset both before and after the wizard buttons change, so a wait cursor left
      // over from a delete never stays on the panel.
      setCursor(Cursor.getDefaultCursor());

         // Turn off the navigation buttons except the Cancel button
      getWizard().btnBack.setVisible(false);
      getWizard().btnNext.setVisible(false);
      getWizard().btnFinish.setVisible(false);

      getWizard().btnCancel.setVisible(true);
      // The cancel button is relabelled Close because this panel has no steps to go back or
      // forward through; only leaving the dialog makes sense.
      getWizard().btnCancel.setText("Close");

      setCursor(Cursor.getDefaultCursor());
   }


   /**
    * Button handler for the panel buttons
    */
   
   public void actionPerformed(ActionEvent evt)
   {
         // Clear any messages that may be displayed
      clearMessage();
   
         // Get the action command
      String button = evt.getActionCommand();

      // The action commands are the private button constants set in setUpComponents, not the
      // visible labels, so relabelling a button does not change this dispatch.
      if(button.equals(ADD_DIR_SRV_BUTTON)){
         addDirSrv();
      }
      else if(button.equals(RENAME_DIR_SRV_BUTTON)){
         renameDirSrv();
      }
      else if(button.equals(DELETE_DIR_SRV_BUTTON)){
         deleteDirSrv();
      }
      else if(button.equals(TEST_DIR_SRV_BUTTON)){
         testDirSrv();
      }
      else if(button.equals(ALIAS_BUTTON)){
         dirSrvAliases();
      }

      // This runs after every action. When a card has just been shown, it locks the list and
      // buttons; after a delete that called resetPanel it enables them again.
      setPanelState();
   }



   /**
    * This method updates the list of configured directory services with
    * the list obtained from the LDAP manager.
    *
    */

   public void updateDirSrvList()
   {
      // The list is rebuilt from scratch on every call; the server's list is the only source of
      // entries.
      _lstDataModel.clear();

         // Get the configured list of domains
      List<String> ldapDomains = getConfiguredDirectoryServices();

      for(String fqdn : ldapDomains){
         // If the lookup fails, the list comes back empty and no entry is added. Selecting index 0
         // below then leaves nothing selected, so the entry-specific buttons stay disabled.
         _lstDataModel.addElement(fqdn);
      }
         // Select the first item in the list
      _lstFqdns.setSelectedIndex(0);
   }


   /**
    * Sets the list index of the domain list
    */

   public void setDirSrvListIndex(String fqdn)
   {
      String item = null;

      for(int idx = 0; idx < _lstDataModel.getSize(); idx++){
         item = (String) _lstDataModel.elementAt(idx);
         // Matching ignores case, and only the first matching entry is selected. If nothing
         // matches, the current selection is left as it is.
         if(item.equalsIgnoreCase(fqdn)){
            _lstFqdns.setSelectedIndex(idx);
            break;
         }
      }
   }


   /**
    * Returns the currently selected directory service entry in the list
    *
    * @return the selected directory service, or null if none is selected
    */

   public String getSelectedDirSrv()
   {
      // The list uses single selection, so at most one value is returned.
      return (String) _lstFqdns.getSelectedValue();
   }


   // =========================================================================
   //   Private Methods
   // =========================================================================


   /**
    * Sets up the panel's GUI
    */

   private void setUpComponents()
   {
         // Define the caption box
      _captionBox = getPanelCaption(CAPTION);
      // Preferred size is set to the minimum so BoxLayout starts the caption at its smallest size
      // and lets it grow up to the maximum.
      _captionBox.setMinimumSize(LdapWizard.CAPTION_MIN_SIZE);
      _captionBox.setPreferredSize(LdapWizard.CAPTION_MIN_SIZE);
      _captionBox.setMaximumSize(LdapWizard.CAPTION_MAX_SIZE);
      _captionBox.setBorder(new EmptyBorder(new Insets(20, 5, 10, 5)));
      
         // Define the middle panel box containing the left list panel and the 
         //  right data panel
      _centerBox = LdapWizard.createHBox();     
      // Both assignments create a new box and replace the one built in the field initialiser. The
      // box added to the panel in init() is the one stored last.
      _centerBox = LdapWizard.createHBox();     
      _centerBox.setMinimumSize(CENTER_MIN_SIZE);
      _centerBox.setPreferredSize(CENTER_MIN_SIZE);
      _centerBox.setMaximumSize(CENTER_MAX_SIZE);      
      LdapWizard.setBackgroundColor(_centerBox, Color.pink);

         // Define the Directory Service list
      _lstFqdns.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The listener is registered on the selection model rather than the list. Each selection
      // change calls valueChanged, which updates which buttons are enabled.
      _lstSelModel.addListSelectionListener(this);

         // Define the top button bar and populate with buttons
      LdapWizard.setBackgroundColor(_topBtnBox, Color.blue);
      // Glue on both sides of the buttons centres them in the box.
      _topBtnBox.add(Box.createHorizontalGlue());

      _btnAddDirSrv = createActionButton("Add");
      _btnAddDirSrv.setActionCommand(ADD_DIR_SRV_BUTTON);
      _btnAddDirSrv.addActionListener(this);
      _topBtnBox.add(_btnAddDirSrv);

      _btnRenameDirSrv = createActionButton("Rename");
      _btnRenameDirSrv.setActionCommand(RENAME_DIR_SRV_BUTTON);
      _btnRenameDirSrv.addActionListener(this);
      _topBtnBox.add(Box.createHorizontalStrut(HORIZONTAL_SPACING));
      _topBtnBox.add(_btnRenameDirSrv);

      _btnDeleteDirSrv = createActionButton("Delete");
      _btnDeleteDirSrv.setActionCommand(DELETE_DIR_SRV_BUTTON);
      _btnDeleteDirSrv.addActionListener(this);
      _topBtnBox.add(Box.createHorizontalStrut(HORIZONTAL_SPACING));
      _topBtnBox.add(_btnDeleteDirSrv);


         _topBtnBox.add(Box.createHorizontalGlue());

         // Define the bottom button bar and populate with buttons
      LdapWizard.setBackgroundColor(_bottomBtnBox, Color.cyan);
      _bottomBtnBox.add(Box.createHorizontalGlue());

      // Test and Aliases go on a second row. The top row already holds three buttons of
      // ACTION_BUTTON_WIDTH (100) each, plus spacing.
      _btnTestDirSrv = createActionButton("Test", ACTION_BUTTON_SIZE);
      _btnTestDirSrv.setActionCommand(TEST_DIR_SRV_BUTTON);
      _btnTestDirSrv.addActionListener(this);
      _bottomBtnBox.add(Box.createHorizontalStrut(HORIZONTAL_SPACING));
      _bottomBtnBox.add(_btnTestDirSrv);

      _btnAlias = createActionButton("Aliases", ACTION_BUTTON_SIZE);
      _btnAlias.setActionCommand(ALIAS_BUTTON);
      _btnAlias.addActionListener(this);
      _bottomBtnBox.add(Box.createHorizontalStrut(HORIZONTAL_SPACING));
      _bottomBtnBox.add(_btnAlias);

      _bottomBtnBox.add(Box.createHorizontalGlue());

         // Create the containter panels for the right view stack
      _rightPanel.add(BLANK_RIGHT_PANEL_CARD, BLANK_CARD);

         // Define the add panel (view stack panel)
      _addPanel = new AddDirSrvPanel(this);
      LdapWizard.setBackgroundColor(_addPanel, Color.red);
      _rightPanel.add(_addPanel, ADD_CARD);

         // Define the rename panel (view stack panel)
      _renamePanel = new RenameDirSrvPanel(this);
      LdapWizard.setBackgroundColor(_renamePanel, Color.red);
      _rightPanel.add(_renamePanel, RENAME_CARD);

         // Define the test panel (view stack panel)
      _testPanel = new TestDirSrvPanel(this);
      LdapWizard.setBackgroundColor(_testPanel, Color.red);
      _rightPanel.add(_testPanel, TEST_CARD);

         // Define the Alias panel (view stack panel)
      _aliasPanel = new AliasDirSrvPanel(this);
      LdapWizard.setBackgroundColor(_aliasPanel, Color.red);
      _rightPanel.add(_aliasPanel, ALIAS_CARD);

         // Define the text area for messages
      _taAreaMessages.setForeground(Color.red);
      _taAreaMessages.setLineWrap(true);
      _taAreaMessages.setWrapStyleWord(true);
      // The text area is read-only; messages are set only through setMessage.
      _taAreaMessages.setEditable(false);
      _taAreaMessages.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      LdapWizard.setBackgroundColor(_taAreaMessages, Color.green);

         // Put the message variable text area in a scrollpane
      _scrlPnMessages.setMinimumSize(MESSAGE_MIN_SIZE);
      _scrlPnMessages.setMaximumSize(MESSAGE_MAX_SIZE);
      _scrlPnMessages.setPreferredSize(MESSAGE_MIN_SIZE);

      // The stack panel is given the same size limits as its scroll pane. Otherwise BoxLayout
      // could size the blank card and the message card differently and the layout would jump when
      // switching between them.
      _msgViewStackPanel.setMinimumSize(MESSAGE_MIN_SIZE);
      _msgViewStackPanel.setMaximumSize(MESSAGE_MAX_SIZE);
      _msgViewStackPanel.setPreferredSize(MESSAGE_MIN_SIZE);

         // Define the view stack panel for scrolling messages.
      _msgViewStackPanel.add(BLANK_MESSAGE_CARD, BLANK_CARD);
      _msgViewStackPanel.add(_scrlPnMessages, MESSAGE_CARD);
   }


   /**
    * Procedure to add a directory service
    */

   private void addDirSrv()
   {
         // Set the add card title
      _addPanel.setTitle("Adding a new Directory Service");

         // Display the add card
      _currentCard = ADD_CARD;
      _viewStack.show(_rightPanel, _currentCard);
   }


   /**
    * Procedure to rename a directory service
    */

   private void renameDirSrv()
   {
         // Set the rename card title
      _renamePanel.setTitle("Renaming: " + (String) _lstFqdns.getSelectedValue());

         // Display the rename card
      _currentCard = RENAME_CARD;
      _viewStack.show(_rightPanel, _currentCard);

   }


   /**
    * Procedure to delete a directory service
    */

   private void deleteDirSrv()
   {
         // get the current fqdn for display 
      String fqdn = (String) _lstFqdns.getSelectedValue();
      // The name sent in the delete request is trimmed and upper-cased. It is also used in the
      // success and failure messages.
      fqdn = fqdn.trim().toUpperCase();

         // ask whether user wants to delete dir server
      String oldFqdn = getSelectedDirSrv().trim().toUpperCase();

      StringBuilder buf = new StringBuilder("Are you sure you want to delete domain: (");
      buf.append(oldFqdn);
      buf.append(")?");
	buf.append("\nDeleting a directory service will cause all role maps and " +
			"domain aliases that reference this service to also be deleted!");
      int option =
      MCOptionPane.showConfirmDialog(this, buf.toString(), CANCEL_CONFIRM,
                                     JOptionPane.YES_NO_OPTION);

      // Any answer other than Yes, including closing the dialog, cancels the delete before a
      // request is built.
      if ( option != JOptionPane.YES_OPTION ) return;

         // create request object
      AvldapDirectoryServiceRequest request = new AvldapDirectoryServiceRequest();
      AvldapDirectoryServiceResponse response = null;

         // setup request attributes (3 = delete)
      request.setRequestType(AvldapDirectoryServiceRequest.DELETE_REQUEST);
      request.setDomainName(fqdn);

         // show the wait cursor while the request runs
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try{
         // The cursor is restored in the finally block whether the call returns, throws, or a
         // catch block returns early.
         response = Proxy.getLdapManagerInstance().deleteAuthenticationDomain(request);
      }
      catch (EventServiceException e) {
         // A server-side failure reports its text through the event data's "message" attribute.
         // That text is added after the generic error prefix.
         XMLEventData data = (XMLEventData) e.getEvent().getEventData();
         String msg = data.getAttribute("message");
         buf = new StringBuilder(_ERROR_MSG);
         buf.append(msg);
         MCOptionPane.showMessageDialog(this, buf.toString(), _DELETE_FAILED,
                                           JOptionPane.ERROR_MESSAGE);
         _logger.warning(buf.toString());
         return;
      } 
      catch (Exception e) {
         buf = new StringBuilder(_ERROR_MSG);
         buf.append(e.getMessage());
         MCOptionPane.showMessageDialog(this, buf.toString(), _DELETE_FAILED,
                                           JOptionPane.ERROR_MESSAGE);
         _logger.warning(buf.toString());
         return;
      }
      finally {
            // restore the default cursor
         this.setCursor(Cursor.getDefaultCursor());
      }
      // A null response with no exception is treated as a failure, separate from an error result.
      if ( response == null ){
         buf = new StringBuilder(_REQUEST_FAILED);
         buf.append("\nNo response object available!");
         MCOptionPane.showMessageDialog(this, buf.toString(), _DELETE_FAILED,
                                           JOptionPane.ERROR_MESSAGE);
         _logger.warning(buf.toString());
         return;
      }
         // see if it succeeded (status 1) or not and notify user accordingly
      buf = new StringBuilder();
      // Status 1 is treated as success; any other status shows the server's result text.
      if ( response.getStatus() == AvldapDirectoryServiceResponse.SUCCESS ) {
         buf.append("Directory Service: (");
         buf.append(fqdn);
         buf.append(") was successfully deleted from the list of configured Directory Services.");
         MCOptionPane.showMessageDialog(this, buf.toString(), _DELETE_SUCCEEDED,
                                           JOptionPane.INFORMATION_MESSAGE);
         // This runs only after a successful delete. It refills the list from the server so the
         // removed entry disappears, and selects the first entry again.
         resetPanel();
      }
      else {
         buf.append("Directory Service: (");
         buf.append(fqdn);
         buf.append(") could not be deleted from the configured Directory Services. See below for details of the failure.");
         buf.append("\n-------------------------------------------------");
         String responseText = response.getResultText();
         if ( responseText == null ) {
            buf.append("\nNo response text available!");
         }
         else {
            // The result text is appended directly after the dashed separator with no newline in
            // between.
            buf.append(responseText);
         }
         MCOptionPane.showMessageDialog(this, buf.toString(), _DELETE_FAILED,
                                           JOptionPane.ERROR_MESSAGE); 
      }
   }


   /**
    * Procedure to test a directory service
    */

   private void testDirSrv()
   {
         // Set the test card title
      _testPanel.setTitle("Testing: " + (String) _lstFqdns.getSelectedValue());

         // Display the test card
      _currentCard = TEST_CARD;
      _viewStack.show(_rightPanel, _currentCard);
   }


   /**
    * Procedure to add domain aliases to the directory service
    */

   private void dirSrvAliases()
   {
         // Set the alias card title
      _aliasPanel.setTitle("Domain Alias Management");

         // Display the alias management card
      _currentCard = ALIAS_CARD;
      _viewStack.show(_rightPanel, _currentCard);
   }


   /**
    * Selection handler for the Configured Directory Service list box.
    */

   public void valueChanged(ListSelectionEvent evt)
   {
      setPanelState();
   }


   public static JButton createActionButton(String label)
   {
      return createActionButton(label, ACTION_BUTTON_SIZE);
   }

   public static JButton createActionButton(String label, Dimension size)
   {
      JButton btn = new JButton(label);
      // The margins (2, 10, 2, 10) are smaller than the defaults, which leaves room for a label
      // inside the fixed 100x25 button size.
      btn.setMargin(new Insets(2, 10, 2, 10));
      // The minimum, preferred and maximum sizes are all the same, so BoxLayout never stretches or
      // shrinks the button.
      btn.setMaximumSize(size);
      btn.setMinimumSize(size);
      btn.setPreferredSize(size);
      return btn;
   }


   public static JLabel createLabel(String label)
   {
      // -1 means the label keeps its default font size.
      return createLabel(label, -1);
   }


   public static JLabel createTinyLabel(String label)
   {
      return createLabel(label, TINY_FONT_SIZE);
   }


   public static JLabel createLabel(String text, int size)
   {
      JLabel label = new JLabel(text);
      Font font = null;
      if(size != -1){
         font = label.getFont();
         // Only the size changes; the font name and style come from the label's current font.
         font = new Font(font.getName(), font.getStyle(), size);
         label.setFont(font);
      }
      return label;
   }


   public static Font getTinyFont()
   {
      Font font = null;
      // A throwaway label is created only to read the default label font.
      JLabel label = new JLabel();

      font = label.getFont();
      font = new Font(font.getName(), font.getStyle(), TINY_FONT_SIZE);
      return font;
   }


   /**
    * This method returns a list of the configured directory services
    *
    * @return a list of configured directory services
    */

   public static List<String> getConfiguredDirectoryServices()
   {
      // If the lookup throws, this empty list is returned, so callers see no services rather than
      // an exception.
      List<String> dirSrvs = new ArrayList<String>();

      try{
            // Get the list of configured directory services
         dirSrvs = Proxy.getLdapManagerInstance().getConfiguredLdapDomains(Globals.getLoginPrincipal());
      }
      catch(EventServiceException e){
         XMLEventData data = (XMLEventData) e.getEvent().getEventData();
         _logger.warning(data.getAttribute("message"));
      }
      catch(Exception e){
         _logger.warning(e.getMessage());
      }

      return dirSrvs;
   }


   /**
    * This method checks to see if the specified FQDN is already configured
    *
    * @param fqdn string containing FQDN to check
    * @return true if the FQDN is already configured, false if not
    */

   public boolean isDirectoryServiceConfigured(String fqdn)
   {
      // This queries the server on each call instead of reading the displayed list. fqdn must not
      // be null, because it is the receiver of equalsIgnoreCase.
      List<String> dirSrvs = getConfiguredDirectoryServices();

      for(String confFqdn : dirSrvs){
         if(fqdn.equalsIgnoreCase(confFqdn)){
            return true;
         }
      }
      return false;
   }

}
