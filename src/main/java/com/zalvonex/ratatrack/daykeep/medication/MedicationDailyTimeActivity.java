/*
 * Lets the user set one reminder time on a 24-hour picker and switch it on or off, then hands the
 * edited bean back to the caller. onCreate reads the bean and position from the intent, falls back
 * to 08:00 switched on when no bean is passed, and fills the picker from the "HH:mm" text. The
 * switch icon changes the bean at once, while the time is read from the picker only when Save is
 * tapped.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;

import java.util.Locale;

/**
 * Edits one reminder time ("item", "HH:mm" and on/off) of the medication being added; Save returns
 * it with its "position" as RESULT_OK.
 */
public class MedicationDailyTimeActivity extends BaseActivity {
    public MedicationTimeBean item;
    public int position;
    public TimePicker timePicker;
    public ImageView switchIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_daily_time);
        item = (MedicationTimeBean) getIntent().getSerializableExtra("item");
        // -1 when the caller passes no position; Save sends the value back unchanged, so a new
        // time comes back with -1.
        position = getIntent().getIntExtra("position", -1);
        if (item == null) {
            item = new MedicationTimeBean("08:00", true);
        }
        timePicker = findViewById(R.id.time_picker);
        switchIcon = findViewById(R.id.iv_switch);
        timePicker.setIs24HourView(true);
        // The text must contain a colon with digits on both sides: without a colon parts[1]
        // throws, and non-digits make parseInt throw. For example, " 08:30" gives hour 8 and
        // minute 30 after trim.
        String[] parts = item.getTime().split(":");
        timePicker.setHour(Integer.parseInt(parts[0].trim()));
        timePicker.setMinute(Integer.parseInt(parts[1].trim()));
        showSwitch();
        switchIcon.setOnClickListener(v -> {
            // The flag is flipped on the bean itself, so the toggle is kept even though the time
            // is only taken on Save.
            item.setOpen(!item.isOpen());
            showSwitch();
        });
        // Leaving by back sets no result, so a toggle made on item is not handed back.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; hour 8 and minute 5
            // become "08:05", the same form that onCreate parses.
            item.setTime(String.format(Locale.ENGLISH, "%02d:%02d", timePicker.getHour(), timePicker.getMinute()));
            Intent data = new Intent();
            data.putExtra("item", item);
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /**
     * Runs once at start and again after each toggle, so the icon always matches item's flag.
     */
    public final void showSwitch() {
        switchIcon.setImageResource(item.isOpen() ? R.drawable.iv_switch_on : R.drawable.iv_switch_off);
    }
}
