package com.fendalio.mc.grp;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A VM's entry in a workorder, built either from vCenter descriptors or by parsing workorder XML,
 * and written back as vcInfo, vmInfo and vmDiskInfoList XML fragments.
 */
public class VmwareWorkorderElement implements Serializable {
    private String CID;

    // Protected:
    protected String name;
    protected String guestFullName;

    protected int numCpus;
    protected int memoryAllocatedMb;
    protected int numNetworkConnections;
    protected ArrayList<VmDisk> disks = new ArrayList<VmDisk>();

    protected String vmxContent;
    protected String nvramContent;
    protected String instanceUuid;

    protected String datacenter;

    protected String vcHost;
    protected String vcDomain;
    protected String realVcHost;
    protected String realVcDomain;
    protected String vcCid;
    protected String vcUser;
    protected String vcPassword;
    protected int vcPort;
    protected String vcSessionId;

    protected StringBuffer buf = new StringBuffer();

    // Data members that are round-tripped through the workorder xml.
    private boolean poweredOn;
    private boolean template;
    private String version;
    private String vmxPathName;
    private String guestId;
    private int numEthernetCards;
    private String guestHostname;
    private String guestIpAddress;
    private int memoryMb;
    private String esxServer;
    private String guestOs;
    private boolean changeTrackingEnabled;
    private String guestToolsVersionStatus;
    private String guestToolsVersion;
    protected String vmAction;

    protected String prevBackup = "";

    protected String prevSnapName = "";

    protected String vmMorId;

    protected String folder;

    protected String folderPath;

    protected String resourcePool;

    // Snapshot behavior pushed to the client.
    private String snapshotDesired = "always"; // or "only-if-required" or "never"

    // Plugin number read from the "pidnum" attribute of the workorder root element.
    private int backupPlugin;

    // Holds the previous change-ids, if there are any.
    private transient List<VmwareChangeIdDescriptor> prevChangeIDs = null;

    // specifies the transport type to be used in backup.
    private String transport = "";

    private String vcThumbprint;

