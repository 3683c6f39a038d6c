/*
 * Carries one progress report for a workorder as an event: a WorkorderStats built by the
 * constructor holds the counters and identifiers, and most getters read straight through it, while
 * the PID, the estimated final byte count and the source message type live on the event itself.
 * Completion code, encryption details and the index string start as 0 or empty and are filled in
 * by setters after construction.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.event.EventData;
import com.fendalio.mc.wo.WorkorderStats;

public class JobProgress extends EventData
{
	// member data 
	public WorkorderStats m_stats;
	private String m_sPid;
	private double m_dEstimatedFinalBytes;
	/**
	 * Which kind of source message produced this report; toString calls toString on it, so it must
	 * not be null when the event is printed.
	 */
	private MessageType m_iSourceMsgType;

	//
	// public enum class
	//

	public enum MessageType
	{
		UNKNOWN,
		BEGIN,
		PROGRESS,
		END,
		REPL_SRC_BEGIN,	 // replication messages
		REPL_DEST_BEGIN,
		REPL_SRC_END,
		REPL_DEST_END,
		CAP_REP_BEGIN,
		CAP_REP_END,
	}

	//
	// methods
	//

	public String getCid()
	{
		return m_stats.getCid();
	}
	
	public String getPid()
	{
		return m_sPid;
	}
	
	public int getPluginNumber()
	{
		return m_stats.getPluginNumber();
	}
	
	public String getWid()
	{	
		return m_stats.getWid();
	}
	
	public String getSid()
	{
		return m_stats.getSid();
	}
	
	public double getBytesProcessed()
	{
		return m_stats.getBytesProcessed();
	}
	
	public double getFilesProcessed()
	{
		return m_stats.getFilesProcessed();
	}
	
	public double getFilesModified()
	{
		return m_stats.getFilesModified();
	}
	
	public double getBytesModified()
	{
		return m_stats.getBytesModified();
	}
	
	public double getEstimatedFinalBytes()
	{
		return m_dEstimatedFinalBytes;
	}
	
	public double getPercentOfProcessedSent()
	{
		return m_stats.getPercentOfProcessedSent();
	}
	
	public double getOverheadBytes()
	{
		return m_stats.getOverheadBytes();
	}
	
	public String getAppVersion()
	{
		return m_stats.getAppVersion();
	}
	
	public String getOs()
	{
		return m_stats.getOs();
	}
	
	public MessageType getSourceMsgType()
	{
		return m_iSourceMsgType;
	}
	
	public void setEstimatedFinalBytes(double dNewEstimatedFinalBytes)
	{
		m_dEstimatedFinalBytes = dNewEstimatedFinalBytes;
	}

	//
	// constructor 
	//
	public JobProgress(
			String sCid, 
			String sPid, 
			int iPluginNumber,
			String sWid, 
			String sSid, 
			String targetCid,
			String parentWid,
			double dBytesProcessed, 
			double dBytesSkipped,
			double dBytesExcluded,
			double dBytesSent,
			double dFilesProcessed,
			double dFilesModified,
			double dBytesModified,
			double dFilesSkipped,
			double dOverheadBytes,
			double dPercentOfProcessedSent,
			String sClientVer, 
			String sOs,
			double dEstimatedFinalBytes,
			MessageType iSourceMsgType,
			String sLabel,
			String sLabelNum,
			double dComprBytesReduced)
	{
		// Identifiers, byte and file counts, version, OS and label go into the stats object; the
		// last four arguments are fixed values, not taken from the caller.
		m_stats = new WorkorderStats(
				sCid, 
				iPluginNumber, 
				sWid, 
				sSid, 
				targetCid, 
				dBytesProcessed, 
				dBytesSkipped, 
				dBytesExcluded, 
				dBytesSent, 
				dFilesProcessed, 
				dFilesModified,
				dBytesModified, 
				dFilesSkipped, 
				dOverheadBytes, 
				dPercentOfProcessedSent, 
				sClientVer, 
				sOs,
				sLabel,
				sLabelNum,
				dComprBytesReduced,
				true,
				0.0,
				0.0,
				null);
		m_sPid = sPid;
		m_dEstimatedFinalBytes = dEstimatedFinalBytes;
		m_iSourceMsgType = iSourceMsgType;
		// The parent WID is not among the stats constructor arguments here, so it is set on the
		// stats afterwards.
		m_stats.setParentWid(parentWid);
	}

	/**
	 * Defaults for values the constructor does not take; a report that is never given them keeps 0
	 * and empty strings.
	 */
	private int m_iCompletionCode = 0;
	private String m_encryptVal="";
	private String m_encryptStrength = "";
	private String m_encryptMethod = "";
	private String m_ddrIndex = "";
	
	public int getCompletionCode()
	{
		return m_iCompletionCode;
	}
	public void setCompletionCode(int completionCode)
	{
		m_iCompletionCode = completionCode;
	}
	public String getEncryptionVal()
	{
		return m_encryptVal;
	}
	public void setEncryptionVal(String encrypt)
	{
		m_encryptVal = encrypt;
	}
	public String getEncryptionStrength()
	{
		return m_encryptStrength;
	}
	public void setEncryptionStrength(String encryptStrength)
	{
		m_encryptStrength = encryptStrength;
	}
	public String getEncryptionMethod()
	{
		return m_encryptMethod;
	}
	public void setEncryptionMethod(String encryptMethod)
	{
		this.m_encryptMethod = encryptMethod;
	}
	
	public String getDdrIndex() {
		return m_ddrIndex;
	}

	public void setDdrIndex(String ddrIndex) {
		this.m_ddrIndex = ddrIndex;
	}

	@Override
	public String toString() {
		// Builds an element-like string: the stats text, then target CID, PID, estimated final
		// bytes and source message type as quoted attributes, closed with " />".
		StringBuffer buf = new StringBuffer("<JobProgress ");

		buf.append(m_stats.toString());
		buf.append(" Target CID=\"" + m_stats.getTargetCid() + "\"");
		buf.append(" PID=\"" + m_sPid + "\"");
		buf.append(" EstimatedFinalBytes=\"" + m_dEstimatedFinalBytes + "\"");
		buf.append(" SourceMsgType=\"" + m_iSourceMsgType.toString() + "\"");

		buf.append(" />");

		return buf.toString();
	}
}
