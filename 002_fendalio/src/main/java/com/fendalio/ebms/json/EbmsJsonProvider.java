/*
 * A JAX-RS Jackson JSON provider that installs an EbmsObjectMapper in its config, so entities are
 * read and written with that mapper.
 */
package com.fendalio.ebms.json;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Create JSON object from POJO.
 */
@SuppressWarnings("unused")
public class EbmsJsonProvider extends JacksonJsonProvider {

    public EbmsJsonProvider() {
        super();

        ObjectMapper objectMapper = new EbmsObjectMapper();
        _mapperConfig.setMapper(objectMapper);
    }

}
