/*
 * Orders heart rate records newest first by swapping the arguments to Long.compare.
 * TrackerFragment uses it to fill the history list.
 */
package app.info;

import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import java.util.Comparator;

public final class DateDescComparator implements Comparator {
	@Override
	public int compare(Object o, Object o1) {
		HeartRate heartRate = (HeartRate) o;
		HeartRate heartRate1 = (HeartRate) o1;
		long thisTime = heartRate.getDate().getTime();
		long anotherTime = heartRate1.getDate().getTime();
		return Long.compare(anotherTime, thisTime);
	}
}
