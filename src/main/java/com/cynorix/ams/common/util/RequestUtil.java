/*
 * Reads values out of request parameter maps (name to an array of strings, where the first string
 * wins) and out of Gson JSON objects, converting them to strings, integers, longs, typed lists or
 * a page object. The "condition" and "value" parameters carry JSON arrays, and their first element
 * can be taken as raw JSON text, as a typed object, or as one field of an object. Query and sort
 * conditions parsed from the "condition" and "sort" parameters become a WHERE clause and an ORDER
 * BY list. Every column, operator, relation and direction is checked by allowed before it is
 * concatenated. The "exist" overloads wrap the plain getters and turn a missing value into an
 * exception.
 */
package com.cynorix.ams.common.util;

import com.cynorix.ams.common.bean.PageEntity;
import com.cynorix.ams.common.bean.QueryBean;
import com.cynorix.ams.common.bean.SortBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * 处理HTTP请求时用到的工具方法。
 */
public class RequestUtil {

	/*
	 * URL方式请求参数中，默认参数的Key
	 */
	public static final String KEY_URL_DEF_PARAM = "condition";

	/*
	 * Body方式请求参数中，默认参数的Key
	 */
	public static final String KEY_BODY_DEF_PARAM = "value";

	/**
	 * The "page" parameter holds a JSON object whose "size" and "current" fields, named by the
	 * next two keys, are read by getPageEntity.
	 */
	public static final String KEY_PAGE = "page";

	public static final String KEY_PAGE_SIZE = "size";

	public static final String KEY_PAGE_NUMBER = "current";

	public static final String KEY_SORT = "sort";

	/**
	 * Same text as KEY_URL_DEF_PARAM, so getQueryParam and the URL default-parameter getters read
	 * one and the same request value.
	 */
	public static final String KEY_QUERY = "condition";

	/*
	 * 列名、运算符、关系和排序方向只允许以下形式，其余请求文字不得拼入SQL
	 */
	private static final String SQL_COLUMN = "\\w+(\\.\\w+)?";

	/**
	 * These patterns are applied with String.matches, so the whole text must fit. "t.name" passes
	 * SQL_COLUMN but "a.b.c" or "name desc" do not. Operators need single spaces, so "is  null" is
	 * rejected. Case is ignored for operators, relations and directions.
	 */
	private static final String SQL_OPERATOR = "(?i)=|!=|<>|<=?|>=?|(not )?like|is (not )?null";

	private static final String SQL_RELATION = "(?i)and|or";

	private static final String SQL_DIRECTION = "(?i)asc|desc";

	/*
	 * 获取URL请求参数形式中的第一个参数，把首个元素作为String返回
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 首个元素String值
	 */
	public static String getFirstUrlDefParam(Map<String, String[]> parameters) {

		// A missing parameter or empty text gives null before any parsing; any other text must be
		// a JSON array, or getAsJsonArray throws.
		String paramStr = getAsString(parameters, KEY_URL_DEF_PARAM);

		if (StringUtils.isEmpty(paramStr)) {
			return null;
		}

		JsonArray array = new JsonParser().parse(paramStr).getAsJsonArray();

		if (array.size() == 0) {
			return null;
		}

		// toString yields the element serialized as JSON, so a string element keeps its quotes:
		// ["abc"] returns "\"abc\"", and an object comes back as its JSON text.
		return array.get(0).toString();

	}
	
	/*
	 * 获取URL请求参数形式中的第一个参数,把首个元素作为T类型数据返回
	 * @param parameters 请求参数集合
	 * 
	 * @return 首个元素类型值
	 */
	public static <T> T getFirstUrlDefParam(Map<String, String[]> parameters, Class<T> cls) throws Exception {
		List<T> list = getUrlDefParam(parameters, cls);
		return list.isEmpty() ? null : list.get(0);
	}

	/*
	 * 获取URL请求参数形式中的全部参数，把全部元素作为String返回
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 全部元素String值
	 */
	public static String getUrlDefParam(Map<String, String[]> parameters) {

		return getAsString(parameters, KEY_URL_DEF_PARAM);

	}

