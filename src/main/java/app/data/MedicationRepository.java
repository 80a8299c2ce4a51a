package app.data;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.greenDao.MedicationBeanDao;

import java.util.ArrayList;
import java.util.List;

public final class MedicationRepository {
    /**
     * May be null. The callbacks check for null before calling it.
     */
    public MedicationChangeListener changeListener;
    public final MedicationBeanDao medicationDao;

    public MedicationRepository() {
        this.medicationDao = HeartRateApp.instance.repository.medicationBeanDao;
    }

    /**
     * Never returns null. An empty table yields a new ArrayList.
     */
    public final List<MedicationBean> getAll() {
        final List<MedicationBean> q = this.medicationDao.q();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<MedicationBean>();
    }
}
