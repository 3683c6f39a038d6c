package com.fendalio.mc.cr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the values that clients deposit on an ad hoc request, each under a token of its own
 * that the client is given to name it by later.
 */
public class ClientAdhocCustomValueService {

	private static ClientAdhocCustomValueService instance = null;

	private final Map<String, ClientCustomValue> values = new HashMap<String, ClientCustomValue>();

	/**
	 * Made on first use; synchronized so two first callers cannot make two instances.
	 */
	public static synchronized ClientAdhocCustomValueService getInstance() {
		if (instance == null)
			instance = new ClientAdhocCustomValueService();
		return instance;
	}

	/** @return the token the value is kept under */
	public synchronized String depositCustomXmlValue(ClientCustomValue value) {
		// A new random UUID per deposit, so the same value deposited twice is kept under two
		// tokens.
		String token = UUID.randomUUID().toString();
		values.put(token, value);
		return token;
	}
}
