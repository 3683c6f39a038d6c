/*
 * Shows per-interface network counters in a table built from a report that is fetched by name
 * through the report proxy. doRun fetches the XML and hands it to parseXml. parseXml clears the
 * table model, parses the document, copies each record's ts and id attributes onto its interface
 * elements, and passes those elements to the model. The inner table model reads every cell
 * straight from element attributes and turns ts from seconds into a display date. doExport writes
 * the same rows using attrs, whose order must stay aligned with the model's column indices.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;

import java.io.StringReader;
import java.util.Date;

import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NetworkReport extends ReportsPanel
{

    /**
     * Holds the NetworkTableModel set in the constructor. doRun, doExport and parseXml each cast
     * the model back to that type, so a model of another type would make those casts throw
     * ClassCastException.
     */
    private JTable tbl;
    
    /**
     * Attribute names on each interface element. ID_ATTR and the "ts" literal are also copied down
     * from the enclosing record by parseXml.
     */
    private static final String ID_ATTR = "id";
    private static final String INTERFACE_ELEMENT = "interface";
    private static final String NAME_ATTR = "name";
    private static final String RECV_DROP_ATTR = "recvDrop";
    private static final String RECV_ERRS_ATTR = "recvErrs";
    private static final String RECV_FIFO_ATTR = "recvFIFO";
    private static final String RECV_BYTES_ATTR = "recvBytes";
    private static final String RECV_FRAME_ATTR = "recvFrame";
    private static final String TRANS_DROP_ATTR = "transDrop";
    private static final String TRANS_ERRS_ATTR = "transErrs";
    private static final String TRANS_FIFO_ATTR = "transFIFO";
    private static final String TRANS_BYTES_ATTR = "transBytes";
    private static final String TRANS_COLLS_ATTR = "transColls";
    private static final String RECV_PACKETS_ATTR = "recvPackets";
    private static final String TRANS_CARRIER_ATTR = "transCarrier";
    private static final String TRANS_PACKETS_ATTR = "transPackets";
    private static final String RECV_MULTICAST_ATTR = "recvMulticast";
    private static final String RECV_COMPRESSED_ATTR = "recvCompressed";
    private static final String TRANS_COMPRESSED_ATTR = "transCompressed";
    
    /**
     * Attribute order used by export; it lists every table column, in the table's column order.
     */
    private String[] attrs = {
            "ts",
            ID_ATTR,
            NAME_ATTR,
            RECV_DROP_ATTR,
            RECV_ERRS_ATTR,
            RECV_FIFO_ATTR,
            RECV_BYTES_ATTR,
            RECV_FRAME_ATTR,
            TRANS_DROP_ATTR,
            TRANS_ERRS_ATTR,
            TRANS_FIFO_ATTR,
            TRANS_BYTES_ATTR,
            TRANS_COLLS_ATTR,
            RECV_PACKETS_ATTR,
            TRANS_CARRIER_ATTR,
            TRANS_PACKETS_ATTR,
            RECV_MULTICAST_ATTR,
            RECV_COMPRESSED_ATTR,
            TRANS_COMPRESSED_ATTR       
    };
    
    /**
     * Name passed to getAll to fetch this report's XML.
     */
    public static final String REPORT_NAME = "NetworkInfoRpt";

    public NetworkReport()
    {
        tbl = new JTable(new NetworkTableModel());
        add(new MCScrollPane(tbl));
    }

    /**
     * When getAll returns null nothing is parsed, so the table keeps the rows it already had;
     * clearing happens only inside parseXml. Errors from the fetch or the parse go to the
     * exception handler with this panel as context.
     */
    public void doRun()
    {
        try
        {
            String xml = Proxy.getReportInstance().getAll(REPORT_NAME); 

            NetworkTableModel model = (NetworkTableModel) tbl.getModel();
            
            if (null != xml) {
                parseXml(xml, "rec", INTERFACE_ELEMENT);
            }
        }
        catch (Exception e)
        { 
            MCExceptionHandler.handleException(this, e);
        }
    }

    public String[] doExport()
    {
        NetworkTableModel model = (NetworkTableModel) tbl.getModel();
        // The meaning of the 1 and the skipping rule belong to doExportSkipNoChild in the parent
        // model; fields come out in attrs order.
        return model.doExportSkipNoChild(attrs, 1);
    }

    
    /**
     * Table model whose rows are the DOM nodes in the inherited data list. Each column constant is
     * both the JTable column index and the switch key in getValueAt.
     */
    class NetworkTableModel extends ReportTableModel
    {
        public static final int TIME_DATE_COL = 0;
        private static final int NODE_COL = 1;
        private static final int NAME_COL = 2;
        private static final int RECV_DROP_COL = 3;
        private static final int RECV_ERRS_COL = 4;
        private static final int RECV_FIFO_COL = 5;
        private static final int RECV_BYTES_COL = 6;
        private static final int RECV_FRAME_COL = 7;
        private static final int TRANS_DROP_COL = 8;
        private static final int TRANS_ERRS_COL = 9;
        private static final int TRANS_FIFO_COL = 10;
        private static final int TRANS_BYTES_COL = 11;
        private static final int TRANS_COLLS_COL = 12;
        private static final int RECV_PACKETS_COL = 13;
        private static final int TRANS_CARRIER_COL = 14;
        private static final int TRANS_PACKETS_COL = 15;
        private static final int RECV_MULTICAST_COL = 16;
        private static final int RECV_COMPRESSED_COL = 17;
        private static final int TRANS_COMPRESSED_COL = 18;
        /**
         * Must equal the number of column constants, since it sizes colNames and is reported as
         * the column count. Adding a column means raising this value and adding a case, a name and
         * an attrs entry.
         */
        private static final int COL_CNT = 19;
        

        protected String[] colNames = new String[COL_CNT];
        
        public NetworkTableModel()
        {
            super();
            colNames[TIME_DATE_COL] = "Time/Date";
            colNames[NODE_COL] = "node";
            colNames[NAME_COL] = "name";
            colNames[RECV_DROP_COL] = "recvDrop";
            colNames[RECV_ERRS_COL] = "recvErrs";
            colNames[RECV_FIFO_COL] = "recvFIFO";
            colNames[RECV_BYTES_COL] = "recvBytes";
            colNames[RECV_FRAME_COL] = "recvFrame";
            colNames[TRANS_DROP_COL] = "transDrop";
            colNames[TRANS_ERRS_COL] = "transErrs";
            colNames[TRANS_FIFO_COL] = "transFIFO";
            colNames[TRANS_BYTES_COL] = "transBytes";
            colNames[TRANS_COLLS_COL] = "transColls";
            colNames[RECV_PACKETS_COL] = "recvPackets";
            colNames[TRANS_CARRIER_COL] = "transCarrier";
            colNames[TRANS_PACKETS_COL] = "transPackets";
            colNames[RECV_MULTICAST_COL] = "recvMulticast";
            colNames[RECV_COMPRESSED_COL] = "recvCompressed";
            colNames[TRANS_COMPRESSED_COL] = "transCompressed";
        }

        public Object  getValueAt(int row, int col)
        {
            Node n = data.get(row);
            switch (col)
            {
            case TIME_DATE_COL:
                // ts is read as whole seconds and scaled to milliseconds; for example "1000"
                // becomes new Date(1000000), 1000 seconds after the epoch. A value that is not a
                // decimal long makes Long.parseLong throw NumberFormatException.
                long t = Long.parseLong(getAttribute(n, "ts"));
                return MCDateFormat.formatForDisplay(new Date(t * 1000));
            case NODE_COL:
                // The node column shows the id that parseXml copied from the enclosing record.
                return getAttribute(n, ID_ATTR);
            case NAME_COL:
                return getAttribute(n, NAME_ATTR);
            case RECV_DROP_COL:
                return getAttribute(n, RECV_DROP_ATTR);
            case RECV_ERRS_COL:
                return getAttribute(n, RECV_ERRS_ATTR);
            case RECV_FIFO_COL:
                return getAttribute(n, RECV_FIFO_ATTR);
            case RECV_BYTES_COL:
                return getAttribute(n, RECV_BYTES_ATTR);
            case RECV_FRAME_COL:
                return getAttribute(n, RECV_FRAME_ATTR);
            case TRANS_DROP_COL:
                return getAttribute(n, TRANS_DROP_ATTR);
            case TRANS_ERRS_COL:
                return getAttribute(n, TRANS_ERRS_ATTR);
            case TRANS_FIFO_COL:
                return getAttribute(n, TRANS_FIFO_ATTR);
            case TRANS_BYTES_COL:
                return getAttribute(n, TRANS_BYTES_ATTR);
            case TRANS_COLLS_COL:
                return getAttribute(n, TRANS_COLLS_ATTR);
            case RECV_PACKETS_COL:
                return getAttribute(n, RECV_PACKETS_ATTR);
            case TRANS_CARRIER_COL:
                return getAttribute(n, TRANS_CARRIER_ATTR);
            case TRANS_PACKETS_COL:
                return getAttribute(n, TRANS_PACKETS_ATTR);
            case RECV_MULTICAST_COL:
                return getAttribute(n, RECV_MULTICAST_ATTR);
            case RECV_COMPRESSED_COL:
                return getAttribute(n, RECV_COMPRESSED_ATTR);
            case TRANS_COMPRESSED_COL:
                return getAttribute(n, TRANS_COMPRESSED_ATTR);
            default:
                return "TODO";
            }
        }

        /**
         * col must lie in 0..COL_CNT-1; any other value throws ArrayIndexOutOfBoundsException from
         * the array lookup.
         */
        public String getColumnName(int col)
        {
            return colNames[col];
        }
        
        public int getColumnCount()
        {
            return COL_CNT;
        }
        public int getRowCount()
        {
            return data.size();
        }
    }

    /**
     * rootStr names the record elements and element names the row elements beneath them; doRun
     * passes "rec" and "interface".
     */
    public void parseXml(String xml, String rootStr, String element)
    {
        NetworkTableModel model = (NetworkTableModel) tbl.getModel();
        // The model is emptied and its listeners notified before parsing, so an unparsable input
        // leaves an empty table rather than stale rows.
        model.data.removeAllElements();
        model.fireTableDataChanged();

        if (null != xml)
        {
            try
            {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                // A setFeature name the parser does not support throws
                // ParserConfigurationException. That lands in the catch below and stops the load
                // with the table left empty.
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                // do not resolve external entities or DTDs
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputSource is = new InputSource(new StringReader(xml));
                Document doc = dfactory.newDocumentBuilder().parse(is);
                Element root = doc.getDocumentElement();
                // getElementsByTagName searches descendants in document order, so record elements
                // at any depth are found; the document element itself is not matched even if it
                // carries that name.
                NodeList nl = root.getElementsByTagName(rootStr);
                if (null != nl)
                {
                    int size = nl.getLength();
                    for (int i = 0; i < size; ++i)
                    {
                        // The cast to Element holds because getElementsByTagName returns only
                        // elements.
                        Node node = nl.item(i);

                        // copy the record's timestamp and node id onto each interface element
                        NodeList kids = ((Element)node).getElementsByTagName(element);
                        // Example: a record with ts="60" and id="n1" that holds two interface
                        // children gives both children ts="60" and id="n1". An interface attribute
                        // of the same name is overwritten, and nested interfaces at any depth are
                        // matched.
                        for (int j=0; j<kids.getLength(); ++j)
                        {
                            ((Element)kids.item(j)).setAttribute("ts", model.getAttribute(node, "ts"));
                            ((Element)kids.item(j)).setAttribute(ID_ATTR, model.getAttribute(node, ID_ATTR));
                        }
                        // Elements are added per record after the copying, so each one already
                        // carries the ts and id that getValueAt reads for its first two columns. A
                        // record with no interface children passes an empty list.
                        model.addToTable(kids);
                    }
                }
            }
            catch (Exception e)
            {
                // After a failure partway through, rows added for earlier records stay in the
                // model, since clearing happened only at the start.
                MCExceptionHandler.handleException(this, e);
            }
        }
        
    }
}
