/*
 * The data provider of the electronic-voucher lists. It shows each row's source bill type
 * (directbilltype) as the display name of that entity type; a type that the metadata does not
 * know stays as it is.
 */
package kd.fi.evp.formplugin.base;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDException;
import kd.bos.mvc.list.ListDataProvider;

public class ChangeBillTypeDataProvider extends ListDataProvider {
    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start, limit);
        for (DynamicObject row : rows) {
            try {
                row.set("directbilltype", EntityMetadataCache.getDataEntityType(row.getString("directbilltype")).getDisplayName());
            } catch (KDException e) {
                // 单据类型不存在时保留原值
            }
        }
        return rows;
    }
}