    /**
     * Constructor.
     *
     */
    public VmwareWorkorderElement(
    		final VmwareVirtualCenterDescriptor vc,
    		final VmwareMorDescriptor vm ) {

    	// With a root VC, connection credentials come from the root and the descriptor's own host
    	// and directory are kept as the real VC values; otherwise the descriptor supplies
    	// everything and the real values stay null.
    	if ( null != vc.getRootVC() ) {
	        vcHost = vc.getRootVC().getHost();
	        vcDomain = vc.getRootVC().getDirectory();

	        vcUser = vc.getRootVC().getUser();
	        vcPassword = vc.getRootVC().getPassword();
	        vcPort = vc.getRootVC().getPort();
	        vcSessionId = vc.getRootVC().getVcSessionID();
	        vcThumbprint = vc.getRootVC().getVcThumbprint();
	        realVcDomain = vc.getDirectory();
	        realVcHost = vc.getHost();
    	} else {
	        vcHost = vc.getHost();
	        vcDomain = vc.getDirectory();

	        vcUser = vc.getUser();
	        vcPassword = vc.getPassword();
	        vcPort = vc.getPort();
	        vcSessionId = vc.getVcSessionID();
	        vcThumbprint = vc.getVcThumbprint();
    	}

        name = vm.getName();
        poweredOn = vm.getPoweredOn();
        template = vm.getTemplate();
        version = vm.getVersion();
        vmxPathName = vm.getVmxPathName();
        guestFullName = vm.getGuestFullName();
        guestId = vm.getGuestId();
        numCpus = vm.getNumCpus();
        numEthernetCards = vm.getNumEthernetCards();
        instanceUuid = vm.getInstanceUuid();
        guestHostname = vm.getGuestHostname();
        guestIpAddress = vm.getGuestIpAddress();
        memoryMb = vm.getMemoryMb();
        datacenter = vm.getDatacenter();
        esxServer = vm.getEsxServer();
        guestOs = vm.getGuestOs();
        changeTrackingEnabled = vm.getChangeTrackingEnabled();
        guestToolsVersionStatus = vm.getGuestToolsVersionStatus();
        guestToolsVersion = vm.getGuestToolsVersion();
        vmxContent = vm.getVmxContent();
        nvramContent = vm.getNvramContent();

        // The list is the descriptor's own reference rather than a copy, so later edits through
        // getDisks or addAdditionalVmDiskInfo-driven state affect both.
        disks = vm.getDisks();

        vmMorId = vm.getRef();

        folder = vm.getFolder();
        folderPath = vm.getFolderPath();
        resourcePool = vm.getResourcePool();

        // Templates get no snapshot; everything else always does.
        if (template) {
            // Overrides the field default, so a template always starts as "never" and any other VM
            // as "always"; setSnapshotDesired can change it later.
            snapshotDesired = "never";
        } else {
            snapshotDesired = "always";
        }

    }
    /**
     * Constructor reading the values from workorder xml.
     *
     */
    public VmwareWorkorderElement( String CID, Element root )
    {
    	this.CID = CID;

    	// Any parse failure here is logged and swallowed, leaving the object half-filled: fields
    	// read before the failure keep their values, later ones stay at defaults, and disks may be
    	// partly added.
    	try {
	    	NodeList nlVmInfo = root.getElementsByTagName("vmInfo");
			// item(0) is null when no vmInfo element exists; the first getAttribute or parse on it
			// then fails into the outer catch.
			Node n = nlVmInfo.item(0);

	        name = MCXmlParser.getAttribute(n, "vmName");
	        esxServer = MCXmlParser.getAttribute(n, "esxServer");
	        guestFullName = MCXmlParser.getAttribute(n, "guestFullName");
	        guestOs = MCXmlParser.getAttribute(n, "guestOs");
	        guestId = MCXmlParser.getAttribute(n, "guestId");
	        // Integer.parseInt throws on a missing or non-numeric attribute, which aborts the rest
	        // of the parse through the outer catch.
	        numCpus = Integer.parseInt(MCXmlParser.getAttribute(n, "numCpu"));
	        memoryAllocatedMb = Integer.parseInt(MCXmlParser.getAttribute(n, "memoryMB"));
	        memoryMb = memoryAllocatedMb;
	        // The XML numEthernetCards value lands in numNetworkConnections and in numEthernetCards,
	        // which addVmInfo writes back.
	        numNetworkConnections = Integer.parseInt(MCXmlParser.getAttribute(n, "numEthernetCards"));
	        numEthernetCards = numNetworkConnections;
	        vmxContent = MCXmlParser.getAttribute(n, "vmxContent");
	        nvramContent = MCXmlParser.getAttribute(n, "nvramContent");

	        folder = MCXmlParser.getAttribute(n, "folder");

	        folderPath = MCXmlParser.getAttribute(n, "folderPath");

	        resourcePool = MCXmlParser.getAttribute(n, "resourcePool");

	        instanceUuid = MCXmlParser.getAttribute(n, "instanceUuid");

	        datacenter = MCXmlParser.getAttribute(n, "datacenter");

	        vmxPathName = MCXmlParser.getAttribute(n, "vmxPath");

	        vmMorId = MCXmlParser.getAttribute(n, "vmMoRef");

	        // Boolean.parseBoolean yields false for a missing or unrecognised value, so absent
	        // flags read as false rather than failing.
	        template = Boolean.parseBoolean(MCXmlParser.getAttribute(n, "template"));

	        version = MCXmlParser.getAttribute(n, "version");

	        prevSnapName = MCXmlParser.getAttribute(n, "prevSnapName");

	        prevBackup = MCXmlParser.getAttribute(n, "prevBackup");

	        // Valid values: always/never
	        snapshotDesired = MCXmlParser.getAttribute(n, "snapshotDesired");

	        changeTrackingEnabled = Boolean.parseBoolean(MCXmlParser.getAttribute(n, "changeBlockDetectionEnabled"));

	        // pidnum is an attribute on the root element.
	        try {
	        	// A missing or bad pidnum leaves backupPlugin at 0 without aborting the rest of
	        	// the parse.
	        	backupPlugin = Integer.parseInt(MCXmlParser.getAttribute(root, "pidnum"));

	        } catch (Exception e) {
	        	// OK, maybe it was a null.
	        }

	        // Element: vcInfo
	        NodeList nlVcInfo = root.getElementsByTagName("vcInfo");
			Node n1 = nlVcInfo.item(0);
			// First try to get the real hostname/domain.
			String realVcHost = MCXmlParser.getAttribute(n1, "realVcServer");
			String realVcDomain = MCXmlParser.getAttribute(n1, "realVcDomain");
			// Then try to get the VC vcHost/DNS.
			String vcDomain = MCXmlParser.getAttribute(n1, "vcDomain");
			String vcHost = MCXmlParser.getAttribute(n1, "vcServer");
			// Choose 'em.
			if ( 	!StringUtils.isBlank(realVcHost) &&
					!StringUtils.isBlank(realVcDomain) ) {

				// The real host and domain win only when both are non-blank, e.g. realVcServer="a"
				// with an empty realVcDomain falls through to vcServer.
				this.vcHost = realVcHost;
				this.vcDomain = realVcDomain;

			} else if (!StringUtils.isBlank(vcDomain)) {
				this.vcHost = vcHost;
				this.vcDomain = vcDomain;
			} else	{
				// Punt. We'll just use the vcHost name as the vcDomain.
				this.vcHost = vcHost;
				// With no usable domain, the host name doubles as the domain, so vcDomain is never
				// left blank while vcServer is present.
				this.vcDomain = vcHost;
			}

	        // Element: vmDiskInfo
			NodeList nlVmDiskInfo = root.getElementsByTagName("vmDiskInfo");
	        // Every vmDiskInfo in the whole document is collected, not just those under one list
	        // element; order follows document order.
	        for (int i = 0; i < nlVmDiskInfo.getLength(); i++) {
				Node n2 = nlVmDiskInfo.item(i);
				VmDisk d = new VmDisk();

	        	try {
	        		d.setCapacityInKb(Long.parseLong(MCXmlParser.getAttribute(n2, "capacityInKB")));
	        	} catch (NumberFormatException e) {
	        		MCException.logException(e);
	        		// A capacity that is not a number is recorded as -1 so one bad disk does not
	        		// abort parsing of the rest.
	        		d.setCapacityInKb(-1);
	        	}

				d.setVmdkFilename(MCXmlParser.getAttribute(n2, "vmdkFilename"));
				d.setVmdkBaseFile(MCXmlParser.getAttribute(n2, "vmdkBaseFile"));

				d.setLabel(MCXmlParser.getAttribute(n2, "label"));
    			d.setKey(MCXmlParser.getAttribute(n2, "diskKey"));

				d.setVmdkDatastoreUrl(MCXmlParser.getAttribute(n2, "datastoreUrl"));
				d.setVmdkDatastore(MCXmlParser.getAttribute(n2, "datastore"));
				d.setVmdkBaseDatastore(MCXmlParser.getAttribute(n2, "baseDatastore"));

				d.setCanBackup(Boolean.parseBoolean( MCXmlParser.getAttribute(n2, "backup")));
				d.setCompatibilityMode(MCXmlParser.getAttribute(n2, "compatibilityMode"));
				d.setDiskMode(MCXmlParser.getAttribute(n2, "diskMode"));
				d.setFileBackingClass(MCXmlParser.getAttribute(n2, "fileBackingClass"));
				d.setThinProvisioned(Boolean.parseBoolean(MCXmlParser.getAttribute(n2, "thinProvisioned")));
				// Ordinal and source ordinal both take the document position, so the first disk is
				// 0 whatever ordinal attributes the XML carries.
				d.setOrdinal(i);
				d.setSrcOrdinal(i);

				disks.add(d);

			}

        } catch (Exception e) {

        	MCException.logException(e);
        }
    }

