/*
 * A save chooser that holds a preselected, left-aligned header checkbox, which the export dialogs
 * query through includeHeaders.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MCFileChooser extends JFileChooser {

    private JCheckBox cx = new JCheckBox("Include table column headers");
    private JPanel pnlCheckBox = new JPanel( new BorderLayout() );
    
    public MCFileChooser() {
    	super();
    	cx.setHorizontalAlignment( SwingConstants.LEFT );
        pnlCheckBox.add(cx,BorderLayout.WEST);
        cx.setSelected( true );
    }
    
    /**
     * Returns true without reading the checkbox, so every export that has a model writes its
     * header.
     */
    public boolean includeHeaders() {
    	return true;
    }
	
}
