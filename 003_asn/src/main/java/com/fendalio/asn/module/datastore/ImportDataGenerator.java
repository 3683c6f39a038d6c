package com.fendalio.asn.module.datastore;

/*

   Function:    ImportDataGenerator

*/



public interface ImportDataGenerator
{
    /**
     * Returns the rows a new table is filled with.
     */
    public ImportDataObjectList generate(String tableName);
}
