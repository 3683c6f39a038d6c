// Part of the stand-in for the ConnectEMC (EMA) API: a named group of values that is written as one XML
// element with a child element per value, in the order the values were first set.
package com.emc.ema;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EmaValues {
    final String kind;
    final Map<String, String> values;

    protected EmaValues(String kind) {
        this.kind = kind;
        this.values = new LinkedHashMap<String, String>();
    }

    /** Shares the other's values, so changes made through either show in both. */
    protected EmaValues(EmaValues other) {
        this.kind = other.kind;
        this.values = other.values;
    }

    protected String get(String name) {
        return values.get(name);
    }

    protected void set(String name, Object value) {
        values.put(name, value == null ? null : value.toString());
    }

    Element toElement(Document doc) {
        Element e = doc.createElement(kind);
        for (Map.Entry<String, String> v : values.entrySet()) {
            if (v.getValue() != null) {
                e.appendChild(doc.createElement(v.getKey())).setTextContent(v.getValue());
            }
        }
        return e;
    }

    void readFrom(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                values.put(n.getNodeName(), n.getTextContent());
            }
        }
    }
}
