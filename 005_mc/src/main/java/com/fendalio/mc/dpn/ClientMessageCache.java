/*
 * Reads the client and DPN messages that an external maintenance command returns in polled
 * batches, and keeps its read position as a persisted offset. Each message becomes a published
 * event, a synthesized completed work order, a set of replication statistics or a
 * backup-expiration update. The constructor reads system preferences, builds the command prefix
 * and loads the saved offset; a poller then calls getCommands, followed by update on success or
 * handleFailure on error. update advances the offset, routes each document's first element through
 * processElement by tag name, publishes the resulting JobProgress, saves the offset, and then
 * either asks the poller for more or advances the startup state. BEGIN and END messages are paired
 * through a static key list shared by every instance, and several branches depend on whether the
 * state has reached STARTED.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.JobProgress.MessageType;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.JobScheduler;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOStatusEvent;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.wo.WorkorderStats;

import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements the DOMCache contract without holding a document: getDocument returns null and flush
 * does nothing, so the only durable state is the message offset written through the data tap. The
 * state field gates processing: STARTUP and STARTUP_SKIP cover the backlog read after
 * construction, and STARTED enables the replication-specific message types in processElement.
 */
public class ClientMessageCache implements DOMCache
{
    ////////////////////////////////////////////////////////////////////////////
    // Global Define Section
    ////////////////////////////////////////////////////////////////////////////
    public static final String CMSGS_MAINT_PARAMS_KEY = "client_msgs_maint_params";
    /**
     * Preference key for the maximum session length in seconds; the value is read into
     * maxSessionSec and written to the log at construction.
     */
    private static final String CMSGS_MAX_SESS_LEN_KEY = "client_msgs_max_secs";
    /**
     * Preference key for the maximum session count, read into maxSessionCount the same way.
     */
    private static final String CMSGS_MAX_SESS_COUNT_KEY = "client_msgs_max_count";
    /**
     * Preference key controlling whether each BEGIN message also publishes a work-order status
     * event from processElement.
     */
    private static final String PUBLISH_DPN_BEGIN = "publish_dpn_begin";

    /**
     * Default option string appended to the getclientmsgs command when the preference holds no
     * value.
     */
    private static final String DEFAULT_MAINT_PARAMS =
        " --conntimeout=50 --timeout=55 --vardir=/usr/local/fendalio/var";

    /**
     * 24 * 60 * 60 = 86400 seconds, one day.
     */
    private static final int DEFAULT_SESSION_SEC = 24 * 60 * 60;
    /**
     * Defaults used when the preference node has no entry for the matching key.
     */
    private static final int DEFAULT_SESSION_COUNT = 500;
    private static final boolean DEFAULT_PUBLISH_DPN_BEGIN = true;

    // ClientMessageCache state
    public enum ClientMessageCacheState
    {
        /**
         * Initial value, replaced in the constructor by STARTUP or STARTUP_SKIP unless reading the
         * preferences throws first.
         */
        STOPPED,
        /**
         * The backlog is processed message by message; every END message in this state is handled
         * as a naked adhoc work order until the state moves on.
         */
        STARTUP,
        /**
         * Backlog documents are not processed at all: update only moves the offset and switches to
         * STARTED once the command reports end of data.
         */
        STARTUP_SKIP,
        /**
         * Normal operation; the replsrc, repldst and caprep session types of BEGIN and END are
         * recognized only in this state.
         */
        STARTED
    }

    ////////////////////////////////////////////////////////////////////////////
    // Class Variable Section
    ////////////////////////////////////////////////////////////////////////////
    private ClientMessageCacheState state = ClientMessageCacheState.STOPPED;

    /**
     * Construction time in milliseconds; BEGIN and PROGRESS/END timestamps (seconds times 1000)
     * later than this show live traffic and switch the state to STARTED.
     */
    private long            initTime  = System.currentTimeMillis();

    // Services
    private MessageEventServiceAPI msgEventSvc = null;
    /**
     * Used only by processDpnAdminMsg, to publish the event for a backup whose expiration could
     * not be updated.
     */
    private EventServiceAPI        eventSvc = null;
    /**
     * Used to make sure replication destination paths appear in the client list.
     */
    private CIDCache               cidCache = null;
    /**
     * Source attached to every event this class publishes.
     */
    private EventSource evtSrc    = null;

    // POLL C++ program parameters
    private String cmdHdr       = null;
    /**
     * Start offset for the next getclientmsgs run and the value persisted by save; update only
     * moves it forward, while handleFailure resets it to 0 and setCurrentOffset can set it
     * directly.
     */
    private Long   offset       = null;
    /**
     * End-of-data flag from the last request whose end offset was accepted; false makes update ask
     * the poller for another cycle.
     */
    private boolean eof         = false;

    /**
     * Poller to notify when more data remains; while it is null, update sends no notification.
     */
    private DPNPoller poller    = null;
    private int maxSessionSec   = DEFAULT_SESSION_SEC;
    private int maxSessionCount = DEFAULT_SESSION_COUNT;
    private boolean publishDpnBegin = DEFAULT_PUBLISH_DPN_BEGIN;
    /**
     * HFS address handed to every work order built by processNakedAdhoc.
     */
    private String m_sHfsaddr;
    /**
     * Retry count copied from the last request passed to update.
     */
    private int retries = 0;
    /**
     * Looked up on first use by the replication-error path; being static, the reference is shared
     * by every instance once set.
     */
    private static EventServiceAPI evService = null;
    /**
     * Filled lazily by getDDService.
     */
    private DataDomainServiceAPI ddService = null;
    /**
     * Keys of BEGIN messages not yet matched by an END. It is static, so it is shared by all
     * instances and kept across polls, and each add, contains and remove on the Vector is
     * synchronized. Matching depends on JobKey equality of cid, pid, raw wid and session id.
     */
    private static Vector<JobKey> cmBeginEndPairs = new Vector<JobKey>();

    private Logger logger = Logger.getLogger(getClass().getName());

    ////////////////////////////////////////////////////////////////////////////
    // Class Function Section
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor
     * @param msgEvtSvc
     * @param evtSvc
     * @param hfsaddr
     * @param hfsport
     * @param cidCache The CIDCache needed for lookup capabilities.
     */
    public ClientMessageCache(MessageEventServiceAPI msgEvtSvc,
                              EventServiceAPI evtSvc,
                              String hfsaddr,
                              String hfsport,
                              CIDCache cidCache)
    {
        try
        {
            msgEventSvc = msgEvtSvc;
            eventSvc = evtSvc;

            // cid cache is used for client lookups
            this.cidCache = cidCache;

            evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
            m_sHfsaddr = hfsaddr;

            String baseDir = MCSVar.getBaseDir();
            // Every setting comes from system preferences under com/fendalio/mc/dpn and falls back
            // to the defaults above. Any failure in this block is only logged, which can leave
            // cmdHdr or offset null.
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
            // The preference value is concatenated directly onto the base directory, with no
            // separator inserted between them.
            String avmaintPath = baseDir +
                prefs.get("avmaintPath", "/usr/local/fendalio/bin/avmaint");

            String params      = prefs.get(CMSGS_MAINT_PARAMS_KEY, DEFAULT_MAINT_PARAMS);
            maxSessionSec      = prefs.getInt(CMSGS_MAX_SESS_LEN_KEY, DEFAULT_SESSION_SEC);
            maxSessionCount    = prefs.getInt(CMSGS_MAX_SESS_COUNT_KEY, DEFAULT_SESSION_COUNT);
            publishDpnBegin = prefs.getBoolean(PUBLISH_DPN_BEGIN, DEFAULT_PUBLISH_DPN_BEGIN);

            //If "move_to_last_client_msg" is set in preference, skip processing all the outstanding client/dpn messages.
            boolean moveLast = prefs.getBoolean("move_to_last_client_msg",false);
            // The initial state decides how update treats the backlog that is read before STARTED;
            // see the enum constants above.
            if(moveLast){
                setState(ClientMessageCacheState.STARTUP_SKIP);
            }else{
                setState(ClientMessageCacheState.STARTUP);
            }

            logger.fine("ClientMessageCache: params max_size=" + maxSessionCount
                        + ", " + "max_len=" + maxSessionSec + " seconds");

            // Command prefix reused on every poll; getCommands appends only the start offset. For
            // address h and port 7 it reads the avmaint path, then "getclientmsgs --hfsaddr=h
            // --hfsport=7", then the maintenance parameters.
            cmdHdr = avmaintPath + " getclientmsgs --hfsaddr=" + hfsaddr
                + " --hfsport=" + hfsport + " " + params;
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            // Resumes from the offset last persisted by save, so a restart continues after the
            // last accepted batch.
            offset = new Long(datatap.getClientMsgOffset());
        }
        catch (Exception ex)
        {
            MCException.logException(ex);
        }
    }

    public String getName()
    {
        return "ClientMessageCache";
    }

    /**
     * No DOM is cached, so callers of the DOMCache interface receive null.
     */
    public synchronized Document getDocument()
    {
        return(null);
    }

    /**
     * DOMCache hooks with nothing to do here.
     */
    public void preProcess()
    {
    }

    public void postProcess(boolean success)
    {
    }

    /**
     * Unboxes the Long offset field.
     */
    public long getCurrentOffset()
    {
        return offset;
    }

    public void setCurrentOffset(Long value)
    {
        offset = value;
    }

