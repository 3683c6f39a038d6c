/*
 * Swing panel that shows the configured domain maps as "alias = fqdn" rows and lets the user add,
 * rename or delete them through the LDAP manager proxy. Add and Rename switch a CardLayout from a
 * blank card to an action card that holds a text field with Save and Cancel. Save validates the
 * text, calls the service and reloads the list. Delete asks for confirmation and calls the service
 * straight away. The fields _actionState and _currentCard decide which controls are enabled, and
 * _maps is kept row-aligned with the list model so that a selected list index also indexes its
 * DomainMap.
 */
package com.fendalio.mc.gui.console.ldap.management;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;
import com.fendalio.mc.ldap.DomainMap;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Panel that allows the user to administer directory service aliases</p>
 */
public class AliasDirSrvPanel extends DirSrvRightPanel implements ActionListener, KeyListener, ListSelectionListener {
    private static final long serialVersionUID = 1;

    /**
     * Card names registered with _viewSnStack; setButtons treats any card other than BLANK_SN_CARD
     * as an operation in progress.
     */
    private static final String BLANK_SN_CARD = "BlankSnCard";
    private static final String ACTION_CARD = "ActionCard";
    /**
     * Action commands set on the buttons in setUpComponents and matched by string in
     * actionPerformed.
     */
    private static final String SAVE_BUTTON = "SaveButton";
    private static final String CANCEL_BUTTON = "CancelButton";
    private static final String CLOSE_BUTTON = "CloseButton";
    private static final String ADD_BUTTON = "AddButton";
    private static final String RENAME_BUTTON = "RenameButton";
    private static final String DELETE_BUTTON = "DeleteButton";
    private static final String ALIAS_TEXT = "AliasText";
    /**
     * Values of _actionState; only ADD_STATE and RENAME_STATE show the action card, while
     * DELETE_STATE leaves the view as it is.
     */
    private static final int UNKNOWN_STATE = 0;
    private static final int ADD_STATE = 1;
    private static final int RENAME_STATE = 2;
    private static final int DELETE_STATE = 3;

    private static final Dimension MIN_CARD_PANEL_SIZE =
            new Dimension(120, 100);
    private static final Dimension MAX_CARD_PANEL_SIZE =
            new Dimension(10000, 10000);
    private static final Dimension MIN_ACTION_PANEL_SIZE =
            new Dimension(150, 100);
    private static final Dimension MAX_ACTION_PANEL_SIZE =
            new Dimension(10000, 10000);
    private static final Dimension TINY_BUTTON_SIZE =
            new Dimension(50, 20);
    private static final Dimension TINY_COMPONENT_SIZE =
            new Dimension(130, 20);
    /**
     * The button bar's minimum and maximum sizes share this height, so BoxLayout keeps the bar 25
     * pixels tall whatever the width.
     */
    private static final int MAX_BUTTON_BAR_HEIGHT = 25;
    private static final Dimension MIN_BUTTON_BAR_SIZE =
            new Dimension(200, MAX_BUTTON_BAR_HEIGHT);
    private static final Dimension MAX_BUTTON_BAR_SIZE =
            new Dimension(10000, MAX_BUTTON_BAR_HEIGHT);
    /**
     * Static, so one empty panel instance serves as the blank card.
     */
    private static final JPanel BLANK_CARD_PANEL = new JPanel();

    /**
     * Owner of this panel; it supplies the selected directory server for Add, is the parent of the
     * dialogs, and is cleared by Close.
     */
    private DirSrvMgntPanel                 _parent = null;
    /**
     * Replaced as a whole by updateAliasList; element i is the map shown in list row i, because
     * both are filled in the same loop.
     */
    private ArrayList<DomainMap>            _maps = new ArrayList<DomainMap>();
    private int                             _actionState = UNKNOWN_STATE;
    private JTextField                      _txtAlias = new JTextField();
    private JButton                         _btnAdd = null;
    private JButton                         _btnRename = null;
    private JButton                         _btnDelete = null;
    private JButton                         _btnSave = null;
    private JButton                         _btnCancel = null;
    private JButton                         _btnClose = null;
    /**
     * Holds only display strings; the DomainMap objects live in _maps at the same index.
     */
    private DefaultListModel                _lstDataModel = new DefaultListModel();
    private JList                           _lstAliases = new JList(_lstDataModel);
    private ListSelectionModel              _lstSelModel = _lstAliases.getSelectionModel();
    private JScrollPane                     _scrlPnListAliases = new JScrollPane(_lstAliases);
    private Border                          _actionBorder =
            new EtchedBorder(Color.white, new Color(134, 134, 134));
    private TitledBorder                    _actionTitleBorder = null;
    private CardLayout                      _viewSnStack = new CardLayout();
    private JPanel                          _cardSnPanel = new JPanel(_viewSnStack);
    private JPanel                          _actionPanel = new JPanel();
    private JLabel                          _actionLabel = new JLabel();
    /**
     * Name of the card currently shown; it must be non-null before setButtons runs, and
     * setUpComponents sets it before any listener can fire.
     */
    private String                          _currentCard = null;
    /**
     * Set when Enter has just triggered Save, so that the next Enter release is skipped.
     */
    private boolean                         _ignoreCr = false;