    /**
     * Set the VM display name
     */
    public void setName(String s) {
        this.name = s;
    }

    /**
     * Return the VM display name
     * @return the VM name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Set the host SDK server
     */
    public void setEsxServer(String s) {
        this.esxServer = s;
    }

    /**
     * Return the host SDK server
     * @return the info
     */
    public String getEsxServer() {
        return this.esxServer;
    }

    /**
     * Set the guest OS
     */
    public void setGuestFullName(String s) {
        this.guestFullName = s;
    }

    /**
     * Return guest OS
     * @return the guest OS
     */
    public String getGuestFullName() {
        return this.guestFullName;
    }

    public void setVmxContent(String s) {
        this.vmxContent = s;
    }

    public String getVmxContent() {
        return this.vmxContent;
    }

    public void setNumCpus(int i) {
        this.numCpus = i;
    }

    public int getNumCpus() {
        return this.numCpus;
    }

    public void setMemoryAllocatedMb(int i) {
        this.memoryAllocatedMb = i;
    }

    public int getMemoryAllocatedMb() {
        return this.memoryAllocatedMb;
    }

    public void setNumNetworkConnections(int i) {
        this.numNetworkConnections = i;
    }

    public int getNumNetworkConnections() {
        return this.numNetworkConnections;
    }

