// Stands in for the VMware 2.5 SDK's VirtualMachineConfigSpec, in place of yavijava's: the parts of the
// bean the callers and the vCenter stand-in use, with the SDK's indexed getter getDeviceChange(i).
package com.vmware.vim25;

public class VirtualMachineConfigSpec extends DynamicData {
    public String name;
    public VirtualMachineFileInfo files;
    public VirtualDeviceConfigSpec[] deviceChange;
    public Boolean changeTrackingEnabled;

    /**
     * Unlike the SDK class, no setName here; callers set the public field.
     */
    public String getName() {
        return name;
    }

    public VirtualMachineFileInfo getFiles() {
        return files;
    }

    public void setFiles(VirtualMachineFileInfo files) {
        this.files = files;
    }

    public VirtualDeviceConfigSpec[] getDeviceChange() {
        return deviceChange;
    }

    public VirtualDeviceConfigSpec getDeviceChange(int i) {
        return deviceChange[i];
    }

    public void setDeviceChange(VirtualDeviceConfigSpec[] deviceChange) {
        this.deviceChange = deviceChange;
    }

    public Boolean getChangeTrackingEnabled() {
        return changeTrackingEnabled;
    }

    public void setChangeTrackingEnabled(Boolean changeTrackingEnabled) {
        this.changeTrackingEnabled = changeTrackingEnabled;
    }
}
