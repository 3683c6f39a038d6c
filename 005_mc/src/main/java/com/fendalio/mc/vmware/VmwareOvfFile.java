/*
 * Reads and rewrites OVF descriptors for VMware virtual apps. getOvfFile asks the vCenter OVF
 * manager, through the connection passed to the constructor, to build a descriptor for a
 * resource-group reference, then optionally compresses and Base64-encodes the bytes.
 * appendVmNameSuffix streams an OVF document through StAX events and rewrites selected Name texts.
 * getNetworks streams an OVF document and collects network names. Both parsers take their reader
 * settings from getStaxInputFactory, and main runs getNetworks on a file from the command line.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.util.DataScrambler;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceConnection;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.ConcurrentAccess;
import com.vmware.vim25.FileFault;
import com.vmware.vim25.InvalidState;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OvfCreateDescriptorParams;
import com.vmware.vim25.OvfCreateDescriptorResult;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskInProgress;
import com.vmware.vim25.VmConfigFault;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.XMLEvent;

/**
 * Vmware OVF File operation. 
 *
 */
public class VmwareOvfFile {
	
	private AppUtil				 vcConn            = null;
	private ServiceUtil          serviceUtil       = null;
	/**
	 * Static, yet reassigned by every constructor call; the static methods only reach it
	 * indirectly.
	 */
	private static Logger logger = null;
	private static final String NS = "http://schemas.dmtf.org/ovf/envelope/1";	
	