    public void setDisks(ArrayList<VmDisk> s) {
        this.disks = s;
    }

    public ArrayList<VmDisk> getDisks() {
        return this.disks;
    }

    public int getNumDisks() {
        if (null != this.disks) {
            return disks.size();
        }
        return 0;
    }

    public VmDisk getDisk(int i) {
        if (null != this.disks) {
            return this.disks.get(i);
        }
        return null;
    }

    public void setVcHost(String s) {
        this.vcHost = s;
    }

    public String getVcHost() {
        return this.vcHost;
    }

    public void setVcDomain(String s) {
        this.vcDomain = s;
    }

    public String getVcDomain() {
        return this.vcDomain;
    }

    public String getVcSessionId() {
        return this.vcSessionId;
    }

    public String getVcCid() {
        return vcCid;
    }

    public void setVcCid(String vcCid) {
        this.vcCid = vcCid;
    }

    public void setVcSessionId(String vcSessionId) {
        this.vcSessionId = vcSessionId;
    }

    public void setInstanceUuid(String s) {
        this.instanceUuid = s;
    }

    public String getInstanceUuid() {
        return this.instanceUuid;
    }

    public void setDatacenter(String s) {
        this.datacenter = s;
    }

    public String getDatacenter() {
        return datacenter;
    }

    @Override
    public String toString() {
    	return "";
    }

    private static String xmlAttr(Object value) {
        // String.valueOf turns null into the text "null", so a null field is written as that
        // literal instead of failing.
        return MCXmlUtils.escapeAttributeValue(String.valueOf(value));
    }

    protected void appendVcInfo(StringBuffer buf) {
        buf.append("<vcInfo ");
        buf.append("vcServer=\"" + xmlAttr(vcHost) + "\" ");
        buf.append("vcDomain=\"" + xmlAttr(vcDomain) + "\" ");

        // Real VC attributes are written only when non-blank, matching the parser, which ignores
        // them unless both are non-blank.
        if (realVcHost != null && !realVcHost.trim().isEmpty()) {
            buf.append("realVcServer=\"" + xmlAttr(realVcHost) + "\" ");
        }
        if (realVcDomain != null && !realVcDomain.trim().isEmpty()) {
            buf.append("realVcDomain=\"" + xmlAttr(realVcDomain) + "\" ");
        }
        buf.append("vcServerUserId=\"" + xmlAttr(vcUser) + "\" ");
        buf.append("vcServerUserPassword=\"" + MCXmlUtils.escapeAttributeValue(vcPassword) + "\" ");

        // Numbers and booleans are appended unescaped since their text holds no XML-special
        // characters.
        buf.append("vcServerPort=\"" + vcPort + "\" ");

        buf.append("vcSessionId=\"" + xmlAttr(vcSessionId) + "\" ");

        buf.append("vcThumbprint=\"" + xmlAttr(vcThumbprint) + "\" ");
        buf.append("></vcInfo>");
    }

