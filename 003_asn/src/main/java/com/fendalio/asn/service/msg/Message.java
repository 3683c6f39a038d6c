package com.fendalio.asn.service.msg;

import java.io.Serializable;

/**
 * A message one service queues with Service.sendMessage; the container hands it to the
 * receiveMessage of every service. Subclasses carry the content.
 */
@SuppressWarnings("serial")
public class Message implements Serializable {
}
