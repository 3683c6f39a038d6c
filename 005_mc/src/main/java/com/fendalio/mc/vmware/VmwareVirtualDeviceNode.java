/*
 * Holds one virtual device slot: a controller name and number, the controller key, the unit
 * number, and the attached device's label, capacity and key. One constructor takes a controller
 * name such as "SCSI controller 2" and reads the number from its suffix. The other parses a node
 * string such as "SCSI(0:3)" into controller and unit numbers and rebuilds the controller name
 * from them. getVirtualDeviceNode formats these fields back into "name (controller:unit)".
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class VmwareVirtualDeviceNode implements Serializable {
    public static final String SCSI_CONTROLLER = "SCSI controller";
    public static final String IDE_CONTROLLER = "IDE";

    private String controllerName;
    private int    controllerNumber;
    private int    controllerKey;
    private int    unitNumber;

    private boolean devicdeAttached = false;
    private String  label;
    private long    capacityInKB;
    private int     deviceKey = 0;
    private int[]   devices;

    /**
     * Parses the number after the type prefix and one separator character, so "SCSI controller 2"
     * gives 2 and "IDE 1" gives 1. A name with neither prefix, or with a non-numeric suffix,
     * leaves controllerNumber at 0.
     */
    public VmwareVirtualDeviceNode(String controllerName, int controllerKey, int unitNumber) {
        this.controllerName   = controllerName;
        String  n = "";
        controllerNumber = 0;
        if (controllerName.startsWith(SCSI_CONTROLLER)) {
            n = controllerName.substring(SCSI_CONTROLLER.length()+1);
        }
        else if (controllerName.startsWith(IDE_CONTROLLER)) {
            n = controllerName.substring(IDE_CONTROLLER.length()+1);
        }

        try { controllerNumber = Integer.parseInt(n); }
        catch (NumberFormatException  e) {}

        this.controllerKey  = controllerKey;
        this.unitNumber     = unitNumber;
    }

    /**
     * Parses strings of the form "TYPE(c:u)". For "IDE(0:1)", '(' is at 3, ':' at 5 and ')' at 7,
     * giving controller 0, unit 1 and the name "IDE 0". An empty string leaves controllerName null
     * and both numbers at 0.
     */
    public VmwareVirtualDeviceNode(String controllerName, long capacityInKB) {
        String  c = "";
        String  u = "";
        String  controllerType = "";
        this.capacityInKB = capacityInKB;

        if (controllerName.startsWith("SCSI")) controllerType = SCSI_CONTROLLER;
        else if (controllerName.startsWith("IDE"))  controllerType = IDE_CONTROLLER;

        if (!controllerName.equals("")) {
            int lp  = controllerName.indexOf("(");
            int col = controllerName.indexOf(":");
            int rp  = controllerName.indexOf(")");

            // The parts are taken only when '(' , ':' and ')' appear in that order and '(' is not
            // the first character. Otherwise c and u stay empty and both numbers end as 0.
            if (rp > col && col > lp && lp > 0) {
                c = controllerName.substring(lp+1, col);
                u = controllerName.substring(col+1, rp);
            }

            controllerNumber = 0;
            unitNumber       = 0;
            // If c parses but u does not, controllerNumber keeps its value and unitNumber stays 0.
            try {
                controllerNumber = Integer.parseInt(c);
                unitNumber       = Integer.parseInt(u);
            }
            catch (NumberFormatException  e) {}

            // A name with neither prefix gets an empty type, giving a result such as " 1".
            this.controllerName = controllerType + " " + controllerNumber;
        }
    }

    public String getControllerName() {
        return controllerName;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }

    public int getControllerNumber() {
        return controllerNumber;
    }

    public void setControllerNumber(int controllerNumber) {
        this.controllerNumber = controllerNumber;
    }

    public int getControllerKey() {
        return controllerKey;
    }

    public void setControllerKey(int controllerKey) {
        this.controllerKey = controllerKey;
    }

    public int getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(int unitNumber) {
        this.unitNumber = unitNumber;
    }
    
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getCapacityInKB() {
        return capacityInKB;
    }

    public void setCapacityInKB(long capacityInKB) {
        this.capacityInKB = capacityInKB;
    }

    public int getDeviceKey() {
        return deviceKey;
    }
    
    public void setDeviceKey(int deviceKey) {
        this.deviceKey = deviceKey;        
    }

    /**
     * Attachment is judged only by a positive deviceKey, and the default key 0 means no device.
     */
    public boolean isDeviceAttached() {
        return  deviceKey > 0;
    }

    public int[] getDevices() {
        return devices;
    }

    public void setDevice(int[] devices) {
        this.devices = devices;        
    }

    /**
     * For example "SCSI controller 0 (0:3)", followed by a space and the label when a device is
     * attached.
     */
    public String getVirtualDeviceNode() {
        String  r = controllerName + " (" + controllerNumber + ":" + unitNumber + ")";
        if (isDeviceAttached()) r += " " + label;
        return r;
    }
}
