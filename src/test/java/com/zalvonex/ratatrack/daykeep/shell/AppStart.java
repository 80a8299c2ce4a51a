/*
 * Runs the app from its launcher intent through the splash, each guide page, MainActivity's tabs,
 * the settings screen and its dialogs, an info article and the exit dialog, saving a numbered PNG
 * at each stop. start builds whichever activity an intent names and then drains the looper. Each
 * step takes the intent the previous screen started, so the order of taps matters. shot draws a
 * view into a bitmap with native graphics, first laying it out at screen width if it has no size,
 * and writes it to the folder with a running counter prefix.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.GuideActivity;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: launches the app as Android does (the manifest's launcher intent, the
 * manifest's Application), lets the splash run out and writes a PNG of each screen it reaches
 * into the folder named by -Dscreens (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStart {
    /**
     * The folder comes from the "screens" system property, or else target/screens relative to the
     * working directory.
     */
    private final File folder = new File(System.getProperty("screens", "target/screens"));
    /**
     * Counter for the two-digit file prefix, so the files sort in the order they were taken.
     */
    private int count;

    @Test
    public void startApp() throws Exception {
        // Creates the folder and any missing parents before the first write.
        folder.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the manifest's launcher activity, the same way a home
        // screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Activity splash = start(launch);
        shot(splash, "splash");
        // Moves the main looper's clock ten seconds ahead, so the splash's delayed work runs and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Activity guide = start(shadowOf(splash).getNextStartedActivity());
        assertEquals(GuideActivity.class, guide.getClass());
        // The guide's titles array sets how many pages to shoot; each tv_next tap moves on one
        // page, and the screen started after the last tap must be MainActivity.
        int pages = ((GuideActivity) guide).titles.length;
        for (int i = 0; i < pages; i++) {
            shot(guide, "guide_" + (i + 1));
            guide.findViewById(R.id.tv_next).performClick();
            idle();
        }

        Activity main = start(shadowOf(guide).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        // First launch seeds the breathing tasks in the background; the Zone tab reads them.
        for (int i = 0; i < 500 && HeartRateApp.instance.repository.breathBeanDao.loadAll().size() < 8; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shot(main, "main_measure");
        // Tabs and names are paired by index, so both arrays must stay the same length.
        int[] tabs = {R.id.rb_main, R.id.rb_tracker, R.id.rb_zone, R.id.rb_info, R.id.rb_settings};
        String[] names = {"main_home", "main_tracker", "main_zone", "main_info", "main_settings"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            shot(main, names[i]);
            // The Zone tab's settings icon opens the settings screen; the export, reminder and
            // rate rows each open a dialog, which is shot and dismissed before the next row is
            // tapped.
            if (tabs[i] == R.id.rb_zone) {
                main.findViewById(R.id.iv_setting).performClick();
                idle();
                Activity settings = start(shadowOf(main).getNextStartedActivity());
                shot(settings, "settings");
                int[] rows = {R.id.cl_export, R.id.cl_reminder, R.id.ll_rate_us};
                String[] dialogs = {"export_dialog", "reminder_dialog", "rate_dialog"};
                for (int j = 0; j < rows.length; j++) {
                    settings.findViewById(rows[j]).performClick();
                    idle();
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // A dialog has its own window, so its decor view is drawn instead of the
                    // activity's.
                    shot(dialog.getWindow().getDecorView(), dialogs[j]);
                    dialog.dismiss();
                }
            } else if (tabs[i] == R.id.rb_info) {
                // The first card in the info list opens an article; getChildAt(0) needs the list
                // to have laid out at least one child, which the idle above gives time for.
                RecyclerView cards = main.findViewById(R.id.view_pager_info).findViewById(R.id.rv_info);
                cards.getChildAt(0).performClick();
                idle();
                shot(start(shadowOf(main).getNextStartedActivity()), "article");
            }
        }
        main.findViewById(R.id.rb_main).performClick();
        idle();
        // Back is pressed from the main tab, and the dialog shown after it is saved as the exit
        // dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        shot(exit.getWindow().getDecorView(), "exit_dialog");
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component; an intent without a component would
        // throw here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs looper tasks due within the next half second, so short delayed posts run as well as
        // pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    private void shot(View view, String name) throws Exception {
        // A view that has not been laid out yet, such as a new dialog window, is measured at the
        // display width with free height and then laid out at its measured size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // ARGB_8888 keeps full colour and alpha, and the canvas draws the whole view tree into
        // that bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The name is the counter padded to two digits plus the label: a count of 3 with
        // "main_home" gives 03_main_home.png.
        File file = new File(folder, String.format("%02d_%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
