// Stand-in for the platform's query service: flat rows named as selected (see kd.bos.orm.query.ORM).
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        return query(entity, fields, filters, null);
    }

    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (Map<String, Object> row : ORM.query(entity, fields, filters, orderBy, -1)) {
            DynamicObject obj = new DynamicObject(null);
            row.forEach(obj::set);
            result.add(obj);
        }
        return result;
    }

    public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, fields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The algoKey argument is ignored in this stub.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        List<Row> rows = new ArrayList<>();
        for (Map<String, Object> row : ORM.query(entity, fields, filters, orderBy, -1)) {
            rows.add(new Row(row));
        }
        return new DataSet(rows);
    }

    public static List<Object> queryPrimaryKeys(String entity, QFilter[] filters, String orderBy, int top) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> row : ORM.query(entity, "id", filters, orderBy, top)) {
            ids.add(row.get("id"));
        }
        return ids;
    }
}
