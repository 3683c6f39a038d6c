/*
 * Service exception whose message always comes from
 * MessageConstants.getExceedsMaximumUnjustified(); it carries no other data.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.MessageConstants;

public class ExceedsMaxRetentionException extends ServiceException {
    public ExceedsMaxRetentionException() {
        super(MessageConstants.getExceedsMaximumUnjustified());
    }
}
