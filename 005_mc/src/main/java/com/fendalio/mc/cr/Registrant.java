/*
 * Holds one client's registration record: its host name and domain, the dataset, retention and
 * access settings chosen for it, contact details and status, plus vCenter connection and inventory
 * data for VM and HLE clients. The constructor normalizes and checks the domain first; everything
 * else is filled in later through public fields or accessors. clientType drives getIsVm and
 * getHostDisplayName, while hleType and vmName decide how toString labels the record. It is
 * Serializable, so its field values travel with it.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.policy.InvalidDomainException;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Registrant implements ClientRegistrationConstants, Serializable {

    /**
     * Normalizes the domain so it always starts with a slash: null becomes "/clients", "sales"
     * becomes "/sales", an empty string becomes "/", and "/sales" is kept. Only the normalized
     * value is passed to PolicyIdentifier.validDomain; if that rejects it, InvalidDomainException
     * is thrown with an empty message and no Registrant is created. host_name is stored as given,
     * with no check.
     */
    public Registrant(String host_name, String mcs_domain) throws InvalidDomainException {
        this.host_name = host_name;

        if (null == mcs_domain) {
            this.mcs_domain = "/clients";
        } else if (mcs_domain.length() == 0 || mcs_domain.charAt(0) != '/') {
            this.mcs_domain = "/".concat(mcs_domain);
        } else {
            this.mcs_domain = mcs_domain;
        }

        if (!PolicyIdentifier.validDomain(this.mcs_domain)) {
            throw new InvalidDomainException("");
        }

    }

    /*
     * read/write; no access restrictions
     */
    public String host_name = null;
    /**
     * Only the constructor applies the slash rule and the validDomain check; the field is public,
     * so later writes skip both.
     */
    public String mcs_domain = null;
    // the Core Group to which this client belongs
    public String mcsGroup = null;
    /**
     * Also read and written through getDatasetId and setDatasetId, which use this same field.
     */
    public String dataset = null;
    public boolean dataset_overide = false;
    public String retPolicy = null;
    public boolean retPolicy_overide = false;
    public String acl_list = null;
    public Vector password_list = null;
    public AclSpec access_list = null;

    // the default is false
    public boolean pageable = false;

    public String contactAddr = null;
    public String contactPort = null;
    /**
     * Defaults to HIGH; toString prints it only while it is non-null.
     */
    public EncryptionEnum encryption = EncryptionEnum.HIGH;
    public boolean encryption_overide = false;

    public boolean bEnabled = true;
    public boolean bActivated = false;
    public OvertimeOptionEnum overtimeOption = OvertimeOptionEnum.NEXT_SUCCESS;

    // general client info
    public String contactInfo = "";
    public String contactName = null;
    public String contactEmail = null;
    public String contactPhone = null;
    public String contactLocation = null;
    public String contactNotes = null;

    public ClientRegistryError status = null;

    /*
     * client type
     */
    private ClientTypeEnum clientType = ClientTypeEnum.REGULAR;
    private String vcCid;
    private String instanceUuid;
    private String vmName;
    private String osType;
    private String vmxPath;
    private String datacenter;
    private boolean changeBlockTracking;
    private String folder;
    /**
     * toString prints its display value rather than the enum constant.
     */
    private VmClientStatusEnum vmStatus;
    protected String vcHost;
    /**
     * Defaults to 443 until setVcPort replaces it; any int is accepted, with no range check.
     */
    protected int vcPort = 443;
    protected String vcUser;
    protected String vcPassword;
    protected String vcAltPassword;
    protected String vcAltUser;
    private boolean autoDSMapping;
    private String hleType;
    private boolean isHleDynamic;
    private List<VmClientDescriptor> vmClientDescriptors;
    private String hleUuid;
    private VMwareViewTypeEnum viewType;
    private String inventoryPath;
    private boolean recursiveProtection;
    private boolean confirmed;
    private String cid = null;
    private boolean isVmDeleted;

    /**
     * Builds a one-line summary for logs: a name part, the domain, then each optional setting only
     * when it is non-null. acl_list and encryption_overide are always written. The vCenter user
     * and password fields are never included.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Registrant -");

        // Default label, kept when hleType is null, empty or matches none of the
        // VmwareMorDescriptor types below. For example, hleType equal to TYPE_FOLDER with vmName
        // "Prod" gives "vmware_folder_name=Prod".
        String regType = "virtual_machine_name=";

        if (hleType != null && hleType.length() > 0) {
            if (hleType.equals(VmwareMorDescriptor.TYPE_VAPP)) {
                regType = "virtual_app_name=";
            } else if (hleType.equals(VmwareMorDescriptor.TYPE_FOLDER)) {
                regType = "vmware_folder_name=";
            } else if (hleType.equals(VmwareMorDescriptor.TYPE_RESOURCE_POOL)) {
                regType = "resource_pool_name=";
            } else if (hleType.equals(VmwareMorDescriptor.TYPE_HOST_SYSTEM)) {
                regType = "host_system_name=";
            } else if (hleType.equals(VmwareMorDescriptor.TYPE_COMPUTER_RESOURCE)) {
                regType = "compute_resource_name=";
            } else if (hleType.equals(VmwareMorDescriptor.TYPE_CLUSTER_COMPUTER_RESOURCE)) {
                regType = "cluster_compute_resource_name=";
            } else if (hleType.equals(VmwareMorDescriptor.TYPE_DATACENTER)) {
                regType = "data_center_name=";
            }
        }

        // The label is used only when vmName is set; without a VM name the record shows host_name
        // instead, whatever hleType says.
        if (vmName != null) {
            sb.append(regType);
            sb.append(vmName);
        } else {
            sb.append(" host_name=");
            sb.append(host_name);
        }

        sb.append(" mcs_domain=");
        sb.append(mcs_domain);

        if (null != mcsGroup) {
            sb.append(" mcsGroup=");
            sb.append(mcsGroup);
        }

        if (null != dataset) {
            sb.append(" dataset=");
            sb.append(dataset);
        }

        if (null != retPolicy) {
            sb.append(" retPolicy=");
            sb.append(retPolicy);
        }

        if (null != acl_list) {
            sb.append(" acl_list=");
            sb.append(acl_list);
        } else {
            sb.append(" acl_list=empty ");
        }

        if (null != contactAddr) {
            sb.append(" contactAddr=");
            sb.append(contactAddr);
        }

        if (null != contactPort) {
            sb.append(" contactPort=");
            sb.append(contactPort);
        }

        // contactInfo starts as an empty string rather than null, so this part appears even when
        // no contact info was given.
        if (null != contactInfo) {
            sb.append(" contactInfo=");
            sb.append(contactInfo);
        }

        if (null != encryption) {
            sb.append(" encryption=");
            sb.append(encryption);
        }

        sb.append(" encryption_overide=" + encryption_overide);

        if (null != status) {
            sb.append(" status=");
            sb.append(status);
        }

        if (vmStatus != null) {
            sb.append(" vmStatus=");
            sb.append(vmStatus.getDisplayValue());
        }

        // The test is for null only, so these two flags are shown for any record with an hleType,
        // including an empty one.
        if (hleType != null) {
            sb.append(" is_dynamic=");
            sb.append(isHleDynamic);
            sb.append(" recursive_protection=");
            sb.append(recursiveProtection);
        }

        if (viewType != null) {
            sb.append(" vmwareViewType=");
            sb.append(viewType);
        }

        if (inventoryPath != null) {
            sb.append(" inventoryPath=");
            sb.append(inventoryPath);
        }

        return sb.toString();
    }

    public void reset() {
        // clear any potentially stale status values, but keep other values
        status = null;
    }

    /**
     * Calls equals on clientType, so it throws NullPointerException if setClientType was given
     * null; getHostDisplayName tests for null before calling it.
     */
    public boolean getIsVm() {
        return clientType.equals(ClientTypeEnum.VMACHINE);
    }

    public void setClientType(ClientTypeEnum t) {
        clientType = t;
    }

    public ClientTypeEnum getClientType() {
        return clientType;
    }

    public String getVcCid() {
        return vcCid;
    }

    public void setVcCid(String vcCid) {
        this.vcCid = vcCid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public String getVmName() {
        return vmName;
    }

    public void setVmName(String name) {
        this.vmName = name;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String str) {
        this.folder = str;
    }

    public String getVcHost() {
        return vcHost;
    }

    public void setVcHost(String vcHost) {
        this.vcHost = vcHost;
    }

    public void setVcPort(int port) {
        this.vcPort = port;
    }

    public int getVcPort() {
        return vcPort;
    }

    public String getVcPassword() {
        return vcPassword;
    }

    public void setVcPassword(String password) {
        this.vcPassword = password;
    }

    public String getVcAltPassword() {
        return vcAltPassword;
    }

    public void setVcAltPassword(String password) {
        this.vcAltPassword = password;
    }

    public String getVcUser() {
        return vcUser;
    }

    public void setVcUser(String user) {
        this.vcUser = user;
    }

    public String getVcAltUser() {
        return vcAltUser;
    }

    public void setVcAltUser(String user) {
        this.vcAltUser = user;
    }

    public void setOsType(String type) {
        osType = type;
    }

    public String getOsType() {
        return osType;
    }

    public void setDatasetId(String datasetId) {
        this.dataset = datasetId;

    }

    public String getDatasetId() {
        return this.dataset;
    }

    public String getVmxPath() {
        return vmxPath;
    }

    public void setVmxPath(String path) {
        this.vmxPath = path;
    }

    public String getDatacenter() {
        return datacenter;
    }

    public void setDatacenter(String datacenter) {
        this.datacenter = datacenter;
    }

    public void setChangeBlockTracking(boolean isTrackingOn) {
        this.changeBlockTracking = isTrackingOn;
    }

    public boolean isChangeBlockTracking() {
        return changeBlockTracking;
    }

    /**
     * Returns host_name when the type is null or is neither VMACHINE nor HLE, and vmName for
     * VMACHINE and HLE clients, which is null if it was never set. The null test runs first, so
     * getIsVm is never reached with a null type. Example: an HLE registrant with vmName "Cluster1"
     * and host_name "h1" displays as "Cluster1".
     */
    public String getHostDisplayName() {

        return (clientType == null || !getIsVm() && clientType != ClientTypeEnum.HLE) ? host_name : getVmName();
    }

    public String getHleType() {
        return hleType;
    }

    public void setHleType(String hleType) {
        this.hleType = hleType;
    }

    public boolean isHleDynamic() {
        return isHleDynamic;
    }

    public void setIsHleDynamic(boolean isHleDynamic) {
        this.isHleDynamic = isHleDynamic;
    }

    public VmClientStatusEnum getVmStatus() {
        return vmStatus;
    }

    public void setVmStatus(VmClientStatusEnum status) {
        this.vmStatus = status;
    }

    public List<VmClientDescriptor> getVmClientDescriptors() {
        return vmClientDescriptors;
    }

    /**
     * Keeps the caller's list reference, and getVmClientDescriptors hands that same reference
     * back.
     */
    public void setVmClientDescriptors(List<VmClientDescriptor> vmDescriptors) {
        this.vmClientDescriptors = vmDescriptors;
    }

    public void setHleUuid(String helUuid) {
        this.hleUuid = helUuid;
    }

    public String getHleUuid() {
        return hleUuid;
    }

    public VMwareViewTypeEnum getViewType() {
        return viewType;
    }

    public void setViewType(VMwareViewTypeEnum viewType) {
        this.viewType = viewType;
    }

    public String getInventoryPath() {
        return inventoryPath;
    }

    public void setInventoryPath(String inventoryPath) {
        this.inventoryPath = inventoryPath;
    }

    public void setRecursiveProtection(boolean recursiveProtection) {
        this.recursiveProtection = recursiveProtection;
    }

    public boolean isRecursiveProtection() {
        return recursiveProtection;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isVmDeleted() {
        return isVmDeleted;
    }

    public void setIsVmDeleted(boolean isVmDeleted) {
        this.isVmDeleted = isVmDeleted;
    }

    public boolean isAutoDatastoreMapping() {
        return autoDSMapping;
    }

    public void setAutoDatastoreMapping(boolean autoMapping) {
        this.autoDSMapping = autoMapping;
    }
}