	public VmwareOvfFile(AppUtil vcConn) {
		this.vcConn = vcConn;
		logger = Logger.getLogger(this.getClass().getName());
	}
	/**
	 * get a PROTO OVF file from vim
	 * @param vAppUuid the uuid of this vapp
	 * @param compress compression flag for the returned byte array
	 * @param encode encoding flag for the returned byte array. Use base64 encoding.
	 * @return the OVF file as a byte array
	 * @throws Exception
	 */
	public byte[] getOvfFile(String vAppUuid, String vAppName, boolean compress, boolean encode) throws Exception {
		// A null or empty id gives null before any remote call is made.
		if(vAppUuid == null || vAppUuid.length() < 1 ) return null;
		byte[] buffer = null;
		try {
			
			// the part of vAppUuid after the first '/' must be a resgroup-XXX reference
			String mor = null;
			int slash = vAppUuid.indexOf("/");
			// Only text after the first slash is used and it must start with "resgroup-"; for
			// "x/resgroup-7" the reference value becomes "resgroup-7", while "resgroup-7" alone or
			// "x/pool-7" returns null.
			if(slash == -1 || (!(mor = vAppUuid.substring(slash+1)).startsWith("resgroup-"))) return null;
			
			ManagedObjectReference vAppMor = new ManagedObjectReference();
			vAppMor.setType("VirtualApp");
			vAppMor.set_value(vAppUuid.substring(slash+1));
			
			ServiceConnection conn = vcConn.getConnection();
			ServiceContent content = conn.getServiceContent();
			
			OvfCreateDescriptorParams ovfDescParams =
			  new OvfCreateDescriptorParams();
			// Put the element data into the OvfCreateDescriptorParams object
			ovfDescParams.setDescription(vAppName);
			
			ManagedObjectReference ovfManager = content.getOvfManager();
			
			OvfCreateDescriptorResult ovfCreateDescriptorResult = null;
			// Remote call; the listed vim25 faults are caught below, logged with the vApp name and
			// swallowed, so buffer then stays null.
			ovfCreateDescriptorResult = conn.getService().createDescriptor(
											ovfManager,
											vAppMor,
											ovfDescParams);
			
			String ovf = ovfCreateDescriptorResult.getOvfDescriptor();
			// Uses the platform default charset for the descriptor text.
			buffer = ovf.getBytes();

		} catch (ConcurrentAccess ca) {
			logger.warning("Concurrent access error, OVF retrieval failed: " + vAppName);
		} catch (FileFault ff) {
			logger.warning("File access error, OVF retrieval failed: " + vAppName);
		} catch (InvalidState is) {
			logger.warning("Invalid state, OVF retrieval failed: " + vAppName);
		} catch (RuntimeFault rf) {
			logger.warning("Runtime error, OVF retrieval failed: " + vAppName);
		} catch (TaskInProgress tip) {
			logger.warning("Task in progress, OVF retrieval failed: " + vAppName);
		} catch (VmConfigFault vcf) {
			logger.warning("VM configuration error, OVF retrieval failed: " + vAppName);
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		// Compression runs before encoding, so with both flags the Base64 text wraps the
		// compressed bytes.
		if(compress){
			byte[] compressedBuffer = DataScrambler.compress(buffer);
			buffer = compressedBuffer;
		}
		if(encode){
			byte[] encodedBuffer = DataScrambler.encodeBase64(buffer);			
			buffer = encodedBuffer;
		}
		return buffer;
	}

	/**
	 * Appends "." + suffix to the Name of each VirtualSystem inside the outermost
	 * VirtualSystemCollection.
	 */
	public static	String appendVmNameSuffix(String ovfContent, String suffix){
		// Nesting depth of VirtualSystemCollection elements; only depth 1 qualifies a Name for
		// renaming.
		int vscCount = 0;
		// A flag rather than a counter: any VirtualSystem end tag clears it.
		boolean isInVS = false;
		XMLEventReader xmlr = null;
		XMLEventWriter writer = null;
		StringWriter result = new StringWriter();
		try{
			xmlr = getStaxInputFactory().createXMLEventReader(new ByteArrayInputStream(ovfContent.getBytes()));
			writer = XMLOutputFactory.newInstance().createXMLEventWriter(result);
			XMLEventFactory eventFactory = XMLEventFactory.newInstance();
			while(xmlr.hasNext()) {
				XMLEvent event = xmlr.nextEvent();
				final int eventType = event.getEventType();
				switch(eventType){
					case XMLEvent.START_ELEMENT:{
						if(isStartTagOf(event, "VirtualSystemCollection")){
							vscCount++;
						}else if(isStartTagOf(event, "VirtualSystem")){
							isInVS = true;
						}else if(isStartTagOf(event, "Name") && vscCount == 1 && isInVS){
							// With coalescing on, the whole text of the element arrives as one
							// Characters event; an empty Name has no such event and is left alone.
							if(xmlr.peek().isCharacters()){
								// The start tag is written here because the event variable is
								// about to be replaced by the text event.
								writer.add(event);
								event = xmlr.nextEvent();
								// For text "web" and suffix "db" the written text becomes
								// "web.db"; the shared writer.add below emits it.
								event = eventFactory.createCharacters(((Characters)event).getData() + "." + suffix);
							}
						}else{
						}
					}break;
					case XMLEvent.END_ELEMENT:{
						if(isEndTagOf(event, "VirtualSystemCollection")){
							vscCount--;
						}else if(isEndTagOf(event, "VirtualSystem")){
							isInVS = false;
						}else{
						}
					}break;
					default:{
					}break;
				}
				writer.add(event);
			}
			writer.flush();
		}catch(XMLStreamException e){
			// On a parse error the output written so far is still returned, so the result can be a
			// truncated document.
			MCException.logException(e);
		}finally{
			try{
				if(xmlr != null){
					xmlr.close();
					xmlr = null;
				}
				if(writer != null){
					writer.close();
					writer = null;
				}
			}catch(Exception ex){
				MCException.logException(ex);
			}
		}
		return result.toString();
	}

	public static XMLInputFactory getStaxInputFactory() {
	    try {
	      XMLInputFactory xmlif = XMLInputFactory.newInstance();
	      // Coalescing guarantees single text events for appendVmNameSuffix, and external entities
	      // are not resolved.
	      xmlif.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES,Boolean.TRUE);
	      xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,Boolean.FALSE);
	      xmlif.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
	      xmlif.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
	      return xmlif;
	    } catch (Exception ex) {
	    	MCException.logException(ex);
	    }
	    // Returns null if the factory or a property is unsupported, which makes both parsers fail
	    // when they call it.
	    return null;
	}

	/**
	 * Collects the name attribute of every Network element in the OVF.
	 */
	public static List<String> getNetworks(InputStream ovfContent){
		List<String> networks = new ArrayList<String>();
		XMLStreamReader xmlr = null;
		try{
			xmlr = getStaxInputFactory().createXMLStreamReader(ovfContent);
			while(xmlr.hasNext()){
				int eventType = xmlr.next();
				switch (eventType){
					case XMLStreamConstants.START_ELEMENT:{
						// Any Network element at any depth counts, whatever its namespace.
						if(xmlr.getLocalName().equals("Network")){
							// The attribute is looked up in the element's own namespace, so an
							// unprefixed name attribute is not matched and null is added instead.
							networks.add(xmlr.getAttributeValue(xmlr.getNamespaceURI(), "name"));
						}
					}break;
					case XMLStreamConstants.END_ELEMENT:{
					}break;
					default:{
					}break;
				}
			}
		}catch (XMLStreamException e) {
			// On a parse error the names found so far are returned.
			MCException.logException(e);
		}finally{
			if(xmlr != null){
				try{
					// Closing the StAX reader does not close the caller's stream; the caller keeps
					// ownership of it.
					xmlr.close();
					xmlr = null;
				}catch(XMLStreamException e){
					MCException.logException(e);
				}
			}
		}
		return networks;
	}
	
	private static boolean isStartTagOf(XMLEvent event, String lname){
		if(event.isStartElement()){
			// Compares only the local part, ignoring namespace and prefix.
			return event.asStartElement().getName().getLocalPart().equals(lname);
		}
		return false;
	}
	
	private static boolean isEndTagOf(XMLEvent event, String lname){
		if(event.isEndElement()){
			return event.asEndElement().getName().getLocalPart().equals(lname);
		}
		return false;
	}
	
	public static void main(String[] args) throws FileNotFoundException{
		String filename = null;
		try {
			if(args[0].equals("-f")) {
				filename = args[1];
			}else{
				System.out.println("usage: java -classpath MyStreamFilter -f <xmlfile>");
			}
		} // try
		catch (ArrayIndexOutOfBoundsException aioobe) {
			System.out.println("usage: java -classpath MyStreamFilter -f <xmlfile>");
			System.exit(0);
		} // catch
		catch (Exception ex) {
			System.out.println("usage: java -classpath MyStreamFilter -f <xmlfile>");
			ex.printStackTrace();
		}
		
		FileInputStream input = new FileInputStream(filename);
		long startTime = System.currentTimeMillis();
		// Prints one network name per line, in document order.
		List<String> networks = getNetworks(input);
		for(String n:networks){
			System.out.println(n);
		}
		
	} // main
	
	
}
