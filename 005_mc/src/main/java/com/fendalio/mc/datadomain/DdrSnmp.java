/*
 * Holds SNMP connection settings for one host and port and turns them into snmp4j objects in two
 * steps. createAddress must run first: it builds a UDP or TCP address from the udp flag, and both
 * transport-mapping methods return false while no address exists. createTransportMappingForBinding
 * then opens a mapping bound to that address. createTransportMapping opens one with no given local
 * address and uses the address only to pick UDP or TCP. Each step reports failure by logging and
 * returning false instead of throwing, and keeps its result in a field.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.net.BindException;
import java.util.logging.Logger;

import org.snmp4j.smi.Address;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.AbstractTransportMapping;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class DdrSnmp implements DdrSnmpConstant {
    /**
     * Only the four-argument constructor changes this, so the three-argument one always yields
     * UDP.
     */
    protected boolean udp = true;
    protected String host = "";
    protected int port = 0;
    protected Address address = null;
    protected AbstractTransportMapping transportMapping = null;
    protected int socketTimeout = 1000; // in milliseconds.
    private Logger logger = Logger.getLogger(this.getClass().getName());

    //----------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------

    public DdrSnmp(boolean udp, String host, int port, int socketTimeout) {
        this.udp = udp;
        this.host = host;
        this.port = port;
        this.socketTimeout = socketTimeout;
    }

    /**
     * udp keeps its field default of true here.
     */
    public DdrSnmp(String host, int port, int socketTimeout) {
        this.host = host;
        this.port = port;
        this.socketTimeout = socketTimeout;
    }

    public boolean createAddress() {
        String errMsg   = "";

        // A null or empty host is rejected before any snmp4j object is built, and address is left
        // unchanged.
        if ((null == this.host) || (0 == this.host.length())) {
        	errMsg = "Invalid host: " + this.host;
            System.err.println(DdrSnmpConstant.MSG_PREFIX_WARNING + errMsg);
            logger.severe(errMsg);
            return false;
        }

        // Zero and negative ports are rejected, but no upper bound is checked here, so a port
        // above 65535 reaches the address parser.
        if (0 >= this.port) {
        	errMsg = "Invalid port: " + this.port;
            System.err.println(DdrSnmpConstant.MSG_PREFIX_WARNING + errMsg);
            logger.severe(errMsg);
            return false;
        }

        // snmp4j parses the "host/port" form, so host h and port 161 give "h/161"; a parse error
        // thrown here is logged and turned into false.
        try {
            if (this.udp) {
                this.address = new UdpAddress(this.host + "/" + this.port);
            } else {
                this.address = new TcpAddress(this.host + "/" + this.port);
            }

			if (null == this.address) {
	            logger.warning("Failed to create address. Host =" + this.host +
	            		", Port=" + this.port + ".");
			}

            return (null != this.address);
        } catch (Exception ex) {
            MCException.logException(ex);
            return false;
        }
    }


    public boolean createTransportMappingForBinding() {
        try {

            if (null == this.address) {
                return false;
            }

            // The transport kind follows the type of the stored address, not the udp flag
            // directly. The socket timeout is set only on the UDP mapping; the TCP mapping keeps
            // its own default.
            if (this.address instanceof UdpAddress){
                this.transportMapping = new DefaultUdpTransportMapping((UdpAddress)this.address);
                if (null != this.transportMapping) {
                    ((DefaultUdpTransportMapping)this.transportMapping).setSocketTimeout(this.socketTimeout);
                }
            } else {
                this.transportMapping = new DefaultTcpTransportMapping((TcpAddress)this.address);
            }

			if (null == this.transportMapping) {
	            logger.warning("Failed to create transport mapping for binding. Host =" + this.host +
	            		", Port=" + this.port + ".");
			}

            return (null != this.transportMapping);
        } catch (Exception ex) {
        	// A port-in-use bind failure is expected when another process holds the port, so it
        	// becomes a warning on stderr and in the log. Every other exception goes to
        	// MCException.logException.
        	if ( (ex instanceof BindException) && (ex.getMessage().contains("Address already in use")) ) {
        		// The port is already bound by someone else,
        		// so only warn here instead of logging an exception.
                String errMsg = "Port " + this.port + " is already in use, cannot listen to this port.";
                System.err.println(DdrSnmpConstant.MSG_PREFIX_WARNING + errMsg);
                logger.warning(errMsg);
        	} else {
                MCException.logException(ex);
        	}

            return false;
        }
    }


    public boolean createTransportMapping() {
        try {

            if (null == this.address) {
                return false;
            }

            // The UDP or TCP choice matches the binding method, but this mapping is created
            // without this.address, so it is not bound to host/port.
            if (this.address instanceof UdpAddress){
                this.transportMapping = new DefaultUdpTransportMapping();
                if (null != this.transportMapping) {
                    ((DefaultUdpTransportMapping)this.transportMapping).setSocketTimeout(this.socketTimeout);
                }
            } else {
                this.transportMapping = new DefaultTcpTransportMapping();
            }

			if (null == this.transportMapping) {
	            logger.warning("Failed to create transport mapping. Host =" + this.host +
	            		", Port=" + this.port + ".");
			}

            return (null != this.transportMapping);
        } catch (Exception ex) {
            MCException.logException(ex);
            return false;
        }
    }


    /**
     * Returns null until one of the create methods succeeds, and a later create call replaces the
     * earlier mapping.
     */
    public AbstractTransportMapping getTransportMapping() {
        return this.transportMapping;
    }

    public boolean isUdp() {
        return this.udp;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }
}
