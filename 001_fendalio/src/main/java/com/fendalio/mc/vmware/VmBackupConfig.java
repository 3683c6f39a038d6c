/*
 * Holds one virtual machine's backup configuration as a Jackson 1.x data-binding bean: an
 * ObjectMapper fills it from JSON through the setters and writes it back through the getters, with
 * keys in the @JsonPropertyOrder sequence. Disk details are nested: vmDisks binds to VmDisks,
 * which holds a list of VmDiskInfo entries, and client binds to VmBackupClient. The class does no
 * validation or defaulting of its own, so any boxed field missing from the JSON stays null.
 */
package com.fendalio.mc.vmware;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "client",
        "numCpus",
        "memoryAllocatedMb",
        "numNetworkConnections",
        "instanceUuid",
        "datacenter",
        "vcHost",
        "template",
        "vmxPathName",
        "esxServer",
        "guestOs",
        "guestFullName",
        "guestId",
        "changeTrackingEnabled",
        "vmDisks",
        "extraElementTracker",
        "folder",
        "folderPath",
        "name",
        "prevBackup",
        "resourcePool",
        "vcCid",
        "vcDomain",
        "vcPort",
        "vcSessionId",
        "vcUser",
        "vmxContent"
})
public class VmBackupConfig {

    // Bound as a nested VmBackupClient object; a missing key or a JSON null leaves it null.
    @JsonProperty("client")
    private VmBackupClient client;
    // Integer rather than int, so a missing numCpus stays null and can be told apart from 0; the
    // same holds for the two counts below, and unboxing any of them without a null check throws
    // NullPointerException.
    @JsonProperty("numCpus")
    private Integer numCpus;
    @JsonProperty("memoryAllocatedMb")
    private Integer memoryAllocatedMb;
    @JsonProperty("numNetworkConnections")
    private Integer numNetworkConnections;
    @JsonProperty("instanceUuid")
    private String instanceUuid;
    @JsonProperty("datacenter")
    private String datacenter;
    @JsonProperty("vcHost")
    private String vcHost;
    // Boolean rather than boolean, so there are three states; writing if (getTemplate()) throws
    // NullPointerException when the key was absent.
    @JsonProperty("template")
    private Boolean template;
    @JsonProperty("vmxPathName")
    private String vmxPathName;
    @JsonProperty("esxServer")
    private String esxServer;
    @JsonProperty("guestOs")
    private String guestOs;
    // Declared as Object, so Jackson stores whatever JSON value arrives in its untyped form:
    // String, Integer/Long/Double, Boolean, LinkedHashMap for objects or ArrayList for arrays.
    // Callers must check the runtime type before casting, and the same applies to every Object
    // field below.
    @JsonProperty("guestFullName")
    private Object guestFullName;
    @JsonProperty("guestId")
    private Object guestId;
    @JsonProperty("changeTrackingEnabled")
    private Boolean changeTrackingEnabled;
    // The per-disk entries are reached through getVmDisks().getVmDiskInfo(), not held directly
    // here.
    @JsonProperty("vmDisks")
    private VmDisks vmDisks;
    @JsonProperty("extraElementTracker")
    private Object extraElementTracker;
    @JsonProperty("folder")
    private Object folder;
    @JsonProperty("folderPath")
    private Object folderPath;
    @JsonProperty("name")
    private Object name;
    @JsonProperty("prevBackup")
    private Object prevBackup;
    @JsonProperty("resourcePool")
    private Object resourcePool;
    @JsonProperty("vcCid")
    private Object vcCid;
    @JsonProperty("vcDomain")
    private Object vcDomain;
    // Any JSON type is accepted: a value of 443 arrives as an Integer, while "443" arrives as a
    // String, so code reading it must handle both.
    @JsonProperty("vcPort")
    private Object vcPort;
    @JsonProperty("vcSessionId")
    private Object vcSessionId;
    @JsonProperty("vcUser")
    private Object vcUser;
    @JsonProperty("vmxContent")
    private Object vmxContent;
    // @JsonIgnore keeps Jackson from reading or writing this map, and the class declares no
    // any-setter or any-getter, so it holds only entries that code adds itself; it starts empty
    // rather than null.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public VmBackupClient getClient() {
        return client;
    }

    public void setClient(VmBackupClient client) {
        this.client = client;
    }

    public Integer getNumCpus() {
        return numCpus;
    }

    public void setNumCpus(Integer numCpus) {
        this.numCpus = numCpus;
    }

    public Integer getMemoryAllocatedMb() {
        return memoryAllocatedMb;
    }

    public void setMemoryAllocatedMb(Integer memoryAllocatedMb) {
        this.memoryAllocatedMb = memoryAllocatedMb;
    }

    public Integer getNumNetworkConnections() {
        return numNetworkConnections;
    }

    public void setNumNetworkConnections(Integer numNetworkConnections) {
        this.numNetworkConnections = numNetworkConnections;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public String getDatacenter() {
        return datacenter;
    }

    public void setDatacenter(String datacenter) {
        this.datacenter = datacenter;
    }

    public String getVcHost() {
        return vcHost;
    }

    public void setVcHost(String vcHost) {
        this.vcHost = vcHost;
    }

    public Boolean getTemplate() {
        return template;
    }

    public void setTemplate(Boolean template) {
        this.template = template;
    }

    public String getVmxPathName() {
        return vmxPathName;
    }

    public void setVmxPathName(String vmxPathName) {
        this.vmxPathName = vmxPathName;
    }

    public String getEsxServer() {
        return esxServer;
    }

    public void setEsxServer(String esxServer) {
        this.esxServer = esxServer;
    }

    public String getGuestOs() {
        return guestOs;
    }

    public void setGuestOs(String guestOs) {
        this.guestOs = guestOs;
    }

    public Object getGuestFullName() {
        return guestFullName;
    }

    public void setGuestFullName(Object guestFullName) {
        this.guestFullName = guestFullName;
    }

    public Object getGuestId() {
        return guestId;
    }

    public void setGuestId(Object guestId) {
        this.guestId = guestId;
    }

    public Boolean getChangeTrackingEnabled() {
        return changeTrackingEnabled;
    }

    public void setChangeTrackingEnabled(Boolean changeTrackingEnabled) {
        this.changeTrackingEnabled = changeTrackingEnabled;
    }

    public VmDisks getVmDisks() {
        return vmDisks;
    }

    public void setVmDisks(VmDisks vmDisks) {
        this.vmDisks = vmDisks;
    }

    public Object getExtraElementTracker() {
        return extraElementTracker;
    }

    public void setExtraElementTracker(Object extraElementTracker) {
        this.extraElementTracker = extraElementTracker;
    }

    public Object getFolder() {
        return folder;
    }

    public void setFolder(Object folder) {
        this.folder = folder;
    }

    public Object getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(Object folderPath) {
        this.folderPath = folderPath;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Object getPrevBackup() {
        return prevBackup;
    }

    public void setPrevBackup(Object prevBackup) {
        this.prevBackup = prevBackup;
    }

    public Object getResourcePool() {
        return resourcePool;
    }

    public void setResourcePool(Object resourcePool) {
        this.resourcePool = resourcePool;
    }

    public Object getVcCid() {
        return vcCid;
    }

    public void setVcCid(Object vcCid) {
        this.vcCid = vcCid;
    }

    public Object getVcDomain() {
        return vcDomain;
    }

    public void setVcDomain(Object vcDomain) {
        this.vcDomain = vcDomain;
    }

    public Object getVcPort() {
        return vcPort;
    }

    public void setVcPort(Object vcPort) {
        this.vcPort = vcPort;
    }

    public Object getVcSessionId() {
        return vcSessionId;
    }

    public void setVcSessionId(Object vcSessionId) {
        this.vcSessionId = vcSessionId;
    }

    public Object getVcUser() {
        return vcUser;
    }

    public void setVcUser(Object vcUser) {
        this.vcUser = vcUser;
    }

    public Object getVmxContent() {
        return vmxContent;
    }

    public void setVmxContent(Object vmxContent) {
        this.vmxContent = vmxContent;
    }

    // Returns the live map, not a copy, so puts through the result change this object directly.
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Replaces the map reference; passing null makes getAdditionalProperties() return null, and
    // later puts through that result would throw.
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

}
