// Stands in for the host platform's class.
package kd.bos.list;

import kd.bos.form.control.Control;

public class BillList extends Control {
    private final String billFormId;

    public BillList(String key, String billFormId) {
        super(key);
        this.billFormId = billFormId;
    }
    public String getBillFormId() { return billFormId; }
}
