package com.fendalio.mc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shipped config/beanRefContext.xml, found on the class path, names the context that holds the test bean. */
public class MCSpringUtilTest {

    @Test
    public void locatorGivesTheContextBean() {
        String name = "com.fendalio.mc.test.string";
        // The test bean is a String whose value is its own name.
        assertEquals(name, MCSpringUtil.getBean(name, String.class));
    }
}
