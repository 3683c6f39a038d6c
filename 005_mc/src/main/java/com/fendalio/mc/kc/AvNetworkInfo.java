/*
 * Builds a ProbeXmlInfo from network configuration XML and turns it into certificate SAN entries
 * of the form "DNS:name" or "IP:address". The XML comes either from running avmaint networkconfig,
 * with its command line built from system Preferences, or from parsing a given file. Either
 * constructor fills probeXmlInfo once, and both getters only read it. Failures are logged rather
 * than thrown, so a failed load leaves probeXmlInfo null and each getter then returns an empty
 * list.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.cm.ProbeAddressInfo;
import com.fendalio.mc.cm.ProbeNatAddressInfo;
import com.fendalio.mc.cm.ProbeNetworkInterfaceInfo;
import com.fendalio.mc.cm.ProbeXmlInfo;
import com.fendalio.mc.cm.ProbeXmlNodeInfo;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class AvNetworkInfo implements AvmaintConstants
{
	// note: Windows Preferences paths contain "/" not "\"
	static final private String DPN_KEY_PATH = "com/fendalio/mc/dpn";
	static final private String MC_KEY_PATH = "com/fendalio/mc";

	/**
	 * Command name handed to ExecuteCommand: the class name followed by ".execAvmaint".
	 */
	private String cmdName = this.getClass().getName() + ".execAvmaint";
	private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Stays null unless a document was loaded successfully.
	 */
	private ProbeXmlInfo probeXmlInfo = null;

	//-----------------------------------------------------------------------------------------------------

	public AvNetworkInfo()
	{
		// Runs the avmaint command synchronously, so construction can wait up to the configured
		// timeout.
		this.getProbeXmlInfoInfo();
	}
	
	/** read networkconfig xml from a file
	 * 
	 * @param file
	 */
	public AvNetworkInfo(String file)
	{
		this.getProbeXmlInfoInfo(file);
	}

	/** get networkconfig xml output
	 * 
	 */
	private void getProbeXmlInfoInfo()
	{
		try
		{
			// probeXmlInfo is set only when the exit code is 0 and a document came back; any other
			// outcome leaves it null without logging.
			CommandResults cr = this.execNetworkconfig();
			if (null != cr)
			{
				int rc = cr.getRc();
				if (0 == rc)
				{
					Document probeXml = cr.getDoc();
					if(null != probeXml)
					{
						probeXmlInfo = new ProbeXmlInfo(probeXml.getDocumentElement());
					} //- if probeXml != null
				}//-  if exit ok
			}//- if null != cr
		}

		catch (Exception e)
		{
			MCException.logException(e);
		}
	}
	
	/** parse networkconfig xml from a file
	 * 
	 * @param file
	 */
	private void getProbeXmlInfoInfo(String file)
	{
		try
		{
			// The features must be set before newDocumentBuilder(); if the parser rejects one, the
			// exception is caught below and no file is read.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);

			// A relative path resolves against the process working directory.
			File f = new File(file);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(f);
			if(null != document)
			{
				probeXmlInfo = new ProbeXmlInfo(document.getDocumentElement());
			}
		}

		catch (Exception e)
		{
			MCException.logException(e);
		}
	}
	
	private CommandResults execNetworkconfig()
	{
		CommandResults cr = null;
		try
		{
			String baseDir = MCSVar.getBaseDir();

			Preferences prefsDpn = Preferences.systemRoot().node(DPN_KEY_PATH);
			// The preference is in seconds and is converted to milliseconds, so the default 300
			// becomes 300000.
			int cmdTimeout = prefsDpn.getInt("avmaint_timeout_sec", 300) * 1000;
			int commandRetryCount = prefsDpn.getInt("commandRetryCount", 2);
			Vector<String> cmd = new Vector<String>();
			// The relative path is appended to baseDir with no separator added, so baseDir must
			// end with one.
			String avmaintPath = baseDir + prefsDpn.get("avmaintPath", "bin/avmaint");
			cmd.add(avmaintPath.trim());
			cmd.add("networkconfig");
			String vardirFlag = prefsDpn.get("vardirFlag", "--vardir=/usr/local/fendalio/var");
			cmd.add(vardirFlag.trim());
			String connTimeout = prefsDpn.get("connTimeout", "--conntimeout=120");
			cmd.add(connTimeout.trim());
			Preferences prefsMc = Preferences.systemRoot().node(MC_KEY_PATH);
			String hfsaddr = prefsMc.get("hfsaddr", "");
			if (null != hfsaddr && !hfsaddr.isEmpty())
			{
				cmd.add("--hfsaddr=" + hfsaddr.trim());
				String hfsport = prefsMc.get("hfsport", "27000");
				cmd.add("--hfsport=" + hfsport.trim());
			}
			// The executable comes first, then the networkconfig subcommand, then the flags.
			cmd.add("--avamaronly");

			long startTime = System.currentTimeMillis();
			ExecuteCommand executeCommand = new ExecuteCommand(cmdName);
			// asDoc is passed as true; the caller later reads the output through cr.getDoc().
			boolean asDoc = true;
			boolean debug = false;
			cr = executeCommand.exec(cmd, cmdTimeout, commandRetryCount, asDoc, debug);
			// The measured time covers the whole exec call.
			long elapsedTime = System.currentTimeMillis() - startTime;
			if (null != cr)
			{
				// The command is logged through DPNUtils.cmdWithoutPassword rather than printed
				// raw.
				logger.fine("exec avmaint : exit code: '" + cr.getRc() + ": " + DPNUtils.cmdWithoutPassword(cmd) 
																			+ "' elapsed time: " + elapsedTime + "ms");
			}
			else
			{
				logger.fine("exec avmaint : cr = null. command line: " + DPNUtils.cmdWithoutPassword(cmd) + "' elapsed time: " + elapsedTime + "ms");	
			}

		}

		catch (Exception e)
		{
			MCException.logException(e);
		}

		// Null if an exception occurred before or during exec.
		return cr;
	}
	
	public ArrayList<String> getUtilityNodeSans()
	{
		ArrayList<String> sans = new ArrayList<String>();
		try
		{
			if(null != probeXmlInfo)
			{
				ProbeXmlNodeInfo utilityNode = probeXmlInfo.getUtilityNode();
				if(null != utilityNode)
				{
					Collection<ProbeNetworkInterfaceInfo> list = utilityNode.getNetworkInterfaces(ProbeNetworkInterfaceInfo.Uses.BACKUP);
					// The interface collection is not null-checked; an exception here is caught
					// below and the entries gathered so far are returned.
					Iterator<ProbeNetworkInterfaceInfo> iter = list.iterator();
					while(iter.hasNext())
					{
						ProbeNetworkInterfaceInfo info = iter.next();
						Collection<ProbeAddressInfo> addrInfoList = info.getAddresses();
						if(null != addrInfoList)
						{
							Iterator<ProbeAddressInfo> addrIter = addrInfoList.iterator();
							while(addrIter.hasNext())
							{
								ProbeAddressInfo addrInfo = addrIter.next();
								addHostNameToSANs(sans, addrInfo.getHostName());
								addIpToSANs(sans, addrInfo.getAddress());
							}
						}
					}
				}
			}
		}
		
		catch(Exception e)
		{
			// Exceptions are logged, and the partially filled list is still returned.
			MCException.logException(e);
		}
		return sans;
	}
	
	/**
	 * For storage nodes, only each BACKUP interface's NAT initial addresses are added, as IP
	 * entries; host names are not used.
	 */
	public ArrayList<String> getStorageNodesSans()
	{
		ArrayList<String> sans = new ArrayList<String>();
		try
		{
			if(null != probeXmlInfo)
			{
				Collection<ProbeXmlNodeInfo> storageNodes = probeXmlInfo.getStorageNodes();
				// A null or empty storage node collection gives an empty list.
				if(null != storageNodes && 0 < storageNodes.size())
				{
					Iterator<ProbeXmlNodeInfo> iter = storageNodes.iterator();
					while(iter.hasNext())
					{
						ProbeXmlNodeInfo nodeInfo = iter.next();
						if(null != nodeInfo)
						{
							Collection<ProbeNetworkInterfaceInfo> list = nodeInfo.getNetworkInterfaces(ProbeNetworkInterfaceInfo.Uses.BACKUP);
							Iterator<ProbeNetworkInterfaceInfo> listIter = list.iterator();
							while(listIter.hasNext())
							{
								ProbeNetworkInterfaceInfo info = listIter.next();
								Collection<ProbeNatAddressInfo> natAddrInfoList = info.getNatAddresses();
								if(null != natAddrInfoList)
								{
									Iterator<ProbeNatAddressInfo> natAddrIter = natAddrInfoList.iterator();
									while(natAddrIter.hasNext())
									{
										ProbeNatAddressInfo natAddrInfo = natAddrIter.next();
										addIpToSANs(sans, natAddrInfo.getInitial());
									}
								}
							}
						}
					}
				}
			}
		}

		catch(Exception e)
		{
			MCException.logException(e);
		}
		return sans;
	}
	
	private void addHostNameToSANs(ArrayList<String> sans, String hostName)
	{
		addToSANs(sans, hostName, false);
	}
	
	private void addIpToSANs(ArrayList<String> sans, String ipAddr)
	{
		addToSANs(sans, ipAddr, true);
	}
	
	private void addToSANs(ArrayList<String> sans, String toAdd, boolean isIp)
	{
		if(null != sans && null != toAdd && !toAdd.isEmpty())
		{
			String prefix = "DNS:";
			if(isIp)
			{
				prefix = "IP:";
			}
			String tmpSan = prefix + toAdd;
			if(!sans.contains(tmpSan))
			{
				sans.add(tmpSan);
			}
		}
	}
}
