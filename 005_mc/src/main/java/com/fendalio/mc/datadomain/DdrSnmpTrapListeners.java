/*
 * Holds the state of one SNMP trap listener on a port: the port number, a listening flag, the
 * thread pool and transport mapping handed in by the caller, and the set of hosts tied to that
 * port. The constructor seeds the host set with one host; later hosts go through the live set
 * returned by getHostList.
 */
package com.fendalio.mc.datadomain;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.snmp4j.transport.AbstractTransportMapping;
import org.snmp4j.util.ThreadPool;

/**
 * class to store trap listeners information.
 *
 */
public class DdrSnmpTrapListeners
{
    
    private int port = 0;
    
    private boolean listened = false;
    
    /**
     * Synchronized so several threads can add hosts, but iterating it still requires holding the
     * set's own lock.
     */
    private Set<String> hostList = Collections.synchronizedSet(new HashSet<String>());
    
    private ThreadPool threadPool = null;
    
    private AbstractTransportMapping abstTM = null; 
    
    public DdrSnmpTrapListeners(int port,
                               boolean listened,
                               String host, 
                               ThreadPool threadPool,
                               AbstractTransportMapping abstTM)
    {
        this.port = port;
        this.threadPool = threadPool;
        this.listened = listened;
        this.abstTM = abstTM;
        // Adds only the one given host; a null host is stored as a null entry.
        this.hostList.add(host);
    }
    
    public int getPort()
    {
        return port;
    }
    
    public boolean isListened()
    {
        return listened;
    }
    
    public Set<String>  getHostList()
    {
        return hostList;
    }
    
    public ThreadPool getThreadPool()
    {
        return threadPool;
    }

    public AbstractTransportMapping getAbstTM()
    {
        return abstTM;
    }
    
}
