/*
 * Carries one breathing task between screens as an Intent extra: the stored task fields (order,
 * group, completion, lock, time, completeTime) plus display text and an image given as resource
 * names. Every field is set in the constructor, and only time has a setter afterwards. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them; booleans are sent
 * as ints and strings through writeString, which keeps null.
 */
package com.zalvonex.ratatrack.daykeep.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A breathing task as the breathing screens show it (title, subTitle, content and image are
 * resource names); passed between them as extra "data".
 */
public class BreathStringBean implements Parcelable {
    /**
     * A primitive long, unlike the boxed ids of the entities, so it can never be null and is sent
     * with writeLong.
     */
    private long id;
    private String title;
    private String subTitle;
    private String content;
    private String image;
    private boolean complete;
    private String time;
    private boolean locked;
    private int order;
    private int group;
    private long completeTime;

    public BreathStringBean(long id, String title, String subTitle, String content, String image, boolean complete,
                            String time, boolean locked, int order, int group, long completeTime) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.image = image;
        this.complete = complete;
        this.time = time;
        this.locked = locked;
        this.order = order;
        this.group = group;
        this.completeTime = completeTime;
    }

    protected BreathStringBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subTitle = in.readString();
        content = in.readString();
        image = in.readString();
        // A boolean is read back as true for any non-zero int; writeToParcel only ever writes 1 or
        // 0.
        complete = in.readInt() != 0;
        time = in.readString();
        locked = in.readInt() != 0;
        order = in.readInt();
        group = in.readInt();
        // The last read matches the last write, so the order stays aligned across all eleven
        // fields.
        completeTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must match the Parcel constructor's reads one for one; a new field has to
        // go at the same place in both.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(content);
        dest.writeString(image);
        // true is written as 1 and false as 0.
        dest.writeInt(complete ? 1 : 0);
        dest.writeString(time);
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(order);
        dest.writeInt(group);
        dest.writeLong(completeTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * The framework rebuilds tasks and arrays of them through this required CREATOR field.
     */
    public static final Creator<BreathStringBean> CREATOR = new Creator<BreathStringBean>() {
        @Override
        public BreathStringBean createFromParcel(Parcel in) {
            return new BreathStringBean(in);
        }

        @Override
        public BreathStringBean[] newArray(int size) {
            return new BreathStringBean[size];
        }
    };

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getContent() { return content; }
    public String getImage() { return image; }
    public boolean isComplete() { return complete; }
    public String getTime() { return time; }
    /**
     * time is the only field that can change after construction.
     */
    public void setTime(String time) { this.time = time; }
    public boolean isLocked() { return locked; }
    public int getOrder() { return order; }
    public int getGroup() { return group; }
    public long getCompleteTime() { return completeTime; }
}
