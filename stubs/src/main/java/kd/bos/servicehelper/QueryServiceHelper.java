// Stands in for the host platform's class.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/** Queries the in-memory tables, which the example and the tests fill. */
public class QueryServiceHelper {
    public static final Map<String, DynamicObjectCollection> TABLES = new HashMap<>();

    /**
     * Rows that pass every filter, sorted by the order field, at most top of them (all when top
     * is negative), each with the select list's fields ("org.name org" reads org.name as org;
     * "*" takes every field).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy, int top) {
        Stream<DynamicObject> rows = TABLES.getOrDefault(entityName, new DynamicObjectCollection()).stream()
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(f -> f.test(row)));
        if (orderBy != null) {
            rows = rows.sorted(Comparator.comparing(row -> (Comparable) row.get(orderBy)));
        }
        DynamicObjectCollection result = new DynamicObjectCollection();
        rows.limit(top < 0 ? Long.MAX_VALUE : top).map(row -> select(row, selectFields)).forEach(result::add);
        return result;
    }
    private static DynamicObject select(DynamicObject row, String selectFields) {
        if ("*".equals(selectFields)) {
            return new DynamicObject(row);
        }
        DynamicObject selected = new DynamicObject();
        for (String field : selectFields.split(",")) {
            String[] nameAndAlias = field.trim().split("\\s+");
            selected.set(nameAndAlias[nameAndAlias.length - 1], row.get(nameAndAlias[0]));
        }
        return selected;
    }
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null, -1);
    }
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy, int top) {
        return new DataSet(query(entityName, selectFields, filters, orderBy, top));
    }
}
