package com.fendalio.mc.datatap;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.MakeviewFileWriter;

import java.sql.Timestamp;
import java.util.ArrayList;

public interface MDSDataTap {
    
    /**
     * Per the comments below, startMaint and endMaint are each called exactly once, at the start
     * and end of an entire job.
     */
    public void shutdown();

    /**
     * Call this method to indicate the start of the maintenance window. Start
     * and end maint commands must be correctley and only called once when, that
     * is at the start and end of an entire job.
     */
    public void startMaint();

    /**
     * Call this method to indicate the end of the maintenance window. Start and
     * end maint commands must be correctley and only called once when, that is
     * at the start and end of an entire job.
     */
    public void endMaint();

    /**
     * Builds a search view from the given criteria; size bounds are in gigabytes, and null text or
     * time fields mean that criterion is not used.
     */
    public SearchView getBackupObjectsSearchCache(String searchString, 
            long minSize, // gigs
            long maxSize, // gigs
            Timestamp minTime, // null if not provided
            Timestamp maxTime, // null if not provided
            String owner, // null if not searching on it
            String group, // null if not searching on it
            String client, // null if not searching on it
            MetadataSearchColumnsEnum sortColumn,
            boolean sortAscending,
            boolean nameCaseSensitive //match names case sensitively
            ) throws ServiceException;
    
    /**
     * Get the list of backup object metadata for the given search view.
     *
     * @param searchView the search to read results from
     * @return the list of metadata
     * @throws ServiceException 
     */
    public ArrayList<BackupObjectMetadata> searchBackupObjects(SearchView searchView) throws ServiceException;
    
    /**
     * Releases the result set behind a view; an IllegalArgumentException is declared for a view it
     * will not accept.
     */
    public void closeBackupObjectsResultSet(SearchView searchView) throws IllegalArgumentException, ServiceException;
    
    public int countBackupObjects(SearchView searchView) throws ServiceException;
    
    public long countTotalBackupObjects() throws ServiceException;
    
    public int countTotalBackups() throws ServiceException;

    /**
     * Takes the same criteria as the search cache but sends the results to the writer rather than
     * returning a view.
     */
    public void createSearchBackup(
        String searchString, 
        long minSize, // gigs
        long maxSize, // gigs
        Timestamp minTime, // null if not provided
        Timestamp maxTime, // null if not provided
        String owner, // null if not searching on it
        String group, // null if not searching on it
        String client, // null if not searching on it
        boolean nameCaseSensitive,
        MakeviewFileWriter writer
    ) throws ServiceException;
    
}
