/*
 * Reads the newest stored heart rate, writes its value and formatted time into a RemoteViews built
 * from the 2x2 layout, and pushes that one view to every placed copy of this provider. The
 * system's onUpdate and the static updateWidget both take this path, so a redraw needs only a
 * Context.
 */
package com.zalvonex.ratatrack.daykeep;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import java.util.Date;

import app.common.DateUtil;
import app.data.HeartRateRepository;

/**
 * The 2x2 home-screen widget: the latest heart rate and its time ("--" and now when none).
 */
public class HeartRate2Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids passed in are not used; updateWidget looks up every id of this provider itself.
        updateWidget(context);
    }

    /** Redraws every placed copy; called after a heart rate is saved. */
    public static void updateWidget(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_heart_rate_2);
        // getLatest can return null, and both text lines below check for it.
        HeartRate latest = new HeartRateRepository().getLatest();
        views.setTextViewText(R.id.tv_heart_rate, latest != null ? latest.getValue() + "" : "--");
        // The pattern gives the short month, the day, the year and 24-hour time; with no reading,
        // the current moment is shown.
        views.setTextViewText(R.id.tv_time, DateUtil.formatDate(latest != null ? latest.getDate() : new Date(), "MMM d,yyyy HH:mm"));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Ids are looked up by this class's component, so copies of the 4x2 widget are not touched
        // here.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, HeartRate2Widget.class)), views);
    }
}
