/*
 * Carries one workorder's status as an event: the client, plugin, workorder and session identity
 * and all byte and file counters live in a WorkorderStats held in m_stats, while PID, current
 * state, completion code and phase data are kept on this object. Each getter either forwards to
 * m_stats or returns a local field. Nothing here synchronizes, so threads sharing an instance must
 * lock around both construction-time publication and reads.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.EventData;

import java.io.Serializable;

/**
 * represent the status of a workorder
 * 
 * not synchronized, whoever uses this object should
 * protect it w/ a synchronized block
 * 
 */
public class WOStatusEvent extends EventData implements EventCodeConstants, Serializable {

    // these variables are not synchronized, place sync blocks to limit access
    protected WorkorderStats m_stats;
    
    private String m_sPid;
    private int m_iCurrentState;
    /**
     * Only the full-statistics constructor sets a nonzero completion code; the other constructors
     * leave it 0, and toString reports it under the errorcode attribute.
     */
    private int m_iCompletionCode = 0;
    /**
     * Phase and max phase are set only by the phase constructor; the other two constructors leave
     * both at 0.
     */
    private int m_iPhase = 0;
    private int m_iMaxphase = 0;
    
    /**
     * Only the phase constructor assigns this, so it stays null otherwise; toString does not print
     * it.
     */
    private String phaseName;
    
    /** 
     * create a WorkorderStats
     * 
     * @param sCID
     * @param sPID
     * @param iPluginNumber
     * @param sWID
     * @param sSID
     * @param iCurrentState
     */
    public WOStatusEvent( String sCID, String sPID, int iPluginNumber, String sWID, String sSID, int iCurrentState ) {
        // Following the argument order of the full constructor, this starts all ten counters at
        // 0.0, the version, OS and label strings at null, compression bytes at 0.0, the
        // legacy-client flag at true, hash-cache and is-present bytes at 0.0 and detail status at
        // null.
        m_stats = new WorkorderStats( sCID, iPluginNumber, sWID, sSID,
                                      0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                                      null, null, null, null, 0.0, true,
                                      0.0, 0.0, null );
        m_sPid = sPID;
        m_iCurrentState = iCurrentState;
        m_iCompletionCode = 0;
        m_iPhase = 0;
        m_iMaxphase = 0;
    }

    public WOStatusEvent(String sCID, String sPID, int iPluginNumber, String sWID, String sSID, int iCurrentState,
            double dBytesProcessed, double dBytesSkipped, double dBytesExcluded, double dBytesSent,
            double dFilesProcessed, double dFilesSkipped, double dOverheadBytes, int iCompletionCode,
            double dFilesModified, double dBytesModified, double dPercentOfProcessedSent,  String sLabel,
            String sLabelNum, String sApVer, String sOs, double dComprBytesReduced,  boolean bLegacyClient,
            double dBytesHashCache, double dBytesIsPresent, String sDetailStatus)
    {
        // The arguments go in WorkorderStats' own order, which differs from this constructor's
        // parameter list (files modified and bytes modified come before files skipped, and version
        // and OS before the labels), so any reordering must follow the WorkorderStats constructor,
        // not this signature.
        m_stats = new WorkorderStats(sCID, iPluginNumber, sWID, sSID, dBytesProcessed, dBytesSkipped,
                dBytesExcluded, dBytesSent, dFilesProcessed, dFilesModified, dBytesModified,
                dFilesSkipped, dOverheadBytes, dPercentOfProcessedSent, sApVer, sOs, sLabel, sLabelNum,
                dComprBytesReduced, bLegacyClient, dBytesHashCache, dBytesIsPresent, sDetailStatus);
        m_sPid = sPID;
        m_iCurrentState = iCurrentState;
        // Phase fields are not assigned here and keep their 0 initial values.
        m_iCompletionCode = iCompletionCode;
    }
    
