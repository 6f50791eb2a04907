/*
 * Holds one leave request as strings, set once by the constructor.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class LeaveData {
    public String id;
    public String fromDate;
    public String toDate;
    public String totalDays;
    public String reason;
    public String status;
    public String allowCorrection;
    public String submitDate;

    /**
     * All eight parameters are Strings, so swapping fromDate and toDate, or any other pair, still
     * compiles.
     */
    public LeaveData(String id, String fromDate, String toDate, String totalDays, String reason, String status,
                     String allowCorrection, String submitDate) {
        this.id = id;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.totalDays = totalDays;
        this.reason = reason;
        this.status = status;
        this.allowCorrection = allowCorrection;
        this.submitDate = submitDate;
    }
}
