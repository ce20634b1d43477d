/*
 * Checks the condition text that DBUtil.generateSqlWithSuperClass builds from the set fields of an
 * entity and of its superclass.
 */
package com.cynorix.ams.common.util;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

import com.cynorix.ams.common.bean.BaseLogEntity;
import com.cynorix.ams.common.bean.Constant;

public class DBUtilTest {

    /**
     * The fields are package-private so tests in this package, DBParamUtilsTest among them, can
     * set them directly; operation_mode comes from the superclass.
     */
    @SuppressWarnings("serial")
    static class Device extends BaseLogEntity {
        String deviceName;
        Integer port;
        Timestamp createdAt;
    }

    @Test
    public void turnsEntityIntoCondition() {
        Device device = new Device();
        device.deviceName = "O'Neil";
        device.setOperation_mode(Constant.OPERATION_MODE_MODIFY);
        // Expects unset fields to be skipped, names lower-cased, and the quote in O'Neil doubled,
        // with each condition starting with AND.
        assertEquals(" AND devicename = 'O''Neil' AND operation_mode = 'Modify'", DBUtil.generateSqlWithSuperClass(device));

        BaseLogEntity entity = new BaseLogEntity();
        entity.setLocalhost_ip("127.0.0.1");
        assertEquals(" AND localhost_ip = '127.0.0.1'", DBUtil.generateSqlWithSuperClass(entity));
    }

}
