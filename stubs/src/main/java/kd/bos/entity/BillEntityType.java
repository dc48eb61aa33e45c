// Stands in for the host platform's class.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
    private final String billNo;

    public BillEntityType(String displayName, String billNo) {
        super(displayName);
        this.billNo = billNo;
    }
    public String getBillNo() { return billNo; }
}
