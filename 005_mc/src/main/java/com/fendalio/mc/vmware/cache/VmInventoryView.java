/*
 * Keeps a parent-to-children tree of uuids in a commons MultiValueMap, plus a dynamic flag per
 * uuid. A uuid counts as a parent only while it has at least one child entry, so the leaf tests
 * below change as children are removed. Every public method except dumpViewMap is synchronized on
 * the instance.
 */
package com.fendalio.mc.vmware.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.collections.map.MultiValueMap;

public class VmInventoryView {

    /**
     * Maps each parent uuid to its child uuids, in insertion order.
     */
    private MultiValueMap view = null;
    /**
     * Dynamic flags by uuid; a uuid with no entry reads as not dynamic.
     */
    private HashMap<String, Boolean> dynamic = null;

    public VmInventoryView() {
        view = new MultiValueMap();
        dynamic = new HashMap<String, Boolean>();
    }

    public synchronized void addChild(String parentUuid, String childUuid) throws Exception {
        if (parentUuid == null || parentUuid.length() == 0 ||
            childUuid == null || childUuid.length() == 0)
            throw new Exception ("Invalid argument");

        // A parent is marked dynamic when it gains its first child; the recursive pass finds no
        // children yet, so only the parent itself is flagged.
        if (view.size(parentUuid) == 0)
            this.setDynamic(parentUuid, true);

        if (! view.containsValue(parentUuid, childUuid))
            view.put(parentUuid, childUuid);
    }

    public synchronized void removeChild(String parentUuid, String childUuid) throws Exception {
        if (parentUuid == null || parentUuid.length() == 0 ||
            childUuid == null || childUuid.length() == 0)
            throw new Exception ("Invalid argument");

        view.remove(parentUuid, childUuid);
    }

    public synchronized void removeChild(String childUuid) throws Exception {
        if (childUuid == null || childUuid.length() == 0)
            throw new Exception ("Invalid argument");

        // The keys are copied first because MultiValueMap.remove drops a key whose list becomes
        // empty, which would change the key set during iteration.
        Iterator keyIt = new ArrayList(view.keySet()).iterator();
        while(keyIt.hasNext()) {
            String key = (String)keyIt.next();
            view.remove(key, childUuid);
        }
    }

    /**
     * Removes the whole subtree under uuid depth first and returns the removed uuids, with uuid
     * itself last; for A with child B and B with child C, C is collected before B.
     */
    public synchronized Collection<String> removeChildren(String uuid) throws Exception {
        if (uuid == null || uuid.length() == 0)
            throw new Exception ("Invalid argument");

        Collection<String> c = new ArrayList<String>();
        Iterator<String> child = view.iterator(uuid);
        while (child.hasNext()) {
            String childUuid = child.next();
            if (view.size(childUuid) != 0) {
                c.addAll(removeChildren(childUuid));
            } else {
                c.add(childUuid);
                view.remove(uuid, childUuid);
            }
            // The map was modified; restart iteration over the remaining children
            child = view.iterator(uuid);
        }
        c.add(uuid);

        return c;
    }

    /**
     * A child with no children of its own counts as external and is always included. A child that
     * is itself a parent is listed only when externalsOnly is false, and is descended into only
     * when recursive is true. For A with children B and D, and B with child C, (A, false, true)
     * gives B, C, D.
     */
    public synchronized Collection<String> getChildren(String uuid, boolean externalsOnly, boolean recursive) throws Exception {
        if (uuid == null || uuid.length() == 0)
            throw new Exception ("Invalid argument");

        Collection<String> c = new ArrayList<String>();
        Iterator<String> child = view.iterator(uuid);
        while (child.hasNext()) {
            String childUuid = child.next();
            if (view.size(childUuid) != 0) {
                if (! externalsOnly)
                    c.add(childUuid);

                if (recursive)
                    c.addAll(this.getChildren(childUuid, externalsOnly, recursive));
            } else
                c.add(childUuid);
        }

        return c;
    }

    public synchronized boolean isDynamic(String uuid) throws Exception {
        if (uuid == null || uuid.length() == 0)
            throw new Exception ("Invalid argument");

        Boolean  b = dynamic.get(uuid);
        if (b != null)
            return b.booleanValue();
        else
            return false;
    }

    public synchronized void setDynamic(String uuid, boolean recursive) throws Exception {
        this._setDynamic(uuid, recursive, true);
    }

    public synchronized void setStatic(String uuid, boolean recursive) throws Exception {
        this._setDynamic(uuid, recursive, false);
    }

    /**
     * Sets the flag on uuid and, when recursive, on descendants that are themselves parents; leaf
     * children get no entry and keep reading as not dynamic.
     */
    private void _setDynamic(String uuid, boolean recursive, boolean value) throws Exception {
        if (uuid == null || uuid.length() == 0)
            throw new Exception ("Invalid argument");

        dynamic.put(uuid, new Boolean(value));
        if (recursive) {
            Iterator<String> child = view.iterator(uuid);
            while (child.hasNext()) {
                String childUuid = child.next();
                if (view.size(childUuid) != 0) {
                    this._setDynamic(childUuid, recursive, value);
                }
            }
        }
    }

    public void dumpViewMap() {
        System.out.println("Dumping view map.  Total map size: " + view.totalSize());

        Iterator keyIt = view.keySet().iterator();
        while(keyIt.hasNext()) {
            String key = (String)keyIt.next();
            Iterator valueIt = view.iterator(key);
            while(valueIt.hasNext()) {
                String value = (String)valueIt.next();
                System.out.println("(" + key + ", " + value + ")");
            }
        }
    }
}
