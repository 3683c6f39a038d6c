package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DdrSshDdboostClientsCmd extends DdrSsh
{    
    /**
     * Every command string ends with a space so that arguments can be appended directly.
     */
    private final static String BASED_CMD            = "ddboost clients ";
    private final static String ADD_CMD              = "ddboost clients add ";
    private final static String DEL_CMD              = "ddboost clients del ";
    private final static String MODIFY_CMD           = "ddboost clients modify ";
    private final static String SHOW_CONFIG_CMD      = "ddboost clients show config ";
    
    private final static String ENCRYPTION_STRENGTH  = " encryption-strength ";
    private final static String AUTHENTICATION_MODE  = " authentication-mode ";
    
    /*
     * These are key words in returned output for the successful execution of add, del, modify
     */
    private final static String MSG_Added = "Added ";
    /**
     * Success is decided by finding one of these words followed by the quoted client name in the
     * command output.
     */
    private final static String MSG_DELETED = "Deleted ";
    private final static String MSG_MODIFIED = "Modified ";
    
    private final static String SHOW_CONFIG_OUTPUT_HEADER1 = "Client\\s+Encryption\\s+Strength\\s+Authentication\\s+Mode";
    private final static String SHOW_CONFIG_OUTPUT_HEADER2 = "-+\\s+-+\\s+-+";
    /**
     * Each match takes three whitespace separated tokens; the trailing \s+ needs whitespace after
     * the third, so a row with no newline after it is not matched.
     */
    private final static String SHOW_CONFIG_OUTPUT_DATA = "\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+";
    
    /*
     * A client is a single token: an IP address, a host name or a wildcard name.
     */
    private final static Pattern CLIENT_NAME_PATTERN = Pattern.compile("[^\\s;|&`$<>(){}'\"\\\\!#]+");
    
    public DdrSshDdboostClientsCmd(String host, String username, String password)
    {
        super(host, username, password);
    }
    
    public DdrSshDdboostClientsCmd(String host, String username, ArrayList<File> sshKeyFilePair)
    {
        super(host, username, sshKeyFilePair);
    }
    
    /**
     * I use this constructor to reuse an existing session.
     * 
     * @param clientSession
     */
    public DdrSshDdboostClientsCmd(SshClient clientSession)
    {
        super(clientSession);
    }
    
    /**
     * This method is to add a client to Data Domain.
     * The command succeeds if the output contains: Added "<client>".
     * 
     * @param client : IP address or host name
     * @param encryptionStrength : "medium" or "high"
     * @param authenticationMode : "one-way", "two-way", or "anonymous"
     * @return The parsed output from Data Domain.
     */
    public DdrSshCmdResult addClient(String client, String encryptionStrength, String authenticationMode)
    {
        DdrSshCmdResult ret = new DdrSshCmdResult();
        
        // Empty and invalid clients return an unexecuted result holding only a message, and
        // nothing is sent.
        if(null == client || 0 >= client.length())
        {
            ret.setOutput("Empty client.");
            return ret;
        }
        else if(!isValidClient(client))
        {
            ret.setOutput("Invalid client.");
            return ret;
        }
        else if(null == encryptionStrength || 0 >= encryptionStrength.length())
        {
            // A missing or unrecognised strength falls back to "medium"; "none" is not accepted
            // for add.
            encryptionStrength = "medium";
        }
        else if(!encryptionStrength.equals("medium") && !encryptionStrength.equals("high"))
        {
            encryptionStrength = "medium";
        }
        
        if(null == authenticationMode || 0 >= authenticationMode.length())
        {
            // A missing or unrecognised mode falls back to "anonymous".
            authenticationMode = "anonymous";
        }
        else if(!authenticationMode.equals("one-way") &&
                !authenticationMode.equals("two-way") &&
                !authenticationMode.equals("anonymous"))
        {
            authenticationMode = "anonymous";
        }
        
        String cmd = ADD_CMD;
        cmd += client;
        cmd += ENCRYPTION_STRENGTH;
        cmd += encryptionStrength;
        cmd += AUTHENTICATION_MODE;
        cmd += authenticationMode;
        
        String succeedMsg = MSG_Added;
        succeedMsg += "\"";
        succeedMsg += client;
        succeedMsg += "\"";
        
        ret = executeDdrCommand(cmd);
        ret = parseDdrCommandResult(ret, succeedMsg);
        
        return ret;
    }
    
    /**
     * This method is used to delete a client from Data Domain.
     * The command succeeds if the output contains: Deleted "<client>".
     * 
     * @param client : IP address or host name
     * @return The parsed output from Data Domain.
     */
    public DdrSshCmdResult delClient(String client)
    {
        DdrSshCmdResult ret = new DdrSshCmdResult();
        
        if(null == client || 0 >= client.length())
        {
            ret.setOutput("Empty client.");
            return ret;
        }
        else if(!isValidClient(client))
        {
            ret.setOutput("Invalid client.");
            return ret;
        }
        
        String cmd = DEL_CMD;
        cmd += client;
        
        String succeedMsg = MSG_DELETED;
        succeedMsg += "\"";
        succeedMsg += client;
        succeedMsg += "\"";
        
        ret = executeDdrCommand(cmd);
        ret = parseDdrCommandResult(ret, succeedMsg);
        
        return ret;
    }

    /**
     * This method is to modify a client to Data Domain.
     * The command succeeds if the output contains: Modified "<client>".
     * 
     * @param client : IP address or host name
     * @param encryptionStrength : "none", "medium", or "high"
     * @param authenticationMode : "one-way", "two-way", or "anonymous"
     * @return The parsed output from Data Domain.
     */
    public DdrSshCmdResult modifyClient(String client, String encryptionStrength, String authenticationMode)
    {
        DdrSshCmdResult ret = new DdrSshCmdResult();
        
        if(null == client || 0 >= client.length())
        {
            ret.setOutput("Empty client.");
            return ret;
        }
        else if(!isValidClient(client))
        {
            ret.setOutput("Invalid client.");
            return ret;
        }
        else if(null == encryptionStrength || 0 >= encryptionStrength.length())
        {
            // Unlike add, modify accepts "none" and uses it as the fallback strength.
            encryptionStrength = "none";
        }
        else if(!encryptionStrength.equals("none") && !encryptionStrength.equals("medium") && !encryptionStrength.equals("high"))
        {
            encryptionStrength = "none";
        }
        
        if(null == authenticationMode || 0 >= authenticationMode.length())
        {
            authenticationMode = "anonymous";
        }
        else if(!authenticationMode.equals("one-way") &&
                !authenticationMode.equals("two-way") &&
                !authenticationMode.equals("anonymous"))
        {
            authenticationMode = "anonymous";
        }
        
        String cmd = MODIFY_CMD;
        cmd += client;
        cmd += ENCRYPTION_STRENGTH;
        cmd += encryptionStrength;
        cmd += AUTHENTICATION_MODE;
        cmd += authenticationMode;
        
        String succeedMsg = MSG_MODIFIED;
        succeedMsg += "\"";
        succeedMsg += client;
        succeedMsg += "\"";
        
        ret = executeDdrCommand(cmd);
        ret = parseDdrCommandResult(ret, succeedMsg);
        
        return ret;
    }

    /**
     * matches() requires the whole string to fit the pattern, so one bad character anywhere
     * rejects the client.
     */
    private static boolean isValidClient(String client)
    {
        return CLIENT_NAME_PATTERN.matcher(client).matches();
    }

    /**
     * This methods calls command "ddboost clients show config" over ssh.
     * The complete command output is kept so that callers can parse the
     * table header and the client rows themselves.
     *          
     * @return complete command result.
     */
    public DdrSshCmdResult showConfig()
    {
        String cmd = SHOW_CONFIG_CMD;
        DdrSshCmdResult ret = executeDdrCommand(cmd);
        
        return ret;
    }
    
    /**
     * This method parses ddboost clients from output of command "ddboost clients show config"
     * 
     * @return clientList
     */
    public ArrayList<DdrDdboostClient> getDdboostClients()
    {
        ArrayList<DdrDdboostClient> clientList = new ArrayList<DdrDdboostClient>();
        DdrSshCmdResult result = showConfig();
        // A failed or null result yields an empty list, never null.
        if(null != result && result.isSucceed())
        {
            String out = result.getOutput();
            
            Pattern pattern = null;
            Matcher matcher = null;
            
            /*
             * I am using these local variables instead of passing matcher object as parameter
             * for the sake of readability.
             */
            String client, encryptionStrength, authenticationMode;
            
            /*
             * First remove output header1, e.g. 
             * "Client    Encryption     Strength      Mode"
             */
            out = out.replaceAll(SHOW_CONFIG_OUTPUT_HEADER1, "");
            
            /*
             * Second remove output header2, e.g.
             * "----------  --------------  -------------------"
             */
            out = out.replaceAll(SHOW_CONFIG_OUTPUT_HEADER2, "");
            
            /*
             * Third, fetch client name, encryption strength and authentication mode.
             */
            pattern = Pattern.compile(SHOW_CONFIG_OUTPUT_DATA);
            matcher = pattern.matcher(out);
            // Matches run across the whole output, not per line, so rows are grouped by token
            // count alone.
            while(matcher.find())
            {
                client = matcher.group(1);
                encryptionStrength = matcher.group(2);
                authenticationMode = matcher.group(3);
                
                DdrDdboostClient ddboostClient = new DdrDdboostClient(client, encryptionStrength, authenticationMode);
                clientList.add(ddboostClient);
            }
        }
        
        return clientList;
    }
    
    /**
     * This function filter ddboost clients for global one.
     * 
     * @return a copy of the client named "*", or an empty client if there is none
     */
    public DdrDdboostClient getGlobalDdboostClient()
    {
        DdrDdboostClient globalClient = new DdrDdboostClient();
        ArrayList<DdrDdboostClient> clientList = getDdboostClients();
        
        if(null != clientList && 0 < clientList.size())
        {
            for(DdrDdboostClient ddboostClient:clientList)
            {
                String client = ddboostClient.getClient();
                if("*".equals(client))
                {
                    // Returns a copy, so changing the returned client does not affect the list
                    // entry; the first "*" found wins.
                    globalClient = new DdrDdboostClient(ddboostClient);
                    break;
                }
            }
        }
        
        return globalClient;
    }
}
