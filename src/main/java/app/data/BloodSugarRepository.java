package app.data;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodSugarDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.PrefsStore;

import sd.d_2;

import wd.f;
import wd.h_2;

public final class BloodSugarRepository {
    public final BloodSugarDao bloodSugarDao = HeartRateApp.instance.repository.bloodSugarDao;

    public final List<BloodSugar> getByState(final String s) {
        final f<BloodSugar> queryBuilder = new f<>(this.bloodSugarDao);
        final d_2 state = BloodSugarDao.Properties.State;
        Objects.requireNonNull(state);
        // Only records whose state equals s exactly are kept, oldest first.
        queryBuilder.c(new h_2.b_2(state, "=?", s));
        queryBuilder.b(" ASC", BloodSugarDao.Properties.Date);
        return queryBuilder.a();
    }

    public final String getUnit() {
        // If no unit is stored yet, the default is the localized mg/dL label.
        return PrefsStore.getString2(HeartRateApp.instance.getApplicationContext(), "UNIT_OF_BLOOD_SUGAR", HeartRateApp.instance.getApplicationContext().getString(R.string.mg_dl));
    }

    public final List<BloodSugar> getAll() {
        final List<BloodSugar> q = this.bloodSugarDao.q();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<BloodSugar>();
    }

    /**
     * Returns a blank BloodSugar, never null, when the table is empty.
     */
    public final BloodSugar getLatest() {
        final ArrayList<BloodSugar> list = (ArrayList<BloodSugar>) this.getAll();
        if (list.size() > 0) {
            list.sort(new BloodSugarListComparator());
            return list.get(0);
        }
        return new BloodSugar();
    }
}
