/*
 * Checks that KeyProvider puts "f-" before a folder's id and "m-" before another DTO's id, so a
 * folder and a client that share id 7 get different keys.
 */
package com.fendalio.pss.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyProviderTest {

    @Test
    public void folderAndClientWithOneIdGetDifferentKeys() {
        KeyProvider k = new KeyProvider();
        assertEquals("f-7", k.getKey(new FolderDto("7", "dom", "/dom")));
        assertEquals("m-7", k.getKey(new BaseDto("7", "cli", "/dom/cli")));
    }
}
