/*
 * Builds Apache HttpClient GET requests that can carry a request body, because the base class is
 * the entity-enclosing request type; getMethod supplies the verb, and the String constructor
 * parses the URI with URI.create.
 */
package com.fendalio.ebms.http.methods;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * Implementation of the HTTP GET method
 */
@SuppressWarnings("unused")
public class EbmsHttpGet extends HttpEntityEnclosingRequestBase {

    public EbmsHttpGet() {
        super();
    }

    public String getMethod() {
        return "GET";
    }

    public EbmsHttpGet(final URI uri) {
        super();
        setURI(uri);
    }

    public EbmsHttpGet(final String uri) {
        super();
        setURI(URI.create(uri));
    }

}
