/*
 * Checks the linkbill button of the evp_voucher list and the evp_linkbill dialog it opens, over
 * Example.fill's data. That data holds vouchers V1 to V3, invoices INV-1 to INV-3 with INV-2
 * marked deleted, and receipt BR-1. The button is expected to pass the dialog a JSON list of
 * VoucherBilllinkVo in its "params" custom param. That list has one entry per linked ticket that
 * is not deleted, plus one with blank bill fields for each voucher without any. The dialog lists
 * these entries and opens the ticket behind a row.
 */
package kd.fi.evp.formplugin.bill;

import static host.Example.fill;
import static host.Example.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.TextEdit;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.evp.common.entity.VoucherBilllinkVo;

class EvpVoucherListPluginTest {
    @BeforeEach
    void setUp() {
        fill();
    }

    /**
     * Selects the given primary keys on a fresh list, then clicks the linkbill button; with no
     * keys nothing is selected.
     */
    private static ListView linkBills(Object... pks) {
        ListView list = (ListView) open("evp_voucher_list");
        list.select(pks);
        list.clickItem("linkbill");
        return list;
    }

    @Test
    void linkBillOpensTheDialogWithEveryLinkedBill() {
        FormShowParameter shown = linkBills(1L, 2L, 3L).shown.get(0);
        assertEquals("evp_linkbill", shown.getFormId());
        assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
        List<VoucherBilllinkVo> links = SerializationUtils.fromJsonStringToList((String) shown.getCustomParam("params"), VoucherBilllinkVo.class);
        // V1 keeps only INV-1 because INV-2 is deleted, and V2 has two links. V3's entry ends in
        // three spaces, so its billtype, billidstring and seqno must be empty strings; String.join
        // would write "null" for a null.
        assertEquals(Set.of("总部 V1 PZ-001 电子发票 INV-1 1", "总部 V2 PZ-002 电子发票 INV-3 1", "总部 V2 PZ-002 银行回单 BR-1 1", "华东分公司 V3 PZ-003   "),
                links.stream().map(v -> String.join(" ", v.getOrg(), v.getVoucherid(), v.getVoucherno(), v.getBilltype(), v.getBillidstring(), v.getSeqno()))
                        .collect(Collectors.toSet()));
    }

    @Test
    void linkBillNeedsSelectedVouchersThatExist() {
        ListView none = linkBills();
        // With nothing selected the button neither opens a form nor shows a tip.
        assertTrue(none.shown.isEmpty() && none.tips.isEmpty());
        ListView missing = linkBills(99L);
        assertTrue(missing.shown.isEmpty());
        assertEquals(List.of("选择的凭证没有关联的票据。"), missing.tips);
    }

    @Test
    void dialogListsLinkedEntriesSortedThenBlankOnes() {
        FormView dialog = linkBills(3L, 2L, 1L).opened.get(0);
        // The vouchers are selected as 3, 2, 1, yet the linked rows come ordered by voucher number
        // and then bill (BR-1 before INV-3), with the linkless PZ-003 row last.
        assertEquals(List.of("总部 PZ-001 INV-1", "总部 PZ-002 BR-1", "总部 PZ-002 INV-3", "华东分公司 PZ-003 "),
                dialog.getModel().getEntryEntity("entryentity").stream()
                        .map(r -> r.getString("org") + " " + r.getString("voucherno") + " " + r.getString("billidstring")).toList());
    }

    @Test
    void gridHyperLinkOpensTheBillAndBillIdClosesTheDialog() {
        // The invoice type is renamed first, so the row's billtype holds the new name; the row
        // must still map to evp_invoice, through the names read at run time rather than the
        // defaults in TICKETTYPEMAP.
        QueryServiceHelper.TABLES.get("evp_elevouchertype").get(0).set("name", "增值税电子发票");
        FormView dialog = linkBills(1L).opened.get(0);
        ((EntryGrid) dialog.getControl("entryentity")).clickHyperLink("voucherno", 0);
        BaseShowParameter bill = (BaseShowParameter) dialog.shown.get(0);
        assertEquals(List.of("evp_invoice", 11L, OperationStatus.VIEW, "evp_voucher", ShowType.Modal),
                List.of(bill.getFormId(), bill.getPkId(), bill.getStatus(), bill.getParentFormId(), bill.getOpenStyle().getShowType()));
        ((TextEdit) dialog.getControl("billidstring")).click();
        assertTrue(dialog.closed);
        // A second dialog checks that the billidstring control's button closes the dialog as well
        // as a plain click does.
        FormView another = linkBills(1L).opened.get(0);
        ((TextEdit) another.getControl("billidstring")).clickButton();
        assertTrue(another.closed);
    }

    @Test
    void gridHyperLinkOpensNothingForALinklessRowOrADeletedBill() {
        FormView dialog = linkBills(3L).opened.get(0);
        ((EntryGrid) dialog.getControl("entryentity")).clickHyperLink("voucherno", 0);
        // INV-1 is marked deleted before the dialog opens, so V1's row must lead to no form
        // either.
        QueryServiceHelper.TABLES.get("evp_invoice").get(0).set("isdelete", "1");
        FormView deleted = linkBills(1L).opened.get(0);
        ((EntryGrid) deleted.getControl("entryentity")).clickHyperLink("voucherno", 0);
        assertTrue(dialog.shown.isEmpty() && deleted.shown.isEmpty());
    }
}
