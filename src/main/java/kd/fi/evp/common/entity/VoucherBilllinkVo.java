/*
 * One voucher-to-bill link shown in the evp_linkbill dialog: the voucher (org, voucherid,
 * voucherno) and the linked bill (billtype as its evp_elevouchertype name, billidstring, seqno).
 * A voucher without links has blank bill fields.
 */
package kd.fi.evp.common.entity;

public class VoucherBilllinkVo {
    private String org;
    private String voucherid;
    private String voucherno;
    private String billtype;
    private String billidstring;
    private String seqno;

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getVoucherid() {
        return voucherid;
    }

    public void setVoucherid(String voucherid) {
        this.voucherid = voucherid;
    }

    public String getVoucherno() {
        return voucherno;
    }

    public void setVoucherno(String voucherno) {
        this.voucherno = voucherno;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getBillidstring() {
        return billidstring;
    }

    public void setBillidstring(String billidstring) {
        this.billidstring = billidstring;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }
}
