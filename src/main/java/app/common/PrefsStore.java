/*
 * Stores lists and small settings. getList and putList keep a list in MMKV's default instance as a
 * count under key+"size" plus one JSON string per index under key+index. A list is read back only
 * up to that count. The config methods read and write single values in the private
 * SharedPreferences file "constant_config", which ScreenOnReceiver and NotificationHelper use for
 * popup scheduling.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.json.JsonHelper;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PrefsStore {

    /**
     * Reads the stored count (0 when absent) and parses each index with JsonHelper. Missing
     * entries are skipped, and entries that fail to parse are logged and skipped, so the result
     * can be shorter than the count. A key never saved gives an empty list.
     */
    public static <T> ArrayList<T> getList(String key, Class<T> paramClass) {
        MMKV mmkv = MMKV.defaultMMKV();
        ArrayList<T> list = new ArrayList();


        int size = mmkv.getInt(key + "size", 0);
        for(int i = 0; i < size; ++i) {
            try {
                if (mmkv.getString(key + i, null) != null) {
                    try {
                        JsonHelper jsonHelper = new JsonHelper();
                        String json = mmkv.getString(key + i, null);

                        try {
                            T object = jsonHelper.fromJson(json, paramClass);
                            list.add(object);
                        } catch (Exception e) {
                            Log.e("MMKV", "mKGetList: ");
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        Log.e("MMKV", "mKGetList: ");
                        e.printStackTrace();
                    }
                }
            }catch (Exception exception){
                // Reached only if the presence check outside the inner tries throws. Items read so
                // far are kept, the default blood-sugar table for the key is appended, and the
                // loop stops.
                ArrayList<BsResult> fastingList = new ArrayList<>();
                ArrayList<BsResult> afterAMeal1HList = new ArrayList<>();
                ArrayList<BsResult>  afterAMeal2HList = new ArrayList<>();
                fastingList.add(new BsResult("bs_low",18,72,1.0,4.0));
                fastingList.add(new BsResult("bs_normal",72,99,4.0,5.5));
                fastingList.add(new BsResult("bs_pre_diabetes",99,126,5.5,7.0));
                fastingList.add(new BsResult("bs_diabetes",126,630,7.0,35.0));
                afterAMeal1HList.add(new BsResult("bs_low",18,72,1.0,4.0));
                afterAMeal1HList.add(new BsResult("bs_normal",72,140,4.0,7.8));
                afterAMeal1HList.add(new BsResult("bs_pre_diabetes",140,153,7.8,8.5));
                afterAMeal1HList.add(new BsResult("bs_diabetes",153,630,8.5,35.0));
                afterAMeal2HList.add(new BsResult("bs_low",18,72,1.0,4.0));
                afterAMeal2HList.add(new BsResult("bs_normal",72,85,4.0,4.7));
                afterAMeal2HList.add(new BsResult("bs_pre_diabetes",85,126,4.7 ,7.0 ));
                afterAMeal2HList.add(new BsResult("bs_diabetes",126,630,7.0,35.0));
                // The 1h and 2h after-meal keys get their own tables; every other key, including
                // keys unrelated to blood sugar, falls back to the fasting table.
                ArrayList<BsResult> stateRanges = fastingList;
                if (TextUtils.equals(key, "bs_state_fasting")) {
                    stateRanges = fastingList;
                } else if (TextUtils.equals(key, "bs_state_before_a_meal")) {
                    stateRanges = fastingList;
                } else if (TextUtils.equals(key, "bs_state_after_a_meal_1h")) {
                    stateRanges = afterAMeal1HList;
                } else if (TextUtils.equals(key, "bs_state_after_a_meal_2h")) {
                    stateRanges = afterAMeal2HList;
                } else if (TextUtils.equals(key, "bs_state_asleep")) {
                    stateRanges = fastingList;
                } else if (TextUtils.equals(key, "bs_state_before_exercise")) {
                    stateRanges = fastingList;
                } else if (TextUtils.equals(key, "bs_state_after_exercise")) {
                    stateRanges = fastingList;
                }
                // Raw cast: the list then holds BsResult objects whatever T the caller asked for.
                list.addAll((Collection) stateRanges);
                break;
            }
        }
        return list;
    }

    /**
     * A non-empty list writes the new count and overwrites indexes 0 to size-1. Older entries past
     * the new count stay stored but are never read, because getList stops at the count. A null or
     * empty list removes each stored index up to the old count and sets the count to 0. Returns
     * MMKV's commit result.
     */
    public static <T> Boolean putList(String key, List<T> list) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (list != null && list.size() != 0) {
            mmkv.putInt(key + "size", list.size());
            for(int i = 0; i < list.size(); ++i) {
                mmkv.remove(key + i);
                mmkv.remove((new JsonHelper()).toJson(list.get(i)));
                mmkv.putString(key + i, (new JsonHelper()).toJson(list.get(i)));
            }
        } else {
            int storedSize = mmkv.getInt(key + "size",0);

            for(int i = 0; i < storedSize; ++i) {
                if (mmkv.getString(key + i, null) != null) {
                    mmkv.remove(key + i);
                }
            }
            mmkv.putInt(key + "size", 0);
        }
        return mmkv.commit();
    }

    public static String getConfigString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getConfigInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putConfigString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded;
        // the same holds for putConfigInt.
        context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void putConfigInt(Context context, String key, int value) {
        context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
