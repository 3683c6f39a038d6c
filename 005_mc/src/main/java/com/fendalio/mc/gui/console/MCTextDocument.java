package com.fendalio.mc.gui.console;

import javax.swing.text.PlainDocument;

public class MCTextDocument extends PlainDocument  {
	
	public MCTextDocument() {
	    super();
	}
	
	/**
	 * Only allow certain characters and disallow others.
	 */
	
	public MCTextDocument(int maxLen, String validChars) {
	    super();
	    // maxLen and validChars are handed to the filter, which applies them to every insert and
	    // replace.
	    setDocumentFilter(new TextDocumentFilter(maxLen, validChars));	    
	}
	
}// class MCTextDocument