	/*
	 * 获取URL请求参数形式中的全部参数，按照类型返回元素
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 全部元素类型值
	 */
	public static <T> List<T> getUrlDefParam(Map<String, String[]> parameters, Class<T> cls) throws Exception {
		// 採用gson序列化后，方便调用者按指定类型获取
		String json = getAsString(parameters, KEY_URL_DEF_PARAM);
		// A missing parameter, empty text or the literal "null" is replaced by "{}" before the
		// text is handed to GsonUtil.GsonToList.
		json = json == null || json.equals("")||"null".equals(json) ? "{}" : json;
		return GsonUtil.GsonToList(json, cls);
	}

	/*
	 * 获取Body请求参数形式中的第一个参数，把首个元素作为String返回
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 首个元素String值
	 */
	public static String getFirstBodyDefParam(Map<String, String[]> parameters) {

		String paramStr = getAsString(parameters, KEY_BODY_DEF_PARAM);

		if (StringUtils.isEmpty(paramStr)) {
			return null;
		}

		// Same rules as the URL form, applied to the "value" parameter: empty gives null,
		// non-array text throws, and the first element is returned as JSON text.
		JsonArray array = new JsonParser().parse(paramStr).getAsJsonArray();
		if (array.size() == 0) {
			return null;
		}
		return array.get(0).toString();
	}

	/*
	 * 获取Body请求参数形式中的首个参数，把首个元素作为T类型数据返回
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 首个参数指定元素类型值
	 */
	public static <T> T getFirstBodyDefParam(Map<String, String[]> parameters, Class<T> cls) throws Exception {

		// Goes through getBodyDefParam(parameters, cls), so the same empty-text substitution
		// applies; only the first converted element is kept.
		List<T> list = getBodyDefParam(parameters, cls);
		return list.isEmpty() ? null : list.get(0);

	}

	/*
	 * 获取Body请求参数形式中的首个参数，把首个参数元素中指定键的值作为String返回
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @param key 指定键名字
	 * 
	 * @return 首个参数、指定键值
	 */
	public static String getFirstBodyDefParam(Map<String, String[]> parameters, String key) {
		String param = getBodyDefParam(parameters);
		if (StringUtils.isEmpty(param)) {
			return null;
		}
		JsonArray array = new JsonParser().parse(param).getAsJsonArray();
		if (array.size() == 0) {
			return null;
		}
		// The first array element must be a JSON object, or getAsJsonObject throws. A key absent
		// from that object yields null. For example, value=[{"id":7}] with key "id" returns "7".
		JsonObject json = array.get(0).getAsJsonObject();
		return getAsString(json, key);
	}

	/*
	 * 获取Body请求参数形式中的全部参数，把全部元素作为String返回
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 全部元素String
	 */
	public static String getBodyDefParam(Map<String, String[]> parameters) {
		return  getAsString(parameters, KEY_BODY_DEF_PARAM);

	}

	/*
	 * 获取Body请求参数形式中的全部参数，按照类型返回数组
	 * 
	 * @param parameters 请求参数集合
	 * 
	 * @return 全部元素类型值数组
	 */
	public static <T> List<T> getBodyDefParam(Map<String, String[]> parameters, Class<T> cls) throws Exception {

		String json = getAsString(parameters, KEY_BODY_DEF_PARAM);
		json = json == null || json.equals("") ||"null".equals(json) ? "{}" : json;
		return GsonUtil.GsonToList(json, cls);
	}

	/**
	 * 拼并查询和排序的SQL。
	 * 
	 * @param querys
	 *            查询条件列表。
	 * 
	 * @param sorts
	 *            排序条件列表。
	 * */
	public static String getQuerryConditioneSql(List<QueryBean> querys, List<SortBean> sorts) {
		// Example: querys [{age, >=, 18}] with sorts [{id, desc}] gives " WHERE age >= '18'  order
		// by  id desc". With no sort entries the ORDER BY part is left out, and with no queries
		// the text starts at " order by ".
		String querySql = getQuerySql(querys);
		String sortSql = getSortSql(sorts);
		return sortSql.isEmpty() ? querySql : querySql + " order by " + sortSql;
	}

