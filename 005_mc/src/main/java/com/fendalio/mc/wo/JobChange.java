package com.fendalio.mc.wo;

import com.fendalio.mc.dpn.JobProgress;

import java.util.Date;

/**
 * An immutable-in-practice snapshot of one status report, normalized into a report type that
 * Job.update switches on. Negative types come from JobProgress messages; positive types are the
 * status codes passed in with a WOStatusEvent.
 */
public class JobChange {
    private WorkorderStats m_stats;
    private String m_sPid ;
    private int m_iPhase = 0;
    public String phaseName;
    private int m_iMaxphase = 0;
    private double m_dEstimatedFinalBytes;
    private int m_iReportType;
    private int m_iWorkorderCompletionCode = 0;
    /**
     * Start as empty strings, but the basic constructor replaces them with whatever is passed in,
     * which may be null.
     */
    private String m_sEncryptionVal = "";
    private String m_sEncryptionStrength = "";
    private String m_sEncryptionMethod = "";
    private Date m_dTimestamp;

    // the index of the affected ddr for replication messages
    private String m_ddrIndex = "";

    /**
     * The basic JobChange constructor; called by the other
     * constructors.
     */
    private JobChange(WorkorderStats stats,
                      String sPid,
                      int iPhase,
                      int iMaxphase,
                      double dEstimatedFinalBytes,
                      int iReportType,
                      int iWorkorderCompletionCode,
                      String sEncryptionVal,
                      String sEncryptionStrength,
                      String sEncryptionMethod) {
		m_stats = stats;
        m_sPid = sPid;
        m_iPhase = iPhase;
        m_iMaxphase = iMaxphase;
        m_dEstimatedFinalBytes = dEstimatedFinalBytes;
        m_iReportType = iReportType;
        m_iWorkorderCompletionCode = iWorkorderCompletionCode;
        m_sEncryptionVal = sEncryptionVal;
        m_sEncryptionStrength = sEncryptionStrength;
        m_sEncryptionMethod = sEncryptionMethod;
        // The change time is when this object is built and not when the source event happened.
        m_dTimestamp = new Date();
		return;
	}

    /**
     * Create a JobChange object from a WOStatusEvent.
     * The event carries no estimated final bytes.
     */
    public JobChange(WOStatusEvent wse, int iReportType) {
        // An event carries no estimate or encryption data, so zeros and empty strings stand in.
        // The phase name is set after the delegating call because this() must come first.
        this(wse.m_stats,
             wse.getPID(),
             wse.getPhase(),
             wse.getMaxphase(),
             0,     // No EstimatedFinalBytes
             iReportType,
             wse.getCompletionCode(),
             "",    // No EncryptionVal
             "",    // No EncryptionStrength
             "");   // No EncryptionMethod
        this.phaseName = wse.getPhaseName();
    }

    /**
     * Create a JobChange object from a JobProgress object.
     * The report type is derived from the source message type.
     */
    public JobChange(JobProgress jp) {
        // The report type is given as 0 here and then always overwritten below. Phase and maxphase
        // stay 0 for progress messages.
        this(jp.m_stats,
             jp.getPid(),
             0,     // No Phase
             0,     // No Maxphase
             jp.getEstimatedFinalBytes(),
             0,
             jp.getCompletionCode(),
             jp.getEncryptionVal(),
             jp.getEncryptionStrength(),
             jp.getEncryptionMethod());

        // Only the two replication end types carry a ddr index. Any unlisted source type becomes
        // -1, a generic progress message.
        switch(jp.getSourceMsgType()) {

            case REPL_SRC_END:
                m_ddrIndex = jp.getDdrIndex();
                m_iReportType = -7;
                break;
                
            case REPL_DEST_END:
                m_ddrIndex = jp.getDdrIndex();
                m_iReportType = -6;
                break;
                
            case REPL_SRC_BEGIN:
                m_iReportType = -5;
                break;
                
            case REPL_DEST_BEGIN:
                m_iReportType = -4;
                break;
                
            case CAP_REP_BEGIN:
                m_iReportType = -8;
                break;

            case CAP_REP_END:
                m_iReportType = -9;
                break;
                
            case BEGIN:
                m_iReportType = -3;
                break;
                
            case END:
                m_iReportType = -2;
                break;
                
            default:
                m_iReportType = -1;
                break;
        }
        return;
    }

    protected WorkorderStats getStats() {
        return m_stats;
    }
    /**
     * Get the client ID.
     * @return the client ID.
     */
    public String getCid() {
        return m_stats.getCid();
    }