    protected void addVmInfo(StringBuffer buf) {
        buf.append("<vmInfo ");
        buf.append("poweredOn=\"" + poweredOn + "\" ");
        buf.append("template=\"" + template + "\" ");
        buf.append("version=\"" + xmlAttr(version) + "\" ");
        buf.append("vmxPath=\"" + MCXmlUtils.escapeAttributeValue(vmxPathName) + "\" ");
        buf.append("guestFullName=\"" + xmlAttr(guestFullName) + "\" ");
        buf.append("guestId=\"" + xmlAttr(guestId) + "\" ");
        buf.append("guestOs=\"" + xmlAttr(guestOs) + "\" ");
        buf.append("numCpu=\"" + numCpus + "\" ");
        buf.append("numEthernetCards=\"" + numEthernetCards + "\" ");
        buf.append("instanceUuid=\"" + xmlAttr(instanceUuid) + "\" ");
        buf.append("hostname=\"" + xmlAttr(guestHostname) + "\" ");
        buf.append("ipAddress=\"" + xmlAttr(guestIpAddress) + "\" ");
        buf.append("memoryMB=\"" + memoryMb + "\" ");
        buf.append("datacenter=\"" + MCXmlUtils.escapeAttributeValue(datacenter) + "\" ");
        buf.append("esxServer=\"" + xmlAttr(esxServer) + "\" ");
        buf.append("vmName=\"" + MCXmlUtils.escapeAttributeValue(name) + "\" ");
        buf.append("changeBlockDetectionEnabled=\"" + changeTrackingEnabled + "\" ");

        buf.append("vmToolsInstalled=\"" + xmlAttr(guestToolsVersionStatus) + "\" ");
        buf.append("vmToolsVersion=\"" + xmlAttr(guestToolsVersion) + "\" ");

        buf.append("vmMoRef=\"" + xmlAttr(vmMorId) + "\" ");
        // The leading space is harmless; attributes just need at least one space between them.
        buf.append(" folder=\"" + MCXmlUtils.escapeAttributeValue(folder) + "\" ");

        // Optional attributes are left out when null or blank, and the parser then reads them back
        // as whatever getAttribute returns for a missing attribute.
        if (folderPath != null && folderPath.trim().length() > 0) {
            buf.append(" folderPath=\"" + MCXmlUtils.escapeAttributeValue(folderPath) + "\" ");
        }

        if (resourcePool != null && resourcePool.trim().length() > 0) {
            buf.append(" resourcePool=\"" + MCXmlUtils.escapeAttributeValue(resourcePool) + "\" ");
        }

        buf.append(" vmxContent=\"");
        buf.append(MCXmlUtils.escapeAttributeValue(vmxContent));
        buf.append("\" ");

        buf.append(" nvramContent=\"");
        buf.append(xmlAttr(nvramContent));
        buf.append("\" ");

        buf.append("prevBackup=\"" + xmlAttr(prevBackup) + "\" ");

        buf.append("snapshotDesired=\"" + xmlAttr(snapshotDesired) + "\" ");

        buf.append("prevSnapName=\"" + xmlAttr(prevSnapName) + "\" ");
        buf.append("></vmInfo>");
    }

    protected void addVmDiskInfoList(StringBuffer buf) {
        buf.append("<vmDiskInfoList ");
        buf.append("numDisks=\"" + disks.size() + "\" ");

        // transport starts as "" and is written only when a type has been set; a null passed to
        // setTransportType would throw here.
        if (transport.length()>0)
            buf.append("transport=\"" + xmlAttr(transport) + "\" ");

        buf.append("> ");

        for (int i = 0; i < disks.size(); i++) {
            addVmDiskInfo(buf,i);
        }

        buf.append("</vmDiskInfoList>");
    }

