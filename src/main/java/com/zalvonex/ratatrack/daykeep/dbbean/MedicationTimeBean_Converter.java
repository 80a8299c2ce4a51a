/*
 * Reading parses the text as a JSON array and builds one MedicationTimeBean from each element's
 * time and open keys. Writing builds one JSON object for each bean and returns the array's text. A
 * null value maps to null in both directions, and any JSONException is rethrown as an
 * IllegalArgumentException.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stores MedicationBean's time list in one TEXT column as a JSON array of {time, open}. */
public class MedicationTimeBean_Converter implements PropertyConverter<List<MedicationTimeBean>, String> {

    @Override
    public List<MedicationTimeBean> convertToEntityProperty(String databaseValue) {
        // A null column gives a null list, not an empty one.
        if (databaseValue == null) return null;
        try {
            JSONArray array = new JSONArray(databaseValue);
            List<MedicationTimeBean> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A missing time gives null and a missing open gives false, so [{"time":"08:30"}]
                // reads as one reminder at 08:30 that is off. An element that is not an object
                // throws.
                list.add(new MedicationTimeBean(o.optString("time", null), o.optBoolean("open")));
            }
            return list;
        } catch (JSONException e) {
            // The converter methods declare no checked exceptions, so parse errors go out
            // unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String convertToDatabaseValue(List<MedicationTimeBean> entityProperty) {
        // An empty list is written as "[]" and a null list as null.
        if (entityProperty == null) return null;
        try {
            JSONArray array = new JSONArray();
            for (MedicationTimeBean bean : entityProperty) {
                // A null time makes org.json drop the key, and the reader above then gets null
                // again.
                array.put(new JSONObject().put("time", bean.getTime()).put("open", bean.isOpen()));
            }
            return array.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
