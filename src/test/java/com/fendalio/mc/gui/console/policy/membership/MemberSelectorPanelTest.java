/*
 * Checks that FinalMemberModel.add, given a member flagged as a selected descendant, leaves that
 * member out and keeps a, b and c in their order.
 */
package com.fendalio.mc.gui.console.policy.membership;

import static org.junit.Assert.assertEquals;

import java.beans.Beans;
import java.util.Arrays;

import org.junit.Test;

import com.fendalio.mc.grp.GroupMemberType;

public class MemberSelectorPanelTest {

    private static MemberDescriptor member(String cid) {
        return new MemberDescriptor("/", "g", "G1", "/clients", cid, cid, GroupMemberType.CLIENT, 0, false, "", true, true);
    }

    @Test
    public void addingSuppressedDescendantKeepsOtherMembers() {
        // Design-time mode is on only while the panel is built. It is reset in finally, so a
        // failing constructor does not leave it set for later tests.
        Beans.setDesignTime(true);
        MemberSelectorPanel panel;
        try {
            panel = new MemberSelectorPanel();
        } finally {
            Beans.setDesignTime(false);
        }
        // The model is built here and filled by hand so that its data list is known before add
        // runs.
        panel.finalModel = panel.new FinalMemberModel();
        MemberDescriptor a = member("a"), b = member("b"), c = member("c");
        panel.finalModel.data.addAll(Arrays.asList(a, b, c));

        MemberDescriptor d = member("d");
        d.selectedDescendant = true;
        panel.finalModel.add(d);

        assertEquals(Arrays.asList(a, b, c), panel.finalModel.data);
    }
}
