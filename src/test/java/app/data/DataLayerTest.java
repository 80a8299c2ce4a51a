/*
 * Exercises each repository against a real SQLite database under Robolectric. Rows go in straight
 * through the DAOs, reads go through the repository queries, and asynchronous writes are awaited
 * by polling. After each update, detachAll clears the session cache so that the next load reads
 * the stored row instead of the cached entity. The last two tests check that MMKV values persist
 * across re-initialising, and that a hand-built older database file is upgraded with its rows
 * kept.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import dao.DaoMaster;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** Waits for a greenDAO async session's work, running main-thread listeners meanwhile. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s in all. Each round idles the main looper so
        // that listeners posted by the async worker run, and the final assert fails the test if
        // the condition never came true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void heartRateRecordsAreSavedListedUpdatedAndDeleted() {
        HeartRateRepository repository = new HeartRateRepository();
        // An empty table gives null as the latest record and 0 as the average instead of failing.
        assertNull(repository.getLatest());
        assertEquals(0, repository.getAverage());
        HeartRate older = new HeartRate(null, new Date(1000L), 60, "hr_state_rest", 30, "male", "hr_normal", "#a");
        HeartRate newer = new HeartRate(null, new Date(2000L), 85, "hr_state_rest", 30, "male", "hr_normal", null);
        repository.heartRateDao.insert(older);
        repository.heartRateDao.insert(newer);

        assertEquals(2, repository.getAll().size());
        assertEquals(newer.getId(), repository.getLatest().getId());
        assertEquals(72, repository.getAverage()); // 72.5 truncated
        assertEquals(85, repository.getMax());
        assertEquals(60, repository.getMin());

        newer.setValue(120);
        repository.heartRateDao.update(newer);
        // Clearing the cache makes getLatest read the stored row, which proves the update reached
        // the database.
        repository.heartRateDao.detachAll();
        assertEquals(120, repository.getLatest().getValue());
        // The note on the untouched record survives the update of the other row.
        assertEquals("#a", repository.heartRateDao.load(older.getId()).getNote());

        repository.heartRateDao.delete(newer);
        assertEquals(1, repository.getAll().size());
        // Once the newer record is deleted, the older one becomes the latest.
        assertEquals(60, repository.getLatest().getValue());
    }

    @Test
    public void bloodPressureRecordsAreSavedSearchedUpdatedAndDeleted() {
        BloodPressureRepository repository = new BloodPressureRepository();
        // Times are set relative to now because filterLastDayByNotes compares against the current
        // time: old is two days back, recent one hour back and latest one minute back.
        long now = System.currentTimeMillis();
        BloodPressure old = new BloodPressure(null, new Date(now - 2 * 86400000L), 150, 95, 80, "bp_hypertension_level_1", "#bp_note_morning");
        BloodPressure recent = new BloodPressure(null, new Date(now - 3600000L), 118, 76, 66, "bp_normal", "#bp_note_evening#bp_note_after_meal");
        BloodPressure latest = new BloodPressure(null, new Date(now - 60000L), 121, 79, 70, "bp_normal", "#bp_note_morning");
        repository.bloodPressureDao.insertInTx(old, recent, latest);

        assertEquals(3, repository.getAll().size());
        assertEquals(latest.getId(), repository.getLatest(null).getId());
        assertEquals(recent.getId(), repository.getLatest(Arrays.asList(latest, recent)).getId());
        List<BloodPressure> mornings = repository.searchByNote("bp_note_morning");
        // Matches come newest first: latest, then old from two days back.
        assertEquals(Arrays.asList(latest.getId(), old.getId()), Arrays.asList(mornings.get(0).getId(), mornings.get(1).getId()));
        // only the last 24 hours, and only records holding one of the tags
        List<BloodPressure> lastDay = repository.filterLastDayByNotes(Collections.singletonList("bp_note_morning"));
        assertEquals(1, lastDay.size());
        assertEquals(latest.getId(), lastDay.get(0).getId());
        String all = RuntimeEnvironment.getApplication().getString(R.string.all_records);
        // The all_records label matches every tag, so only the 24-hour cut applies, leaving recent
        // and latest, 2 records.
        assertEquals(2, repository.filterLastDayByNotes(Collections.singletonList(all)).size());

        recent.setValueSys(130);
        repository.bloodPressureDao.update(recent);
        repository.bloodPressureDao.detachAll();
        assertEquals(130, repository.bloodPressureDao.load(recent.getId()).getValueSys());
        repository.bloodPressureDao.delete(latest);
        assertEquals(recent.getId(), repository.getLatest(null).getId());
        repository.bloodPressureDao.deleteAll();
        // On an empty table getLatest(null) returns an object with a null id, not null itself.
        assertNull(repository.getLatest(null).getId());
    }

    @Test
    public void bloodSugarRecordsAreSavedFilteredByStateUpdatedAndDeleted() {
        BloodSugarRepository repository = new BloodSugarRepository();
        // A fresh store reports mg/dL as its unit.
        assertEquals("mg/dL", repository.getUnit());
        BloodSugar fasting2 = new BloodSugar(null, new Date(3000L), "bs_state_fasting", 130.0, 7.2, "bs_diabetes", null);
        BloodSugar fasting1 = new BloodSugar(null, new Date(1000L), "bs_state_fasting", 90.0, 5.0, "bs_normal", "#bs_note_morning");
        BloodSugar asleep = new BloodSugar(null, new Date(2000L), "bs_state_asleep", 80.0, 4.4, "bs_normal", null);
        repository.bloodSugarDao.insert(fasting2);
        repository.bloodSugarDao.insert(fasting1);
        repository.bloodSugarDao.insert(asleep);

        List<BloodSugar> fasting = repository.getByState("bs_state_fasting");
        // getByState orders oldest first, so fasting1 at 1000 ms precedes fasting2 at 3000 ms even
        // though fasting2 was inserted first.
        assertEquals(Arrays.asList(fasting1.getId(), fasting2.getId()), Arrays.asList(fasting.get(0).getId(), fasting.get(1).getId()));
        // Latest goes by date rather than insertion order: asleep has the highest id, yet fasting2
        // at 3000 ms wins.
        assertEquals(fasting2.getId(), repository.getLatest().getId());

        fasting2.setValueMg(126.5);
        repository.bloodSugarDao.update(fasting2);
        repository.bloodSugarDao.detachAll();
        // A delta of 0.0 is fine here because 126.5 is exact in binary.
        assertEquals(126.5, repository.getLatest().getValueMg(), 0.0);
        repository.bloodSugarDao.delete(repository.getLatest());
        // With fasting2 gone, asleep at 2000 ms is newer than fasting1 at 1000 ms.
        assertEquals(asleep.getId(), repository.getLatest().getId());
        assertEquals(2, repository.getAll().size());
    }

    @Test
    public void waterRecordsAreFoundByDayAndUpdatedAsynchronously() throws InterruptedException {
        WaterBeanRepository repository = new WaterBeanRepository();
        // An unknown day gives an object with a null id rather than null.
        assertNull(repository.findByDate("2026-03-02").getId());
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, so
        // month 2 matches "03" in the day keys used below.
        WaterBean monday = new WaterBean(null, new Date(2026 - 1900, 2, 2, 9, 30), 250L, 2000L);
        WaterBean tuesday = new WaterBean(null, new Date(2026 - 1900, 2, 3, 8, 0), 500L, 2000L);
        repository.dao.insert(monday);
        repository.dao.insert(tuesday);

        assertEquals(monday.getId(), repository.findByDate("2026-03-02").getId());
        assertEquals(tuesday.getId(), repository.getLatestWaterBean().getId());
        assertEquals(2, repository.getAllWaterBeans().size());

        int[] changes = {0};
        // Counts the repository's change notifications, which arrive through
        // RepositoryChangeForwarder once the async write completes.
        repository.listener = () -> changes[0]++;
        monday.setAmount(750L);
        // The async session runs updateInTx on a worker thread and delivers its listener on the
        // main thread, so the await must idle the looper.
        AsyncSession session = new AsyncSession(HeartRateApp.instance.repository);
        session.setListenerMainThread(new RepositoryChangeForwarder(repository));
        session.updateInTx(WaterBean.class, monday);
        await(() -> changes[0] == 1);
        repository.dao.detachAll();
        assertEquals(750L, (long) repository.findByDate("2026-03-02").getAmount());

        repository.dao.delete(tuesday);
        assertEquals(monday.getId(), repository.getLatestWaterBean().getId());
    }

    @Test
    public void breathGroupsAreUnlockedAndSavedAsynchronously() throws InterruptedException {
        BreathRepository repository = new BreathRepository();
        repository.breathBeanDao.insertInTx(Arrays.asList(
                new BreathBean(1L, 2, 1, true, "1", false, 5L),
                new BreathBean(2L, 1, 1, true, "1", false, 5L),
                new BreathBean(3L, 1, 2, false, "1", true, 0L),
                new BreathBean(4L, 2, 2, false, "3", true, 0L)));

        List<BreathBean> all = repository.getAll();
        // filterByGroup does not keep insertion order: id 2 comes before id 1.
        assertEquals(Arrays.asList(2L, 1L), Arrays.asList(repository.filterByGroup(all, 1).get(0).getId(),
                repository.filterByGroup(all, 1).get(1).getId()));
        assertTrue(repository.isGroupComplete(all, 1));
        assertFalse(repository.isGroupComplete(all, 2));
        assertFalse(repository.isGroupComplete(all, 3));
        assertTrue(repository.hasLockedInGroup(all, 2));
        assertTrue(repository.hasLockedInGroup(all, 3));

        // unlockGroup writes asynchronously, so the check clears the cache and reloads until no
        // locked bean remains in group 2.
        repository.unlockGroup(all, 2);
        await(() -> {
            repository.breathBeanDao.detachAll();
            return !repository.hasLockedInGroup(repository.getAll(), 2);
        });

        BreathBean done = repository.breathBeanDao.load(4L);
        done.setComplete(true);
        // saveBeans is asynchronous too; only the complete flag changes, and the time "3" must
        // survive the write.
        repository.saveBeans(done);
        await(() -> {
            repository.breathBeanDao.detachAll();
            return repository.breathBeanDao.load(4L).getComplete();
        });
        assertEquals("3", repository.breathBeanDao.load(4L).getTime());
    }

    @Test
    public void medicationsAreWrittenAsynchronouslyAndTheListenerIsTold() throws InterruptedException {
        MedicationRepository repository = new MedicationRepository();
        int[] changes = {0};
        repository.changeListener = () -> changes[0]++;
        // Two reminder times with different on/off flags check that the list keeps its order and
        // flags through the table.
        MedicationBean bean = new MedicationBean(null, "Aspirin", "1", "medication_pill", "2",
                Arrays.asList(new MedicationTimeBean("08:00", true), new MedicationTimeBean("20:30", false)),
                new Date(0L), new Date(86399000L));

        repository.insert(bean);
        // Each insert, update and delete fires changeListener once, so the count climbs to 1, then
        // 2, then 3.
        await(() -> changes[0] == 1);
        repository.medicationDao.detachAll();
        MedicationBean stored = repository.getAll().get(0);
        assertEquals("Aspirin", stored.getMedicationName());
        assertEquals("20:30", stored.getMedicationTimeBeanList().get(1).getTime());
        assertFalse(stored.getMedicationTimeBeanList().get(1).isOpen());
        assertTrue(stored.getMedicationTimeBeanList().get(0).isOpen());
        // 86399000 ms is one second short of a day, and the end date keeps it to the millisecond
        // after storage.
        assertEquals(86399000L, stored.getEndDate().getTime());

        stored.setDosage("2");
        repository.update(stored);
        await(() -> changes[0] == 2);
        repository.medicationDao.detachAll();
        assertEquals("2", repository.getAll().get(0).getDosage());

        repository.delete(stored);
        await(() -> changes[0] == 3);
        assertTrue(repository.getAll().isEmpty());
    }

    @Test
    public void mmkvValuesSurviveANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("ad_free", true);
        mmkv.encode("open_count_limit", 12);
        mmkv.encode("water_goal_ml", 2500L);
        mmkv.encode("WATER_NOTIFICATION_INTERVAL", "every_3_hour");
        // The SharedPreferences-style editor writes to the same store as encode, and remove drops
        // the water_goal_ml value written above.
        mmkv.putInt("NOTE_HRsize", 2).putString("NOTE_HR0", "{}").remove("water_goal_ml").commit();

        // Re-initialising and fetching defaultMMKV again yields a new instance, so the reads below
        // come from storage.
        MMKV.initialize(context);
        MMKV reopened = MMKV.defaultMMKV();
        assertTrue(reopened != mmkv);
        assertTrue(reopened.decodeBool("ad_free", false));
        // An int written with encode reads back through decodeLong as 12.
        assertEquals(12L, reopened.decodeLong("open_count_limit", 8L));
        // The removed key falls back to the given default of 2000.
        assertEquals(2000L, reopened.decodeLong("water_goal_ml", 2000L));
        assertEquals("every_3_hour", reopened.decodeString("WATER_NOTIFICATION_INTERVAL", "every_2_hour"));
        assertEquals(2, reopened.getInt("NOTE_HRsize", 0));
        assertEquals("{}", reopened.getString("NOTE_HR0", null));
        // A key holding a string reads as false through decodeBool.
        assertFalse(reopened.decodeBool("WATER_NOTIFICATION_INTERVAL", false));
    }

    @Test
    public void anUpgradeKeepsTheRowsOfTheOldSchema() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's open database is closed first so that the file can be deleted and rebuilt by
        // hand.
        HeartRateApp.instance.repository.getDatabase().close();
        context.deleteDatabase(DaoMaster.DB_NAME);
        SQLiteDatabase old = context.openOrCreateDatabase(DaoMaster.DB_NAME, Context.MODE_PRIVATE, null);
        // This older WATER_BEAN table has no target column, so the upgrade must add one and keep
        // the existing amount.
        old.execSQL("CREATE TABLE \"WATER_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DATE\" INTEGER,\"AMOUNT\" INTEGER)");
        old.execSQL("INSERT INTO WATER_BEAN (_id, DATE, AMOUNT) VALUES (?, ?, ?)", new Object[]{7, 1000L, 750});
        // This older BREATH_BEAN table has no complete-time column.
        old.execSQL("CREATE TABLE \"BREATH_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"ORDER\" INTEGER NOT NULL ,\"GROUP\" INTEGER NOT NULL ,"
                + "\"COMPLETE\" INTEGER NOT NULL ,\"TIME\" TEXT,\"LOCKED\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO BREATH_BEAN VALUES (?, ?, ?, ?, ?, ?)", new Object[]{4, 1, 2, 1, "5", 0});
        // One below SCHEMA_VERSION, so opening the file through the migration helper runs its
        // upgrade.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        Database db = new GreenDaoMigrationHelper(context).getWritableDb();
        database.DatabaseHelper session = new DaoMaster(db).newSession();
        assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
        assertEquals(750L, (long) session.waterBeanDao.load(7L).getAmount());
        // Columns added by the upgrade read back empty on migrated rows: target is null and
        // completeTime is 0.
        assertNull(session.waterBeanDao.load(7L).getTarget());
        BreathBean breath = session.breathBeanDao.load(4L);
        assertTrue(breath.getComplete());
        assertEquals("5", breath.getTime());
        assertEquals(0L, breath.getCompleteTime());
        // The migration must leave no temporary tables behind.
        try (Cursor temp = db.rawQuery("SELECT name FROM sqlite_temp_master", null)) {
            assertEquals(0, temp.getCount());
        }
        // The old file had no heart-rate table, so this insert shows the upgrade created it.
        session.heartRateDao.insert(new HeartRate(null, new Date(), 70, null, 0, null, null, null));
        assertEquals(1, session.heartRateDao.loadAll().size());
    }
}
