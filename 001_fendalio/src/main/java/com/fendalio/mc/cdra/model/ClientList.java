/*
 * Maps one client entry to and from JSON with Jackson 1.x annotations: a client id, its plugin
 * list, and optional VM ids and compatibility results. Null fields are left out of the output, and
 * the properties are written in the listed order. Keys the class does not declare are kept in
 * additionalProperties on read and written back on output, so unknown data survives a round trip.
 * The fluent with* methods set a field and return this, and cleanForWrite clears the compatibility
 * fields so they drop out of the JSON.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Class-level NON_NULL drops any null field from the output; the field-level annotations restate
 * the same rule.
 */
@JsonSerialize( include=JsonSerialize.Inclusion.NON_NULL )
@JsonPropertyOrder({
    "clientId",
    "pluginList",
    "vmId",
    "vcId",
    "compatibilityStatus",
    "compatibilityDetails"
})
public class ClientList implements Serializable
{

    @JsonProperty("clientId")
    private String clientId;
    // Starts empty, so a new entry serializes as an empty array; if it is set to null, it is
    // omitted instead.
    @JsonProperty("pluginList")
    private List<PluginList> pluginList = new ArrayList<PluginList>();
    @JsonProperty("vmId")
    @JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
    private String vmId;
    @JsonProperty("vcId")
    @JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
    private String vcId;
    @JsonProperty("compatibilityStatus")
    @JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
    private String compatibilityStatus;
    @JsonProperty("compatibilityDetails")
    @JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
    private String compatibilityDetails;
    // Holds any JSON keys that no declared property matches; it is kept out of normal mapping and
    // written back through getAdditionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Fixed so Java-serialized instances stay readable after edits to this class.
    private final static long serialVersionUID = -8077429082905544609L;

    /**
    *
    * @return
    *     The clientId
    */
   @JsonProperty("clientId")
   public String getClientId() {
       return clientId;
   }

   /**
    *
    * @param clientId
    *     The clientId
    */
   @JsonProperty("clientId")
   public void setClientId(String clientId) {
       this.clientId = clientId;
   }

   // Works like setClientId but returns this, so calls chain, e.g. new
   // ClientList().withClientId(c).withVmId(v).
   public ClientList withClientId(String clientId) {
       this.clientId = clientId;
       return this;
   }

   /**
    *
    * @return
    *     The pluginList
    */
   @JsonProperty("pluginList")
   public List<PluginList> getPluginList() {
       return pluginList;
   }

   /**
    *
    * @param pluginList
    *     The pluginList
    */
   @JsonProperty("pluginList")
   public void setPluginList(List<PluginList> pluginList) {
       this.pluginList = pluginList;
   }

   public ClientList withPluginList(List<PluginList> pluginList) {
       this.pluginList = pluginList;
       return this;
   }

   /**
    *
    * @return
    *     The vmId
    */
   @JsonProperty("vmId")
   public String getVmId() {
       return vmId;
   }

   /**
    *
    * @param vmId
    *     The vmId
    */
   @JsonProperty("vmId")
   public void setVmId(String vmId) {
       this.vmId = vmId;
   }

   public ClientList withVmId(String vmId) {
       this.vmId = vmId;
       return this;
   }

   /**
    *
    * @return
    *     The vcId
    */
   @JsonProperty("vcId")
   public String getVcId() {
       return vcId;
   }

   /**
    *
    * @param vcId
    *     The vcId
    */
   @JsonProperty("vcId")
   public void setVcId(String vcId) {
       this.vcId = vcId;
   }

   public ClientList withVcId(String vcId) {
       this.vcId = vcId;
       return this;
   }

   /**
    *
    * @return
    *     The compatibilityStatus
    */
   @JsonProperty("compatibilityStatus")
   public String getCompatibilityStatus() {
       return compatibilityStatus;
   }

   /**
    *
    * @param compatibilityStatus
    *     The compatibilityStatus
    */
   @JsonProperty("compatibilityStatus")
   public void setCompatibilityStatus(String compatibilityStatus) {
       this.compatibilityStatus = compatibilityStatus;
   }

   public ClientList withCompatibilityStatus(String compatibilityStatus) {
       this.compatibilityStatus = compatibilityStatus;
       return this;
   }

   /**
    *
    * @return
    *     The compatibilityDetails
    */
   @JsonProperty("compatibilityDetails")
   public String getCompatibilityDetails() {
       return compatibilityDetails;
   }

   /**
    *
    * @param compatibilityDetails
    *     The compatibilityDetails
    */
   @JsonProperty("compatibilityDetails")
   public void setCompatibilityDetails(String compatibilityDetails) {
       this.compatibilityDetails = compatibilityDetails;
   }

   public ClientList withCompatibilityDetails(String compatibilityDetails) {
       this.compatibilityDetails = compatibilityDetails;
       return this;
   }

   // Jackson writes each entry of this map as a top-level property beside the declared ones; the
   // live map is returned, so changes made through it are serialized too.
   @JsonAnyGetter
   public Map<String, Object> getAdditionalProperties() {
       return this.additionalProperties;
   }

   // Jackson calls this for each unrecognized key while reading; a repeated key overwrites the
   // earlier value.
   @JsonAnySetter
   public void setAdditionalProperty(String name, Object value) {
       this.additionalProperties.put(name, value);
   }

   public ClientList withAdditionalProperty(String name, Object value) {
       this.additionalProperties.put(name, value);
       return this;
   }
   // Nulls compatibilityStatus and compatibilityDetails so NON_NULL leaves them out of the next
   // serialization, then returns this. It changes this object rather than a copy, so both values
   // are lost afterwards.
   public ClientList cleanForWrite()
   {
       compatibilityStatus = null;
       compatibilityDetails = null;
       return this;
   }
}
