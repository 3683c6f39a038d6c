/*
 * Holds an event's data as a map of keyed entries, each with a value, a type and an optional
 * version, and converts it to and from an XML form: a data root holding entry elements with key,
 * value, type and version attributes. The String and Reader constructors parse that form through
 * readDocument and record failure in isValid instead of throwing. getDocument and toString rebuild
 * the XML from the map. The setAttribute overloads replace any entry with the same key. A static,
 * synchronized helper formats timestamps as GMT text with a formatter cached behind a soft
 * reference.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

@SuppressWarnings("serial")
public class XMLEventData extends EventData implements Serializable {
		/**
		 * Tag and attribute names shared by readDocument and getDocument, so parsed and produced
		 * XML use the same layout.
		 */
		public static final String rootTagName = "data";
		public static final String entryTagName = "entry";
		public static final String keyAttributeName = "key";
		public static final String valueAttributeName = "value";
		public static final String typeAttributeName = "type";
		public static final String versionAttributeName = "version";
		/** Cached GMT formatter, released under memory pressure. */
		private static SoftReference<SimpleDateFormat> gmtFormatter = null;

		/**
		 * Becomes false after a null source, a parse or handler failure, or a root tag other than
		 * data; data built from entries leaves it true.
		 */
		protected boolean isValid = true;
		protected HashMap<String, Entry> entryMap = new HashMap<String, Entry>();

		/**
		 * Later entries replace earlier ones that have the same key; a null array leaves the map
		 * empty.
		 */
		public XMLEventData(Entry ... entries) {
			if( entries != null ) {
				for( Entry e: entries ) {
					entryMap.put(e.key, e);
				}
			}
		}
		/**
		 * Parse errors, including those raised by MyErrorHandler, land in the catch and leave
		 * isValid false; when the parse itself fails the map stays empty.
		 */
		public XMLEventData(String xml ) {
			try {
				if( xml == null ) {
					isValid = false;
					return;
				}
				DocumentBuilder docBldr = newParsingDocumentBuilder();
				docBldr.setErrorHandler( new MyErrorHandler() );
				Document doc = docBldr.parse( new InputSource( new StringReader(xml)));
				readDocument(doc);

			} catch( Exception e ) {
				isValid = false;
			}
		}

		public XMLEventData( Reader is )
		{
			try {
				if( is == null ) {
					isValid = false;
					return;
				}
				DocumentBuilder docBldr = newParsingDocumentBuilder();
				docBldr.setErrorHandler( new MyErrorHandler() );
				InputSource in = new InputSource(is);
				Document doc = docBldr.parse( in );
				readDocument(doc);

			} catch( Exception e ) {
				isValid = false;
			}
		}

		/** Creates a document builder that rejects DOCTYPE declarations. */
		private static DocumentBuilder newParsingDocumentBuilder() throws ParserConfigurationException {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With this feature set, any input containing a DOCTYPE declaration fails to parse,
			// and the constructors turn that into isValid false.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder();
		}

		private void readDocument(Document doc )
		{
			Element root = doc.getDocumentElement();
			// A wrong root tag only marks the data invalid; its entry elements are still read
			// below.
			if( !root.getTagName().equals(rootTagName)) {
				isValid = false;
			} else {
				isValid = true;
			}
			// getElementsByTagName matches entry elements at any depth under the root, in document
			// order, so a repeated key keeps the last one. An absent attribute reads as an empty
			// string, so an entry without a type or version gets "" rather than null.
			NodeList nl = root.getElementsByTagName(entryTagName);
			for (int i = 0; i < nl.getLength(); i++) {
				Element element = (Element)nl.item(i);
				setAttribute( element.getAttribute(keyAttributeName), MCXmlUtils.unescapeAttributeValue(element.getAttribute(valueAttributeName)), 
						element.getAttribute(typeAttributeName), element.getAttribute(versionAttributeName));
			}				
		}

		public Document getDocument() {
	    	// Builds a fresh document on each call. On any exception the error is logged, and null
	    	// or a partly filled document is returned.
	    	Document doc = null;
	    	try {
	    		DocumentBuilder docBldr = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	    		docBldr.setErrorHandler( new MyErrorHandler() );
	    		doc = docBldr.newDocument();
	    		Element root = doc.createElement(rootTagName);
	    		doc.appendChild(root);
	    		// HashMap order is unspecified, so entry element order can differ between calls
	    		// for the same data; a null key, type or version is written as an empty string.
	    		for( Entry entry: entryMap.values() ) {
	    			if( entry == null )
	    				continue;
	    			Element element = doc.createElement(entryTagName);
	    			element.setAttribute(keyAttributeName, entry.key != null ? entry.key : "" );
	    			element.setAttribute(valueAttributeName, MCXmlUtils.escapeAttributeValue(entry.value ));
	    			element.setAttribute(typeAttributeName, entry.type != null ? entry.type : "" );
	    			element.setAttribute(versionAttributeName, entry.version != null ? entry.version : "" );
	    			root.appendChild(element);
	    		}
	    		Logger.getLogger(getClass().getName()).finer( MCXmlUtils.toString(root));
	    	} catch (Exception e) {
	    		MCException.logException(e);
	    	}
	    	return doc;
		}

		@Override
		public String toString() {
			return MCXmlUtils.toString(getDocument().getDocumentElement());
		}

		/**
		 * Lists each entry's key and value, reparsing values of type xml to pretty-print them. If
		 * that parse or the type check throws, the exception is logged and only the key line
		 * appears for that entry.
		 */
		public String toPrettyString() {
			StringBuffer buf = new StringBuffer();
			for( Entry entry: entryMap.values() ) {
				buf.append("Entry key = " + entry.key + "\n");
				try {
		    		DocumentBuilder docBldr = newParsingDocumentBuilder();
		    		docBldr.setErrorHandler( new MyErrorHandler() );
					if( entry.type.equals(Entry.TYPE_XML )) {
						Document doc = docBldr.parse(new InputSource(new StringReader(entry.value)));
			    		buf.append("Entry value = " + MCXmlUtils.toPrettyString(doc.getDocumentElement()) + "\n" );
					} else {
			    		buf.append("Entry value = " + entry.value + "\n" );
					}
				} catch (Exception e) {
		    		MCException.logException(e);
				}
			}
			return buf.toString();
		}

		/**
		 * One line per entry from Entry.toString, in map order.
		 */
		public String toNonXMLString() {
			StringBuffer buf = new StringBuffer();
			for( Entry entry: entryMap.values() ) {
				buf.append(entry.toString()).append("\n");
			}
			return buf.toString();
		}

		public boolean isValid() {
			return isValid;
		}

		/**
		 * Stores a text entry with no version, replacing any entry with the same key together with
		 * its version.
		 */
		public void setAttribute( String key, String value ) {
			setAttribute( key, value, Entry.TYPE_TEXT );
		}
		public void setAttribute( String key, String value, String type ) {
			entryMap.put( key, new Entry( key, value, type ));
		}
		
		public void setAttribute( String key, String value, String type, String version ) {
			entryMap.put( key, new Entry( key, value, type, version ));
		}

		public Entry removeAttribute(String key) {
			return entryMap.remove(key);
		}

		/**
		 * Returns null both for a missing key and for an entry whose value is null.
		 */
		public String getAttribute( String key )
		{
			Entry e = entryMap.get(key);
			if( e == null )
				return null;
			return e.value;
		}

		/**
		 * The vector is new, so adding or removing items leaves the map alone, but the Entry
		 * objects in it are the ones held in the map.
		 */
		public Vector<Entry> getAttributes() {
			return new Vector<Entry>(entryMap.values());
		}

		public int getAttributeCount() {
			return entryMap.size();
		}

		/**
		 * Both public overloads delegate to the GMT formatter below.
		 */
		public static String toEventDateTimeString( long lFormatMe ) {
			return toANSIDateTimeString( lFormatMe );
		}

		public static String toEventDateTimeString( Date dFormatMe ) {
			return toANSIDateTimeString( dFormatMe );
		}

		private static String toANSIDateTimeString( long lFormatMe ) {
			return toANSIDateTimeString( new Date( lFormatMe ) );
		}

		/** Formats the date as "yyyy-MM-dd HH:mm:ss" in GMT. */
		private static synchronized String toANSIDateTimeString( Date dFormatMe ) {
			// Synchronized because one SimpleDateFormat is shared across calls and is not
			// thread-safe. If the garbage collector has cleared the soft reference, a new GMT
			// formatter is made and cached again; for example, 0L formats as 1970-01-01 00:00:00.
			SimpleDateFormat formatter = null;
			if( gmtFormatter != null ) {
				formatter = gmtFormatter.get();
			}
			if( formatter == null ) {
				formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US );
				formatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
				gmtFormatter = new SoftReference<SimpleDateFormat>( formatter );
			}
			return formatter.format( dFormatMe );
		}

		/**
		 * Its public mutable fields map one to one onto the attributes of an entry element in
		 * readDocument and getDocument.
		 */
		public static class Entry implements Serializable {
			public static final String TYPE_XML = "xml"; 
			public static final String TYPE_TEXT = "text"; 
			public String key;
			public String value;
			public String type;
			public String version;

			/**
			 * Defaults the type to text and leaves version null.
			 */
			public Entry( String key, String value ) {
				this.key = key;
				this.value = value;
				this.type = Entry.TYPE_TEXT;	
				this.version = null;	
			}

			public Entry( String key, String value, String type ) {
				this.key = key;
				this.value = value;
				this.type = type;
				this.version = null;
			}
			
			public Entry( String key, String value, String type, String version ) {
				this.key = key;
				this.value = value;
				this.type = type;
				this.version = version;
			}
			
			public void setVersion( String value ) {
				this.version = value;
			}

			@Override
			public String toString() {
				StringBuilder builder = new StringBuilder();
				builder.append( "key = " ).append( key );
				builder.append( " value = " ).append( value );
				builder.append( " type = " ).append( type );
				// Version is printed only when set; a null key, value or type prints as null.
				if( version != null )
					builder.append( " version = " ).append( version );
				return builder.toString();
			}
		}
		
		/**
		 * Turns errors and fatal errors into a SAXException, which stops the parse; warnings are
		 * only logged.
		 */
		private class MyErrorHandler implements ErrorHandler {
			MyErrorHandler() {}
			/**
			 * Builds text such as URI=null Line=3: message, substituting null when the source has
			 * no system id.
			 */
			private String getParseExceptionInfo(SAXParseException spe) {
				String systemId = spe.getSystemId();
				if( systemId == null ) {
					systemId = "null";
				}
				return "URI="+systemId+" Line="
					+spe.getLineNumber()+": " +spe.getMessage();
			}
			@Override
			public void warning(SAXParseException spe) throws SAXException {
				Logger.getLogger(getClass().getName()).warning("Warning: "+ getParseExceptionInfo(spe));
			}
			@Override
			public void error(SAXParseException spe) throws SAXException {
				String message = "Error: "+ getParseExceptionInfo(spe);
				throw new SAXException(message);
			}
			@Override
			public void fatalError(SAXParseException spe) throws SAXException {
				String message = "Fatal Error: "+getParseExceptionInfo(spe);
				throw new SAXException(message);
			}
		}


}
