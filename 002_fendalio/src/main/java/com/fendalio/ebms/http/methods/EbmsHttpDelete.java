/*
 * Builds Apache HttpClient DELETE requests that can carry a request body, because the base class
 * is the entity-enclosing request type; getMethod supplies the verb, and the String constructor
 * parses the URI with URI.create.
 */
package com.fendalio.ebms.http.methods;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * Implementation of the HTTP DELETE method
 */
@SuppressWarnings("unused")
public class EbmsHttpDelete extends HttpEntityEnclosingRequestBase {

    public EbmsHttpDelete() {
        super();
    }

    public String getMethod() {
        return "DELETE";
    }

    public EbmsHttpDelete(final URI uri) {
        super();
        setURI(uri);
    }

    public EbmsHttpDelete(final String uri) {
        super();
        setURI(URI.create(uri));
    }

}
