package com.fendalio.mc.util;

import com.fendalio.mc.constants.EventCodeConstants;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes results as CLIOutput XML, holding Results first and then Data, and pretty-prints it when
 * the text parses.
 */
public class XmlOutputFormatter extends OutputFormatter implements XmlFormatterConstants {

    private static final Logger LOGGER = Logger.getLogger(XmlOutputFormatter.class.getName());
    
    /**
     * Start block wrapper
     */
    public static final String CDATA_HEADER = "<![CDATA[";
    
    /**
     * End block wrapper
     */
    public static final String CDATA_TRAILER = "]]>";

    /**
     * Optional pre-constructed <code>Data</code> section.  When set, the
     * individual rows are not written and this element is spliced into the
     * <code>Data</code> section instead.
     */
    private Element m_eRawData;

    public XmlOutputFormatter(boolean extended) {
        super(extended);
        m_eRawData = null;
    }

    /**
     * Fix any headings that contain spaces, removing the spaces to convert each
     * to a well-formed XML "NCName".  If no headings contain spaces,
     * this method is a no-op.
     */
    private void fixupHeadings() {
    	// Headings become element names, so spaces are removed in place; other characters that are
    	// invalid in names are left as they are.
    	if (null != headings) {
    		int num = headings.size();
    		for (int i = 0; i < num; i++) {
    			String heading = headings.get(i);
    			String new_heading = heading.replaceAll(" ", "");
    			if (!heading.equals(new_heading)) {
    				headings.set(i, new_heading);
    			}
    		}
    	}
    }

    public String toString() {
    	/*
    	 * Ensure that all headings are properly formed.
    	 */
    	fixupHeadings();

    	/*
    	 * Build the basic results/data XML to start
    	 */
        StringBuilder buffer = new StringBuilder();

        // The document is built as text first and parsed after that; raw data can only be spliced
        // in once a DOM exists.
        buffer.append("<").append(ROOT_NAME).append(">");
        addResults(buffer);
        addData(buffer);
        buffer.append("</").append(ROOT_NAME).append(">");

        String xml = new String(buffer);

        /*
         * Optional -- to the above constructed XML string ...
         * ... (re-)parse the XML data to get a correct model of it
         * ... splice in the optional "raw data" segment if present
         * ... and -then- call a pretty printer routine to
         * ... format the XML for "human" parsing and return that final value
         */
        try {
            DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
            dfactory.setValidating(false);
            InputSource is = new InputSource(new StringReader(xml));
            Document doc = dfactory.newDocumentBuilder().parse(is);
            Element root = doc.getDocumentElement();
            if (null != m_eRawData) {
                NodeList nl = root.getElementsByTagName(DATA_SECT);
                // The raw element is added only when exactly one Data element exists, which the
                // text built above guarantees.
                if (nl.getLength() == 1) {
                    Element elData = (Element) nl.item(0);
                    // importNode copies the element into this document, because a node owned by
                    // another document cannot be appended directly.
                    Node dup = doc.importNode(m_eRawData, true);
                    elData.appendChild(dup);
                }
            }
            return MCXmlUtils.toPrettyString(root);
        } catch (Exception e) {
            // If there is an exception of any kind here, don't send
            // up a fit, just return the "un-pretty" XML
            MCException.logException(e);
        	// On any parse or print failure the unformatted text is returned, and that text is
        	// missing the raw data section.
        	return xml;
        }
    }
    
    
    /**
     * Reads serialized rows until EOF and writes the XML report; errors are only logged, so a
     * partial or empty report file may result.
     */
    public void toFile(File fromDataFile, File toOutputFile) {
    	FileInputStream fis = null;
    	ObjectInputStream ois = null;
    	FileWriter fw = null;
    	try {
    		LOGGER.fine("Writing report: " + toOutputFile.getAbsolutePath());
    		// Open the file of serialized rows
    		fis = new FileInputStream(fromDataFile);
    		ois = new ObjectInputStream(fis);
			
			// read rows until the end of the stream
			try {
				while (true) {
					@SuppressWarnings("unchecked")
					ArrayList<Object> row = (ArrayList<Object>) ois.readObject();
					ArrayList<String> curRow = new ArrayList<String>(row.size());
					for (Object obj : row) {
						// Null cells become "" and everything else is text from toString.
						curRow.add(obj==null?"":obj.toString());
					}
					// Rows are added to the shared data list, so calling this twice gives
					// duplicate rows.
					data.add(curRow);
				}
			} catch (EOFException ex) {
				// end of data reached
				LOGGER.fine("Total rows: " + data.size());
				
				// The output is written only once EOF is reached; any other read error means no
				// file is written at all.
				fw = new FileWriter(toOutputFile);
	    		fw.write(this.toString());				
			}
    	} catch (Exception ex) {
    		MCException.logException(ex);
    	} finally {
    		if (ois != null) {
    			try {
    				ois.close();
    			} catch (Exception ex) {
    				// ignore
    			}
    		}
    		
    		if (fis != null) {
    			try {
    				fis.close();
    			} catch (Exception ex) {
    				// ignore;
    			}
    		}
    		
    		if (fw != null) {
    			try {
    				fw.close();
    			} catch (Exception ex) {
    				// ignore
    			}
    		}
    	}
    	
    }
    
