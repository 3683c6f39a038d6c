package com.fendalio.mc.repl;

import com.fendalio.mc.grp.Group;

/**
 * Replication variant of Group with no added behaviour.
 */
public class ReplGroup extends Group {
    // Add any thing special for replication group right here.
}
