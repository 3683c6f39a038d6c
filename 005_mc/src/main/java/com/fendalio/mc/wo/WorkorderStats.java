/*
 * Holds the byte and file counters and identifying strings for one workorder run, and merges later
 * snapshots of the same run into them. updateFromBegin fills in the app version, session id and
 * OS. updateFromProgressMsg overwrites the running counts and keeps the old labels and status when
 * the snapshot's are null. updateFromWrapup copies the final counts unless the snapshot marks a
 * legacy client. The full constructor, updateFromProgressMsg and updateFromWrapup call
 * updateModSent after setting the percent and byte fields; the individual setters do not recompute
 * modSent or modNotSent.
 */
package com.fendalio.mc.wo;

import java.io.Serializable;

/**
 * This class contains the workorder run percentage and workorder run stats.  
 * It also checks if client involved in the workorder run is legacy client
 */
public class WorkorderStats implements Serializable
{

    /**
     * Client id of the run; the proxy copy constructor replaces it with the proxy id while keeping
     * targetCid from the source.
     */
    private String Cid;
    private int PluginNumber;
	private String Wid;
	private String Sid;
	private String targetCid;  // proxy CID for a workorder
	private String parentWid;
	private double BytesProcessed;
	private double BytesSkipped;
	private double BytesExcluded;
	private double BytesSent;
	private double FilesProcessed;
    private double FilesModified;
    private double BytesModified;
	private double FilesSkipped;
	private double OverheadBytes;
	private double ComprBytesReduced;
	/**
	 * Read as a percentage on a 0 to 100 scale, because updateModSent divides it by 100.
	 */
	private double PercentOfProcessedSent;
	/**
	 * Derived rather than fed in: updateModSent sets it, and apart from setModSent only the copy
	 * constructors write it directly.
	 */
	private double modSent;
	private double modNotSent;
	private String AppVersion;
	private String Os;
	private String Label;
	private String LabelNum;
    /**
     * When true, updateFromWrapup leaves every counter unchanged.
     */
    private boolean bLegacyClient;
    private double bytesHashCache;
    private double bytesIsPresent;
    private String detailStatus;

/**
  * Returns bytes from Hash cache
  */
    public double getBytesHashCache() {
		return bytesHashCache;
	}

/**
  * Set bytes from Hash cache
  */
    public void setBytesHashCache(double bytesHashCache) {
		this.bytesHashCache = bytesHashCache;
	}

/**
  * Returns bytes already on the server
  */
    public double getBytesIsPresent() {
		return bytesIsPresent;
	}

/**
  * Sets bytes already on the server
  */
	public void setBytesIsPresent(double bytesIsPresent) {
		this.bytesIsPresent = bytesIsPresent;
	}


	/**
	 * The flag comes from the constructor, setIsLegacyClient or updateFromWrapup, and
	 * updateFromWrapup overwrites it with the snapshot's value even when the snapshot is legacy.
	 */
	public boolean isLegacyClient()
	{
		return bLegacyClient;
	}

	public String getAppVersion()
	{
		return AppVersion;
	}

	public double getBytesSent()
	{
		return BytesSent;
	}

    public double getBytesExcluded()
    {
        return BytesExcluded;
    }

    public double getBytesModified()
    {
        return BytesModified;
    }

	public double getBytesProcessed()
	{
		return BytesProcessed;
	}

	public double getBytesSkipped()
	{
		return BytesSkipped;
	}

	public String getCid()
	{
		return Cid;
	}

	public String getTargetCid()
	{
		return targetCid;
	}

    public double getFilesModified()
    {
        return FilesModified;
    }

	public double getFilesProcessed()
	{
		return FilesProcessed;
	}

	public double getFilesSkipped()
	{
		return FilesSkipped;
	}

	public String getOs()
	{
		return Os;
	}

	public String getLabel()
	{
		return Label;
	}

	public String getLabelNum()
	{
		return LabelNum;
	}

	public double getOverheadBytes()
	{
		return OverheadBytes;
	}

	public double getComprBytesReduced()
	{
		return ComprBytesReduced;
	}

	public double getPercentOfProcessedSent()
	{
		return PercentOfProcessedSent;
	}

