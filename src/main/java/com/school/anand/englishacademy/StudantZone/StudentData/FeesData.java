/*
 * Holds one fee receipt as text fields. The constructor takes receipt number, then date, then
 * amount, which differs from the field order.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class FeesData {

    public String receiptNo;
    public String amount;
    public String date;

    public FeesData(String receiptNo, String date, String amount) {
        this.amount = amount;
        this.receiptNo = receiptNo;
        this.date = date;
    }
}
