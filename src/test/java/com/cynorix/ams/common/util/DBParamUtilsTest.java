/*
 * Checks how DBParamUtils turns an entity into a column-to-value map and renders single values as
 * text.
 */
package com.cynorix.ams.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DBParamUtilsTest {

    @Test
    public void turnsEntityIntoParameters() {
        DBUtilTest.Device device = new DBUtilTest.Device();
        device.deviceName = "O'Neil";
        device.createdAt = Timestamp.valueOf("2026-12-12 06:00:00");
        // deviceName is in the ignored set and port stays null, so only createdAt remains, under
        // the lower-cased key createdat.
        assertEquals(Collections.singletonMap("createdat", device.createdAt),
                DBParamUtils.parseObject(device, Collections.singleton("deviceName")));

        // A timestamp prints with its fraction, an enum prints by its name, and null stays null.
        assertEquals("2026-12-12 06:00:00.0", DBParamUtils.timestamp2String(device.createdAt));
        assertEquals("SECONDS", DBParamUtils.enum2String(TimeUnit.SECONDS));
        assertNull(DBParamUtils.object2String(null));
    }

}
