/*
 * Parses every "flag" element under a DOM element into a SnapupFlag and keeps them in a map keyed
 * by flag name.
 */
package com.fendalio.mc.burm;

import com.fendalio.mc.cm.AbstractInfo;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class to hold state information for server work orders.
 *
 */

public class SnapupLogWorkorder extends AbstractInfo implements Serializable {

    /**
     * TreeMap keeps entries sorted by flag name, and the synchronized wrapper guards each single
     * map call.
     */
    private Map<String, SnapupFlag> mFlags = Collections.synchronizedMap(new TreeMap<String, SnapupFlag>());

    public SnapupLogWorkorder(Element e) {
        NodeList flags = e.getElementsByTagName("flag");
        int i;
        int cnt = flags.getLength();

        for (i = 0; i < cnt; i++) {
            Node node = flags.item(i);
            SnapupFlag f = new SnapupFlag((Element) node);
            // getElementsByTagName matches flags nested at any depth, and a repeated name keeps
            // only the last flag seen.
            mFlags.put(f.getName(), f);
        }
    }

    public Map getFlags() {
        return mFlags;
    }

}
