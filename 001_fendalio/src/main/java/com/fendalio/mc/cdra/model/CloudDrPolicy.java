/*
 * Maps a cloud DR policy to and from JSON with Jackson 1.x annotations. The fields are a name, a
 * state, the backup policy and cloud target ids, a list of ClientList entries, and retention and
 * RPO settings, each split into a type and an int amount. Null fields are omitted on output, and
 * the properties come out in the listed order. JSON keys the class does not declare are kept in
 * additionalProperties and written back. Each field has a getter, a setter and a fluent with*
 * variant, and cleanForWrite strips the per-client compatibility results from every entry.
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
 * Class-level NON_NULL skips null values on output; the int fields are primitives, so they are
 * written even when left at 0.
 */
@JsonSerialize( include=JsonSerialize.Inclusion.NON_NULL )
@JsonPropertyOrder({
    "name",
    "state",
    "backupPolicyId",
    "cloudTargetId",
    "clientList",
    "retentionType",
    "retentionAmount",
    "rpoType",
    "rpoAmount"
})
public class CloudDrPolicy implements Serializable
{

    @JsonProperty("name")
    private String name;
    @JsonProperty("state")
    private String state;
    @JsonProperty("backupPolicyId")
    private String backupPolicyId;
    @JsonProperty("cloudTargetId")
    private String cloudTargetId;
    // Starts as an empty list; cleanForWrite loops over it, so it must not be set to null before
    // that call.
    @JsonProperty("clientList")
    private List<ClientList> clientList = new ArrayList<ClientList>();
    @JsonProperty("retentionType")
    private String retentionType;
    // An int here, whereas CDRAPolicyInfo keeps retentionAmount as a long; when unset, it
    // serializes as 0 rather than being omitted.
    @JsonProperty("retentionAmount")
    private int retentionAmount;
    @JsonProperty("rpoType")
    private String rpoType;
    // An int like retentionAmount; it is 0 by default and is still written under NON_NULL.
    @JsonProperty("rpoAmount")
    private int rpoAmount;
    // Catches JSON keys that have no declared field, so they are not dropped; it is kept out of
    // regular property mapping.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Fixed so Java-serialized policies stay readable; changing it breaks deserialization of
    // earlier forms.
    private final static long serialVersionUID = -6464173883477299866L;

   /**
    *
    * @return
    *     The name
    */
   @JsonProperty("name")
   public String getName() {
       return name;
   }

   /**
    *
    * @param name
    *     The name
    */
   @JsonProperty("name")
   public void setName(String name) {
       this.name = name;
   }

    // Sets the name and returns this, so a policy can be built in one chain, e.g. new
    // CloudDrPolicy().withName(n).withState(s).
    public CloudDrPolicy withName(String name) {
       this.name = name;
       return this;
   }

   /**
    *
    * @return
    *     The state
    */
   @JsonProperty("state")
   public String getState() {
       return state;
   }

   /**
    *
    * @param state
    *     The state
    */
   @JsonProperty("state")
   public void setState(String state) {
       this.state = state;
   }

   public CloudDrPolicy withState(String state) {
       this.state = state;
       return this;
   }

   /**
    *
    * @return
    *     The backupPolicyId
    */
   @JsonProperty("backupPolicyId")
   public String getBackupPolicyId() {
       return backupPolicyId;
   }

   /**
    *
    * @param backupPolicyId
    *     The backupPolicyId
    */
   @JsonProperty("backupPolicyId")
   public void setBackupPolicyId(String backupPolicyId) {
       this.backupPolicyId = backupPolicyId;
   }

   public CloudDrPolicy withBackupPolicyId(String backupPolicyId) {
       this.backupPolicyId = backupPolicyId;
       return this;
   }

   /**
    *
    * @return
    *     The cloudTargetId
    */
   @JsonProperty("cloudTargetId")
   public String getCloudTargetId() {
       return cloudTargetId;
   }

