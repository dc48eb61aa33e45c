// Stands in for the host platform's class.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;

public interface IListView {
    ListSelectedRowCollection getSelectedRows();
    ListSelectedRow getCurrentSelectedRowInfo();
    void refresh();
}
