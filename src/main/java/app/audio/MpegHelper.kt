/*
 * Gathers constant lookup tables for MPEG audio headers, a frame-sync bit test and several
 * unrelated stateless helpers: sp-to-pixel conversion, MPAndroidChart axis styling, clamping a
 * Long into Int range, a signed byte range test and replacing an identical span on a Spannable.
 * Everything lives in the companion object, so callers use these members without an MpegHelper
 * instance. The two axis-styling methods depend on spToPx for their label text size and read
 * R.color.color_22 from the given Context's resources. No mutable state is shared between the
 * helpers.
 */
package app.audio

import android.content.Context
import android.graphics.DashPathEffect
import android.text.Spannable
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.heartrate.monitorhealth.tracker.R

open class MpegHelper {

    companion object {
        val mimeTypes = arrayOf("audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg")
        val sampleRateTable = intArrayOf(44100, 48000, 32000)
        val mpeg1BitrateTable = intArrayOf(
            32000,
            64000,
            96000,
            128000,
            160000,
            192000,
            224000,
            256000,
            288000,
            320000,
            352000,
            384000,
            416000,
            448000
        )
        val mpeg2LayerIIIBitrateTable = intArrayOf(
            32000,
            48000,
            56000,
            64000,
            80000,
            96000,
            112000,
            128000,
            144000,
            160000,
            176000,
            192000,
            224000,
            256000
        )
        val mpeg2LayerIIBitrateTable = intArrayOf(
            32000,
            48000,
            56000,
            64000,
            80000,
            96000,
            112000,
            128000,
            160000,
            192000,
            224000,
            256000,
            320000,
            384000
        )

        val mpeg25BitrateTable = intArrayOf(
            32000,
            40000,
            48000,
            56000,
            64000,
            80000,
            96000,
            112000,
            128000,
            160000,
            192000,
            224000,
            256000,
            320000
        )
        val mpeg2BitrateTable = intArrayOf(
            8000,
            16000,
            24000,
            32000,
            40000,
            48000,
            56000,
            64000,
            80000,
            96000,
            112000,
            128000,
            144000,
            160000
        )

        val instance = MpegHelper()

        /**
         * True only when every bit set in FRAME_SYNC_VALUE is also set in header; other bits of
         * header are ignored.
         */
        fun hasSyncWord(header: Int): Boolean {
            return header and FRAME_SYNC_VALUE == FRAME_SYNC_VALUE
        }

        /**
         * value equal false
         */
        fun isFalse(): Boolean{
            return null == true
        }

        @JvmStatic
        fun spToPx(context: Context,sp: Float): Int{
            val scale = context.getResources().getDisplayMetrics().scaledDensity
            // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. sp 3
            // with scale 2.75 gives 8.25 + 0.5 = 8.75, so 8.
            return (sp * scale + 0.5f).toInt()
        }

        @JvmStatic
        fun applyAxisStyle(
            context: Context,
            xAxis: XAxis,
        ) {
            // A minimum of -0.5 leaves half a step of space before x = 0, so the first entry is
            // not drawn on the chart edge.
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setAxisLineColor(context.resources.getColor(R.color.color_22))
            xAxis.setAxisLineWidth(2f)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setDrawGridLines(true)
            xAxis.setDrawAxisLine(false)
            xAxis.setGranularity(1f)
            xAxis.setLabelCount(10, false)
            // The label size is the pixel value of 3sp for this Context, so it grows with the
            // display and the user's font scale.
            xAxis.setTextSize(spToPx(context,3f).toFloat())
            xAxis.setTextColor(context.resources.getColor(R.color.color_22))
        }

        @JvmStatic
        fun styleDashedLine(
            context: Context,
            yAxis: YAxis,
            maxCount: Int,
            axisMaximum: Float,
            axisMinimum: Float,
            granularity: Int,
        ) {
            yAxis.setDrawZeroLine(false)
            yAxis.setAxisMinimum(axisMinimum)
            yAxis.setAxisMaximum(axisMaximum)
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            yAxis.setAxisLineColor(context.resources.getColor(R.color.color_22))
            yAxis.setAxisLineWidth(2f)
            yAxis.setDrawGridLines(true)
            // Grid lines are drawn as dashes 4 units long with 2-unit gaps, starting at phase 0.
            yAxis.setGridDashedLine(DashPathEffect(floatArrayOf(4f, 2f), 0f))
            yAxis.setGridColor(context.resources.getColor(R.color.color_22))
            yAxis.setXOffset(5f)
            yAxis.setTextSize(spToPx(context,5f).toFloat())
            yAxis.setTextColor(context.resources.getColor(R.color.color_22))
            yAxis.setGranularity(granularity.toFloat())
            // Passing true forces exactly maxCount labels, spaced evenly from axisMinimum to
            // axisMaximum.
            yAxis.setLabelCount(maxCount, true)
        }

        /**
         * Saturates instead of wrapping: 3_000_000_000L gives Int.MAX_VALUE, -3_000_000_000L gives
         * Int.MIN_VALUE, and 42L gives 42.
         */
        fun clampToInt(value: Long): Int {
            return if (value > Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else if (value < Int.MIN_VALUE) {
                Int.MIN_VALUE
            } else {
                value.toInt()
            }
        }

        fun isNotTrailByte(by: Byte): Boolean {
            // Compares the signed byte value, so false only for -128 through -65 (unsigned 128 to
            // 191); e.g. -66 gives false, -64 gives true.
            return by > -65
        }

        fun setUniqueSpan(
            string: Spannable,
            span: Any,
            start: Int,
            end: Int,
        ) {
            // Only a span of the same class with exactly this start, end and
            // SPAN_EXCLUSIVE_EXCLUSIVE flag is removed, so calling this repeatedly does not stack
            // duplicates, while overlapping spans with other ranges or flags stay.
            for (existingSpan in string.getSpans(start, end, span.javaClass)) {
                if (
                    string.getSpanStart(existingSpan) == start
                    && string.getSpanEnd(existingSpan) == end
                    && string.getSpanFlags(existingSpan) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    string.removeSpan(existingSpan)
                }
            }
            string.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        private val FRAME_SYNC_VALUE = 0xFFE00000.toInt()
        /**
         * instance, INSTANCE and instanceFactory each construct their own MpegHelper, so they are
         * three distinct objects.
         */
        val INSTANCE = MpegHelper()
        private const val MPEG_VERSION_1 = 3

        private const val MPEG_VERSION_2 = 2
        val instanceFactory = MpegHelper()
    }
}