	/**
	 * Rounded count of bytes, computed by updateModSent from the percent and bytes processed; it
	 * reflects the last update or constructor call, not later setter calls.
	 */
	public double getModSent()
	{
	    return modSent;
	}

	public double getModNotSent()
	{
	    return modNotSent;
	}

	public int getPluginNumber() {
		return PluginNumber;
	}

	public String getSid()
	{
		return Sid;
	}

	public String getWid()
	{
		return Wid;
	}

	/**
	 * The setters from here down are protected, so code outside this package and its subclasses
	 * can only read these fields.
	 */
	protected void setIsLegacyClient(boolean legacyClient)
	{
	    this.bLegacyClient = legacyClient;
	}

	protected void setAppVersion(String appVersion)
	{
	    this.AppVersion = appVersion;
	}

    protected void setBytesExcluded(double bytesExcluded)
    {
        this.BytesExcluded = bytesExcluded;
    }

    protected void setBytesModified(double bytesModified)
    {
        this.BytesModified = bytesModified;
    }

	protected void setBytesProcessed(double bytesProcessed)
	{
	    this.BytesProcessed = bytesProcessed;
	}

	protected void setBytesSkipped(double bytesSkipped)
	{
        this.BytesSkipped = bytesSkipped;
	}

	protected void setCid(String cid)
	{
	    this.Cid = cid;
	}

	/**
	 * Sets the destination client id (MCS, proxy or vCenter) for proxy backups
	 * done using workorders.<br><br>
	 * 
	 * <b>NOTE</b>: Intended for internal use only.
	 * 
	 * @param targetCid
	 */
	protected void setTargetCid(String targetCid)
	{
	    this.targetCid = targetCid;
	}

	protected void setFilesModified(double filesModified)
	{
	    this.FilesModified = filesModified;
	}

	protected void setFilesProcessed(double filesProcessed)
	{
        this.FilesProcessed = filesProcessed;
	}

	protected void setFilesSkipped(double filesSkipped)
	{
	    this.FilesSkipped = filesSkipped;
	}

	protected void setOs(String os)
	{
		this.Os = os;
	}

	protected void setLabel(String label)
	{
		this.Label = label;
	}

	protected void setLabelNum(String labelNum) {
		this.LabelNum = labelNum;
	}

	protected void setOverheadBytes(double overheadBytes)
	{
	    this.OverheadBytes = overheadBytes;
	}

	protected void setComprBytesReduced(double comprBytesReduced)
	{
	    this.ComprBytesReduced = comprBytesReduced;
	}

	/**
	 * Set percentage already performed
	 * 
	 * @param percentOfProcessedSent
	 */
	protected void setPercentOfProcessedSent(double percentOfProcessedSent)
	{
	    this.PercentOfProcessedSent = percentOfProcessedSent;
	}

	/**
	 * The value set here holds until the next call that runs updateModSent, which overwrites it.
	 */
	protected void setModSent(double modSent) {
		this.modSent = modSent;
	}

	protected void setModNotSent(double modNotSent) {
		this.modNotSent = modNotSent;
	}

	protected void setPluginNumber(int pluginNumber) {
		this.PluginNumber = pluginNumber;
	}

	protected void setSid(String sNewSid)
	{
	    this.Sid = sNewSid;
	}

	protected void setWid(String wid)
	{
	    this.Wid = wid;
	}

	public String getParentWid() {
		return parentWid;
	}

	public void setParentWid(String parentWid) {
		this.parentWid = parentWid;
	}

    public String getDetailStatus()
    {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus)
    {
        this.detailStatus = detailStatus;
    }

