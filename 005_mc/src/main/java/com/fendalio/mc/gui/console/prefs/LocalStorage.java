/*
 * Contract for opening streams to named local entries and deleting them, each call able to fail
 * with IOException.
 */
package com.fendalio.mc.gui.console.prefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface LocalStorage {

	InputStream openInputStream(String filename) throws IOException;

	OutputStream openOutputStream(String filename) throws IOException;

	void deleteEntry(String descriptor) throws IOException;
}
