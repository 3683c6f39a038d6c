/*
 * Tests TargetListAssistant, which takes a parent-to-children lookup and a set of selected
 * slash-separated domain paths and reports exclusive members through getExclusiveMembers. In all
 * four cases, the expected result holds the unselected children of a selected parent only when
 * that parent has at least one selected child. The static isImmediateChild is tested separately,
 * on path strings alone.
 */
package com.fendalio.mc.repl.test;

import com.fendalio.mc.repl.SubdomainLookupProvider;
import com.fendalio.mc.repl.TargetListAssistant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TargetListAssistantTest extends TestCase {

    public void test() {

        Map<String, Set<String>> lookup = new HashMap<String, Set<String>>();

        Set<String> d1 = new HashSet<String>();
        d1.add("D1/SD1");
        d1.add("D1/SD2");
        d1.add("D1/SD3");

        lookup.put("D1", d1);

        Set<String> selected = new HashSet<String>();
        selected.add("D1");
        selected.add("D1/SD1");
        selected.add("D1/SD3");

        TargetListAssistant ta = new TargetListAssistant(
                new MockLookupProvider(lookup), selected);

        // D1 is selected along with two of its three children, so the one unselected child,
        // D1/SD2, is the only exclusive member.
        Set<String> ret = ta.getExclusiveMembers();

        Assert.assertEquals(1, ret.size());

        Assert.assertTrue(ret.contains("D1/SD2"));

    }

    public void test2() {
        Map<String, Set<String>> lookup = new HashMap<String, Set<String>>();

        Set<String> d1 = new HashSet<String>();

        lookup.put("D1", d1);

        Set<String> selected = new HashSet<String>();
        selected.add("D1");

        TargetListAssistant ta = new TargetListAssistant(
                new MockLookupProvider(lookup), selected);

        // D1's child set is empty rather than absent, so there is nothing to report.
        Set<String> ret = ta.getExclusiveMembers();

        Assert.assertEquals(0, ret.size());
    }

    public void test3() {
        Map<String, Set<String>> lookup = new HashMap<String, Set<String>>();

        Set<String> d1 = new HashSet<String>();
        d1.add("D1/SD1");
        d1.add("D1/SD2");
        d1.add("D1/SD3");
        lookup.put("D1", d1);

        Set<String> sd1 = new HashSet<String>();
        sd1.add("D1/SD1/X");
        sd1.add("D1/SD1/Y");
        sd1.add("D1/SD1/Z");

        Set<String> sd2 = new HashSet<String>();
        sd2.add("D1/SD2/X");
        sd2.add("D1/SD2/Y");
        sd2.add("D1/SD2/Z");

        Set<String> sd3 = new HashSet<String>();
        sd3.add("D1/SD3/X");
        sd3.add("D1/SD3/Y");
        sd3.add("D1/SD3/Z");

        lookup.put("D1/SD1", sd1);
        lookup.put("D1/SD2", sd2);
        lookup.put("D1/SD3", sd3);

        Set<String> selected = new HashSet<String>();
        selected.add("D1");
        selected.add("D1/SD1");
        selected.add("D1/SD3");
        selected.add("D1/SD3/X");
        selected.add("D1/SD3/Z");

        TargetListAssistant ta = new TargetListAssistant(
                new MockLookupProvider(lookup), selected);

        // Trace: under D1, SD1 and SD3 are selected, giving D1/SD2. Under SD3, X and Z are
        // selected, giving D1/SD3/Y. SD1 is selected but none of its children are, so its X, Y and
        // Z are not reported.
        Set<String> ret = ta.getExclusiveMembers();

        Assert.assertEquals(2, ret.size());

        Assert.assertTrue(ret.contains("D1/SD2"));

        Assert.assertTrue(ret.contains("D1/SD3/Y"));
    }

    public void test4() {
        Map<String, Set<String>> lookup = new HashMap<String, Set<String>>();

        Set<String> d1 = new HashSet<String>();
        d1.add("D1/SD1");
        d1.add("D1/SD2");
        d1.add("D1/SD3");

        lookup.put("D1", d1);

        Set<String> selected = new HashSet<String>();
        selected.add("D1");

        TargetListAssistant ta = new TargetListAssistant(
                new MockLookupProvider(lookup), selected);

        // Selecting D1 alone, with none of its children, gives nothing, as with SD1 in test3.
        Set<String> ret = ta.getExclusiveMembers();

        Assert.assertEquals(0, ret.size());

    }

    // Domain path tests for isImmediateChild

    public void test11() {

        // Only a path exactly one segment below the parent counts: D1/SD1 is an immediate child,
        // while D1/SD1/X and D1/SD3/Z are two levels down.
        Assert.assertFalse(TargetListAssistant.isImmediateChild("D1",
                "D1/SD3/Z"));

        Assert.assertFalse(TargetListAssistant.isImmediateChild("D1",
                "D1/SD1/X"));

        Assert.assertTrue(TargetListAssistant.isImmediateChild("D1", "D1/SD1"));
    }

    public class MockLookupProvider implements SubdomainLookupProvider {

        Map<String, Set<String>> lookupMap;

        public MockLookupProvider(Map<String, Set<String>> lookupMap) {
            this.lookupMap = lookupMap;
        }

        @Override
        public Set<String> getsubDomain(String parent) {
            // HashMap.get returns null for a parent with no entry, such as D1/SD1 in test. Those
            // tests pass only if the assistant copes with a null child set or never looks that
            // parent up.
            return lookupMap.get(parent);
        }
    }
}
