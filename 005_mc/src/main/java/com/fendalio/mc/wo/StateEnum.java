package com.fendalio.mc.wo;

/**
 * Each constant is followed by a comment giving its message text.
 */
public enum StateEnum {
	NO_VM, 								//"Unable to find the associated VM.",
	NO_DATA, 							//"The VM does not contain any data.",
	NO_PROXY, 							//"Unable to find the VM proxy client.",
	INSUFFICIENT_VC_PERMISSION, //"vCenter Server permissions to the MC administrator or 'mccli' user are insufficient for the operation.",
	CANNOT_BACKUP_PROXY_IMAGE, //"Cannot backup a image proxy as VM",
	DUPLICATE_VM_TARGETS //"Duplicate VM targets selected"
}
