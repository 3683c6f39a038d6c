// Stands in for the BRS rabbitmqconfig RestApiShovelBean: one dynamic shovel definition; toString gives
// the JSON body that RabbitMQ's management API takes under /api/parameters/shovel/{vhost}/{name}.
package com.emc.brs.rabbitmqconfig;

public class RestApiShovelBean {
    private final Object[] fields;

    public RestApiShovelBean(String srcUri, String srcQueue, String srcExchange, String srcExchangeKey,
            String destUri, String destQueue, String destExchange, String destExchangeKey, int prefetchCount,
            int reconnectDelay, boolean addForwardHeaders, String ackMode, String deleteAfter) {
        fields = new Object[] { "src-uri", srcUri, "src-queue", srcQueue, "src-exchange", srcExchange,
                "src-exchange-key", srcExchangeKey, "dest-uri", destUri, "dest-queue", destQueue,
                "dest-exchange", destExchange, "dest-exchange-key", destExchangeKey, "prefetch-count", prefetchCount,
                "reconnect-delay", reconnectDelay, "add-forward-headers", addForwardHeaders, "ack-mode", ackMode,
                "delete-after", deleteAfter };
    }

    /** Unset (null) fields are left out. */
    public String toString() {
        StringBuilder sb = new StringBuilder("{\"value\":{");
        for (int i = 0; i < fields.length; i += 2) {
            Object v = fields[i + 1];
            if (v != null) {
                sb.append(sb.length() > 10 ? "," : "").append('"').append(fields[i]).append("\":");
                sb.append(v instanceof String ? "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v);
            }
        }
        return sb.append("}}").toString();
    }
}
