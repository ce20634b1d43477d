/*
 * Adds three string properties for log records to the base entity: an operation mode, a host name
 * and a host IP. Each is read and written through a plain getter and setter.
 */
package com.cynorix.ams.common.bean;

@SuppressWarnings("serial")
public class BaseLogEntity extends BaseEntity {

    /**
     * operation mode.
     */
    private String operation_mode;

    /**
     * localhost name.
     */
    private String localhost_name;

    /**
     * localhost ip.
     */
    private String localhost_ip;

    public String getOperation_mode() {
        return operation_mode;
    }

    /**
     * The value is not checked against the OPERATION_MODE_* strings in Constant, so any string,
     * including null, is stored.
     */
    public void setOperation_mode(String operation_mode) {
        this.operation_mode = operation_mode;
    }

    public String getLocalhost_name() {
        return localhost_name;
    }

    public void setLocalhost_name(String localhost_name) {
        this.localhost_name = localhost_name;
    }

    public String getLocalhost_ip() {
        return localhost_ip;
    }

    public void setLocalhost_ip(String localhost_ip) {
        this.localhost_ip = localhost_ip;
    }

}
