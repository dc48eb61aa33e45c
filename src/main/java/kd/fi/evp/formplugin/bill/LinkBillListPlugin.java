/*
 * Shows, in a dialog, the voucher-to-bill links built by EvpVoucherListPlugin, and opens a linked
 * bill when its row is clicked. After data binding, it parses the JSON custom parameter "params"
 * and sorts the entries. It then refills the entryentity grid with linked entries first and
 * link-less vouchers last. A grid hyperlink maps the row's bill-type display name back to an
 * entity number. It then finds the record by billid and sequence number and opens it read-only as
 * a modal child of evp_voucher. Clicking the billidstring field or its button closes the dialog.
 */
package kd.fi.evp.formplugin.bill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.TextEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.evp.common.entity.VoucherBilllinkVo;

public class LinkBillListPlugin extends AbstractFormPlugin implements HyperLinkClickListener {

    private static final String ENTITYNAME = "entryentity";

    @Override
    public void initialize() {
        super.initialize();
        EntryGrid entryGrid = this.getView().getControl(ENTITYNAME);
        // Grid hyperlink clicks arrive in hyperLinkClick because this plugin registers itself as
        // the listener.
        entryGrid.addHyperClickListener(this);
        this.addClickListeners("billidstring");
        TextEdit text = (TextEdit)this.getControl("billidstring");
        // Both a plain click and the field's button click are routed to click, where either one
        // closes the dialog.
        text.addButtonClickListener(this);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control)evt.getSource();
        String key = control.getKey();
        switch (key) {
            case "billidstring":
                this.getView().close();
                break;
            default:
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        FormShowParameter parameter = this.getView().getFormShowParameter();
        String params = (String)parameter.getCustomParam("params");
        showData(params);
    }

    private void showData(String params) {
        // A missing or empty parameter leaves the grid untouched.
        if (StringUtils.isEmpty(params)) {
            return;
        }
        this.getModel().getDataEntity(true);
        DynamicObjectCollection collection = this.getModel().getEntryEntity(ENTITYNAME);
        // Existing rows are cleared so that binding again never duplicates entries.
        collection.clear();

        List<VoucherBilllinkVo> voucherBilllinkVos = SerializationUtils.fromJsonStringToList(params, VoucherBilllinkVo.class);
        // Sorting is by org, then voucher number, then bill id, then bill type, with nulls first
        // at each level, so entries of the same voucher sit together.
        voucherBilllinkVos.sort(
                Comparator.comparing(VoucherBilllinkVo::getOrg, Comparator.nullsFirst(Comparator.naturalOrder()))
                        .thenComparing(VoucherBilllinkVo::getVoucherno, Comparator.nullsFirst(Comparator.naturalOrder()))
                        .thenComparing(VoucherBilllinkVo::getBillidstring, Comparator.nullsFirst(Comparator.naturalOrder()))
                        .thenComparing(VoucherBilllinkVo::getBilltype, Comparator.nullsFirst(Comparator.naturalOrder()))
        );
        // Entries with a bill type are added first, in sorted order; the stream below then appends
        // the blank-type entries, so vouchers without links always end up at the bottom.
        voucherBilllinkVos.stream().filter(v -> v.getBilltype() != null && !v.getBilltype().isEmpty()).forEach(v -> {
            DynamicObject row = (DynamicObject)collection.getDynamicObjectType().createInstance();
            row.set("org", v.getOrg());
            row.set("voucherid", v.getVoucherid());
            row.set("voucherno", v.getVoucherno());
            row.set("billtype", v.getBilltype());
            row.set("billidstring", v.getBillidstring());
            row.set("seqno", v.getSeqno());
            collection.add(row);
        });
        voucherBilllinkVos.stream().filter(v -> v.getBilltype() == null || v.getBilltype().isEmpty()).forEach(v -> {
            DynamicObject row = (DynamicObject)collection.getDynamicObjectType().createInstance();
            row.set("org", v.getOrg());
            row.set("voucherid", v.getVoucherid());
            row.set("voucherno", v.getVoucherno());
            row.set("billtype", v.getBilltype());
            row.set("billidstring", v.getBillidstring());
            row.set("seqno", v.getSeqno());
            collection.add(row);
        });
        this.getModel().setValue(ENTITYNAME, collection);
        this.getView().updateView(ENTITYNAME);
    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
        // The current row index selects which entry's bill id, sequence number and type drive the
        // lookup.
        int rowIndex = this.getModel().getEntryCurrentRowIndex(ENTITYNAME);
        String billidString = (String) this.getModel().getValue("billidstring", rowIndex);
        String seqno = (String) this.getModel().getValue("seqno", rowIndex);
        Map<String, String> numbermap = new HashMap<>(16);
        DynamicObjectCollection typedyns = QueryServiceHelper.query("evp_elevouchertype", "number, name", null);
        for (DynamicObject dynamicObject : typedyns) {
            // Maps type display name to type number; if two types share a name, the one read last
            // wins.
            numbermap.put(dynamicObject.getString("name"), dynamicObject.getString("number"));
        }
        // The grid stores the display name, so it is translated back to the entity number used as
        // both the query entity and the form id.
        String billtype = numbermap.get(this.getModel().getValue("billtype", rowIndex));
        // A row without a known bill type, or whose bill is gone, opens nothing.
        if (billtype == null) {
            return;
        }
        List<QFilter> qfilters = new ArrayList<>(3);
        qfilters.add(new QFilter("billid", "=", billidString));
        qfilters.add(new QFilter("seqno", "=", seqno));
        // Bill id and sequence number together pick one record, and soft-deleted records are
        // skipped.
        qfilters.add(new QFilter("isdelete", "=", "0"));
        DynamicObject dynamicObject = QueryServiceHelper.queryOne(billtype, "id", qfilters.toArray(new QFilter[0]));
        if (dynamicObject == null) {
            return;
        }
        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setPkId(dynamicObject.getLong("id"));
        parameter.setFormId(billtype);
        parameter.setStatus(OperationStatus.VIEW);
        // The bill opens read-only in a modal dialog whose parent is set to evp_voucher.
        parameter.setParentFormId("evp_voucher");
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        this.getView().showForm(parameter);
    }
}
