/*
 * Previews the heart-rate home-screen widgets in 4x2 and 2x2 sizes and lets the user ask the
 * launcher to pin either one. onCreate fills both previews from the latest stored reading, or from
 * a "--" placeholder and the current time when there is none. It routes the back button and both
 * add buttons to onClick, which maps the view id to a widget provider class and passes it to
 * requestPinWidget.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.HeartRate2Widget;
import com.zalvonex.ratatrack.daykeep.HeartRate4AppWidget;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import app.common.DateUtil;

import app.data.HeartRateRepository;

import java.util.Date;

public class HeartRateWidgetActivity extends BaseActivity implements View.OnClickListener {

    // 返回按钮
    public ImageView backButton;

    // 4x2 控件布局组件
    public TextView heartRateText;
    public TextView timeText;
    public TextView addWidget4Button;

    // 2x2 控件布局组件
    public TextView heartRateText2;
    public TextView timeText2;
    public TextView addWidget2Button;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_heart_rate_widget);

        // A new repository is created on each onCreate and is used only for the single
        // latest-reading lookup.
        HeartRateRepository repository = new HeartRateRepository();

        // view
        backButton = findViewById(R.id.iv_back);

        heartRateText = findViewById(R.id.tv_heart_rate);
        timeText = findViewById(R.id.tv_time);
        addWidget4Button = findViewById(R.id.tv_add_4_2);

        heartRateText2 = findViewById(R.id.tv_heart_rate_2);
        timeText2 = findViewById(R.id.tv_time_2);
        addWidget2Button = findViewById(R.id.tv_add_2_2);

        // 最近一次心率,若没有数据,显示当前时间和占位符
        HeartRate latestReading = repository.getLatest();
        if (latestReading != null) {
            // Concatenation turns the numeric value into text, and both preview sizes show the
            // same value and timestamp.
            heartRateText.setText(latestReading.getValue() + "");
            heartRateText2.setText(latestReading.getValue() + "");
            timeText.setText(DateUtil.formatDate(latestReading.getDate(),"MMM d,yyyy HH:mm"));
            timeText2.setText(DateUtil.formatDate(latestReading.getDate(),"MMM d,yyyy HH:mm"));
        } else {
            heartRateText.setText("--");
            heartRateText2.setText("--");
            // With no stored reading, the current time is shown in the same month-day-year and
            // 24-hour pattern a reading would use.
            timeText.setText(DateUtil.formatDate(new Date(), "MMM d,yyyy HH:mm"));
            timeText2.setText(DateUtil.formatDate(new Date(), "MMM d,yyyy HH:mm"));
        }

        backButton.setOnClickListener(this);
        addWidget4Button.setOnClickListener(this);
        addWidget2Button.setOnClickListener(this);
    }

    /**
     * Builds a ComponentName from the given provider class and asks AppWidgetManager to pin it. If
     * the launcher does not support pinning, nothing happens and no message is shown. The success
     * PendingIntent broadcasts to the same provider class.
     */
    public final void requestPinWidget(Class appWidgetClass) {
        // 获取AppWidgetManager实例
        AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);

        // 定义组件名称，即AppWidgetProvider类名
        ComponentName myWidgetComponent = new ComponentName(this, appWidgetClass);

        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            // 创建一个意图，指向小部件的BroadcastReceiver
            Intent pinnedWidgetCallbackIntent = new Intent(this, appWidgetClass);
            pinnedWidgetCallbackIntent.setPackage(getPackageName()); // 指定包名

            // 创建PendingIntent
            int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android 12 (S), the flag becomes FLAG_IMMUTABLE alone instead of
            // FLAG_UPDATE_CURRENT, because a PendingIntent there must declare its mutability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intentFlags = PendingIntent.FLAG_IMMUTABLE;
            }
            // Request code 0 is used for both widget sizes, but the intents name different
            // components, so they do not resolve to the same PendingIntent.
            PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, pinnedWidgetCallbackIntent, intentFlags);

            // 发起添加小部件的请求
            boolean success = appWidgetManager.requestPinAppWidget(myWidgetComponent, null, successCallback);
            // A false result means the pin request could not be made, and only then is a toast
            // shown.
            if (!success) {
                Toast.makeText(this, "add widget fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the three handled ones is ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_add_4_2) {
            requestPinWidget(HeartRate4AppWidget.class);
        } else if (id == R.id.tv_add_2_2) {
            requestPinWidget(HeartRate2Widget.class);
        }
    }
}
