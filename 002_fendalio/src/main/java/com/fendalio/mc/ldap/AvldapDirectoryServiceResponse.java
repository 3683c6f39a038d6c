package com.fendalio.mc.ldap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

/** Defines an avldap directory service response.
 */
public class AvldapDirectoryServiceResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Status not set. */
	public static final int UNKNOWN = 0;

	/** Directory service request was completed succesfully. */
	public static final int SUCCESS = 1;

	/** Directory service request was not completed succesfully. */
	public static final int FAILURE = 2;

	/** Removes blank lines in a string. */
	private String _removeBlankLineRegx = "(?m)^[ \t]*\r?\n";

	/** The status of the request. */
	private int _status = UNKNOWN;

	/** File holding the output from executing the <code>avldap</code> command. */
	private File _resultsFile = null;

	/** Output from executing the <code>avldap</code> command. */
	private String _results = null;

	public void setStatus( int status ) {
		_status = status;
	}

	public int getStatus() {
		return _status;
	}

	/** Sets the standard out from execution.
	 * 
	 * @param results Text of the standard out from executing an <code>avldap</code> request. Blank lines will be removed. 
	 */
	public void setResultText( String results ) {
		// Removes lines that are empty or hold only spaces and tabs, with LF or CRLF endings.
		// Example: "a\n \n\nb" becomes "a\nb". Throws on null.
		_results = results.replaceAll(_removeBlankLineRegx, "");
	}

	/** Sets the standard out from execution.
	 * 
	 * @param resultsFile File that contains text of the standard out from execution a <code>avldap</code> request. Blank lines will be removed. 
	 * @throws IOException File cannot be read.
	 */
	public void setResultText( File resultsFile ) throws IOException{
		// The file is recorded before reading, so it stays set even if the read throws.
		_resultsFile = resultsFile;
		setResultText(fileToString(resultsFile));
	}

	public String getResultText() {
		return _results;
	}

	public File getResultsFile() {
		return _resultsFile;
	}

	/** Reads a file as a string removing any blank lines. 
	 * 
	 * @param file File to read.
	 * @return <code>String</code> of the entire file.
	 * @throws IOException Issues with reading the file.
	 */
	private String fileToString( File file ) throws IOException {
		// Each chunk is decoded on its own with the platform charset, so a multibyte character
		// split across a 4096-byte boundary can be garbled.
		byte[] buf = new byte[ 4096 ];
		int bytesRead = 0;
		StringBuilder content = new StringBuilder();
		FileInputStream inFile = null;
		try {
			inFile = new FileInputStream( file );
			while( (bytesRead = inFile.read(buf)) != -1 ) {
				content.append( new String( buf, 0, bytesRead ) );
			}
		} finally {
			if( inFile != null ) {
				inFile.close();	
			}
		}
		// Blank lines are removed here and again in setResultText; the second pass finds none.
		return content.toString().replaceAll(_removeBlankLineRegx, "");
	}



}
