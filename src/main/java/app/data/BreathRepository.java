/*
 * Loads and updates breath items, each of which carries a group number, an order value, and locked
 * and complete flags. The group helpers all start from filterByGroup, which picks one group's
 * items out of a passed list and sorts them by order. The completion and lock checks read that
 * subset, and unlockGroup clears the locked flags and writes the group back. Writes go through a
 * new greenDAO async session, so they finish in the background after the method returns.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.greenDao.BreathBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public final class BreathRepository {
    public final BreathBeanDao breathBeanDao = HeartRateApp.instance.repository.breathBeanDao;

    /**
     * Updates the given rows in one background transaction; the empty listener means the caller
     * learns nothing when it finishes.
     */
    public final void saveBeans(final BreathBean... array) {
        final AsyncSession session = new AsyncSession(HeartRateApp.instance.repository);
        // Nothing to do once the save completes
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public final void onAsyncOperationCompleted(AsyncOperation operation) {
            }
        });
        session.updateInTx(BreathBean.class, array);
    }

    public final void saveList(final List<BreathBean> list) {
        final AsyncSession session = new AsyncSession(HeartRateApp.instance.repository);
        // Nothing to do once the save completes
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public final void onAsyncOperationCompleted(AsyncOperation operation) {
            }
        });
        // The rows are updated in one transaction.
        session.updateInTx(BreathBean.class, list);
    }

    public final List<BreathBean> getAll() {
        final List<BreathBean> q = this.breathBeanDao.loadAll();
        if (q.size() > 0) {
            return q;
        }
        return new ArrayList<BreathBean>();
    }

    /**
     * Scans the passed list once and drops items from other groups. For example, for items with
     * groups 1, 2, 1 and orders 5, 9, 3, group 1 gives the items with orders 3 and then 5.
     */
    public final List<BreathBean> filterByGroup(final List<BreathBean> list, final int n) {
        final ArrayList<BreathBean> groupList = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getGroup() == n) {
                groupList.add(list.get(i));
            }
        }
        groupList.sort(new BreathOrderComparator());
        return groupList;
    }

    /**
     * Returns true only when the group has at least one item and every item in it is complete; an
     * empty group gives false.
     */
    public final boolean isGroupComplete(final List<BreathBean> list, final int n) {
        final List<BreathBean> groupList = this.filterByGroup(list, n);
        if (groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); ++i) {
                if (!groupList.get(i).getComplete()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // An empty group counts as locked
    public final boolean hasLockedInGroup(final List<BreathBean> list, final int n) {
        final List<BreathBean> groupList = this.filterByGroup(list, n);
        if (groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); ++i) {
                if (groupList.get(i).getLocked()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The flags change on the caller's own objects before saving, so the passed list shows them
     * unlocked at once, while the database update follows asynchronously.
     */
    public final void unlockGroup(final List<BreathBean> list, final int n) {
        final List<BreathBean> filterByGroup = this.filterByGroup(list, n);
        for (int i = 0; i < filterByGroup.size(); ++i) {
            filterByGroup.get(i).setLocked(false);
        }
        this.saveList(filterByGroup);
    }
}
