package com.fendalio.mc.constants;

/**
 * Event codes of the messages clients and the grid send to the server. The handlers that
 * implement it write their codes as literals, so this holds none yet.
 */
public interface MessageEventCodeConstants {
}
