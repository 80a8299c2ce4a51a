/*
 * Reports one ad's revenue twice: to the AppsFlyer SDK, with a small map of extra fields, and as a
 * JSON POST to a fixed endpoint. reportAdRevenue converts the micros amount to whole currency
 * units and builds an AdRevenueEvent from it. The POST payload is then filled from that event. The
 * class keeps no state between calls, and Holder.INSTANCE offers one shared instance.
 */
package app.ads

import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class RevenueReporter {

    /**
     * No input is validated, so an empty or unusual currencyCode or adSource goes to both
     * destinations as given.
     */
    fun reportAdRevenue(
        adType: String, adSource: String, placement: String,
        adUnitId: String, valueMicros: Double, currencyCode: String
    ) {
        // Stays 0.0 when valueMicros is 0. Otherwise it is scaled down by one million, e.g. 2,500,000
        // becomes 2.5.
        var revenue: Double = 0.0
        if (valueMicros != 0.0) {
            revenue = valueMicros / 1000000.0
        }

        // AppsFlyer
        val afAdRevenueData =
            AFAdRevenueData(adSource, MediationNetwork.GOOGLE_ADMOB, currencyCode, revenue)
        // These are AppsFlyer's extra fields. The country comes from the default locale at call
        // time and is an empty string when that locale has no region.
        val map = HashMap<String, Any>()
        map.put("country", Locale.getDefault().country)
        map.put("ad_unit", adUnitId)
        map.put("ad_type", adType)
        map.put("placement", placement)
        AppsFlyerLib.getInstance().logAdRevenue(afAdRevenueData, map)

        // The POST reads revenue, currency, ad unit, type and source back from this event instead
        // of the parameters. countryCode and adId are not passed here, so they come from
        // AdRevenueEvent itself.
        val event = AdRevenueEvent(adType, adUnitId, currencyCode, revenue, adSource)

        // If getProperty throws, the empty string is sent. The type is nullable because
        // getProperty can also return null.
        var osVersion: String? = ""
        try {
            osVersion = System.getProperty("os.version")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val hashMap = HashMap<String, Any?>()
        hashMap.put("9917e960", "unknow")
        // Revenue is sent as the Double's string form, so 2.5 becomes "2.5" and a zero amount
        // becomes "0.0".
        hashMap.put("5fae6b3a", "" + event.revenue)
        hashMap.put("a628e3ba", event.countryCode)
        hashMap.put("4b2739c8", "1.3.4")
        hashMap.put("a66c66db", event.adUnit)
        // This is the send time in epoch milliseconds, taken when the map is built.
        hashMap.put("9cd9056e", System.currentTimeMillis().toString() + "")
        hashMap.put("62a95f12", event.adSource)
        hashMap.put("039084b6", event.adId)
        hashMap.put("b6ef4cea", "android")
        hashMap.put("df86bddf", osVersion)
        hashMap.put("93b1c82e", event.adType)
        hashMap.put("7849cc2e", event.currencyCode)
        hashMap.put("8ff6a661", "unknow")
        hashMap.put("7223ad88", "com.example.app")
        hashMap.put("8ec1e439", "unknow")
        val json: String = Gson().toJson(hashMap)
        // A new client is built on every call, so reports share no connection pool. The 60-second
        // limit covers the whole call.
        val okHttpClient = OkHttpClient.Builder().callTimeout(60L, TimeUnit.SECONDS).build()
        val body = json.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
        val reportUrl = "https://api.example/7f58983b"
        val request = Request.Builder().url(reportUrl).post(body).build()
        // Asynchronous; the answer is not used.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failures are only printed, and the report is not retried.
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the response releases its connection without reading the body.
                response.close()
            }
        })
    }

    /**
     * The instance is created when Holder is first accessed.
     */
    object Holder {
        @JvmField
        val INSTANCE = RevenueReporter()
    }
}
