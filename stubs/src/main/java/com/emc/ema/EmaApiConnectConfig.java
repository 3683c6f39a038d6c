// Part of the stand-in for the ConnectEMC (EMA) API: reads and writes the ConnectEMC config file, an XML
// file whose root holds one element per transport record.
package com.emc.ema;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EmaApiConnectConfig {
    private final List<Object> records = new ArrayList<Object>();

    /** Returns 0 when the file was read, 1 when it could not be. */
    public int read(String fileName, EmaApiLogType log) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
            records.clear();
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    EmaApiConnectionRecord r = new EmaApiConnectionRecord(n.getNodeName());
                    r.readFrom((Element) n);
                    records.add(r);
                }
            }
            return 0;
        } catch (Exception e) {
            log.log("could not read " + fileName + ": " + e);
            return 1;
        }
    }

    public List<Object> getConnectionConfigRecords() {
        return records;
    }

    public void addConnectionRecord(EmaApiConnectionRecord record) {
        records.add(record);
    }

    public void write(String fileName, EmaApiLogType log) throws EmaException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) doc.appendChild(doc.createElement("ConnectEMCConfig"));
            for (Object r : records) {
                root.appendChild(((EmaApiConnectionRecord) r).toElement(doc));
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        } catch (Exception e) {
            log.log("could not write " + fileName + ": " + e);
            throw new EmaException("could not write " + fileName, e);
        }
    }

    public boolean isEmailRecord(EmaApiConnectionRecord r) { return "Email".equals(r.kind); }
    public boolean isFTPRecord(EmaApiConnectionRecord r) { return "FTP".equals(r.kind); }
    public boolean isHTTPSRecord(EmaApiConnectionRecord r) { return "HTTPS".equals(r.kind); }
    public boolean isFTPSRecord(EmaApiConnectionRecord r) { return "FTPS".equals(r.kind); }
    public boolean isHTTPRecord(EmaApiConnectionRecord r) { return "HTTP".equals(r.kind); }
    public boolean isDialRecord(EmaApiConnectionRecord r) { return "Dial".equals(r.kind); }
    public boolean isCustomerNotificationRecord(EmaApiConnectionRecord r) { return "CustomerNotification".equals(r.kind); }
}