    /**
     * Applies the final statistics for a run. The legacy flag is taken from the snapshot first, so
     * after a legacy wrapup this object also reports legacy and keeps its earlier counts. Unlike
     * the progress path, this path also copies bytes sent, skipped and excluded, files skipped and
     * overhead bytes, and it overwrites labels and detailStatus even when the snapshot's are null.
     */
    protected void updateFromWrapup(WorkorderStats newStats)
	{
		//get if the client is a legacy client
		bLegacyClient = newStats.isLegacyClient();
		//check to see if not a legacy client
		if( !bLegacyClient )
		{
			//set all the stats for this workorder
			this.BytesProcessed = newStats.BytesProcessed;
			this.BytesSkipped = newStats.BytesSkipped;
			this.BytesExcluded = newStats.BytesExcluded;
			this.BytesSent = newStats.BytesSent;
			this.FilesSkipped = newStats.FilesSkipped;
			this.FilesProcessed = newStats.FilesProcessed;
			this.OverheadBytes = newStats.OverheadBytes;
			this.FilesModified = newStats.FilesModified;
			this.BytesModified = newStats.BytesModified;
			this.PercentOfProcessedSent = newStats.PercentOfProcessedSent;
			this.Label = newStats.Label;
			this.LabelNum = newStats.LabelNum;
			this.ComprBytesReduced = newStats.ComprBytesReduced;
            // Version and OS fill in only while still unset, so values already recorded by
            // updateFromBegin or the constructor win over the wrapup's.
            if( null == this.AppVersion && null != newStats.AppVersion )
            	this.AppVersion = newStats.AppVersion;
            if( null == this.Os && null != newStats.Os )
            	this.Os = newStats.Os;
        	// Must run after the percent, bytes processed and bytes modified above are copied, so
        	// the derived values use the wrapup numbers; the hash cache and present byte fields
        	// that follow are not inputs to it.
        	updateModSent();
            this.bytesHashCache = newStats.bytesHashCache;
            this.bytesIsPresent = newStats.bytesIsPresent;
            this.detailStatus = newStats.detailStatus;
		}
    }

    /**
     * Applies an interim progress report. It leaves bytes sent, skipped and excluded, files
     * skipped, overhead bytes, version, OS and the legacy flag as they were, so those fields
     * change only through the constructor, setters, updateFromBegin or updateFromWrapup.
     */
    protected void updateFromProgressMsg(WorkorderStats newStats)
    {
		this.BytesProcessed = newStats.BytesProcessed;
		this.FilesProcessed = newStats.FilesProcessed;
		this.FilesModified = newStats.FilesModified;
		this.FilesProcessed = newStats.FilesProcessed;
		this.BytesModified = newStats.BytesModified;
		this.PercentOfProcessedSent = newStats.PercentOfProcessedSent;
		this.ComprBytesReduced = newStats.ComprBytesReduced;
        // A null label or label number in the report keeps the previous one instead of clearing
        // it.
        if( null != newStats.Label )
        	this.Label = newStats.Label;
        if( null != newStats.LabelNum )
        	this.LabelNum = newStats.LabelNum;
    	// Recomputes the derived sent values from the percent and byte counts just copied.
    	updateModSent();
        this.bytesHashCache = newStats.bytesHashCache;
        this.bytesIsPresent = newStats.bytesIsPresent;
        // Like the labels, a null status in the report leaves the last known status in place.
        if (null != newStats.detailStatus)
            this.detailStatus = newStats.detailStatus;
    }

    /**
     * Records what the start of a run reports. AppVersion and Sid are replaced unconditionally,
     * even with null, while OS is filled in only if not yet known.
     */
    protected void updateFromBegin(WorkorderStats newStats)
    {
    	this.AppVersion = newStats.AppVersion;
    	if( null == this.Os && null != newStats.Os )
    		this.Os = newStats.Os;
    	this.Sid = newStats.Sid;
    }

	public WorkorderStats()
	{
	}

	/**
	 * Delegates to the full constructor with an empty target id. The parent workorder id stays
	 * null here and is only set through setParentWid or the copy constructors.
	 */
	public WorkorderStats(String cid, int pluginNumber, String wid, String sid, double bytesProcessed,
			double bytesSkipped, double bytesExcluded, double bytesSent,
			double filesProcessed, double filesModified, double bytesModified, double filesSkipped,
			double overheadBytes, double percentOfProcessedSent, String appVersion,
			String os, String label, String labelnum, double dComprBytesReduced,
			boolean legacyClient, double bytesHashCache, double bytesIsPresent, String detailStatus) {
		this(cid, pluginNumber, wid, sid, "", bytesProcessed, bytesSkipped, bytesExcluded,
				bytesSent, filesProcessed, filesModified, bytesModified, filesSkipped, overheadBytes,
				percentOfProcessedSent, appVersion, os, label, labelnum, dComprBytesReduced,
				legacyClient, bytesHashCache, bytesIsPresent, detailStatus);
	}

