/*
 * Checks how RequestUtil reads a servlet-style parameter map, where each key holds an array of
 * values. It covers the condition, value, sort and page parameters given as JSON, typed single
 * values, and the SQL text built from conditions and sorts. Expected SQL and error messages are
 * matched exactly, so any change to spacing or wording in RequestUtil breaks these tests.
 */
package com.cynorix.ams.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.cynorix.ams.common.bean.BaseLogEntity;
import com.cynorix.ams.common.bean.PageEntity;
import com.cynorix.ams.common.bean.QueryBean;
import com.cynorix.ams.common.bean.SortBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RequestUtilTest {

    /**
     * Takes keys and values in pairs and wraps each value in a one-element array; an odd count
     * fails on the missing last value.
     */
    private static Map<String, String[]> params(String... keysAndValues) {
        Map<String, String[]> parameters = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put(keysAndValues[i], new String[] { keysAndValues[i + 1] });
        }
        return parameters;
    }

    @Test
    public void readsUrlDefaultParameter() throws Exception {
        Map<String, String[]> parameters = params("condition", "[{\"column\":\"name\",\"opt\":\"=\"},{\"column\":\"id\"}]");
        // The first condition element comes back as compact JSON text, or mapped to a QueryBean,
        // while the list form maps every element and gives 2.
        assertEquals("{\"column\":\"name\",\"opt\":\"=\"}", RequestUtil.getFirstUrlDefParam(parameters));
        assertEquals("name", RequestUtil.getFirstUrlDefParam(parameters, QueryBean.class).getColumn());
        assertEquals(2, RequestUtil.getUrlDefParam(parameters, QueryBean.class).size());
    }

    @Test
    public void absentOrEmptyDefaultParameter() throws Exception {
        // With no condition key the first element is null, yet the list form still returns one
        // bean whose fields are all null.
        assertNull(RequestUtil.getFirstUrlDefParam(params()));
        List<QueryBean> beans = RequestUtil.getUrlDefParam(params(), QueryBean.class);
        assertEquals(1, beans.size());
        assertNull(beans.get(0).getColumn());
        // An empty array under value gives null for the first element.
        assertNull(RequestUtil.getFirstBodyDefParam(params("value", "[]")));
    }

    @Test
    public void readsBodyDefaultParameter() throws Exception {
        // The value parameter carries entity fields as JSON, and the second, empty object still
        // counts toward the list size of 2.
        Map<String, String[]> parameters = params("value", "[{\"operation_mode\":\"Modify\",\"localhost_ip\":\"127.0.0.1\"},{}]");
        assertEquals("{\"operation_mode\":\"Modify\",\"localhost_ip\":\"127.0.0.1\"}", RequestUtil.getFirstBodyDefParam(parameters));
        assertEquals("Modify", RequestUtil.getFirstBodyDefParam(parameters, BaseLogEntity.class).getOperation_mode());
        assertEquals(2, RequestUtil.getBodyDefParam(parameters, BaseLogEntity.class).size());
        // The key overload reads one field of the first element as text, or gives null when that
        // field is absent.
        assertEquals("127.0.0.1", RequestUtil.getFirstBodyDefParam(parameters, "localhost_ip"));
        assertNull(RequestUtil.getFirstBodyDefParam(parameters, "localhost_name"));
    }

    @Test
    public void buildsQueryAndSortSql() throws Exception {
        Map<String, String[]> parameters = params(
                "condition", "[{\"column\":\"name\",\"opt\":\"like\",\"value\":\"O'Neil\",\"relation\":\"or\"},"
                        + "{\"column\":\"age\",\"opt\":\">\",\"value\":\"30\",\"relation\":\"and\"},"
                        + "{\"column\":\"deleted_at\",\"opt\":\"is null\",\"value\":\"\",\"relation\":\"and\"}]",
                "sort", "[{\"column\":\"name\",\"value\":\"desc\"},{\"column\":\"id\",\"value\":\"asc\"}]");
        // like wraps the value in % and doubles its quote, > quotes 30 as text, and is null drops
        // its empty value. Each relation joins its condition to the next, so the last and is not
        // written; sorts follow order by, joined with commas.
        assertEquals(" WHERE name like '%O''Neil%' or age > '30' and deleted_at is null  order by  name desc, id asc",
                RequestUtil.getQuerryConditioneSql(RequestUtil.getQueryParam(parameters), RequestUtil.getSortParam(parameters)));
        // No condition key gives null, not an empty list.
        assertNull(RequestUtil.getQueryParam(params()));
        // A null sort list leaves out the order by part, and is null needs neither value nor
        // relation.
        assertEquals(" WHERE deleted_at is null ", RequestUtil.getQuerryConditioneSql(
                RequestUtil.getQueryParam(params("condition", "[{\"column\":\"deleted_at\",\"opt\":\"is null\"}]")), null));
    }

    @Test
    public void rejectsTextOutsideSqlForms() throws Exception {
        // Each case breaks one rule: a column with a space, an operator such as between, or a
        // relation such as nor between two conditions.
        for (String query : new String[] { "{\"column\":\"first name\",\"opt\":\"=\",\"value\":\"a\"}",
                "{\"column\":\"name\",\"opt\":\"between\",\"value\":\"a\"}",
                "{\"column\":\"name\",\"opt\":\"=\",\"value\":\"a\",\"relation\":\"nor\"},{\"column\":\"id\",\"opt\":\"=\"}" }) {
            // Parsing succeeds here; only building the SQL is expected to throw.
            List<QueryBean> querys = RequestUtil.getQueryParam(params("condition", "[" + query + "]"));
            assertThrows(IllegalArgumentException.class, () -> RequestUtil.getQuerySql(querys));
        }
        // Sorts fail the same way for a column with a space or a direction such as up.
        for (String sort : new String[] { "{\"column\":\"last name\",\"value\":\"asc\"}", "{\"column\":\"name\",\"value\":\"up\"}" }) {
            List<SortBean> sorts = RequestUtil.getSortParam(params("sort", "[" + sort + "]"));
            assertThrows(IllegalArgumentException.class, () -> RequestUtil.getSortSql(sorts));
        }
    }

    @Test
    public void readsTypedAndRequiredValues() throws Exception {
        // The same values come from a map of text and from a JSON object, where id is a number;
        // both read as 42.
        Map<String, String[]> parameters = params("id", "42", "name", "ab");
        JsonObject json = JsonParser.parseString("{\"id\":42,\"name\":\"ab\"}").getAsJsonObject();
        assertEquals("ab", RequestUtil.getAsString(parameters, "name", true));
        assertEquals("ab", RequestUtil.getAsString(json, "name", true));
        assertEquals(Integer.valueOf(42), RequestUtil.getAsInteger(parameters, "id", true));
        assertEquals(Integer.valueOf(42), RequestUtil.getAsInteger(json, "id", true));
        assertEquals(Long.valueOf(42), RequestUtil.getAsLong(parameters, "id", true));
        assertEquals(Long.valueOf(42), RequestUtil.getAsLong(json, "id", true));
        // With the required flag false, a missing key gives null instead of an error.
        assertNull(RequestUtil.getAsInteger(parameters, "missing", false));

        // The two-argument forms still check the type, and each message names the key and the
        // wanted type; a required key that is missing gets its own message.
        assertEquals("The value of the key name must be Integer!",
                assertThrows(Exception.class, () -> RequestUtil.getAsInteger(parameters, "name")).getMessage());
        assertEquals("The value of the key name must be Long!",
                assertThrows(Exception.class, () -> RequestUtil.getAsLong(json, "name")).getMessage());
        assertEquals("The value of key missing must exist!",
                assertThrows(Exception.class, () -> RequestUtil.getAsString(parameters, "missing", true)).getMessage());
        assertEquals("The value of key missing must exist!",
                assertThrows(Exception.class, () -> RequestUtil.getAsLong(json, "missing", true)).getMessage());
    }

    @Test
    public void readsPage() throws Exception {
        // size and current may be a number or text, so "2" still becomes 2.
        PageEntity page = RequestUtil.getPageEntity(params("page", "{\"size\":10,\"current\":\"2\"}"));
        assertEquals(Integer.valueOf(2), page.getCurrentPage());
        assertEquals(Integer.valueOf(10), page.getPageSize());
        assertNull(RequestUtil.getPageEntity(params()));

        // Giving only one of the two fields is an error, and so is a value that is not an integer,
        // each with its own message.
        assertEquals("Field pageSize and currentPage must both exist or both not exist!", assertThrows(Exception.class,
                () -> RequestUtil.getPageEntity(params("page", "{\"size\":10}"))).getMessage());
        assertEquals("Field pageSize and currentPage must be Integer!", assertThrows(Exception.class,
                () -> RequestUtil.getPageEntity(params("page", "{\"size\":10,\"current\":\"two\"}"))).getMessage());
    }

}
