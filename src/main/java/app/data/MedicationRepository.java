/*
 * Gives access to stored medication entries. getAll reads every row at once and returns an empty
 * list when there are none. insert, update and delete are handed to greenDAO in the background and
 * report back through callback objects that hold this repository.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.greenDao.MedicationBeanDao;

import org.greenrobot.greendao.async.AsyncSession;

import java.util.ArrayList;
import java.util.List;

public final class MedicationRepository {
    /**
     * This field is public and mutable. When it is null, writes still happen but nobody is
     * notified. It is read when each write completes, not when the write starts.
     */
    public MedicationChangeListener changeListener;
    public final MedicationBeanDao medicationDao;

    public MedicationRepository() {
        // Shares the DAO owned by the app instance, which must exist before this constructor runs.
        this.medicationDao = HeartRateApp.instance.repository.medicationBeanDao;
    }

    public final List<MedicationBean> getAll() {
        final List<MedicationBean> q = this.medicationDao.loadAll();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<MedicationBean>();
    }
    // Each write runs on its own async session; changeListener hears on the main thread when it is done.
    public final void insert(final MedicationBean bean) {
        final AsyncSession session = new AsyncSession(HeartRateApp.instance.repository);
        session.setListenerMainThread(new MedicationInsertCallback(this));
        session.insert(bean);
    }

    public final void update(final MedicationBean bean) {
        final AsyncSession session = new AsyncSession(HeartRateApp.instance.repository);
        session.setListenerMainThread(new MedicationUpdateCallback(this));
        session.update(bean);
    }

    public final void delete(final MedicationBean bean) {
        final AsyncSession session = new AsyncSession(HeartRateApp.instance.repository);
        session.setListenerMainThread(new MedicationDeleteCallback(this));
        session.delete(bean);
    }
}
