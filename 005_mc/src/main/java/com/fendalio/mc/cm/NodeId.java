package com.fendalio.mc.cm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NodeId is a helper class that pulls out the digits of a node ID (which comes
 * in the following format:
 * <p>
 * {@code <module_id hex>'.'<node_id hex>}
 * <p>
 * and its constructor takes a string of that format and splits out the two
 * values for our internal use.
 * 
 */
public class NodeId {
    /**
     * Both parts must be non-empty hex digits joined by a single dot.
     */
    private static Pattern idPattern = Pattern.compile("([0-9a-fA-F]+)\\.([0-9a-fA-F]+)");

    private String module = null;
    private String node = null;

    /**
     * Constructor inspects the provided String and attempts to extract a
     * modules ID and node ID.
     * 
     * @throws IllegalArgumentException
     *             if the provided String cannot be interpreted as a Node ID
     */
    public NodeId(String id) {
        if (id == null) {
            throw new IllegalArgumentException("id is null");
        }

        Matcher m = idPattern.matcher(id);

        if (m.matches()) {
            module = m.group(1);
            node = m.group(2);
            return;
        }

        throw new IllegalArgumentException(id + " is not a valid node id");
    }

    public String getModule() {
        return module;
    }

    public String getNode() {
        return node;
    }

    @Override
    public String toString() {
        return "module: " + module + " node: " + node;
    }
}
