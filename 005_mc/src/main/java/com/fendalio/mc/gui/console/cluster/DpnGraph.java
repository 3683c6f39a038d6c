/*
 * Builds a fixed JGraph picture of two modules from hard-coded labels and positions; no cluster
 * data is read. The constructor creates each module's vertices through the vertex helper and its
 * edges with DefaultEdge, and adds them to the graph through the driver. It then clears the
 * selection and makes the graph visible. Each module has a labelled vertex, three child vertices,
 * a blank vertex, and four vertices labelled "e" that serve as edge targets.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.MCImages;
import com.jgraph.JGraph;
import com.jgraph.graph.DefaultEdge;
import com.jgraph.graph.DefaultVertex;
import com.jgraph.graph.GraphModel;
import com.jgraph.graph.Vertex;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

public class DpnGraph extends JGraph {
    
    /**
     * Constructor
     */
    public DpnGraph(GraphModel model) {
        super(model);
        
        // Reused for the module vertex and for each "e" target in turn; each target is added to
        // the graph before the variable is overwritten.
        Vertex fromObj, toObj;
        
        /* Module 1 */
        fromObj = vertex("Module1", 0, 300, this);
        // Children sit 50 pixels below or above the module row. Each child gets an edge to an "e"
        // vertex at its own x on the row at y 300; for example, the child at (100, 250) links to
        // the "e" vertex at (100, 300).
        Vertex from3 = vertex("0x10001", 50, 350, this);
        Vertex from2 = vertex("0x10002", 100, 250, this);
        Vertex from1 = vertex("0x10003", 150, 350, this);
        Vertex path4 = vertex("", 150, 300, this);
        DefaultEdge edge3 = new DefaultEdge("ep", fromObj, path4);
        toObj = vertex("e", 0, 300, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge2 = new DefaultEdge("e", fromObj, toObj);
        toObj = vertex("e", 50, 300, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge3a = new DefaultEdge("e", from3, toObj);
        toObj = vertex("e", 100, 300, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge3b = new DefaultEdge("e", from2, toObj);
        toObj = vertex("e", 150, 300, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge3c = new DefaultEdge("e", from1, toObj);
        // Each batch adds the module, its children, the blank endpoint and its edges; the "e"
        // endpoints are added as they are created.
        getDriver().add(this,
                        new Object[] {
                        fromObj, from3, from2, from1, path4, edge3, edge2, edge3a, edge3b, edge3c
                        });

        /* Module 0 */
        fromObj = vertex("Module0", 0, 100, this);
        // Same layout as Module1, shifted up 200 pixels so the row lies at y 100.
        Vertex fromA = vertex("0x00001", 50, 150, this);
        Vertex fromB = vertex("0x00002", 100, 50, this);
        Vertex fromC = vertex("0x00003", 150, 150, this);
        Vertex path5 = vertex("", 150, 100, this);
        DefaultEdge edge4 = new DefaultEdge("ep", fromObj, path5);
        toObj = vertex("e", 0, 100, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge5 = new DefaultEdge("e", fromObj, toObj);
        toObj = vertex("e", 50, 100, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge5a = new DefaultEdge("e", fromA, toObj);
        toObj = vertex("e", 100, 100, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge5b = new DefaultEdge("e", fromB, toObj);
        toObj = vertex("e", 150, 100, this);
        getDriver().add(this, new Object[] {toObj});
        DefaultEdge edge5c = new DefaultEdge("e", fromC, toObj);
        getDriver().add(this,
                        new Object[] {
                        fromObj, fromA, fromB, fromC, path5, edge4, edge5, edge5a, edge5b, edge5c
                        });

        // update & display graph
        clearSelection();
        // The graph starts with no cell selected before it is shown.
        setVisible(true);
    }
    
    private Vertex vertex(Object obj, int x, int y, JGraph graph) {
        // Obtain cell position
        Object cellSize = toModel(x, y);
        // The converted point becomes the vertex's position, and obj is stored as its user object.
        DefaultVertex cell = new DefaultVertex(obj, cellSize);
        Object key = "border";
        Object border = BorderFactory.createLineBorder(Color.black);
        // Gives the cell a fixed 100 by 50 size; the position given to the constructor is kept.
        cell.setSize(toModel(100, 50));
        // Every vertex gets the same generic icon, requested from MCImages.createIcon on each
        // call.
        ImageIcon icon = MCImages.createIcon("plugin_generic.gif");
        cell.setAttribute("icon", icon);
        return cell;
    }
}