    public void addHeadings(StringBuilder output) {
        //since these need to correspond to operation outputs
        // don't do anything here
    }

    private void addResults(StringBuilder buffer) {

        buffer.append("<").append(RESULTS_SECT).append(">");
        buffer.append("<").append(RC_NAME).append(">");
        if (output != null) {
            // The return code is 0 for success and 1 for failure or when there is no output.
            buffer.append(output.wasSuccessful() ? "0" : "1");
        } else {
            buffer.append("1");
        }
        buffer.append("</").append(RC_NAME).append(">");

        buffer.append("<").append(EC_NAME).append(">");
        if (output != null) {
            // The summary below is written in CDATA, so characters that are special in XML
            // do not make the document fail to parse.
            buffer.append(output.getEventCode());
        } else {
            buffer.append(EventCodeConstants.CLI_COMMAND_FAILURE);
        }
        buffer.append("</").append(EC_NAME).append(">");

        buffer.append("<").append(EV_SUMMARY).append(">");
        if (output != null) {
            String summary = String.valueOf(output.getEventSummary());
            summary = summary.replace(CDATA_TRAILER, "]]" + CDATA_TRAILER + CDATA_HEADER + ">");
            buffer.append(CDATA_HEADER).append(summary).append(CDATA_TRAILER);
        }
        buffer.append("</").append(EV_SUMMARY).append(">");

        buffer.append("</").append(RESULTS_SECT).append(">");
    }

    public void addData(StringBuilder buffer) {
        buffer.append("<").append(DATA_SECT).append(">");
        if (null == m_eRawData) {
            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                ArrayList row_data = (ArrayList) iter.next();
                addRow(row_data, buffer);
            }
        }
        buffer.append("</").append(DATA_SECT).append(">");
    }

    public void addRow(ArrayList row, StringBuilder buffer) {

        buffer.append("<").append(ROW_NAME).append(">");

        // The headings drive the loop, so a row shorter than the headings throws IndexOutOfBounds,
        // and extra cells are ignored.
        int num = headings.size();
        for (int i = 0; i < num; i++) {
            String name = headings.get(i);

            String value = (String)row.get(i);
            // a CDATA terminator inside the value would end the section early
            if (value != null) {
                // Splits the terminator across two CDATA sections, for example "a]]>b" becomes
                // "a]]]]><![CDATA[>b", which reads back as the original.
                value = value.replace(CDATA_TRAILER, "]]" + CDATA_TRAILER + CDATA_HEADER + ">");
            }

            buffer.append("<").append(name).append(">");
            // A null value is written as the text "null".
            buffer.append(CDATA_HEADER).append(value).append(CDATA_TRAILER);

            buffer.append("</").append(name).append(">");
        }

        buffer.append("</").append(ROW_NAME).append(">");
    }

    /**
     * Getter for optional pre-constructed <code>Data</code> element.
     * @return optional pre-constructed <code>Data</code> element, or <code>null</code> if not set
     */
    public Element getRawDataElement() {
        return m_eRawData;
    }

    /**
     * Setter for optional pre-constructed <code>Data</code> element.
     * @param eNewRawDataElement new <code>Data</code> element to set, or <code>null</code> to clear
     */
    public void setRawDataElement(Element eNewRawDataElement) {
        m_eRawData = eNewRawDataElement;
    }

}