    /** 
     * create a WorkorderStats with phase
     * 
     * @param sCID
     * @param sPID
     * @param iPluginNumber
     * @param sWID
     * @param sSID
     * @param iCurrentState
     * @param iPhase
     * @param iMaxphase
     * @param phaseName
     * 
     */
    public WOStatusEvent( String sCID, String sPID, int iPluginNumber, String sWID, String sSID, int iCurrentState, int iPhase, int iMaxphase, String phaseName ) {
        // The delegated constructor builds zeroed statistics first; the phase values then replace
        // its 0 defaults.
        this(sCID, sPID, iPluginNumber, sWID, sSID, iCurrentState);
        m_iPhase = iPhase;
        m_iMaxphase = iMaxphase;
        this.phaseName = phaseName;
    }
    
    public int getPhase() {
        return m_iPhase;
    }
    
    public int getMaxphase() {
        return m_iMaxphase;
    }
    
    //////////////////////////////////////////////////////
    // NOTE: all these methods need to be protected     //
    // w/ a synchronized block to be threadsafe         //
    //////////////////////////////////////////////////////
    public String getCID() {
        // Client, plugin, workorder and session identity come from m_stats, whereas PID is stored
        // on this object; every constructor creates m_stats, so these calls have a non-null
        // target.
        return m_stats.getCid();
    }
    
    public String getPID() {
        return m_sPid;
    }
    
    public int getPluginNumber() {
        return m_stats.getPluginNumber();
    }
    
    public String getWID() {
        return m_stats.getWid();
    }

    public String getSID() {
        return m_stats.getSid();
    }
    
    public int getCurrentState() {
        return m_iCurrentState;
    }

    public double getBytesProcessed() {
        return m_stats.getBytesProcessed();
    }
    
    public double getBytesSkipped() {
        return m_stats.getBytesSkipped();
    }
    
    public double getBytesExcluded() {
        return m_stats.getBytesExcluded();
    }
    
    public double getFilesProcessed() {
        return m_stats.getFilesProcessed();
    }
    
    public double getOverheadBytes() {
        return m_stats.getOverheadBytes();
    }
    
    public double getFilesSkipped() {
        return m_stats.getFilesSkipped();
    }
    
    public double getFilesModified() {
        return m_stats.getFilesModified();
    }
    
    public double getBytesModified() {
        return m_stats.getBytesModified();
    }
    
    public double getPercentOfProcessedSent() {
        return m_stats.getPercentOfProcessedSent();
    }   
    
    public int getCompletionCode() {
        return m_iCompletionCode;
    }
    
    public double getBytesHashCache() {
        return m_stats.getBytesHashCache();
    }

    public double getBytesIsPresent() {
        return m_stats.getBytesIsPresent();
    }

    public String getDetailStatus() {
        return m_stats.getDetailStatus();
    }

    //////////////////////////////////////////////////////
    // NOTE: all these methods need to be protected     //
    // w/ a synchronized block to be threadsafe         //
    //////////////////////////////////////////////////////
    @Override
    public String toString() {
        // Produces an XML-like element: the WorkorderStats text, then PID, state, completion code,
        // phase and max phase as quoted attributes, e.g. PID "p1", state 3, code 0, phase 2 of 5
        // ends with PID="p1" status="3" errorcode="0" phase="2" maxphase="5" />; a null PID prints
        // as null.
        StringBuffer sb = new StringBuffer("<WOStatusEvent ");
        sb.append(m_stats.toString());
        
        sb.append(" PID=\"" + m_sPid + "\"");
        sb.append(" status=\"" + m_iCurrentState + "\"");
        sb.append(" errorcode=\"" + m_iCompletionCode + "\"");
        sb.append(" phase=\"" + m_iPhase + "\"");
        sb.append(" maxphase=\"" + m_iMaxphase + "\""); 

        sb.append(" />");
        
        return sb.toString();
    }


    /**
     * @return the phase name
     */
    public String getPhaseName() {
        return phaseName;
    }
    
}
