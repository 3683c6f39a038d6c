package com.fendalio.mc.cr;

import java.io.Serializable;

/**
 * Names a log file that the server holds open for a console to read (LogFileStore): its key, its
 * path and size, the number of bytes a transfer writes and the error text of a failed transfer.
 */
public class LogFileDescriptor implements Serializable {

    private String id;
    private String fileName;
    private long fileSize = 0;
    private int numOfWrites = 0;
    private String errorText = null;

    public LogFileDescriptor(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getNumOfWrites() {
        return numOfWrites;
    }

    public void setNumOfWrites(int numOfWrites) {
        this.numOfWrites = numOfWrites;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /** @return the extension of the file name with its dot, for example ".log", or "" */
    public String getFileExtension() {
        int iDot = (fileName == null) ? -1 : fileName.lastIndexOf('.');
        return (iDot < 0 || iDot < fileName.lastIndexOf('/')) ? "" : fileName.substring(iDot);
    }
}
