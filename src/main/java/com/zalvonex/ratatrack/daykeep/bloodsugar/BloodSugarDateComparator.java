package com.zalvonex.ratatrack.daykeep.bloodsugar;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import java.util.Comparator;

/** Orders records by date, oldest first. */
public final class BloodSugarDateComparator implements Comparator {
    /**
     * Dates are compared as epoch milliseconds; a record with a null date throws.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        BloodSugar s1 = (BloodSugar) o1;
        BloodSugar s2 = (BloodSugar) o2;
        long l1 = s1.getDate().getTime();
        long l2 = s2.getDate().getTime();
        return Long.compare(l1, l2);
    }
}
