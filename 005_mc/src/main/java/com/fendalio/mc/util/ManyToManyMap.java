/*
 * Keeps a many-to-many relation between two kinds of objects as two mirrored commons-collections
 * MultiValueMaps, so the pairs can be looked up from either side. Each put and remove writes both
 * maps inside one synchronized call, which keeps this rule: e2 is in e1's collection exactly when
 * e1 is in e2's. Queries read the map keyed by the side they are given. Null arguments are turned
 * away with a null or false return instead of an exception.
 */
package com.fendalio.mc.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections.map.MultiValueMap;

public class ManyToManyMap {
    /**
     * Maps each e1 to every e2 paired with it. e2ToE1Map holds the same pairs reversed, so the two
     * maps must always change together.
     */
    private MultiValueMap e1ToE2Map = null;
    private MultiValueMap e2ToE1Map = null;
    private Object mapMutex = new Object();

    public ManyToManyMap() {
        e1ToE2Map = new MultiValueMap();
        e2ToE1Map = new MultiValueMap();
    }
    
    public synchronized void clear() {
        e1ToE2Map.clear();
        e2ToE1Map.clear();
    }
    
    public synchronized Object put (Object e1, Object e2) {
        if(e1 == null || e2 == null) {
            return null;
        }
        
        e1ToE2Map.put(e1, e2);
        e2ToE1Map.put(e2, e1);
            
        return e2;
    }
    
    /**
     * Pairs e1 with each element of e2List in both directions. An empty list changes nothing but
     * still returns e1. With the library's default list collections, a pair put twice is stored
     * twice in each map.
     */
    public synchronized Object put (Object e1, Collection<Object> e2List) {
        if(e1 == null || e2List == null) {
            return null;
        }
        Object e2 = null;
        Iterator<Object> i = e2List.iterator();
        while(i.hasNext()) {
            e2 = i.next();
            
            e1ToE2Map.put(e1, e2);
            e2ToE1Map.put(e2, e1);
        }
            
        return e1;
    }
    
    public synchronized Object put (Collection<Object> e1List, Object e2) {
        if(e1List == null || e2 == null) {
            return null;
        }

        Object e1 = null;
        Iterator<Object> i = e1List.iterator();
        while(i.hasNext()) {
            e1 = i.next();
        
            e1ToE2Map.put(e1, e2);
            e2ToE1Map.put(e2, e1);
        }
            
        return e2;
    }
    
    public synchronized Object remove (Object e1, Object e2) {
        if(e1 == null || e2 == null) {
            return null;
        }
        
        // The library drops a key once its last value is removed. So removing the only pair (a, b)
        // takes a out of one map and b out of the other.
        e1ToE2Map.remove(e1, e2);
        e2ToE1Map.remove(e2, e1);
        
        return e1;
    }
    
    public synchronized Object removeByE1(Object e1) {
        if(e1 == null) {
            return null;
        }
        Collection<Object> c = e1ToE2Map.getCollection(e1);
        if (null != c) {
            // Copy first, because remove(e1, e2) deletes from this same live collection. Iterating
            // it directly while removing from it would fail or skip entries.
            ArrayList<Object> al = new ArrayList<Object>(c);
            for (Object e2 : al) {
                remove(e1, e2);
            }
        }
        return e1;
    }
    
    public synchronized Object removeByE2(Object e2) {
        if(e2 == null) {
            return null;
        }
        Collection<Object> c = e2ToE1Map.getCollection(e2);
        
        if (null != c) {
            // Copied for the same reason as in removeByE1. For example, if b is paired with a1 and
            // a2, both pairs are gone afterwards and b is absent from both maps.
            ArrayList<Object> al = new ArrayList<Object>(c);
            for (Object e1 : al) {
                remove(e1, e2);
            }
        }
       
        return e2; 
    }
    
    public synchronized Collection getE2CollectionByE1(Object e1) {
        if(e1 == null) {
            return null;
        }
        // Returns the map's live collection, or null when e1 has no pairs. Changes made through it
        // are not mirrored in e2ToE1Map.
        return e1ToE2Map.getCollection(e1);
    }
    
    public synchronized Collection getE1CollectionByE2(Object e2) {
        if(e2 == null) {
            return null;
        }
        return e2ToE1Map.getCollection(e2);
    }
    
    public synchronized Collection getE1Collection() {
        return e1ToE2Map.values();
    }
    
    public synchronized Collection getE2Collection() {
        return e2ToE1Map.values();
    }
    
    public synchronized boolean containsValue(Object e1, Object e2) {
        if(e1 == null || e2 == null) {
            return false;
        }
        // Checks the single pair (e1, e2) in the forward map only, which is enough because both
        // maps hold the same pairs.
        return e1ToE2Map.containsValue(e1, e2);
    }
    
    public synchronized boolean containsE1Value(Object e1) {
        if(e1 == null) {
            return false;
        }
        //use e2 map for e1 search
        return e2ToE1Map.containsValue(e1);
    }
    
    public synchronized boolean containsE2Value(Object e2) {
        if(e2 == null) {
            return false;
        }

        //use e1 map for e2 search
        return e1ToE2Map.containsValue(e2);
    }
    
    /**
     * size counts distinct e1 keys and totalSize counts pairs. With a->b and a->c, size is 1 and
     * totalSize is 2.
     */
    public int size() {
        return e1ToE2Map.size();
    }
    
    public int totalSize() {
    	return e1ToE2Map.totalSize();
    }
}
