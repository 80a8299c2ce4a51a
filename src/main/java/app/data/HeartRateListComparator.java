/*
 * Compares heart rate readings by date time, newest first; getLatest relies on this to read index
 * 0.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import java.util.Comparator;

// Newest first
public final class HeartRateListComparator implements Comparator<HeartRate>
{
    @Override
    public final int compare(final HeartRate heartRate, final HeartRate heartRate2) {
        return Long.compare(heartRate2.getDate().getTime(), heartRate.getDate().getTime());
    }
}
