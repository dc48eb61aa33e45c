// Stands in for the host platform's class.
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ListDataProvider {
    String entityName;
    List<QFilter> filters;

    /** One page of the list's rows, ordered by id. */
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = QueryServiceHelper.query(entityName, "*", filters.toArray(new QFilter[0]), "id", start + limit);
        rows.subList(0, Math.min(start, rows.size())).clear();
        return rows;
    }
}
