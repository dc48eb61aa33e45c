/*
 * Adds a toolbar action to the electronic voucher list that gathers, for the selected vouchers,
 * every linked record across all known bill tables and shows the gathered results in a modal
 * evp_linkbill form. Selected vouchers are loaded once and keyed by billid. Each ticket-type table
 * is then scanned for non-deleted rows whose voucherid matches one of those keys. Each hit becomes
 * a VoucherBilllinkVo. Vouchers without any hit still get an entry with blank bill fields. The
 * whole list is passed to the dialog as JSON in the custom parameter "params".
 */
package kd.fi.evp.formplugin.bill;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.evp.common.entity.VoucherBilllinkVo;
import kd.fi.evp.common.util.EVoucherModel;

public class EvpVoucherListPlugin extends AbstractListPlugin {
    private static final String LINKBILL = "linkbill";
    private static final String EVP_LINKBILL = "evp_linkbill";
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The link-bill toolbar item only reaches itemClick because it is registered here.
        addItemClickListeners(LINKBILL);
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String key = evt.getItemKey();
        if (LINKBILL.equals(key)) {
                ListSelectedRowCollection listSelectedRows = ((IListView)this.getView()).getSelectedRows();
                    // With nothing selected, the action silently does nothing.
                    if (listSelectedRows.size() == 0) {
                        return;
                    }
                    Object[] voucherpks = listSelectedRows.getPrimaryKeyValues();
                    DynamicObjectCollection dyns = QueryServiceHelper.query("evp_voucher", "id, billid, org.name org, voucherno", new QFilter("id", "in", voucherpks).toArray());
                    //map<voucherid, dyn>
                    Map<String, DynamicObject> dynMap = dyns.stream().collect(Collectors.toMap(dyn -> dyn.getString("billid") , dyn -> dyn));
                    List<VoucherBilllinkVo> params = new ArrayList<>(16);
                    Set<String> linkedVids = new HashSet<>(16);
                    //数据包id对name
                    Map<String, String> namemap = EVoucherModel.getNameMap();
                    // Every table name in TICKETTYPEMAP is queried, so adding a ticket type there
                    // automatically includes its table in the search.
                    Set<String> tables = EVoucherModel.TICKETTYPEMAP.keySet();
                    List<QFilter> qFilters = new ArrayList<>(2);
                    qFilters.add(new QFilter("isdelete", "=", "0"));
                    // The same two filters are reused for every table: non-deleted rows linked to
                    // any of the selected vouchers.
                    qFilters.add(new QFilter("voucherid", "in", dynMap.keySet()));
                    for (String table : tables) {
                        // The algo key is made unique per table, rows are ordered by id, and a top
                        // of -1 returns all rows; try-with-resources closes each DataSet.
                        try (DataSet dataset = QueryServiceHelper.queryDataSet(this.getClass().getName() + "_" + table, table, "id,voucherid,billid,seqno", qFilters.toArray(new QFilter[0]), "id", -1)){
                            for(Row row : dataset) {
                                DynamicObject voucherDyn = dynMap.get(row.getString("voucherid"));
                                if(voucherDyn == null) {
                                    continue;
                                }else{
                                    String voucherid = voucherDyn.getString("billid");
                                    String voucherno = voucherDyn.getString("voucherno");
                                    String org = voucherDyn.getString("org");
                                    VoucherBilllinkVo voucherBilllinkVo = new VoucherBilllinkVo();
                                    voucherBilllinkVo.setOrg(org);
                                    voucherBilllinkVo.setVoucherid(voucherid);
                                    voucherBilllinkVo.setVoucherno(voucherno);
                                    // The bill type is stored as its display name from getNameMap,
                                    // not the table name; LinkBillListPlugin maps it back through
                                    // evp_elevouchertype names.
                                    voucherBilllinkVo.setBilltype(namemap.get(table));
                                    voucherBilllinkVo.setBillidstring(row.getString("billid"));
                                    voucherBilllinkVo.setSeqno(row.getString("seqno"));
                                    params.add(voucherBilllinkVo);
                                    // Records that this voucher has at least one link, so it is
                                    // not given a blank entry below.
                                    linkedVids.add(voucherid);
                                }
                            }
                        }
                    }
                    // Leaves only vouchers with no linked rows in any table.
                    dyns.removeIf(dyn -> linkedVids.contains(dyn.getString("billid")));
                    if (dyns.size() > 0 ) {
                        for(DynamicObject dyn : dyns) {
                            String voucherid = dyn.getString("billid");
                            String voucherno = dyn.getString("voucherno");
                            String org = dyn.getString("org");
                            VoucherBilllinkVo voucherBilllinkVo = new VoucherBilllinkVo();
                            voucherBilllinkVo.setOrg(org);
                            voucherBilllinkVo.setVoucherid(voucherid);
                            voucherBilllinkVo.setVoucherno(voucherno);
                            // Blank bill fields mark this entry as a voucher without links; the
                            // dialog lists such entries after the linked ones.
                            voucherBilllinkVo.setBilltype("");
                            voucherBilllinkVo.setBillidstring("");
                            voucherBilllinkVo.setSeqno("");
                            params.add(voucherBilllinkVo);
                        }
                    }
                    // Every remaining voucher adds an entry, so params is empty only when the
                    // voucher query itself returned no rows.
                    if (params.size() <= 0) {
                        getView().showTipNotification(ResManager.loadKDString("选择的凭证没有关联的票据。", "EvpVoucherListPlugin_1", "fi-evp-common"));
                        return;
                    }
                    FormShowParameter parameter = new FormShowParameter();
                    parameter.setFormId(EVP_LINKBILL);
                    parameter.getOpenStyle().setShowType(ShowType.Modal);
                    // The list travels as a JSON string, which LinkBillListPlugin parses back into
                    // VoucherBilllinkVo objects.
                    parameter.setCustomParam("params", SerializationUtils.toJsonString(params));
                    this.getView().showForm(parameter);
        }
    }
}
