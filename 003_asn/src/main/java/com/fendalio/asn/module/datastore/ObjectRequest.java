/*
 * Serializable description of a paged query against a named table: page size, starting page
 * number, optional index name, optional ObjectFilter and sort order. The shorter constructors
 * chain to the six-argument one, filling in defaults; for example new ObjectRequest("t") gives
 * page size 20, starting page 1, no index, no filter and ORDER_ASCENDING. Values are stored as
 * given, and the getters return them unchanged.
 */
package com.fendalio.asn.module.datastore;

import java.io.Serializable;

/*

   Function:    ObjectRequest

*/



public class ObjectRequest implements
                                      Serializable
{
    public ObjectRequest(String tableName)
    {
        this(tableName,
             DEF_PAGESIZE,
             DEF_STARTING_PAGENUMBER);
    }

    public ObjectRequest(String tableName,
                         int pageSize,
                         int startingPageNumber)
    {
        this(tableName,
             pageSize,
             startingPageNumber,
             null);
    }

    public ObjectRequest(String tableName,
                         int pageSize,
                         int startingPageNumber,
                         String indexName)
    {
        this(tableName,
             pageSize,
             startingPageNumber,
             indexName,
             null,
             ORDER_ASCENDING);
    }

    public ObjectRequest(String tableName,
                         int pageSize,
                         int startingPageNumber,
                         String indexName,
                         ObjectFilter filter,
                         int order)
    {
        // No range checks: order is not tested against the two ORDER constants, and pageSize or
        // startingPageNumber may be zero or negative.
        this.tableName = tableName;
        this.pageSize = pageSize;
        this.startingPageNumber = startingPageNumber;
        this.indexName = indexName;
        this.filter = filter;
        this.order = order;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getStartingPageNumber()
    {
        return startingPageNumber;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getIndexName()
    {
        return indexName;
    }

    public ObjectFilter getObjectFilter()
    {
        return filter;
    }

    public int getOrder()
    {
        return order;
    }

    /**
     * Codes stored in order; these two are the only values defined.
     */
    public static final int ORDER_ASCENDING = 1;
    public static final int ORDER_DESCENDING = 2;
    private int order;
    public static final int DEF_PAGESIZE = 20;
    private int pageSize;
    public static final int DEF_STARTING_PAGENUMBER = 1;
    private int startingPageNumber;
    private String tableName;
    private String indexName;
    private ObjectFilter filter;
}
