/*
 * Describes one disk of a virtual machine as a Jackson 1.x bean, read as an element of the
 * VmDisks.vmDiskInfo list and written back with its keys in the declared order. Values are copied
 * straight from JSON with no checks; capacityInKb is the only primitive field, and
 * extraElementTracker accepts any JSON value.
 */
package com.fendalio.mc.vmware;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;

/**
 * Unknown keys inside a disk entry are skipped rather than failing the whole configuration parse;
 * they are not kept in additionalProperties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "name",
        "capacityInKb",
        "datastoreUrl",
        "key",
        "compatibilityMode",
        "diskMode",
        "skipped",
        "thinProvisioned",
        "canBackup",
        "ordinal",
        "srcOrdinal",
        "extraElementTracker",
        "vmdkBaseDatastore",
        "vmdkBaseFile",
        "vmdkDatastore",
        "vmdkDatastoreUrl",
        "vmdkFilename"
})
public class VmDiskInfo {

    @JsonProperty("name")
    private String name;
    // A primitive long, so a disk entry without capacityInKb leaves it at 0, and 0 cannot be told
    // apart from a missing value. A long also holds sizes past Integer.MAX_VALUE: 4 TiB is
    // 4294967296 KB, which would overflow an int.
    @JsonProperty("capacityInKb")
    private long capacityInKb;
    @JsonProperty("datastoreUrl")
    private String datastoreUrl;
    @JsonProperty("key")
    private String key;
    @JsonProperty("compatibilityMode")
    private String compatibilityMode;
    @JsonProperty("diskMode")
    private String diskMode;
    // This flag and the two after it are three-state Booleans; an absent key reads as null, so
    // test with Boolean.TRUE.equals(...) rather than unboxing.
    @JsonProperty("skipped")
    private Boolean skipped;
    @JsonProperty("thinProvisioned")
    private Boolean thinProvisioned;
    @JsonProperty("canBackup")
    private Boolean canBackup;
    // ordinal and srcOrdinal are bound independently; nothing here keeps them equal or checks
    // their range, and either may be null.
    @JsonProperty("ordinal")
    private Integer ordinal;
    @JsonProperty("srcOrdinal")
    private Integer srcOrdinal;
    // Untyped like the Object fields of VmBackupConfig: Jackson stores a String, number, Boolean,
    // LinkedHashMap or ArrayList depending on the JSON value.
    @JsonProperty("extraElementTracker")
    private Object extraElementTracker;
    @JsonProperty("vmdkBaseDatastore")
    private String vmdkBaseDatastore;
    @JsonProperty("vmdkBaseFile")
    private String vmdkBaseFile;
    @JsonProperty("vmdkDatastore")
    private String vmdkDatastore;
    @JsonProperty("vmdkDatastoreUrl")
    private String vmdkDatastoreUrl;
    @JsonProperty("vmdkFilename")
    private String vmdkFilename;
    // Ignored by Jackson and never filled during binding; it holds only what code adds through the
    // returned map or the setter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCapacityInKb() {
        return capacityInKb;
    }

    public void setCapacityInKb(long capacityInKb) {
        this.capacityInKb = capacityInKb;
    }

    public String getDatastoreUrl() {
        return datastoreUrl;
    }

    public void setDatastoreUrl(String datastoreUrl) {
        this.datastoreUrl = datastoreUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCompatibilityMode() {
        return compatibilityMode;
    }

    public void setCompatibilityMode(String compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
    }

    public String getDiskMode() {
        return diskMode;
    }

    public void setDiskMode(String diskMode) {
        this.diskMode = diskMode;
    }

    public Boolean getSkipped() {
        return skipped;
    }

    public void setSkipped(Boolean skipped) {
        this.skipped = skipped;
    }

    public Boolean getThinProvisioned() {
        return thinProvisioned;
    }

    public void setThinProvisioned(Boolean thinProvisioned) {
        this.thinProvisioned = thinProvisioned;
    }

    public Boolean getCanBackup() {
        return canBackup;
    }

    public void setCanBackup(Boolean canBackup) {
        this.canBackup = canBackup;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }

    public Integer getSrcOrdinal() {
        return srcOrdinal;
    }

    public void setSrcOrdinal(Integer srcOrdinal) {
        this.srcOrdinal = srcOrdinal;
    }

    public Object getExtraElementTracker() {
        return extraElementTracker;
    }

    public void setExtraElementTracker(Object extraElementTracker) {
        this.extraElementTracker = extraElementTracker;
    }

    public String getVmdkBaseDatastore() {
        return vmdkBaseDatastore;
    }

    public void setVmdkBaseDatastore(String vmdkBaseDatastore) {
        this.vmdkBaseDatastore = vmdkBaseDatastore;
    }

    public String getVmdkBaseFile() {
        return vmdkBaseFile;
    }

    public void setVmdkBaseFile(String vmdkBaseFile) {
        this.vmdkBaseFile = vmdkBaseFile;
    }

    public String getVmdkDatastore() {
        return vmdkDatastore;
    }

    public void setVmdkDatastore(String vmdkDatastore) {
        this.vmdkDatastore = vmdkDatastore;
    }

    public String getVmdkDatastoreUrl() {
        return vmdkDatastoreUrl;
    }

    public void setVmdkDatastoreUrl(String vmdkDatastoreUrl) {
        this.vmdkDatastoreUrl = vmdkDatastoreUrl;
    }

    public String getVmdkFilename() {
        return vmdkFilename;
    }

    public void setVmdkFilename(String vmdkFilename) {
        this.vmdkFilename = vmdkFilename;
    }

    // Returns the live map, so changes through it are visible on this object.
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

}
