/*
 * Carries one reminder's data as a Parcelable so it can travel in a Bundle. writeToParcel writes
 * the six fields in a fixed order. The Parcel constructor reads them back in that same order
 * through the public constructor. Adding, removing or reordering a field means changing both, or
 * values land in the wrong fields.
 */
package app.medication.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reminder: a medication's name, dosage and unit key, its start/end window (ms) and one daily
 * time "HH:mm". Travels in the reminder alarm's Bundle under "bean".
 */
public final class MedicationItem implements Parcelable {
    public String name;
    public String dosage;
    public String unit;
    public long startTime;
    public long endTime;
    public String time;

    public MedicationItem(String name, String dosage, String unit, long startTime, long endTime, String time) {
        this.name = name;
        this.dosage = dosage;
        this.unit = unit;
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
    }

    MedicationItem(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow the write order: three
        // strings, two longs, then one string.
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(dosage);
        out.writeString(unit);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<MedicationItem> CREATOR = new Creator<MedicationItem>() {
        @Override
        public MedicationItem createFromParcel(Parcel in) {
            return new MedicationItem(in);
        }

        @Override
        public MedicationItem[] newArray(int size) {
            return new MedicationItem[size];
        }
    };

    @Override
    public String toString() {
        return "MedicationItem{name=" + name + ", dosage=" + dosage + ", unit=" + unit + ", startTime=" + startTime
                + ", endTime=" + endTime + ", time=" + time + "}";
    }
}
