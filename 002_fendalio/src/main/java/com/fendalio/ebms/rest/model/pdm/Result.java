/*
 * Maps one result object from JSON into a serializable JavaBean, which Task holds as its result.
 * Unknown JSON properties are skipped rather than failing the read. Every field starts non-null:
 * strings as "", the two typed values as fresh TypeValue objects and the arrays as zero-length. As
 * a result, a result with missing keys still returns usable values until a setter stores null.
 */
package com.fendalio.ebms.rest.model.pdm;

import com.fendalio.mc.pdm.Datacenter;
import com.fendalio.mc.pdm.Link;
import com.fendalio.mc.pdm.TypeValue;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown makes Jackson drop keys that have no matching property instead of throwing during
 * deserialization.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result implements Serializable {

    public Result() {
        super();
    }

    // result properties

    private String recommendationId = "";
    private String createTime = "";
    private String user = "";
    private String vcenter = "";
    private String instanceUUID = "";
    private String ip = "";
    private String vmxPath = "";
    private String name = "";
    private String hostName = "";
    private String hostAddress = "";
    /**
     * Counts and memory size are held as text exactly as received, so callers must parse them,
     * e.g. "4" to the int 4.
     */
    private String numCpu = "";
    private String numCoresPerSocket = "";
    private String memoryMB = "";
    private TypeValue host = new TypeValue();
    private TypeValue mor = new TypeValue();
    /**
     * Zero-length arrays let callers loop over links and datacenters on a fresh object without a
     * null check.
     */
    private Link[] links = new Link[0];
    private Datacenter[] datacenters = new Datacenter[0];

    // getters and setters

    public String getRecommendationId() {
        return recommendationId;
    }

    public void setRecommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getVcenter() {
        return vcenter;
    }

    public void setVcenter(String vcenter) {
        this.vcenter = vcenter;
    }

    public Link[] getLinks() {
        return links;
    }

    public void setLinks(Link[] links) {
        this.links = links;
    }

    public String getInstanceUUID() {
        return instanceUUID;
    }

    public void setInstanceUUID(String instanceUUID) {
        this.instanceUUID = instanceUUID;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVmxPath() {
        return vmxPath;
    }

    public void setVmxPath(String vmxPath) {
        this.vmxPath = vmxPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getNumCpu() {
        return numCpu;
    }

    public void setNumCpu(String numCpu) {
        this.numCpu = numCpu;
    }

    public String getNumCoresPerSocket() {
        return numCoresPerSocket;
    }

    public void setNumCoresPerSocket(String numCoresPerSocket) {
        this.numCoresPerSocket = numCoresPerSocket;
    }

    public String getMemoryMB() {
        return memoryMB;
    }

    public void setMemoryMB(String memoryMB) {
        this.memoryMB = memoryMB;
    }

    public TypeValue getHost() {
        return host;
    }

    public void setHost(TypeValue host) {
        this.host = host;
    }

    public TypeValue getMor() {
        return mor;
    }

    public void setMor(TypeValue mor) {
        this.mor = mor;
    }

    public Datacenter[] getDatacenters() {
        return datacenters;
    }

    public void setDatacenters(Datacenter[] datacenters) {
        this.datacenters = datacenters;
    }

}
