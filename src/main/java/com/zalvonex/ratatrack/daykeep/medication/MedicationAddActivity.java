/*
 * Keeps a medication draft in its fields, starts it from defaults or a stored bean in onCreate,
 * and writes it back through MedicationRepository. onClick opens the dosage and frequency screens
 * or a date dialog. Their answers come back through onActivityResult or the dialog callback,
 * update the fields and end in showValues, which redraws the labels and the time list. save checks
 * name and dosage, then inserts when editId is null and updates otherwise.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ads.util.BsResultUtils;

import app.common.AlarmScheduler;
import app.common.MedicationUtils;
import app.data.MedicationRepository;
import app.dialog.DateDialog;
import app.dialog.DialogResultCallback;
import app.medication.ui.MedicationItem;
import app.medication.ui.MedicationTimeAdapter;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.ScrollListView;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds ("from" = "add") or edits (extra "id") a medication: name, dosage and unit
 * (DosageAndUnitActivity, result 2), times a day (MedicationFrequencyActivity, result 3), one
 * reminder time per dose (MedicationDailyTimeActivity, request 12), start and end dates
 * (DateDialog). Saving stores the MedicationBean and schedules the reminders.
 */
public class MedicationAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Dosage and frequency results are matched in onActivityResult by result codes 2 and 3, not by
     * these request codes; REQUEST_TIME is matched together with RESULT_OK.
     */
    public static final int REQUEST_DOSAGE = 10;
    public static final int REQUEST_FREQUENCY = 11;
    public static final int REQUEST_TIME = 12;
    /**
     * Used to format dates for the labels and the dialog and to parse the dialog's answer;
     * showValues keeps only the first 10 characters, the MM/dd/yyyy part.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * One entry per daily dose; the adapter gets this same list, so changes appear once
     * notifyDataSetChanged runs.
     */
    public List<MedicationTimeBean> dailyTimes = new ArrayList<>();
    public MedicationTimeAdapter dailyTimeAdapter;
    public MedicationRepository repository;
    /**
     * Null while adding; set when a stored bean is loaded, and save uses it to pick insert or
     * update.
     */
    public Long editId;
    public EditText nameInput;
    public TextView dosageText;
    public TextView frequencyText;
    public TextView startDateText;
    public TextView endDateText;
    public String dosage;
    public String unit = "medication_pill";
    public String frequency = "1";
    public Date startDate;
    public Date endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_add);
        nameInput = findViewById(R.id.et_name);
        dosageText = findViewById(R.id.tv_dosage);
        frequencyText = findViewById(R.id.tv_frequency);
        startDateText = findViewById(R.id.tv_start_date);
        endDateText = findViewById(R.id.tv_end_date);
        repository = new MedicationRepository();
        // Default range: start is today at 00:00:00.000, and end is one month later minus one
        // second, so a start on day 10 gives an end on day 9 of the next month at 23:59:59.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startDate = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.SECOND, -1);
        endDate = calendar.getTime();
        long id = getIntent().getLongExtra("id", -1L);
        // Editing needs an id of 0 or more and a from extra other than add; a matching bean
        // overwrites the defaults, and with no match editId stays null so save inserts.
        if (!TextUtils.equals(getIntent().getStringExtra("from"), "add") && id >= 0) {
            for (MedicationBean bean : repository.getAll()) {
                if (bean.getId() == id) {
                    editId = bean.getId();
                    nameInput.setText(bean.getMedicationName());
                    dosage = bean.getDosage();
                    unit = bean.getUnit();
                    frequency = bean.getFrequency();
                    dailyTimes.addAll(bean.getMedicationTimeBeanList());
                    startDate = bean.getStartDate();
                    endDate = bean.getEndDate();
                }
            }
        }
        // Also runs for a stored bean with no times, creating one switched-on time per dose from
        // frequency, which must be a numeric string.
        if (dailyTimes.isEmpty()) {
            resizeTimes(Integer.parseInt(frequency));
        }
        dailyTimeAdapter = new MedicationTimeAdapter(this, dailyTimes);
        ((ScrollListView) findViewById(R.id.list_time)).setAdapter(dailyTimeAdapter);
        showValues();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.cl_dosage).setOnClickListener(this);
        findViewById(R.id.cl_frequency).setOnClickListener(this);
        findViewById(R.id.cl_start_date).setOnClickListener(this);
        findViewById(R.id.cl_end_date).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /** Keeps the first n times and adds new ones spread over 08:00-20:00, all switched on. */
    public final void resizeTimes(int n) {
        // Shrinking drops entries from the end; with n of 0 the list empties and the loop below
        // never divides by n.
        while (dailyTimes.size() > n) {
            dailyTimes.remove(dailyTimes.size() - 1);
        }
        for (int i = dailyTimes.size(); i < n; i++) {
            // New slot i gets 480 + i * 720 / n minutes, integer-divided: n = 3 from empty gives
            // 480, 720 and 960, shown as 08:00, 12:00 and 16:00; n = 7, slot 1 gives 582, shown as
            // 09:42.
            int minutes = 8 * 60 + i * 12 * 60 / n;
            dailyTimes.add(new MedicationTimeBean(String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60), true));
        }
    }

    public final void showValues() {
        // An empty dosage shows a blank label; otherwise the dosage is followed by the localized
        // text for the unit key.
        dosageText.setText(TextUtils.isEmpty(dosage) ? "" : dosage + " " + BsResultUtils.getLocalizedText(this, unit));
        frequencyText.setText(String.format(getString(R.string.times_a_day), frequency));
        startDateText.setText(DATE_FORMAT.format(startDate).substring(0, 10));
        endDateText.setText(DATE_FORMAT.format(endDate).substring(0, 10));
        MedicationUtils.setUnderlineText(dosageText, dosageText.getText().toString());
        dailyTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.cl_dosage) {
            Intent intent = new Intent(this, DosageAndUnitActivity.class);
            intent.putExtra("dosage", dosage);
            intent.putExtra("unit", unit);
            startActivityForResult(intent, REQUEST_DOSAGE);
        } else if (id == R.id.cl_frequency) {
            Intent intent = new Intent(this, MedicationFrequencyActivity.class);
            intent.putExtra("frequency", frequency);
            startActivityForResult(intent, REQUEST_FREQUENCY);
        } else if (id == R.id.cl_start_date || id == R.id.cl_end_date) {
            pickDate(id == R.id.cl_start_date);
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    public final void pickDate(boolean start) {
        DateDialog dialog = new DateDialog(this);
        // The dialog starts from the date being edited; startOfDay is true only for the start
        // date.
        dialog.date = start ? startDate : endDate;
        dialog.startOfDay = start;
        dialog.selectedDate = DATE_FORMAT.format(dialog.date);
        dialog.listener = new DialogResultCallback() {
            @Override
            public void onSave(String value) {
                try {
                    // On a ParseException the date and labels stay unchanged, but the dialog is
                    // still dismissed.
                    Date date = DATE_FORMAT.parse(value);
                    if (start) {
                        startDate = date;
                    } else {
                        endDate = date;
                    }
                    showValues();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    public final void save() {
        String name = nameInput.getText().toString().trim();
        // The name is trimmed first, so an all-space name is rejected; either failed check leaves
        // the screen open.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, getString(R.string.medication_enter_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dosage)) {
            Toast.makeText(this, getString(R.string.medication_dosage_range), Toast.LENGTH_SHORT).show();
            return;
        }
        // The time list is copied, so the saved bean does not share the adapter's list.
        MedicationBean bean = new MedicationBean(editId, name, dosage, unit, frequency, new ArrayList<>(dailyTimes), startDate, endDate);
        // Assigned before insert or update is called; when run, it sets a reminder for every
        // upcoming medication item, passing its index, then closes the screen.
        repository.changeListener = () -> {
            List<MedicationItem> items = MedicationUtils.getUpcomingMedications();
            for (int i = 0; i < items.size(); i++) {
                AlarmScheduler.SchedulerHolder.INSTANCE.setMedicationReminder(items.get(i), i);
            }
            finish();
        };
        if (editId == null) {
            repository.insert(bean);
        } else {
            repository.update(bean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, leaving every value as it was.
        if (data == null) {
            return;
        }
        if (resultCode == 2) {
            dosage = data.getStringExtra("dosage");
            unit = data.getStringExtra("unit");
        } else if (resultCode == 3) {
            frequency = data.getStringExtra("frequency");
            // A new frequency resizes dailyTimes at once, keeping existing times up to the new
            // count.
            resizeTimes(Integer.parseInt(frequency));
        } else if (requestCode == REQUEST_TIME && resultCode == RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            // Out-of-range positions, including the -1 default when the extra is missing, leave
            // the list unchanged.
            if (position >= 0 && position < dailyTimes.size()) {
                dailyTimes.set(position, (MedicationTimeBean) data.getSerializableExtra("item"));
            }
        }
        showValues();
    }
}