	/**
	 * 获取查询条件列表。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * */
	public static List<QueryBean> getQueryParam(Map<String, String[]> parameters) throws Exception {
		// Returns null, not an empty list, when the "condition" key is absent; getQuerySql treats
		// null and empty alike and adds no WHERE clause.
		if (parameters.containsKey(KEY_QUERY)) {
			String querys = getAsString(parameters, KEY_QUERY);
			return GsonUtil.GsonToList(querys, QueryBean.class);
		}

		return null;
	}

	/**
	 * 根据查询列表拼并SQL。
	 * 
	 * @param querys
	 *            查询条件。
	 * */
	public static String getQuerySql(List<QueryBean> querys) {
		if (querys == null)
			return "";
		if (querys.size() == 0)
			return "";
		StringBuilder sql = new StringBuilder();
		sql.append(" WHERE ");
		for (int i = 0; i < querys.size(); i++) {

			QueryBean queryBean = querys.get(i);

			String relation = queryBean.getRelation();
			// A column or operator that fails its pattern throws IllegalArgumentException, so no
			// SQL is produced for any entry. The relation is checked only for entries followed by
			// another one, so the last entry's relation is neither checked nor used.
			String column = allowed(queryBean.getColumn(), SQL_COLUMN);
			String operator = allowed(queryBean.getOpt(), SQL_OPERATOR);
			String value = queryBean.getValue();
			// 转义单引号，防止值跳出字符串字面量
			if (value != null)
				value = value.replace("'", "''");
			// Only the exact operator "like", in any case, gets % on both sides; "not like" keeps
			// the value as given.
			if (operator.equalsIgnoreCase("like"))
				value = "%" + value + "%";
			// The two null tests take no operand, so their value is dropped. Every other operator
			// gets the value quoted as a string literal with a leading space, numbers included.
			if (!operator.equalsIgnoreCase("is not null") && !operator.equalsIgnoreCase("is null"))
				value = " '" + value + "'";
			else
				value = "";
			// Trace: [{u.name, like, O'Neil, and}, {age, >=, 18}] builds " WHERE u.name like
			// '%O''Neil%' and age >= '18' ".
			if (i < querys.size() - 1) {
				sql.append(column + " " + operator + value + " " + allowed(relation, SQL_RELATION) + " ");
			} else {
				sql.append(column + " " + operator + value + " ");
			}

		}
		return sql.toString();
	}

	/**
	 * 获取排序条件列表。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * */
	public static List<SortBean> getSortParam(Map<String, String[]> parameters) throws Exception {
		// Like getQueryParam, returns null when "sort" is absent; getSortSql turns null or empty
		// into "".
		if (parameters.containsKey(KEY_SORT)) {
			String sorts = getAsString(parameters, KEY_SORT);
			return GsonUtil.GsonToList(sorts, SortBean.class);
		}

		return null;
	}

	/**
	 * 根据排序列表拼并SQL。
	 * 
	 * @param sorts
	 *            排序条件。
	 * */
	public static String getSortSql(List<SortBean> sorts) {
		if (sorts == null)
			return "";
		if (sorts.size() == 0)
			return "";
		StringBuilder sql = new StringBuilder();
		for (SortBean sortBean : sorts) {
			
			// Each entry appends " column direction,", so [{id, desc}, {name, asc}] builds " id
			// desc, name asc,". An unknown direction such as "up" throws.
			sql.append(" ");
			sql.append(allowed(sortBean.getColumn(), SQL_COLUMN));
			sql.append(" ");
			sql.append(allowed(sortBean.getValue(), SQL_DIRECTION));
			sql.append(",");
		}
		if(sql.length()>0){
			// Cuts only the final comma; the leading space stays, giving " id desc, name asc".
			return sql.toString().substring(0, sql.length()-1);
		}
		return sql.toString().replace("  ", " ");
	}

	/**
	 * 校验请求文字符合允许的形式后原样返回，否则抛出异常。
	 * */
	private static String allowed(String text, String regex) {
		// A null text fails as well, so an entry missing its column, operator or direction aborts
		// the whole build, with the rejected text in the message.
		if (text == null || !text.matches(regex)) {
			throw new IllegalArgumentException("Not allowed in SQL: " + text);
		}
		return text;
	}

