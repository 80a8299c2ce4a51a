/*
 * Reads blood pressure records through the greenDAO data access object held by the app instance.
 * One query keeps records from the last 24 hours and, unless the tag list holds the localized
 * all-records string, narrows them in memory to records whose note contains any tag. Another
 * matches a note substring in SQL, newest first. getAll loads every row or returns an empty list,
 * and getLatest falls back to it when no list is passed.
 */
package app.data;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodPressureDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.common.DateUtil;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class BloodPressureRepository {
    /**
     * The field is resolved when the repository is built, so the app's repository must already
     * exist by then.
     */
    public final BloodPressureDao bloodPressureDao = HeartRateApp.instance.repository.bloodPressureDao;

    // Records of the last 24 hours whose note contains any of the given tags
    public final List<BloodPressure> filterLastDayByNotes(final List<String> value) {
        // 86,400,000 ms is 24 × 60 × 60 × 1000, which is one day before now; the query keeps only
        // dates after this cutoff.
        final Date date = DateUtil.toDateFromMillis(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd HH:mm:ss");
        final QueryBuilder<BloodPressure> queryBuilder = this.bloodPressureDao.queryBuilder();
        final Property dateProperty = BloodPressureDao.Properties.Date;
        Objects.requireNonNull(dateProperty);
        queryBuilder.where(new WhereCondition.PropertyCondition(dateProperty, ">?", date));
        // When the tags include the all-records string, no note filtering is done and the whole
        // day's result is returned.
        if (!value.contains(HeartRateApp.instance.getApplicationContext().getString(R.string.all_records))) {
            final ArrayList<BloodPressure> list = new ArrayList<>();
            // The set gathers matches across all tags, so a record that matches several tags is
            // collected only once. The output then follows the set's iteration order, not the
            // dates.
            final HashSet<BloodPressure> set = new HashSet<>();
            for (int i = 0; i < value.size(); ++i) {
                // The query runs again for each tag. Records with a null note never match.
                for (final BloodPressure bloodPressure : queryBuilder.list()) {
                    if (bloodPressure.getNote() != null && bloodPressure.getNote().contains(value.get(i))) {
                        set.add(bloodPressure);
                    }
                }
            }
            final Iterator<BloodPressure> iterator = set.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            return list;
        }
        return queryBuilder.list();
    }

    public final List<BloodPressure> searchByNote(final String value) {
        final QueryBuilder<BloodPressure> queryBuilder = this.bloodPressureDao.queryBuilder();
        final Property note = BloodPressureDao.Properties.Note;
        final StringBuilder sb = new StringBuilder();
        sb.append("%");
        sb.append(value);
        sb.append("%");
        // The value is wrapped in % wildcards so that it matches anywhere in the note; for "run"
        // the bound pattern is %run%.
        queryBuilder.where(new WhereCondition.PropertyCondition(note, " LIKE ?", sb.toString()));
        queryBuilder.orderDesc(BloodPressureDao.Properties.Date);
        return queryBuilder.list();
    }

    public final List<BloodPressure> getAll() {
        final List<BloodPressure> q = this.bloodPressureDao.loadAll();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<BloodPressure>();
    }

    public final BloodPressure getLatest(final List<BloodPressure> list) {
        // With no list passed, all rows are loaded, sorted newest first, and the newest is
        // returned. With a list passed, its last element is returned unsorted, so the caller's
        // order decides which record that is. An empty source gives a new blank BloodPressure
        // rather than null.
        if (list == null) {
            final ArrayList<BloodPressure> loadedRecords = (ArrayList<BloodPressure>) this.getAll();
            if (loadedRecords.size() <= 0) {
                return new BloodPressure();
            }
            loadedRecords.sort(new BloodPressureListComparator());
            return loadedRecords.get(0);
        }
        else {
            if (list.size() <= 0) {
                return new BloodPressure();
            }
            return list.get(list.size() - 1);
        }
    }
}
