/*
 * Checks the list forms of the electronic-voucher entities against the small data set that
 * Example.fill loads before each test. The tests cover several behaviours: "new" is refused when
 * the entity's voucher type is disabled, the pool and archive operations clear the selection and
 * reload, the export result's URL is downloaded, archive-batch custom params shape only the first
 * filter setup, and hyperlinks open a voucher, a source bill or nothing. Each test reads the
 * shared static tables in QueryServiceHelper.TABLES and edits rows there to steer what the list
 * sees.
 */
package kd.fi.evp.formplugin.base;

import static host.Example.fill;
import static host.Example.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Example;
import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.QueryServiceHelper;

class BaseOriginDataListPluginTest {
    @BeforeEach
    void setUp() {
        // fill clears TABLES and builds new collections, so a row edited by one test never reaches
        // the next.
        fill();
    }

    /**
     * The list form id is the entity number plus "_list", e.g. "evp_invoice" gives
     * "evp_invoice_list"; the cast expects FormView.open to return a ListView for such ids.
     */
    private static ListView list(String entity) {
        return (ListView) open(entity + "_list");
    }

    private static DynamicObjectCollection table(String name) {
        return QueryServiceHelper.TABLES.get(name);
    }

    /** The form that a click on the row's hyperlink opens, or null. */
    private static BaseShowParameter click(ListView list, String fieldName, long pk) {
        // Clearing first makes the result depend only on this click; the first form shown is
        // taken, cast to BaseShowParameter.
        list.shown.clear();
        list.clickHyperLink(fieldName, pk);
        return list.shown.isEmpty() ? null : (BaseShowParameter) list.shown.get(0);
    }

    private static void assertOpens(String formId, long pk, OperationStatus status, BaseShowParameter shown) {
        // The four values are compared as one list so that a failure reports all of them together.
        assertEquals(List.of(formId, pk, status, ShowType.MainNewTabPage),
                List.of(shown.getFormId(), shown.getPkId(), shown.getStatus(), shown.getOpenStyle().getShowType()));
    }

    @Test
    void newNeedsAnEnabledVoucherType() {
        ListView invoices = list("evp_invoice");
        // The evp_invoice type row is enabled, so the operation goes on with no error.
        assertTrue(invoices.invokeOperation("new", null));
        assertTrue(invoices.errors.isEmpty());
        // Row 1 is the evp_bankreceipt type; evp_voucher has no type row at all, and both lists
        // are expected to refuse with the same single message.
        table("evp_elevouchertype").get(1).set("enable", false);
        for (ListView list : List.of(list("evp_bankreceipt"), list("evp_voucher"))) {
            assertFalse(list.invokeOperation("new", null));
            assertEquals(List.of("无法新增，此电子凭证类型已禁用，请先到基础配置中启用，再进行新增。"), list.errors);
        }
    }

    @Test
    void poolAndArchiveOperationsClearTheSelectionAndReload() {
        ListView list = list("evp_invoice");
        for (String key : List.of("softdelete", "evpintopool", "evpoutpool", "evpreversearchive", "evparchive")) {
            list.select(11L);
            // A new row is added before each operation, so only a reload can make the list's row
            // count match: the first pass adds id 103 and expects 4 rows.
            table("evp_invoice").add(Example.row("id", 100L + table("evp_invoice").size()));
            list.invokeOperation(key, new OperationResult(true));
            assertTrue(list.getSelectedRows().isEmpty(), key);
            assertEquals(table("evp_invoice").size(), list.rows.size(), key);
        }
        list.select(11L);
        // audit is not one of the five keys, so the selection of row 11 is expected to stay.
        list.invokeOperation("audit", new OperationResult(true));
        assertEquals(1, list.getSelectedRows().size());
    }

