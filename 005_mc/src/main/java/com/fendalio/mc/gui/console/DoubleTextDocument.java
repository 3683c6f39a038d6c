package com.fendalio.mc.gui.console;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/* 
 * DoubleTextDocument is designed to store doubles.  It extends PlainDocument
 * so MCTextField can use it robustly.  MCTextField should use this instead of PlainDocument
 * for the above purposes.  If anyback end classes wish to get a double representation of the
 * data, then simply instantiate new Double( String ).doubleValue().  This will also validate 
 * against the data!
 */
public class DoubleTextDocument extends PlainDocument
{
	/** 
	 * String s is not necessarily only one character.  The
	 * user can paste huge chunks of text, so s could be 
	 * xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx.
	 * In any case, we only allow certain characters to insert
	 * successfully, the rest are cancelled.  Also note that this
	 * method traps the String object NULL so user pressing backspace
	 * will not cause an exception
	 */
   public void insertString( int offset, String s, AttributeSet attributeSet ) throws BadLocationException
   {
      try
      {
      	 // A null s throws a NullPointerException, which is caught, so the insert is rejected with
      	 // a beep.
      	 s = s.trim(); // case when they press space bar
      	 
      	 // Checks the inserted text together with the text already there, so pasting ".5" next
      	 // to an existing "1.2" is refused too.
      	 String all = getText( 0, getLength() ) + s;
      	 if( all.indexOf('.') != all.lastIndexOf('.') ) 
      	    throw new Exception( "Too many decimal points." );
      	 
         for(char c : s.toCharArray() )
      	 {
      		if( (c != '.') && !( (c <= '9') && (c >= '0') )  ) 
      		 throw new Exception("Invalid character '" + c + "'");
      	 }
   
      }
      catch(Exception e) 
      {
      	Toolkit.getDefaultToolkit().beep(); // reminder sound that they pressed the wrong key 
      	return;
      }
      
      super.insertString( offset, s, attributeSet );
   }
}
