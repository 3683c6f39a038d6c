package com.fendalio.mc.vmware;

/**
 * Enum representing how consistent we should backup/restore a VM image
 * toString returns the item name in lowercase.
 */
public enum VmImageConsistencyLevel {
	NONE,
	CRASH,
	APPLICATION;

	@Override
	public String toString() {
		// Gives "none", "crash" or "application". Use name() where the upper-case constant name is
		// needed.
		return super.name().toLowerCase();
	}
}
