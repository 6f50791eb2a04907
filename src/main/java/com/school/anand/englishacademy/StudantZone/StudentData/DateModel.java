/*
 * Holds one day's attendance record as strings filled from a JSON object; a field stays null when
 * its key is absent.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

import org.json.JSONException;
import org.json.JSONObject;

public class DateModel {

    public String present;
    public String holiday;
    public String date;

    public DateModel() {
    }




    /**
     * Parses JSON data and binds it to this DateModel.
     *
     * @param obj
     * @throws JSONException
     */
    public void parseJson(JSONObject obj) throws JSONException {
        // isNull is checked as well as has, so an explicit JSON null leaves the field untouched,
        // just like a missing key.
        if (obj.has("present") && !obj.isNull("present")) {
            present = obj.getString("present");
        }
        if (obj.has("holiday") && !obj.isNull("holiday")) {
            holiday = obj.getString("holiday");
        }
        if (obj.has("date") && !obj.isNull("date")) {
            date = obj.getString("date");
        }

    }

}
