package com.fendalio.mc.cli;

/**
 * The command line's "version show" command. Its events carry the version table already laid
 * out, so OutputFormatter prints them as they are.
 */
public class VersionShowCommand {
}