	/**
	 * Sets every field but parentWid. updateModSent is called only after the percent, bytes
	 * processed and bytes modified are assigned, because it reads all three.
	 */
	public WorkorderStats(String cid, int pluginNumber, String wid, String sid, String targetid, double bytesProcessed,
			double bytesSkipped, double bytesExcluded, double bytesSent,
			double filesProcessed, double filesModified, double bytesModified, double filesSkipped,
			double overheadBytes, double percentOfProcessedSent, String appVersion,
			String os, String label, String labelnum, double dComprBytesReduced,
			boolean legacyClient, double bytesHashCache, double bytesIsPresent, String detailStatus) {

        this.Cid = cid;
        this.PluginNumber = pluginNumber;
		this.Wid = wid;
		this.Sid = sid;
		this.targetCid = targetid;
		this.BytesProcessed = bytesProcessed;
		this.BytesSkipped = bytesSkipped;
		this.BytesExcluded = bytesExcluded;
		this.BytesSent = bytesSent;

		this.FilesProcessed = filesProcessed;
        this.FilesModified = filesModified;
        this.BytesModified = bytesModified;
		this.FilesSkipped = filesSkipped;
		this.OverheadBytes = overheadBytes;

		this.PercentOfProcessedSent = percentOfProcessedSent;
		this.AppVersion = appVersion;
		this.Os = os;
		this.Label = label;
		this.LabelNum = labelnum;
		this.ComprBytesReduced = dComprBytesReduced;
		this.bLegacyClient = legacyClient;
		updateModSent();
        this.bytesHashCache = bytesHashCache;
        this.bytesIsPresent = bytesIsPresent;
        this.detailStatus = detailStatus;
	}

	/**
	 * Copies every field, including modSent and modNotSent as stored rather than recomputing them,
	 * so the copy reports the same derived values as the source.
	 */
	public WorkorderStats(WorkorderStats copyme) {
		this.Cid = copyme.Cid;
		this.PluginNumber = copyme.PluginNumber;
		this.Wid = copyme.Wid;
		this.Sid = copyme.Sid;
		this.targetCid = copyme.targetCid;
		this.parentWid = copyme.parentWid;
		this.BytesProcessed = copyme.BytesProcessed;
		this.BytesSkipped = copyme.BytesSkipped;
		this.BytesExcluded = copyme.BytesExcluded;
		this.BytesSent = copyme.BytesSent;
		this.FilesProcessed = copyme.FilesProcessed;
		this.FilesModified = copyme.FilesModified;
		this.BytesModified = copyme.BytesModified;
		this.FilesSkipped = copyme.FilesSkipped;
		this.OverheadBytes = copyme.OverheadBytes;
		this.ComprBytesReduced = copyme.ComprBytesReduced;
		this.PercentOfProcessedSent = copyme.PercentOfProcessedSent;
		this.AppVersion = copyme.AppVersion;
		this.Os = copyme.Os;
		this.Label = copyme.Label;
		this.LabelNum = copyme.LabelNum;
		this.bLegacyClient = copyme.bLegacyClient;
		this.modSent = copyme.modSent;
		this.modNotSent = copyme.modNotSent;
        this.bytesHashCache = copyme.bytesHashCache;
        this.bytesIsPresent = copyme.bytesIsPresent;
        this.detailStatus = copyme.detailStatus;
	}

