import java.util.HashMap;
import java.util.Map;

import com.cynorix.ams.common.bean.BaseLogEntity;
import com.cynorix.ams.common.bean.PageEntity;
import com.cynorix.ams.common.util.DBUtil;
import com.cynorix.ams.common.util.RequestUtil;

/**
 * Plays a request handler of the back end: turns its key=value arguments into the parameter map that a servlet
 * container hands over, and prints what the common module makes of it.
 */
public class RequestExample {

    /**
     * Every argument must hold '='; without one, indexOf gives -1 and substring(0, -1) throws. A
     * repeated key keeps its last value, wrapped in a one-element array as a servlet container
     * would.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String[]> parameters = new HashMap<>();
        for (String arg : args) {
            int index = arg.indexOf('=');
            parameters.put(arg.substring(0, index), new String[] { arg.substring(index + 1) });
        }

        System.out.println("SQL:" + RequestUtil.getQuerryConditioneSql(RequestUtil.getQueryParam(parameters),
                RequestUtil.getSortParam(parameters)));

        PageEntity page = RequestUtil.getPageEntity(parameters);
        System.out.println(page == null ? "page: none"
                : "page: current " + page.getCurrentPage() + ", size " + page.getPageSize());

        // The entity is read only when the body parameter was given.
        if (parameters.containsKey(RequestUtil.KEY_BODY_DEF_PARAM)) {
            BaseLogEntity entity = RequestUtil.getFirstBodyDefParam(parameters, BaseLogEntity.class);
            System.out.println("entity condition:" + DBUtil.generateSqlWithSuperClass(entity));
        }
    }

}
