package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCExceptionHandler;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Table model whose rows are DOM element nodes; subclasses read cell values from the nodes'
 * attributes.
 */
abstract class ReportTableModel extends AbstractTableModel {

    public Vector<Node> data = new Vector<Node>();

    public ReportTableModel() {
    }

    // returns Attribute node value for given element node
    public String getAttribute(Node node, String attr) {
        NamedNodeMap nnm = node.getAttributes();
        if (null != nnm) {
            Node n = nnm.getNamedItem(attr);
            if (null != n) {
                return n.getNodeValue();
            }
        }
        // A missing attribute, or a node with no attribute map, yields the empty string, never
        // null.
        return "";
    }

    // adds array of nodes to the table model
    public void addToTable(NodeList nl) {
        if (null != nl) {
            int i;
            int size = nl.getLength();
            for (i = 0; i < size; i++) {
                Node node = nl.item(i);
                data.add(node);
            }
            // Rows are appended, not replaced, so callers that need a fresh table must clear data
            // first, as parseXml does.
            this.fireTableDataChanged();
        }
    }

    // parse xml and add to table model
    // xml - xml in text format
    // element - element that holds attributes
    public void parseXml(String xml, String element) {
        // The table is emptied and listeners notified before parsing, so a null or unparseable
        // document leaves an empty table rather than stale rows.
        data.removeAllElements();
        this.fireTableDataChanged();

        if (null != xml) {
            try {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                // do not resolve external entities or DTDs
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputSource is = new InputSource(new StringReader(xml));

                Document doc = dfactory.newDocumentBuilder().parse(is);
                Element root = doc.getDocumentElement();

                // Matching elements are taken from anywhere below the root, in document order, not
                // only from its direct children.
                NodeList nl = root.getElementsByTagName(element);
                addToTable(nl);
            } catch (Exception e) {
                MCExceptionHandler.handleException(e);
            }
        }
    }

    // extracts to table data to columns
    protected String[] doExportSkipToSecondChild(String[] columns, int recAttrs) {
        // Columns up to index recAttrs come from the record node; later ones come from its first
        // child's first child.
        return export(columns, recAttrs, 2);
    }

    // extracts to table data to columns
    protected String[] doExportSkipNoChild(String[] columns, int recAttrs) {
        // With skip count 0 every column is read from the record node itself, whatever recAttrs
        // is.
        return export(columns, recAttrs, 0);
    }

    // extracts to table data to columns
    protected String[] doExport(String[] columns) {
        // Only column 0 comes from the record node; later ones come from its first child.
        return export(columns, 0, 1);
    }

    // extracts to table data to columns
    private String[] export(String[] columns, int recAttrs, int skipCount) {
        Iterator it = data.iterator();
        String[] result = new String[data.size()];
        int j = 0;
        while (it.hasNext()) {
            Node node = (Node) it.next();
            Node child = node;
            if (skipCount >= 1)
                child = node.getFirstChild();
            // Skip count 2 descends twice; child is the first child before this step, so the
            // result is the grandchild.
            if (skipCount == 2)
                child = child.getFirstChild();

            result[j] = null;
            for (int i = 0; i < columns.length; i++) {
                if (null != result[j]) {
                    result[j] = result[j] + ",";
                }
                String val;
                // The bound is inclusive, so recAttrs 0 still reads column 0 from the record node.
                if (i <= recAttrs)
                    val = getAttribute(node, columns[i]);
                else
                    val = getAttribute(child, columns[i]);

                if (null == result[j]) {
                    result[j] = val;
                } else {
                    result[j] = result[j] + val;
                }
            }
            j++;
        }
        return result;
    }

}
