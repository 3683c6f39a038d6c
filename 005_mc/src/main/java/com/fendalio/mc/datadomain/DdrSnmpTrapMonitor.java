/*
 * Receives SNMP traps on a bound transport and turns each version 2 trap into an Event published
 * to the event service. listen() builds a thread-pooled dispatcher that accepts v1 and v2c
 * messages and registers this object as the responder, so each received PDU reaches processPdu,
 * which passes only v2 traps to parseTrapv2toPublishEvent. The trap table, MIB table, event
 * service and DD service are static, so every instance shares them; they are set through the
 * static setters, and a null one is skipped when a trap is handled. An RMI connection failure
 * while handling a trap sets the stop flag on DdrSnmpMcsMon.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.net.InetAddress;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.util.Vector;
import java.util.logging.Logger;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.TransportIpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

/**
 * SNMP trap monitor and logic to publish a MCS event.
 */

public class DdrSnmpTrapMonitor extends DdrSnmp implements
		CommandResponder, DdrSnmpConstant {
	/**
	 * Maps a trap OID string to a DdrSnmpTrap; it is consulted only when snmpTrapOID is none of
	 * the standard traps, and supplies the trap name, the event code and whether to post at all.
	 */
	private static DdrSnmpTrapHash ddrSnmpHt = null;

	/**
	 * Translates variable binding OIDs into attribute names, first by exact OID and then by the
	 * matching-OID fallback; when null, raw OID strings become the attribute names.
	 */
	private static DdrSnmpMibHash ddrSnmpMibHt = null;

	/**
	 * When null, traps are still parsed and logged, but no event is published.
	 */
	private static EventServiceRemoteAPI eventService = null;

	/**
	 * When null, the sender cannot be resolved and a "Warning" attribute is added instead of
	 * "SourceHostName".
	 */
	private static DataDomainServiceRemoteAPI ddService = null;

	/**
	 * Read only inside listen(), so this and threadPoolName must be set before listen() is called.
	 */
	private int threadPoolsize = 2;

	private String threadPoolName = "DdrSnmpTrapThreadPool";

	private ThreadPool threadPool = null;

	private Logger logger = Logger.getLogger(this.getClass().getName());
	
	/**
	 * Constructs an SNMP trap monitor object.
	 * 
	 * @param udp true to use UDP transmission
	 * @param host Target destination, hostname or dotted IP address
	 * @param port SNMP port address
	 * @param socketTimeout Socket time out in ms
	 */
	public DdrSnmpTrapMonitor(boolean udp, String host, int port, int socketTimeout) {
		super(udp, host, port, socketTimeout);
	}

	/**
	 * Constructs an SNMP trap monitor object.
	 * 
	 * @param host Target destination, hostname or dotted IP address
	 * @param port SNMP port address
	 * @param socketTimeout Socket time out in ms
	 */        
	public DdrSnmpTrapMonitor(String host, int port, int socketTimeout) {
		super(host, port, socketTimeout);
	}

	public static void setDdrSnmpHt(DdrSnmpTrapHash ddrSnmpHt) {
		DdrSnmpTrapMonitor.ddrSnmpHt = ddrSnmpHt;
	}

	/**
	 * Overload chosen by argument type; despite the shared name, it sets the MIB table, not the
	 * trap table.
	 */
	public static void setDdrSnmpHt(DdrSnmpMibHash ddrSnmpHt) {
		DdrSnmpTrapMonitor.ddrSnmpMibHt = ddrSnmpHt;
	}

	public static void setEventService(EventServiceRemoteAPI eventService) {
		DdrSnmpTrapMonitor.eventService = eventService;
	}
	
	public static void setDdService(DataDomainServiceRemoteAPI ddService) {
		DdrSnmpTrapMonitor.ddService = ddService;
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}

	public void setThreadPoolsize(int threadPoolsize) {
		this.threadPoolsize = threadPoolsize;
	}

	public void setThreadPoolName(String threadPoolName) {
		this.threadPoolName = threadPoolName;
	}

	/**
	 * Returns false if the superclass cannot create the address or the transport mapping, or if
	 * any later step throws; the exception is logged rather than rethrown.
	 */
	public synchronized boolean listen() {
		try {
			if (!createAddress())
				return false;

			if (!createTransportMappingForBinding())
				return false;

			// Pool threads carry the dispatched PDUs, but processPdu is synchronized, so traps for
			// one monitor are still handled one at a time.
			threadPool = ThreadPool.create(threadPoolName, this.threadPoolsize);

			MessageDispatcher messageDispatcher = new MultiThreadedMessageDispatcher(
					threadPool, new MessageDispatcherImpl());

			// add message processing models
			messageDispatcher.addMessageProcessingModel(new MPv1());
			// With only these two models, SNMPv3 messages have no processing model in this
			// dispatcher.
			messageDispatcher.addMessageProcessingModel(new MPv2c());

			SecurityProtocols.getInstance().addDefaultProtocols();

			Snmp snmp = new Snmp(messageDispatcher, transportMapping);

			// Registered before transportMapping.listen() so that no PDU can arrive before a
			// responder exists.
			snmp.addCommandResponder(this);

			transportMapping.listen();

			return true;
		} catch (Exception e) {
			System.err.println("WARNING: Exception listening to port " + port
					+ ", cause: " + e.getMessage());
			MCException.logException(e);
		}
		return false;
	}

	/**
	 * PDUs of any other type, such as v1 traps or get requests, fall to the default branch and are
	 * dropped without a log entry.
	 */
	public synchronized void processPdu(CommandResponderEvent crEvent) {
		org.snmp4j.PDU pdu = crEvent.getPDU();
		if (null != pdu) {
			switch (pdu.getType()) {
			case -89: // V2 trap type (0xA7)
				parseTrapv2toPublishEvent(crEvent);
				break;
			default:
				// do nothing
				break;
			}
		}
	}

	/**
	 * Parse the SNMP v2 trap and publish an event.
	 * @param crEvent - the SNMP trap event, it must be version 2 trap (0xA7).
	 */
	@SuppressWarnings("unchecked")
	private void parseTrapv2toPublishEvent(CommandResponderEvent crEvent) {
		String errMsg = "";
		// Stays EVENT_NOTFOUND when the trap carries no snmpTrapOID binding; the event is still
		// posted with this code.
		int eventCode = EventCodeConstants.EVENT_NOTFOUND;
		// Only a trap table entry whose isPostEvent() is false clears this flag, which stops
		// publishing.
		boolean postEvent = true;

		EventSource eventSource = new EventSource("DDR",
				"ddr snmp");
		XMLEventData.Entry[] entries = new XMLEventData.Entry[0];
		XMLEventData eventData = new XMLEventData(entries);

		String sourceHostIpAddr = "";

		try {
			// Try and find out which DD sent this trap. First,
			// try to find it by the IP address.
			Address peerAddr = crEvent.getPeerAddress();
			if (null == peerAddr) {
				logger.warning("Trap was received but its peerAddr is null.");
				return;
			}

			// Assumes an IP-based transport; any other Address type throws ClassCastException,
			// which the catch below reports as a generic posting failure.
			TransportIpAddress peerIpAddr = (TransportIpAddress)peerAddr;
			InetAddress inetAddr = peerIpAddr.getInetAddress();
			if (null == inetAddr) {
				logger.warning("Trap was received but its InetAddress of ipeerAddr is null.");
				return;
			}

			sourceHostIpAddr = inetAddr.getHostAddress();
			// This check and the two above return without publishing anything, because an event
			// needs a sender address.
			if (null == sourceHostIpAddr || 0 >= sourceHostIpAddr.length()) {
				logger.warning("Trap was received but its source IP address is empty.");
				return;
			}

			eventData.setAttribute("SourceHostIpAddress", sourceHostIpAddr);

			String trapInfoToLog = "Trap was received. Trap information:";
			trapInfoToLog += "\n------------------------------------";
			trapInfoToLog += "\nSource host IP: " + sourceHostIpAddr;

			// Now try and find out the name of the host that sent the trap.
			if (null == ddService) {
				errMsg = "DD service is not up. Cannot find the DD by IP.";
				eventData.setAttribute("Warning", errMsg);
				trapInfoToLog += "\nSource Host Name: " + errMsg;
			}
			else {
				// A DD that is not found still produces an event, with the node ID set to the raw
				// IP so the sender stays identifiable.
				DdrDescriptor ddrDesc = ddService.getDdrInfoByIp(sourceHostIpAddr);
				if (null == ddrDesc) {
					eventSource.setNodeID(sourceHostIpAddr);
					errMsg = "Cannot find the DD by IP. This trap may not be sent by an attached DD.";
					eventData.setAttribute("Warning", errMsg);
					trapInfoToLog += "\nSource Host Name: " + errMsg;
				}
				else {
					String sourceHostName = ddrDesc.getPrimaryHostname();					
					eventSource.setDdrId(ddrDesc.getId());
					eventSource.setNodeID(sourceHostName);
					eventData.setAttribute("SourceHostName", sourceHostName);
					trapInfoToLog += "\nSource Host Name: " + sourceHostName;
				}
			}

			PDU pdu = crEvent.getPDU();
			// Reused as the placeholder text for both empty-PDU cases below; both use DDR_ZERO_PDU
			// but store it under different attribute names.
			errMsg = "Unknown Trap PDU";

			if (null == pdu) {
				// Cannot parse trap.
				eventData.setAttribute("EventType",	errMsg);
				eventCode = EventCodeConstants.DDR_ZERO_PDU;
				trapInfoToLog += "\nTrap PDU: " + errMsg;
			}
			else {
				Vector<VariableBinding> vbVetor = pdu.getVariableBindings();
				if (0 >= vbVetor.size()) {
					// Cannot parse trap.
					eventData.setAttribute("TrapPDU", errMsg);
					eventCode = EventCodeConstants.DDR_ZERO_PDU;
					trapInfoToLog += "\nTrap PDU: " + errMsg;
				}
				else {
					trapInfoToLog += "\nVariable Bindings:";
					trapInfoToLog += "\n" + vbVetor.toString();
					
					// Sets the trap name, variable binding
					for (VariableBinding vb : vbVetor) {
						OID oid = vb.getOid();
						if (0 == oid.compareTo(org.snmp4j.mp.SnmpConstants.sysUpTime)) {
							// Cast assumes the agent sent sysUpTime as TimeTicks; any other type
							// throws and abandons the trap.
							TimeTicks sysUT = (TimeTicks) vb.getVariable();
							String sysUpTime = sysUT.toString();
							eventData.setAttribute("sysUpTime", sysUpTime);
						}
						else if (0 == oid.compareTo(org.snmp4j.mp.SnmpConstants.snmpTrapOID)) {
							OID trapOidValue = (OID) vb.getVariable();
							
							// Compare OIDs directly, not their string forms
							eventCode = EventCodeConstants.DDR_SPECIAL_TRAP_OID;
							if (0 == trapOidValue.compareTo(org.snmp4j.mp.SnmpConstants.coldStart)) {
								eventData.setAttribute("TrapName", "SNMP Enabled");
							}
							else if (0 == trapOidValue.compareTo(org.snmp4j.mp.SnmpConstants.warmStart)) {
								eventData.setAttribute("TrapName", "warmStart");
							}
							else if (0 == trapOidValue.compareTo(org.snmp4j.mp.SnmpConstants.linkDown)) {
								eventData.setAttribute("TrapName", "linkDown");
							}
							else if (0 == trapOidValue.compareTo(org.snmp4j.mp.SnmpConstants.linkUp)) {
								eventData.setAttribute("TrapName", "linkUp");
							}
							else if (0 == trapOidValue.compareTo(org.snmp4j.mp.SnmpConstants.authenticationFailure)) {
								eventData.setAttribute("TrapName", "authenticationFailure");
							}
							else if (0 == trapOidValue.compareTo(DdrSnmpConstant.EGPNEIGHBORLOS_OID)) {
								eventData.setAttribute("TrapName", "egpNeighborLoss");
							}
							else if (0 == trapOidValue.compareTo(DdrSnmpConstant.NET_SNMP_AGENT_SHUTDOWN_OID)) {
								eventData.setAttribute("TrapName", "SNMP Disabled");
							}
							else {		
								// For example, an OID absent from the table posts
								// DDR_TRAP_NOT_FOUND with a "TrapOID" attribute, an entry with
								// postEvent false suppresses the event entirely, and an entry with
								// postEvent true supplies its own name and event code.
								eventCode = EventCodeConstants.DDR_TRAP_NOT_FOUND;
								String oidStr = trapOidValue.toString();
								eventData.setAttribute("TrapOID", oidStr);
								if (null != ddrSnmpHt) {
									DdrSnmpTrap ddrTrap = ddrSnmpHt.getDdTrapByoid(oidStr);
									if (null != ddrTrap) {
										postEvent = ddrTrap.isPostEvent();
										if (postEvent) {
											String trapName = ddrTrap.getName();
											eventData.setAttribute("TrapName", trapName);
											eventCode = ddrTrap.getEventCode();
										}
									}
								}
							}
						}
						// Gets the variable binding
						else {
							// Bindings other than sysUpTime and snmpTrapOID become attributes
							// named by the MIB entry when one is found, otherwise by the dotted
							// OID string, with the variable's string form as the value.
							String oidStr = oid.toString();
							String attName = oidStr;
							String oidValue = vb.getVariable().toString();
							if (null != ddrSnmpMibHt) {
								DdrSnmpMib ddrMib = ddrSnmpMibHt.getDdMibByoid(oidStr);
								if (null == ddrMib)	{
									// Fall back to a matching OID
									ddrMib = ddrSnmpMibHt.getDdMibByMatchingOids(oidStr);
								}
								
								if (null != ddrMib) {
									String oidName = ddrMib.getName();
									attName = oidName;
								}
							}
							
							eventData.setAttribute(attName, oidValue);
						}
					}
					
					trapInfoToLog += "\n------------------------------------";
					// The accumulated trap description is logged once, after all bindings are
					// processed.
					logger.info(trapInfoToLog);
				}
			}
			
			if (postEvent && null != eventService) {
				// The ID returned by publish is kept only for the log message.
				int eventId = eventService.publish(new Event(this, eventCode, eventSource, eventData));
				errMsg = "Trap sent from " + sourceHostIpAddr + " was received. An event was posted to MCS, the event ID was " + eventId;
				logger.info(errMsg);
			}
		} catch (Exception e) {
			MCException.logException(e);

			// RMI connection failures mean the event service is unreachable, so the trap is lost
			// and the MCS monitor is told to stop; other exceptions are only printed to stderr.
			if (e instanceof ConnectException || e instanceof ConnectIOException) {
				errMsg = "Connection to MCS was lost. The last trap event was not able to post.";
				System.err.println("WARNING: " + errMsg);
	
				logger.severe(errMsg);
				DdrSnmpMcsMon.setStopMe(true);
			}
			else {
				errMsg = "Exception posting event to MCS, please see log file for more details.";
				System.err.println("WARNING: " + errMsg);
			}
		}
	}
}
