/*
 * Three plain storage kind constants with no fields or methods.
 */
package com.fendalio.mc.cm;

public enum StorageTypeEnum {

	FENDALIO,
	DATA_DOMAIN,
	NONE;

}
