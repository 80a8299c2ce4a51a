/*
 * Reads WaterBean records through the application-wide WaterBeanDao, and every lookup loads all
 * rows, then filters or sorts them in memory. When nothing matches, a lookup returns a fresh
 * WaterBean instead of null. RepositoryChangeForwarder reads the public listener.
 */
package app.data;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;
import com.zalvonex.ratatrack.daykeep.greenDao.WaterBeanDao;

import java.util.ArrayList;
import java.util.List;

import app.common.DateUtil;

public final class WaterBeanRepository {

    public final WaterBeanDao dao;
    public DataChangeListener listener;

    public WaterBeanRepository() {
        // HeartRateApp.instance and its repository must be set before this constructor runs, or
        // dereferencing them throws NullPointerException.
        this.dao = HeartRateApp.instance.repository.waterBeanDao;
    }

    public final List<WaterBean> getAllWaterBeans() {
        List<WaterBean> waterBeans = dao.loadAll();
        return waterBeans.size() > 0 ? waterBeans : new ArrayList<>();
    }

    public final WaterBean findByDate(String date) {
        WaterBean waterBean = new WaterBean();
        List<WaterBean> waterBeans = dao.loadAll();
        if (waterBeans.size() > 0) {
            for (int i = 0; i < waterBeans.size(); i++) {
                // Matches on the calendar day, so date must be in yyyy-MM-dd form. The loop never
                // stops early, so if several records share that day, the last one in loadAll order
                // is returned.
                if (DateUtil.formatDate(waterBeans.get(i).getDate(), "yyyy-MM-dd").equals(date)) {
                    waterBean = waterBeans.get(i);
                }
            }
        }
        return waterBean;
    }

    public final WaterBean getLatestWaterBean() {
        List<WaterBean> waterBeans = getAllWaterBeans();

        WaterBean waterBean;
        if (waterBeans.size() > 0) {
            // Sorts the loaded list in place, newest first, so index 0 is the latest record.
            waterBeans.sort(new WaterBeanDateDescComparator());
            waterBean = waterBeans.get(0);
        } else {
            waterBean = new WaterBean();
        }

        return waterBean;
    }
}
