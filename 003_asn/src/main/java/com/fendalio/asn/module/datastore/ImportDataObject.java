package com.fendalio.asn.module.datastore;

import java.io.Serializable;

/*

   Function:    ImportDataObject

*/



public class ImportDataObject implements
                                      Serializable
{
    /**
     * One row to import: an object stored under its key.
     */
    public ImportDataObject(String key,
                            Object obj)
    {
        // Both values are stored as given; neither key nor object is checked.
        this.key = key;
        this.obj = obj;
    }

    private String key;
    private Object obj;
}
