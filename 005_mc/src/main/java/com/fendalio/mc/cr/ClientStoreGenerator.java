package com.fendalio.mc.cr;

import com.fendalio.asn.module.datastore.ImportDataGenerator;
import com.fendalio.asn.module.datastore.ImportDataObject;
import com.fendalio.asn.module.datastore.ImportDataObjectList;

import java.util.Hashtable;

/**
 * Generates dummy data for persistent client store
 */
public class ClientStoreGenerator implements ClientStoreConstants, ImportDataGenerator {
	/**
	 * Generates data to create CR_CLIENTS table
	 * @param objName - not used
	 */
	@SuppressWarnings("unchecked")
	public ImportDataObjectList generate(String objName) {

		// The table starts empty and is keyed by CID, filled later from the database. objName is
		// ignored, so every call returns the same single entry.
		Hashtable ht = new Hashtable(); // cid to client loaded from db
		
		ImportDataObjectList objList = new ImportDataObjectList();
		
		ImportDataObject id = new ImportDataObject(CLI_HASH_KEY, ht);
		objList.add(id);
		
    	return objList;
	}

}
