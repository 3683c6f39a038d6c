package com.fendalio.asn.module.datastore;

import java.util.ArrayList;

/*

   Function:    ImportDataObjectList

*/



public class ImportDataObjectList extends
                                      ArrayList<ImportDataObject>
{
}
