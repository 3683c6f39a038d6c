/*
 * Enumerates the certificate kinds: a CA, server, client, or other certificate.
 */
package com.fendalio.mc.kc;

public enum CertType
{
	CA,
	AVSERVER,
	AVCLIENT,
	OTHERCERT
}
