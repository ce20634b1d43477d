package com.cynorix.ams.common.bean;

/**
 * One query condition of the request's condition parameter, such as
 * {"column":"name","opt":"like","value":"ab","relation":"and"}.
 */
public class QueryBean {

    private String column;

    private String opt;

    private String value;

    /**
     * Joins this condition to the next one: "name like ... or age > ..." comes from relation "or"
     * on name.
     */
    private String relation;

    public String getColumn() {
        return column;
    }

    public String getOpt() {
        return opt;
    }

    public String getValue() {
        return value;
    }

    public String getRelation() {
        return relation;
    }

}
