/*
 * Holds one blood pressure reading, with nullable id and date, three integer measures and result
 * and note texts, and makes it Parcelable so that screens can pass it in an Intent. writeToParcel
 * and the Parcel constructor handle the fields in the same order. The id and the date go through
 * writeValue and readValue so null survives the trip, and the date is carried as epoch
 * milliseconds.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** greenDAO entity of table BLOOD_PRESSURE: systolic, diastolic and pulse of one reading; passed as extra "data". */
public class BloodPressure implements Parcelable {
    private Long id;
    private Date date;
    private int valueSys;
    private int valueDia;
    private int valuePul;
    private String result;
    private String note;

    public BloodPressure() {
    }

    public BloodPressure(Long id, Date date, int valueSys, int valueDia, int valuePul, String result, String note) {
        this.id = id;
        this.date = date;
        this.valueSys = valueSys;
        this.valueDia = valueDia;
        this.valuePul = valuePul;
        this.result = result;
        this.note = note;
    }

    protected BloodPressure(Parcel in) {
        // A null class loader is enough because the value is a boxed Long or null.
        id = (Long) in.readValue(null);
        Long time = (Long) in.readValue(null);
        // A null time gives back a null date; otherwise the receiver gets its own new Date built
        // from the milliseconds.
        date = time == null ? null : new Date(time);
        valueSys = in.readInt();
        valueDia = in.readInt();
        valuePul = in.readInt();
        result = in.readString();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // writeValue stores a type tag, so a missing date stays distinct from a time of 0 ms.
        dest.writeValue(date == null ? null : date.getTime());
        // These writes must match the constructor's reads one for one; a new field has to go at
        // the same place in both.
        dest.writeInt(valueSys);
        dest.writeInt(valueDia);
        dest.writeInt(valuePul);
        dest.writeString(result);
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Parcelable needs a public static CREATOR; the framework uses it to rebuild readings and
     * arrays of them.
     */
    public static final Creator<BloodPressure> CREATOR = new Creator<BloodPressure>() {
        @Override
        public BloodPressure createFromParcel(Parcel in) {
            return new BloodPressure(in);
        }

        @Override
        public BloodPressure[] newArray(int size) {
            return new BloodPressure[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public int getValueSys() { return valueSys; }
    public void setValueSys(int valueSys) { this.valueSys = valueSys; }
    public int getValueDia() { return valueDia; }
    public void setValueDia(int valueDia) { this.valueDia = valueDia; }
    public int getValuePul() { return valuePul; }
    public void setValuePul(int valuePul) { this.valuePul = valuePul; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
