/*
 * Declares a nested runtime annotation that, through the JAX-RS HttpMethod meta-annotation, binds
 * resource methods to HTTP PATCH requests.
 */
package com.fendalio.ebms.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.HttpMethod;

@SuppressWarnings("unused")
public class EbmsPatch {
    @HttpMethod("PATCH")
    @Target(value = ElementType.METHOD)
    @Retention(value = RetentionPolicy.RUNTIME)
    public @interface PATCH {
        // nothing to do
    }
}