    /**
     * Get the workorder ID.
     * @return the workorder ID.
     */
    public String getWid() {
        return m_stats.getWid();
    }

    /**
     * Get the plugin ID.
     * @return the plugin ID.
     */
    public String getPid() {
        return m_sPid;
    }

    /**
     * Get the plugin number.
     * @return the plugin number.
     */
    public int getPluginNumber() {
        return m_stats.getPluginNumber();
    }

    /**
     * Get the session ID.
     * @return the session ID.
     */
    public String getSid() {
        return m_stats.getSid();
    }
    
    /**
     * Get the parent workorder ID.
     * @return the parent workorder ID.
     */
    public String getParentWid() {
        return m_stats.getParentWid();
    }

    /**
     * Gets a copy of the time this change was created.
     * @return the change time.
     */
    public Date getChangeTime() {
        // Returns a copy so callers cannot change the recorded time.
        return (Date) m_dTimestamp.clone();
    }

    /**
     * Get the AppVersion.
     * @return the client app version
     */
    public String getAppVersion() {
        return m_stats.getAppVersion();
    }

    /**
     * Get the OS.
     * @return the client operating system
     */
    public String getOs() {
        return m_stats.getOs();
    }

    /**
     * Get the report type.
     * @return the report type.
     */
    public int getChangeType() {
        return m_iReportType;
    }

        /**
     * Get the workorder completion code.
     * @return the workorder completion code.
     */
    public int getWorkorderCompletionCode() {
        return m_iWorkorderCompletionCode;
    }
        

	/**
     * Get encyption setting for the work order.
     * @return the encryption setting
     */
    public String getEncryptionVal() {
        return m_sEncryptionVal;
    }

    /**
     * Get encryption strength for this encrypted workorder.
     */
    public String getEncryptionStrength() {
        return m_sEncryptionStrength;
    }

    /**
     * Get encryption method for this encrypted workorder.
     * @return the encryption method
     */
    public String getEncryptionMethod() {
        return m_sEncryptionMethod;
    }

    /**
     * Get the phase.
     * @return the phase.
     */
    public int getPhase() {
        return m_iPhase;
    }

    /**
     * Get the maxphase.
     * @return the maxphase.
     */
    public int getMaxphase() {
        return m_iMaxphase;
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

	public double getBytesModified() {
		return m_stats.getBytesModified();
	}

	public double getFilesProcessed() {
		return m_stats.getFilesProcessed();
	}

    public double getFilesModified() {
		return m_stats.getFilesModified();
	}

	public double getFilesSkipped() {
		return m_stats.getFilesSkipped();
	}

	public double getOverheadBytes() {
		return m_stats.getOverheadBytes();
	}

    public double getPercentOfProcessedSent() {
        return m_stats.getPercentOfProcessedSent();
    }

    public double getEstimatedFinalBytes() {
        return m_dEstimatedFinalBytes;
    }

    public void setEstimatedFinalBytes( double dEstimatedFinalBytes )
    {
        m_dEstimatedFinalBytes = dEstimatedFinalBytes;
    }

    public boolean isLegacyClient() {
        return m_stats.isLegacyClient();
    }

    /**
     * Get the label.
     */
    public String getLabel()
    {
        return m_stats.getLabel();
    }
    /**
     * Get the label number.
     */
    public String getLabelNum()
    {
        return m_stats.getLabelNum();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("<JobChange ");
		buf.append( m_stats.toString() );
        buf.append(", pid=\"" + m_sPid + "\"");
        buf.append(", reporttype=\"" + m_iReportType + "\"");
        buf.append(", completioncode=\"" + m_iWorkorderCompletionCode + "\"");
        buf.append(", ts=\"" + m_dTimestamp + "\"");
        buf.append(", EstimatedFinalBytes=\"" + m_dEstimatedFinalBytes + "\"");
        buf.append(", m_iPhase=\"" + m_iPhase + "\"");
        buf.append(", m_iMaxphase=\"" + m_iMaxphase + "\"");
        buf.append(" />");
        return buf.toString();
    }

    /**
     * Returns the phasename of the class.
     * @return the phase name
     */
    public String getPhaseName() {
        return phaseName;
    }

    /**
     * Returns the index of the affected ddr for replication messages
     */
    public String getDdrIndex() {
        return m_ddrIndex;
    }

    /**
     * Set the index of the affected ddr for replication messages
     */
    public void setDdrIndex(String ddrIndex) {
        m_ddrIndex = ddrIndex;
    }

}
