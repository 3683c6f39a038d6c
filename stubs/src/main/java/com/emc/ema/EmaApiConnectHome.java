// Part of the stand-in for the ConnectEMC (EMA) API: builds one alert (node, events, attached files)
// and writes it as an XML file, with an empty <file>.end marker once the file is complete.
package com.emc.ema;

import com.emc.ema.event.objects.EventType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gathers one alert in memory (node, events, attachments), and write turns it into an indented
 * ConnectHome XML file. Each attached file is read and base64-encoded only at that point. Any
 * failure is logged and rethrown as EmaException.
 */
public class EmaApiConnectHome {
    private final EmaApiNode node = new EmaApiNode();
    private final List<EventType> events = new ArrayList<EventType>();
    private final List<EmaApiFilenameType> files = new ArrayList<EmaApiFilenameType>();

    public EmaApiNode getNode() {
        return node;
    }

    public void eventAdd(EventType event, EmaApiLogType log) throws EmaException {
        events.add(event);
        log.log("event added");
    }

    /** The files' contents go into the alert file named, base64-encoded, when it is written. */
    public void addFileRawData(String alertFilename, List<EmaApiFilenameType> attach, EmaApiLogType log) {
        files.addAll(attach);
        log.log(attach.size() + " file(s) to attach to " + alertFilename);
    }

    public void write(String alertFilename, EmaApiLogType log) throws EmaException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) doc.appendChild(doc.createElement("ConnectHome"));
            Element n = (Element) root.appendChild(doc.createElement("Node"));
            if (node.identifier != null) {
                n.appendChild(node.identifier.toElement(doc));
            }
            n.appendChild(node.connection.toElement(doc));
            for (EventType e : events) {
                root.appendChild(((EmaValues) e).toElement(doc));
            }
            for (EmaApiFilenameType f : files) {
                Element fe = (Element) root.appendChild(doc.createElement("File"));
                fe.setAttribute("name", f.targetFileName);
                fe.setTextContent(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(f.qualifiedFileName).toPath())));
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(new File(alertFilename)));
            log.log("wrote " + alertFilename);
        } catch (Exception e) {
            log.log("could not write " + alertFilename + ": " + e);
            throw new EmaException("could not write " + alertFilename, e);
        }
    }

    public void emaCreateDotEndFile(String alertFilename, EmaApiLogType log) throws EmaException {
        try {
            new File(alertFilename + ".end").createNewFile();
        } catch (Exception e) {
            throw new EmaException("could not create " + alertFilename + ".end", e);
        }
    }
}
