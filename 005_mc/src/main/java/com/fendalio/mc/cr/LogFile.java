package com.fendalio.mc.cr;

import java.io.FileInputStream;

/**
 * A log file the server has open for reading, with its descriptor.
 */
public class LogFile {

    private final LogFileDescriptor descriptor;
    /**
     * This is null until setReader is called. LogFileStore.close accepts a file that never got a
     * reader.
     */
    private FileInputStream reader = null;

    public LogFile(LogFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public LogFileDescriptor getDescriptor() {
        return descriptor;
    }

    public FileInputStream getReader() {
        return reader;
    }

    public void setReader(FileInputStream reader) {
        this.reader = reader;
    }
}
