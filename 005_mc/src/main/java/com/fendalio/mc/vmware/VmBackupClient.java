package com.fendalio.mc.vmware;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "client" object nested in a VM backup configuration (VmBackupConfig).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmBackupClient
{
}
