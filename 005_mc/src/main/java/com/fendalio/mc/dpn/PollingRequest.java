package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.io.StringReader;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Container for polling request, contains
 * the command to run, results and errors, if any.
 */
public class PollingRequest {
    protected String _cmd;                      // command to run
    protected PasswordCache passwordCache = null;
    protected String _result = null;            // puller result will go here
    protected String _errmsg = "";              // puller error messages will go here
    /**
     * Only getDocResult() ever resets this to false, and only after both parse attempts fail;
     * updateSuccess() is the normal setter.
     */
    protected boolean success = false;          // true only when result is successfully returned
    /**
     * Accumulates: updateRetries() adds to it and reset() leaves it unchanged, so the count spans
     * the object's whole lifetime.
     */
    protected int retries = 0;                  // count of retries performed
    protected EventServiceAPI eventService = null;
    private String schemaFile;
    private Schema schema = null;
    private boolean appendPasswordCache = false;
    protected Logger log = Logger.getLogger(getClass().getName());

    /**
     * Constructor.
     *
     * @param cmd command to run
     * @param schemaFile classpath resource of the schema used to validate the result, may be null
     */
    public PollingRequest(String cmd, String schemaFile) {
        this(cmd, schemaFile, false);
    }

    /**
     * Constructor.
     *
     * @param cmd command to run
     * @param schemaFile classpath resource of the schema used to validate the result, may be null
     * @param appendPasswordCache whether getCommand() appends the root password cache
     * credentials "--id='<id>' --ap='<password>'" to cmd.
     */
    public PollingRequest(String cmd, String schemaFile, boolean appendPasswordCache) {
        // loadSchema() runs inside the constructor, so a missing or malformed schema resource
        // makes construction throw IllegalArgumentException.
        _cmd = cmd;
        this.schemaFile = schemaFile;
        passwordCache = RootPasswordCache.getInstance();
        loadSchema();
        this.appendPasswordCache = appendPasswordCache;

    }

    /**
     * Get Polling command string.
     */
    public String getCommand() {
        if (appendPasswordCache) {
            return _cmd +" --id='"+passwordCache.getUsername()+"' --ap='"+passwordCache.getPassword()+"'";
        }
        return _cmd;
    }

    /**
     * Clear the pollresult cache for reuse.
     */
    public void reset() {
        _result = null;
    }

    /**
     * Update the pollresult cache
     */
    public void updateResult(String result) {
        _result = result;
    }

    /**
     * Update the pollerror cache
     */
    public void updateErrors(String errmsg) {
        _errmsg = errmsg;
    }

    /**
     * Update the pollresult successful flag
     */
    public void updateSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Update the retries cache
     */
    public void updateRetries(int retries) {
        // Adds rather than assigns, so callers pass the number of new retries, not a running
        // total.
        this.retries += retries;
    }

    /**
     * Get pollresult cache
     */
    public String getResult() {
        return _result;
    }

    /**
     * Get pollerror cache
     */
    public String getErrors() {
        return _errmsg;
    }

    /**
     * Get pollresult successful flag
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Get retries count
     */
    public int getRetries() {
        return retries;
    }

    public Document getDocResult() {
        // An empty or null result, or a request not marked successful, yields null without
        // touching success or publishing an event.
        if (!success || (_result == null) || (_result.length() == 0)) { 
            return null;
        }

        Document doc = null;

        try {
            // The schema-validating attempt comes first; any parse or validation error there falls
            // through to a second, non-validating parse of the same text.
            if (schema != null) {
                // if schema was provided, use namespace aware document builder
                DocumentBuilder db = createDocumentBuilder(schema);
                if (db != null) {
                    doc = db.parse(new InputSource(new StringReader(_result)));
                }
            }

        } catch (Exception e) {
           // Each failed attempt logs and publishes its own event, so output that breaks both
           // parses produces two events.
           handleParseException(e);
      }

        if (doc == null) {
            try {
                // try again without schema, build non-namespace aware document builder
                DocumentBuilder db = createDocumentBuilder(null);
                if (db != null) {
                    doc = db.parse(new InputSource(new StringReader(_result)));
                }
            } catch (Exception e) {
                handleParseException(e);
          }
        }

        // Clearing success here means a later call returns null straight away without parsing
        // again.
        if (doc == null) {
            // unable to create document, update poll request result to indicate failure
            success = false;
        }

      return doc;
   }

