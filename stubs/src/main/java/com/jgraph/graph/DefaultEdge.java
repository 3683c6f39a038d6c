// Stands in for the JGraph 1.x DefaultEdge: a labelled line between two vertices.
package com.jgraph.graph;

public class DefaultEdge {
    final Object userObject;
    final Vertex source;
    final Vertex target;

    public DefaultEdge(Object userObject, Vertex source, Vertex target) {
        this.userObject = userObject;
        this.source = source;
        this.target = target;
    }
}
