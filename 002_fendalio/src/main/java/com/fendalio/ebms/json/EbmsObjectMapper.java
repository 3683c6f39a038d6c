package com.fendalio.ebms.json;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Mapper for the REST models. They write derived properties (such as the self link of a task)
 * that have no setter, so reading them back must not fail on a property it cannot set. Some
 * (the proxy to deploy, the vCenter log-in) are only fields, so fields are properties too.
 */
public class EbmsObjectMapper extends ObjectMapper {

    public EbmsObjectMapper() {
        super();
        configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Fields of any visibility, private ones included, count as properties alongside the
        // getters and setters.
        setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
    }

}
