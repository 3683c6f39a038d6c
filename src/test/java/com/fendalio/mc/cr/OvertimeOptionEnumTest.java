package com.fendalio.mc.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendalio.mc.constants.EncryptionEnum;

import org.junit.Test;

public class OvertimeOptionEnumTest {

    @Test
    public void optionsReadBackFromTheirXml() {
        for (OvertimeOptionEnum e : OvertimeOptionEnum.values()) {
            assertEquals(e, OvertimeOptionEnum.parseXml(e.toXml()));
        }
        assertEquals(OvertimeOptionEnum.NEXT_SUCCESS, OvertimeOptionEnum.parseXml("bogus"));
    }

    @Test
    public void bulkLoaderAcceptsNamesAndOnlyNeverStopsAtTheWindowEnd() {
        assertEquals(OvertimeOptionEnum.ALWAYS, OvertimeOptionEnum.getValue("always"));
        assertEquals(OvertimeOptionEnum.NEXT, OvertimeOptionEnum.getValue("NEXT"));
        assertFalse(OvertimeOptionEnum.NEVER.isOverTime());
        assertTrue(OvertimeOptionEnum.NEXT_SUCCESS.isOverTime());
    }

    @Test
    public void encryptionFlagValueMatchesItsName() {
        assertEquals(EncryptionEnum.MEDIUM, EncryptionEnum.getEnumInstanceByValue("medium"));
        assertEquals(EncryptionEnum.NONE, EncryptionEnum.getEnumInstanceByValue("None"));
        assertEquals(EncryptionEnum.HIGH, EncryptionEnum.getEnumInstanceByValue("strong"));
        assertTrue(EncryptionEnum.HIGH.getValue().equalsIgnoreCase(EncryptionEnum.HIGH.getName()));
    }
}
