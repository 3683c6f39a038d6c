/*
 * A JTextField whose three constructors each set its preferred size from MCResource.getTextSize(),
 * so every field built this way takes that shared size.
 */
package com.fendalio.mc.gui.console;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class MCTextField extends JTextField {
	
	public MCTextField() {
		super();
		setPreferredSize(MCResource.getTextSize());
	}
	
	public MCTextField(String text) {
		super(text);
		setPreferredSize(MCResource.getTextSize());
	}
	
	public MCTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		setPreferredSize(MCResource.getTextSize());
	}

} // class MCTextField
