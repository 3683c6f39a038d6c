package com.fendalio.mc.repl;

import com.fendalio.mc.grp.GroupMemberDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders a list of GroupMemberDescriptors by their priority.
 *
 */
public class ReplGroupMemberPrioritizer {
    /**
     * The members are copied from the passed-in list into a new list, which is then sorted by priority.
     *
     *
     * @param _list List of group members.
     * @return A priority ranked list of members, or null if the passed-in list is null.
     */
    public List<GroupMemberDescriptor> prioritize(List<GroupMemberDescriptor> _list) {
        // The caller's list is never reordered; a fresh sorted copy comes back, and null input
        // returns null.
        return simplePrioritize(_list);
    }

    /**
     * Returns a copy of the given list sorted by ascending priority.
     */
    public List<GroupMemberDescriptor> simplePrioritize(List<GroupMemberDescriptor> _list) {
        List<GroupMemberDescriptor> ret = null;
        if (_list != null) {
            ret = new ArrayList<GroupMemberDescriptor>(_list.size());
            ret.addAll(_list);
            // Collections.sort is stable, so members with equal priority keep their input order.
            // Lower priority values come first, e.g. 1, 3, 5.
            Collections.sort(ret, new Comparator<GroupMemberDescriptor>() {
                public int compare(GroupMemberDescriptor m1, GroupMemberDescriptor m2) {
                    // Explicit comparisons instead of subtraction avoid int overflow when
                    // priorities lie far apart.
                    if (m1.getPriority() < m2.getPriority()) {
                        return -1;
                    } else if (m1.getPriority() == m2.getPriority()) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        return ret;
    }
}
