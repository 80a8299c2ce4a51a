/*
 * Reads blood sugar records and the unit chosen for them. getByState returns the records whose
 * state column equals the given string. getAll loads every row, or an empty list when there are
 * none. getLatest sorts that list newest first and takes its head, or returns a blank BloodSugar
 * when the list is empty.
 */
package app.data;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodSugarDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.PrefsStore;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class BloodSugarRepository {
    public final BloodSugarDao bloodSugarDao = HeartRateApp.instance.repository.bloodSugarDao;

    public final List<BloodSugar> getByState(final String s) {
        final QueryBuilder<BloodSugar> queryBuilder = this.bloodSugarDao.queryBuilder();
        final Property state = BloodSugarDao.Properties.State;
        Objects.requireNonNull(state);
        queryBuilder.where(new WhereCondition.PropertyCondition(state, "=?", s));
        // Sorting by ascending date puts the oldest reading first.
        queryBuilder.orderAsc(BloodSugarDao.Properties.Date);
        return queryBuilder.list();
    }

    public final String getUnit() {
        // Reads the UNIT_OF_BLOOD_SUGAR setting and falls back to the localized mg_dl string
        // resource when no value is stored.
        return PrefsStore.getConfigString(HeartRateApp.instance.getApplicationContext(), "UNIT_OF_BLOOD_SUGAR", HeartRateApp.instance.getApplicationContext().getString(R.string.mg_dl));
    }

    public final List<BloodSugar> getAll() {
        final List<BloodSugar> q = this.bloodSugarDao.loadAll();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<BloodSugar>();
    }

    public final BloodSugar getLatest() {
        final ArrayList<BloodSugar> list = (ArrayList<BloodSugar>) this.getAll();
        if (list.size() > 0) {
            list.sort(new BloodSugarListComparator());
            return list.get(0);
        }
        return new BloodSugar();
    }
}
