/*
 * Holds one heart-rate reading: nullable id and date, the integer value, the state, the person's
 * age and gender at that time, and result and note texts. It is Parcelable so that a screen can
 * pass it as an Intent extra. writeToParcel and the Parcel constructor walk the fields in one
 * shared order, and writeValue keeps null for the id and for the date, which is carried as epoch
 * milliseconds.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** greenDAO entity of table HEART_RATE: one heart-rate reading; passed to the edit screen as extra "data". */
public class HeartRate implements Parcelable {
    private Long id;
    private Date date;
    private int value;
    private String state;
    /**
     * Age and gender are stored with each reading as plain fields; an unset age is 0.
     */
    private int age;
    private String gender;
    private String result;
    private String note;

    public HeartRate() {
    }

    public HeartRate(Long id, Date date, int value, String state, int age, String gender, String result, String note) {
        this.id = id;
        this.date = date;
        this.value = value;
        this.state = state;
        this.age = age;
        this.gender = gender;
        this.result = result;
        this.note = note;
    }

    protected HeartRate(Parcel in) {
        // A null class loader is enough because the value is a boxed Long or null.
        id = (Long) in.readValue(null);
        Long time = (Long) in.readValue(null);
        // A null time gives back a null date; otherwise the receiver gets a new Date of its own.
        date = time == null ? null : new Date(time);
        value = in.readInt();
        state = in.readString();
        age = in.readInt();
        gender = in.readString();
        result = in.readString();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // The type tag written by writeValue keeps a missing date distinct from 0 ms.
        dest.writeValue(date == null ? null : date.getTime());
        // The writes that follow must line up with the constructor's reads; a new field has to be
        // added at the same place in both.
        dest.writeInt(value);
        dest.writeString(state);
        dest.writeInt(age);
        dest.writeString(gender);
        dest.writeString(result);
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild readings and arrays of them.
     */
    public static final Creator<HeartRate> CREATOR = new Creator<HeartRate>() {
        @Override
        public HeartRate createFromParcel(Parcel in) {
            return new HeartRate(in);
        }

        @Override
        public HeartRate[] newArray(int size) {
            return new HeartRate[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