    protected void addVmDiskInfo(StringBuffer buf, int i) {

        VmDisk vd = disks.get(i);

        buf.append("<vmDiskInfo ");

        // addAsNew is emitted only for disks both added as new and not skipped, and then its value
        // is always true.
        if( vd.isAddedAsNew() && !vd.isSkipped() ) {
            // This vmdk is to be added as a new disk.
            buf.append("addAsNew=\"" + vd.isAddedAsNew() + "\" ");
        }

        //append the base attributes
        buf.append("capacityInKB=\"" + vd.getCapacityInKb() + "\" ");
        buf.append("vmdkFilename=\"" + MCXmlUtils.escapeAttributeValue(vd.getVmdkFilename()) + "\" ");
        buf.append("vmdkBaseFile=\"" + MCXmlUtils.escapeAttributeValue(vd.getVmdkBaseFile()) + "\" ");
        buf.append("ordinal=\"" + vd.getOrdinal() + "\" ");
        buf.append("srcOrdinal=\"" + vd.getSrcOrdinal() + "\" ");
        buf.append("label=\"" + xmlAttr(vd.getLabel()) + "\" ");
        buf.append("diskKey=\"" + xmlAttr(vd.getKey()) + "\" ");
        buf.append("datastoreUrl=\"" + xmlAttr(vd.getVmdkDatastoreUrl()) + "\" ");
        buf.append("datastore=\"" + MCXmlUtils.escapeAttributeValue(vd.getVmdkDatastore()) + "\" ");
        buf.append("baseDatastore=\"" + MCXmlUtils.escapeAttributeValue(vd.getVmdkBaseDatastore()) + "\" ");
        // The overall backup flag is written, not the raw canBackup read from XML, so a round trip
        // may change the value.
        buf.append("backup=\"" + vd.getOverallCanBackup() + "\" ");
        buf.append("compatibilityMode=\"" + xmlAttr(vd.getCompatibilityMode()) + "\" ");
        buf.append("diskMode=\"" + xmlAttr(vd.getDiskMode()) + "\" ");
        buf.append("thinProvisioned=\"" + vd.getThinProvisioned() + "\" ");
        buf.append("fileBackingClass=\"" + xmlAttr(vd.getFileBackingClass()) + "\" ");

        //allow subclasses to add further attributes
        addAdditionalVmDiskInfo(vd,buf,i);

        buf.append("></vmDiskInfo> ");
    }

    /**
     * Setter for vcUser
     * @param s
     */
    public void setVcUser( String s ) { vcUser = s; }

    /**
     * Getter for vcUser
     * @return vcUser
     */
    public String getVcUser() { return vcUser; }

    /**
     * Setter for vcPassword
     * @param s
     */
    public void setVcPassword(String s) { vcPassword = s; }

    /**
     * Setter for vcPort
     * @param s
     */
    public void setVcPort( int s ) { vcPort = s; }

    /**
     * Getter for vcPort
     * @return vcPort
     */
    public int getVcPort( ) { return vcPort; }


    /**
     * Setter for vmAction
     * @param s
     */
    public void setVmAction(String s) { vmAction = s; }

    /**
     * Getter for vmAction
     * @return vmAction
     */
    public String getVmAction() { return vmAction; }

    /**
     * Setter for prevBackup
     * @param s
     */
    public void setPrevBackup(String s) { prevBackup = s; }

    /**
     * Getter for prevBackup
     * @return prevBackup
     */
    public String getPrevBackup() { return prevBackup; }

    /**
     * Setter for vmMorId
     * @param s
     */
    public void setVmMorId(String s) { vmMorId = s; }

    /**
     * Getter for vmMorId
     * @return vmMorId
     */
    public String getVmMorId() { return vmMorId; }

    /**
     * Setter for vmxPathName
     * @param s
     */
    public void setVmxPathName(String s) { vmxPathName = s; }

    /**
     * Getter for vmxPathName
     * @return vmxPathName
     */
    public String getVmxPathName() { return vmxPathName; }

    /**
     * Returns the text between the first "[" and first "]", e.g. "[ds1] vm/vm.vmx" gives "ds1";
     * null when either bracket is missing or the path is empty.
     */
    public String getDataStoreName(){
        if(vmxPathName == null || vmxPathName.length() < 1)
            return null;

        int idxLB = vmxPathName.indexOf("[");
        int idxRB = vmxPathName.indexOf("]");

        if(idxLB < 0 || idxRB < 0)
            return null;

        // A "]" before the first "[" makes substring throw StringIndexOutOfBoundsException.
        return vmxPathName.substring(idxLB+1, idxRB);
    }

    /**
     * Setter for PreviousSnapName.
     * @param s
     */
    public void setPrevSnapName(String s) { prevSnapName = s; }

    /**
     * Getter for PreviousSnapName.
     * @return prevSnapName
     */
    public String getPrevSnapName() { return prevSnapName; }

    /**
     * Setter for guest operating system.
     * @param s
     */
    public void setGuestOs(String s) { guestOs = s; }

    /**
     * Getter for guest operating system.
     * @return guestOs
     */
    public String getGuestOs() { return guestOs; }

    /**
     * Setter for guest id.
     * @param s
     */
    public void setGuestId(String s) { guestId = s; }