    @Test
    void exportDownloadsTheUrlOfASuccessfulResult() {
        ListView list = list("evp_voucher");
        OperationResult withUrl = new OperationResult(true);
        withUrl.getCustomData().put("exportVerifyZipUrl", "/download/verify.zip");
        list.invokeOperation("exportverifyzip", withUrl);
        list.invokeOperation("exportverifyzip", new OperationResult(true));
        // Of these three results only the first carries a URL; together they must yield one
        // download and one tip.
        list.invokeOperation("exportverifyzip", new OperationResult(false));
        assertEquals(List.of("/download/verify.zip"), list.downloads);
        assertEquals(List.of("导出验证文件失败，未生成下载链接。"), list.tips);
    }

    @Test
    void archiveBatchParamsShapeTheFirstFilterInitialisationOnly() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("evp_invoice_list");
        parameter.setCustomParam("org", "总部");
        parameter.setCustomParam("archivebatchcode", "B1");
        ListView list = (ListView) FormView.open(parameter);
        assertEquals("总部", ((CommonFilterColumn) list.filterColumns.get(0)).getDefaultValue());
        // Archive batch B1 holds invoices 11 and 12, and 12 is kept although its isdelete is "1".
        assertEquals(List.of(11L, 12L), list.rows.stream().map(r -> r.get("id")).toList());
        list.filterContainerInit();
        list.refresh();
        // A second filter initialisation and refresh must find the params already removed, so all
        // 3 invoices show.
        assertTrue(parameter.getCustomParams().isEmpty());
        assertEquals(3, list.rows.size());
    }

    @Test
    void voucherLinksOpenTheVoucherOrItsArchivedVoucher() {
        ListView vouchers = list("evp_voucher");
        vouchers.getFormShowParameter().setParentFormId("evp_home");
        BaseShowParameter shown = click(vouchers, "voucherno", 2L);
        assertOpens("evp_voucher_ui", 2L, OperationStatus.EDIT, shown);
        assertEquals("evp_home", shown.getParentFormId());
        ListView invoices = list("evp_invoice");
        // Invoice 13's voucherid is "V2", which is the billid of voucher row id 2, so that voucher
        // opens read-only.
        assertOpens("evp_voucher", 2L, OperationStatus.VIEW, click(invoices, "voucherid", 13L));
        table("evp_voucher").get(1).set("isdelete", "1");
        assertNull(click(invoices, "voucherno", 13L));
    }

    @Test
    void sourceBillLinksFindTheBillByIdOrNumber() {
        ListView invoices = list("evp_invoice");
        // Invoice 11 has directbillid 0, so the bill is found by its number AP-001, the
        // ap_finapbill row with id 301; invoice 13's AP-003 matches no row.
        assertOpens("ap_finapbill", 301L, OperationStatus.EDIT, click(invoices, "directbillno", 11L));
        assertNull(click(invoices, "directbillno", 13L));
        ListView receipts = list("evp_bankreceipt");
        // Receipt 21 carries directbillid 501, which is the cas_paybill row's id.
        assertOpens("cas_paybill", 501L, OperationStatus.EDIT, click(receipts, "directbillno", 21L));
        assertOpens("evp_bankreceipt_ui", 21L, OperationStatus.EDIT, click(receipts, "billid", 21L));
        // xx_bill is never registered with EntityMetadataCache, so the link opens nothing and
        // reports the type.
        table("evp_bankreceipt").get(0).set("directbilltype", "xx_bill");
        assertNull(click(receipts, "directbillno", 21L));
        assertEquals(List.of("关联单据类型：xx_bill 不存在。"), receipts.errors);
    }

    @Test
    void billTypesShowAsTheirDisplayNames() {
        table("evp_invoice").get(2).set("directbilltype", "xx_bill");
        ListView list = list("evp_invoice");
        // Registered ap_finapbill shows its display name; the unknown xx_bill stays as stored, as
        // ChangeBillTypeDataProvider keeps it when the lookup throws.
        assertEquals(List.of("财务应付单", "财务应付单", "xx_bill"), list.rows.stream().map(r -> r.getString("directbilltype")).toList());
    }
}
