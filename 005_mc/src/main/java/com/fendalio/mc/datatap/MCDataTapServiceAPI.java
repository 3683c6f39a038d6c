package com.fendalio.mc.datatap;

import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.DistributedTableDescription;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Type-level rule: every method without its own annotation, including the raw SQL, table data and
 * file export methods, needs ROOT authority.
 */
@PreAuthorize("hasAuthority('ROOT')")   // Require ROOT authority to access all methods of the service
public interface MCDataTapServiceAPI extends ServiceAPILocal
{

    /**
     * A method-level annotation replaces the ROOT rule for this method, so the caller needs
     * ACTIVITY_OPERATOR and a data filter the domain check accepts.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public DistributedTableDescription getTableDescription(DataFilter filterInfo)
       throws RemoteException, ServiceException;

    /**
     * Running a script needs ADMIN rather than ACTIVITY_OPERATOR, together with the same domain
     * check on the filter.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public DataFilter executeScript( DataFilter filterInfo )
       throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public DistributedTableDescription getTableColumnDescription( DataFilter filterInfo)
       throws ServiceException,java.rmi.RemoteException ;

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public Object getTableRows(int start, int end, int sort, boolean getFullResultSet, DataFilter filterInfo)
          throws java.rmi.RemoteException, ServiceException;

    /**
     * Has no annotation of its own, so the ROOT rule from the type applies, unlike the paged
     * overload above.
     */
    public Object getTableRows( int sort, boolean getFullResultSet, DataFilter filterInfo)
    throws java.rmi.RemoteException, ServiceException;

    public File getTableRowsToFile( int sort, boolean getFullResultSet, DataFilter filterInfo)
    throws java.rmi.RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public int getTableRowCount(DataFilter filterInfo) throws java.rmi.RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public DataFilter getScriptedRowCount(DataFilter filterInfo)  throws java.rmi.RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByDataFilter(#filterInfo)")
    public ReportData getTableRows(DataFilter filterInfo, Report report) throws java.rmi.RemoteException, ServiceException;


    /**
     * The raw SQL methods and deleteUnackEventCodes carry no domain check on any filter, so only
     * ROOT callers can reach them.
     */
    public int getRawSQLRowCount( String SQL ) throws java.rmi.RemoteException, ServiceException;

    public ArrayList getRawSQLResults( String SQL ) throws java.rmi.RemoteException, ServiceException;

    public void deleteUnackEventCodes( int inboundNumber ) throws java.rmi.RemoteException, ServiceException;
    public void executeRawSQL( String SQL ) throws java.rmi.RemoteException, ServiceException;


    /**
     * Local-only method that declares no checked exceptions and is not part of the remote
     * interface.
     */
    public TableInfo getTableMetaData(String prefixName, boolean includeIdentityField);

    /**
     * Add new entry to the named table.
     * @param tableName  - Name of the table to add the entry
     * @param tableInfo - The entry values to add
     * @param commitCommand - Commit command
     * @return The table information including current entries and new row id
     */
    public TableInfo setTableData(String tableName, TableInfo tableInfo, boolean commitCommand);

   /**
    * Get table entry rows.
    * @param tableName   - Name of the table to get entries
    * @param columnValueFilters.  Null if not filtering.
    * @param OrderBySpecifications.  Null if not sorting.
    * @param startRowIndex.  Start index inclusive. 0 if fetching from first row.
    * @param endRowIndex.  End index exclusive. 0 if fetching to last row.
    * @return The table information with the requested entries.
    */
   public TableInfo getTableData(String tableName,
                                 ColumnValueFilterList columnValueFilters,
                                 ColumnSortList OrderBySpecifications,
                                 int startRowIndex,
                                 int endRowIndex);

}
