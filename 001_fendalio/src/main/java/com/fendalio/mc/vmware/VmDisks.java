/*
 * Wraps the list of per-disk VmDiskInfo entries found under VmBackupConfig.vmDisks, plus an
 * untyped vmDiskInfoTracker value, for Jackson 1.x binding.
 */
package com.fendalio.mc.vmware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "vmDiskInfo",
        "vmDiskInfoTracker"
})
public class VmDisks {

    // Starts as an empty ArrayList, so a new object or JSON without this key yields an empty list
    // instead of null; an explicit JSON null replaces it with null through the setter. The getter
    // returns this live list.
    @JsonProperty("vmDiskInfo")
    private List<VmDiskInfo> vmDiskInfo = new ArrayList<VmDiskInfo>();
    @JsonProperty("vmDiskInfoTracker")
    private Object vmDiskInfoTracker;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<VmDiskInfo> getVmDiskInfo() {
        return vmDiskInfo;
    }

    public void setVmDiskInfo(List<VmDiskInfo> vmDiskInfo) {
        this.vmDiskInfo = vmDiskInfo;
    }

    public Object getVmDiskInfoTracker() {
        return vmDiskInfoTracker;
    }

    public void setVmDiskInfoTracker(Object vmDiskInfoTracker) {
        this.vmDiskInfoTracker = vmDiskInfoTracker;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

}
