package com.fendalio.mc.cr;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The log files the server holds open, by descriptor id, until they are closed.
 */
public class LogFileStore {

    private static final Logger logger = Logger.getLogger(LogFileStore.class.getName());

    /**
     * The map is static and shared by every caller. HashMap does no locking, so all access goes
     * through the synchronized methods below.
     */
    private static final Map<String, LogFile> files = new HashMap<String, LogFile>();

    public static synchronized void put(LogFile lf) {
        // A second put with the same id replaces the entry without closing the earlier reader.
        files.put(lf.getDescriptor().getId(), lf);
    }

    public static synchronized LogFile get(LogFileDescriptor lfd) {
        return files.get(lfd.getId());
    }

    /** Closes the file's reader and forgets it; unknown descriptors are ignored. */
    public static synchronized void close(LogFileDescriptor lfd) {
        // The entry is removed before the close is attempted, so it is gone even when close
        // throws.
        LogFile lf = files.remove(lfd.getId());
        if (lf != null && lf.getReader() != null) {
            try {
                lf.getReader().close();
            } catch (IOException e) {
                logger.fine("closing " + lfd.getFileName() + ": " + e);
            }
        }
    }
}
