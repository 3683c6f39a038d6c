/*
 * Serializable holder that pairs a session ticket string with a version number and, optionally, a
 * parsed DOM form of the same ticket. The three fields are independent, so setting one never
 * updates the others.
 */
package com.fendalio.mc.grp;

import java.io.Serializable;

import org.w3c.dom.Document;

public class SessionTicketEx implements Serializable
{
    private static final long serialVersionUID = -2750935560425953765L;

    /**
     * Starts as an empty string rather than null, so the no-argument constructor gives ticket text
     * "", version 0 and no document.
     */
    private String sessionTicket = "";

    private Document sessionTicketDoc = null;

    private int version = 0;

    public SessionTicketEx()
    {

    }

    public SessionTicketEx(final String sessionTicket, final int version)
    {
        this.sessionTicket = sessionTicket;
        this.version = version;
    }
    
    public String getSessionTicket()
    {
        return sessionTicket;
    }

    public void setSessionTicket(final String sessionTicket)
    {
        this.sessionTicket = sessionTicket;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /************************
     * Keeps the session ticket document alongside
     * the ticket string.
     ************************/
    public void setSessionTicketDoc(Document inDoc)
    {
        sessionTicketDoc = inDoc;
    }
    
    public Document getSessionTicketDoc()
    {
        return sessionTicketDoc;
    }
    
}
