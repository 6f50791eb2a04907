package com.school.anand.englishacademy.StudantZone.StudentData;

public class FeesData {

    public String description;
    public String amount;
    public String dueDate;

    public FeesData(String description, String amount, String dueDate) {
        this.amount = amount;
        this.description = description;
        this.dueDate = dueDate;
    }
}