    /**
     * Getter for guest id.
     * @return guestId
     */
    public String getGuestId() { return guestId; }

    /**
     * Set the name of the folder where the VM resides.
     */
    public void setFolder(String s) { this.folder = s; }

    public String getFolder() {	return folder; }

    /**
     * Getter for resource pool name.
     * @return resourcePool
     */
    public String getResourcePool() { return resourcePool; }

    /**
    * Set name of the resource pool that contains this VM.
    * @param resourcePool
    */
    public void setResourcePool(String resourcePool) {  this.resourcePool = resourcePool;  }

    /**
     * Gets the Vm root folder path.
     * @return
     */
    public String getFolderPath() { return folderPath; }

    /**
     * Sets the vm's root folder path.
     * @param folderPath
     */
    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }

    //is this a template?
    public boolean getTemplate() {
        return template;
    }

    /**
     * Getter for version.
     * @return version
     */
    public String getVersion() { return version; }



    /**
     * {always, only-if-required, never}
     * Snapshot behavior pushed from server to client.
     * @param s
     */
    public void setSnapshotDesired(String s) { snapshotDesired = s; }

    /**
     * {always, only-if-required, never}
     * Snapshot behavior pushed from server to client.
     * @return
     */
    public String getSnapshotDesired() { return snapshotDesired; }

    /**
     * Setter for nvramContent.
     * @param s
     */
    public void setNvramContent(String s) { nvramContent = s; }

    public String getNvramContent() { return nvramContent; }

    public boolean getChangeBlockDetectionEnabled() { return changeTrackingEnabled; }

    /**
     * Spreads load by choosing one session at random; returns "" for null or an empty array.
     */
    public static String pickVcSessionId(String[] sessionIds) {
    	if (sessionIds != null) {
    		System.out.println("sessionIds count " + sessionIds.length);
    	}

        // Pick a random session from the array.
        String ret = "";

        if (sessionIds != null && sessionIds.length > 0) {
            // Math.random is below 1, so the index stays within 0 to length-1; e.g. length 3 and
            // 0.7 gives index 2.
            int pickSessionAt = (int) (Math.random() * sessionIds.length);
            ret = sessionIds[pickSessionAt];
        }
        return ret;
    }

    /**
     * Convenience method to set the previous change ID's from a list of VmwareChangeIdDescriptors
     * @param prevChangeIDs change descriptors of the previous backup, if any
     */
    public void setPrevChangeIDs(List<VmwareChangeIdDescriptor> prevChangeIDs) {
        // The list is transient, so it is lost when this object is serialized and must be set
        // again before writing disk XML.
        this.prevChangeIDs = prevChangeIDs;
    }

    /**
     * Add additional VM disk metadata here.
     * @param vd the current VM disk descriptor.
     * @param buf the StringBuffer
     * @param i the index of the disk.
     */
    protected void addAdditionalVmDiskInfo(VmDisk vd,StringBuffer buf, int i) {

        // Does nothing without previous change IDs, leaving disks with no prev attributes, which
        // signals a full rather than incremental read.
        if(prevChangeIDs != null && prevChangeIDs.size() > 0){

            // Loop through the previous change IDs looking for this vmdk. If it is
            // present, add the change ID and capacity of the previous snapshot.
            int changeInfoIndex;
            for (changeInfoIndex=0; changeInfoIndex < prevChangeIDs.size(); changeInfoIndex++){

                // Match on the disk key.
                if(Integer.toString(prevChangeIDs.get(changeInfoIndex).getDiskKey()).equals(vd.getKey())){
                    // We have a match, place the previous capacity and change ID in the output
                    // stream as a vmDiskInfo attributes.
                    buf.append("prevCapacityInKB=\"" + prevChangeIDs.get(changeInfoIndex).getDiskCapacityInKB() + "\" ");
                    buf.append("prevChangeID=\"" + xmlAttr(prevChangeIDs.get(changeInfoIndex).getChangeID()) + "\" ");
                }
            }
        }

    }

    /**
     * Set the user specified transport mode in the workorder.
     * @param type the transport mode.
     */
    public void setTransportType(String type) {
        transport = type;
    }

    public int getBackupPlugin() {
    	return backupPlugin;
    }

    public String getCID() {
    	return CID;
    }

}
