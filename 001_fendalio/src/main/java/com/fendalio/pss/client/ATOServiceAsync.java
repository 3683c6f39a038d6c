/*
 * Declares the asynchronous client side of a GWT RPC service covering login and sessions, client
 * groups, environments, jobs, audits, recovery, logs and configuration. Each method returns
 * nothing and hands its result or failure to the AsyncCallback passed last, so a caller can act on
 * the answer only inside that callback. AppController is the caller shown here: it uses
 * validateSession to decide whether to build the main view or go back to the login token. Many of
 * the write operations report back through a String[] callback rather than a typed result.
 */
package com.fendalio.pss.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

public interface ATOServiceAsync {
	void authenticate(String username, String password,
			AsyncCallback<String[]> callback);

	void getPlugin(String clientpath, AsyncCallback<String> callback);

	/**
	 * AppController passes the id it parsed from the history token; true builds the main view,
	 * while false or an RPC failure both send the user to the login token.
	 */
	void validateSession(String sid, AsyncCallback<Boolean> callback);

	void getClientConfigs(String groupname,
			AsyncCallback<List<ATOClientConfig>> callback);

	void getFolderAndChildren(FolderDto folder,
			AsyncCallback<List<BaseDto>> callback);

	void logout(String sid, AsyncCallback<Void> callback);

	void readLogs(String logfile, Long start, Long end,
			AsyncCallback<String> callback);

	void addEnvironment(String tapeservername, String tapeservertype, String stagingserver, String stagingserveros,
			String mailto, String mailtoerror, AsyncCallback<String[]> callback);

	void removeEnvironment(ATOEnvFile env, AsyncCallback<String[]> callback);

	void addClientstoGroup(String groupName, List<BaseDto> clients,
			AsyncCallback<String[]> callback);

	void removeClientsFromGroup(String groupName,
			List<ATOClientConfig> clients, AsyncCallback<String[]> callback);

	void addGroup(ATOClientConfig group, List<BaseDto> clients,
			AsyncCallback<String[]> callback);

	void getGroups(AsyncCallback<List<ATOClientConfig>> callback);

	void getEnvironments(AsyncCallback<List<ATOEnvFile>> callback);

	void getJobActivities(String jobname, boolean partial,
			AsyncCallback<List<ATOJobActivity>> callback);

	void getJobTypes(AsyncCallback<List<ATOJobType>> callback);

	void getAudits(boolean refresh, AsyncCallback<List<ATOAudit>> callback);

	void getAerRecoveryList(boolean refresh, AsyncCallback<List<ATOAerRecovery>> callback);

	void getClientStatus(boolean refresh, AsyncCallback<List<ATOClientStatus>> callback);

	void createStandardJob(String jobName, String envnum, ATOClientConfig group, String sel_command, String mig_command,
			AsyncCallback<String[]> callback);

	void createBatchJob(String jobName, String onfailure, List<ATOJobType> jobs, AsyncCallback<String[]> callback);

	void updateJob(List<ATOJobType> jobs, AsyncCallback<String[]> callback);

	void updateEnv(List<ATOEnvFile> env, AsyncCallback<String[]> callback);
	
	/**
	 * The retire flag is passed through to the server together with the job name.
	 */
	void deleteJob(String jobname, boolean retire, AsyncCallback<String[]> callback);

	void initiateAerRecovery(boolean localgrid, String fendalio, String user, String password, String networker,
			String recoveryClientName, ATOAerRecovery backup, AsyncCallback<String[]> callback);

	/**
	 * Takes one list of strings, whereas runMultipleADMECommand takes a list of such lists; both
	 * answer with a single string.
	 */
	void runADMECommand(List<String> commandList, AsyncCallback<String> callback);

	void runMultipleADMECommand(List<List<String>> commandList, AsyncCallback<String> callback);

	void getGeneralConfigStats(AsyncCallback<Map<String, List<DataModel>>> callback);

	void getVersionInfo(AsyncCallback<String> callback);
	
	void getConfigProperty(String name, String def, AsyncCallback<String> callback);

	void getConfigs(AsyncCallback<Map<String, String>> c);

	void getToolsAndDoc(AsyncCallback<Map<String, String>> c);

	void getVersion(AsyncCallback<String> c);

	void getEnvironmentVariables(String env,AsyncCallback<Map<String, String>> callback);

	/**
	 * Sends a whole map of name-value strings for the named environment, the same map shape that
	 * getEnvironmentVariables returns.
	 */
	void updateEnvironmentVariables(String env,Map<String, String> configs,AsyncCallback<String[]> callback1);

	void logParser(String log, AsyncCallback<String> callback);

}
