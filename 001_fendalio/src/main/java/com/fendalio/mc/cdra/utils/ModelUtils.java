package com.fendalio.mc.cdra.utils;

import com.fendalio.mc.cdra.model.CloudDrPolicy;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Static helpers for the cdra model objects.
 */
public class ModelUtils
{
    /**
     * One shared mapper; ObjectMapper is thread-safe once configured.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * in order to create a new model object graph that is clean for writes we have to clone
     *
     * @param policy
     * @return
     */
    public static CloudDrPolicy cloneForWrite(final CloudDrPolicy policy)
    {
        if (policy == null)
        {
            return null;
        }

        // Converts through Jackson's tree form, so the result shares no mutable objects with the
        // input; only properties Jackson sees survive.
        return mapper.convertValue(policy, CloudDrPolicy.class);
    }

}