    /**
     * Constructor
     *
     * @param parent DirSrvMgntPanel
     */
    public AliasDirSrvPanel(DirSrvMgntPanel parent) {
       _parent = parent;
       // Builds and lays out all components; the alias list stays empty until updateAliasList or
       // resetPanel is called.
       init();
    }

    /**
     * Set up layout and add components
     */
    private void init() {
        // _mainPanel comes from the superclass; its children are stacked top to bottom.
        _mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
        _mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Must run before createCenterPanel and createButtonBar, which add the buttons that are
        // still null until this call.
        setUpComponents();

        _mainPanel.add(LdapWizard.leftJustify(DirSrvMgntPanel.createTinyLabel(
                "Configured Aliases")));
        _mainPanel.add(Box.createVerticalStrut(5));
        _mainPanel.add(createCenterPanel());
        _mainPanel.add(Box.createVerticalStrut(5));
        _mainPanel.add(createButtonBar());
    }

    /**
     * Handle ActionEvents
     *
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {
        // Dispatches on the action commands assigned in setUpComponents; an unmatched command does
        // nothing.
        String button = evt.getActionCommand();

        if (button.equals(ADD_BUTTON)) {
            _actionState = ADD_STATE;
            setActionState();
        }
        else if (button.equals(RENAME_BUTTON)) {
            _actionState = RENAME_STATE;
            setActionState();
        }
        else if (button.equals(DELETE_BUTTON)) {
            // DELETE_STATE shows no card; setActionState only refreshes the buttons, and
            // performDeleteMap then asks for confirmation.
            _actionState = DELETE_STATE;
            setActionState();

            // performDeleteMap returns true whenever no exception is thrown, including when the
            // service reports a failure, so in those cases the panel is reset and the list
            // reloaded.
            if (performDeleteMap()) {
                _actionState = UNKNOWN_STATE;
                resetPanel();
            }
        }
        else if (button.equals(SAVE_BUTTON)) {
            // The nested conditions run only the call for the current state: in ADD_STATE,
            // performAddMap is evaluated and the rename test passes at once because the state is
            // not RENAME_STATE. If a call throws, it returns false and the action card stays open.
            if (isOperationValid()) {
                if ((_actionState != ADD_STATE) || performAddMap()) {
                    if ((_actionState != RENAME_STATE) || performRenameMapKey()) {
                        // Reloads the list and selects the entered alias; resetPanel's own reload
                        // then keeps that selection because it re-selects by alias.
                        updateAliasList(_txtAlias.getText());
                        resetPanel();
                    }
                }
            }
        }
        else if (button.equals(CANCEL_BUTTON)) {
            // Confirmation is asked only when the field holds text, including whitespace alone,
            // since the untrimmed length is tested.
            if (_txtAlias.getText().length() > 0) {

              String prompt = "Are you sure you want to cancel the current " +
                              "operation?";

              // confirm before actual cancellation
              if (!confirmCancel(prompt)) {
                return;
              }
            }

            _actionState = UNKNOWN_STATE;
            resetPanel();
        }
        else if (button.equals(CLOSE_BUTTON)) {
            // Same confirmation rule as Cancel, after which the owner's right panel is also
            // cleared.
            if (_txtAlias.getText().length() > 0) {
                String prompt = "Are you sure you want to cancel the current " +
                                "operation and close the Alias panel?";

                // confirm before actual cancellation
                if (!confirmCancel(prompt)) {
                    return;
                }
            }

            _actionState = UNKNOWN_STATE;
            resetPanel();
            _parent.clearRightPanel();
        }
    }

    /**
     * Confirm cancel operation
     *
     * @return boolean - true if Canceling the operation OK
     */
    private boolean confirmCancel(String prompt) {
        // Returns false only for an explicit No; closing the dialog gives CLOSED_OPTION, which is
        // treated like Yes and lets the cancel go ahead.
        int option = MCOptionPane.showConfirmDialog(_parent, prompt, "Confirmation",
                                                  JOptionPane.YES_NO_OPTION);

        if (option == JOptionPane.NO_OPTION) {
            return false;
        }

        return true;
    }

