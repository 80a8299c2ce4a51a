/*
 * Robolectric tests of CSV export of stored records, reached both through the settings screen's
 * export dialog and by calling DataExporter directly. The first test follows the click path to a
 * chooser that wraps a send intent, then reads back the file named by its subject. The other tests
 * read the returned File to check field quoting and the blood-sugar unit taken from PrefsStore.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainSettingActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import app.common.PrefsStore;
import export.DataExporter;

/** Job 7: CSV export of every record, shared through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShellExportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void exportDialogWritesCsvAndSharesIt() throws Exception {
        // Two heart-rate rows, 72 and then 90, give the header plus two data lines checked below.
        HeartRateApp.instance.repository.heartRateDao.insert(new HeartRate(null, new Date(1700000000000L), 72, "rest", 30, "male", "normal", ""));
        HeartRateApp.instance.repository.heartRateDao.insert(new HeartRate(null, new Date(1600000000000L), 90, "rest", 30, "male", "normal", ""));
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        activity.findViewById(R.id.cl_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_export_hr).performClick();
        idle(100);
        // The started activity is a chooser, and the send intent is its EXTRA_INTENT, carrying a
        // spreadsheet MIME type, a read grant and a content URI under the package's FileProvider
        // authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());

        // The subject extra doubles as the file name inside the HeartRateTracker external files
        // folder.
        File file = new File(app.getExternalFilesDir("HeartRateTracker"), send.getStringExtra(Intent.EXTRA_SUBJECT));
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith(app.getString(R.string.date) + "," + app.getString(R.string.time)));
        assertTrue(lines.get(1).contains(",72,"));
        assertTrue(lines.get(2).contains(",90,"));
    }

    @Test
    public void noteWithCommaQuoteAndLineBreakStaysOneColumn() throws Exception {
        HeartRateApp.instance.repository.heartRateDao.insert(new HeartRate(null, new Date(), 72, "rest", 30, "male", "normal", "after \"run\", tired\nslept"));
        // The file is read as raw bytes rather than lines, because the note's line break sits
        // inside a quoted field and would split a line-based read.
        String csv = new String(Files.readAllBytes(DataExporter.exportHeartRate(app).toPath()));
        // The note is wrapped in quotes with each inner quote doubled, its comma and line break
        // stay inside the quotes, and the row ends with the platform line separator.
        assertTrue(csv.endsWith(",72,normal,\"after \"\"run\"\", tired\nslept\"" + System.lineSeparator()));
    }

    @Test
    public void bloodSugarCsvUsesTheUnitInUse() throws Exception {
        HeartRateApp.instance.repository.bloodSugarDao.insert(new BloodSugar(null, new Date(), "bs_state_default", 99.0, 5.5, "bs_normal", ""));
        // The same row exports 5.5 under mmol/L and 99.0 under mg/dL, so the unit is read from
        // PrefsStore at each export call.
        PrefsStore.putConfigString(app, "UNIT_OF_BLOOD_SUGAR", app.getString(R.string.mmol_l));
        List<String> lines = Files.readAllLines(DataExporter.exportBloodSugar(app).toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).contains("," + app.getString(R.string.mmol_l) + ",5.5,"));
        PrefsStore.putConfigString(app, "UNIT_OF_BLOOD_SUGAR", app.getString(R.string.mg_dl));
        lines = Files.readAllLines(DataExporter.exportBloodSugar(app).toPath());
        assertTrue(lines.get(1).contains("," + app.getString(R.string.mg_dl) + ",99.0,"));
    }
}
