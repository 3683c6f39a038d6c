/*
 * Checks that encodeHttpUrl leaves the scheme, the colon of host:port and the slashes as they are,
 * and turns the space in My Files into %20.
 */
package com.fendalio.mc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class URLUtilsTest {

    @Test
    public void hostPortKeepsItsColonAndPathSpacesBecomePercent20() {
        assertEquals("http://mds:8080/axionclient/by-hextime/0abc/root/My%20Files/a.txt",
                URLUtils.encodeHttpUrl("http://mds:8080/axionclient/by-hextime/0abc/root/My Files/a.txt"));
    }
}
