/*
 * Builds a vertically stacked panel with a titled etched border and a padded, size-bounded main
 * area that subclasses fill with their own controls. It also holds a read-only red message area
 * whose text subclasses set or clear. The constructor runs init, which sets up the layout, border
 * and components, then adds the main panel between two 5-pixel struts, so subclasses add to
 * _mainPanel after this constructor returns.
 */
package com.fendalio.mc.gui.console.ldap.management;

import com.fendalio.mc.gui.console.ldap.wizard.LdapWizard;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public abstract class DirSrvRightPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The message area is fixed at 30 pixels tall, and its width may range from 200 to 10000.
     */
    private static final Dimension MESSAGE_MIN_SIZE = new Dimension(200, 30);
    private static final Dimension MESSAGE_MAX_SIZE = new Dimension(10000, 30);
    protected static final Dimension MAIN_MIN_SIZE = new Dimension(200, 100);
    protected static final Dimension MAIN_MAX_SIZE = new Dimension(10000, 10000);
    
    protected static final String CANCEL_BUTTON_TEXT = "Cancel";
    protected static final String CLOSE_BUTTON_TEXT = "Close";
    
    private JTextArea _txtAreaMsg = new JTextArea();   
    
    private Border _border = new EtchedBorder(Color.white, new Color(134, 134, 134));
    private TitledBorder _titleBorder = null;
    
    /**
     * Shared with subclasses, which set its layout and add their controls after this class has
     * attached it.
     */
    protected JPanel _mainPanel = new JPanel();
    
    public DirSrvRightPanel(){ init(); }
    
    /**
     * Private and called only from the constructor, so the subclasses' own private init and
     * setUpComponents do not override it; each class runs its own.
     */
    private void init() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Kept in a field so setTitle can change the text later without building a new border.
        _titleBorder = BorderFactory.createTitledBorder(_border);
        _titleBorder.setTitleColor(DirSrvMgntPanel.TITLE_COLOR);
        setBorder(_titleBorder);
        
        setUpComponents();

        add(Box.createVerticalStrut(5));
        add(_mainPanel);
        add(Box.createVerticalStrut(5));
    }
    
    protected void setMessage(String msg){ _txtAreaMsg.setText(msg); }
    
    protected void clearMessage(){ _txtAreaMsg.setText(""); }
    
    public abstract void resetPanel();
    
    public void setTitle(String title){ _titleBorder.setTitle(title); }
    
    private void setUpComponents() {
        _mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        _mainPanel.setMinimumSize(MAIN_MIN_SIZE);
        _mainPanel.setMaximumSize(MAIN_MAX_SIZE);
        // Preferred size equals the minimum, so the layout starts the area at 200 by 100 and may
        // grow it up to the maximum.
        _mainPanel.setPreferredSize(MAIN_MIN_SIZE);
        LdapWizard.setBackgroundColor(_mainPanel, Color.gray);

        _txtAreaMsg.setForeground(Color.red);
        _txtAreaMsg.setLineWrap(true);
        _txtAreaMsg.setWrapStyleWord(true);
        _txtAreaMsg.setEditable(false);
        _txtAreaMsg.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));  //empty border only
        _txtAreaMsg.setMinimumSize(MESSAGE_MIN_SIZE);
        _txtAreaMsg.setMaximumSize(MESSAGE_MAX_SIZE);
        _txtAreaMsg.setPreferredSize(MESSAGE_MIN_SIZE);
        _txtAreaMsg.setBackground(getBackground());
        LdapWizard.setBackgroundColor(_txtAreaMsg, Color.white);
    }
}
