package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provide a set of utility methods to manage DD system users over SSH
 */

public class DdrSshUserCmd extends DdrSsh {

    private static final String USER_SHOW_DETAILED_CMD = "user show detailed";
    private static final String USER_INVALID_MSG = "Invalid\\s+user";
    private static final Pattern USER_INVALID_MSG_PATTERN = Pattern.compile(USER_INVALID_MSG);

    private static final String USER_ENABLED_MSG = "Status:\\s+enabled";
    private static final Pattern USER_ENABLED_MSG_PATTERN = Pattern.compile(USER_ENABLED_MSG);

    private static final String USER_IS_ADMIN_MSG = "Class:\\s+admin";
    private static final Pattern USER_IS_ADMIN_MSG_PATTERN = Pattern.compile(USER_IS_ADMIN_MSG);

    public DdrSshUserCmd(String host, String username, String password) {
        super(host, username, password);
    }

    public DdrSshUserCmd(String host, String username, ArrayList<File> sshKeyFilePair) {
        super(host, username, sshKeyFilePair);
    }

    public DdrSshUserCmd(SshClient clientSession) {
        super(clientSession);
    }

    public DdrSystemUserStateEnum getUserState(String userName) {

        DdrSystemUserStateEnum retStatus = DdrSystemUserStateEnum.UNKNOWN;

        DdrSshCmdResult cmdResult = executeDdrCommand(USER_SHOW_DETAILED_CMD + " " + userName);
        if (null != cmdResult && cmdResult.isSucceed()) {
            String outputData = cmdResult.getOutput();
            if( isNullString(outputData) )
                return retStatus;
            Matcher matcher = USER_INVALID_MSG_PATTERN.matcher(outputData);
            if (matcher.find()) {
                retStatus = DdrSystemUserStateEnum.INVALID;
                return retStatus;
            }
            matcher = USER_ENABLED_MSG_PATTERN.matcher(outputData);
            if( !matcher.find() ) {
                retStatus = DdrSystemUserStateEnum.DISABLED;
                return retStatus;
            }
            matcher = USER_IS_ADMIN_MSG_PATTERN.matcher(outputData);
            if( !matcher.find() ) {
                retStatus = DdrSystemUserStateEnum.NOTADMIN;
                return retStatus;
            }
            return DdrSystemUserStateEnum.OK;
        } else {
            return DdrSystemUserStateEnum.UNKNOWN;
        }
    }

    public boolean isUserValid(String userName) {

        if (isNullString(userName))
            return false;
        String cmd = "user show detailed " + userName;
        String regex = "Invalid\\s+user";
        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, false);
    }

    public boolean isUserEnabled(String userName) {

        if (isNullString(userName))
            return false;
        String cmd = "user show detailed " + userName;
        String regex = "Status:\\s+enabled";
        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, true);
    }

    public boolean isUserAdmin(String userName) {

        if (isNullString(userName))
            return false;
        String cmd = "user show detailed " + userName;
        String regex = "Class:\\s+admin";
        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, true);
    }

    public boolean addUser(String userName, String passwd, boolean asAdmin) {

        if (isNullString(userName) || isNullString(passwd) ) {
            return false;
        }
        String cmd = "user add " + userName + " password " + passwd;
        if( asAdmin ) {
            cmd += " " + "priv admin";
        }
        String regex = "User\\s+\"" + userName + "\"\\s+added";
        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, true);
    }

    public boolean changeUserPriv(String userName, boolean toAdmin) {
        if (isNullString(userName))
            return false;

        String cmd = "user change priv " + userName;
        if( toAdmin )
            cmd += " " + "admin";
        else
            cmd += " " + "user";
        String regex = "Privilege\\s+changed\\s+for\\s+user\\s+\"" + userName + "\"";
        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, true);
    }

    public boolean enableUser(String userName, boolean bEnable) {
        if (isNullString(userName))
            return false;

        String cmd = "user ";
        String regex;
        regex = "User\\s+\"" + userName + "\"\\s+has\\s+been\\s+";
        if( bEnable ) {
            cmd += " enable ";
            regex+= "enabled";
        }
        else {
            cmd += " disable ";
            regex+= "disabled";
        }
        cmd+=userName;

        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, true);
    }

    public boolean delUser(String userName) {
        if (isNullString(userName))
            return false;
        String cmd = "user del " + userName;
        String regex = "Deleted\\s+user\\s+\"" + userName + "\"";
        return execDdrCommandAndMatchReturnWithRegex(cmd, regex, true);
    }

    public String getUserId(String userName) {

        if (isNullString(userName))
            return null;
        String cmd = "user show detailed " + userName;
        DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
        if (null != cmdResult && cmdResult.isSucceed()) {
            String outputData = cmdResult.getOutput();
            if( isNullString(outputData) )
                return null;
            String regex = "Uid:\\u0020*\\s*\\u0004*(\\d+)\\u0020*\\s*\\n+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(outputData);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }
}
