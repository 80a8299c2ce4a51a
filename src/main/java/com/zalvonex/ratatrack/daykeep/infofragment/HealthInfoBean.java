/*
 * Carries one health article's title, id, type, subtitle and content between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.zalvonex.ratatrack.daykeep.infofragment;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthInfoBean implements Parcelable {
    public static final Creator<HealthInfoBean> CREATOR = new Creator<HealthInfoBean>() {
        public HealthInfoBean createFromParcel(Parcel parcel) {
            return new HealthInfoBean(parcel);
        }

        public HealthInfoBean[] newArray(int i) {
            return new HealthInfoBean[i];
        }
    };
    public String content;
    public int id;
    public String subtitle;
    public String title;
    public int type;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public final int describeContents() {
        return 0;
    }

    public HealthInfoBean(String title, int id, int type, String subtitle, String content) {
        this.title = title;
        this.id = id;
        this.type = type;
        this.subtitle = subtitle;
        this.content = content;
    }

    /**
     * Reads must follow writeToParcel's order exactly (string, int, int, string, string), or
     * fields receive mismatched values.
     */
    public HealthInfoBean(Parcel parcel) {
        this.title = parcel.readString();
        this.id = parcel.readInt();
        this.type = parcel.readInt();
        this.subtitle = parcel.readString();
        this.content = parcel.readString();
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeInt(this.id);
        parcel.writeInt(this.type);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.content);
    }
}
