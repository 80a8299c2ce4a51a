package com.zalvonex.ratatrack.daykeep.bloodsugar;

/**
 * One filter choice: its key, its index and whether it is selected.
 */
public class BsFilter {

    public boolean selected;
    public String  filterKey;
    public int     filterIndex;

    public BsFilter(String filterKey, int filterIndex) {
        this.filterKey = filterKey;
        this.filterIndex = filterIndex;
        this.selected = false;
    }
}
