/*
 * Builds one DAO per entity from the master's shared config map and registers each DAO against its
 * entity class. Each DAO gets its own copy of its config, set to the requested identity scope.
 * Once constructed, the six public fields give direct access to the tables, and the session's
 * generic entity calls are routed by class to the registered DAO.
 */
package database;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodPressureDao;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodSugarDao;
import com.zalvonex.ratatrack.daykeep.greenDao.BreathBeanDao;
import com.zalvonex.ratatrack.daykeep.greenDao.HeartRateDao;
import com.zalvonex.ratatrack.daykeep.greenDao.MedicationBeanDao;
import com.zalvonex.ratatrack.daykeep.greenDao.WaterBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The app's greenDAO session (HeartRateApp.instance.repository): one DAO per table. */
public class DatabaseHelper extends AbstractDaoSession {
    /**
     * Callers reach each table straight through these fields instead of looking up a DAO by entity
     * class.
     */
    public final HeartRateDao heartRateDao;
    public final BloodPressureDao bloodPressureDao;
    public final BloodSugarDao bloodSugarDao;
    public final WaterBeanDao waterBeanDao;
    public final BreathBeanDao breathBeanDao;
    public final MedicationBeanDao medicationBeanDao;

    /**
     * type sets the identity scope for all six DAOs. daoConfigMap must hold an entry for every DAO
     * class, as the DaoMaster constructor registers them.
     */
    public DatabaseHelper(Database db, IdentityScopeType type,
                          Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        heartRateDao = new HeartRateDao(config(daoConfigMap, HeartRateDao.class, type), this);
        bloodPressureDao = new BloodPressureDao(config(daoConfigMap, BloodPressureDao.class, type), this);
        bloodSugarDao = new BloodSugarDao(config(daoConfigMap, BloodSugarDao.class, type), this);
        waterBeanDao = new WaterBeanDao(config(daoConfigMap, WaterBeanDao.class, type), this);
        breathBeanDao = new BreathBeanDao(config(daoConfigMap, BreathBeanDao.class, type), this);
        medicationBeanDao = new MedicationBeanDao(config(daoConfigMap, MedicationBeanDao.class, type), this);
        // Mapping entity classes to DAOs lets class-based calls, such as
        // updateInTx(WaterBean.class, ...) on an async session over this one, reach the right
        // table.
        registerDao(HeartRate.class, heartRateDao);
        registerDao(BloodPressure.class, bloodPressureDao);
        registerDao(BloodSugar.class, bloodSugarDao);
        registerDao(WaterBean.class, waterBeanDao);
        registerDao(BreathBean.class, breathBeanDao);
        registerDao(MedicationBean.class, medicationBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope set below private to this session, leaving the master's
        // shared config and other sessions untouched. A DAO class missing from the map makes get
        // return null, and this line then throws.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }
}
