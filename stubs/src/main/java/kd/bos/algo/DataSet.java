// Stands in for the host platform's class.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final List<DynamicObject> rows;

    public DataSet(List<DynamicObject> rows) { this.rows = rows; }
    public Iterator<Row> iterator() { return rows.stream().map(Row::new).iterator(); }
    /**
     * close does nothing in this stub, whereas the platform's DataSet releases the resources of
     * its query when closed.
     */
    public void close() {}
}
