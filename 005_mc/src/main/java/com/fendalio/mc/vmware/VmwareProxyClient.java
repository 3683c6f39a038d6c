package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A VMware proxy client, managed by one or more proxy agents.
 * 
 */
public class VmwareProxyClient extends Client {

    /**
     * The bios UUID as provided by the ESX server.
     */

    private String biosUuid;

    /**
     * The list of vCenter CIDs that reference this client.
     */

    private Vector<String> vcCids;

    private int maxActiveJobs;

    private ArrayList<String> proxyAgents = new ArrayList<String>();

    private boolean autoDsMapping;

    
    /**
     * Creates the client.
     * 
     * @param CID
     *      The CID of this client.
     * @param description
     *      The DESCRIPTION of this client.
     * @param nodeName
     *      The NODE_NAME of this client.
     * @param nodeAddress
     *      The NODE_ADDRESS of this client.
     * @param OS_TYPE
     *      The OS TYPE of this client.
     */
    public VmwareProxyClient(String CID, String description, String nodeName,
            String nodeAddress, String OS_TYPE)
    {
        super(CID, description, nodeName, nodeAddress, OS_TYPE);
        // New clients start with a limit of 8 active jobs until a descriptor or a setter changes
        // it.
        setMaxActiveJobs(8);
    }

    @Override
    public ProxyClientDescriptor descriptor() {
        ProxyClientDescriptor pcd = new ProxyClientDescriptor(this);
        pcd.setMaxActiveJobs(getMaxActiveJobs());
        return pcd;
    }

    @Override
    public VmwareProxyClient copy(){
    	VmwareProxyClient dup = new VmwareProxyClient(CID, description, nodeName, nodeAddress, OS_TYPE);
    	super.copy(dup);
        dup.biosUuid = biosUuid;
        // The vCenter list is shared with the copy, not cloned, so changes to it show in both
        // objects.
        dup.vcCids = vcCids;
        dup.setMaxActiveJobs(maxActiveJobs);
        dup.autoDsMapping = autoDsMapping;
        // proxyAgents is not copied here, so the copy keeps an empty agent list unless super.copy
        // fills it.
        return dup;
    }
    
    @Override
    public synchronized ProxyClientDescriptor update(ClientDescriptor cd){
    	super.update(cd);
        // The list reference is taken straight from the descriptor, so later changes to it show in
        // this client.
        this.vcCids = ((ProxyClientDescriptor)cd).getVcCids();
        this.setMaxActiveJobs(((ProxyClientDescriptor)cd).getMaxActiveJobs());
        this.autoDsMapping = ((ProxyClientDescriptor)cd).isAutoDatastoreMapping();
    	return new ProxyClientDescriptor(this);
    }
    
    /**
     * Sets the bios UUID as returned by the ESX server.
     * 
     * @param bios
     *      The bios UUID.
     */
    public void setBiosUuid(String bios) {
        this.biosUuid = bios;
    }

    /**
     * Gets the bios UUID.
     * 
     * @return biosUuid
     *      The bios UUID as returned by the ESX server.
     */
    public String getBiosUuid () {
        return this.biosUuid;
    }

    /**
     * Check if this client is managed by multiple proxy agents.
     *
     * @return  Returns a boolean that indicates if this client is managed by multiple proxy agents.
     */
    public boolean isMultiProxyAgentClient() {
        boolean multiAgentCapable = false;
        // A client counts as multi-agent only when more than one agent entry is held; duplicate
        // adds are counted too.
        if (proxyAgents.size() > 1) {
            multiAgentCapable = true;
        }
        return multiAgentCapable;
    }

    /**
     * Check if the given proxy agent managing this client.
     * @param cid
     *      The CID of proxy agent.
     * @return  Returns a boolean that indicates if this proxy agent is managing this client.
     */
    public boolean isMyProxyAgent(String cid) {
        return proxyAgents.contains(cid);
    }

    /**
     * Add a proxy agent to management list of this client.
     * @param cid
     *      The CID of proxy agent.
     */
    public void addProxyAgent(String cid) {
        // The list accepts duplicates, so adding the same CID twice needs two removals to clear
        // it.
        proxyAgents.add(cid);
    }

    /**
     * Remove a proxy agent from the management list of this client.
     * @param cid
     *      The CID of proxy agent.
     */
    public void removeProxyAgent(String cid) {
        // Only the first matching entry is removed.
        proxyAgents.remove(cid);
    }

    /**
     * Gets the client vCenter CIDs.
     * 
     * @return vcCIDs
     *      The vCenter CIDs that reference this client.
     */
    public Vector<String> getVcCids() {
        return this.vcCids;
    }

    /**
     * Sets the client vCenter CIDs.
     * 
     * @param vcCids
     *      The vCenter CIDs that reference this client.
     */
    public void setVcCids(Vector<String> vcCids) {
        this.vcCids = vcCids;
    }

    /**
     * Gets the proxy agent CIDs.
     * 
     * @return proxyAgents
     *      The proxy agent CIDs.
     */
    public ArrayList getProxyAgents() {
        // The live list is returned, so callers can change this client's agents directly, without
        // synchronization.
        return this.proxyAgents;
    }
    
    public int getMaxActiveJobs(){
    	return this.maxActiveJobs;
    }
    public void setMaxActiveJobs(int maxActiveJobs){
    	this.maxActiveJobs = maxActiveJobs;
    }
    
    public boolean isAutoDatastoreMapping() {
        return autoDsMapping;
    }

    public void setAutoDatastoreMapping(boolean flag) {
        autoDsMapping = flag;
    }

}
