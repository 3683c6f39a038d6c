/*
 * Builds the ImportData input for error logs: generate ignores its argument and returns a list
 * with one entry, keyed RootTreeMap, whose value is a new empty TreeMap from Long to String on
 * every call.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.module.datastore.ImportDataGenerator;
import com.fendalio.asn.module.datastore.ImportDataObject;
import com.fendalio.asn.module.datastore.ImportDataObjectList;

import java.util.TreeMap;

/**
 * Generates the input for ImportData: a single, empty root tree map.
 */
public class ErrorLogGenerator implements ImportDataGenerator
{
	private final static String ROOT_TREE_KEY = "RootTreeMap";

	public ImportDataObjectList generate(String ignored) 
	{
		ImportDataObjectList imports = new ImportDataObjectList();
		imports.add(new ImportDataObject(ROOT_TREE_KEY, 
						 new TreeMap<Long,String>()));
		return imports;
	}
}
