package app.ads

import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import app.sdk.WallpaperFrames
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class RevenueReporter {

    fun reportAdRevenue(
        adType: String, adFormat: String, countryCode: String,
        fullScreen: String, below: Double, above: String
    ) {
        // Stays 0.0 when below is 0. Otherwise it is scaled down by one million, e.g. 2,500,000
        // becomes 2.5.
        var lastActionResetTimes: Double = 0.0
        if (below != 0.0) {
            lastActionResetTimes = below / 1000000.0
        }

        // AppsFlyer
        val afAdRevenueData =
            AFAdRevenueData(adFormat, MediationNetwork.GOOGLE_ADMOB, above, lastActionResetTimes)
        val map = HashMap<String, Any>()
        map.put("country", above)
        map.put("ad_unit", fullScreen)
        map.put("ad_type", adType)
        map.put("placement", countryCode)
        AppsFlyerLib.getInstance().logAdRevenue(afAdRevenueData, map)

        val event = AdRevenueEvent(adType, fullScreen, above, lastActionResetTimes, adFormat)

        // Stays empty if reading the property throws. It can become null if the property is
        // absent.
        var deviceInfo: String? = ""
        try {
            deviceInfo = System.getProperty("os.version")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val hashMap = HashMap<String, Any?>()
        hashMap.put("9917e960", "unknow")
        hashMap.put("5fae6b3a", "" + event.revenue)
        hashMap.put("a628e3ba", event.countryCode)
        hashMap.put("4b2739c8", "1.3.4")
        hashMap.put("a66c66db", event.adUnit)
        hashMap.put("9cd9056e", System.currentTimeMillis().toString() + "")
        hashMap.put("62a95f12", event.adFormat)
        hashMap.put("039084b6", event.adId)
        hashMap.put("b6ef4cea", "android")
        hashMap.put("df86bddf", deviceInfo)
        hashMap.put("93b1c82e", event.adType)
        hashMap.put("7849cc2e", event.currencyCode)
        hashMap.put("8ff6a661", "unknow")
        hashMap.put("7223ad88", "com.example.app")
        hashMap.put("8ec1e439", "unknow")
        val json: String = ua.h_2().f(hashMap)
        val builder = bd.y_2.a_2()
        val unit = TimeUnit.SECONDS
        val name = "timeout"
        // 60 seconds is 60,000 ms. A timeout must fit in an Int and be non-zero.
        val timeoutMillis = unit.toMillis(60L)
        if (timeoutMillis > 2147483647L) {
            throw IllegalArgumentException("$name too large.")
        }
        if (timeoutMillis == 0L) {
            throw IllegalArgumentException("$name too small.")
        }
        builder.r_2 = timeoutMillis.toInt()
        val okHttpClient = bd.y_2(builder)
        var parse: bd.x_2? = null
        try {
            // An unparseable media type leaves parse null, and the body is encoded as UTF-8.
            parse = bd.x_2.c.a("application/json; charset=UTF-8") // parseJsonMediaType
        } catch (ignored: IllegalArgumentException) {
        }
        // A charset named in the media type is used if Charset.forName accepts it. Otherwise UTF-8
        // is used, and "; charset=utf-8" is appended to the media type.
        var charset: Charset? = Charsets.UTF_8
        if (parse != null) {
            // Look up the media type's charset parameter
            var charsetName: String? = null
            // Parameters are stored as alternating name and value entries, so i + 1 holds the
            // value.
            for (i in parse.b.indices step 2) {
                if (kotlin.text.m_2.f(parse.b[i], "charset")) {
                    charsetName = parse.b[i + 1]
                    break
                }
            }
            if (charsetName != null) {
                try {
                    charset = Charset.forName(charsetName)
                } catch (e: IllegalArgumentException) {
                    charset = null
                }
            } else {
                charset = null
            }
            if (charset == null) {
                charset = Charsets.UTF_8
                val withCharset = parse.toString() + "; charset=utf-8"
                parse = null
                try {
                    parse = bd.x_2.c.a(withCharset)
                } catch (ignored: IllegalArgumentException) {
                }
            }
        }
        val bytes: ByteArray = json.toByteArray(charset)
        val length = bytes.size
        cd.c_2.b(bytes.size.toLong(), 0L, length.toLong())
        val create = bd.b0_2(parse, length, bytes, 0)
        val wsPrefix = "ws:"
        val wssPrefix = "wss:"
        val httpsScheme = "https:"
        val upsResponse = "https://api.example/7f58983b"
        var requestUrl = upsResponse
        // The match ignores case. substring(3) drops "ws:" and substring(4) drops "wss:". An https
        // URL passes through unchanged.
        if (kotlin.text.m_2.l(upsResponse, wsPrefix, true)) {
            val substring = upsResponse.substring(3)
            val sb = StringBuilder()
            val httpScheme = "http:"
            sb.append(httpScheme)
            sb.append(substring)
            requestUrl = sb.toString()
        } else if (kotlin.text.m_2.l(upsResponse, wssPrefix, true)) {
            val substring = upsResponse.substring(4)

            val sb = StringBuilder()
            sb.append(httpsScheme)
            sb.append(substring)

            requestUrl = sb.toString()
        }
        val addPathSegments = bd.v_2.a_2()
        addPathSegments.d(null, requestUrl)
        val httpUrl: bd.v_2 = addPathSegments.a()
        val request = bd.a0_2.a_2()
        request.a = httpUrl
        request.c("POST", create)
        val postRequest = request.a()

        val newCall = fd.e_2(okHttpClient, postRequest, false)
        val callback = WallpaperFrames()
        // A call can be enqueued only once; a second attempt throws.
        if (!newCall.x.compareAndSet(false, true)) {
            throw IllegalStateException("Already Executed")
        }
        newCall.y = jd.h_2.b.g()
        // Queue the call on the client's dispatcher, sharing the per-host counter with a call to the same host
        val dispatcher = newCall.r.r_2
        val asyncCall = newCall.a_2(callback)
        // The lock makes adding the call and sharing the counter one atomic step for other
        // enqueues. dispatcher.c is searched before dispatcher.b. When t is true, no counter is
        // shared.
        synchronized(dispatcher) {
            dispatcher.b.add(asyncCall)
            if (!newCall.t) {
                val host = asyncCall.a()
                val existingCall = dispatcher.c.firstOrNull { it.a() == host }
                    ?: dispatcher.b.firstOrNull { it.a() == host }
                if (existingCall != null) {
                    asyncCall.s = existingCall.s
                }
            }
        }
        // Runs after the lock is released.
        dispatcher.b()
    }

    object Holder {
        @JvmField
        val INSTANCE = RevenueReporter()
    }
}
