package com.fendalio.pss.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs a command line, with its error stream merged into its output, and waits for it to end.
 */
public class ProcessRedirector {

    private List<String> commandLine;

    public ProcessRedirector(List<String> commandLine) {
        this.commandLine = commandLine;
    }

    /**
     * The output lines are joined with "\n" (the last line has none, as callers split or compare the
     * output as it is). A command that cannot be started or waited for throws; a non-zero exit code
     * does not, it is handed back in the result.
     */
    public ProcessResult runProcess() throws ProcessRedirectorException {
        StringBuilder output = new StringBuilder();
        try {
            ProcessBuilder builder = new ProcessBuilder(commandLine);
            // With stderr merged, one reader drains everything, so the child cannot block on a
            // full error pipe.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            // Decodes the output with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line, separator = "";
            while ((line = reader.readLine()) != null) {
                output.append(separator).append(line);
                separator = "\n";
            }
            // The output is read to its end before waitFor; waiting first could block on a full
            // output pipe.
            reader.close();
            return new ProcessResult(output, process.waitFor(), commandLine);
        } catch (Exception e) {
            throw new ProcessRedirectorException(e.getMessage(), commandLine);
        }
    }
}
