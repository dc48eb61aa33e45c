/*
 * The electronic-voucher ticket types. Each key of TICKETTYPEMAP is the entity number of a
 * ticket-type table and also the number of its evp_elevouchertype record; the value is the
 * type's default name. The names in use are the records' own, read by getNameMap.
 */
package kd.fi.evp.common.util;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;

public class EVoucherModel {
    public static final Map<String, String> TICKETTYPEMAP = Map.of(
            "evp_invoice", "电子发票",
            "evp_bankreceipt", "银行回单");

    /**
     * evp_elevouchertype 编码对名称
     */
    public static Map<String, String> getNameMap() {
        Map<String, String> namemap = new HashMap<>(16);
        for (DynamicObject dyn : QueryServiceHelper.query("evp_elevouchertype", "number, name", null)) {
            namemap.put(dyn.getString("number"), dyn.getString("name"));
        }
        return namemap;
    }
}
