/*
 * Checks the two home-screen heart-rate widgets, the widget preview screen and the live wallpaper
 * engine. Widgets are created through ShadowAppWidgetManager, then refreshed with each provider's
 * updateWidget after a row is inserted into the heart-rate table. Native graphics mode makes the
 * wallpaper engine's drawing land as real pixels in the bitmap, so the test can sample colours. It
 * then feeds touch events to the engine and reads the intent it starts.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRate2Widget;
import com.zalvonex.ratatrack.daykeep.HeartRate4AppWidget;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.LiveWallpaperService;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Date;

/** Jobs 9 and 10: home-screen widgets and the live wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellWidgetWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetsShowLatestHeartRateAndCanBePinned() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates an instance of each provider with its layout. The returned ids are used later to
        // fetch the rendered views.
        int small = widgets.createWidget(HeartRate2Widget.class, R.layout.widget_heart_rate_2);
        int large = widgets.createWidget(HeartRate4AppWidget.class, R.layout.widget_heart_rate_4);
        // With no heart-rate rows stored, the value shows "--".
        assertEquals("--", ((TextView) widgets.getViewFor(small).findViewById(R.id.tv_heart_rate)).getText().toString());

        HeartRateApp.instance.repository.heartRateDao.insert(new HeartRate(null, new Date(), 77, "rest", 30, "male", "normal", ""));
        // Both providers are refreshed explicitly after the insert; the shadow views then show the
        // stored 77.
        HeartRate2Widget.updateWidget(app);
        HeartRate4AppWidget.updateWidget(app);
        assertEquals("77", ((TextView) widgets.getViewFor(small).findViewById(R.id.tv_heart_rate)).getText().toString());
        assertEquals("77", ((TextView) widgets.getViewFor(large).findViewById(R.id.tv_heart_rate)).getText().toString());

        // With pinning reported as supported, tapping the preview's add button shows no toast.
        widgets.setRequestPinAppWidgetSupported(true);
        HeartRateWidgetActivity preview = Robolectric.buildActivity(HeartRateWidgetActivity.class).setup().get();
        assertEquals("77", ((TextView) preview.findViewById(R.id.tv_heart_rate_2)).getText().toString());
        preview.findViewById(R.id.tv_add_2_2).performClick();
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void wallpaperDrawsBackgroundAndIconAndOpensAppOnIconTap() {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        // A 1080 x 2000 canvas; the icon position asserted below follows from these sizes.
        Bitmap bitmap = Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        engine.drawBackground(canvas);
        engine.drawAnimatedFrame(canvas);
        // On this canvas the icon sits at x = 1080 - 126 - 10 = 944 and y = 2000 - 126 - 950 =
        // 924.
        assertEquals(1080 - 126 - 10, (int) engine.iconX);
        assertEquals(2000 - 126 - 950, (int) engine.iconY);
        // A corner pixel far from the icon must not be transparent, which shows the background was
        // painted.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(5, 5)));
        // Samples 63 px in from the icon's top-left corner, half of the 126 offset, and requires
        // full opacity there.
        assertEquals(Color.alpha(bitmap.getPixel((int) engine.iconX + 63, (int) engine.iconY + 63)), 255);

        // A tap at (10, 10), outside the icon, starts nothing.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(shadowOf(service).getNextStartedActivity());
        // A tap 60 px inside the icon starts LoadingActivity, with MainActivity as TARGET and
        // "wallpaper" as FROM.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, engine.iconX + 60, engine.iconY + 60, 0));
        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open.getStringExtra("TARGET"));
        assertEquals("wallpaper", open.getStringExtra("FROM"));
    }
}
