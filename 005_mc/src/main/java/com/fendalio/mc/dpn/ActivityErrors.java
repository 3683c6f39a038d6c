/*
 * Holds the count of each error code for one activity, along with client, plugin and session ids.
 * One constructor builds a sorted map from the error elements under an XML element; the other
 * takes a ready map plus the activities id.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.cm.AbstractInfo;

import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ActivityErrors extends AbstractInfo {
	public final static String ERROR = "error";
	public final static String CODE = "code";
	public final static String COUNT = "count";

	private long activityErrorsId;
	private long activitiesId;
	private String clientId = null;
	private int pluginId = -1;
	private String sessionId = null;
	/**
	 * No constructor sets this; it stays 0 until setAxionServerId is called.
	 */
	private long axionServerId = 0;
	private Map<Integer, Integer> codeCountMap = null;
	

	public ActivityErrors() {
	}
	
	public ActivityErrors(String clientId, int pluginId, String sessionId, Element errors) {
		this.clientId = clientId;
		this.pluginId = pluginId;
		this.sessionId = sessionId;
		// TreeMap keeps codes ascending, so code 3 comes before code 17 in iteration whatever the
		// XML order.
		this.codeCountMap = new TreeMap<Integer, Integer>();
		
		// load the errors map from the errors element
		NodeList nl = errors.getElementsByTagName("error");
		for (int i = 0; i < nl.getLength(); i++) {
			Element error = (Element) nl.item(i);
			Integer code = getIntegerValue(error, ActivityErrors.CODE);
			Integer count = getIntegerValue(error, ActivityErrors.COUNT);
			// A repeated code keeps its last count: code 5 count 2 followed by code 5 count 7
			// leaves 5 -> 7.
			codeCountMap.put(code, count);
		}
	}
	
	public ActivityErrors(long activitiesId, String clientId, int pluginId, String sessionId, Map<Integer, Integer> codeCountMap) {
		this.activitiesId = activitiesId;
		this.clientId = clientId;
		this.pluginId = pluginId;
		this.sessionId = sessionId;
		// The caller's map itself is stored, so later changes to it show through here.
		this.codeCountMap = codeCountMap;
	}
	
	public long getActivityErrorsId() {
		return activityErrorsId;
	}

	public void setActivityErrorsId(long activityErrorsId) {
		this.activityErrorsId = activityErrorsId;
	}

	public long getActivitiesId() {
		return activitiesId;
	}

	public void setActivitiesId(long activitiesId) {
		this.activitiesId = activitiesId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getPluginId() {
		return pluginId;
	}

	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getAxionServerId() {
		return axionServerId;
	}

	public void setAxionServerId(long axionServerId) {
		this.axionServerId = axionServerId;
	}

	public Map<Integer, Integer> getCodeCountMap() {
		return codeCountMap;
	}

	public void setCodeCountMap(Map<Integer, Integer> codeCountMap) {
		this.codeCountMap = codeCountMap;
	}
	
	public int getCodeCount(int code) {
		// A code with no entry makes get return null, and unboxing that to int throws
		// NullPointerException.
		return codeCountMap.get(code);
	}

}
