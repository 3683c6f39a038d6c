// Stands in for the JGraph 1.x DefaultVertex: a labelled box at a model position, with an optional
// "icon" attribute.
package com.jgraph.graph;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class DefaultVertex implements Vertex {
    final Object userObject;
    final Rectangle bounds;
    final Map<String, Object> attributes = new HashMap<String, Object>();

    /** The position is a point from JGraph.toModel. */
    public DefaultVertex(Object userObject, Object position) {
        this.userObject = userObject;
        this.bounds = new Rectangle((Point) position);
    }

    /** The size is a point from JGraph.toModel, holding width and height. */
    public void setSize(Object size) {
        Point p = (Point) size;
        bounds.setSize(p.x, p.y);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
}