    private void handleParseException(Exception exception) {
        MCException.logException(exception);
        // The raw result is logged only at fine level; _cmd goes into the event only after passing
        // through cmdWithoutPassword.
        log.fine(_result);

        // publish the failure to event log
        getEventService();
        // With no event service available the failure is only logged.
        if( eventService != null ) {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] { });
            eventData.setAttribute("command", DPNUtils.cmdWithoutPassword(_cmd));
            eventData.setAttribute("exception", exception.toString());

            Event event = null;
            try {
                EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());

                event = new Event(this,
                        EventCodeConstants.DPN_AVMAINT_PARSE_ERROR,
                        eventSource,
                        eventData);
                eventService.publish(event);
            } catch (Exception e) {
                // If the EventSource or Event constructor threw, event is still null here and is
                // logged as null.
                log.severe("Error publishing event: " + event);
                MCException.logException(e);
            }
        }
    }

    private void loadSchema() {
        // A null or empty schemaFile leaves schema null, and getDocResult() then goes straight to
        // the non-validating parse.
        if ((schemaFile == null) || (schemaFile.length() == 0)) {
            return;
        }

        URL url = null;
        try {
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            sf.setErrorHandler(new MyErrorHandler());
            ClassLoader cl = this.getClass().getClassLoader();
            url = cl.getResource(schemaFile);
            log.fine("schema file: " + schemaFile + " url: " + url);
            // getResource returns null for a missing resource; the resulting NullPointerException
            // reaches the generic catch and is reported with schemaFile.
            schema = sf.newSchema(new StreamSource(url.openStream()));
        } catch (SAXException e) {
            MCException.logException(e);
            throw new IllegalArgumentException("Invalid Schema XML, parse exception: " + e);
        } catch (Exception e) {
            MCException.logException(e);
            throw new IllegalArgumentException("Invalid Schema io exception: " + (url != null ? url.getFile() : schemaFile) + " " + e);
        }
    }

    private DocumentBuilder createDocumentBuilder(Schema s) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // With a schema, namespace awareness is required so the schema's namespaced declarations
        // match the document.
        if (s != null) {
            dbf.setNamespaceAware(true);
            dbf.setSchema(s);
        } else {
            dbf.setNamespaceAware(false);
            dbf.setValidating(false);
        }

        DocumentBuilder documentBuilder = null;
        try {
            // never resolve external entities or DTDs from polled output
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            documentBuilder = dbf.newDocumentBuilder();
            // MyErrorHandler turns errors into exceptions, so any validation error aborts parse()
            // instead of being only reported.
            documentBuilder.setErrorHandler(new MyErrorHandler());
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
        return documentBuilder;
    }

    /**
     * Looks up the event service once and keeps it.
     */
    private void getEventService() {

        if (eventService != null) {
            // event service is acquired already
            return;
        }

        try  {
            // A failed lookup leaves eventService null, so the lookup is tried again on the next
            // call.
            eventService = (EventServiceAPI) ServiceContainerImpl.getInstance()
                    .getService("com.fendalio.mc.event.EventService");
        } catch (Exception ex) {
            MCException.logException(ex);
            eventService = null;
        }
    }

    private class MyErrorHandler implements ErrorHandler {
        public MyErrorHandler() {
        }

        private String getParseExceptionInfo(SAXParseException spe) {
            String systemId = spe.getSystemId();
            if (systemId == null) {
                systemId = "null";
            }
            return "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
        }

        @Override
        public void warning(SAXParseException spe) throws SAXException {
            // Warnings are logged and parsing continues; only error and fatalError abort.
            Logger.getLogger(getClass().getName()).warning("Warning: " + getParseExceptionInfo(spe));
        }

        @Override
        public void error(SAXParseException spe) throws SAXException {
            throw new SAXException("Error: " + getParseExceptionInfo(spe));
        }

        @Override
        public void fatalError(SAXParseException spe) throws SAXException {
            throw new SAXException("Fatal Error: " + getParseExceptionInfo(spe));
        }
   }
}
