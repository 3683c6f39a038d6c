package com.fendalio.pss.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

/**
 * Asynchronous client-side view of the GWT RPC service; each call returns immediately and its
 * result or failure arrives later through the callback.
 */
public interface ATOServiceAsync {
	/**
	 * The result array's layout is decided by the server and is not visible here.
	 */
	void authenticate(String username, String password,
			AsyncCallback<String[]> callback);

	/**
	 * Calls taking a sid expect a session id, such as the one carried by the screen events after
	 * login.
	 */
	void getPlugin(String sid, AsyncCallback<String> callback);

	void validateSession(String sid, AsyncCallback<Boolean> callback);

	void getClientConfigs(String sid,
			AsyncCallback<List<ATOClientConfig>> callback);

	void getFolderAndChildren(FolderDto folder,
			AsyncCallback<List<BaseDto>> callback);

	void logout(String sid, AsyncCallback<Void> callback);

	/**
	 * Both positions are boxed Longs, so null can be passed; how the server treats null is not
	 * shown here.
	 */
	void readLogs(String filename, Long lastRead, Long bytesRead,
			AsyncCallback<String> callback);

	void addEnvironment(String envName, String path, String exe, String exe64,
			String mccli, String dpn, AsyncCallback<String[]> callback);

	void removeEnvironment(ATOEnvFile env, AsyncCallback<String[]> callback);

	void addClientstoGroup(String groupName, List<BaseDto> clients,
			AsyncCallback<String[]> callback);

	void removeClientsFromGroup(String groupName,
			List<ATOClientConfig> clients, AsyncCallback<String[]> callback);

	void addGroup(ATOClientConfig group, List<BaseDto> clients,
			AsyncCallback<String[]> callback);

	void getGroups(AsyncCallback<List<ATOClientConfig>> callback);

	void getEnvironments(AsyncCallback<List<ATOEnvFile>> callback);

	void getJobActivities(String activity, boolean all,
			AsyncCallback<List<ATOJobActivity>> callback);

	void getJobTypes(AsyncCallback<List<ATOJobType>> callback);

	void getAudits(boolean all, AsyncCallback<List<ATOAudit>> callback);

	void getAerRecoveryList(boolean running, AsyncCallback<List<ATOAerRecovery>> callback);

	void getClientStatus(boolean force, AsyncCallback<List<ATOClientStatus>> callback);

	void createStandardJob(String jobName, String jobType, ATOClientConfig cct, String domain, String schedule,
			AsyncCallback<String[]> callback);

	void createBatchJob(String jobName, String domain, List<ATOJobType> jobs, AsyncCallback<String[]> callback);

	void updateJob(List<ATOJobType> jobs, AsyncCallback<String[]> callback);

	void updateEnv(List<ATOEnvFile> env, AsyncCallback<String[]> callback);
	
	/**
	 * The disable flag is passed through to the server together with the activity id.
	 */
	void deleteJob(String activity_id, boolean disable, AsyncCallback<String[]> callback);

	void initiateAerRecovery(boolean oneClient, String client, String group, String sysDate, String fsDate,
			String saveset, ATOAerRecovery aer, AsyncCallback<String[]> callback);

	void runADMECommand(List<String> commandList, AsyncCallback<String> callback);

	void runMultipleADMECommand(List<List<String>> commandList, AsyncCallback<String> callback);

	void getGeneralConfigStats(AsyncCallback<Map<String, List<DataModel>>> callback);

	void getVersionInfo(AsyncCallback<String> callback);
	
	void getConfigProperty(String section, String key, AsyncCallback<String> callback);

	/**
	 * Configuration comes back as a plain string-to-string map.
	 */
	void getConfigs(AsyncCallback<Map<String, String>> c);

	void getToolsAndDoc(AsyncCallback<Map<String, String>> c);

	void getVersion(AsyncCallback<String> c);

	/**
	 * Variables are fetched for one named environment at a time.
	 */
	void getEnvironmentVariables(String env,AsyncCallback<Map<String, String>> callback);

	/**
	 * Most mutating calls report their outcome as a String array instead of a typed result.
	 */
	void updateEnvironmentVariables(String env,Map<String, String> configs,AsyncCallback<String[]> callback1);

	void logParser(String string, AsyncCallback<String> callback);

}
