/*
 * What the scan-pay screen pays: a bill, its amount, the QR kind (1 Alipay, 2 WeChat) and the
 * bill type.
 */
package view.basicview.fragment;

import java.io.Serializable;

public class ScanPayBean implements Serializable {
    public String billNum;
    public String amount;
    public int qrType;
    public int billType;

    public ScanPayBean(String billNum, String amount) {
        this.billNum = billNum;
        this.amount = amount;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }
}
