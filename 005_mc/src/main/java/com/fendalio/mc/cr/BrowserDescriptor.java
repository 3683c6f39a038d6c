package com.fendalio.mc.cr;

import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.BackupBrowseStatusContent;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A container for a browse response.
 *  
 */
public class BrowserDescriptor implements Serializable {

    private String xml = null;
    
	private int lastErrorNo;
	private String errorText = null;
	private String id = null;
	
	// Number of bytes written out by the client.
    private double numOfWrites = 0;
    
    /**
     * Receive timeout in milliseconds; zero until a subclass sets it.
     */
    private int m_iReceiveTimeoutMsec = 0;

	/**
	 * Constructor that generates an id uniquely identifying
	 * this instance of browse.
	 *
	 */
	public BrowserDescriptor() {
		// The ID is the creation time in milliseconds, so two instances made in the same
		// millisecond get the same ID.
		id = "" + new Date().getTime();
	}
    
    
    /**
     * Returns error no.
     *
     * @return error no.
     * @see #getErrorText
     * @see #getXML
     */
    public int getLastErrorNo() {
        return lastErrorNo;
    }

    /**
     * Returns error text.
     *
     * @return textual description of the error
     * @see #getLastErrorNo
     */
    public String getErrorText() {
        return errorText;
    }
    
    /**
     * Set the error no.
     * 
     * @param e
     */
    public void setLastErrorNo(int e) {
    	this.lastErrorNo = e;
    }
    
    /**
     * Set error text.
     * 
     * @param s
     */
    public void setErrorText(String s) {
    	this.errorText = s;
    }
    
    /**
     * Set the XML.
     * 
     * @param s
     */
    public void setXML(String s) {
    	this.xml = s;
    }
    
    /**
     * Get the XML.
     * 
     * @return
     */
    public String getXML() {
    	return this.xml;
    }

    /**
     * Get the ID.
     * 
     * @return
     */
    public String getID() {
        return this.id;
    }
    
    /**
     * Set the numOfWrites.
     * @param i
     */
    public void setNumOfWrites(double i) {
        this.numOfWrites = i;
    }
    
    /**
     * Get the numOfWrites.
     * 
     * @return
     */
    public double getNumOfWrites() {
        return this.numOfWrites;
    }    

    public int getReceiveTimeout()
    {
        return m_iReceiveTimeoutMsec;
    }
        
    protected void setReceiveTimeout(int iNewTimeoutMsec)
    {
           m_iReceiveTimeoutMsec = iNewTimeoutMsec;
    }

    public BackupBrowseContent getBrowseContent() {
		Document doc = null;
		String xml = null;
    	try {
    	       // The XML declaration is rewritten to version 1.1, which accepts a wider range of
    	       // control characters in content than 1.0.
    	       xml = this.getXML().replaceFirst("version=\"1.0", "version=\"1.1");
    	       DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
    	       // Do not resolve external entities from the client response
    	       dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	       dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	       dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	           doc = dfactory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));   	    		
    	}
    	catch (Exception e) {
    		// A parse failure is logged and then rethrown with its original cause.
    		MCException.logException(e);
    		throw new IllegalStateException("Could not parse browse XML", e);
    	}

    	Element root = doc.getDocumentElement();
    	BackupBrowseStatusContent bbs = new BackupBrowseStatusContent(root);
    	return bbs;
    }
}
