/*
 * Base for incremental readers of a rotated log, where the plain file name is the current log and
 * name.N is the Nth older one. Subclasses implement parseLog and parseDate, and use open,
 * locateLastRead and readLine to resume after the record read last time. That record's character
 * offsets and date live in a LogParseInfo, which is loaded and saved through the data tap.
 * readLine moves the offsets forward and, at the end of an older file, switches to the next newer
 * one; locateLastRead checks that the saved record still sits at its offset and searches older
 * files when it does not.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LogFileParser {
    protected LogParseInfo logParseInfo = null;
    protected Pattern logPattern = null;
    protected SimpleDateFormat dateFormat = null;
    /**
     * Index of the regex group that holds the record's date, which is passed to parseDate.
     */
    protected int datePosition;
    protected MCDataTap dataTap = null;
    
    /**
     * 0 selects the current log and N selects the file with suffix .N; rotateBack raises it and
     * rotateForward lowers it.
     */
    private int filenum = 0;
    private File file = null;
    private BufferedReader reader = null;
    private Logger log = Logger.getLogger(this.getClass().getName());
    
    public LogFileParser(String filename, String logPattern, String dateFormat, int datePosition) {
        dataTap = MCDataTapFactory.getDataSourceAccessor();
        
        // Saved progress is keyed by file name; without a saved record the parser starts at offset
        // 0 with a zero date.
        logParseInfo = dataTap.getLogParseInfo(filename);
        
        // If logParseInfo doesn't exist, create it
        if (logParseInfo == null) {
            logParseInfo = new LogParseInfo();
            logParseInfo.filename = filename;
            logParseInfo.lastStartOffset = 0;
            logParseInfo.lastEndOffset = 0;
            logParseInfo.lastDate = new Timestamp(0);
        }
        
        this.logPattern = Pattern.compile(logPattern);
        
        this.dateFormat = new SimpleDateFormat(dateFormat);
        
        this.datePosition = datePosition;
    }
    
    public abstract void parseLog();
    
    public long getLastStartOffset() {
        return logParseInfo.lastStartOffset;
    }
    
    public long getLastEndOffset() {
        return logParseInfo.lastEndOffset;
    }
    
    public Timestamp getLastDate() {
        return logParseInfo.lastDate;
    }
    
    /**
     * Closes any previous reader first, then opens the file chosen by filenum; returns false and
     * leaves reader null if the file is missing or cannot be opened.
     */
    protected boolean open() {
        close();
        
        try {
            String filename = null;
            
            if (filenum > 0)
                filename = logParseInfo.filename + "." + filenum;
            else
                filename = logParseInfo.filename;
            
            log.finer("attempting to open " + filename);
            file = new File(filename);
        }
        
        catch(Exception e1) {
	    MCException.logException(e1);
            return false;
        }
        
        if (!file.exists()) {
            close();
            return false;
        }
        
        try {
            reader = new BufferedReader(new FileReader(file));
        }
        
        catch(Exception e2) {
	    MCException.logException(e2);
            close();
            return false;
        }
        
        return true;
    }
    
    protected void close() {
        if (reader != null) {
            try {
                reader.close();
            }
	    
            catch(IOException ioe) {
		MCException.logException(ioe);
            }
        }
        
        // Cleared even when close throws, so a later readLine sees no reader and returns null.
        reader = null;
        
        file = null;
    }
    
    protected String readLine() {
        return readLine(true);
    }
    
    protected void saveLogParseInfo() {
        log.fine("saving logParseInfo.  filename: " +
	    logParseInfo.filename +
	    " lastStartOffset: " +
	    logParseInfo.lastStartOffset +
	    " lastEndOffset: " +
	    logParseInfo.lastEndOffset +
	    " lastDate: " +
	    logParseInfo.lastDate);
        dataTap.saveLogParseInfo(logParseInfo);
    }
    
    /**
     * Returns null when no file is open or at the end of the current log. Offsets count
     * characters, with one per line end; reading "abc" then "de" from offset 0 leaves start 4 and
     * end 7.
     */
    private String readLine(boolean advanceOffsets) {
        if (reader == null)
            return null;
        
        String ret = null;
        
        try {
            ret = reader.readLine();
        }
        
        catch(IOException ioe) {
	    MCException.logException(ioe);
        }
        
        if (ret == null) {
            // Rotate to next file
            if (filenum > 0) {
                // At the end of an older file, reading continues in the next newer file from
                // offset 0; at the end of the current log (filenum 0), the null is returned.
                if (!rotateForward())
                    return null;
                else
                    return readLine(advanceOffsets);
            }
        }
        else
            if (advanceOffsets) {
                // Save offsets
                logParseInfo.lastStartOffset = logParseInfo.lastEndOffset;
                // The +1 stands for the line terminator that readLine strips.
                logParseInfo.lastEndOffset += (ret.length() + 1);
            }
        
        return ret;
    }
    
    /**
     * Needs an open reader. It skips to the saved start offset and rereads that record without
     * advancing the offsets, which leaves the reader at the saved end offset. The record must
     * match the pattern and carry the saved date; otherwise older files are tried.
     */
    protected void locateLastRead() {
        // Sanity check
        if (reader == null)
            return;
        
        // First time read
        if (logParseInfo.lastEndOffset <= 0) {
            log.fine("first time read.  start at beginning of file");
            return;
        }
        
        long skipped = 0;
        
        try {
            // Locate and try to re-read last record
            if (logParseInfo.lastStartOffset > 0)
                skipped = reader.skip(logParseInfo.lastStartOffset);
            
            // Skipping fewer characters than expected means the file is now shorter than the saved
            // position, so the record is looked for in the next older file; with a start offset of
            // 0, skipped stays 0 and this check passes.
            if (skipped != logParseInfo.lastStartOffset) {
                log.fine("skipped: " +
		    skipped +
		    " doesn't match logParseInfo.lastStartOffset: " +
		    logParseInfo.lastStartOffset);
                locateLastReadInPreviousLogfile();
                
                return;
            }
            
            String line = readLine(false);
            
            log.finer("line: " + line);
            
            Matcher m = logPattern.matcher(line);
            
            if (!m.matches()) {
                log.fine("line doesn't match pattern");
                locateLastReadInPreviousLogfile();
                
                return;
            }
            
            Timestamp date = parseDate(m.group(datePosition));
            
            // A record at the same offset with a different date is a different record.
            if (!date.equals(logParseInfo.lastDate)) {
                log.fine("dates do not match: " +
		    date.toString() +
		    " != " +
		    logParseInfo.lastDate.toString());
                locateLastReadInPreviousLogfile();
                
                return;
            }
            
            log.finer(
	    	"Found the match for record with date: " + date.toString());
        }

        catch (Exception e) {
	    // Any exception falls back to reading the current log from its start.
	    MCException.logException(e);
            resetFilePositions();
        }
    }
    
    protected abstract Timestamp parseDate(String dateString)
	throws ParseException;
    
    /**
     * Restarts at the current log with zero offsets; the saved date is left unchanged.
     */
    private boolean resetFilePositions() {
        filenum = 0;
        logParseInfo.lastStartOffset = 0;
        logParseInfo.lastEndOffset = 0;
        
        return open();
    }

    /**
     * Moves one file older and repeats the search there with the same saved offsets; once no older
     * file exists, it starts over at the current log from offset 0.
     */
    private void locateLastReadInPreviousLogfile() {
      if (rotateBack())
          locateLastRead();
      else
          resetFilePositions();
    }

    // Open next logfile
    private boolean rotateForward() {
        // At the current log there is nothing newer to open.
        if (filenum <= 0)
            return false;
        
        filenum--;
        logParseInfo.lastStartOffset = 0;
        logParseInfo.lastEndOffset = 0;
        return open();
    }

    // Open previous logfile
    private boolean rotateBack() {
        filenum++;
        return open();
    }
}
