/*
 * Read-only counterpart of EditFilePanel: a caption above a scrolling, non-editable editor whose
 * text is replaced by setEditorText. The content panel is built first, and its resetPanel call
 * clears the caption. getPanelCaption then sets the caption text passed to the constructor.
 */
package com.fendalio.mc.gui.console.ldap.wizard;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public abstract class ViewFilePanel extends LdapWizardPanel
{
    private static final long serialVersionUID = 1L;

    private JPanel _contentPanel = null;
    private JScrollPane _scrollPane = null;
    private JEditorPane _editorPane = null;
    
    public ViewFilePanel(String caption)
    {
        super();
        
        _contentPanel = getContentPanel();
        _contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
    
        setLayout(new BorderLayout()); 
        add(getPanelCaption(caption), BorderLayout.NORTH);
        add(_contentPanel, BorderLayout.CENTER);
    }
    
    private JPanel getContentPanel()
    {
        JPanel contentPanel = new JPanel(new BorderLayout());

        _editorPane = new JEditorPane();
        _editorPane.setEditable(false);

        _scrollPane = new JScrollPane(_editorPane);
        contentPanel.add(_scrollPane, BorderLayout.CENTER);
         
        // Clears the editor and also blanks the caption, which is why the constructor sets the
        // caption only after this.
        resetPanel();
        
        return contentPanel;
    }
    
    public void resetPanel()
    {
        // A later reset through resetAllPanels blanks the caption the constructor set.
        setCaption("");
        _editorPane.setText("");
        _editorPane.requestFocus();
    }
    
    public void setEditorText(final String text)
    {
        _editorPane.setText(text);
        // Moves the caret back to the start of the new text.
        _editorPane.setCaretPosition(0);
        _editorPane.requestFocus();   
    }
}
