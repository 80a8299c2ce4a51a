/*
 * Comparator over record timestamps in milliseconds, used to sort chart data before the newest
 * record is shown.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import java.util.Comparator;

/** Orders records by date, oldest first. */
public final class BloodSugarDateComparator implements Comparator<BloodSugar> {
    @Override
    public final int compare(BloodSugar o1, BloodSugar o2) {
        return Long.compare(o1.getDate().getTime(), o2.getDate().getTime());
    }
}
