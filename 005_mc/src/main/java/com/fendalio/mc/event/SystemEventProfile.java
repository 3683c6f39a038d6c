package com.fendalio.mc.event;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.util.MCException;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class models the system event profile.  It is a special form of
 * the normal event profile and always is named 'SYSTEM'.
 * <br>
 *
 * @see EventProfile
 */
public  class SystemEventProfile extends EventProfile implements Cloneable {

	/**
	 * Every system profile has this fixed name.
	 */
	private static final String PROFILE_NAME = "SYSTEM";

	/**
	 * Constructor
	 */
	public SystemEventProfile() {
		super(PROFILE_NAME);
		// Marked as the system profile but still editable, with the root domain.
		isSystem = true;
		isReadOnly = false;
		setDomain("/");
	}

	/* (non-Javadoc)
	 * @see com.fendalio.mc.event.EventProfile#get(int)
	 */
    @Override
    public EventHandlingPreference get(int eventCode) {
		SystemEventHandlingPreference temp;
    	try {
    		// Unknown codes fall back to the entry stored under code 99998.
    	    if (!prefExists(eventCode)) {
    	       // This throws NullPointerException if no entry is stored under 99998.
    	       temp = (SystemEventHandlingPreference) prefs.get(new Integer(EventCodeConstants.EVENT_NOTFOUND)).clone();
    	    } else {
    	      temp = (SystemEventHandlingPreference) prefs.get(new Integer(eventCode)).clone();
    	    }
    	    return temp;
    	} catch (CloneNotSupportedException e) {
    		return null;
    	}
    }

	/* (non-Javadoc)
	 * @see com.fendalio.mc.event.EventProfile#clone()
	 */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Builds an XML document with the profile properties and the
     * alert and acknowledgement settings of every event code.
     * @return the profile document
     */
    public Document getDocument() {
    	try {
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();	    	    
    
        	Element root = doc.createElement("profile");
        	doc.appendChild(root);
        	
        	Element child = doc.createElement("properties");
        	appendToChild(child);
        	root.appendChild(child);

        	Element child1 = doc.createElement("codes");
        	SystemEventHandlingPreference sp;
        	// Every stored preference is cast to SystemEventHandlingPreference; any other type
        	// throws and the whole method returns null.
        	for (EventHandlingPreference p : prefs.values())
			{
        		sp = (SystemEventHandlingPreference)p;

				Element grandChild = doc.createElement("code");
				grandChild.setAttribute("id",Integer.toString(sp.getEventCode()));
				grandChild.setAttribute("alert",
				        (sp.alertCurrent()) ? "yes" : "no");
				grandChild.setAttribute("ack",
				        (sp.ackCurrent()) ? "yes" : "no");
				child1.appendChild(grandChild);
			}
        	root.appendChild(child1);
    
        	return doc;
    	} catch(Exception e) {
    		MCException.logException(e);
    		return null;
    	}
    }

    /**
     * Appends the name, domain and active status to an XML element.
     * @param child the current XML element
     */
    private void appendToChild(Element child)
	{
		// A null name or domain is written as an empty string.
		child.setAttribute("name", null == name ? "" : name);
		child.setAttribute("domain", null == domain ? "" : domain);
		child.setAttribute("enabled", Boolean.toString(active));
	}

    /**
     * Generates a document that lists the profile properties and
     * the current settings of the changed preferences.
     *
     * @param prefsChanged set of changed preferences
     * @return a difference document
     */
	public Document getDiffDocument(HashMap<Integer, SystemEventHandlingPreference> prefsChanged) {
		try {
        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        	DocumentBuilder builder = factory.newDocumentBuilder();
        	Document doc = builder.newDocument();    	    
    
        	Element root = doc.createElement("profile");
        	doc.appendChild(root);
        	
        	Element child = doc.createElement("properties");
        	appendToChild(child);
        	root.appendChild(child);
        	        	
        	Element child1 = doc.createElement("codes");
        	// Only the changed entries are listed, each with its current alert and acknowledgement
        	// values; the map keys are not used.
        	for (SystemEventHandlingPreference p : prefsChanged.values())
			{
				Element grandChild = doc.createElement("code");
				grandChild.setAttribute("id",Integer.toString(p.getEventCode()));
				grandChild.setAttribute("alert",
				        (p.alertCurrent()) ? "yes" : "no");
				grandChild.setAttribute("ack",
				        (p.ackCurrent()) ? "yes" : "no");
				child1.appendChild(grandChild);
			}
        	root.appendChild(child1);
    
        	return doc;
    	} catch (Exception e) {
    		MCException.logException(e);
    		return null;
    	}
    }
    
    /* (non-Javadoc)
     * @see com.fendalio.mc.event.EventProfile#isEmailHome()
     */
    @Override
    public boolean isEmailHome() {
        return false;
    }
}