	/**
	 * 获取请求参数集合中的相应key的value， 当存在多个值时，返回第一个。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * 
	 * @param key
	 *            参数的key。
	 * */
	public static String getAsString(Map<String, String[]> parameters, String key) {
		String value = null;
		// A missing key or a zero-length array gives null. With repeated parameters such as
		// ?a=1&a=2, only "1" is returned.
		if(parameters.containsKey(key)){
			String[] values = parameters.get(key);			
			if(values.length>0){
				value = values[0];
			}
		}
		
		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value， 当存在多个值时，返回第一个, 若不存在抛出异常。
	 * 
	 * @param parameters
	 * 
	 * @param key
	 * 
	 * @param exist
	 *            参数是否必须存在。
	 * 
	 * @return 如果不存在，返回null。 *
	 */
	public static String getAsString(Map<String, String[]> parameters, String key, Boolean exist) throws Exception {
		String value = getAsString(parameters, key);

		// With exist false, a missing value is simply returned as null; with exist true, it
		// becomes a checked Exception naming the key.
		if (value == null && exist) {
			throw new Exception("The value of key " + key + " must exist!");
		}
		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value， 当存在多个值时，返回第一个。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * 
	 * @param key
	 *            参数的key。
	 * */
	public static String getAsString(JsonObject parameters, String key) {
		String value = null;
		// getAsString on a JSON number returns its text, so {"size":10} gives "10", which is what
		// the integer and long getters parse.
		if(parameters.has(key)){
			JsonElement element = parameters.get(key);
			return element.getAsString();
		}
		
		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value， 当存在多个值时，返回第一个, 若不存在抛出异常。
	 * 
	 * @param parameters
	 * 
	 * @param key
	 * 
	 * @param exist
	 *            参数是否必须存在。
	 * 
	 * @return 如果不存在，返回null。 *
	 */
	public static String getAsString(JsonObject parameters, String key, Boolean exist) throws Exception {
		String value = getAsString(parameters, key);

		if (value == null && exist) {
			throw new Exception("The value of key " + key + " must exist!");
		}
		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Integer， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * 
	 * @param key
	 *            参数的key。
	 * */
	public static Integer getAsInteger(Map<String, String[]> parameters, String key) throws Exception {
		Integer value = null;
		String strValue = getAsString(parameters, key);
		if (strValue != null) {
			try {
				// Integer.valueOf neither trims nor widens, so " 12", "12.0" and "2147483648" all
				// fail. Each failure is rethrown as one generic Exception without the original
				// cause.
				value = Integer.valueOf(strValue);
			} catch (Exception e) {
				throw new Exception("The value of the key " + key + " must be Integer!");
			}
		}

		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Integer， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 * 
	 * @param key
	 * 
	 * @param exist
	 *            参数是否必须存在。
	 * 
	 * @return 如果不存在，返回null。 *
	 */
	public static Integer getAsInteger(Map<String, String[]> parameters, String key, Boolean exist) throws Exception {
		// Conversion failures throw before the existence check; only an absent key reaches it.
		Integer value = getAsInteger(parameters, key);

		if (value == null && exist) {
			throw new Exception("The value of key " + key + " must exist!");
		}
		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Integer， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * 
	 * @param key
	 *            参数的key。
	 * */
	public static Integer getAsInteger(JsonObject parameters, String key) throws Exception {
		Integer value = null;
		String strValue = getAsString(parameters, key);
		if (strValue != null) {
			try {
				// Parses the same way as the map form; the JSON value may be a number or a numeric
				// string.
				value = Integer.valueOf(strValue);
			} catch (Exception e) {
				throw new Exception("The value of the key " + key + " must be Integer!");
			}
		}

		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Integer， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 * 
	 * @param key
	 * 
	 * @param exist
	 *            参数是否必须存在。
	 * 
	 * @return 如果不存在，返回null。 *
	 */
	public static Integer getAsInteger(JsonObject parameters, String key, Boolean exist) throws Exception {
		Integer value = getAsInteger(parameters, key);

		if (value == null && exist) {
			throw new Exception("The value of key " + key + " must exist!");
		}
		return value;

	}

	/**
	 * 获取请求参数集合中的相应key的value转为Long， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * 
	 * @param key
	 *            参数的key。
	 * */
	public static Long getAsLong(Map<String, String[]> parameters, String key) throws Exception {
		Long value = null;
		String strValue = getAsString(parameters, key);
		if (strValue != null) {
			// Accepts the full long range, so "2147483648", which getAsInteger rejects, parses
			// here; "9223372036854775808" still fails.
			try {
				value = Long.valueOf(strValue);
			} catch (Exception e) {
				throw new Exception("The value of the key " + key + " must be Long!");
			}
		}

		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Long， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 * 
	 * @param key
	 * 
	 * @param exist
	 *            参数是否必须存在。
	 * 
	 * @return 如果不存在，返回null。 *
	 */
	public static Long getAsLong(Map<String, String[]> parameters, String key, Boolean exist) throws Exception {
		Long value = getAsLong(parameters, key);

		if (value == null && exist) {
			throw new Exception("The value of key " + key + " must exist!");
		}
		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Long， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 * 
	 * @param key
	 *            参数的key。
	 * */
	public static Long getAsLong(JsonObject parameters, String key) throws Exception {
		Long value = null;
		String strValue = getAsString(parameters, key);
		if (strValue != null) {
			try {
				value = Long.valueOf(strValue);
			} catch (Exception e) {
				throw new Exception("The value of the key " + key + " must be Long!");
			}
		}

		return value;
	}

	/**
	 * 获取请求参数集合中的相应key的value转为Long， 当存在多个值时，返回第一个。 当值转换失败时，抛出异常。
	 * 
	 * @param parameters
	 * 
	 * @param key
	 * 
	 * @param exist
	 *            参数是否必须存在。
	 * 
	 * @return 如果不存在，返回null。 *
	 */
	public static Long getAsLong(JsonObject parameters, String key, Boolean exist) throws Exception {
		Long value = getAsLong(parameters, key);

		if (value == null && exist) {
			throw new Exception("The value of key " + key + " must exist!");
		}
		return value;

	}

	/**
	 * 获取分页对象。
	 * 
	 * @param parameters
	 *            请求参数集合。
	 */
	public static PageEntity getPageEntity(Map<String, String[]> parameters) throws Exception {
		PageEntity entity = null;
		// 取出query参数中的分页字段
		String paramPage = getAsString(parameters, KEY_PAGE);

		String paramPageSize = null;
		String paramCurrentPage = null;
		try {
			// Any exception while reading the page JSON is discarded. If "size" is read and
			// reading "current" then fails, only one field is set and the check below throws.
			paramPageSize = getJsonValue(paramPage, KEY_PAGE_SIZE);
			paramCurrentPage = getJsonValue(paramPage, KEY_PAGE_NUMBER);
		} catch (Exception e) {
		}
		// 检验分页字段间的逻辑关系
		if ((paramCurrentPage == null && paramPageSize != null) || (paramCurrentPage != null && paramPageSize == null))
			throw new Exception("Field pageSize and currentPage must both exist or both not exist!");

		// When neither field is present, no page object is built and null is returned. When both
		// are read, say "10" for size and "2" for current, buildPageEntity receives (2, 10):
		// current page first, then size.
		if (paramPageSize != null && paramCurrentPage != null)
			try {
				// 校验分页字段的类型
				Integer currentPage = Integer.valueOf(paramCurrentPage);
				Integer pageSize = Integer.valueOf(paramPageSize);
				// A failure inside buildPageEntity is also reported with the "must be Integer"
				// message, since it sits in the same try.
				entity = PageEntity.buildPageEntity(currentPage, pageSize);
			} catch (Exception e) {
				throw new Exception("Field pageSize and currentPage must be Integer!");
			}
		return entity;
	}

	/**
	 * 获取JSON字符串中的某个字段值。
	 * 
	 * @throws Exception
	 * */
	public static String getJsonValue(String json, String key) throws Exception {
		// Delegates to GsonUtil.GetValue; getPageEntity reads the page fields through this and
		// swallows whatever it throws.
		return GsonUtil.GetValue(json, key);
	}
}
