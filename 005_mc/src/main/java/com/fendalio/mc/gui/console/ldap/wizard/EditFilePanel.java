/*
 * Provides an editable text area with a Save button for a wizard step, and keeps a dirty flag that
 * drives the Save, Finish and Cancel buttons. setEditorText loads text with the document listener
 * detached and then attaches it, so only later user edits reach fileChanged. The first edit sets
 * the flag, enables Save and Cancel, and disables Finish. Pressing Save hands the text to the
 * subclass's saveEditorText, and fileClean then reverses those button states. promptForCancel
 * reports the flag, so the controller asks for confirmation only while edits are unsaved.
 */
package com.fendalio.mc.gui.console.ldap.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public abstract class EditFilePanel extends LdapWizardPanel implements DocumentListener, ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Action command given to the Save button and matched in actionPerformed.
     */
    private static final String SAVE_BUTTON_CLICK = "SaveButtonClick";
    
    private JPanel _contentPanel = null;
    private JScrollPane _scrollPane = null;
    protected JEditorPane _editorPane = null;
    private JButton _saveButton = null; 

    /**
     * Document currently being listened to; it stays null until setEditorText first runs, and
     * resetPanel uses that to decide whether to reattach the listener.
     */
    private Document _document = null;
    /**
     * True from the first edit until the next save, and in step with whether Save is enabled.
     */
    private boolean _docDirty = false;     
    
    public EditFilePanel(final String panelCaption)
    {
        super();
        
        // getContentPanel also creates the editor pane and the Save button that every later method
        // uses, so it has to run before anything else touches them.
        _contentPanel = getContentPanel();
        _contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
    
        setLayout(new BorderLayout()); 
        add(getPanelCaption(panelCaption), BorderLayout.NORTH);
        add(_contentPanel, BorderLayout.CENTER);
    }
    
    /**
     * Builds and returns the content panel
     * @return contentPanel
     */
    private JPanel getContentPanel()
    {
        _editorPane = new JEditorPane();
        _editorPane.setEditable(true);
        
        _editorPane.setMaximumSize(LdapWizard.DEFAULT_EDIT_SIZE);
        _editorPane.setMinimumSize(LdapWizard.DEFAULT_EDIT_SIZE);
        _editorPane.setPreferredSize(LdapWizard.DEFAULT_EDIT_SIZE);

        _scrollPane = new JScrollPane(_editorPane);
        
        //@todo: i18n
        _saveButton = new JButton("Save");
        // Starts disabled; fileChanged enables it on the first edit.
        _saveButton.setEnabled(false);
        _saveButton.setActionCommand(SAVE_BUTTON_CLICK);
        _saveButton.addActionListener(this);
        setSize(_saveButton); 

        Box vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalStrut(10));
        vBox.add(_saveButton);
        // The glue takes the leftover height, so the fixed-size button stays just below the strut
        // at the top of the column.
        vBox.add(Box.createVerticalGlue());

        Box hBox = Box.createHorizontalBox(); 
        hBox.add(_scrollPane);
        hBox.add(Box.createHorizontalStrut(10));
        hBox.add(vBox);

        JPanel contentPanel = new JPanel(new BorderLayout()); 
        contentPanel.add(hBox, BorderLayout.CENTER);
        
        return contentPanel; 
    }
    
    /**
     * Clears the text while the listener is detached, so clearing does not count as an edit. The
     * listener is reattached only when a document was already being tracked, and the dirty flag is
     * not changed here.
     */
    public void resetPanel() 
    { 
        if (_document != null)
            _document.removeDocumentListener(this);
        _editorPane.setText("");
        if (_document != null)
        {
            _document = _editorPane.getDocument();
            _document.addDocumentListener(this);
        }
        _editorPane.requestFocus();
    }
    
    public boolean promptForCancel()
    {
        if (_docDirty)
            return true;
        return false;
    }

    public void setEditorText(final String text)
    {
        // setText runs while the listener is detached, so loading text does not mark the
        // panel dirty.
        if (_document != null)
            _document.removeDocumentListener(this);
        _editorPane.setText(text);
        _editorPane.setCaretPosition(0);
        _editorPane.requestFocus();  
        
        _document = _editorPane.getDocument();
        // The listener was removed above, so it is registered only once per document.
        _document.addDocumentListener(this); 
    }
    
    protected abstract void saveEditorText(String text);
    
    private void setSize(Component comp)
    {
        comp.setMaximumSize(LdapWizard.DEFAULT_BUTTON_SIZE);
        comp.setMinimumSize(LdapWizard.DEFAULT_BUTTON_SIZE);
        comp.setPreferredSize(LdapWizard.DEFAULT_BUTTON_SIZE); 
    }
    
    public void actionPerformed(final ActionEvent evt)
    {
        // Any command other than the Save button's is ignored.
        if (evt.getActionCommand().equals(SAVE_BUTTON_CLICK))
        {
            // The subclass stores the text first; if saveEditorText throws, fileClean is not
            // reached and the panel stays dirty.
            saveEditorText(_editorPane.getText());
            fileClean();
            return;
        }
    }
    
    public void insertUpdate(final DocumentEvent evt)
    {
        fileChanged(evt);
    }
    
    public void removeUpdate(final DocumentEvent evt)
    {
        fileChanged(evt);
    }
    
    public void changedUpdate(final DocumentEvent evt)
    {
        fileChanged(evt);
    }
    
    private void fileChanged(final DocumentEvent evt)
    {
        // Only the first change after a load or save updates the buttons; later keystrokes return
        // here. These updates dereference _wizard, so the panel must already be registered with a
        // wizard when the user edits.
        if (_docDirty)
            return;
        
        _docDirty = true;
        _saveButton.setEnabled(true);
        // Finish is disabled while edits are unsaved, leaving Save or Cancel as the ways forward.
        _wizard.btnFinish.setEnabled(false);
        _wizard.btnCancel.setEnabled(true);
    }
    
    private void fileClean()
    {
        // Returns early when no edit is pending.
        if (!_docDirty)
            return;

        _docDirty = false;
        _saveButton.setEnabled(false);
        // After a save, Finish is enabled again and Cancel disabled, the reverse of fileChanged.
        _wizard.btnFinish.setEnabled(true);
        _wizard.btnCancel.setEnabled(false);
    }   
   
}
