package com.fendalio.mc.event;

import com.fendalio.asn.module.datastore.ImportDataGenerator;
import com.fendalio.asn.module.datastore.ImportDataObject;
import com.fendalio.asn.module.datastore.ImportDataObjectList;

public class EventDataGenerator implements ImportDataGenerator {
    /**
     * Generate the default rows for the event counter and system event
     * profile tables; any other table gets an empty list.
     */
    public ImportDataObjectList generate(String tableName) {
        // Table names are matched exactly and case-sensitively, and a null tableName throws
        // NullPointerException here.
        if (tableName.equals("t_EventCounter")) {
            ImportDataObjectList ol = new ImportDataObjectList();
            // The counter table is seeded with a single row whose last event id starts at 0.
            ol.add(new ImportDataObject("PK_LASTEVENTID", new Integer(0)));
            return ol;
        } else if (tableName.equals("t_SysEventProfile")) {
            ImportDataObjectList ol = new ImportDataObjectList();
            SystemEventProfile ep = new SystemEventProfile();
            ol.add(new ImportDataObject("PK_SYSEVPROF", ep));
            return ol;
        } else {
            return new ImportDataObjectList();
        }
    }
}
