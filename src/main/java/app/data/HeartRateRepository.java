/*
 * Computes figures over every stored heart rate reading: a rounded mean, the maximum, the minimum
 * and the newest reading. Each method reloads all rows through getAll, which returns an empty list
 * when none exist. On empty data the numeric methods return 0 and getLatest returns null.
 */
package app.data;

import android.util.Log;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.greenDao.HeartRateDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class HeartRateRepository {
    public final HeartRateDao heartRateDao = HeartRateApp.instance.repository.heartRateDao;

    public final int getAverage() {
        try {
            final Collection<HeartRate> all = this.getAll();
            if (all.size() > 0) {
                // The mean is rounded half-up to one decimal place and then
                // truncated to an int. For example, 72.46 becomes 72.5 and then 72.
                return (int) new BigDecimal(all.stream().mapToInt(HeartRate::getValue).average().getAsDouble()).setScale(1, RoundingMode.HALF_UP).doubleValue();
            }
            return 0;
        }
        catch (Exception ex) {
            // The error log records the row count, which is found by loading all rows again.
            final StringBuilder sb = new StringBuilder();
            sb.append("getAverage: ");
            sb.append(this.getAll().size());
            Log.e("heart_rate", sb.toString());
            ex.printStackTrace();
            return 0;
        }
    }

    public final List<HeartRate> getAll() {
        final List<HeartRate> q = this.heartRateDao.loadAll();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<HeartRate>();
    }

    public final HeartRate getLatest() {
        final ArrayList<HeartRate> list = (ArrayList<HeartRate>) this.getAll();
        HeartRate heartRate;
        if (list.size() > 0) {
            // Sorting newest first puts the most recent reading at index 0.
            list.sort(new HeartRateListComparator());
            heartRate = list.get(0);
        }
        else {
            heartRate = null;
        }
        return heartRate;
    }

    public final int getMax() {
        final Collection<HeartRate> all = this.getAll();
        if (all.size() > 0) {
            // The size check guarantees that max finds an element, so get() cannot throw here.
            return all.stream().max(Comparator.comparing(HeartRate::getValue)).get().getValue();
        }
        return 0;
    }

    public final int getMin() {
        final Collection<HeartRate> all = this.getAll();
        if (all.size() > 0) {
            // As with getMax, the size check guarantees that min has an element to return.
            return all.stream().min(Comparator.comparing(HeartRate::getValue)).get().getValue();
        }
        return 0;
    }
}
