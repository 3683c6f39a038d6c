/*
 * Maps avmgr exit codes to named constants and back. The static initializer fills the lookup table
 * from values(), which runs once every constant exists, and getFromExitCode queries that table.
 */
package com.fendalio.mc.dpn;

import java.util.HashMap;

public enum AvmgrExitCode {
	MSG_ERR_VERSION               (13),
	MSG_ERR_HFS_IP                (14),
	MSG_ERR_HFS_CONNECTION        (15),
	MSG_ERR_APP_PARAMETERS        (16),
	MSG_ERR_DISABLED              (17),
	MSG_ERR_NOT_PRESENT           (18),
	MSG_ERR_CORRUPT_DATA          (19),
	MSG_ERR_PRIV_FAIL             (20),
	MSG_ERR_ACCOUNT_NOT_FOUND     (74);

	private int exitCode;
	private static HashMap<Integer, AvmgrExitCode> exitCodeToAvmgrExitCode = new HashMap<Integer, AvmgrExitCode>();
	static
	{
		for (AvmgrExitCode avmgrExitCode : AvmgrExitCode.values())
			exitCodeToAvmgrExitCode.put(avmgrExitCode.exitCode, avmgrExitCode);
	}

	private AvmgrExitCode(int exitCode)
	{
		this.exitCode = exitCode;
	}
	public int getExitCode()
	{
		return exitCode;
	}
	public static AvmgrExitCode getFromExitCode(int exitCode)
	{
		// Codes without a constant give null: 19 gives MSG_ERR_CORRUPT_DATA, while 0 gives null.
		return exitCodeToAvmgrExitCode.get(exitCode);
	}
}
