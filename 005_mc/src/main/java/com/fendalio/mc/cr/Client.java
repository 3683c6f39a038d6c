/*
 * Keeps the server-side record of one backup client: its identity, addresses, paging endpoint,
 * dataset and policy IDs, permission flags, quotas, timestamps, and two maps of plugin details.
 * Most setters raise a flush-required flag, and a few raise an update-due flag; callers poll each
 * flag with its test-and-reset method, and mandatoryFlushDue asks for a flush roughly once a day.
 * Plugin lookups refresh their entries from PluginCatalogStore: VM clients take the catalog build
 * by PID alone, while other clients keep their own build. setEventData compares this client with
 * an older copy, usually made by copy(), and writes new-/old- attribute pairs into an event.
 * browser() picks a Browser subclass by browse type, using the paging endpoint and the encryption
 * mode reported by the client-agent plugin.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.vmware.VmwareProxyClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Client implements ClientRegistrationConstants, Serializable
{
	/**
	 * Identifier returned by getID; update overwrites it with the descriptor's ID.
	 */
	protected String CID;
	
	/**
	 * Holds the fully qualified name: update fills it from the descriptor's getFqName, and
	 * getDomain parses the domain out of it.
	 */
	protected String description;
	
	/**
	 * Starts at HIGH; setEventData compares it with equals, so it must be non-null by the time
	 * events are built.
	 */
	private EncryptionEnum encryptionMethod = EncryptionEnum.HIGH;
	
	private boolean encryptionOverride = false;
	
	/**
	 * The constructor starts the first two flags true and the rest false; only changes to the
	 * first two also raise the update-due flag.
	 */
	private boolean m_bAllowSccSnapups, 
						m_bAllowFileSelectionOnSccSnapups, 
						m_bAllowClientAddToDataset,
						m_bOverrideStandardSccRetpol,
                        m_bAllowClientOverrideSchedule;
	
	protected String nodeName, 
					 nodeAddress,
					 OS_TYPE;
	
	/**
	 * Default to "Default:SNAPID" and "Default:POLICYID" in the constructor, and update restores
	 * those defaults when the descriptor supplies null; refersTo compares against these.
	 */
	private String DATASETID, 
				   POLICYID;
	
	/**
	 * timeOut is in seconds, and browser() multiplies it by 1000; zero or a negative value falls
	 * back to 10000 ms there. retryCnt starts at 0.
	 */
	private int timeOut = 10, 
				retryCnt;
	
	private String area;
	
	private Date created;
	
	/**
	 * Written only under the object lock in enable, update and copy; volatile lets unsynchronized
	 * readers see the latest value.
	 */
	private volatile boolean enabled; 
	
	private boolean registered;
	
	private OvertimeOptionEnum overtimeOption = OvertimeOptionEnum.NEXT_SUCCESS;
	
	private boolean restoreOnly;

	private Date modified;
	
	private boolean DSOverride, 
					RPOverride, 
					TPOverride, 
					RCOverride;
	
	/**
	 * On its own this does not make the client pageable; canBePaged also requires a non-blank page
	 * address and port.
	 */
	private boolean bCanPage = true;
	
	private boolean bPageAddrLocked = false;
	
	private String pageAddress;
	
	private String pagePort;
    
    private String pagePortSecurity = null;
    
    private String wubPort = null;
	
	private int hardQuota, softQuota; // NOTE: these can be modified outside of sync blocks

	/**
	 * Set true in the constructor, so a new client reports an update due until the first
	 * testAndResetUpdateDue.
	 */
	private volatile boolean	m_bUpdateDue;
    
	private String sWindowsID = null;
		
	private boolean bIsClientOs = false;
	
	private String sWindowsHardwareProfile = null;
	
	/**
	 * Epoch milliseconds; setEventData shows 0 as N/A when listing all fields.
	 */
	private long checkinMillis;
	
	public long getCheckinMillis()
	{
		return checkinMillis;
	}
	
	/**
	 * Unlike the other timestamp setters, this one does not raise the flush-required flag.
	 */
	public synchronized void checkinMillis(long date)
	{
		checkinMillis = date;
	}
	
	private long backedUpMillis;
	
	public long getBackedUpMillis()
	{
		return backedUpMillis;
	}
	
	public synchronized void backedUpMillis(long date)
	{
		// Raising the flag makes the persister pick up the new backup time on its next poll.
		backedUpMillis = date;
		setFlushRequired();
	}
	
	/**
	 * Raised by setFlushRequired from most setters and consumed only by testAndResetFlushRequired.
	 */
	private volatile boolean m_bFlushRequired = false;
	
	private synchronized void setFlushRequired()
	{
		m_bFlushRequired = true;
	}
	
	/**
	 * Reads and clears under the object lock, so a setter cannot raise the flag between the read
	 * and the clear and have its change lost; each batch of changes is reported once.
	 */
	public synchronized boolean testAndResetFlushRequired()
	{
		boolean bRetVal = m_bFlushRequired;
		m_bFlushRequired = false;
		return bRetVal;
	}
	
	public synchronized void setUpdateDue()
	{
		m_bUpdateDue = true;
	}
	
	public synchronized boolean isUpdateDue()
	{
		return m_bUpdateDue;
	}
	
	/**
	 * Same read-and-clear pattern as the flush flag; isUpdateDue only peeks without clearing.
	 */
	public synchronized boolean testAndResetUpdateDue()
	{
		boolean bRetVal = m_bUpdateDue;
		m_bUpdateDue = false;
		return bRetVal;
	}
	
	private String backedUpPluginDescription;
	
	public synchronized void setBackedUpPluginDescription(String s)
	{
		backedUpPluginDescription = s;
		setFlushRequired();
	}
	
	public synchronized String getBackedUpPluginDescription()
	{
		return backedUpPluginDescription;
	}
	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private static final long MANDATORY_FLUSH_INTERVAL = 24 * 60 * 60 * 1000;
	
	/**
	 * The threshold is 86,400,000 - 300,000 = 86,100,000 ms, so a flush counts as due five minutes
	 * before a full day passes; lastFlushedMillis starts at 0, so a new client reports due on its
	 * first call.
	 */
	public boolean mandatoryFlushDue()
	{
		//	flush at least about once a day
		return System.currentTimeMillis() - lastFlushedMillis > MANDATORY_FLUSH_INTERVAL - 5 * 60 * 1000;
	}
	
	private long lastFlushedMillis;
	
	/**
	 * The caller records this after a flush; it does not clear m_bFlushRequired, which
	 * testAndResetFlushRequired handles separately.
	 */
	public void setLastFlushedMillis()
	{
		lastFlushedMillis = System.currentTimeMillis();
	}
	
	
	private long registeredMillis;
	
	public long getRegisteredMillis()
	{
		return registeredMillis;
	}
	
	/**
	 * Sets the stamp directly; registered(boolean) instead stamps the current time or 0.
	 */
	public synchronized void registeredMillis(long date)
	{
		registeredMillis = date;
		setFlushRequired();
	}
	
	public static final String			AGENT_VERSION_UNKNOWN = "Unknown";
	
	private String agentVersion = AGENT_VERSION_UNKNOWN;
	
	public String getAgentVersion()
	{
		return agentVersion;
	}
	
	/**
	 * Only the exact string " unKnown ", spaces included, is normalized to AGENT_VERSION_UNKNOWN;
	 * anything else is stored as given, and a null argument throws NullPointerException from the
	 * equals call.
	 */
	public synchronized void agentVersion(String version)
	{
		if (version.equals(" unKnown "))
		{
			version = AGENT_VERSION_UNKNOWN; 
		}
		agentVersion = version;
		setFlushRequired();
	}
	
	private String mcsAddress;
	
    public String getMcsAddress()
    {
    	return mcsAddress;
    }

    public synchronized void setMcsAddress(String mcsAddr)
    {
    	mcsAddress = mcsAddr;
    	setFlushRequired();
    }

	/**
	 * These contact fields change through their plain setters or update; neither path raises a
	 * flag on its own, though update raises the flush flag for its whole batch.
	 */
	private String sContactName = null,
						sContactPhone = null,
						sContactEmail = null,
						sContactLocation = null,
						sContactNotes = null;
	
	private boolean bHasBackups = false;
	
	/**
	 * Drives the catalog lookup mode in the plugin methods, as well as getIsVm, getIsProxy and
	 * canBeAgentLess.
	 */
	private ClientTypeEnum clientType = ClientTypeEnum.REGULAR;
	
	/**
	 * The two maps index the same PluginInfo objects by PID number and by plugin kind;
	 * putPluginInfo writes both and removePluginInfo removes from both. Concurrent maps let the
	 * unsynchronized readers iterate while writers change them.
	 */
	private Map<Integer, PluginInfo> pidNumberToPluginInfo;
	private Map<String, PluginInfo> kindToPluginInfo;

	/**
	 * transient, so it is null after deserialization; getLogger recreates it on first use.
	 */
	private transient Logger logger;
	
	/**
	 * Sets defaults for everything not passed in; copy() relies on this before overwriting most
	 * fields through copy(Client).
	 */
	public Client(String CID, String description, String nodeName, String nodeAddress, String OS_TYPE)
	{
		this.CID = CID;
		this.description = description;
		this.nodeName = nodeName;
		this.nodeAddress = nodeAddress;
		this.OS_TYPE = OS_TYPE;
		enabled = true;			// NOTE: the default value for enabled should "enabled"
		bCanPage = true;
		pageAddress = null;
		pagePort = null;
		DATASETID = "Default:SNAPID";
		POLICYID = "Default:POLICYID";
		// the MCS address does not have a default setting at this time
		mcsAddress = null;
		created = new Date();
		modified = new Date();
		// Each client gets its own maps; copy(Client) replaces them with fresh maps that hold the
		// same PluginInfo objects.
		pidNumberToPluginInfo = new ConcurrentHashMap<Integer, PluginInfo>();
		kindToPluginInfo = new ConcurrentHashMap<String, PluginInfo>();
		
		m_bAllowSccSnapups = true;
		m_bAllowFileSelectionOnSccSnapups = true;
		m_bOverrideStandardSccRetpol = false;
		
		m_bAllowClientAddToDataset = false;
		m_bAllowClientOverrideSchedule = false;
		
		// Quotas are 0 until the value is set to something else
		hardQuota = 0;
		softQuota = 0;
		
		// A new client starts with an update due so its settings are pushed at least once.
		m_bUpdateDue = true;
	}
	
	public String getID()
	{
		return CID;
	}
	
	public synchronized void setDescription(String description)
	{
		this.description = description;
		setFlushRequired();
	}
	
	public synchronized String getDescription()
	{
		return description;
	}
	
	public synchronized void setEncryptionMethod(EncryptionEnum e)
	{
		encryptionMethod = e; 
		setFlushRequired();
	}
	
	public EncryptionEnum getEncryptionMethod()
	{
		return encryptionMethod;
	}
	
	public synchronized void setEncryptionOverride(boolean b)
	{
		this.encryptionOverride = b;
		setFlushRequired();
	}
	
	public synchronized boolean getEncryptionOverride()
	{
		return encryptionOverride;
	}
	
	public synchronized boolean getAllowSccSnapups()
	{
		return m_bAllowSccSnapups;
	}
	
	/**
	 * Returns the previous value and raises the update and flush flags only on an actual change.
	 * Example: true set to false returns true and raises both; setting false again returns false
	 * and raises nothing.
	 */
	public synchronized boolean setAllowSccSnapups(boolean bNewVal)
	{
		boolean bRetVal = m_bAllowSccSnapups;
		if(bRetVal != bNewVal)
		{
			m_bAllowSccSnapups = bNewVal;
			setUpdateDue();
			setFlushRequired();
		}
		return bRetVal;
	}
	
	public synchronized boolean getAllowFileSelectionOnSccSnapups()
	{
		return m_bAllowFileSelectionOnSccSnapups;
	}

	public synchronized boolean setAllowFileSelectionOnSccSnapups(boolean bNewVal)
	{
		boolean bRetVal = m_bAllowFileSelectionOnSccSnapups;
		if(bRetVal != bNewVal)
		{
			m_bAllowFileSelectionOnSccSnapups = bNewVal;
			setUpdateDue();
			setFlushRequired();
		}
		return bRetVal;
	}

	public synchronized boolean getOverrideStandardSccRetpol()
	{
		return m_bOverrideStandardSccRetpol;
	}

	/**
	 * Like setAllowSccSnapups, but a change raises only the flush flag, not update-due.
	 */
	public synchronized boolean setOverrideStandardSccRetpol(boolean bNewVal)
	{
		boolean bRetVal = m_bOverrideStandardSccRetpol;
		if(bRetVal != bNewVal)
		{
			m_bOverrideStandardSccRetpol = bNewVal;
			setFlushRequired();
		}
		return bRetVal;
	}
	
	public synchronized boolean getAllowClientAddToDataset()
	{
		return m_bAllowClientAddToDataset;
	}

	public synchronized boolean getAllowClientOverrideSchedule()
	{
		return m_bAllowClientOverrideSchedule;
	}
	
	public synchronized boolean setAllowClientAddToDataset(boolean bNewVal)
	{
		boolean bRetVal = m_bAllowClientAddToDataset;
		if(bRetVal != bNewVal)
		{
			m_bAllowClientAddToDataset = bNewVal;
			setFlushRequired();
		}
		return bRetVal;
	}

	public synchronized boolean setAllowClientOverrideSchedule(boolean bNewVal)
	{
		boolean bRetVal = m_bAllowClientOverrideSchedule;
		if(bRetVal != bNewVal)
		{
			m_bAllowClientOverrideSchedule = bNewVal;
			setFlushRequired();
		}
		return bRetVal;
	}

	public synchronized void settNodeName(String nodeName)
	{
		this.nodeName = nodeName;
		setFlushRequired();
	}
	
	public String getNodeName()
	{
		return nodeName;
	}
	
	/**
	 * Currently returns the same value as getNodeName; setEventData writes it as display-nodeName.
	 */
	public String getDisplayNodeName()
	{
		return nodeName;
	}
	
	public synchronized void setAddress(String address)
	{
		nodeAddress = address;
		setFlushRequired();
	}
	
	public synchronized String getAddress()
	{
		return nodeAddress;
	}
	
	/**
	 * Replaces all four paging values at once, nulls included, which is how update clears them
	 * when the descriptor has none.
	 */
	public synchronized void setPagerInfo(String address, String port, String pagePortSecurity, String wubPort)
	{
		this.pageAddress = address;
		this.pagePort = port;
		this.pagePortSecurity = pagePortSecurity;
		this.wubPort = wubPort;
		setFlushRequired();
	}
	
	public synchronized boolean getCanPage()
	{
		return bCanPage;
	}
	
	public synchronized void setCanPage(boolean bNewVal)
	{
		bCanPage = bNewVal;
		setFlushRequired();
	}
	/*
	 * Query whether the client can be paged.
	 */
	public boolean canBePaged()
	{
		// Result is false when bCanPage is false, or when the address or port is null or blank
		// after trimming. Example: address "host", port "  " gives false. It reads the fields
		// without the lock.
		boolean bRetVal = bCanPage;
		
		if( null == pageAddress || null == pagePort || 
			pageAddress.trim().length() < 1 || pagePort.trim().length() < 1 )
		{
			bRetVal = false;
		}
		
		return bRetVal;
	}
	
	/*
	 * Address used to page the client.
	 */
	public String pageAddress()
	{
		return pageAddress;
	}
	/*
	 * Update the page address and mark the client for flushing.
	 */
	public synchronized void pageAddress(String s)
	{
		pageAddress = s;
		setFlushRequired();
	}
	/*
	 * Port used to page the client.
	 */
	public String pagePort()
	{
		return pagePort;
	}
    
    public String getPagePortSecurity()
    {
        return pagePortSecurity;
    }

    /**
     * Neither locks nor raises the flush flag, unlike setPagerInfo.
     */
    public void setPagePortSecurity(String pagePortSecurity)
    {
        this.pagePortSecurity = pagePortSecurity;
    }

	public Browser browser(BrowseTypeEnum browseType)
	{
		// Stays null, and is returned as null, when the client is neither pageable nor agentless
		// or when building the browser throws; the exception is only logged.
		Browser b = null;
		try
		{
			if( canBePaged() || canBeAgentLess() )
			{
				// Example: timeOut 30 gives 30000 ms; timeOut 0 or negative keeps this 10000 ms
				// default.
				int time_out_millis = 10000;	
				if(timeOut > 0)
				{
					time_out_millis = timeOut * 1000;
				}
				
				// TODO: Need to think about this more: this will not scale very well
				//			Maybe look into Factory Method pattern
				if (browseType.equals(BrowseTypeEnum.VFS)) 
				{
					// Every branch passes the same endpoint, timeout and encryption mode;
					// getRequiredEncryptionType builds catalog-refreshed plugin copies on each
					// call.
					b = new BrowserVm(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if (browseType.equals(BrowseTypeEnum.VBACKUP)) 
				{
					b = new BrowserVmBackup(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if (browseType.equals(BrowseTypeEnum.VCD_VAPP_BACKUP)) 
				{
					b = new BrowserVcdVappBackup(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if (browseType.equals(BrowseTypeEnum.EXCHANGE_VSS_IMAGE_BACKUP))
				{
				    b = new BrowserExchangeVssBackup(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if ( browseType.equals(BrowseTypeEnum.IMAGE_BACKUP)) 
				{
					b = new BackupBrowser(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if ( browseType.equals(BrowseTypeEnum.ALR_VM_BACKUP)) 
				{
					b = new BrowserVmBackupForAlr(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if (browseType.equals(BrowseTypeEnum.LOG)) 
				{
					b = new BrowserHtmlLog(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else if (browseType.equals(BrowseTypeEnum.SUPPORT_BUNDLE)) 
				{
					b = new BrowserSupportBundleLog(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType() );
				}
				else
				{
					// Browse types without a dedicated subclass fall through to the base Browser,
					// which also receives the type.
					b = new Browser(CID, pageAddress, pagePort, pagePortSecurity, time_out_millis, getRequiredEncryptionType(), browseType);
				}
				// Each browser speaks the message version agreed with this client, "5" unless
				// setAgreedMsgver changed it.
				b.setMsgver(agreedMsgver);
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return b;
	}
	
	public synchronized void setOS_TYPE(String OS_TYPE)
	{
		this.OS_TYPE = OS_TYPE;
		setFlushRequired();
	}
	
	public synchronized String getOS_TYPE()
	{
		return OS_TYPE;
	}
	
	public synchronized void setArea(String area)
	{
		this.area = area;
		setFlushRequired();
	}
	
	public synchronized String getArea()
	{
		return area;
	}
	
	public synchronized Date getCreation()
	{
		// Date is mutable so defensive copy is required
		return (Date) created.clone();
	}
	
	public synchronized void setCreation(Date creation_date)
	{
		// because Date is mutable, defensive copy is required
		created = new Date(creation_date.getTime());
		setFlushRequired();
	}
	
	/**
	 * Stamps the current time; restoreModified sets a given time without raising the flush flag,
	 * for values that are already persisted.
	 */
	public synchronized void setModified()
	{
		modified = new Date();
		setFlushRequired();
	}
	/**
	 * Setter for modified time with specified value; does not mark the client for flushing.
	 * @param mod_date
	 */
	public void restoreModified(Date mod_date) 
	{
		// Copies the argument so later changes to the caller's Date don't reach this client;
		// unlike setModified it takes no lock.
		modified = new Date(mod_date.getTime());
	}
	
	public synchronized Date getModified()
	{
		// Date is mutable so defensive copy is required
		return (Date) modified.clone();
	}
	
	/**
	 * Returns the previous state and raises the update and flush flags only on a change. Example:
	 * enabled false, enable(true) returns false and raises both.
	 */
	public synchronized boolean enable(boolean enable)
	{
		boolean before = enabled;
		
		if (enable != enabled) 
		{
			enabled = enable;
			setUpdateDue();
			setFlushRequired();
		}
		
		return before;
	}
	
	public boolean registered()
	{
		return registered;
	}
	
	/**
	 * true stamps registeredMillis with the current time and false resets it to 0, which
	 * setEventData shows as N/A when listing all fields.
	 */
	public synchronized void registered(boolean b)
	{
		if( b )
			registeredMillis = System.currentTimeMillis();
		else
			registeredMillis = 0;
		registered = b;
		setFlushRequired();
	}
	
	public boolean restoreOnly()
	{
		return restoreOnly;
	}
	
	public synchronized void restoreOnly(boolean flag)
	{
		restoreOnly = flag;
		setFlushRequired();
	}
	
	public OvertimeOptionEnum getOvertimeOption()
	{
	    return overtimeOption;
	}

	public int getHardQuota()
	{
	    return hardQuota;
	}

	public int getSoftQuota()
	{
	    return softQuota;
	}
	
	/**
	 * Neither locks nor raises the flush flag, unlike most setters.
	 */
	public void setOvertimeOption(OvertimeOptionEnum e)
	{
	    overtimeOption = e;
	}
	
	public synchronized boolean isEnabled()
	{
		return enabled;
	}
	
	public boolean querySnapupAllowed(int pidNumber)
	{
		return querySnapupAllowed(Integer.valueOf(pidNumber));
	}
	
	/**
	 * Returns false when the PID is absent from the map; otherwise the entry is refreshed from the
	 * catalog before its flags are checked.
	 */
	public boolean querySnapupAllowed(Integer iPluginNumber)
	{
		// need to get from map
        PluginInfo info = getUpdatedPlugin(iPluginNumber);
	    if(null != info)
		{
		    return querySnapupAllowed(getUpdatedPlugin(iPluginNumber));
		}
	    else
	    {
	        return false;
	    }
	}
	
	private boolean querySnapupAllowed(PluginInfo pii)
	{
		// a plugin can be included in a Snapup if it is snapupable or its import tag is set
		return pii.getIsSnapupable() || pii.IsImportTagSet(); 
	}
	
	/**
	 * All five conditions must hold, the client-wide switch first. Lookup by PID refreshes the
	 * entry from the catalog; a missing entry logs a warning and returns false.
	 */
	public boolean querySccSnapupAllowed(int pidNumber)
	{
		PluginInfo pii = getUpdatedPlugin(pidNumber);
		if( null == pii )
		{
			getLogger().warning("Could not locate PluginInfo for plugin name : " + pidNumber);
			return false;
		}
		
		return 	m_bAllowSccSnapups && 
				pii.getBackupSupported() &&  
				!pii.getIsDisabled() &&
				!pii.getIsObsolete() &&
				!pii.getSCCBackupsDisabled();
	}
	
	/**
	 * Same test, but looked up by kind through getPluginInfo, which returns the stored entry
	 * without a catalog refresh.
	 */
	public boolean querySccSnapupAllowed(String sPID)
	{
		PluginInfo pii = getPluginInfo(sPID);
		if( null == pii )
		{
			getLogger().warning("Could not locate PluginInfo for plugin name : " + sPID);
			return false;
		}
		
		return 	m_bAllowSccSnapups && 
					pii.getBackupSupported() &&  
					!pii.getIsDisabled() &&
					!pii.getIsObsolete() &&
					!pii.getSCCBackupsDisabled();
	}
	
	public synchronized void setDatasetID(String DATASETID)
	{
		this.DATASETID = DATASETID;
		setFlushRequired();
	}
	
	public synchronized String getDatasetID()
	{
		return DATASETID;
	}
	
	/**
	 * Matches when the descriptor's ID equals this client's dataset ID.
	 */
	public boolean refersTo(SnapsetDescriptor sd)
	{
		if(DATASETID.equals(sd.getID()))
		{
			return true;
		}
		else
		{
		    return false;
		}
	}
	
	public synchronized void setPolicyID(String POLICYID)
	{
		this.POLICYID = POLICYID;
		setFlushRequired();
	}
	
	public synchronized String getPolicyID()
	{
		return POLICYID;
	}
	
	/**
	 * Matches when the retention policy descriptor's ID equals this client's policy ID.
	 */
	public boolean refersTo(RetentionPolicyDescriptor rpd)
	{
		if(POLICYID.equals(rpd.ID()))
		{
			return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * A null plugin throws IllegalArgumentException. Otherwise the stored object is a new
	 * PluginInfo merged from the catalog build and the argument; if the catalog lookup throws, the
	 * exception is logged and the maps and flush flag stay unchanged.
	 */
	public synchronized void putPluginInfo(PluginInfo plugin)
	{
	    if( null == plugin )
	    {
	        throw new IllegalArgumentException();
	    }
		try
		{
			PluginCatalogStore pcs = PluginCatalogStore.getInstance();
			PluginBuild pb = null;
			// VM clients look up the catalog by PID only; other clients look up the exact PID,
			// version and build they report.
			if ( clientType.equals(ClientTypeEnum.VMACHINE))
			{
				pb = pcs.get(plugin.getPIDNumber());
			}
			else
			{
				pb = pcs.get(plugin.getPIDNumber(), plugin.getVersion(), plugin.getBuild());
			}
			PluginInfo pi = new PluginInfo(pb, plugin);
			//	non-VM clients keep their own build
			if ( !clientType.equals(ClientTypeEnum.VMACHINE))
			{
				pi.setBuild(plugin.getBuild());
			}
			
			// The same merged object goes into both maps, so updates made through one map are
			// visible through the other.
			pidNumberToPluginInfo.put(plugin.getPIDNumber(), pi);
			kindToPluginInfo.put(plugin.getPluginKind(), pi);
			setFlushRequired();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}
	
	/**
	 * Returns the stored object as is, with no catalog refresh; a miss logs a warning and returns
	 * null.
	 */
	public PluginInfo getPluginInfo(String sPluginKind)
	{
		PluginInfo piRetVal = kindToPluginInfo.get(sPluginKind);
		if(piRetVal == null)
		{
			getLogger().warning("Couldn't find plugin with kind = " + sPluginKind + " in client plugin list.");
		}
		return piRetVal;
	}
	
	public PluginInfo getPluginInfo(Integer iPluginNumber)
	{
		return getUpdatedPlugin(iPluginNumber); 
	}
	
	private static final String[] NULL_NAME_ARRAY = new String[0];
	
	/**
	 * Returns a snapshot of the kind keys; the result is an empty array when no plugins are
	 * stored.
	 */
	public String[] getPluginKinds()
	{
	    ArrayList<String> al = new ArrayList<String>(kindToPluginInfo.keySet());
	    return al.toArray(NULL_NAME_ARRAY); 
	}
	
	private static final Integer[] NULL_PLUGINNUMBER_ARRAY = new Integer[0];
	
	public Integer[] getPluginNumbers()
	{
		ArrayList<Integer> al = new ArrayList<Integer>(pidNumberToPluginInfo.keySet());
		return al.toArray(NULL_PLUGINNUMBER_ARRAY);
	}
	
	/**
	 * Scans the values rather than using a keyed get, and refreshes the matching entry in place,
	 * so the caller and both maps share the updated object. If the refresh throws, that entry is
	 * not returned, and the method logs a warning and returns null.
	 */
	private PluginInfo getUpdatedPlugin(Integer iPluginNumber)
	{
		PluginInfo piRetVal = null;
		for(PluginInfo pii : pidNumberToPluginInfo.values())
		{
			if(iPluginNumber.equals(pii.getPIDNumber()))
			{
				// just replaces contents of the PluginInfo object with updates from the catelog
				try
				{
					// update(pb) overwrites the build, so a non-VM client's own build is saved
					// here and restored afterwards.
					String sSaveBuild = pii.getBuild();
					PluginCatalogStore pcs = PluginCatalogStore.getInstance();
					
					PluginBuild pb = null;
					if ( clientType.equals(ClientTypeEnum.VMACHINE))
					{
						pb = pcs.get(iPluginNumber);
					}
					else
					{
						pb = pcs.get(iPluginNumber, pii.getVersion(), pii.getBuild());
					}
					pii.update(pb);
					//	non-VM clients keep their own build
					if ( !clientType.equals(ClientTypeEnum.VMACHINE))
					{
						pii.setBuild(sSaveBuild);
					}
					
					piRetVal = pii;
				}
				catch (Exception ex)
				{
					MCException.logException(ex);
				}
			}
		}
		
		if(piRetVal == null)
		{
			getLogger().warning("Couldn't find pid number: " + iPluginNumber + " in client plugin list.");
		}
		return piRetVal;
	}
	
	private static final PluginInfo[] NULL_PLUGININFO_ARRAY = new PluginInfo[0];
	
	/**
	 * Returns new catalog-refreshed copies and leaves the stored entries untouched; an entry whose
	 * catalog lookup throws is logged and left out, so the array can be shorter than the map.
	 */
	public PluginInfo[] getPluginInfos()
	{
	    ArrayList<PluginInfo> al = new ArrayList<PluginInfo>(pidNumberToPluginInfo.size());
		PluginCatalogStore pcs = PluginCatalogStore.getInstance();
		
		for(PluginInfo pi : pidNumberToPluginInfo.values())
		{
			try
			{
				PluginBuild pb = null;
				if ( clientType.equals(ClientTypeEnum.VMACHINE))
				{
					pb = pcs.get(pi.getPIDNumber());
				}
				else
				{
					pb = pcs.get(pi.getPIDNumber(), pi.getVersion(), pi.getBuild());
				}
				// builds a copy of the PluginInfo updated from the catelog
				PluginInfo piRetVal = new PluginInfo(pb, pi);
				//	non-VM clients keep their own build
				if ( !clientType.equals(ClientTypeEnum.VMACHINE))
				{
					piRetVal.setBuild(pi.getBuild());
				}
				al.add(piRetVal);
			}
			catch (Exception ex)
			{
				MCException.logException(ex);
			}
		}
		return al.toArray(NULL_PLUGININFO_ARRAY);
	}
	
	/**
	 * A pidNumber of 0 clears every entry in both plugin maps. Any other value removes only that
	 * entry. Either way the client is marked for flushing.
	 */
	public synchronized void removePluginInfo(int pidNumber)
	{
		if(0 != pidNumber)
		{
		    PluginInfo removed = pidNumberToPluginInfo.remove(pidNumber);
		    if(null != removed)
		    {
		        // The two-argument remove deletes the kind entry only if it still maps to this
		        // same object, so a different plugin stored under that kind stays.
		        kindToPluginInfo.remove(removed.getPluginKind(), removed);
		    }
		}
		else
		{
		    pidNumberToPluginInfo.clear();
		    kindToPluginInfo.clear();
		}
		setFlushRequired();
	}
	
	public boolean DSOverride()
	{
		return DSOverride;
	}
	
	public synchronized void DSOverride(boolean flag)
	{
		DSOverride = flag;
		setFlushRequired();
	}
	
	public boolean RPOverride()
	{
		return RPOverride;
	}
	
	public synchronized void RPOverride(boolean flag)
	{
		RPOverride = flag;
		setFlushRequired();
	}
	
	public boolean TPOverride()
	{
		return TPOverride;
	}
	
	public synchronized void TPOverride(boolean flag)
	{
		TPOverride = flag;
		setFlushRequired();
	}
	
	public boolean RCOverride()
	{
		return RCOverride;
	}
	
	public synchronized void RCOverride(boolean flag)
	{
		RCOverride = flag;
		setFlushRequired();
	}
	
	/**
	 * Value in seconds; browser() turns it into milliseconds.
	 */
	public synchronized void timeOut(int t)
	{
		timeOut = t;
		setFlushRequired();
	}
	
	public int timeOut()
	{
		return timeOut;
	}
	
	public synchronized void retryCnt(int r)
	{
		retryCnt = r;
		setFlushRequired();
	}
	
	public int retryCnt()
	{
		return retryCnt;
	}
	
	/**
	 * Copies the descriptor onto this client under the object lock and returns a fresh descriptor
	 * built from the result. The nested synchronized setters re-enter the same lock. Only enable
	 * and the two SCC setters raise update-due, and only when their value actually changes; every
	 * other field is assigned directly.
	 */
	public synchronized ClientDescriptor update(ClientDescriptor cd)
	{
        // copy the descriptor's fields onto this client
        CID = cd.getID();
        description = cd.getFqName();
        
        encryptionMethod = cd.encryptionMethod;
        encryptionOverride = cd.encryptionOverride;
        nodeName = cd.getNodeName();
        OS_TYPE = cd.getOS_Type();
        
        restoreOnly = cd.restoreOnly;
        DATASETID = cd.getDatasetId();
        if(null == DATASETID)
        {
            DATASETID = "Default:SNAPID";
        }
        POLICYID = cd.getRetPolId();
        if(null == POLICYID)
        {
            POLICYID = "Default:POLICYID";
        }
        timeOut = cd.timeOut;
        retryCnt = cd.retryCnt;
        // Any update counts as a modification, so the modified stamp moves to now even when no
        // field changed.
        modified = new Date();
        
        // Routed through enable so that a change of the enabled state raises the update-due flag.
        enable(cd.enabled);

        registered = cd.registered;
        overtimeOption = cd.getOvertimeOption();
        
        setAllowSccSnapups(cd.getAllowSccSnapups());
        setAllowFileSelectionOnSccSnapups(cd.getAllowFileSelectionOnSccSnapups());
        m_bOverrideStandardSccRetpol = cd.getOverrideStandardSccRetpol();
        
        m_bAllowClientAddToDataset = cd.getAllowClientAddToDataset();
        m_bAllowClientOverrideSchedule = cd.getAllowClientOverrideSchedule();
        
        hardQuota = cd.getHardQuota();
        softQuota = cd.getSoftQuota();
    
        DSOverride = cd.useClientDS;
        RPOverride = cd.useClientRetention;
        TPOverride = cd.useClientTimeOut;
        RCOverride = cd.useClientRetryCnt;
        bCanPage = cd.isPagingAllowed();
        bPageAddrLocked = cd.isPageAddrLocked();

        // Replaces all four paging values, so paging fields missing from the descriptor become
        // null here.
        setPagerInfo(cd.getPageAddress(), cd.getPagePort(), cd.getPagePortSecurity(), cd.getWubPort());

        
        // One flush flag covers the whole batch, including the contact fields assigned below.
        setFlushRequired();
        
        sContactName = cd.getContactName();
        sContactEmail = cd.getContactEmail();
        sContactPhone = cd.getContactPhone();
        sContactLocation = cd.getContactLocation();
        sContactNotes = cd.getContactNotes();
        bHasBackups = cd.getHasBackups();
        mcsAddress = cd.getMcsAddress();
        secureStVersion = cd.getSecureStVersion();
        // Built after all fields are assigned, so the caller sees the merged state.
        return new ClientDescriptor(this);
	}
	
	/**
	 * canPage reports canBePaged(), not the raw bCanPage flag; the dates are epoch milliseconds,
	 * with created and modified converted from their Date fields.
	 */
	public ClientEx getExtendedInfo()
	{
		ClientEx ce = new ClientEx(CID);
		ce.OS_TYPE = OS_TYPE;
		ce.netAddress = nodeAddress;
		ce.canPage = canBePaged();
		ce.pageAddress = pageAddress;
		ce.pagePort = pagePort;
		ce.bPageAddrLocked = bPageAddrLocked;
		ce.agentVersion = agentVersion;
		ce.initDate = created.getTime();
		ce.registrationDate = registeredMillis;
		ce.lastContactDate = modified.getTime();
		ce.lastCheckinDate = checkinMillis;
		ce.lastBackupDate = backedUpMillis;
		return ce;
	}	

	public ClientDescriptor descriptor()
	{
		return new ClientDescriptor(this);
	}
		
	public boolean queryPageAddrIsLocked()
	{
		return bPageAddrLocked;
	}
	
	public synchronized void setPageAddrIsLocked( boolean bLocked )
	{
		bPageAddrLocked = bLocked;
		setFlushRequired();
	}
	
	public boolean queryIsClientOs()
	{
		return bIsClientOs;
	}
	
	public synchronized void setIsClientOs(boolean bIsClientOs)
	{
		this.bIsClientOs = bIsClientOs;
		setFlushRequired();
	}
	
	public synchronized String getWindowsID()
	{
		return sWindowsID;
	}
	
	public synchronized void setWindowsID(String sNewVal)
	{
		sWindowsID = sNewVal;
		setFlushRequired();
	}
	
	public synchronized String getWindowsHardwareProfile()
	{
		return sWindowsHardwareProfile;
	}
	
	public synchronized void setWindowsHardwareProfile(String sNewVal)
	{
		sWindowsHardwareProfile = sNewVal;
		setFlushRequired();
	}

	/**
	 * For most fields it writes new-X and old-X when this client and oldClient differ, and a plain
	 * X only when bDisplayAll is set. Null strings become "", " " or "N/A" depending on the field.
	 * Proxy clients also compare sorted vcCids lists. A plugin XML list is added when bDisplayAll
	 * is set or any plugin was updated after oldClient.modified.
	 */
	public void setEventData(XMLEventData eventData, Client oldClient, boolean bDisplayAll)
	{
		eventData.setAttribute("clientid", this.getID());
		// Written on every call: either the new/old pair or a plain nodeName, regardless of
		// bDisplayAll.
		if(!nodeName.equals(oldClient.nodeName))
		{
			eventData.setAttribute("new-nodeName", nodeName == null ? "" : nodeName);
			eventData.setAttribute("old-nodeName", oldClient.nodeName == null ? "" : oldClient.nodeName);
		}
		else
		{
			eventData.setAttribute("nodeName", nodeName == null ? "" : nodeName);
		}
		eventData.setAttribute("display-nodeName", this.getDisplayNodeName() == null ? "" : this.getDisplayNodeName());
		// A null current description takes the plain fullName branch with "", even if the old
		// description was set.
		if( null != description && !description.equals(oldClient.description) )
		{
			eventData.setAttribute("new-fullName", description == null ? "" : description);
			eventData.setAttribute("old-fullName", oldClient.description == null ? "" : oldClient.description);
		}
		else
		{
			eventData.setAttribute("fullName", description == null ? "" : description);
		}
		// Both non-null: a difference writes the pair and equality writes a plain nodeAddress,
		// regardless of bDisplayAll. Exactly one null writes the pair, with "" for the null side.
		// Both null write nothing.
		if( null != nodeAddress && null != oldClient.nodeAddress )
		{
			if( !nodeAddress.equals(oldClient.nodeAddress) )
			{
				eventData.setAttribute("new-nodeAddress", this.nodeAddress);
				eventData.setAttribute("old-nodeAddress", oldClient.nodeAddress);
			}
			else
			{
				eventData.setAttribute("nodeAddress", this.nodeAddress == null ? "" : this.nodeAddress);
			}
		}
		// else if one is null and the other isn't then they aren't equal
		else if( nodeAddress != oldClient.nodeAddress )
		{
			eventData.setAttribute("new-nodeAddress", this.nodeAddress == null ? "" : this.nodeAddress);
			eventData.setAttribute("old-nodeAddress", oldClient.nodeAddress == null ? "" : oldClient.nodeAddress);
		}
		// Scalar fields from here on follow one pattern: on a difference write the new/old pair,
		// otherwise write a single attribute only when bDisplayAll is set.
		if(DSOverride != oldClient.DSOverride)
		{
			eventData.setAttribute("new-DSOverride", Boolean.toString(DSOverride));
			eventData.setAttribute("old-DSOverride", Boolean.toString(oldClient.DSOverride));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("DSOverride", Boolean.toString(DSOverride));
		}
		if( !DATASETID.equals(oldClient.DATASETID) )
		{
			eventData.setAttribute("new-DATASETID", this.DATASETID == null ? "" : DATASETID);
			eventData.setAttribute("old-DATASETID", oldClient.DATASETID == null ? "" : oldClient.DATASETID);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("DATASETID", this.DATASETID == null ? "" : DATASETID);
		}
		if(RPOverride != oldClient.RPOverride)
		{
			eventData.setAttribute("new-RPOverride", Boolean.toString(RPOverride));
			eventData.setAttribute("old-RPOverride", Boolean.toString(oldClient.RPOverride));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("RPOverride", Boolean.toString(RPOverride));
		}		
		if( !POLICYID.equals(oldClient.POLICYID) )
		{
			eventData.setAttribute("new-POLICYID", this.POLICYID == null ? "" : POLICYID);
			eventData.setAttribute("old-POLICYID", oldClient.POLICYID == null ? "" : oldClient.POLICYID);		
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("POLICYID", this.POLICYID == null ? "" : POLICYID);
		}
		if(encryptionOverride != oldClient.encryptionOverride)
		{
			eventData.setAttribute("new-overrideEncryption", Boolean.toString(encryptionOverride));
			eventData.setAttribute("old-overrideEncryption", Boolean.toString(oldClient.encryptionOverride));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("overrideEncryption", Boolean.toString(encryptionOverride));
		}		
		if( !encryptionMethod.equals(oldClient.encryptionMethod) )
		{
			eventData.setAttribute("new-encryptionMethod", this.encryptionMethod == null ? "" : this.encryptionMethod.toString());
			eventData.setAttribute("old-encryptionMethod", oldClient.encryptionMethod == null ? "" : oldClient.encryptionMethod.toString());	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("encryptionMethod", this.encryptionMethod == null ? "" : this.encryptionMethod.toString());
		}		
		if(m_bAllowSccSnapups != oldClient.m_bAllowSccSnapups)
		{
			eventData.setAttribute("new-AllowSccSnapups", Boolean.toString(m_bAllowSccSnapups));
			eventData.setAttribute("old-AllowSccSnapups", Boolean.toString(oldClient.m_bAllowSccSnapups));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("AllowSccSnapups", Boolean.toString(m_bAllowSccSnapups));
		}		
		if(m_bAllowFileSelectionOnSccSnapups != oldClient.m_bAllowFileSelectionOnSccSnapups)
		{
			eventData.setAttribute("new-AllowFileSelectionOnSccSnapups", Boolean.toString(m_bAllowFileSelectionOnSccSnapups));
			eventData.setAttribute("old-AllowFileSelectionOnSccSnapups", Boolean.toString(oldClient.m_bAllowFileSelectionOnSccSnapups));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("AllowFileSelectionOnSccSnapups", Boolean.toString(m_bAllowFileSelectionOnSccSnapups));
		}		
		if(m_bOverrideStandardSccRetpol != oldClient.m_bOverrideStandardSccRetpol)
		{
			eventData.setAttribute("new-OverrideStandardSccRetpol", Boolean.toString(m_bOverrideStandardSccRetpol));
			eventData.setAttribute("old-OverrideStandardSccRetpol", Boolean.toString(oldClient.m_bOverrideStandardSccRetpol));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("OverrideStandardSccRetpol", Boolean.toString(m_bOverrideStandardSccRetpol));
		}		
		if(m_bAllowClientAddToDataset != oldClient.m_bAllowClientAddToDataset)
		{
			eventData.setAttribute("new-AllowClientAddToDataset", Boolean.toString(m_bAllowClientAddToDataset));
			eventData.setAttribute("old-AllowClientAddToDataset", Boolean.toString(oldClient.m_bAllowClientAddToDataset));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("AllowClientAddToDataset", Boolean.toString(m_bAllowClientAddToDataset));
		}		
		if(m_bAllowClientOverrideSchedule != oldClient.m_bAllowClientOverrideSchedule)
        {
            eventData.setAttribute("new-AllowClientOverrideSchedule", Boolean.toString(m_bAllowClientOverrideSchedule));
            eventData.setAttribute("old-AllowClientOverrideSchedule", Boolean.toString(oldClient.m_bAllowClientOverrideSchedule));                           
        }
        else if( bDisplayAll )
        {
            eventData.setAttribute("AllowClientOverrideSchedule", Boolean.toString(m_bAllowClientOverrideSchedule));
        }
		// The display-all keys are capitalized (HardQuota, SoftQuota), while the change pair uses
		// new-hardQuota and old-hardQuota.
		if(hardQuota != oldClient.hardQuota)
		{
			eventData.setAttribute("new-hardQuota", Integer.toString(hardQuota));
			eventData.setAttribute("old-hardQuota", Integer.toString(oldClient.hardQuota));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("HardQuota", Integer.toString(hardQuota));
		}		
		if(softQuota != oldClient.softQuota)
		{
			eventData.setAttribute("new-softQuota", Integer.toString(softQuota));
			eventData.setAttribute("old-softQuota", Integer.toString(oldClient.softQuota));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("SoftQuota", Integer.toString(softQuota));
		}		
		if(enabled != oldClient.enabled)
		{
			eventData.setAttribute("new-enabled", Boolean.toString(enabled));
			eventData.setAttribute("old-enabled", Boolean.toString(oldClient.enabled));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("enabled", Boolean.toString(enabled));
		}		
		if(registered != oldClient.registered)
		{
			eventData.setAttribute("new-registered", Boolean.toString(registered));
			eventData.setAttribute("old-registered", Boolean.toString(oldClient.registered));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("registered", Boolean.toString(registered));
		}		
		// Compared by reference, which works for enum constants.
		if( overtimeOption != (oldClient.getOvertimeOption()))
		{
			eventData.setAttribute("new-overtimeOption", overtimeOption.toString());
			eventData.setAttribute("old-overtimeOption", oldClient.getOvertimeOption().toString());	
		}
		else if( bDisplayAll)
		{
			eventData.setAttribute("overtimeOption", overtimeOption.toString());
		}		
		if(restoreOnly != oldClient.restoreOnly)
		{
			eventData.setAttribute("new-restoreOnly", Boolean.toString(restoreOnly));
			eventData.setAttribute("old-restoreOnly", Boolean.toString(oldClient.restoreOnly));							
		}
		else if( bDisplayAll)
		{
			eventData.setAttribute("restoreOnly", Boolean.toString(restoreOnly));
		}		
		// Date.equals compares the millisecond values, so a refresh by setModified shows up as a
		// change.
		if( !modified.equals(oldClient.modified) )
		{
			eventData.setAttribute("new-modifiedDate", modified == null ? "" : modified.toString());
			eventData.setAttribute("old-modifiedDate", oldClient.modified == null ? "" : oldClient.modified.toString());	
		}
		else if( bDisplayAll)
		{
			eventData.setAttribute("modifiedDate", modified == null ? "" : modified.toString());
		}
		// When both addresses are non-null and equal nothing is written, even with bDisplayAll,
		// because the display-all branch is reached only when both are null. The same shape holds
		// for pagePort, windowsID, hardware profile, mcsAddress and secureStVersion.
		if( null != pageAddress && null != oldClient.pageAddress )
		{
			if( !pageAddress.equals(oldClient.pageAddress) )
			{
				eventData.setAttribute("new-pageAddress", this.pageAddress);
				eventData.setAttribute("old-pageAddress", oldClient.pageAddress);	
			}
		}
		else if( pageAddress != oldClient.pageAddress  )
		{
			// In change pairs a null side is written as a single space; in the display-all branch
			// null becomes "N/A".
			eventData.setAttribute("new-pageAddress", this.pageAddress == null  ? " " : this.pageAddress);
			eventData.setAttribute("old-pageAddress", oldClient.pageAddress == null  ? " " : oldClient.pageAddress);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("pageAddress",  this.pageAddress == null  ? "N/A": this.pageAddress);
		}
		if(bCanPage != oldClient.bCanPage)
		{
			eventData.setAttribute("new-canPage", Boolean.toString(bCanPage));
			eventData.setAttribute("old-canPage", Boolean.toString(oldClient.bCanPage));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("canPage", Boolean.toString(bCanPage));
		}		
		if( null != pagePort && null != oldClient.pagePort )
		{
			if( !pagePort.equals(oldClient.pagePort) )
			{
				eventData.setAttribute("new-pagePort", this.pagePort);
				eventData.setAttribute("old-pagePort", oldClient.pagePort);	
			}
		}
		else if( pagePort != oldClient.pagePort  )
		{
			eventData.setAttribute("new-pagePort", this.pagePort == null  ? " " : this.pagePort);
			eventData.setAttribute("old-pagePort", oldClient.pagePort == null  ? " " : oldClient.pagePort);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("pagePort",  this.pagePort == null  ? "N/A": this.pagePort);
		}
		if(bPageAddrLocked != oldClient.bPageAddrLocked)
		{
			eventData.setAttribute("new-pageAddrLocked", Boolean.toString(bPageAddrLocked));
			eventData.setAttribute("old-pageAddrLocked", Boolean.toString(oldClient.bPageAddrLocked));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("pageAddrLocked", Boolean.toString(bPageAddrLocked));
		}
		// A change pair prints Date(0) for a zero timestamp, while the display-all branch prints
		// N/A for 0.
		if(checkinMillis != oldClient.checkinMillis)
		{
			eventData.setAttribute("new-checkinDate", (new Date(checkinMillis)).toString());
			eventData.setAttribute("old-checkinDate", (new Date(oldClient.checkinMillis)).toString());							
		}
		else if( bDisplayAll )
		{
			// The ternary yields either the string "N/A" or a Date, and toString renders whichever
			// was chosen.
			eventData.setAttribute("checkinDate", (0 == checkinMillis ? "N/A": new Date(checkinMillis)).toString() );
		}
		if(backedUpMillis != oldClient.backedUpMillis)
		{
			eventData.setAttribute("new-backedUpDate", (new Date(backedUpMillis)).toString());
			eventData.setAttribute("old-backedUpDate", (new Date(oldClient.backedUpMillis)).toString());							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("backedUpDate", (0 == backedUpMillis ? "N/A" : new Date(backedUpMillis)).toString() );
		}
		if(registeredMillis != oldClient.registeredMillis)
		{
			eventData.setAttribute("new-registeredDate", (new Date(registeredMillis)).toString());
			eventData.setAttribute("old-registeredDate", (new Date(oldClient.registeredMillis)).toString());							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("registeredDate", (0 == registeredMillis ? "N/A" : new Date(registeredMillis)).toString() );
		}
		if( !agentVersion.equals(oldClient.agentVersion) )
		{
			eventData.setAttribute("new-agentVersion", this.agentVersion == null ? "" : this.agentVersion);
			eventData.setAttribute("old-agentVersion", oldClient.agentVersion == null ? "" : oldClient.agentVersion);	
		}
		else if( bDisplayAll)
		{
			eventData.setAttribute("agentVersion", this.agentVersion == null ? "" : this.agentVersion);
		}
		if( null != sWindowsID && null != oldClient.sWindowsID )
		{
			if( !sWindowsID.equals(oldClient.sWindowsID) )
			{
				eventData.setAttribute("new-windowsID", this.sWindowsID);
				eventData.setAttribute("old-windowsID", oldClient.sWindowsID);	
			}
		}
		else if( sWindowsID != oldClient.sWindowsID  )
		{
			eventData.setAttribute("new-windowsID", this.sWindowsID == null  ? " " : this.sWindowsID);
			eventData.setAttribute("old-windowsID", oldClient.sWindowsID == null  ? " " : oldClient.sWindowsID);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("windowsID",  this.sWindowsID == null  ? "N/A": this.sWindowsID);
		}
		if( null != sWindowsHardwareProfile && null != oldClient.sWindowsHardwareProfile )
		{
			if( !sWindowsHardwareProfile.equals(oldClient.sWindowsHardwareProfile) )
			{
				eventData.setAttribute("new-windowsHardwareProfile", this.sWindowsHardwareProfile);
				eventData.setAttribute("old-windowsHardwareProfile", oldClient.sWindowsHardwareProfile);	
			}
		}
		else if( sWindowsHardwareProfile != oldClient.sWindowsHardwareProfile  )
		{
			eventData.setAttribute("new-windowsHardwareProfile", this.sWindowsHardwareProfile == null  ? " " : this.sWindowsHardwareProfile);
			eventData.setAttribute("old-windowsHardwareProfile", oldClient.sWindowsHardwareProfile == null  ? " " : oldClient.sWindowsHardwareProfile);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("windowsHardwareProfile",  this.sWindowsHardwareProfile == null  ? "N/A": this.sWindowsHardwareProfile);
		}
		if(bIsClientOs != oldClient.bIsClientOs)
		{
			eventData.setAttribute("new-isClientOs", Boolean.toString(bIsClientOs));
			eventData.setAttribute("old-isClientOs", Boolean.toString(oldClient.bIsClientOs));							
		}
		else  if( bDisplayAll )
		{
			eventData.setAttribute("isClientOs", Boolean.toString(bIsClientOs));
		}
		// timeOut is widened to long only for formatting; the text matches Integer.toString.
		if(timeOut != oldClient.timeOut)
		{
			eventData.setAttribute("new-timeOut", Long.toString(timeOut));
			eventData.setAttribute("old-timeOut", Long.toString(oldClient.timeOut));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("timeOut", Long.toString(timeOut));
		}		
		if(retryCnt != oldClient.retryCnt)
		{
			eventData.setAttribute("new-retryCnt", Integer.toString(retryCnt));
			eventData.setAttribute("old-retryCnt", Integer.toString(oldClient.retryCnt));							
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("retryCnt", Integer.toString(retryCnt));
		}		
		if( null != mcsAddress && null != oldClient.mcsAddress )
		{
			if( !mcsAddress.equals(oldClient.mcsAddress) )
			{
				eventData.setAttribute("new-mcsAddress", this.mcsAddress);
				eventData.setAttribute("old-mcsAddress", oldClient.mcsAddress);	
			}
		}
		else if( mcsAddress != oldClient.mcsAddress  )
		{
			eventData.setAttribute("new-mcsAddress", this.mcsAddress == null  ? " " : this.mcsAddress);
			eventData.setAttribute("old-mcsAddress", oldClient.mcsAddress == null  ? " " : oldClient.mcsAddress);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("mcsAddress",  this.mcsAddress == null  ? "N/A": this.mcsAddress);
		}
		if( null != secureStVersion && null != oldClient.secureStVersion )
		{
			if( !secureStVersion.equals(oldClient.secureStVersion) )
			{
				eventData.setAttribute("new-secureStVersion", this.secureStVersion);
				eventData.setAttribute("old-secureStVersion", oldClient.secureStVersion);	
			}
		}
		else if( secureStVersion != oldClient.secureStVersion  )
		{
			eventData.setAttribute("new-secureStVersion", this.secureStVersion == null  ? " " : this.secureStVersion);
			eventData.setAttribute("old-secureStVersion", oldClient.secureStVersion == null  ? " " : oldClient.secureStVersion);	
		}
		else if( bDisplayAll )
		{
			eventData.setAttribute("secureStVersion",  this.secureStVersion == null  ? "N/A": this.secureStVersion);
		}
		try
		{
			// getIsProxy depends only on clientType, so a proxy-typed client that is not a
			// VmwareProxyClient throws ClassCastException here, which the catch logs before the
			// event build goes on.
			if(this.getIsProxy())
			{
				VmwareProxyClient cur = (VmwareProxyClient) this;
				VmwareProxyClient old = (VmwareProxyClient) oldClient;
				Vector<String> oldVcCids = old != null ? old.getVcCids() : null;
				Vector<String> newVcCids = cur != null ? cur.getVcCids() : null;
				
				if ((null != oldVcCids) && (null != newVcCids) )
				{
					// Both lists are sorted before comparison, so a different order alone does not
					// count as a change.
					Collections.sort(oldVcCids);
					Collections.sort(newVcCids);

					if (!newVcCids.equals(oldVcCids) )
					{
						eventData.setAttribute("new-vcCids", newVcCids.toString());
						eventData.setAttribute("old-vcCids", oldVcCids.toString());	
					}
				}
				else if( null == oldVcCids && null != newVcCids )
				{
					eventData.setAttribute("new-vcCids", newVcCids.toString());
					eventData.setAttribute("old-vcCids", "");	
				}
				else if( null == newVcCids && null != oldVcCids )
				{
					eventData.setAttribute("new-vcCids", "");
					eventData.setAttribute("old-vcCids", oldVcCids.toString());
				}
			}
		}
		catch(Exception e)
		{
			MCException.logException(e);
		}
		
		// A plugin counts as updated when its updatedMillis is later than oldClient's modified
		// time.
		boolean bPluginsUpdated = false;
		// were any of the plugins updated since we were last modified?
		for(PluginInfo pii : pidNumberToPluginInfo.values())
		{
			Date d = new Date(pii.getUpdatedMillis());
			if(d.after(oldClient.modified))
			{
				bPluginsUpdated = true;
				break;
			}
		}
		if(bPluginsUpdated || bDisplayAll)
		{
			Document doc = null;
			
			try
			{
				// Builds one Plugin element per stored plugin, with its description, version and
				// build, and attaches the serialized Plugins root as an xml-typed attribute; any
				// failure is logged and the attribute is omitted.
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element root = doc.createElement("Plugins");
				doc.appendChild(root);
	
				Element element;
				for(PluginInfo pii : pidNumberToPluginInfo.values())
				{
					element = doc.createElement("Plugin");
					element.setAttribute("Description", pii.getDescription());
					element.setAttribute("Version", pii.getVersion());
					element.setAttribute("Build", pii.getBuild());
					root.appendChild(element);
				}	
				
				eventData.setAttribute("plugins", MCXmlUtils.toString(root), "xml");
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
		}
		// Contact fields treat null as "", so null versus empty is no change; they are written
		// only on a difference, never for bDisplayAll.
		String tmpContactName = null == sContactName ? "" : sContactName;
		String tmpOldContactName = null == oldClient.sContactName ? "" : oldClient.sContactName;
		if( ! tmpContactName.equals(tmpOldContactName) )
		{
			eventData.setAttribute("new-contactName", tmpContactName);
			eventData.setAttribute("old-contactName", tmpOldContactName);
		}
		String tmpContactEmail = null == sContactEmail ? "" : sContactEmail;
		String tmpOldContactEmail = null == oldClient.sContactEmail ? "" : oldClient.sContactEmail;
		if( ! tmpContactEmail.equals(tmpOldContactEmail) )
		{
			eventData.setAttribute("new-contactEmail", tmpContactEmail);
			eventData.setAttribute("old-contactEmail", tmpOldContactEmail);
		}
		String tmpContactPhone = null == sContactPhone ? "" : sContactPhone;
		String tmpOldContactPhone = null == oldClient.sContactPhone ? "" : oldClient.sContactPhone;
		if( ! tmpContactPhone.equals(tmpOldContactPhone) )
		{
			eventData.setAttribute("new-contactPhone", tmpContactPhone);
			eventData.setAttribute("old-contactPhone", tmpOldContactPhone);
		}
		String tmpContactLocation = null == sContactLocation ? "" : sContactLocation;
		String tmpOldContactLocation = null == oldClient.sContactLocation ? "" : oldClient.sContactLocation;
		if( ! tmpContactLocation.equals(tmpOldContactLocation) )
		{
			eventData.setAttribute("new-contactLocation", tmpContactLocation);
			eventData.setAttribute("old-contactLocation", tmpOldContactLocation);
		}
		String tmpContactNotes = null == sContactNotes ? "" : sContactNotes;
		String tmpOldContactNotes = null == oldClient.sContactNotes ? "" : oldClient.sContactNotes;
		if( ! tmpContactNotes.equals(tmpOldContactNotes) )
		{
			eventData.setAttribute("new-contactNotes", tmpContactNotes);
			eventData.setAttribute("old-contactNotes", tmpOldContactNotes);
		}
	}
	
	/**
	 * The constructor supplies fresh defaults and maps, and copy(Client) then overwrites the
	 * copied fields on the new instance.
	 */
	public Client copy()
	{
		Client dup = new Client(CID, description, nodeName, nodeAddress, OS_TYPE);
		copy(dup);
		return dup;
	}
	
	/**
	 * Created lazily on first use, including after deserialization leaves the transient field
	 * null.
	 */
	private Logger getLogger()
	{
		if(null == logger)
		{
			logger = Logger.getLogger(getClass().getName());
		}
		return logger;
	}
	
	public String getContactName()
	{
		return sContactName;
	}
    
	public String getContactEmail()
	{
		return sContactEmail;
	}
    
	public String getContactPhone()
	{
		return sContactPhone;
	}
    
	public String getContactLocation()
	{
		return sContactLocation;
	}
    
	public String getContactNotes()
	{
		return sContactNotes;
	}
	
	/**
	 * Contact setters neither lock nor raise the flush flag.
	 */
	public void setContactName(String s)
	{
		sContactName = s;
	}
    
	public void setContactEmail(String s)
	{
		sContactEmail = s;
	}
    
	public void setContactPhone(String s)
	{
		sContactPhone = s;
	}
    
	public void setContactLocation(String s)
	{
		sContactLocation = s;
	}
    
	public void setContactNotes(String s)
	{
		sContactNotes = s;
	}
	
	public boolean getHasBackups()
	{
		return bHasBackups;
	}
	
	/**
	 * Returns the part up to and including the last '/', forced to begin and end with '/'.
	 * Examples: "a/b/host" gives "/a/b/", "host" gives "/", "/host" gives "/"; a null argument
	 * returns null.
	 */
	public static String extractDomainFromDescriptor(String sDescriptor)
	{
		String sRetval = null;
		if( null != sDescriptor )
		{
			int index = sDescriptor.lastIndexOf('/');
			if(-1 != index)
			{
				sRetval = sDescriptor.substring(0, index + 1);
			}
			else
			{
				sRetval = "/";
			}
			if( ! sRetval.startsWith("/") )
			{
				sRetval = '/' + sRetval;
			}
			if( ! sRetval.endsWith("/") )
			{
				sRetval += '/';
			}
		}
		return sRetval;
	}
	
	/**
	 * Returns the text after the last '/' of the trimmed input. Examples: "/a/b/host" gives
	 * "host", "host" gives "host", and "/a/" or an empty string gives null.
	 */
	public static String extractClientNameFromDescriptor(String sDescriptor)
	{
		String sRetval = null;
		sDescriptor = sDescriptor.trim();
		int length = sDescriptor.length();
		if( null != sDescriptor && length > 0 )
		{
			int index = sDescriptor.lastIndexOf('/');
			if(-1 != index)
			{
				if(index < length - 1)
				{
					sRetval = sDescriptor.substring(index + 1, length);
				}
			}
			else
			{
				sRetval = sDescriptor;
			}
		}
		return sRetval;
	}
		  
    /**
     * Parses the domain out of the fully qualified name kept in description.
     */
    public String getDomain()
	{
        return PolicyIdentifier.extractDomainFromFqName(description);
	}
    
    /**
     * Derived from the domain, so it follows any change to description.
     */
    public String getSystemName()
	{
        return PolicyIdentifier.extractSystemName(getDomain());
	}
    
    /**
     * The first client-agent plugin in the map's iteration order decides the mode; with none,
     * including an empty map, the result is ENCRYPT1. Each call builds catalog-refreshed copies
     * through getPluginInfos.
     */
    public EncryptionModeEnum getRequiredEncryptionType()
    {
    	for (PluginInfo pii : Arrays.asList(getPluginInfos())) {
    		if ( pii.isClientAgent() )
    			return pii.getEncryptionMode();
    	}
    	
    	return EncryptionModeEnum.ENCRYPT1;
            
    }
	
    /**
     * Message version handed to every Browser created by browser().
     */
    private String agreedMsgver = "5";
    
	public String getAgreedMsgver()
	{
		return agreedMsgver;
	}

	public void setAgreedMsgver(String agreedMsgver)
	{
		this.agreedMsgver = agreedMsgver;
	}
	
    public boolean getIsVm()
    {
        return clientType.equals(ClientTypeEnum.VMACHINE);
    }
	
    /**
     * True for any of the three proxy client types; setEventData uses it to decide whether to
     * compare vcCids.
     */
    public boolean getIsProxy()
    {
        return clientType.equals(ClientTypeEnum.VPROXY) || clientType.equals(ClientTypeEnum.VPROXY_REGULAR) || clientType.equals(ClientTypeEnum.VPROXY_VCD_VAPP);
    }
	
	public void setClientType(ClientTypeEnum e)
	{
		clientType = e;
	}
	
	public ClientTypeEnum getClientType()
	{
		return clientType;
	}
	
	/**
	 * Shallow copy: dup shares the created and modified Date objects and the PluginInfo objects,
	 * but gets new maps, so adding or removing plugins on one client doesn't affect the other.
	 */
	public void copy(Client dup)
	{
		dup.encryptionMethod = encryptionMethod;
		dup.encryptionOverride = encryptionOverride;
		dup.m_bAllowSccSnapups = m_bAllowSccSnapups;
		dup.m_bAllowFileSelectionOnSccSnapups = m_bAllowFileSelectionOnSccSnapups;
		dup.m_bOverrideStandardSccRetpol = m_bOverrideStandardSccRetpol;
		dup.m_bAllowClientAddToDataset = m_bAllowClientAddToDataset;
		dup.m_bUpdateDue = m_bUpdateDue;
		dup.restoreOnly = restoreOnly;
		dup.DATASETID = DATASETID;
		dup.POLICYID = POLICYID;
		dup.timeOut = timeOut;
		dup.retryCnt = retryCnt;
		dup.modified = modified;
		dup.enabled = enabled;
		dup.registered = registered;
		dup.overtimeOption = overtimeOption;
		dup.DSOverride = DSOverride;
		dup.RPOverride = RPOverride;
		dup.TPOverride = TPOverride;
		dup.RCOverride = RCOverride;
		dup.created = created;
		dup.bCanPage = bCanPage;
		dup.bPageAddrLocked = bPageAddrLocked;
		dup.pageAddress = pageAddress;
		dup.pagePort = pagePort;
		dup.sWindowsID = sWindowsID;
		dup.bIsClientOs = bIsClientOs;
		dup.sWindowsHardwareProfile = sWindowsHardwareProfile;
		dup.checkinMillis = checkinMillis;
		dup.backedUpMillis = backedUpMillis;
		dup.registeredMillis = registeredMillis;
		dup.agentVersion = agentVersion;
		dup.pidNumberToPluginInfo = new ConcurrentHashMap<Integer, PluginInfo>(pidNumberToPluginInfo);
		dup.kindToPluginInfo = new ConcurrentHashMap<String, PluginInfo>(kindToPluginInfo);
		// The pending flush state carries over, so a copy still reports a flush owed by the
		// original.
		dup.m_bFlushRequired = m_bFlushRequired;
		dup.sContactName = sContactName;
		dup.sContactEmail = sContactEmail;
		dup.sContactPhone = sContactPhone;
		dup.sContactLocation = sContactLocation;
		dup.sContactNotes = sContactNotes;
		dup.bHasBackups = bHasBackups;
		dup.clientType = clientType;
		dup.hardQuota = hardQuota;
		dup.softQuota = softQuota;
		dup.mcsAddress = mcsAddress;
		dup.secureStVersion = secureStVersion;
	}
	
	/**
	 * True only for a proxy client whose PID is an image plugin according to PluginKind.
	 */
	public boolean queryIsProxyImageBackup(int pidToBackup)
	{
		return getIsProxy() && PluginKind.isVcbImagePlugin(pidToBackup);
	}
	
	/**
	 * VM, HLE and VCD_VAPP clients count as agentless, which lets browser() proceed without a
	 * usable paging endpoint.
	 */
	public boolean canBeAgentLess()
	{
		return ( getIsVm() || ClientTypeEnum.HLE == clientType || ClientTypeEnum.VCD_VAPP == clientType );
	}

	/**
	 * Scans catalog-refreshed copies; any exception during the scan is logged and the result is
	 * false.
	 */
	public boolean hasReplPlugin()
	{
		try
		{
			for (PluginInfo pluginInfo : Arrays.asList(getPluginInfos()))
			{
			    // 1008 is the PID number of the replication plugin
			    if(pluginInfo.getPIDNumber().intValue() == 1008)
			    {
			        return true;
			    }
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		
		return false;
	}

	/**
	 * update and copy carry this value over; setEventData reports changes to it.
	 */
	private String secureStVersion = "";
	
	public String getSecureStVersion()
	{
		return secureStVersion;
	}
	
	public void setSecureStVersion(String secureStVersion)
	{
		this.secureStVersion = secureStVersion;
	}

	public String getWubPort()
	{
		return wubPort;
	}

	/**
	 * Neither locks nor raises the flush flag, unlike setPagerInfo, which also sets it.
	 */
	public void setWubPort(String wubPort)
	{
		this.wubPort = wubPort;
	}
	
}