	// this creates a WorkorderStats object that is a duplicate of the
	// one passed in except the cid is the one passed in.
	public WorkorderStats(WorkorderStats src, String proxyCid) {
		// Only the client id differs from the source; every counter and id, including targetCid
		// and the derived sent values, is copied unchanged.
		this.Cid = proxyCid;
		this.PluginNumber = src.PluginNumber;
		this.Wid = src.Wid;
		this.Sid = src.Sid;
		this.targetCid = src.targetCid;
		this.parentWid = src.parentWid;
		this.BytesProcessed = src.BytesProcessed;
		this.BytesSkipped = src.BytesSkipped;
		this.BytesExcluded = src.BytesExcluded;
		this.BytesSent = src.BytesSent;
		this.FilesProcessed = src.FilesProcessed;
		this.FilesModified = src.FilesModified;
		this.BytesModified = src.BytesModified;
		this.FilesSkipped = src.FilesSkipped;
		this.OverheadBytes = src.OverheadBytes;
		this.ComprBytesReduced = src.ComprBytesReduced;
		this.PercentOfProcessedSent = src.PercentOfProcessedSent;
		this.AppVersion = src.AppVersion;
		this.Os = src.Os;
		this.Label = src.Label;
		this.LabelNum = src.LabelNum;
		this.bLegacyClient = src.bLegacyClient;
		this.modSent = src.modSent;
		this.modNotSent = src.modNotSent;
        this.bytesHashCache = src.bytesHashCache;
        this.bytesIsPresent = src.bytesIsPresent;
        this.detailStatus = src.detailStatus;
	}

	@Override
	public String toString() {
		
		// Builds a single XML-like element. Null string fields are omitted, except detailStatus,
		// which is always written and so appears as the text null when unset. targetCid, modSent
		// and modNotSent do not appear in the output.
		StringBuffer sb = new StringBuffer( "<WorkorderStats " );
		if( null != Cid ) sb.append( " Cid=\"" + Cid + "\"" );
		sb.append( " PluginNumber=\"" + PluginNumber + "\"" );
		if( null != Wid ) sb.append( " Wid=\"" + Wid + "\"" );
		if( null != Sid ) sb.append( " Sid=\"" + Sid + "\"" );
		if( null != parentWid ) sb.append( " ParentWid=\"" + parentWid + "\"" );
		sb.append( " BytesProcessed=\"" + BytesProcessed + "\"" );
		sb.append( " BytesSkipped=\"" + BytesSkipped + "\"" );
		sb.append( " BytesExcluded=\"" + BytesExcluded + "\"" );
		sb.append( " BytesSent=\"" + BytesSent + "\"" );
		sb.append( " FilesProcessed=\"" + FilesProcessed + "\"" );
		sb.append( " FilesModified=\"" + FilesModified + "\"" );
		sb.append( " BytesModified=\"" + BytesModified + "\"" );
		sb.append( " FilesSkipped=\"" + FilesSkipped + "\"" );
		sb.append( " OverheadBytes=\"" + OverheadBytes + "\"" );
		sb.append( " ComprBytesReduced=\"" + ComprBytesReduced + "\"" );
        sb.append( " BytesHashCache=\"" + bytesHashCache + "\"" );
        sb.append( " BytesIsPresent=\"" + bytesIsPresent + "\"" );
        sb.append( " PercentOfProcessedSent=\"" + PercentOfProcessedSent + "\"" );
		if( null != AppVersion ) sb.append( " AppVersion=\"" + AppVersion + "\"" );
		if( null != Os ) sb.append( " Os=\"" + Os + "\"" );
		if( null != Label ) sb.append( " Label=\"" + Label + "\"" );
		if( null != LabelNum ) sb.append( " LabelNum=\"" + LabelNum + "\"" );
		sb.append( " LegacyClient=\"" + bLegacyClient + "\"" );
        sb.append( " DetailStatus=\"" + detailStatus + "\"" );
		sb.append( " />" );
		return( sb.toString() );
	}

    /**
     * Method updated the modified sent values based on the total bytes processed and the percent processed
     */
    private void updateModSent()
	{
	    // Rounds half up to a whole number of bytes. With percent 33.3 and 1000 bytes processed,
	    // 33.3 * 1000 / 100 = 333, and floor(333 + 0.5) gives 333; with percent 40 the result is
	    // 400.
	    this.modSent = Math.floor((this.PercentOfProcessedSent * this.BytesProcessed / 100) + 0.5);
	    // Continuing the example with 500 bytes modified, modNotSent is floor(500 - 333 + 0.5) =
	    // 167. With zero or negative bytes modified it is 0. If modSent exceeds bytes modified,
	    // for example 300 modified and 333 sent, the result is -33.
	    if( this.BytesModified > 0) this.modNotSent = Math.floor((this.BytesModified - this.modSent) + 0.5);
	    else this.modNotSent = 0.0;
	}

}	// end public class
