/*
 * Checked exception carrying a failure message and, optionally, the argument list of the command
 * that failed; log prints both to standard output.
 */
package com.fendalio.pss.utils;

import java.util.List;

public class ProcessRedirectorException extends Exception {
    
    private static final long serialVersionUID = -1043630971864263633L;
    
    private List<String> commandLine;

    public ProcessRedirectorException(String cause) {
        super(cause);
    }

    public ProcessRedirectorException(String cause, List<String> commandLine) {
        super(cause);
        
        setCommandLine(commandLine);
    }
    
    public List<String> getCommandLine() {
        return commandLine;
    }

    public void setCommandLine(List<String> commandLine) {
        this.commandLine = commandLine;
    }

    /**
     * Prints "None specified" when no message was given, and skips the command-line block entirely
     * when the list is null or empty.
     */
    public void log() {
        System.out.println("Process Redirector Exception");

        System.out.println("  Reason: " + ((getMessage() != null) ? getMessage() : "None specified"));

        if ((commandLine != null) && (commandLine.size() > 0)) {
            System.out.println("Command line:");

            for(String argument : commandLine) {
                System.out.println("  Arg: " + argument);
            }
        }
    }
}
