/*
 * State entry with a key, its ranges, a display order and a checked flag; lists of these persist
 * through PrefsStore.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import java.util.List;

public class BsStateValue implements Comparable {

    public  String         stateKey;
    public  List<BsResult> results;
    public  int            sortOrder;
    public  boolean        checked;

    public BsStateValue(int sortOrder, String stateKey, List<BsResult> value, boolean checked) {
        this.sortOrder = sortOrder;
        this.stateKey = stateKey;
        this.results = value;
        this.checked = checked;
    }

    @Override
    public final int compareTo(Object o) {
        // Ascending by sortOrder; the cast throws for arguments that are not BsStateValue.
        return this.sortOrder - ((BsStateValue) o).sortOrder;
    }
}
