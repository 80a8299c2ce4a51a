/*
 * Orders blood pressure records by the millisecond time of their dates, so that later records sort
 * ahead of earlier ones.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import java.util.Comparator;

// Newest first
public final class BloodPressureDateComparator implements Comparator<BloodPressure>
{
    @Override
    public final int compare(final BloodPressure bloodPressure, final BloodPressure bloodPressure2) {
        // The arguments are swapped, which reverses the order, and Long.compare avoids the
        // overflow that subtracting two millisecond values can cause.
        return Long.compare(bloodPressure2.getDate().getTime(), bloodPressure.getDate().getTime());
    }
}
