/*
 * Declares the synchronous GWT RPC contract between the browser client and the server. It covers
 * session calls, reads that return lists and maps of the model types, and changes to environments,
 * groups, jobs and recoveries, most of which answer with a String array. Every parameter and
 * return type must be serializable by GWT RPC, which ATOJobActivity and ATOJobType meet by
 * implementing Serializable. GWT requires a matching asynchronous interface whose methods take an
 * extra AsyncCallback, and the client calls the server through that interface.
 */
package com.fendalio.pss.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;

/**
 * The path is resolved against the module's base URL, so the server's servlet mapping must use
 * this same name.
 */
@RemoteServiceRelativePath("ATOService")
public interface ATOService extends RemoteService {
    String[] authenticate(String username, String password);

    String getPlugin(String clientpath);

    String getVersionInfo();

    void logout(String token);

    boolean validateSession(String token);

    List<ATOClientConfig> getGroups();

    List<ATOClientConfig> getClientConfigs(String groupname);

    /**
     * The partial flag asks the server to skip its full refresh before it reads the "all"
     * activities.
     */
    List<ATOJobActivity> getJobActivities(String jobname, boolean partial);

    List<ATOJobType> getJobTypes();

    List<ATOAudit> getAudits(boolean refresh);

    List<ATOAerRecovery> getAerRecoveryList(boolean refresh);

    List<ATOEnvFile> getEnvironments();

    List<ATOClientStatus> getClientStatus(boolean refresh);

    Map<String, List<DataModel>> getGeneralConfigStats();

    List<BaseDto> getFolderAndChildren(FolderDto parent);

    /**
     * Six positional Strings of one type: swapping two arguments still compiles, so callers must
     * keep this order.
     */
    String[] addEnvironment(String tapeservername, String tapeservertype, String stagingserver, String stagingserveros, String mailto, String mailtoerror);

    String[] removeEnvironment(ATOEnvFile env);

    String[] addClientstoGroup(String group, List<BaseDto> clients);

    String[] removeClientsFromGroup(String group, List<ATOClientConfig> clients);

    String[] addGroup(ATOClientConfig group, List<BaseDto> clients);

    String[] createStandardJob(String jobname, String envnum, ATOClientConfig group, String sel_command, String mig_command);

    String[] createBatchJob(String jobname, String onfailure, List<ATOJobType> jobs);

    String[] updateJob(List<ATOJobType> jobs);

    String[] updateEnv(List<ATOEnvFile> envs);

    String[] deleteJob(String jobname, boolean retire);

    /**
     * After the boolean come four Strings, a name and the record to recover. Position alone tells
     * the Strings apart.
     */
    String[] initiateAerRecovery(boolean localgrid, String fendalio, String user, String password, String networker, String recoveryClientName, ATOAerRecovery backup);

    String runADMECommand(List<String> parameters);

    /**
     * Takes one inner parameter list per command, where runADMECommand takes a single list.
     */
    String runMultipleADMECommand(List<List<String>> command);

    /**
     * start and end match the Long metadata line fields on ATOJobActivity.
     */
    String readLogs(String logfile, Long start, Long end);

    String getConfigProperty(String name, String def);

    Map<String, String> getConfigs();

    Map<String, String> getToolsAndDoc();

    String getVersion();

    Map<String, String> getEnvironmentVariables(String envnum);

    String[] updateEnvironmentVariables(String envnum, Map<String, String> Vars);

    String logParser(String log);
}
