package com.fendalio.pss.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;

/**
 * The client proxy posts to the ATOService path relative to the module base URL, so the servlet
 * mapping must use the same name.
 */
@RemoteServiceRelativePath("ATOService")
public interface ATOService extends RemoteService {
    /**
     * Because this is a GWT synchronous interface, any signature change must be mirrored in the
     * async interface and the server implementation. Every parameter and return type must be
     * GWT-serializable.
     */
    String[] authenticate(String username, String password);

    String getPlugin(String id);

    String getVersionInfo();

    void logout(String token);

    boolean validateSession(String token);

    List<ATOClientConfig> getGroups();

    List<ATOClientConfig> getClientConfigs(String groupname);

    /**
     * The limit flag asks the server to trim results; the size of the cap is decided on the
     * server.
     */
    List<ATOJobActivity> getJobActivities(String envnum, boolean limit);

    List<ATOJobType> getJobTypes();

    List<ATOAudit> getAudits(boolean limit);

    List<ATOAerRecovery> getAerRecoveryList(boolean limit);

    List<ATOEnvFile> getEnvironments();

    List<ATOClientStatus> getClientStatus(boolean limit);

    Map<String, List<DataModel>> getGeneralConfigStats();

    List<BaseDto> getFolderAndChildren(FolderDto parent);

    /**
     * Mutating calls return a String array, which the caller reads as a status and message.
     */
    String[] addEnvironment(String envnum, String stagingServer, String ostype, String tapeServer, String tapeType, String mailTo);

    String[] removeEnvironment(ATOEnvFile environmentFilepath);

    String[] addClientstoGroup(String group, List<BaseDto> clients);

    String[] removeClientsFromGroup(String group, List<ATOClientConfig> clients);

    String[] addGroup(ATOClientConfig group, List<BaseDto> clients);

    String[] createStandardJob(String jobname, String batchname, ATOClientConfig group, String stagingserver, String retention);

    String[] createBatchJob(String jobname, String batchname, List<ATOJobType> jobs);

    String[] updateJob(List<ATOJobType> jobs);

    String[] updateEnv(List<ATOEnvFile> envs);

    String[] deleteJob(String jobname, boolean isgloblaSrv);

    String[] initiateAerRecovery(boolean isSingle, String jobname, String batchname, String servername, String envnum, String policyname, ATOAerRecovery aer);

    String runADMECommand(List<String> parameters);

    String runMultipleADMECommand(List<List<String>> command);

    /**
     * numberoflines and linecount match the Long metadata line fields on ATOJobActivity.
     */
    String readLogs(String logname, Long numberoflines, Long linecount);

    String getConfigProperty(String configname, String property);

    Map<String, String> getConfigs();

    Map<String, String> getToolsAndDoc();

    String getVersion();

    Map<String, String> getEnvironmentVariables(String envnum);

    String[] updateEnvironmentVariables(String envnum, Map<String, String> Vars);

    String logParser(String path);
}