    /**
     * Perform Add Map
     *
     * @return boolean - true if operation succeeds
     */
    private boolean performAddMap() {
        // The map is built from the raw field text, not the trimmed value that isOperationValid
        // checked, paired with the parent's selected directory server.
        DomainMap map = new DomainMap(_txtAlias.getText(),
                                      _parent.getSelectedDirSrv());

        try {
            // The login principal is passed with every service call in this class.
            AppStatus appStat= Proxy.getLdapManagerInstance()
                                    .addDomainMap(Globals.getLoginPrincipal(),
                                                  map);
            // check the status
            if (appStat.isSuccessful()) {
                String msg = "Alias: (" + map.getAlias() +
                             ") was added.";
                MCOptionPane.showMessageDialog(_parent, msg,
                                               MCGlobals.TITLE,
                                               JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                // A failed status with an event is shown in the event detail dialog; without one,
                // the status's toString text is shown under the error line.
                Event ev = appStat.getEvent();

                if (ev != null) {
                    // Create dialog and display it
                    EventDetailOptionDialog dlg =
                        new EventDetailOptionDialog(
                            (JFrame)this.getTopLevelAncestor(), ev);
                    dlg.show();
                }
                else {
                    String[] msg =
                        new String[] {"Alias: (" + map.getAlias() +
                                      ") could not be added.", appStat.toString()};
                    MCOptionPane.showMessageDialog(_parent, msg,
                                                   MCGlobals.TITLE,
                                                   JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        catch (Exception e) {
            // Only an exception yields false; a reported failure still returns true, so Save goes
            // on to reload and reset.
            MCExceptionHandler.handleException(this, e);
            return false;
        }

        return true;
    }

    /**
     * Perform Rename Map Key
     *
     * @return boolean - true if operation succeeds
     */
    private boolean performRenameMapKey() {
        // Needs a selected row; Rename is enabled only with a selection, and the list is disabled
        // while the action card shows, so the index cannot change in between.
        DomainMap oldMap = _maps.get(_lstAliases.getSelectedIndex());
        // The new map is built from the alias text alone, using the one-argument constructor.
        DomainMap newMap = new DomainMap(_txtAlias.getText());

        try {
            AppStatus appStat= Proxy.getLdapManagerInstance()
                                    .updateDomainMap(Globals.getLoginPrincipal(),
                                                     oldMap, newMap);
            // check the status
            if (appStat.isSuccessful()) {
                StringBuilder buf = new StringBuilder("Alias: (");
                buf.append(oldMap.getAlias()).append(") was successfully renamed to: (");
                buf.append(newMap.getAlias()).append(").");

                MCOptionPane.showMessageDialog(_parent, buf.toString(),
                                               MCGlobals.TITLE,
                                               JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                Event ev = appStat.getEvent();

                if (ev != null) {
                    // Create dialog and display it
                    EventDetailOptionDialog dlg =
                        new EventDetailOptionDialog(
                            (JFrame)this.getTopLevelAncestor(), ev);
                    dlg.show();
                }
                else {
                    String[] msg =
                        new String[] {"Alias: (" + oldMap.getAlias() +
                                      ") failed to be renamed.", appStat.toString()};
                    MCOptionPane.showMessageDialog(_parent, msg,
                                                   MCGlobals.TITLE,
                                                   JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
            return false;
        }

        return true;
    }

    /**
     * Perform Delete Map
     *
     * @return boolean - true if operation succeeds
     */
    private boolean performDeleteMap() {
        // Same index alignment as in performRenameMapKey; Delete is enabled only while a row is
        // selected.
        DomainMap map = _maps.get(_lstAliases.getSelectedIndex());
        String prompt = "Are you sure you want to delete alias: (" + map.getAlias() + ")?";

        int option = MCOptionPane.showConfirmDialog(_parent, prompt, "Delete Alias",
                                                  JOptionPane.YES_NO_OPTION);

        // Only an explicit Yes deletes; No or closing the dialog cancels.
        if (option != JOptionPane.YES_OPTION) {
            return false;
        }

        // Success and failure are reported like Add; only an exception returns false.
        try {
            AppStatus appStat= Proxy.getLdapManagerInstance()
                                    .deleteDomainMap(Globals.getLoginPrincipal(), map);
           // check the status
           if (appStat.isSuccessful()) {
               String msg = "Alias: (" + map.getAlias() +
                            ") was successfully deleted.";
               MCOptionPane.showMessageDialog(_parent, msg,
                                              MCGlobals.TITLE,
                                              JOptionPane.INFORMATION_MESSAGE);
           }
           else {
               Event ev = appStat.getEvent();

               if (ev != null) {
                   // Create dialog and display it
                   EventDetailOptionDialog dlg =
                       new EventDetailOptionDialog(
                           (JFrame)this.getTopLevelAncestor(), ev);
                   dlg.show();
               }
               else {
                   String[] msg =
                        new String[] {"Alias: (" + map.getAlias() +
                                      ") failed to be deleted.", appStat.toString()};
                   MCOptionPane.showMessageDialog(_parent, msg,
                                                  MCGlobals.TITLE,
                                                  JOptionPane.ERROR_MESSAGE);
               }
           }
        }
        catch (Exception e) {
           MCExceptionHandler.handleException(this, e);
           return false;
        }

        return true;
    }

    /**
     * Handle KeyPressed
     *
     * @param keyEvt KeyEvent
     */
    public void keyPressed(KeyEvent keyEvt) {
    }

    /**
     * Handle KeyTyped
     *
     * @param keyEvt KeyEvent
     */
    public void keyTyped(KeyEvent keyEvt) {
        // A typed key is judged by its character, so control characters such as backspace fail the
        // printable test below.
        String key = Character.toString(keyEvt.getKeyChar());
        String alias = _txtAlias.getText().trim();

        // only printable keys count towards the length limit
        if (!key.matches("\\p{Print}")) {
          return;
        }

        // The check sees the text before the new character is inserted: with 256 trimmed
        // characters already present, the 257th printable key is rejected. Leading and trailing
        // spaces are not counted.
        if (alias.length() >= 256) {
           MCOptionPane.showMessageDialog(_parent,
                                        "Input fields may not exceed 256 characters.",
                                        "Exceeded Maximum",
                                        JOptionPane.ERROR_MESSAGE);
           // Consuming the event stops the text field from inserting the character.
           keyEvt.consume();

           return;
        }
    }

    /**
     * Handle KeyReleased
     *
     * @param keyEvt KeyEvent
     */
    public void keyReleased(KeyEvent keyEvt) {
        // Runs on every key release so that Save and Cancel follow the field's current contents.
        clearMessage();
        setActionButtons();
        setButtons();
        _parent.clearMessage();

        // hit 'enter'?
        if (keyEvt.getKeyCode() == KeyEvent.VK_ENTER) {
            // ignore this CR
            if (_ignoreCr) {
                // Clears the flag so that the following Enter can save again.
                _ignoreCr = false;
            }
            else {
                // should we press the save button?
                if (_btnSave.isEnabled()) {
                    // ignore the next CR event that we generate
                    _ignoreCr = true;
                    // doClick fires actionPerformed with SAVE_BUTTON, which runs validation and
                    // the service call.
                    _btnSave.doClick();
                }
            }
        }
    }

    /**
     * Reset the panel to its initial state
     */
    public void resetPanel() {
        // Order matters: the state change switches to the blank card before setButtons re-enables
        // the list and the Add, Rename and Delete buttons.
        _actionState = UNKNOWN_STATE;
        setActionState();
        _txtAlias.setText("");
        setMessage("");
        // Reloads from the service and keeps the current selection by alias.
        updateAliasList();
        setButtons();
    }

    /**
     * Set action buttons
     */
    private void setActionButtons() {
        // Trimmed, so a field holding only spaces counts as empty and leaves Save disabled.
        String alias = _txtAlias.getText().trim();

        if (alias.length() == 0) {
            _btnSave.setEnabled(false);
            // Only the label changes; the action command stays CANCEL_BUTTON, so pressing it
            // resets this panel without clearing the parent's right panel.
            _btnCancel.setText("Close");
            _btnCancel.setEnabled(true);
        }
        else {
            _btnSave.setEnabled(true);
            _btnCancel.setText("Cancel");
            _btnCancel.setEnabled(true);
        }
    }

    /**
     * Set buttons
     */
    private void setButtons() {
        setActionButtons();

        // While the action card shows, the list and the Add, Rename and Delete buttons are
        // disabled so the selection cannot change mid-operation; Close is left as it was.
        if (!_currentCard.equals(BLANK_SN_CARD)) {
            _lstAliases.setEnabled(false);
            _btnAdd.setEnabled(false);
            _btnRename.setEnabled(false);
            _btnDelete.setEnabled(false);

            return;
        }

        _lstAliases.setEnabled(true);
        _btnAdd.setEnabled(true);
        _btnClose.setEnabled(true);

        // Rename and Delete need a selected row, because both read _maps at the selected index.
        if (_lstAliases.getSelectedIndex() >= 0) {
            _btnRename.setEnabled(true);
            _btnDelete.setEnabled(true);
        }
        else {
            _btnRename.setEnabled(false);
            _btnDelete.setEnabled(false);
        }
    }

    /**
     * Update alias list
     */
    public void updateAliasList() {
        // The selection is remembered by alias rather than by index, because a reload may return
        // the maps in another order.
        String alias = null;

        // remember the selected alias
        int selIdx = _lstAliases.getSelectedIndex();

        if (selIdx >= 0) {
            alias = _maps.get(selIdx).getAlias();
        }

        updateAliasList(alias);
    }

    /**
     * Update alias list
     *
     * @param  alias to set
     */
    public void updateAliasList(String alias) {
        StringBuilder buf = new StringBuilder();

        try {
            // The model is cleared only after the fetch returns, so if the service throws, the
            // previous rows and _maps are left as they were.
            _maps = Proxy.getLdapManagerInstance()
                         .getDomainMaps(Globals.getLoginPrincipal());

            _lstDataModel.clear();

            for (DomainMap map : _maps) {
                buf.setLength(0);
                // For a map whose alias is a and whose fqdn is b, the row reads "a = b".
                buf.append(map.getAlias()).append(" = ").append(map.getFqdn());

                _lstDataModel.addElement(buf.toString());
            }
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
            return;
        }

        // Clearing the model dropped the selection; it is restored only when the alias is given
        // and still present.
        if (alias != null) {
            setAliasListIndex(alias);
        }
    }

    /**
     * Create the center panel
     *
     * @return Box
     */
    private Box createCenterPanel() {
        // The alias list sits on the left and the card panel on the right; the action panel filled
        // here is the ACTION_CARD registered in setUpComponents.
        Box hBox = Box.createHorizontalBox();

        hBox.add(_scrlPnListAliases);
        hBox.add(Box.createHorizontalStrut(5));

        _actionPanel.add(LdapWizard.leftJustify(_actionLabel));
        _actionPanel.add(Box.createVerticalStrut(5));
        // The same text field serves both Add and Rename; setActionState changes only the label,
        // title and Save text.
        _actionPanel.add(LdapWizard.leftJustify(_txtAlias));
        _actionPanel.add(Box.createVerticalGlue());

        Box btnHBox = Box.createHorizontalBox();
        btnHBox.add(Box.createHorizontalGlue());
        btnHBox.add(_btnSave);
        btnHBox.add(Box.createHorizontalGlue());
        btnHBox.add(_btnCancel);
        btnHBox.add(Box.createHorizontalGlue());

        _actionPanel.add(btnHBox);
        _actionPanel.add(Box.createVerticalStrut(5));

        hBox.add(_cardSnPanel);

        return hBox;
    }

    /**
     * Create the button bar
     *
     * @return Box
     */
    private Box createButtonBar() {
        // Min, max and preferred sizes fix the bar's height at 25 pixels while letting it stretch
        // in width.
        Box hBox = Box.createHorizontalBox();

        hBox.setMinimumSize(MIN_BUTTON_BAR_SIZE);
        hBox.setMaximumSize(MAX_BUTTON_BAR_SIZE);
        hBox.setPreferredSize(MIN_BUTTON_BAR_SIZE);
        hBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        hBox.add(Box.createHorizontalStrut(5));

        hBox.add(_btnAdd);
        hBox.add(Box.createHorizontalStrut(5));

        hBox.add(_btnRename);
        hBox.add(Box.createHorizontalStrut(5));

        hBox.add(_btnDelete);
        // Glue pushes Close to the right end, away from Add, Rename and Delete.
        hBox.add(Box.createHorizontalGlue());

        hBox.add(_btnClose);
        hBox.add(Box.createHorizontalStrut(5));

        LdapWizard.setBackgroundColor(hBox, Color.yellow);

        return hBox;
    }

    /**
     * Set up components
     */
    private void setUpComponents() {
        // Each button's action command is one of the constants that actionPerformed compares
        // against.
        _btnAdd = createTinyButton("Add");
        _btnAdd.setActionCommand(ADD_BUTTON);
        _btnAdd.addActionListener(this);
        _btnRename = createTinyButton("Rename");
        _btnRename.setActionCommand(RENAME_BUTTON);
        _btnRename.addActionListener(this);
        _btnDelete = createTinyButton("Delete");
        _btnDelete.setActionCommand(DELETE_BUTTON);
        _btnDelete.addActionListener(this);
        _btnSave = createTinyButton("Save");
        _btnSave.setActionCommand(SAVE_BUTTON);
        _btnSave.addActionListener(this);
        _btnCancel = createTinyButton("Cancel");
        _btnCancel.setActionCommand(CANCEL_BUTTON);
        _btnCancel.addActionListener(this);
        _btnClose = createTinyButton("Close");
        _btnClose.setActionCommand(CLOSE_BUTTON);
        _btnClose.addActionListener(this);

        _txtAlias.setFont(DirSrvMgntPanel.getTinyFont());
        _txtAlias.setMinimumSize(TINY_COMPONENT_SIZE);
        _txtAlias.setMaximumSize(TINY_COMPONENT_SIZE);
        _txtAlias.setPreferredSize(TINY_COMPONENT_SIZE);
        // The key listener drives both the length limit in keyTyped and the button refresh and
        // Enter handling in keyReleased.
        _txtAlias.addKeyListener(this);
        _txtAlias.setName(ALIAS_TEXT);

        _lstAliases.setFont(DirSrvMgntPanel.getTinyFont());
        // Selection changes call valueChanged, which refreshes the Rename and Delete enablement.
        _lstSelModel.addListSelectionListener(this);

        _scrlPnListAliases.setMinimumSize(MIN_CARD_PANEL_SIZE);
        _scrlPnListAliases.setMaximumSize(MAX_CARD_PANEL_SIZE);
        _scrlPnListAliases.setPreferredSize(MIN_CARD_PANEL_SIZE);

        _actionPanel.setLayout(new BoxLayout(_actionPanel, BoxLayout.Y_AXIS));

        // Kept in a field so that setActionState can change the title text later.
        _actionTitleBorder = BorderFactory.createTitledBorder(
                                                        _actionBorder);

        _actionTitleBorder.setTitleFont(DirSrvMgntPanel.getTinyFont());
        _actionTitleBorder.setTitleColor(DirSrvMgntPanel.TITLE_COLOR);

        _actionPanel.setBorder(_actionTitleBorder);
        _actionPanel.setFont(DirSrvMgntPanel.getTinyFont());

        _actionPanel.setMinimumSize(MIN_ACTION_PANEL_SIZE);
        _actionPanel.setMaximumSize(MAX_ACTION_PANEL_SIZE);
        _actionPanel.setPreferredSize(MIN_ACTION_PANEL_SIZE);

        _actionLabel.setFont(DirSrvMgntPanel.getTinyFont());

        // Must be set before setButtons can run, since setButtons calls equals on it.
        _currentCard = BLANK_SN_CARD;
        // default card
        _cardSnPanel.add(BLANK_CARD_PANEL, _currentCard);
        // CardLayout shows the first component added, so the blank card is visible until
        // setActionState switches cards.
        _cardSnPanel.add(_actionPanel, ACTION_CARD);
    }

    /**
     * Set Action State
     */
    private void setActionState() {
        // Updates the title, label, Save text and card for the current state, then refreshes every
        // button.
        switch (_actionState) {
           case ADD_STATE:
               _actionTitleBorder.setTitle("Add");
               _actionLabel.setText("Enter alias:");
               _btnSave.setText("Add");
               _currentCard = ACTION_CARD;
               _viewSnStack.show(_cardSnPanel, _currentCard);

               break;

            case RENAME_STATE:
                // Reads the selected map's alias, so this case relies on Rename being enabled only
                // while a row is selected.
                _actionTitleBorder.setTitle("Rename: " +
                                            _maps.get(_lstAliases.getSelectedIndex())
                                                 .getAlias());
                _actionLabel.setText("Enter new alias:");
                _btnSave.setText("Rename");
                _currentCard = ACTION_CARD;
                _viewSnStack.show(_cardSnPanel, _currentCard);

                break;

            // Delete shows no form; performDeleteMap handles the confirmation and the service
            // call.
            case DELETE_STATE:
                break;

            default:
               // UNKNOWN_STATE and any other value return to the blank card and clear the texts.
               _currentCard = BLANK_SN_CARD;
               _viewSnStack.show(_cardSnPanel, _currentCard);
               _actionTitleBorder.setTitle("");
               _actionLabel.setText("");

               break;
        }

        // Repaints so that the changed border title is drawn.
        _actionPanel.repaint();
        setButtons();
    }

    /**
     * Create a tiny button
     *
     * @param label
     * @return JButton
     */
    private JButton createTinyButton(String label) {
           // Min, max and preferred sizes all equal 50x20, so BoxLayout never stretches or shrinks
           // these buttons.
           JButton btn = new JButton(label);

           btn.setFont(DirSrvMgntPanel.getTinyFont());
           btn.setMargin(new Insets(2, 2, 2, 2));
           btn.setMaximumSize(TINY_BUTTON_SIZE);
           btn.setMinimumSize(TINY_BUTTON_SIZE);
           btn.setPreferredSize(TINY_BUTTON_SIZE);

           return btn;
    }

    /**
     * Handler to handle changes to the selection in the list of aliases
     * @param evt ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent evt) {
        // Also fires on programmatic changes such as setSelectedIndex in setAliasListIndex.
        setButtons();
    }

    /**
     * Is operation valid
     *
     * @return boolean - true if operation is valid
     */
    private boolean isOperationValid() {
        // Checks run in order, and the first failure shows its own error dialog and returns false.
        String alias = _txtAlias.getText().trim();

        if (alias.length() < 1) {
            MCOptionPane.showMessageDialog(_parent,
                    "An alias is required!", "Alias Required",
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }

        if (!DomainMap.isAliasValid(alias)) {
            MCOptionPane.showMessageDialog(_parent,
                    "The format of the alias specified is invalid!",
                    "Invalid Alias", JOptionPane.ERROR_MESSAGE);

            return false;
        }

        // The duplicate test is case-insensitive against the last loaded maps, so with "mail"
        // present, adding or renaming to "Mail" is rejected. This includes renaming an alias to
        // itself in another case.
        if (doesAliasExist(alias)) {
            StringBuilder buf = new StringBuilder("Alias: (");
            buf.append(alias).append(") already exists. Duplicates are not permitted!");

            MCOptionPane.showMessageDialog(_parent, buf.toString(),
                                           "Duplicate Alias", JOptionPane.ERROR_MESSAGE);

            return false;
        }

        return true;
    }

    /**
     * Set the alias list index to alias
     *
     * @param alias
     */
    private void setAliasListIndex(String alias) {
        String sn = null;

        // Selects the first case-insensitive match; with no match the current selection is left
        // unchanged.
        for (int idx = 0; idx < _maps.size(); idx++) {
            sn = _maps.get(idx).getAlias();

            if (sn.equalsIgnoreCase(alias)) {
                _lstAliases.setSelectedIndex(idx);

                return;
            }
        }
    }

    /**
     * Does alias already exist
     *
     * @param Name - alias to look for
     * @return boolean - true if alias already exists
     */
    private boolean doesAliasExist(String Name) {
        // Compares against _maps as last loaded by updateAliasList, ignoring case.
        for (DomainMap map : _maps) {
            if (map.getAlias().equalsIgnoreCase(Name)) {
                return true;
            }
        }

        return false;
    }
}
