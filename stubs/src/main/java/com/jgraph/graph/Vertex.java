// Stands in for the JGraph 1.x vertex type: a cell that edges can join.
package com.jgraph.graph;

public interface Vertex {
}
