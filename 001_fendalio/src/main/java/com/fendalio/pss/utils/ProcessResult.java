package com.fendalio.pss.utils;

import java.util.List;

/**
 * The ProcessResult holds a combination of data type that can be 
 * returned from ProcessRedirector. Currently this class can be 
 * extended to hold more information and be passed around between 
 * functions vs returning multiple object types
 */
public class ProcessResult {
    
    /** The exit code. */
    private int exitCode = -1;
    
    /** The output buffer. */
    private StringBuilder output = null;
    
    /** The command line. */
    private List<String> commandLine = null;
    
    /**
     * The exit code defaults to -1, and output and command line stay null until set; callers must
     * check for null before using them.
     */
    public ProcessResult() {
        
        setOutput(null);
        setExitCode(-1);
    }
    
    public ProcessResult(int exitCode) {
        
        setOutput(null);
        setExitCode(exitCode);
    }
    
    public ProcessResult(StringBuilder output, int exitCode) {
        
        setOutput(output);
        setExitCode(exitCode);
    }
    
    public ProcessResult(StringBuilder output, int exitCode, List<String> commandLine) {
        
        setOutput(output);
        setExitCode(exitCode);
        setCommandLine(commandLine);
    }
    
    /**
     * @return the exitCode
     */
    public int getExitCode() {
        return exitCode;
    }
    /**
     * @param exitCode the exitCode to set
     */
    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }
    /**
     * @return the output
     */
    public StringBuilder getOutput() {
        return output;
    }
    /**
     * @param output the output to set
     */
    public void setOutput(StringBuilder output) {
        this.output = output;
    }
    /**
     * @return the commandLine
     */
    public List<String> getCommandLine() {
        return commandLine;
    }
    /**
     * @param commandLine the commandLine to set
     */
    public void setCommandLine(List<String> commandLine) {
        this.commandLine = commandLine;
    }
    
    /**
     * Prints the command line, then the output indented line by line, then the exit code; empty or
     * null parts are skipped except the exit code.
     */
    public void log() {
        
        if ((commandLine != null) && (commandLine.size() > 0)) {
            System.out.println("Command line:");

            for(String argument : commandLine) {
                System.out.println("  Arg: " + argument);
            }
        }
        
        if (output != null) {
            System.out.println("Output:");

            // Output is split on "\n" only, so a "\r" before each line break stays in the printed
            // line.
            for(String line : output.toString().split("\n")) {
                System.out.println("  " + line);
            }
        }
        System.out.println("Process exit code: " + exitCode);
    }
}