   /**
    *
    * @param cloudTargetId
    *     The cloudTargetId
    */
   @JsonProperty("cloudTargetId")
   public void setCloudTargetId(String cloudTargetId) {
       this.cloudTargetId = cloudTargetId;
   }

   public CloudDrPolicy withCloudTargetId(String cloudTargetId) {
       this.cloudTargetId = cloudTargetId;
       return this;
   }

   /**
    *
    * @return
    *     The clientList
    */
   @JsonProperty("clientList")
   public List<ClientList> getClientList() {
       return clientList;
   }

   /**
    *
    * @param clientList
    *     The clientList
    */
   @JsonProperty("clientList")
   public void setClientList(List<ClientList> clientList) {
       this.clientList = clientList;
   }

   // Stores the given list reference itself, so later edits to that list show up in this policy.
   public CloudDrPolicy withClientList(List<ClientList> clientList) {
       this.clientList = clientList;
       return this;
   }

   /**
    *
    * @return
    *     The retentionType
    */
   @JsonProperty("retentionType")
   public String getRetentionType() {
       return retentionType;
   }

   /**
    *
    * @param retentionType
    *     The retentionType
    */
   @JsonProperty("retentionType")
   public void setRetentionType(String retentionType) {
       this.retentionType = retentionType;
   }

   public CloudDrPolicy withRetentionType(String retentionType) {
       this.retentionType = retentionType;
       return this;
   }

   /**
    *
    * @return
    *     The retentionAmount
    */
   @JsonProperty("retentionAmount")
   public int getRetentionAmount() {
       return retentionAmount;
   }

   /**
    *
    * @param retentionAmount
    *     The retentionAmount
    */
   @JsonProperty("retentionAmount")
   public void setRetentionAmount(int retentionAmount) {
       this.retentionAmount = retentionAmount;
   }

   public CloudDrPolicy withRetentionAmount(int retentionAmount) {
       this.retentionAmount = retentionAmount;
       return this;
   }

   /**
    *
    * @return
    *     The rpoType
    */
   @JsonProperty("rpoType")
   public String getRpoType() {
       return rpoType;
   }

   /**
    *
    * @param rpoType
    *     The rpoType
    */
   @JsonProperty("rpoType")
   public void setRpoType(String rpoType) {
       this.rpoType = rpoType;
   }

   public CloudDrPolicy withRpoType(String rpoType) {
       this.rpoType = rpoType;
       return this;
   }

   /**
    *
    * @return
    *     The rpoAmount
    */
   @JsonProperty("rpoAmount")
   public int getRpoAmount() {
       return rpoAmount;
   }

   /**
    *
    * @param rpoAmount
    *     The rpoAmount
    */
   @JsonProperty("rpoAmount")
   public void setRpoAmount(int rpoAmount) {
       this.rpoAmount = rpoAmount;
   }

   public CloudDrPolicy withRpoAmount(int rpoAmount) {
       this.rpoAmount = rpoAmount;
       return this;
   }

   // Jackson emits each map entry as an extra top-level property; this returns the live map, so
   // changes made through it are serialized.
   @JsonAnyGetter
   public Map<String, Object> getAdditionalProperties() {
       return this.additionalProperties;
   }

   // Jackson calls this for each unknown key on read; a later duplicate key replaces the earlier
   // value.
   @JsonAnySetter
   public void setAdditionalProperty(String name, Object value) {
       this.additionalProperties.put(name, value);
   }

   public CloudDrPolicy withAdditionalProperty(String name, Object value) {
       this.additionalProperties.put(name, value);
       return this;
   }

   // Calls cleanForWrite on every ClientList in place and returns this for chaining. With two
   // clients, both lose their status and details, while their ids and plugin lists stay, and
   // NON_NULL then drops the cleared fields from the output.
   public CloudDrPolicy cleanForWrite()
   {
       for(ClientList cl : this.clientList)
       {
           // Changes the shared entries rather than copies, so any other holder of these
           // ClientList objects sees the cleared values.
           cl.cleanForWrite();
       }
       return this;
   }
}
