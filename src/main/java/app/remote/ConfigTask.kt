/*
 * One class serves several roles, and the companion exposes one instance per kind value. apply
 * treats its argument as a Cursor and reports whether it has any rows. a reads one JSON object
 * into a builder. c either sets n3.d_2.f or, for kind 0, sends a GET for cloudbridge_settings.
 * Only c reads kind, so every instance answers apply and a the same way.
 */
package app.remote

import android.database.Cursor
import android.util.JsonReader
import j3.j0_2
import j3.k0_2
import org.json.JSONException
import java.util.Objects

class ConfigTask(@JvmField val kind: Int) : a4.m_2.a_2, k5.s_2.a_2, p9.b_2.a_2 {
    override fun apply(o: Any): Any {
        return (o as Cursor).count > 0
    }

    /**
     * Keys may come in any order and unknown keys are skipped. A repeated key overwrites the
     * earlier value in the builder.
     */
    override fun a(reader: JsonReader): Any {
        val builder = o9.r.b_2()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "frames" -> {
                    val frames = ArrayList<Any>()
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // Each call must consume exactly one array element, or this loop falls out
                        // of step with the array.
                        frames.add(p9.b_2.a(reader))
                    }
                    reader.endArray()
                    builder.c = o9.c0_2(frames)
                }
                "name" -> {
                    val name = reader.nextString()
                    // A JSON null makes nextString throw before this check is reached.
                    Objects.requireNonNull(name, "Null name")
                    builder.a = name
                }
                "importance" -> {
                    builder.b = reader.nextInt()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return builder.a()
    }

    /**
     * Kind 0 fetches settings only when enabled is true and otherwise does nothing. Every other
     * kind sets n3.d_2.f to match enabled.
     */
    override fun c(enabled: Boolean) {
        if (kind != 0) {
            if (enabled) {
                // The set is skipped when f4.a_2.b returns true for n3.d_2. Any Throwable from the
                // set is passed to f4.a_2.a instead of propagating.
                if (!f4.a_2.b(n3.d_2::class.java)) {
                    try {
                        n3.d_2.f.set(true)
                    } catch (e: Throwable) {
                        f4.a_2.a(e, n3.d_2::class.java)
                    }
                }
            } else if (!f4.a_2.b(n3.d_2::class.java)) {
                try {
                    n3.d_2.f.set(false)
                } catch (e: Throwable) {
                    f4.a_2.a(e, n3.d_2::class.java)
                }
            }
        } else if (enabled) {
            try {
                val request = j3.c0_2(null, j3.z_2.b() + "/cloudbridge_settings", null, j0_2.GET, m3.c_2.a, 32)
                a4.y_2.e.b(k0_2.APP_EVENTS, "m3.d", " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                // Only a JSONException is caught, so other exceptions from building or running the
                // request reach the caller.
                request.d()
            } catch (exception: JSONException) {
                a4.y_2.e.b(k0_2.APP_EVENTS, "m3.d", " \n\nGraph Request Exception: \n=============\n%s\n\n ", zb.a_2.b(exception))
            }
        }
    }

    companion object {
        @JvmField
        val SETTINGS_FETCHER = ConfigTask(0)
        @JvmField
        val TRACKING_TOGGLE = ConfigTask(1)
        @JvmField
        val FRAME_PARSER = ConfigTask(2)
        @JvmField
        val HAS_ROWS = ConfigTask(3)
    }
}
