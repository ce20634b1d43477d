package com.cynorix.ams.common.bean;

/**
 * One sort order of the request's sort parameter, such as {"column":"name","value":"desc"}.
 */
public class SortBean {

    private String column;

    /**
     * The direction, asc or desc; any other text is rejected.
     */
    private String value;

    public String getColumn() {
        return column;
    }

    public String getValue() {
        return value;
    }

}