    /**
     * Builds one request per poll cycle. With offset 1200 the command ends in "
     * --startoffset=1200"; after handleFailure resets the offset, the next command carries
     * --startoffset=0.
     */
    public Vector<PollingRequest> getCommands()
    {
        Vector<PollingRequest> cmds = new Vector<PollingRequest>();

        cmds.add(new ClientMessageRequest(cmdHdr + " --startoffset=" + offset));
        return cmds;
    }

    public int getRetries()
    {
        return this.retries;
    }

    public ClientMessageCacheState getState()
    {
        return state;
    }
    
    /**
     * Every change of state passes through here and is logged at FINE.
     */
    public void setState(ClientMessageCacheState state)
    {
        this.state = state;
        logger.fine("Setting ClientMessageCacheState = " + state.toString());
    }
    
    /**
     * Synchronized like update, so the poller reference is replaced under the same lock that
     * update holds when it notifies the poller.
     */
    public synchronized void setPoller(DPNPoller poller)
    {
        this.poller = poller;
    }

    /**
     * Consumes the single ClientMessageRequest of a finished poll. It accepts the request's end
     * offset if it does not move backwards, and processes each returned document unless the state
     * is STARTUP_SKIP. It then saves the offset and either signals the poller or advances the
     * state. Returns true when processing completes, and false when the batch has the wrong size,
     * fails validation or throws.
     */
    public synchronized boolean update(Vector<PollingRequest> updates)
    {
        // getCommands builds exactly one request, so any other batch size is rejected, but only
        // after the current offset is saved again.
        if (updates.size() != 1)
        {
            // Just save code to increment POLL's confidence level
            save();
            return(false);
        }

        ClientMessageRequest request = (ClientMessageRequest)updates.elementAt(0);
        retries = request.getRetries();

        // An invalid request returns before the offset changes or is saved.
        if(!request.validate())
            return false;

        // Example: with offset 500, an end offset of 480 leaves the offset at 500 and eof
        // unchanged, while 500 or 620 is accepted together with the request's eof flag.
        if(request.getEndOffset() >= offset)
        {
            /* Update Cache's offset only when subLogDocument Request's EndOffset is not less than it. */
            offset = request.getEndOffset();
            eof = request.getEof();
        }
        else
            logger.fine("New offset " + request.getEndOffset() + " is less than existing offset " + offset);

        try
        {
            // In STARTUP_SKIP the returned documents are never examined, so the offset jump alone
            // drains the backlog.
            if(state != ClientMessageCacheState.STARTUP_SKIP)
            {
                int iProgressMsgCount = 0;
                int iProgressCount    = 0;
                Element e = null;
                while (request.hasNext())
                {
                    // Each returned document is expected to wrap one message element; null
                    // documents and roots without children are skipped.
                    Document newdoc = request.getDocResult();
                    if (newdoc == null)
                        continue;

                    Element root = newdoc.getDocumentElement();
                    NodeList nodes = root.getChildNodes();

                    // Only the first child node of the root is taken as the message.
                    e = (Element)nodes.item(0);
                    if (e == null)
                        continue;

                    // processElement returns null for messages that yield no JobProgress,
                    // including failures and END messages turned into naked adhoc work orders;
                    // those are only logged here.
                    JobProgress jp = processElement(e);

                    // publish only if the message produced job progress
                    if (jp == null)
                    {
                        logger.fine("DPN to MCS: " + MCXmlUtils.toString(e));
                    }
                    else
                    {
                        // Only the first PROGRESS message of a batch is logged in full; the rest
                        // are counted and summarized after the loop, while every other type is
                        // logged individually.
                        if(MessageType.PROGRESS == jp.getSourceMsgType())
                        {
                            if(0 == iProgressCount)
                                logger.fine("DPN to MCS: " + MCXmlUtils.toString(e));
                            iProgressCount++;
                        }
                        else
                        {
                            logger.fine("DPN to MCS: " + MCXmlUtils.toString(e));
                        }

                        try
                        {
                            // Each JobProgress is published as event 22405. A publish failure is
                            // logged and the loop continues with the next document.
                            Event event = new Event(this, 22405, evtSrc, jp);
                            if(msgEventSvc != null)
                            {
                                msgEventSvc.publish(event);
                                iProgressMsgCount ++;
                            }
                            else
                            {
                                logger.warning("MessageEventService disabled: " + event.toString());
                            }
                        }
                        catch (Exception x)
                        {
                            MCException.logException(x);
                        }
                    }
                }
                if(iProgressCount > 0)
                    logger.fine("DPN to MCS: " + iProgressCount + " progress messages received");
            }

            // Save the offset at least, the other can take care of themselves.
            // Save code to increment POLL's confidence level
            save();

            // Tell the Poller there's more to do now
            if (!eof)
            {
                // Not at end of data: the poller is told to run again, and the state stays
                // unchanged on this path.
                if (poller != null)
                    poller.moreToDo(true);
            }
            else if(state == ClientMessageCacheState.STARTUP_SKIP)
            {
                // STARTUP_SKIP ends here at end of data, without publishing the end-of-batch
                // event.
                setState(ClientMessageCacheState.STARTED);
            }
            else 
            {
                // In STARTUP, the first end of data marks the backlog as done. Event 22406 with no
                // payload is published at every end of data outside STARTUP_SKIP.
                if(state == ClientMessageCacheState.STARTUP)
                    setState(ClientMessageCacheState.STARTED);
                    
                Event event = new Event(this, 22406, evtSrc, (EventData)null);
                if(msgEventSvc != null)
                    msgEventSvc.publish(event);
                else
                    logger.warning("MessageEventService disabled: " + event.toString());
            }

            return(true);
        }
        catch (Exception e)
        {
            // An offset already advanced in memory keeps its new value, even if save was not
            // reached.
            MCException.logException(e);
            return(false);
        }
    }

    /**
     * Handles a failed poll. An invalid-parameter error switches to STARTUP_SKIP, resets the
     * offset and returns true, so the next command carries --startoffset=0. update then drains the
     * results unprocessed until end of data and returns to STARTED. Every other outcome returns
     * false.
     */
    public synchronized boolean handleFailure(Vector<PollingRequest> updates)
        throws Exception
    {
        if(updates.size() != 1)
        {
            return false;
        }
    
        ClientMessageRequest request = (ClientMessageRequest)updates.elementAt(0);
        if(request.hasInvalidParameterError())
        {
            logger.warning("Invalid client message offset. " +
                           " Attempting to find correct offset.");
            
            setState(ClientMessageCacheState.STARTUP_SKIP);
            offset = 0L; // skip to the end

            return true;
        }
        else if(request.hasMiscError())
        {
            // A miscellaneous error is only logged; the offset and state stay as they are.
            logger.warning("Client Messages Request failed: MISC_ERR");
        }
        
        return false;
    }
    
    /**
     * getElementsByTagName searches all descendants in document order, so the result is the first
     * matching element at any depth, not necessarily a direct child; the method returns null when
     * there is no match.
     */
    private Element getElement(Element parent, String name)
    {
        NodeList  nl = parent.getElementsByTagName(name);
        if(nl.getLength() >= 1)
        {
            return (Element) nl.item(0);
        }

        return null;
    }

