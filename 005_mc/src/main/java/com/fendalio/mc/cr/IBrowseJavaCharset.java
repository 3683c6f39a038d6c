package com.fendalio.mc.cr;

/**
 * Maps a client's OS locale or charset name to the Java charset to read its file names with.
 */
public interface IBrowseJavaCharset {

	/** @return the Java charset name, or null when the name is not mapped */
	String getJavaCharset(String osLocale);
}
