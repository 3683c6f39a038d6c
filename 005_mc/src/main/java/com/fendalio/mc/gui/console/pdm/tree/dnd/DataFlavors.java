/*
 * Defines one drag-and-drop flavor per kind of tree object, each tagged with a distinct integer.
 * Every flavor is built on the same representation class, so the DataFlavor(Class, String)
 * constructor gives them all the same serialized-object MIME type. Their equals compares only the
 * integer, which lets a node's drop flavors be matched against a transferable's drag flavors by
 * kind.
 */
package com.fendalio.mc.gui.console.pdm.tree.dnd;

import java.awt.datatransfer.DataFlavor;
import java.util.logging.Logger;

public class DataFlavors {
    static final Logger LOG = Logger.getLogger(DataFlavors.class.getName());

    public static final DataFlavor CLUSTER_FLAVOR = createDataFlavor("Cluster", 0);

    public static final DataFlavor DATACENTER_FLAVOR = createDataFlavor("Datacenter", 1);

    public static final DataFlavor DATASTORE_FLAVOR = createDataFlavor("Datastore", 2);

    public static final DataFlavor HOST_FLAVOR = createDataFlavor("Host", 3);

    public static final DataFlavor NETWORK_FLAVOR = createDataFlavor("Network", 4);

    public static final DataFlavor PROXY_FLAVOR = createDataFlavor("Proxy", 5);

    public static final DataFlavor VM_FLAVOR = createDataFlavor("VM", 6);

    private static DataFlavor createDataFlavor(Object name, int val) {
        // The name becomes the human-presentable name, which toString returns.
        return new MyDataFlavor(EmptyClass.class, name.toString(), val);
    }

    private class EmptyClass {
        // need a class that has no externally visible constructors
    }

    /**
     * Data flavor identified by an integer value rather than its MIME type.
     */
    private static class MyDataFlavor extends DataFlavor {
        int val;

        public MyDataFlavor(Class representationClass, String humanPresentableName, int val) {
            super(representationClass, humanPresentableName);
            this.val = val;
        }

        public String toString() {
            return this.getHumanPresentableName();
        }

        public boolean equals(DataFlavor flavor) {
            if (flavor instanceof MyDataFlavor) {
                // Two flavors match only when both are MyDataFlavor with the same val; for
                // example, HOST_FLAVOR (3) never equals VM_FLAVOR (6).
                return val == ((MyDataFlavor)flavor).val;
            } else {
                return false;
            }
        }
    }
}
