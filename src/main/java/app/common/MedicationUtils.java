/*
 * Static helpers for the medication and app screens that share no state. getUpcomingMedications
 * turns stored medications into one reminder item per enabled time of day, ordered by clock time.
 * It reads the database through the app-wide HeartRateApp instance, so that instance must exist
 * first. The other methods round a percentage, underline a TextView, read the version code, open
 * the store listing and test whether a timestamp falls on today.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import app.medication.ui.MedicationItem;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MedicationUtils {

    /**
     * Only medications whose end date is still in the future count, with one item per time entry
     * marked open. The result is sorted by time of day alone, so dates never affect the order.
     */
    public static List<MedicationItem> getUpcomingMedications() {
        List<MedicationItem> items = new ArrayList();
        List<MedicationBean> medicationBeans = HeartRateApp.instance.repository.medicationBeanDao.loadAll();
        ArrayList<MedicationBean> medicationBeansList = (ArrayList) medicationBeans;
        if (medicationBeansList.size() <= 0) {
            medicationBeansList = new ArrayList<>();
        }
        if (medicationBeansList.size() > 0) {
            for (int i = 0; i < medicationBeansList.size(); i++) {
                // Milliseconds left until the end date; zero or less means the course has ended
                // and all its times are skipped. Only the end date is tested; the start date is
                // just carried into the item.
                long time = medicationBeansList.get(i).getEndDate().getTime() - System.currentTimeMillis();
                if (time > 0) {
                    for (int j = 0; j < medicationBeansList.get(i).getMedicationTimeBeanList().size(); j++) {
                        if (medicationBeansList.get(i).getMedicationTimeBeanList().get(j).isOpen()) {
                            // one entry per enabled reminder time of a medication that has not ended
                            items.add(new MedicationItem(medicationBeansList.get(i).getMedicationName(),
                                    medicationBeansList.get(i).getDosage(), medicationBeansList.get(i).getUnit(),
                                    medicationBeansList.get(i).getStartDate().getTime(),
                                    medicationBeansList.get(i).getEndDate().getTime(),
                                    medicationBeansList.get(i).getMedicationTimeBeanList().get(j).getTime()));
                        }
                    }
                }
            }
        }

        // Each time string is parsed with pattern HH:mm, so "08:30" sorts before "21:00". Two
        // times of one day differ by under 86,400,000 ms, which fits the int cast.
        items.sort((p0, p1) -> (int) (DateUtil.parseDate(p0.time, "HH:mm").getTime()
                - DateUtil.parseDate(p1.time, "HH:mm").getTime()));
        return items;
    }


    /**
     * Divides value by total, rounded half up to two decimals, then scales to a whole percent: "1"
     * of "4" gives 0.25 and 25, and "2" of "3" gives 0.67 and 67. A zero total throws
     * ArithmeticException and a non-numeric string throws NumberFormatException.
     */
    public static int calcPercent(String value, String total) {
        BigDecimal bigDecimal = new BigDecimal(value).divide(new BigDecimal(total), 2, BigDecimal.ROUND_HALF_UP);
        float f = Float.parseFloat(bigDecimal.toString());
        return (int) (f * 100);
    }
    public static void setUnderlineText(TextView view, String text) {
        SpannableString underlinedText = new SpannableString(text);
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(underlinedText);
    }

    /**
     * Returns 0 when the package lookup throws, so callers cannot tell that case from a real code
     * of 0.
     */
    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Tries the Play Store app first. If that throws, it
     * falls back to the web listing in any viewer.
     */
    public static void openAppStoreListing(Context context) {
        try {
            String packageName = context.getPackageName();
            if (packageName != null) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.android.vending");
                // This flag lets a non-Activity context, such as the application, start the
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Both dates are formatted as yyyyMMdd in the default time zone and the strings are compared,
     * so 23:59 and 00:01 the next day count as different days.
     */
    public static boolean isSameDay(long timestamp) {
        Date currentDate = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return sdf.format(currentDate).equals(sdf.format(new Date()));
    }
}
