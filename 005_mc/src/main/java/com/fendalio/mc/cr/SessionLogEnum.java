/*
 * Log options, each with a fixed log-directory attribute; the upload and download support-bundle
 * options share one attribute.
 */
package com.fendalio.mc.cr;

// Log option
public enum SessionLogEnum {
	SHOW_DEBUG("showdebug"),
	SHOW_RAW(""),
	UPLOAD_SUPPORT_BUNDLE("supportbundle"),
	DOWNLOAD_SUPPORT_BUNDLE("supportbundle");
	private final String logDirAttr;

	SessionLogEnum(String logDirAttr) {
		this.logDirAttr = logDirAttr;
	}

	public String getLogDirAttr() {
		return this.logDirAttr;
	}
}
