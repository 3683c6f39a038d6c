/*
 * Names the states a connection can be in and maps each one to a lowercase text label.
 */
package com.fendalio.mc.esrs.pojo;

public enum ConnectionStatus {
	UNREGISTERED,
	CONNECTED,
	DISCONNECTED,
	CONNECTING,
	DISCONNECTING,
	GWOFFLINE;
	
	/**
	 * A null argument makes the switch throw NullPointerException.
	 */
	public static String toString(ConnectionStatus status){
		switch (status) {
		case UNREGISTERED:
			return "unregistered";
		case CONNECTED:
			return "connected";
		case DISCONNECTED:
			return "disconnected";
		case CONNECTING:
			return "connecting";
		case DISCONNECTING:
			return "disconnecting";
		case GWOFFLINE:
			return "gwoffline";
		default:
			return "unknown";
		}
	}
}
