package com.zalvonex.ratatrack.daykeep.dbbean;

import java.io.Serializable;

/** One daily reminder time ("HH:mm") of a medication and whether it is on; kept as JSON in MEDICATION_BEAN. */
public class MedicationTimeBean implements Serializable {
    /**
     * Kept as the given text. A null time survives the JSON round trip as null.
     */
    private String time;
    /**
     * False by default, and false when the stored JSON lacks "open".
     */
    private boolean open;

    public MedicationTimeBean() {
    }

    public MedicationTimeBean(String time, boolean open) {
        this.time = time;
        this.open = open;
    }

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
