/*
 * Keeps, for each DPN node, the error-log offset already read, and turns growth in a node's log
 * into avmaint geterrors requests whose returned events are published to the event service. A
 * poller calls getCommands to get one request per node whose reported length is larger than the
 * stored offset, then passes the finished requests to update. update publishes each event, stores
 * the returned end offset in managedIds and in the datatap store, and asks the attached poller for
 * another round while a node still has unread errors. The constructor loads stored offsets from
 * the datatap, so they are the starting point for the first pass. Both polling entry points are
 * synchronized because they share the map and the state.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.ModuleInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.MCXmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ErrorLogCache implements DOMCache, EventCodeConstants, AvmaintConstants {

    /**
     * Indicates the offset state of the error log cache.
     * <ul>
     * <li>STOPPED - The ErrorLogCache should shut down.
     * <li>STARTUP - The initial startup of the ErrorLogCache.
     * <li>STARTUP_SKIP - When set, it will skip polling the current errors in errorlogs and
     * 							it will only get the current end offset value of the errorlogs.
     * <li>STARTED - The normal running state of the ErrorLogCache.
     * </ul>
     */
    public static enum ErrorLogCacheState {
            STOPPED,
            STARTUP,
            STARTUP_SKIP,
            STARTED
        }

    /**
     * Starts as STOPPED, but the constructor replaces it with STARTUP or STARTUP_SKIP and
     * getCommands moves it to STARTED after its first pass.
     */
    private ErrorLogCacheState         state                 = ErrorLogCacheState.STOPPED;
    /**
     * Construction time: cron events (codes 4600 to 4699) dated after it are dropped in
     * publishEvent, while older ones are still published.
     */
    private long                       initTime              = System.currentTimeMillis();
    private NodelistCache              nodelistCache         = null;
    private EventServiceAPI            eventSvc              = null;
    private Logger                     logger                = Logger.getLogger(getClass().getName());
    private EventDrivenDPNPoller       errorPoller           = null;
    private static final String        ERRORLOG_MAINT_PARAMS_KEY = "errlog_maint_params";
    private static final String        DEFAULT_MAINT_PARAMS = " --quiet";

    private String                     avmaintPath;
    private String                     params;
    /**
     * Node id to the offset up to which its error log has been read, or the length recorded in
     * skip mode; every change goes through updateMap so the datatap copy stays in step.
     */
    private TreeMap<String, Long>      managedIds;
    private MCDataTap                  datatap;

    /**
     * Sum of the retry counts of every request passed to update; it is not reset anywhere in this
     * class.
     */
    private int                        retries               = 0;
    private String                     geterrorsSchemaFile   = null;
    /**
     * The pattern has no separator between day and hour because publishEvent concatenates the date
     * and time attributes; times are read as GMT, matching the UTC suffix added to the published
     * time.
     */
    private SimpleDateFormat           eventDateFormat;
    private DPNProxyServiceAPI         dpnService             = null;
    /**
     * Captures the node id named in an event-15 message so that event can carry that node's
     * hardware id.
     */
    private Pattern                    evCode15Pattern					 = Pattern.compile("node (\\S+) was online, changing");
    /**
     * When true, the utility node's error log is polled together with the module nodes.
     */
    private boolean                    isASCDErrlogEnabled		 = true;

    /**
     * Reads the avmaint path, schema file and flags from the dpn preference node. It then builds
     * the argument tail shared by every request, e.g. " --hfsaddr=H --hfsport=P  --quiet" with the
     * default parameters. Any exception is logged and the remaining setup steps are skipped.
     */
    public ErrorLogCache(String hfsaddr, String hfsport, NodelistCache nodelistCache,
            EventServiceAPI evtSvc) 
    {
        this.nodelistCache = nodelistCache;
        this.eventSvc = evtSvc;

        try {
            eventDateFormat = new SimpleDateFormat("yyyy/MM/ddHH:mm:ss");
            eventDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            String baseDir = MCSVar.getBaseDir();
            Preferences p = Preferences.systemRoot().node("com/fendalio/mc/dpn");

            avmaintPath = baseDir + p.get("avmaintPath", "bin/avmaint");
            geterrorsSchemaFile = p.get("geterrors_schema", "");
            
            isASCDErrlogEnabled = p.getBoolean("ascd_errlog_enabled",true);
            logger.fine("isASCDErrlogEnabled = "+isASCDErrlogEnabled);

            // move_to_last_error selects STARTUP_SKIP, in which the first pass records each node's
            // current length instead of fetching its backlog.
            boolean moveLast = p.getBoolean("move_to_last_error", false);
            // check if we need to move to the last error or not
            if (moveLast)
                setState(ErrorLogCacheState.STARTUP_SKIP);
            else
                setState(ErrorLogCacheState.STARTUP);

            p = Preferences.systemRoot().node("com/fendalio/mc/dpn/users");
            params = " --hfsaddr=" + hfsaddr + " --hfsport=" + hfsport + " "
                            + p.get(ERRORLOG_MAINT_PARAMS_KEY, DEFAULT_MAINT_PARAMS);
            // The stored offsets are loaded before the first getCommands pass, so nodes already
            // known are not read again from 0.
            managedIds = new TreeMap<String, Long>();
            datatap = MCDataTapFactory.getDataSourceAccessor();
            datatap.loadErrorLogCache(this.managedIds);
        } catch (Exception ex) { MCException.logException(ex); }
    }

    @Override
    public String getName() {
        return "ErrorLogCache";
    }

    @Override
    public void preProcess() {
    }

    @Override
    public void postProcess(boolean poll_success) {
    }

    /**
     * Events are published as they arrive rather than kept in a document, so there is nothing to
     * return.
     */
    @Override
    public Document getDocument() {
        return null;
    }

    /**
     * Reading starts at prevOffset; newOffset is the length seen in the node status, which update
     * compares with the returned end offset. Example: prevOffset 500 gives the avmaint path, then
     * " geterrors N --startoffset=500", then params.
     */
    private ErrorLogRequest buildCommand(String nodeId, String ipAddr, Long prevOffset,
                    Long newOffset) {
        String cmd = this.avmaintPath + " geterrors " + nodeId + " --startoffset=" +
                        prevOffset.toString() + this.params;
        return new ErrorLogRequest(cmd, nodeId, ipAddr, prevOffset, newOffset,
                geterrorsSchemaFile);
    }

    /**
     * Drops everything from the last colon on, so "host:27000" becomes "host"; text without a
     * colon is returned unchanged.
     */
    private String stripPort(String ipaddr) {
        int i = ipaddr.lastIndexOf(":");
        if (i != -1) {
            return ipaddr.substring(0, i);
        }
        return ipaddr;
    }

    /**
     * The utility node comes first, and only when ASCD error logs are enabled and its status is
     * available; a failure there is logged and module nodes are still collected. Module nodes are
     * kept unless their state is null or OFFLINE.
     */
    private List<NodestatusInfo> getNodeStatusList(){
    	List<NodestatusInfo> ret = new ArrayList<NodestatusInfo>();
    	if( isASCDErrlogEnabled ){
			try {
				NodestatusInfo utilityNodestatus = nodelistCache.getUtilityNodestatus();
				if( utilityNodestatus != null ) ret.add(utilityNodestatus);
			} catch (Exception ex ){ MCException.logException(ex); };
    	}
    	DpnInfo dpnInfo = nodelistCache.getDpnInfo();
    	if( dpnInfo != null ){
    		for( Iterator<ModuleInfo> moduleIterator = dpnInfo.getModulesIterator(); moduleIterator != null && moduleIterator.hasNext();){
    			ModuleInfo mi = moduleIterator.next();
    			for( Iterator<NodestatusInfo> nodestatusIterator = mi.getNodestatus().iterator(); nodestatusIterator != null && nodestatusIterator.hasNext();){
    				NodestatusInfo ni = nodestatusIterator.next();
    				if( ni.getState() != null && !ni.getState().equals("OFFLINE") ){
    					ret.add(ni);
    				} else {
    					logger.fine("Node "+ni.getId()+" is offline, skip retrieving errlogs.");
    				}
    			}
    		}
    	}
    	return ret;
    }
    
    /**
     * Worked cases per node: a new node gets a request from 0 with 0 stored, or in STARTUP_SKIP
     * its current length is stored and nothing is requested. Stored 500 and reported 800 gives a
     * request from 500, and the map stays at 500 until update stores the end offset (in skip mode
     * 800 is stored instead). Stored 900 and reported 300 means the log shrank, so 300 is stored
     * without a request; equal values do nothing.
     */
    @Override
    public synchronized Vector<PollingRequest> getCommands() {
        String key;
        Long oldLen, newLen;
        String ipAddr;
        Vector<PollingRequest> commands = new Vector<PollingRequest>();

        // Iterate through the nodestatus dom for individual nodes.
        List<NodestatusInfo> nodeList = getNodeStatusList();
        if( nodeList != null ){
        	for( Iterator<NodestatusInfo> it = nodeList.iterator(); it.hasNext();){
        		NodestatusInfo ni = it.next();
        		key = ni.getId();
        		ipAddr = stripPort(ni.getIpaddr());
        		newLen = new Long(ni.getErrloglen());
        			
        		// Check if the id is in the map.
        		oldLen = this.managedIds.get(key);
        		// If it is not in the map, build the command to get the full error log and add node to map
        		if (oldLen == null) {
        			if (state != ErrorLogCacheState.STARTUP_SKIP){
        				commands.add(buildCommand(key, ipAddr, new Long(0), newLen));
        				updateMap(key, new Long(0), false); 
        			// Otherwise just put the current error log length into the map
        			} else {
        				updateMap(key, newLen, false);
        			} 
          	       // The length of the error log has changed...
        		} else if (oldLen.compareTo(newLen) < 0) {
        			if (state != ErrorLogCacheState.STARTUP_SKIP){
            			commands.add(buildCommand(key, ipAddr, oldLen, newLen));
        			// Otherwise just put the current error log length into the map
        			} else {
        				updateMap(key, newLen, true);
        			} 
        		} else {
        		    if(oldLen.compareTo(newLen) > 0) {
        		    // The error log was shrunk. Update the map with the new length for the node.
        		    updateMap(key, newLen, true);
        		    }
        		}
        	}
        	// getNodeStatusList never returns null, so every pass ends in STARTED and STARTUP_SKIP
        	// affects only the first pass.
        	setState(ErrorLogCacheState.STARTED);
        }
        return commands;
    }

    @Override
    public int getRetries() {
        return retries;
    }

    /**
     * Get the current state of the ErrorLogCache.
     * @return OffsetState for the ErrorLogCache.
     */
    public ErrorLogCacheState getState()
    {
        return state;
    }

    /**
     * Set the current offset state of the ErrorLogCache.
     * @param state of the ErrorLogCache.
     */
    public void setState(ErrorLogCacheState state)
    {
        this.state = state;
        logger.fine("Setting ErrorLogCacheState = "+state.toString());
    }

    /**
     * Keeps the in-memory map and the datatap in step, with exists choosing update over insert. A
     * datatap failure is logged, and the map keeps the new value regardless.
     */
    private void updateMap(String nodeId, Long errLogLen, boolean exists) 
    {
        this.managedIds.put(nodeId, errLogLen);
        try {
            if ( exists )
                this.datatap.updateErrorLogCache(nodeId, errLogLen);
            else
                this.datatap.insertErrorLogCache(nodeId, errLogLen);
        } 
        catch(Exception e){
            MCException.logException(e);
        } 
    }

    /**
     * Only successful requests can change the map. The end offset comes from the document's
     * endoffset attribute, or, when no document was built, from the raw result text, e.g.
     * endoffset="1234" gives 1234. If neither yields a number the map keeps the old offset, so the
     * next getCommands pass asks for the same range again.
     */
    @Override
    public synchronized boolean update(Vector<PollingRequest> updates) {
        // Failure if any successful request could not be processed;
        // unsuccessful requests do not change the result.
        boolean success = true;
        boolean node_success;
        boolean retrievedLastError = true;
        Document doc;
        Element root;
        String result;

        // Update the retries.
        // Process all the reqs from the incoming vector of commands (updates)
        for (int i = 0; i < updates.size(); ++i) {
            ErrorLogRequest request = (ErrorLogRequest) updates.elementAt(i);

            // Retries are counted for every request, successful or not.
            retries += request.getRetries();

            node_success = false;
            // Process the error log response for a node
            if (request.getSuccess()) {
                node_success = true;
                doc = request.getDocResult();
                if (doc != null) {
                    try {
                        // The end offset is set before any event is published, so a missing or
                        // non-numeric endoffset fails the node before anything is sent.
                        root = doc.getDocumentElement();

                        // Determine if there are more errors on the node.
                        request.setEndOffset(new Long(root
                                        .getAttribute("endoffset")));
                        NodeList errors = root.getElementsByTagName("event");
                        for (int j = 0; j < errors.getLength(); ++j) {
                            publishEvent(request, (Element) errors.item(j));
                        }
                    } catch (Exception ex) {
                        MCException.logException(ex);
                        node_success = false;
                    }
                } else {
                    logger.warning("NULL document built for DPN errors");
                    node_success = false;
                    result = request.getResult();

                    if (result != null) {
                        // Strip the new end offset out of the result.
                        Pattern pattern = Pattern.compile("endoffset=\\\"(\\d+)\\\"",
                                        Pattern.CASE_INSENSITIVE);
                        Matcher m = pattern.matcher(result);
                        if (m.find()) {
                            try {
                                request.setEndOffset(new Long(m.group(1)));
                                node_success = true;
                            } catch (Exception e) {
                                MCException.logException(e);
                            }
                        }
                    }
                }

                if (node_success) {
                    // Passing true is correct even for a node seen for the first time, because
                    // getCommands already inserted its row with offset 0.
                    logger.fine("updating map for " + request.getNodeId() + " = " + request.getEndOffset());

                    // Set the map final error log length (end offset)
                    updateMap(request.getNodeId(),request.getEndOffset(), true);

                    // Determine if there are more errors on the current node.
                    if (request.getEndOffset().compareTo(request.getNewOffset()) < 0){
                        // Example: a request made for length 800 that returned endoffset 600
                        // leaves 200 unread, so another round is triggered once all requests are
                        // processed.
                        retrievedLastError = false;
                    }
                }
                success = success && node_success;
            }
        }
        if (!retrievedLastError) 
        {
            logger.finer("Errorlog does have more errors...");
            // With no poller attached, the rest is read on a later getCommands pass, since the
            // stored offset still lags the reported length.
            if (errorPoller != null)
            {
                logger.finer("Get next portion of errors ( calling errorPoller.update() ).");
                errorPoller.update();
            }
        }
        else
            logger.finer("Complete.");
        return success;
    }

    /**
     * Returns false without acting on the requests.
     */
    @Override
    public boolean handleFailure(Vector<PollingRequest> updates) throws Exception 
    {
        return false;
    }

    /**
     * A malformed code or date switches the code to DPN_ERRMSG_MALFORMED; a date that fails to
     * parse is replaced with the current time.
     */
    private void publishEvent(ErrorLogRequest request, Element elem) {
        Event event;
        if (request == null || elem == null)
            return;
        
        // see if a valid event code can be read, if it can't, it will be 22412
        int ev_code;
        try{
            ev_code = Integer.parseInt(elem.getAttribute("code"));
        } catch( Exception ex ) { MCException.logException(ex); ev_code = DPN_ERRMSG_MALFORMED; }
        
        Date date = null;
        try{
            date = this.eventDateFormat.parse(elem.getAttribute("date") + elem.getAttribute("time"));
        } catch( ParseException e) { MCException.logException(e); ev_code = DPN_ERRMSG_MALFORMED; date = new Date(); }

        
        // Cron events dated after construction are dropped. Earlier ones are published with this
        // management host as their source instead of the node.
        if ( ev_code >= 4600 && ev_code < 4700 && date.getTime() > this.initTime ){
        	logger.fine("ignoring cron event: " + MCXmlUtils.toString(elem));
        	return;
        } else{
        	XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] {});
        	eventData.setAttribute("nodeid", request.getNodeId());
        	eventData.setAttribute("code", elem.getAttribute("code"));
        	eventData.setAttribute("date", elem.getAttribute("date"));
        	// The UTC suffix matches the GMT zone used when parsing the date.
        	eventData.setAttribute("time", elem.getAttribute("time")+" UTC");
        	eventData.setAttribute("type", elem.getAttribute("type"));
        	eventData.setAttribute("thread", elem.getAttribute("thread"));
        	eventData.setAttribute("message", elem.getAttribute("message"));

        	// Build the event source and publish the event
        	EventSource evtSrc = null;
        	if( ev_code >= 4600 &&  ev_code < 4700 ){
        		evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
        	} else {
        		evtSrc = new EventSource(DPNUtils.getFullyQualifiedHostName(request.getIPAddr()), this.getClass().getName());
        		// Called for its side effect: it blocks until dpnService is set, which
        		// getHardwareId needs for nodes other than the utility node.
        		this.getDPNProxyService();
        			try{
        				evtSrc.setSourceHardwareId(getHardwareId(request.getNodeId()));				  
        				// For code 15 the message names another node, as in "node N was online,
        				// changing", and that node's hardware id becomes the event's hardware id,
        				// next to the reporting node's source hardware id.
        				if (ev_code == 15){
        					Matcher m = evCode15Pattern.matcher(elem.getAttribute("message"));
        					if( m.matches() ){
        						evtSrc.setHardwareId(getHardwareId(m.group(1)));	
        					}
        		      }
        			} catch( Exception e ){
        				MCException.logException(e);
        			}
        	}
        	// The event time is the parsed log time in milliseconds, or the current time when the
        	// date was malformed.
        	event = new Event(this, ev_code, evtSrc, eventData, date.getTime(),0, elem.getAttribute("message"));
        	try {
        		eventSvc.publish(event);
        	} catch (Exception e) {
        		logger.warning("Error publishing event: " + event.toString());
        		MCException.logException(e);
        	}
        	return;
        }
    }

    @Override
    public void flush() {
    }

    /**
     * Set the associated error poller.
     * 
     * @param poller
     * 				The error poller associated with the ErrorLogCache.
     * 
     */
    public void setPoller(EventDrivenDPNPoller poller)
    {
        // update calls this poller for another round when a node still has unread errors.
        errorPoller = poller;
    }

	  /**
	   * Blocks until the DPN proxy service is found, then caches it. After each ServiceException
	   * it waits 5 seconds before trying again; an interrupted sleep is logged and the loop goes
	   * on.
	   */
	  protected DPNProxyServiceAPI getDPNProxyService() {
	        while (dpnService == null) {
	            try {
	            	dpnService = (DPNProxyServiceAPI) 
	            		ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
	                if (dpnService != null) return dpnService;
	            } catch (ServiceException se) {
	                logger.fine("Can't get DPNProxyService.  Waiting 5 seconds.");
	                try {
	                	Thread.sleep(5 * 1000);
	                } catch(InterruptedException ie){
	                	logger.fine("Sleep interrupted: " + ie.getMessage());
	                }
	            }
	        }
	        return dpnService;
	   } 
	  
	 /**
	  * The utility node's hardware id comes from the event service, and any other node's from the
	  * DPN proxy's node info; on any failure the result is "Unknown - " followed by the node id.
	  */
	 protected String getHardwareId(String nodeId){
		String hardwareId = "Unknown - "+nodeId;
		try {
			if( nodelistCache.getUtilityNodestatus() != null   &&
				nodelistCache.getUtilityNodestatus().getId() != null && 
				nodelistCache.getUtilityNodestatus().getId().equals( nodeId )) {
				hardwareId = this.eventSvc.getHardwareId();
			} else {
				hardwareId = dpnService.getDpnInfo().getNode(nodeId).getHardwareId();
			}
		} catch( Exception e ){ MCException.logException(e); };
		return hardwareId;
	 }
}
