// Plays the host platform's part: fills the tables with a small data set, opens the evp_voucher
// list, links the selected vouchers' bills and opens one of them from the evp_linkbill grid, then
// opens an archive batch of the evp_invoice list, follows a source-bill link and tries "new".
package host;

import java.util.Collections;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.QueryServiceHelper;

public class Example {
    public static DynamicObject row(Object... keysAndValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.set((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    public static void table(String name, DynamicObject... rows) {
        DynamicObjectCollection table = new DynamicObjectCollection();
        Collections.addAll(table, rows);
        QueryServiceHelper.TABLES.put(name, table);
    }

    private static DynamicObject ticket(long id, String voucherid, String billid, String isdelete, String directbilltype, String directbillno, long directbillid, String batch) {
        return row("id", id, "voucherid", voucherid, "billid", billid, "seqno", "1", "isdelete", isdelete, "directbilltype", directbilltype,
                "directbillno", directbillno, "directbillid", directbillid, "org", row("name", "总部"), "archivebatchcode", batch);
    }

    /**
     * fill clears the shared in-memory TABLES and then refills them, so every run starts from the
     * same rows; the host platform would read these records from its database instead.
     */
    public static void fill() {
        QueryServiceHelper.TABLES.clear();
        EntityMetadataCache.register("ap_finapbill", "财务应付单", "billno");
        EntityMetadataCache.register("cas_paybill", "付款单", "billno");
        table("evp_elevouchertype",
                row("id", 101L, "number", "evp_invoice", "name", "电子发票", "enable", true),
                row("id", 102L, "number", "evp_bankreceipt", "name", "银行回单", "enable", true));
        table("evp_voucher",
                row("id", 1L, "billid", "V1", "org", row("name", "总部"), "voucherno", "PZ-001", "isdelete", "0"),
                row("id", 2L, "billid", "V2", "org", row("name", "总部"), "voucherno", "PZ-002", "isdelete", "0"),
                row("id", 3L, "billid", "V3", "org", row("name", "华东分公司"), "voucherno", "PZ-003", "isdelete", "0"));
        table("evp_invoice",
                ticket(11L, "V1", "INV-1", "0", "ap_finapbill", "AP-001", 0L, "B1"),
                ticket(12L, "V1", "INV-2", "1", "ap_finapbill", "AP-002", 0L, "B1"),
                ticket(13L, "V2", "INV-3", "0", "ap_finapbill", "AP-003", 0L, "B2"));
        table("evp_bankreceipt", ticket(21L, "V2", "BR-1", "0", "cas_paybill", "PAY-001", 501L, "B2"));
        table("ap_finapbill", row("id", 301L, "billno", "AP-001"));
        table("cas_paybill", row("id", 501L, "billno", "PAY-001"));
    }

    public static FormView open(String formId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        return FormView.open(parameter);
    }

    public static void main(String[] args) {
        fill();
        ListView list = (ListView) open("evp_voucher_list");
        list.select(1L, 2L, 3L);
        list.clickItem("linkbill");
        FormView dialog = list.opened.get(0);
        System.out.println("evp_linkbill entryentity:");
        for (DynamicObject row : dialog.getModel().getEntryEntity("entryentity")) {
            System.out.printf("  %s | %s | %s | %s | %s%n", row.getString("org"), row.getString("voucherno"),
                    row.getString("billtype"), row.getString("billidstring"), row.getString("seqno"));
        }
        ((EntryGrid) dialog.getControl("entryentity")).clickHyperLink("billidstring", 0);
        printShown("its row 1", dialog);

        FormShowParameter batch = new FormShowParameter();
        batch.setFormId("evp_invoice_list");
        batch.setParentFormId("evp_archive");
        batch.setCustomParam("org", "总部");
        batch.setCustomParam("archivebatchcode", "B1");
        ListView invoices = (ListView) FormView.open(batch);
        System.out.println("evp_invoice list of archive batch B1:");
        invoices.rows.forEach(row -> System.out.printf("  %s | %s | %s%n", row.get("id"), row.getString("directbillno"), row.getString("directbilltype")));
        invoices.clickHyperLink("directbillno", 11L);
        printShown("directbillno of 11", invoices);
        System.out.println("new on the evp_voucher list: " + (list.invokeOperation("new", null) ? "goes on" : list.errors));
    }

    private static void printShown(String link, FormView view) {
        BaseShowParameter bill = (BaseShowParameter) view.shown.get(0);
        System.out.printf("%s opens %s, id %s, %s, %s under %s%n", link, bill.getFormId(), bill.getPkId(), bill.getStatus(),
                bill.getOpenStyle().getShowType(), bill.getParentFormId());
    }
}
