/*
 * Names each operation a flag can belong to and keeps the command string that stands for it;
 * getEnum turns such a string back into a constant.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.cr.PluginCatalogConstants;

public enum FlagCommandEnum implements PluginCatalogConstants {
  BACKUP("snapup"),
  RESTORE("restore"),
  BROWSE("browse"),
  DYNAMIC_BROWSE("dynamic_browse"),
  REPL_CONFIG("repl_config"),
  VALIDATE("validate");

  private final String command;

  FlagCommandEnum(String commandName) {
    command = commandName;
  }

  public String getCommand() {
    return command;
  }

  /**
   * Matches case-insensitively, so "SNAPUP" gives BACKUP; any unmatched string, "backup" included,
   * also falls back to BACKUP, and a null command throws NullPointerException.
   */
  public static FlagCommandEnum getEnum(String command) {
    if (command.equalsIgnoreCase((BACKUP.getCommand()))) {
      return BACKUP;
    } else if (command.equalsIgnoreCase((RESTORE.getCommand()))) {
      return RESTORE;
    } else if (command.equalsIgnoreCase((BROWSE.getCommand()))) {
      return BROWSE;
    } else if (command.equalsIgnoreCase((DYNAMIC_BROWSE.getCommand()))) {
      return DYNAMIC_BROWSE;
    } else if (command.equalsIgnoreCase((REPL_CONFIG.getCommand()))) {
      return REPL_CONFIG;
    } else if (command.equalsIgnoreCase((VALIDATE.getCommand()))) {
      return VALIDATE;
    } else {
      return BACKUP;
    }
  }
}
