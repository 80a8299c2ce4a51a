/*
 * Holds one blood sugar reading: nullable id and date, the measuring state, the value in two units
 * as boxed Doubles, and result and note texts. It is Parcelable so that screens can pass it in an
 * Intent. Writes and reads follow one fixed field order, and writeValue keeps null for the id, the
 * date (sent as epoch milliseconds) and both values.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** greenDAO entity of table BLOOD_SUGAR: one reading in mg/dL and mmol/L with its state; passed as extra "data". */
public class BloodSugar implements Parcelable {
    private Long id;
    private Date date;
    private String state;
    /**
     * Each unit has its own field and either may be null; nothing here converts one into the
     * other.
     */
    private Double valueMg;
    private Double valueMo;
    private String result;
    private String note;

    public BloodSugar() {
    }

    public BloodSugar(Long id, Date date, String state, Double valueMg, Double valueMo, String result, String note) {
        this.id = id;
        this.date = date;
        this.state = state;
        this.valueMg = valueMg;
        this.valueMo = valueMo;
        this.result = result;
        this.note = note;
    }

    protected BloodSugar(Parcel in) {
        id = (Long) in.readValue(null);
        Long time = (Long) in.readValue(null);
        // A null time gives a null date; otherwise a new Date is built from the milliseconds.
        date = time == null ? null : new Date(time);
        state = in.readString();
        // readValue gives back a Double or null, exactly as written.
        valueMg = (Double) in.readValue(null);
        valueMo = (Double) in.readValue(null);
        result = in.readString();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // The date is sent as epoch milliseconds, or null when unset.
        dest.writeValue(date == null ? null : date.getTime());
        dest.writeString(state);
        // The state string comes before both values, the same order the constructor reads them.
        dest.writeValue(valueMg);
        dest.writeValue(valueMo);
        dest.writeString(result);
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * The framework rebuilds readings and arrays of them through this required CREATOR field.
     */
    public static final Creator<BloodSugar> CREATOR = new Creator<BloodSugar>() {
        @Override
        public BloodSugar createFromParcel(Parcel in) {
            return new BloodSugar(in);
        }

        @Override
        public BloodSugar[] newArray(int size) {
            return new BloodSugar[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public Double getValueMg() { return valueMg; }
    public void setValueMg(Double valueMg) { this.valueMg = valueMg; }
    public Double getValueMo() { return valueMo; }
    public void setValueMo(Double valueMo) { this.valueMo = valueMo; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
