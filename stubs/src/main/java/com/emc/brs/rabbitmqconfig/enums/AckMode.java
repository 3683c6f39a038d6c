// Stands in for the BRS rabbitmqconfig AckMode: a shovel's acknowledgement mode as RabbitMQ names it.
package com.emc.brs.rabbitmqconfig.enums;

public enum AckMode {
    on_confirm;

    /** The name RabbitMQ's shovel settings use, e.g. "on-confirm". */
    public String displayString() {
        return name().replace('_', '-');
    }
}
