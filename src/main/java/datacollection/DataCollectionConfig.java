package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ca.c_2;

public final class DataCollectionConfig {

  /**
   * The flag is read once, here. Later changes to the stored preference or the manifest do not
   * update it.
   */
  public DataCollectionConfig(Context context, String appId, c_2 callback) {
    // Forces the helper class to initialise before its storage context is used.
    Object lock = f0.a_2.a;
    Context appContext = f0.a_2.e_2.a(context);
    SharedPreferences sharedPreferences =
        appContext.getSharedPreferences("com.google.firebase.common.prefs:" + appId, 0);
    this.callback = callback;
    dataCollectionEnabled =
        readAutoDataCollectionEnabled(sharedPreferences, appContext, AUTOMATIC_DATA_COLLECTION_ENABLED_PREFERENCE_KEY);
  }

  public final c_2 callback;

  public boolean dataCollectionEnabled;

  /**
   * Lookup order is stored preference, then manifest metadata, then true. A stored value wins even
   * when the manifest says otherwise.
   */
  private boolean readAutoDataCollectionEnabled(SharedPreferences sharedPreferences,
      Context appContext, String enabledPreferenceKey) {
    // By default, sets  the data collection to be enabled.
    boolean dataCollectionEnabled = true;

    // First check for a value stored in the shared preferences.
    if (sharedPreferences.contains(enabledPreferenceKey)) {
      dataCollectionEnabled = sharedPreferences.getBoolean(enabledPreferenceKey, true);
      return dataCollectionEnabled;
    }

    // If the preference was not set, check the manifest.
    try {
      PackageManager packageManager = appContext.getPackageManager();
      // A null package manager, missing application info or missing metadata all leave the default
      // true.
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

        if (applicationInfo != null && applicationInfo.metaData != null) {
          if (applicationInfo.metaData.containsKey(enabledPreferenceKey)) {
            // Bundle.getBoolean returns false when the key holds a value that is not a boolean.
            dataCollectionEnabled = applicationInfo.metaData.getBoolean(enabledPreferenceKey);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ex) {
      // Something went wrong reading the manifest metadata. So, we default the value to true.
    }
    return dataCollectionEnabled;
  }

  private static final String AUTOMATIC_DATA_COLLECTION_ENABLED_PREFERENCE_KEY =
      "firebase_data_collection_default_enabled";
}
