/*
 * Lists the ways a virtual machine can be looked up. Each constant pairs a readable description
 * with a short camel-case key; for example, INSTANCE_UUID gives "instanceUuid".
 */
package com.fendalio.mc.vmware;

/**
 * Enum specifying the ID type to use when finding a virtual machine.
 */

public enum VirtualMachineIdTypeEnum
{
	DNS_NAME("Fully qualified domain name of the virtual machine", "dnsName"),
	DATASTORE_PATH("Datastore path to the .vmx file for the virtual machine", "datastorePath"),
	INVENTORY_PATH("Inventory path to the virtual machine", "inventoryPath"),
	INSTANCE_UUID("Instance UUID of the virtual machine", "instanceUuid"),
	BIOS_UUID("BIOS UUID of the virtual machine", "biosUuid");

	private final String displayName;
    private final String shortName;

    /**
     * The first argument becomes the display name and the second the short name, in the order the
     * constants list them.
     */
    private VirtualMachineIdTypeEnum(String d, String s) {
        displayName = d;
        this.shortName = s;
    }

    public String getDisplayName() {
        return displayName;
    }

	public String getShortName() {
		return shortName;
	}
}
