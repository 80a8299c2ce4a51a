/*
 * Turns stored keys into display text and resources for the record and info screens. Each key is
 * looked up by name as a string resource, and the key itself is used when none exists; getNoteText
 * and getHealthInfoList both build on that lookup. getHealthInfoList shuffles a copy of the fixed
 * article table and turns each picked row into a HealthInfoBean, deriving drawable and string
 * names from the row. The remaining helpers stand alone: picker labels for a range, a circle
 * drawable for each result key, and showing four cards.
 */
package ads.util;

import android.content.Context;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Static helpers shared by the record screens: stored keys to text, picker labels, result colours, info cards. */
public class BsResultUtils {

    /** A stored key ("bs_low", "bs_state_fasting", ...) as its string resource; text with no resource is shown as is. */
    public static String getLocalizedText(Context context, String key) {
        // Null and empty both give an empty string, so callers can pass an unset field directly.
        if (key == null || key.isEmpty()) return "";
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, so free text typed by the
        // user comes back unchanged.
        return id == 0 ? key : context.getString(id);
    }

    /** A note: one tag gives its label; "#a#b" gives "#A #B". */
    public static String getNoteText(Context context, String note) {
        // A note without '#' is a single key or free text and goes straight to the lookup; null
        // also takes this path and yields an empty string.
        if (note == null || !note.contains("#")) return getLocalizedText(context, note);
        StringBuilder sb = new StringBuilder();
        // For "#bs_low#x" the split gives "", "bs_low" and "x"; the leading empty piece is
        // skipped, giving "#" plus the bs_low label, a space, then "#x".
        for (String tag : note.split("#")) {
            if (tag.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append('#').append(getLocalizedText(context, tag));
        }
        return sb.toString();
    }

    /** Labels "min".."max" for a picker whose range is min..max. */
    public static String[] getDisplayedValues(int min, int max) {
        // There is one slot for each value, counting both ends: min 40 and max 42 give three
        // slots.
        String[] values = new String[max - min + 1];
        // Index i - min starts at 0, so the slots hold "40", "41", "42" in order.
        for (int i = min; i <= max; i++) values[i - min] = String.valueOf(i);
        return values;
    }

    /** The coloured circle of a result key, 0 for none. */
    public static int getResultColorRes(String result) {
        // Switching on a null String would throw, hence the early return.
        if (result == null) return 0;
        switch (result) {
            case "bp_normal": case "bs_normal": return R.drawable.bs_result_green_circle;
            case "bp_hypotension": case "bs_low": return R.drawable.bs_result_blue_circle;
            case "bp_normal_high_value": case "bs_pre_diabetes": return R.drawable.bs_result_yellow_circle;
            case "bp_hypertension_level_1": return R.drawable.bp_result_yellow_1_circle;
            case "bp_hypertension_level_2": return R.drawable.bp_result_yellow_2_circle;
            case "bp_severe_hypertension": case "bs_diabetes": return R.drawable.bs_result_red_circle;
            case "hr_normal": return R.drawable.hr_result_green_circle;
            case "hr_slow": return R.drawable.hr_result_blue_circle;
            case "hr_fast": return R.drawable.hr_result_red_circle;
            // Unknown keys, including empty text, give 0, meaning no circle.
            default: return 0;
        }
    }

    /** Articles of the info pages: category title, drawable tag, heading (body = heading + "_info"). */
    private static final String[][] INFOS = {
            {"blood_pressure", "bp_1", "hrm_bp_types_hyper"}, {"blood_pressure", "bp_3", "hrm_bp_how_hyper"},
            {"blood_pressure", "bp_4", "hrm_bp_exercises_lower"}, {"blood_pressure", "bp_2", "hrm_bp_symptoms_hypo"},
            {"blood_pressure", "bp_5", "hrm_bp_press_diet"}, {"blood_pressure", "bp_6", "hrm_bp_press_life"},
            {"blood_sugar", "bs_1", "hrm_bs_know_sugar"}, {"blood_sugar", "bs_4", "hrm_bs_normal_sugar"},
            {"blood_sugar", "bs_2", "hrm_bs_know_hypotension"}, {"blood_sugar", "bs_6", "hrm_bs_sugar_diet"},
            {"blood_sugar", "bs_3", "hrm_bs_know_hyper"}, {"blood_sugar", "bs_5", "hrm_bs_lower_sugar"},
            {"bs_diabetes", "dia_1", "hrm_bs_what_diabetes"}, {"bs_diabetes", "dia_2", "hrm_bs_prevent"},
            {"bs_diabetes", "dia_3", "hrm_bs_dia_diet"}, {"bs_diabetes", "dia_4", "hrm_bs_sugar_runing"},
            {"hrm_healthylife_title", "hl_1", "hrm_hl_sugar_dia_life"}, {"hrm_healthylife_title", "hl_2", "hrm_hl_blpre_life"},
            {"hrm_healthylife_title", "hl_3", "hrm_hl_coronary_life"}, {"hrm_healthylife_title", "hl_4", "hrm_hl_cardiomyopathy_life"},
            {"hrm_healthylife_title", "hl_5", "hrm_hl_myocarditis_life"}, {"hrm_healthylife_title", "hl_6", "hrm_hl_arrhythmia_life"},
            {"hrm_healthylife_title", "hl_7", "hrm_hl_disease_life"}, {"hrm_healthylife_title", "hl_8", "hrm_hl_sudden_life"},
            {"hrm_heartrate_dia_title", "hrd_1", "hrm_hr_high_com"}, {"hrm_heartrate_dia_title", "hrd_2", "hrm_hr_low_com"},
            {"hrm_heartrate_dia_title", "hrd_3", "hrm_hr_disease_tri"}, {"hrm_heartrate_dia_title", "hrd_4", "hrm_hr_com_disease"}};

    /** n different articles of the info pages, picked at random. */
    public static List<HealthInfoBean> getHealthInfoList(Context context, int n) {
        List<String[]> all = new ArrayList<>();
        // The list is a copy, so INFOS keeps its fixed order while the copy is shuffled.
        Collections.addAll(all, INFOS);
        Collections.shuffle(all);
        String pkg = context.getPackageName();
        List<HealthInfoBean> infos = new ArrayList<>();
        // n is capped at the table size of 28 rows, so asking for more returns every article once,
        // and no row repeats.
        for (String[] info : all.subList(0, Math.min(n, all.size()))) {
            // The row for bs_1 yields drawables info_bs_1_bg_30 and iv_info_bs_1 and strings
            // hrm_bs_know_sugar and hrm_bs_know_sugar_info; a missing drawable name gives id 0.
            infos.add(new HealthInfoBean(getLocalizedText(context, info[0]),
                    context.getResources().getIdentifier("info_" + info[1] + "_bg_30", "drawable", pkg),
                    context.getResources().getIdentifier("iv_info_" + info[1], "drawable", pkg),
                    getLocalizedText(context, info[2]), getLocalizedText(context, info[2] + "_info")));
        }
        return infos;
    }

    /** Shows the shortcut cards to the other trackers. */
    public static void updateCardVisibility(View first, View second, View third, View fourth) {
        for (View card : new View[]{first, second, third, fourth}) card.setVisibility(View.VISIBLE);
    }
}
