/*
 * Orders heart rate readings by their date's millisecond time, with arguments swapped so that
 * newer readings come first.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import java.util.Comparator;

// Newest first
public final class HeartRateDateComparator implements Comparator<HeartRate>
{
    @Override
    public final int compare(final HeartRate heartRate, final HeartRate heartRate2) {
        return Long.compare(heartRate2.getDate().getTime(), heartRate.getDate().getTime());
    }
}
