/*
 * Plain data holder that Jackson 1.x maps to and from a JSON object with one known "pluginid"
 * field. Any other JSON keys are gathered by the any-setter into a map and written back by the
 * any-getter as top-level fields next to pluginid, so unknown keys survive a read and write round
 * trip.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({"pluginid"})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PluginList implements Serializable
{

    @JsonProperty("pluginid")
    private String pluginid;
    // Ignored as a normal property so it is not written as a nested object; its entries reach JSON
    // only through the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private final static long serialVersionUID = -7314887521447327125L;
    
    /**
     * 
     * @return
     *     The pluginid
     */
    @JsonProperty("pluginid")
    public String getPluginid() {
        return pluginid;
    }

    /**
     * 
     * @param pluginid
     *     The pluginid
     */
    @JsonProperty("pluginid")
    public void setPluginid(String pluginid) {
        this.pluginid = pluginid;
    }

    public PluginList withPluginid(String pluginid) {
        this.pluginid = pluginid;
        return this;
    }
    
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so callers that change it change this object.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public PluginList withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }
}
