/*
 * Holds shared constants: a data source name, five operation-mode labels and default paging
 * values. Page numbering starts at 1.
 */
package com.cynorix.ams.common.bean;

public class Constant {

    public static final String DB_DATASOURCE_NAME = "ams_database";

    /**
     * Operation modes.
     */
    public static final String OPERATION_MODE_ADD = "AddNew";
    public static final String OPERATION_MODE_COPY = "Copy";
    public static final String OPERATION_MODE_MODIFY = "Modify";
    public static final String OPERATION_MODE_HIDE = "Hide";
    public static final String OPERATION_MODE_SHOW = "Show";

    /**
     * The default page number.
     */
    public static final int DEFAULT_PAGE_NUMBER = 1;

    /**
     * The default page size.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

}
