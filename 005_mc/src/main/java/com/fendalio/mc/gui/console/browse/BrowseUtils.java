package com.fendalio.mc.gui.console.browse;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for the XML of a client's browse reply.
 */
public class BrowseUtils {

    /**
     * @return true for an entry the client marks as internal (attribute internal="true"), which is
     *         not shown
     */
    public static boolean isInternal(Node node) {
        // DOM getAttribute gives an empty string for a missing attribute, so such an entry counts
        // as not internal. A node that is not an element never does.
        return node instanceof Element && "true".equalsIgnoreCase(((Element) node).getAttribute("internal"));
    }
}
