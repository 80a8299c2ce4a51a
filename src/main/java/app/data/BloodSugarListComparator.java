/*
 * Compares blood sugar records by date time, placing later readings first; getLatest then reads
 * index 0.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import java.util.Comparator;

// Newest first
public final class BloodSugarListComparator implements Comparator<BloodSugar>
{
    @Override
    public final int compare(final BloodSugar bloodSugar, final BloodSugar bloodSugar2) {
        return Long.compare(bloodSugar2.getDate().getTime(), bloodSugar.getDate().getTime());
    }
}