    /**
     * Processes a client END message that has no matching BEGIN (or arrives during startup)
     * as a naked adhoc job: builds a completed work order from the message and publishes it.
     *
     * @param e the client message element
     */
    private void processNakedAdhoc(Element e)
    {
        // check if attribute "report" exists, if not, process this node (backward compatibility)
        String sCid        = e.getAttribute("cid");
        String sPid        = e.getAttribute("pid");
        String proxyCid    = e.getAttribute("proxycid");
        String parentWid   = e.getAttribute("parentwid");

        // DOM getAttribute returns an empty string for a missing attribute, so the empty check
        // makes the proxy client fall back to the message cid.
        if(proxyCid == null || proxyCid.isEmpty())
            proxyCid = sCid;

        String sSessionId  = e.getAttribute("sessionid");
        String sWid        = e.getAttribute("wid");

        // A literal NAH wid gets a unique id from the session; for example, sessionid 1234 gives
        // COD-NAH-1234.
        if(sWid.equals("NAH"))
        {
            sWid = "COD-NAH-" + sSessionId;
        }

        String report      = e.getAttribute("report");
        boolean doReport = false;
        boolean useReportFlag = true;
        // report="true" (any case) is processed. Any other non-empty value, such as "false" or
        // "yes", drops the message. A missing attribute is processed.
        if ((report != null) && !report.isEmpty())
        {
            doReport = Boolean.parseBoolean(report);
        }
        else
        {
            logger.fine("cid=" + sCid + " pid=" + sPid + " wid=" + sWid +
                ": report attribute is missing in message; ignoring");
            useReportFlag = false;
        }
        if (useReportFlag && !doReport)
        {
            return; // dont want this data
        }

        String sPidnum     = e.getAttribute("pidnum");
        int iPidnum = 0;
        Snapset ss = null;
		// The target client is the message cid even when a proxy client is set.
		String targetCid = e.getAttribute("cid");	
		try
        {
            // A missing or unparsable pidnum becomes 0.
            iPidnum = Integer.parseInt(sPidnum);
        }
        catch (NumberFormatException nfe)
        {
            iPidnum = 0;
        }

        Element eSess = getElement(e, "session");
        // Without a session element no work order is built.
        if (null == eSess)
        {
            logger.fine("naked adhoc session element missing from XML");
            return;
        }
        // Get client version to check if encryption support is enabled or not
        String sClientVer = null;
        Element build = getElement(eSess, "build");
        if (build != null)
        {
            sClientVer = build.getAttribute("appversion");
        }
        String encryptVal = eSess.getAttribute("encrypt");
        String encryptStrength = eSess.getAttribute("encrypt-strength");
        // The encryption method is derived from the encrypt flag, the strength and the client
        // version; the version stays null when the session has no build element.
        String encryptMethod = DatasetUtils.getEncryptMethod(encryptVal, encryptStrength, sClientVer);
        String sType       = eSess.getAttribute("type");

        String sPath       = eSess.getAttribute("path");
        String sLabel      = eSess.getAttribute("label");
        String sLabelNum   = eSess.getAttribute("labelnum");
        int iActionType = 0;

        // Maps the session type to the numeric action code of the work order. A type not listed
        // keeps 0, and a backup of the client SEARCHES under /VIEWS is changed from 1 to 14
        // further down.
        if(sType.equals("avtarbackup"))
        {
            iActionType = 1;
        }
        else if(sType.equals("avtarrestore"))
        {
            iActionType = 3;
        }
        else if(sType.equals("validate"))
        {
            iActionType = 4;
        }
        else if(sType.equals("repldst"))
        {
            iActionType = 12;
            // make sure dest cid shows up in the clients list
            cidCache.ensureClientInCache(sPath);
        }
        else if(sType.equals("replsrc"))
        {
            iActionType = 13;
        }

        // The plugin description is the pid, except for replication, where it becomes "Replicate".
        // Replication sessions also replace any COD-NAH id with the session workorderid plus the
        // session id; for example, "W1" and "55" give "W155".
        String plugindesc = sPid;
        // 'COD-NAH-' + sSessionId is the sWid
        if(sType.equals("repldst") || sType.equals("replsrc"))
        {
            sWid = eSess.getAttribute("workorderid");
            // append the session id to the work order id
            sWid = sWid.concat(sSessionId);

            Element eHost   = getElement(eSess, "host");
            // For replication the label number is the host name, and the snapset is named after
            // it, as in "hostA Replication".
            sLabelNum = eHost.getAttribute("name");
            SnapsetDescriptor sd = new SnapsetDescriptor();
            String datasetDescription = "Replication";

            sd.setFqName(sLabelNum + " " + datasetDescription);
            ss = new Snapset(sWid, sd);
            plugindesc = "Replicate";
        }
        else
        {
            // Non-replication sessions use a generic on-demand snapset keyed by the wid.
            ss = new Snapset(sWid, "Client On-Demand Data");
        }
        String sStarttime  = eSess.getAttribute("starttime");

        // the values from naked adhoc messages actually comes in as seconds
        // we have to multiply by 1000 to get the milliseconds (and thus a
        // Date) that notification will need
        long lNow = System.currentTimeMillis();
        long lStarttime = lNow;

        try
        {
            // Example: starttime 1000 becomes 1000000 ms; an unparsable value falls back to the
            // current time.
            lStarttime = Long.parseLong(sStarttime) * 1000;
        }
        catch (NumberFormatException nfe)
        {
            lStarttime = lNow;
        }
        // this code is actually used to build the "root" of the archive
        // however, we need a DPN Domain
        StringBuffer sbDpnDomain = new StringBuffer();
        String sClientName = sPath;
        // Splits the session path at '/'. Every token but the last is appended to the domain, and
        // the last token is the client name: "/clients/dom/host1" gives domain "/clients/dom" and
        // client "host1". countTokens counts only the tokens not yet read, so it is 1 exactly at
        // the last token.
        StringTokenizer st = new StringTokenizer(sPath, "/");
        while(st.hasMoreTokens())
        {
            if(1 == st.countTokens())
            {
                // last token
                sClientName = st.nextToken();
            }
            else
            {
                sbDpnDomain.append("/");
                sbDpnDomain.append(st.nextToken());
            }
        }
        // in the case where the domain is the root of the client, never leave empty
        if(sbDpnDomain.length() == 0)
        {
            sbDpnDomain.append("/");
        }
        if(sClientName.equals("SEARCHES") && sbDpnDomain.toString().equals("/VIEWS")
            && iActionType == 1)
        {
            iActionType = 14;
        }
        // Backups whose client name matches one of these MCDirectory entries produce no work
        // order.
        if (sClientName.equals(MCDirectory.AVI_BACKUPS.toString()) ||
            sClientName.equals(MCDirectory.AVI_CLIENT_PACKAGES.toString()) ||
            sClientName.equals(MCDirectory.EM_BACKUPS.toString()) ||
            sClientName.equals(MCDirectory.MC_BACKUPS.toString()))
        {
            return; // skip internal backups
        }

        // The session root becomes the job's effective path when the job is published below.
        String sEffectivePath = eSess.getAttribute("root");
        Element eBuild     = getElement(eSess, "build");
        String sVersion    = eBuild.getAttribute("appversion");
        String sOs         = eBuild.getAttribute("osname");

        // Without sessionprogress, the end time stays at now and every statistic except a SUMMARY
        // byte count stays 0.
        Element eProgress  = getElement(e, "sessionprogress");
        if(eProgress == null)
        {
            logger.warning("sessionprogress element is missing");
        }

        long lEndtime = lNow;
        if(eProgress != null)
        {
            String sEndtime    = eProgress.getAttribute("time");

            try
            {
                lEndtime = Long.parseLong(sEndtime) * 1000;
            }
            catch(NumberFormatException nfe)
            {
                logger.fine("sessionprogress time=" + sEndtime + " not parsable");
                lEndtime = lNow;
            }
        }

        double dBytesProcessed = 0;
        // For command line backups the dataset type is SUMMARY and the value
        // from totalfilebytes is used for the event log.
        Element summary    = getElement(e, "SUMMARY");

        // When SUMMARY is present, its totalfilebytes value is used even if sessionprogress also
        // carries a byte count.
        if(summary != null)
        {
            String attr = summary.getAttribute("totalfilebytes");

            if(attr != null)
            {
                try
                {
                    dBytesProcessed = Double.parseDouble(attr);
                }
                catch(NumberFormatException nfe)
                {
                    // double initialized to zero, we are OK.
                }
            }
        }
        else if(eProgress != null)
        {
            String sBytesProcessed = eProgress.getAttribute("bytes");

            if(sBytesProcessed != null)
            {
                try
                {
                    dBytesProcessed = Double.parseDouble(sBytesProcessed);
                }
                catch(NumberFormatException nfe)
                {
                    dBytesProcessed = 0;
                }
            }
        }

        double dFilesProcessed = 0;
        double dFilesModified  = 0;
        double dPercentNew = 0;
        double dNewBytesProcessed = 0;
        double dComprBytesReduced = 0;
        double dBytesSent      = 0;
        double dPercentOverhead = 0;
        double dBytesModified   = 0;
        String tmpStr = null;

        if(eProgress != null)
        {
            String sFilesProcessed = eProgress.getAttribute("files");
            try
            {
                dFilesProcessed = Double.parseDouble(sFilesProcessed);
            }
            catch(NumberFormatException nfe)
            {
                // double initialized to zero, we are OK.
                dFilesProcessed = 0;
            }

            String sFilesModified = eProgress.getAttribute("modfiles");
            try
            {
                dFilesModified = Double.parseDouble(sFilesModified);
            }
            catch(NumberFormatException nfe)
            {
                // double initialized to zero, we are OK.
                dFilesModified = 0;
            }

            Element eProcessed = getElement(eProgress, "dataprocessed");

            // percentnew goes into the stats unchanged as percentNew and is also one of the three
            // terms of bytesModified below.
            String sPercentNew = eProcessed.getAttribute("percentnew");
            try
            {
                dPercentNew = Double.parseDouble(sPercentNew);
            }
            catch(NumberFormatException nfe)
            {
                dPercentNew = 0;
            }

            dNewBytesProcessed = dBytesProcessed; // maybe we don't have percentages, so just initialize it to the value here
            String sPercentFcache = eProcessed.getAttribute("percentinfcache");
            try
            {
                dNewBytesProcessed = (100 - Double.parseDouble(sPercentFcache))*dNewBytesProcessed/100;
            }
            catch(NumberFormatException nfe)
            {
                // keep the initial value
            }

            String sPercentReduced = eProcessed.getAttribute("percentreduced");
            if(null != sPercentReduced)
            {
                try
                {
                    // Bytes saved by compression; for example, 25 percent of 2000 processed bytes
                    // gives 500.
                    double dPercentReduced = Double.parseDouble(sPercentReduced);
                    // calculate how many bytes the disk space reduced by compression
                    dComprBytesReduced = dPercentReduced * dBytesProcessed/100;
                }
                catch(NumberFormatException nfe)
                {
                    // double initialized to zero, we are OK.
                    dComprBytesReduced = 0;
                }
            }



            Element eSent = getElement(eProgress, "datasent");

            String sBytesSent = eSent.getAttribute("kbytes");
            try
            {
                // Example: 3 kbytes gives 3072 bytes.
                dBytesSent = Double.parseDouble(sBytesSent);
                dBytesSent = dBytesSent * 1024; /* convert KB to bytes */
            }
            catch(NumberFormatException nfe)
            {
                dBytesSent = 9990;
            }

            String sPercentComposite = eSent.getAttribute("percentcomposite");
            try
            {
                // The overhead percent is percentcomposite plus percentdir. The stats convert it
                // to bytes as percent times bytesSent / 100, so 2 + 3 percent of 3072 bytes gives
                // 153.6.
                dPercentOverhead = Double.parseDouble(sPercentComposite);
            }
            catch(NumberFormatException nfe)
            {
                // double initialized to zero, we are OK.
            }

            String sPercentDir = eSent.getAttribute("percentdir");
            try
            {
                dPercentOverhead += Double.parseDouble(sPercentDir);
            }
            catch(NumberFormatException nfe)
            {
                // double initialized to zero, we are OK.
            }

            // bytesModified sums percentinhcache, percentispresent and percentnew, then scales the
            // total by the processed bytes. For example, 10 + 20 + 5 percent of 1000 bytes gives
            // 350; unparsable parts add nothing.
            tmpStr = eProcessed.getAttribute("percentinhcache");
            if(tmpStr != null)
            {
                try
                {
                    dBytesModified += Double.parseDouble(tmpStr);
                }
                catch(NumberFormatException nfe)
                {
                    // double initialized to zero, we are OK.
                }
            }
            tmpStr = eProcessed.getAttribute("percentispresent");
            if(tmpStr != null)
            {
                try
                {
                    dBytesModified += Double.parseDouble(tmpStr);
                }
                catch(NumberFormatException nfe)
                {
                    // double initialized to zero, we are OK.
                }
            }
            tmpStr = eProcessed.getAttribute("percentnew");
            if(tmpStr != null)
            {
                try
                {
                    dBytesModified += Double.parseDouble(tmpStr);
                }
                catch(NumberFormatException nfe)
                {
                    // double initialized to zero, we are OK.
                }
            }
            dBytesModified = dBytesModified * dBytesProcessed / 100;
        }

        // default to "unknown" when the host element is missing
        String sOsuser = "unknown";

        // The OS user from the host element is recorded as the initiator, but only for
        // non-replication sessions.
        Element eHost      = getElement(eSess, "host");

        if(null != eHost)
        {
            sOsuser = eHost.getAttribute("osuser");
        }

        String sGid = null;

        // NAKED ADHOC has a ddrindex, basically if it has a value at all
        // we are writting that to the Snapset
        String ddrIndex = e.getAttribute("ddrindex");
        if(null != ddrIndex && ddrIndex.length() > 0)
        {
            // The ddr-index flag is keyed by the plugin number parsed above.
            SnapFlag f = new SnapFlag(iPidnum, "int", "ddr-index", ddrIndex);
            ss.addFlag(f);
        }

        // The start time fills all three time arguments. The proxy cid is the work order's client
        // and the message cid its target.
        WorkOrder wo = new WorkOrder(iActionType,
                                     proxyCid,
                                     sPid,
                                     plugindesc,
                                     iPidnum,
                                     sWid,
                                     m_sHfsaddr,
                                     5000,
                                     0,
                                     lStarttime,
                                     lStarttime,
                                     lStarttime,
                                     ss,
                                     sClientName,
                                     sOs,
                                     sGid,
                                     "Client On-Demand Group",
									 targetCid, 
									 encryptVal, 
									 encryptStrength, 
									 encryptMethod);
        wo.setSessionID(sSessionId);
        // set the DPN Domain
        wo.dpnDomain(sbDpnDomain.toString());

        if((parentWid != null) && !parentWid.isEmpty())
            wo.setParentWid(parentWid);

        // Don't set snapset group, retention policy, or schedule for dpn repl src/dst NAH messages
        if (!sType.equals("repldst") && !sType.equals("replsrc"))
        {
            wo.groupName(sWid);
            wo.setRetentionPolicyInfo("EndUser:PolicyID", "End User On Demand Retention");
            wo.setScheduleInfo("", "Client On-Demand Schedule");
            wo.setInitiatedBy(sOsuser);
        }
        wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));

        // schedule, activate and complete the work order
        wo.scheduledTime(lStarttime);
        // The work order goes straight to completed: scheduled and activated at the start time,
        // then completed at the end time with code 0.
        wo.activate(new Date(lStarttime));
        wo.complete(new Date(lEndtime), 0);

        // set NAKED ADHOC specific workorder status stats
        wo.getStatus().setStats(new WorkorderStats(
            proxyCid,                 // cid
            iPidnum,                  // pid
            sWid,                     // wid
            sSessionId,               // sessionid
            targetCid,                 // TargetCid
            dBytesProcessed,          // bytesProcessed
            0,                        // newBytesProcessed
            0,                        // comprBytesReduced
            dBytesSent,               // bytesSent
            dFilesProcessed,          // filesProcessed
            dFilesModified,           // modFiles
            dBytesModified,           // bytesModified
            0,                        // bytesExcluded
            dPercentOverhead*dBytesSent/100, // overhead
            dPercentNew,              // percentNew
            sVersion,                 // clientversion
            sOs,                      // clientos
            sLabel,                   // labelname
            sLabelNum,                // labelnumber
            dComprBytesReduced,       // disk space reduced by compression
            true,
            0,
            0,
            null));

        if((parentWid != null) && !parentWid.isEmpty())
            wo.setParentWid(parentWid);

		// The expiration comes from expires, else from expiration, else "0". A non-numeric value
		// throws NumberFormatException out of this method; processElement's catch logs it, and no
		// job is published.
		tmpStr = eSess.getAttribute("expires");
        if(tmpStr == null || tmpStr.length() < 1)
			tmpStr = eSess.getAttribute("expiration");
		if(tmpStr == null || tmpStr.length() < 1)
			tmpStr = "0";
        wo.setEffectiveExpiration(Long.parseLong(tmpStr));

        // Maps the errorcode attribute to the job status: 0 gives 20, 10020 gives 26, 10031 gives
        // 24, and any other value gives 22. An unparsable value is logged and treated as 0.
        int errorcode = 0;
        int status = 20;
        try
        {
            String errorcodeStr = e.getAttribute("errorcode");
            if((null != errorcodeStr)&&(0 < errorcodeStr.length()))
            {
                errorcode = Integer.parseInt(errorcodeStr);
            }
        }
        catch(Exception ex)
        {
            MCException.logException(ex);
            logger.fine("Exception when getting naked adhoc errorcode, treat the errorcode as 0");
        }

        if(0 == errorcode)
        {
            status = 20;
        }
        else if(10020 ==errorcode)
        {
            status = 26;
        }
        else if(10031 == errorcode)
        {
            status = 24;
        }
        else
        {
            status = 22;
        }
        wo.getStatus().setErrorcode(errorcode);

        try
        {
            // The completed job is published as event 22302; a failure is logged and the message
            // is dropped.
            Job j = new Job(wo, status);
            j.errorcode(errorcode);
            // update job with effective path
            j.setEffectivePath(sEffectivePath);
            Event mevent = new Event(this, 22302, evtSrc, j);
            msgEventSvc .publish(mevent);
        }
        catch(Exception ex)
        {
            MCException.logException(ex);
            logger.fine("error processing naked adhoc client message:" + ex.getMessage());
        }
        return;
    }

    /**
     * Routes one message by tag name. BEGIN records a pairing key and returns a zeroed
     * JobProgress. PROGRESS and END return a filled JobProgress, unless an END is turned into a
     * naked adhoc work order. LOGSTATS, REPLICATE_BACKUPS and DPNADMIN act through side effects
     * and return null, as does any other tag. Any exception is logged and also yields null.
     */
    private JobProgress processElement(Element e)
    {
        JobProgress     jp           = null;
        String proxyCid;
        String targetCid;

        try
        {
            // Looked up once for all branches: BEGIN requires it, while END reads the session
            // type, build details and encrypt flag from it when present.
            Element eSession = getElement(e, "session");

            if(e.getTagName().equals("BEGIN"))
            {
                if(eSession == null)
                {
                   throw new Exception("Client BEGIN message missing session child element." +
                                       " This is a known issue in sql client plugin backup.");
                }

                // Before STARTED, a session start time later than construction shows live traffic.
                // starttime 0, or any time before initTime, keeps the current state; a later time
                // switches to STARTED, which already applies to this message's type checks below.
                if(state != ClientMessageCacheState.STARTED)
                {
                    // the XML may carry time=0
                    long time = 0;

                    try
                    {
                        time = Long.parseLong(eSession.getAttribute("starttime")) * 1000;
                    }
                    catch (Exception ex)
                    {
                        MCException.logException(ex);
                        logger.fine(MCXmlUtils.toPrettyString(e));
                    }

                    if(time > initTime)
                    {
                        setState(ClientMessageCacheState.STARTED);
                    }
                }

                // Here the target client is the session clientid, whereas PROGRESS and END take it
                // from the message cid.
                proxyCid         = e.getAttribute("proxycid");
                targetCid    = eSession.getAttribute("clientid");
                String parentWid = e.getAttribute("parentwid");

                if(proxyCid == null || proxyCid.isEmpty())
                    proxyCid = targetCid;
				
                String sTmp   = e.getAttribute("sessionid");
                String sSessionId   = eSession.getAttribute("sessionid");
                String sPluginId = null;

                // The plugin id is taken only when the message and its session element carry the
                // same session id; otherwise the JobProgress carries a null pid.
                if(sTmp.equals(sSessionId))
                {
                    sPluginId = eSession.getAttribute("pluginid");
                }

                String sPidNum = e.getAttribute("pidnum");
                int iPluginNumber = 0;

                try
                {
                    iPluginNumber = Integer.parseInt(sPidNum);
                }
                catch (NumberFormatException nfe)
                {
                    iPluginNumber = 0;
                }

                String sType  = eSession.getAttribute("type");
                String sWid      = e.getAttribute("wid");
                String sLabel    = null;
                String sLabelNum = null;
                MessageType eMsgType = MessageType.BEGIN;

                // remember this BEGIN so that a later END can be matched against it
                JobKey key = new JobKey(e.getAttribute("cid"), e.getAttribute("pid"), sWid, e.getAttribute("sessionid"));
                // The key uses the message cid, pid, the wid before any session suffix, and the
                // sessionid. These are the same fields END uses for its lookup, so a NAH wid still
                // matches.
                cmBeginEndPairs.add(key);
                String sClientVer = null;
                String sOs = null;
                // client version and OS from the build element
                Element build = getElement(eSession, "build");
				if(build != null)
                {
				    sClientVer = build.getAttribute("appversion");
                    sOs = build.getAttribute("osname");
                }
                // encryption handling
                String encryptVal = "";
                String encryptMethod = "";
                String encryptStrength = "";
                // Replication and caprep types are recognized only in STARTED; otherwise the
                // message stays a plain BEGIN with empty encryption fields and null labels.
                if (state == ClientMessageCacheState.STARTED && sType.equals("replsrc"))
                {
                    sLabel       = eSession.getAttribute("path");
                    // For a replication source, the label number is the destination host; for a
                    // destination, it is the source host.
                    sLabelNum    = eSession.getAttribute("repldsthost");
                    eMsgType = MessageType.REPL_SRC_BEGIN;
                    // Get the encryption settings
                    encryptVal = eSession.getAttribute("encrypt");
                    encryptStrength = eSession.getAttribute("encrypt-strength");
                    encryptMethod = DatasetUtils.getEncryptMethod(encryptVal, encryptStrength, sClientVer);
                }
                else if (state == ClientMessageCacheState.STARTED && sType.equals("repldst"))
                {
                    sLabel       = eSession.getAttribute("path");
                    sLabelNum    = eSession.getAttribute("replsrchost");
                    eMsgType = MessageType.REPL_DEST_BEGIN;
                    // Get the encryption settings
                    encryptVal = eSession.getAttribute("encrypt");
                    encryptStrength = eSession.getAttribute("encrypt-strength");
                    encryptMethod = DatasetUtils.getEncryptMethod(encryptVal, encryptStrength, sClientVer);
                }
                else if (state == ClientMessageCacheState.STARTED && sType.equals("caprep"))
                {
                    sLabel       = eSession.getAttribute("path");
                    eMsgType = MessageType.CAP_REP_BEGIN;
                    // Get the encryption settings
                    encryptVal = eSession.getAttribute("encrypt");
                    encryptStrength = eSession.getAttribute("encrypt-strength");
                    encryptMethod = DatasetUtils.getEncryptMethod(encryptVal, encryptStrength, sClientVer);
                }
                double dEstimatedFinalBytes = 0;
                // A missing dirstats element or an unparsable numbytes value leaves the estimate
                // at 0, because the resulting exception is caught.
                Element dirstats    = getElement(eSession, "dirstats");
                try
                {
                    dEstimatedFinalBytes = Double.parseDouble(dirstats.getAttribute("numbytes"));
                }
                catch(Exception ex)
                {
                    // Don't care
                }

                jp = new JobProgress(
                    proxyCid,            // cid
                    sPluginId,                // pid
                    iPluginNumber,            // pidnum
                    sWid,                     // wid
                    sSessionId,               // sessionid
                    targetCid,                  // TargetCid
                    parentWid,                // parentwid
                    0,                        // bytesProcessed
                    0,                        // newBytesProcessed
                    0,                        // comprBytesReduced
                    0,                        // bytesSent
                    0,                        // filesProcessed
                    0,                        // modFiles
                    0,                        // bytesModified
                    0,                        // bytesExcluded
                    0,                        // overhead
                    0,                        // percentNew
                    sClientVer,               // clientversion
                    sOs,                      // clientos
                    dEstimatedFinalBytes,     // clientESTIMATEDFINALBYTES
                    eMsgType,                 // message type
                    sLabel,                   //  Label Name for repl src jobs, NULL for rest
                    sLabelNum,                //  Label Number(Server Name) for   repl src jobs, NULL for rest
                    0);
                jp.setEncryptionVal(encryptVal);
                jp.setEncryptionStrength(encryptStrength);
                jp.setEncryptionMethod(encryptMethod);

                // With publish_dpn_begin set, the BEGIN also publishes work-order status event
                // 22318 through the client registry's message service. A publish failure is logged
                // at FINE and does not change the returned JobProgress.
                if(publishDpnBegin)
                {
                    WOStatusEvent woStatusEvent = new WOStatusEvent(proxyCid, sPluginId, iPluginNumber, sWid,
                                                                    sSessionId,10);

                    Event ev = new Event(this, 22318, evtSrc, woStatusEvent);

                    try
                    {
                        ClientRegistryService.getMsgEvService().publish(ev);
                    }
                    catch(Exception ex)
                    {
                        logger.log(Level.FINE, "Failed to publish the " +
                                           "WORK_ORDER_STARTED_FROM_BEGIN event:\n", ex);
                    }
                }
            }
            else if(e.getTagName().equals("LOGSTATS"))
            {
                // process inline error codes hashtable into db
                if(e.getAttribute("wid").equals("NAH"))
                {
                    // Error code counts are saved only for NAH LOGSTATS messages; other LOGSTATS
                    // messages are ignored.
                    String cid = e.getAttribute("cid");
                    String sPID = e.getAttribute("pidnum");
                    int iPID = 0;
                    try
                    {
                        iPID = Integer.parseInt(sPID);
                    }
                    catch (NumberFormatException nfe)
                    {
                        iPID = 0;
                    }
                    String sid = e.getAttribute("sessionid");
                    
                    saveErrorCodeCounts(cid, iPID, sid, e);
                }
            }
            else if(e.getTagName().equals("PROGRESS") || e.getTagName().equals("END"))
            {
                // The message type starts as PROGRESS; an END message replaces it below.
                MessageType eMsgType = MessageType.PROGRESS;
                // A missing sessionprogress leaves every counter and the completion code at 0.
                Element eProgress  = getElement(e, "sessionprogress");
                if(eProgress == null)
                {
                    logger.warning("sessionprogress element is missing in the message");
                }
                proxyCid  = e.getAttribute("proxycid");
                targetCid = e.getAttribute("cid");
                String parentWid = e.getAttribute("parentwid");

                if(proxyCid == null || proxyCid.isEmpty())
                    proxyCid = targetCid;

                // Same catch-up test as BEGIN, using the progress time instead of the session
                // start time.
                if(state != ClientMessageCacheState.STARTED && eProgress != null)
                {
                    // the XML may carry time=0
                    long time = 0;
    
                    try
                    {
                        time = Long.parseLong(eProgress.getAttribute("time")) * 1000;
                    }
                    catch (Exception ex)
                    {
                        MCException.logException(ex);
                        logger.fine(MCXmlUtils.toPrettyString(e));
                    }
    
                    if(time > initTime)
                    {
                        setState(ClientMessageCacheState.STARTED);
                    }
                }


                int avtarTermCode = 0;
                try
                {
                    if(eProgress != null)
                    {
                        avtarTermCode = Integer.parseInt(eProgress.getAttribute("terminated"));
                    }
                }
                catch(Exception ex)
                {
                    avtarTermCode = 0;
                }
                // need to add a constant value to this number to match the actual error code
                if(avtarTermCode != 0)
                {
                    // Shifts the terminated value into the error code range: terminated=163 gives
                    // 163 - 150 + 10000 = 10013. A value of 0, or a missing or unparsable value,
                    // stays 0.
                    avtarTermCode = avtarTermCode - 150 + 10000;
                }

                // look for repl END messages
                String sType = null;
                String sSid   = e.getAttribute("sessionid");
                String sWid   = e.getAttribute("wid");
                String strPid = e.getAttribute("pid");
                String serverType = "";
                // Cleared only for Linux NAH PROGRESS messages, which keep the bare NAH wid.
                boolean smashWidAndSid = true;

                if(e.getTagName().equals("PROGRESS"))
                {
                    if((sWid.equals("NAH")) && (strPid.equals("Linux")))
                    {
                        // keep the NAH wid unchanged for Linux adhoc PROGRESS messages
                        smashWidAndSid = false;
                    }
                }
                else if(e.getTagName().equals("END"))
                {
                    if(null != eSession)
                    {
                        sType = eSession.getAttribute("type");
                    }

                    // match the END with a previously seen BEGIN
                    JobKey key = new JobKey(e.getAttribute("cid"), e.getAttribute("pid"), sWid, sSid);
                    // Vector.remove drops only one entry equal to the key, so a duplicated BEGIN
                    // leaves an entry behind for a later END.
                    boolean hasBegin = cmBeginEndPairs.contains(key);
                    if(hasBegin)
                    {
                        // remove beginEndPair, we found a match if it is still active
                        cmBeginEndPairs.remove(key);
                    }

                    // Replication and caprep END types require STARTED, a matching BEGIN and a
                    // session type.
                    if ((state == ClientMessageCacheState.STARTED) && hasBegin && (null != sType) && sType.equals("replsrc"))
                    {
                        // type of event
                        eMsgType = MessageType.REPL_SRC_END;
                        // get what type of server this is
                        serverType = eSession.getAttribute("servertype");
                        // keep wid as is
                    }
                    else if ((state == ClientMessageCacheState.STARTED) && hasBegin && (null != sType) && sType.equals("repldst"))
                    {
                        // type of event
                        eMsgType = MessageType.REPL_DEST_END;
                        // The destination path is added to the client list, as in the naked adhoc
                        // path.
                        String sPath       = eSession.getAttribute("path");
                        // make sure dest cid shows up in the clients list
                        cidCache.ensureClientInCache(sPath);
                        serverType = eSession.getAttribute("servertype");
                        // keep wid as is
                    }
                    else if ((state == ClientMessageCacheState.STARTED) && hasBegin && (null != sType )  && sType.equals("caprep"))
                    {
                        eMsgType = MessageType.CAP_REP_END;
                        // keep wid as is
                    }
                    else
                    {
                        // Plain END. Without a matching BEGIN, with a NAH wid, or during STARTUP,
                        // it becomes a completed work order through processNakedAdhoc, and null is
                        // returned, so update publishes no JobProgress for it. A matched, non-NAH
                        // END in STARTED continues below.
                        eMsgType = MessageType.END;
                        // without a matching BEGIN, for NAH, or during startup,
                        // process the END message as though it were a naked adhoc message
                        if(!hasBegin || sWid.equals("NAH") || (state == ClientMessageCacheState.STARTUP))
                        {
                            if(!hasBegin)
                            {
                                logger.fine("Processing DPN END message without knowledge of matching BEGIN for cid "
                                        + key.getCID() + " pid " + key.getPID() + " wid " + key.getWID() + " sid " + key.getSID());
                            }
                            if(state == ClientMessageCacheState.STARTUP)
                            {
                                logger.fine("Processing DPN END message during MCS startup for cid "
                                    + key.getCID() + " pid " + key.getPID() + " wid " + key.getWID() + " sid " + key.getSID());
                            }
                            processNakedAdhoc(e);
                            return null;
                        }
                    }
                }

                // since repl src/dst NAH workorder IDs are explicitly set; don't smash the wid/sid
                if(((null == sType) || (!sType.equals("replsrc") && !sType.equals("repldst"))) && smashWidAndSid)
                {
                    // Outside replication, a NAH wid gets the session id appended; for example,
                    // "NAH" with sessionid "S123" gives "NAHS123". The Linux PROGRESS case is
                    // excluded by smashWidAndSid.
                    if(sWid.equals("NAH"))
                    {
                        sWid = sWid.concat(sSid);
                    }
                }

                String sPid = e.getAttribute("pid");
                String sPidNum = e.getAttribute("pidnum");
                int iPluginNumber = 0;

                try
                {
                    iPluginNumber = Integer.parseInt(sPidNum);
                }
                catch (NumberFormatException nfe)
                {
                    iPluginNumber = 0;
                }

                // A session id shorter than 11 characters after trimming is treated as absent, and
                // the pid is dropped with it; for example, "12345" gives null for both.
                if(sSid.trim().length() < 11)
                {
                    sSid = null;
                    sPid = null;
                }

                double dBytesProcessed = 0;
                double dFilesProcessed = 0;
                double dFilesModified = 0;
                double dPercentNew = 0;
                double dComprBytesReduced = 0;
                double dNewBytesProcessed = 0;
                double dBytesSent = 0;
                double dPercentOverhead = 0;
                double dPercentReduced;
                String sLabel = "";
                String sLabelNum = "";

                if(eProgress != null)
                {
                    String sBytesProcessed = eProgress.getAttribute("bytes");
                    try
                    {
                        dBytesProcessed = Double.parseDouble(sBytesProcessed);
                    }
                    catch(NumberFormatException nfe)
                    {
                        // double initializedto zero, we are OK.
                        dBytesProcessed = 0;
                    }

                    String sFilesProcessed = eProgress.getAttribute("files");
                    try
                    {
                        dFilesProcessed = Double.parseDouble(sFilesProcessed);
                    }
                    catch(NumberFormatException nfe)
                    {
                        // double initialized to zero, we are OK.
                        dFilesProcessed = 0;
                    }

                    String sFilesModified = eProgress.getAttribute("modfiles");
                    try
                    {
                        dFilesModified = Double.parseDouble(sFilesModified);
                    }
                    catch(NumberFormatException nfe)
                    {
                        // double initialized to zero, we are OK.
                        dFilesModified = 0;
                    }

                    Element eProcessed = getElement(eProgress, "dataprocessed");

                    String sPercentNew = eProcessed.getAttribute("percentnew");
                    try
                    {
                        dPercentNew = Double.parseDouble(sPercentNew);
                    }
                    catch(NumberFormatException nfe)
                    {
                        dPercentNew = 0;
                    }

                    String sPercentReduced = eProcessed.getAttribute("percentreduced");
                    if(null != sPercentReduced)
                    {
                        try
                        {
                            dPercentReduced = Double.parseDouble(sPercentReduced);
                            // calculate how many bytes the disk space reduced by compression
                            dComprBytesReduced = dPercentReduced*dBytesProcessed/100;
                        }
                        catch(NumberFormatException nfe)
                        {
                            // double initialized to zero, we are OK.
                            dComprBytesReduced = 0;
                        }
                    }

                    String sPercent = null;
                    // Computes the bytes not found in the cache. Non-replication messages use
                    // percentinfcache, while replication ENDs use percentnew; 30 percent of 1000
                    // bytes gives 700. The result is passed to JobProgress as bytesModified.
                    dNewBytesProcessed = dBytesProcessed; // maybe we don't have percentages, so just initialize it to the value here
                    if(!eMsgType.equals(MessageType.REPL_SRC_END) && !eMsgType.equals(MessageType.REPL_DEST_END))
                        sPercent = eProcessed.getAttribute("percentinfcache");
                    else // for repl src/dest use "percentnew"
                        sPercent = eProcessed.getAttribute("percentnew");
                    try
                    {
                        dNewBytesProcessed = (100 - Double.parseDouble(sPercent))*dNewBytesProcessed/100;
                    }
                    catch(NumberFormatException nfe)
                    {
                        // keep the initial value
                    }


                    Element eSent = getElement(eProgress, "datasent");

                    String sBytesSent = eSent.getAttribute("kbytes");
                    try
                    {
                        dBytesSent = Double.parseDouble(sBytesSent);
                        // Example: 4 kbytes becomes 4096 bytes.
                        dBytesSent = dBytesSent * 1024; /* convert KB to bytes */
                    }
                    catch(NumberFormatException nfe)
                    {
                        dBytesSent = 9990;
                    }

                    String sPercentComposite = eSent.getAttribute("percentcomposite");
                    try
                    {
                        dPercentOverhead = Double.parseDouble(sPercentComposite);
                    }
                    catch(NumberFormatException nfe)
                    {
                        // double initialized to zero, we are OK.
                    }

                    String sPercentDir = eSent.getAttribute("percentdir");
                    try
                    {
                        dPercentOverhead += Double.parseDouble(sPercentDir);
                    }
                    catch(NumberFormatException nfe)
                    {
                        // double initialized to zero, we are OK.
                    }

                    // The labels here come from datasent, whereas BEGIN took them from the session
                    // element.
                    sLabel = eSent.getAttribute("label");
                    sLabelNum = eSent.getAttribute("labelnum");
                }

                // client version, OS and encryption from the session element
                String sVersion    = null;
                String sOs         = null;
                String sEncrypt    = "";
                // Version, OS and encrypt value are filled only when a session element exists;
                // otherwise they stay null, null and empty.
                if(null != eSession)
                {
                	Element eBuild = null;
                    eBuild     = getElement(eSession, "build");
					if(null != eBuild)
                    {
						sVersion = eBuild.getAttribute("appversion");
						sOs      = eBuild.getAttribute("osname");
					}
                    sEncrypt   = eSession.getAttribute("encrypt");
                }

                jp = new JobProgress(
                    proxyCid,                 // cid
                    sPid,                     // pid
                    iPluginNumber,            // pidnum
                    sWid,                     // wid
                    sSid,                     // sessionid
                    targetCid,                // TargetCid
                    parentWid,                // parentwid
                    dBytesProcessed,          // bytesProcessed
                    0,                        // newBytesProcessed
                    0,                        // comprBytesReduced
                    dBytesSent,               // bytesSent
                    dFilesProcessed,          // filesProcessed
                    dFilesModified,           // modFiles
                    dNewBytesProcessed,       // bytesModified
                    0,                        // bytesExcluded
                    dPercentOverhead*dBytesSent/100, // overhead
                    dPercentNew,              // percentNew
                    sVersion,                 // clientversion
                    sOs,                      // clientos
                    0,                        // clientESTIMATEDFINALBYTES
                    eMsgType,                 // message type
                    sLabel,                   //  Label Name for repl src jobs, NULL for rest
                    sLabelNum,                //  Label Number(Server Name) for   repl src jobs, NULL for rest
                    dComprBytesReduced);      // disk spacereduced by compression
                jp.setEncryptionVal(sEncrypt);
                jp.setCompletionCode(avtarTermCode);
                // might have gotten an error code from avtar
                // send an event message if this is an error
                if(avtarTermCode != 0)
                {
                    // send and event if this is a repl src or repl dest job
                    if (sType!=null && (sType.equals("replsrc") || sType.equals("repldst")))
                    {
                        // publish event
                        XMLEventData evData = new XMLEventData(new XMLEventData.Entry[] {});
                        // Only replication types raise ACT_PARTIAL_REPL for a non-zero completion
                        // code, and sType is set only for END messages that have a session
                        // element.
                        evData.setAttribute("avtar exit code", new Integer(avtarTermCode).toString() /*ascii */);
                        Event ev = new Event(this, EventCodeConstants.ACT_PARTIAL_REPL, evtSrc, evData);
                        try
                        {
                            // Looked up once and kept in the static field.
                            if (evService==null)
                                 evService = (EventServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
                            evService.publish(ev);
                            // Code 10013 on a replication source completes the related job, whose
                            // wid is this wid plus "-C" ("W7" becomes "W7-C"), with status 20.
                            // Waiting jobs are searched first, then active jobs. The key uses the
                            // target cid and the pid and sid, which may have been nulled above.
                            if (sType.equals("replsrc") && avtarTermCode == 10013)
                            {
                               String cancelWid = new StringBuffer(sWid).append("-C").toString();
                               JobKey cancelKey = new JobKey(targetCid,sPid,cancelWid,sSid);
                               // look for the matching waiting or active job
                               JobScheduler sched = McsServiceUtil.getInstance().getWorkOrderSchedulingService().getScheduler();
                               Job cancelJob = sched.findWaitingJob(cancelKey);
                               if( null == cancelJob)
                               {
                                    cancelJob = sched.findActiveJob(cancelKey);
                               }
                               // complete the matching job
                               if (null != cancelJob)
                                    cancelJob.complete(new Date(), 20);
                            }
                        }
                        catch (Exception ex)
                        {
                            MCException.logException(ex);
                        }
                    }
                }
            }
            else if (e.getTagName().equals("REPLICATE_BACKUPS"))
            {
                // Messages without a cid or wid publish nothing.
                String cid = e.getAttribute("cid");
                String wid = e.getAttribute("wid");

                if ((cid != null) && (cid.length() > 0) && (wid != null) && (wid.length() > 0))
                {
                    Vector<EventData> list = new Vector<EventData>();

                    /*
                     * sessionprogress may also appear in nested elements;
                     * use only the direct children of this element.
                     */
                    NodeList sessionProgressList = e.getElementsByTagName("sessionprogress");
                    if (sessionProgressList == null)
                    {
                        logger.warning("sessionprogress element is missing from REPLICATE_BACKUPS");
                    } else {
                        int             len     = sessionProgressList.getLength();
                        Element         eSessionProgress = null;
                        WOLog           wol = null;

                        for (int i = 0; i < len; i++)
                        {
                            eSessionProgress = (Element) sessionProgressList.item(i);
                            // getElementsByTagName also returns nested sessionprogress elements;
                            // only direct children of the message become WOLog entries.
                            if (eSessionProgress.getParentNode().equals(e))
                            {
                                wol = createReplBackupStats(cid, wid, eSessionProgress);
                                list.add(wol);
                            }
                        }
                    }

                    if (list.size() > 0)
                    {
                        // All entries go out together in one GROUP_COMPLETE event; a message
                        // without entries publishes nothing.
                        Event event = new Event(this, EventCodeConstants.GROUP_COMPLETE, evtSrc, list);
                        if (msgEventSvc != null)
                        {
                            msgEventSvc.publish(event);
                        }
                        else
                        {
                            logger.warning("MessageEventService disabled: " + event.toString());
                        }
                    }
                }
            }
            else if (e.getTagName().equals("DPNADMIN"))
            {
                // DPNADMIN messages only update backup expirations; no JobProgress is returned for
                // them.
                processDpnAdminMsg(e);
            }

        }
        catch (Exception ex)
        {
            MCException.logException(ex);
            jp = null;
        }
        return(jp);
    }

    /* (non-Javadoc)
     * @see com.fendalio.mc.dpn.DOMCache#flush()
     */
    public void flush()
    {
        /* not needed - we will keep writing the last known endoffset as we
         * process the data on every poll cycle
         */
        return;
    }

    /**
     * Writes the in-memory offset through the data tap. A failure is only logged, so a restart
     * resumes from the last offset that was saved successfully.
     */
    private void save()
    {
        try
        {
            MCDataTap datatap;
            datatap = MCDataTapFactory.getDataSourceAccessor();
            datatap.setClientMsgOffset(offset);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
    
    /**
     * Processes a client log <LOGSTATS> message and saves its error code counts
     * if any reportable error code counts exist.
     * 
     * @param cid Client Id
     * @param pid Plugin Id
     * @param sid Session Id
     * @param el The LOGSTATS element from XML
     */
    public static void saveErrorCodeCounts(String cid, int pid, String sid, Element el)
    {
        // Nothing is written when the element yields no error code counts; any failure is logged
        // and not rethrown.
        try
        {
            ActivityErrors ae = new ActivityErrors(cid, pid, sid, el);
            if(ae != null && ae.getCodeCountMap().size() > 0)
            {
                MCDataTap datatap;
                datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.saveJobErrorCodeCounts(ae);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Builds the WOLog for one replicated backup from a sessionprogress element of a
     * REPLICATE_BACKUPS message. The message cid and wid serve as fallback client and as work
     * order id.
     */
    private WOLog createReplBackupStats(String cid, String wid, Element e)
    {
        String        s1  = null;
        WOLog         wol = new WOLog();
        String backupType = e.getAttribute("backuptype");

        // getAttribute returns an empty string for a missing attribute, so the backup type is set
        // to "" in that case.
        if(null != backupType)
        {
            if(backupType.equals("metadata"))
            {
                wol.setMetadataBackup(true);
            }
    
            String userBackupType = e.getAttribute("userbackuptype");
            if (null != userBackupType && userBackupType.length() > 0)
            {
                // A non-empty userbackuptype replaces the stored backup type, though the metadata
                // flag still follows backuptype.
                backupType = userBackupType;
            }
            wol.setBackupType(backupType);
        }

        // Every entry built here uses action code 15.
        wol.setActionCode(15);

        // Rename for easier reading
        Element eProcessed = getElement(e, "dataprocessed");
        Element eSent      = getElement(e, "datasent");

        // CMI: In message from HFS/CI, clientid attribute is the cid, cid
        // attribute is HFS CID
        s1 = e.getAttribute("clientid");
        if (s1 == null || s1.length() < 1)    s1 = cid;
        wol.setCid(s1);
        wol.setTargetCid(s1);

        wol.setWid(wid);

        long l = 0;
        try
        {
            // pidnum defaults to 0 when missing or unparsable.
            l = Long.parseLong(e.getAttribute("pidnum"));
        }
        catch (Exception ex){}
        wol.setPidNumber((int)l);

        String sLabel = e.getAttribute("label");
        if (null == sLabel || sLabel.length() < 1)
            sLabel = "";

        wol.setLabel(sLabel);

        s1 = e.getAttribute("srcsnapupid");
        if(s1 == null || s1.length() < 1)
            s1 = " ";
        
        String s2 = e.getAttribute("snapupid");
        if(s2 == null || s2.length() < 1)
            s2 = " ";
        // The label number joins the source and destination snapup ids with a comma, with a single
        // space in place of a missing id; for example, "" and "42" give " ,42".
        wol.setLabelnum(s1+","+s2);

        String strPrecTime = null;
        l = 0;

        try
        {
            // Convert snapctime to Unix time
            strPrecTime = AppUtils.getUnixTime(e.getAttribute("snapctime"), 16);
            // Any failure leaves 0, which makes the completion timestamp the epoch.
            l = Long.parseLong(strPrecTime);
        }
        catch (Exception ex){}
        // Convert Unix time (in seconds) to Timestamp for DB
        wol.setCompletionTime(new Timestamp(l * 1000));

        // time(start time in unix epoch time, s) * 1000 + elapsed time(in seconds) * 1000 = scheduled end time
        l = 0;
        try
        {
            // Example: time 100 and elapsed 30 give a scheduled time of 100000 ms and a scheduled
            // end of 130000 ms; unparsable values count as 0.
            l = Long.parseLong(e.getAttribute("time")) * 1000;
        }
        catch (Exception ex){}

        wol.setTimeScheduled(new Timestamp(l));
        double l2 = 0;
        try
        {
            l2 = Long.parseLong(e.getAttribute("elapsed"));
        }
        catch (Exception ex){}

        wol.setScheduledEndTime(new Timestamp((long) (l + l2 * 1000)));

        s1 = e.getAttribute("retentiontype");

        if (null == s1 || s1.length() < 1)
            s1 = "";

        // Retention tags come from the retentiontype string, which is "" when the attribute is
        // missing.
        wol.setRetentionTags(new RetentionTags(s1));

        // Expirataion Time.
        s1 = e.getAttribute("expires");

        if(s1 == null || s1.length() < 1)
        {
            s1 = e.getAttribute("expiration");
            if(s1 == null || s1.length() < 1)
                s1 = "0";
        }
        // Same expires, then expiration, then "0" order as the naked adhoc path. A non-numeric
        // value throws, and processElement's catch then drops the whole REPLICATE_BACKUPS message.
        wol.setEffectiveExpiration(Long.parseLong(s1));

        double d = 0;

        // For repl: The Total Byte Count is the same as Processed Byte Count.
        s1 = e.getAttribute("bytes");
        try
        {
            d = Double.parseDouble(s1);
        }
        catch (NumberFormatException nfe) {}

        wol.setBytesProcessed(d);

        d = 0;
        s1 = e.getAttribute("files");
        try
        {
            d = Double.parseDouble(s1);
        }
        catch (NumberFormatException nfe) {}
        wol.setFilesProcessed(d);

        d = 0;
        s1 = e.getAttribute("files_skipped");
        try
        {
            d = Double.parseDouble(s1);
        }
        catch (NumberFormatException nfe) {}
        wol.setFilesSkipped(d);

        d = 0;
        s1 = e.getAttribute("modfiles");
        try
        {
            d = Double.parseDouble(s1);
        }
        catch (NumberFormatException nfe) {}
        wol.setNumModFiles(d);

        // Modified bytes are processed times (100 - percentnew) / 100, so 1000 bytes at 20 percent
        // new give 800. When percentnew is unparsable, the value stays equal to the processed
        // bytes.
        d = wol.getBytesProcessed();
        // dataprocessed/percentnew
        s1 = eProcessed.getAttribute("percentnew");
        try
        {
            d = ((100 - Double.parseDouble(s1)) * d / 100);
        }
        catch (NumberFormatException nfe) {}
        wol.setBytesModified(d);

        wol.setBytesExcluded(0);
        wol.setBytesSkipped(0);

        // Unlike in JobProgress, the overhead is stored as the percent sum itself, not converted
        // to bytes.
        d = 0;
        s1 = eSent.getAttribute("percentcomposite");
        try
        {
            d = Double.parseDouble(s1);
        }
        catch (NumberFormatException nfe) {}
        s1 = eSent.getAttribute("percentdir");
        try
        {
            d += Double.parseDouble(s1);
        }
        catch (NumberFormatException nfe) {}
        // datasent/percentcomposite + datasent/percentdir
        wol.setOverhead(d);

        // datasent/kbytes, defaulting to the modified bytes
        d = wol.getBytesModified();
        // Sent bytes are kbytes times 1024. When kbytes is unparsable they default to the modified
        // bytes, which makes the not-sent value 0.
        s1 = eSent.getAttribute("kbytes");
        try
        {
            d = (Double.parseDouble(s1) * 1024); /* convert KB to bytes */
        }
        catch (NumberFormatException nfe) {}

        wol.setModSent(d);
        // Rounded half up; for example, 800 modified bytes minus 512 sent gives 288.
        wol.setModNotSent(Math.floor(wol.getBytesModified() - wol.getModSent() + 0.5));

        d = 0.0;
        // bytesExcluded, set to 0 above, is overwritten with the compression-reduced bytes; for
        // example, 10 percent of 1000 gives 100.
        s1 = eProcessed.getAttribute("percentreduced");
        try
        {
            d = (Double.parseDouble(s1)*wol.getBytesProcessed()/100);
        }
        catch (NumberFormatException nfe) {}
        //dataprocessed/comprBytesReduced
        wol.setBytesExcluded(d);

        s1 = e.getAttribute("snapctime");
        if(s1 != null)
        {
            wol.setCreated(s1);
        }
        
        // For a replication source, the host, path and DDR details are read from the first nested
        // sessionprogress element when one exists. For other types they come from this element,
        // and the destination flag is not set here.
        String type = e.getAttribute("type");
        if (type.equals("replsrc"))
        {
            NodeList sessionProgressEls = e.getElementsByTagName("sessionprogress");
            if ((sessionProgressEls != null) && (sessionProgressEls.getLength() > 0))
            {
                Element embedded = (Element) sessionProgressEls.item(0);
                if (embedded != null) 
                    e = embedded;
            }
           wol.setReplDest(false);
        }  
        s1 = e.getAttribute("hostname");
        if (s1 != null)
            wol.setReplDestHostname(s1);
        s1 = e.getAttribute("path");
        if (s1 != null)
            wol.setReplDestPath(s1);
        s1 = e.getAttribute("ddrhostname");
        // A non-empty ddrhostname marks the backup as stored on DDR and looks up its id; otherwise
        // the server is FENDALIO.
        if ((s1 != null) && s1.length() > 0)
        {
            wol.setDdrHostname(s1);
            // The DDR id is resolved from the host name through getDdrId.
            wol.setDdrId(getDdrId(e.getAttribute("servertype"), s1));
            wol.setServer(ServerEnum.DDR);
        }
        else
        {
            wol.setServer(ServerEnum.FENDALIO);
        }

        return (wol);
    }
    
    /**
     * Processes a DPNADMIN message listing backups removed from the server because of bad data.
     *  The deleted=<num> attribute of each backup element indicates when the backup was deleted;
     *  the expiration of each backup that is not yet expired is set to that time.
     * @param e The DPNADMIN XML element to be processed.
     */
     private void processDpnAdminMsg(Element e)
     {
         try
         {
             // Every backup element at any depth is processed in order; an exception ends the
             // remaining iterations through the outer catch.
             NodeList nl = e.getElementsByTagName("backup");
             int len = nl.getLength();
             for(int i = 0; i < len; i++)
             {
                 Element eBackup = (Element)nl.item(i);
 
                 String createdPrectime = eBackup.getAttribute("created_prectime");
                 String deleted = eBackup.getAttribute("deleted");
                 String pid = eBackup.getAttribute("pidnum");
                 String labelnum = eBackup.getAttribute("labelnum");
                 String path = eBackup.getAttribute("client");
                 // Boolean.valueOf treats only "true" (any case) as true, so a missing attribute
                 // counts as not expired.
                 boolean isExpired = Boolean.valueOf(eBackup.getAttribute("is_expired"));
                 logger.info("Updating backup expiration due to removal caused by bad hashes: is_expired: " + isExpired + " deleted: " + deleted + " pid:" + pid + " label:" + labelnum + " path:" + path + " prectime: " + createdPrectime);
                 if(!isExpired)
                 {
                 
                 // deleted is in seconds; expiration needs milliseconds
                 Date expiration = new Date(Long.parseLong(deleted) * 1000);
 
                 // Example: deleted=60 gives an expiration of 60000 ms. The client is first
                 // resolved by path through the client registry; if that fails, the cid is looked
                 // up in the database from path, pid and label number.
                 ClientRegistryServiceAPI crService = (ClientRegistryServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
                 ClientDescriptor cd = crService.getClientDescriptorByName(path);
                 MCDataTap datatap   = MCDataTapFactory.getDataSourceAccessor();
                 // it might not find an assocation.  That is ok.  We could look up the cid in the database and still correct the backup
                 if(null != cd)
                 {
                     // standard case, we must still have a record of the cid
                     String cid = cd.getID();
                     AppSnapup backup = new AppSnapup(cid, pid, labelnum, path, createdPrectime);
                     datatap.updateBackupExpiration(backup, expiration);
                 }
                 else
                 {
                     // grab the cid from the db
                     String cid = datatap.getCidFromBackup(path, pid, labelnum);
                     if(null != cid)
                     {
                         // failing to find an association to a client, but still can update backup by pid
                         AppSnapup backup = new AppSnapup(cid, pid, labelnum, path, createdPrectime);
                         datatap.updateBackupExpiration(backup, expiration);
                     }
                     else
                     {
                         // don't know what else we can do here.
                         logger.warning("Unable to update expiration for backup path: " + path + " pid: " + pid + " labelnum: " + labelnum + " expires: " + expiration);
                         // also log this as an event.
                         XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] {});
                         // Reached when neither lookup finds a cid: a warning is logged and
                         // APP_FAILED_SET_SNAPUP_EXPIRATION is published, with the null cid as its
                         // cid attribute.
                         eventData.setAttribute("error", "Unable to update backup expiration due to backup deletion due to bad hashes.");
                         eventData.setAttribute("path", path);
                         eventData.setAttribute("cid", cid);
                         eventData.setAttribute("pid", pid);
                         eventData.setAttribute("createdPrectime", createdPrectime);
                         eventData.setAttribute("deleted", deleted);
                         int ecode = EventCodeConstants.APP_FAILED_SET_SNAPUP_EXPIRATION;
                         Event event = new Event(this, ecode, evtSrc, eventData);
                         eventSvc.publish(event);
                     }
                 }
                 }
             }
         }
         catch(Exception ex)
         {
             MCException.logException(ex);
         }
     }
    
    /**
    * get a dataDomainService instance; abstract DD service lookup interdependencies
    * @return dataDomainService ref
    */
    private DataDomainServiceAPI getDDService()
    {
        // A failed lookup leaves the field null, so the lookup is tried again on the next call.
        if(null == ddService)
        {
            try
            {
                ddService = (DataDomainServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
            }
            catch(ServiceException se)
            {
                MCException.logException(se);
            }
        }
    
        return ddService;
    }
    
    /**
     * returns the DdrID based on the DdrInfo search given the hostname
     * @param serverType
     * @param ddrHostname
     * @return the id of the DdrInfo if exist, blank if not
     */
    private String getDdrId(String serverType, String ddrHostname)
    {
        String retvalue = "";
        if(null == serverType && 0 != ServerEnum.DDR.toString().compareToIgnoreCase(serverType))
        {
            return retvalue;
        }
        else
        {
            // check for null on the dd service incase it fails
            if(null != getDDService())
            {
                // A missing service, an empty result or an exception from the lookup all leave the
                // empty string as the result.
                try
                {
                    /* this could be a bit slow, it hits the db for every client msg processed
                     */
                    DdrInfo ddrInfo = ddService.getDdrInfo(ddrHostname);
                    // it could return null if nothing was found, treat that as an empty string
                    if(null != ddrInfo)
                    {
                        retvalue = ddrInfo.getId();
                    }
                }
                catch(Exception e)
                {
                    // do not report an error, let neccessary reporting happen elsewhere
                }
            }
        }
    
        return retvalue;
    }
}
