/*
 * Turns each vmDiskInfo element under a given DOM element into a VmwareChangeIdDescriptor, reading
 * capacity, file names, disk key and change ID from its attributes.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the vmDiskInfo elements of a client snapshot info document, e.g.
 *
 *   <vmDiskInfo capacityInKB=... vmdkFilename=... vmdkBaseFile=... diskKey=... changeID=...>
 *     ...
 *   </vmDiskInfo>
 */
public class SnapShotInfoDOMParser {


	public static ArrayList<VmwareChangeIdDescriptor> parseChangeIDInfo(org.w3c.dom.Element changeIDInfoNode ) {


		// Stays null when the element is null, so callers get null rather than an empty list; an
		// element with no vmDiskInfo descendants gives an empty list.
		ArrayList <VmwareChangeIdDescriptor> ret = null;
		if ( null != changeIDInfoNode) {
			ret = new ArrayList();
			// find the vmdiskInfo's that contain the VMDK filename and change ids
			NodeList vmDiskInfoNodeList = changeIDInfoNode.getElementsByTagName( "vmDiskInfo" );

			if ( vmDiskInfoNodeList != null ) {

				for (int i = 0; i < vmDiskInfoNodeList.getLength(); i++) {
					// -1 marks a numeric attribute that is not a valid number; the descriptor is
					// still built and added with that value.
					long capacityInKB = -1;
					String vmdkFilename = null;
					String vmdkBaseFile = null;
					int diskKey = -1;
					String changeID = null;
					Node n = vmDiskInfoNodeList.item(i);

					try {
						capacityInKB = Long.parseLong( MCXmlParser.getAttribute( n, "capacityInKB" ) );
					} catch ( NumberFormatException nfe ) {
						MCException.logException( nfe );
						capacityInKB = -1;
					}
					vmdkFilename = MCXmlParser.getAttribute( n , "vmdkFilename" );
					vmdkBaseFile = MCXmlParser.getAttribute( n, "vmdkBaseFile"  );
					try {
						diskKey = Integer.parseInt( MCXmlParser.getAttribute( n, "diskKey" ) );
					} catch ( NumberFormatException nfe ) {
						MCException.logException( nfe );
						diskKey = -1;
					}
					changeID = MCXmlParser.getAttribute( n, "changeID" );

					// Every descriptor built here gets an empty string as its second argument and
					// true as its last.
					VmwareChangeIdDescriptor changeIDdescriptor = new VmwareChangeIdDescriptor( diskKey, "",
																								capacityInKB,
                                                                vmdkFilename, vmdkBaseFile, changeID, true );
				ret.add( changeIDdescriptor );
				}

			}

		}


		return  ret;

	}


}
