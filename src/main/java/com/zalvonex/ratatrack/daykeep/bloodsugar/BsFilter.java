package com.zalvonex.ratatrack.daykeep.bloodsugar;

/**
 * One filter choice: its key, its record count and whether it is selected.
 */
public class BsFilter {

    public boolean selected;
    public String  filterKey;
    public int     recordCount;

    public BsFilter(String filterKey, int recordCount) {
        this.filterKey = filterKey;
        this.recordCount = recordCount;
        this.selected = false;
    }
}
