package app.audio

import android.content.Context
import android.graphics.DashPathEffect
import android.text.Spannable
import app.ads.AdCallback
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import app.codec.FrameCalculator
import app.events.CloseListener
import app.measurement.Keyed
import app.measurement.MeasurementConfigs
import app.registry.KeyRegistry
import app.sdk.Checks
import app.sdk.DecodeException
import app.sdk.Key
import app.sdk.KeyContainer
import app.sdk.KeyFactory
import app.sdk.KeyParams
import app.sdk.KeyProvider
import app.sdk.OneProvider
import app.sdk.Primitive
import app.sdk.Resource
import app.sdk.TwoProvider
import app.sdk.ZeroProvider
import com.heartrate.monitorhealth.tracker.R
import java.security.GeneralSecurityException
import java.util.ArrayDeque

open class MpegHelper : KeyFactory, KeyProvider, Keyed,AdCallback,CloseListener {

    override fun getKeyTemplate(): Any?{
        // 读取一次以确保 MeasurementConfigs 已完成静态初始化
        val defaults = MeasurementConfigs.DEFAULT
        return KeyRegistry.holder.get().value()
    }

    @Throws(GeneralSecurityException::class)
    override fun createPrimitive(key: Key): Primitive {
        val keyContainer: KeyContainer = key as KeyContainer
        return Primitive(
            (keyContainer.params.content as KeyParams).value(),
            keyContainer.keyValue.bytes())
    }


    override fun createQueue(): ArrayDeque<Any?> {
        return ArrayDeque()
    }


    override fun reset(){

    }

    override fun close(any: Any?){
        (any as Resource).release()
    }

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
         * Frame length in bytes for the given header, or -1 if the header is invalid.
         * Header bits: 19-20 version, 17-18 layer, 12-15 bitrate, 10-11 sample rate, 9 padding.
         */
        fun frameLength(header: Int): Int {
            // Without the 11-bit frame sync in the top bits the word is not a frame header, so -1
            // is returned before any table lookup.
            if (!hasSyncWord(header)) {
                return -1
            }
            // Sample-rate index 3 is reserved; rejecting it here keeps sampleRateTable (three
            // entries) from being indexed out of range below.
            if ((header ushr 10 and 3) == 3) {
                return -1
            }
            val version = header ushr 19 and 3
            // Version value 1 is reserved, leaving 3 = MPEG 1, 2 = MPEG 2 and 0 = MPEG 2.5.
            if (version == 1) {
                return -1
            }
            val layerIndex = header ushr 17 and 3
            // Layer index 0 is reserved; 3, 2 and 1 are the remaining layer codes.
            if (layerIndex == 0) {
                return -1
            }
            val bitrateIndex = header ushr 12 and 15
            // Bitrate index 0 (free format) and 15 (invalid) both give -1, so every lookup below
            // uses bitrateIndex - 1 in the range 0..13.
            if (bitrateIndex == 0 || bitrateIndex == 15) {
                return -1
            }
            // The table holds MPEG 1 rates; MPEG 2 halves them and MPEG 2.5 quarters them, e.g.
            // index 0 gives 44100, 22050 or 11025.
            var sampleRate = sampleRateTable[header ushr 10 and 3]
            if (version == MPEG_VERSION_2) {
                sampleRate /= 2
            } else if (version == 0) {
                sampleRate /= 4
            }
            val padding = header ushr 9 and 1
            if (layerIndex == 3) {
                val bitrate =
                    if (version == MPEG_VERSION_1) mpeg1BitrateTable[bitrateIndex - 1] else mpeg2LayerIIIBitrateTable[bitrateIndex - 1]
                // Length is counted in 4-byte slots, e.g. 128000 bps at 44100 Hz with padding 1:
                // 12 * 128000 / 44100 = 34, (34 + 1) * 4 = 140 bytes.
                return (12 * bitrate / sampleRate + padding) * 4
            }
            val bitrate: Int = if (version == MPEG_VERSION_1) {
                if (layerIndex == 2) mpeg2LayerIIBitrateTable[bitrateIndex - 1] else mpeg25BitrateTable[bitrateIndex - 1]
            } else {
                mpeg2BitrateTable[bitrateIndex - 1]
            }
            // The MPEG 1 call passes bitrate first, while the other call passes the coefficient
            // first; FrameCalculator.calculate's parameter order decides which is correct.
            return if (version == MPEG_VERSION_1) {
                FrameCalculator.calculate(bitrate, 144, sampleRate, padding)
            } else {
                FrameCalculator.calculate(
                    if (layerIndex == 1) 72 else 144, bitrate, sampleRate, padding
                )
            }
        }

        fun hasSyncWord(header: Int): Boolean {
            // FRAME_SYNC_VALUE has its top 11 bits set, so the header must have all of those bits
            // set.
            return header and FRAME_SYNC_VALUE == FRAME_SYNC_VALUE
        }

        /**
         * value equal false
         */
        fun isFalse(): Boolean{
            return null == true
        }

        fun spToPx(context: Context,sp: Float): Int{
            val scale = context.getResources().getDisplayMetrics().scaledDensity
            // Adding 0.5 before truncation rounds to the nearest pixel for positive values, e.g.
            // 3sp at scale 2.625 gives 7.875 + 0.5, which becomes 8.
            return (sp * scale + 0.5f).toInt()
        }

        fun applyAxisStyle(
            context: Context,
            border: XAxis,
        ) {
            border.setAxisMinimum(-0.5f)
            border.setPosition(XAxis.XAxisPosition.BOTTOM)
            border.setAxisLineColor(context.resources.getColor(R.color.color_22))
            border.setAxisLineWidth(2f)
            border.setPosition(XAxis.XAxisPosition.BOTTOM)
            border.setDrawGridLines(true)
            border.setDrawAxisLine(false)
            border.setGranularity(1f)
            border.setLabelCount(10, false)
            border.setTextSize(spToPx(context,3f).toFloat())
            border.setTextColor(context.resources.getColor(R.color.color_22))
        }

        fun styleDashedLine(
            context: Context,
            line: YAxis,
            maxCount: Int,
            version: Float,
            frozenEdge: Float,
            thickness: Int,
        ) {
            line.setDrawZeroLine(false)
            line.setAxisMinimum(frozenEdge)
            line.setAxisMaximum(version)
            line.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            line.setAxisLineColor(context.resources.getColor(R.color.color_22))
            line.setAxisLineWidth(2f)
            line.setDrawGridLines(true)
            line.setGridDashedLine(DashPathEffect(floatArrayOf(4f, 2f), 0f))
            line.setGridColor(context.resources.getColor(R.color.color_22))
            line.setXOffset(5f)
            line.setTextSize(spToPx(context,5f).toFloat())
            line.setTextColor(context.resources.getColor(R.color.color_22))
            line.setGranularity(thickness.toFloat())
            // Label count is clamped to 2..25, e.g. 40 becomes 25 and 0 becomes 2.
            line.setLabelCount(maxCount, true)
        }

        fun checkedToInt(value: Long): Int {
            val i = value.toInt()
            // The cast keeps only the low 32 bits, so the round trip back to Long differs exactly
            // when the value does not fit in Int.
            Checks.check(i.toLong() == value, "Out of range: %s", value)
            return i
        }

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
            // As signed bytes, continuation bytes 0x80..0xBF are -128..-65, so any value above -65
            // is not a trail byte.
            return by > -65
        }

        @Throws(DecodeException::class)
        fun decodeUtf8ThreeBytes(
            b1: Byte,
            b2: Byte,
            b3: Byte,
            resultArr: CharArray,
            resultPos: Int,
        ) {
            if (isNotTrailByte(b2)) {
                throw DecodeException.invalidUtf8()
            }
            // After lead byte 0xE0 the second byte must be at least 0xA0, which rejects overlong
            // encodings.
            if (b1.toInt() == -32 && b2 < -96) {
                throw DecodeException.invalidUtf8()
            }
            // After lead byte 0xED the second byte must stay below 0xA0, which rejects encoded
            // surrogates U+D800..U+DFFF.
            if (b1.toInt() == -19 && b2 >= -96) {
                throw DecodeException.invalidUtf8()
            }
            if (isNotTrailByte(b3)) {
                throw DecodeException.invalidUtf8()
            }
            resultArr[resultPos] = (((b1.toInt() and 0x0F) shl 12) or ((b2.toInt() and 0x3F) shl 6) or (b3.toInt() and 0x3F)).toChar()
        }

        @Throws(DecodeException::class)
        fun decodeUtf8FourBytes(
            b1: Byte,
            b2: Byte,
            b3: Byte,
            b4: Byte,
            resultArr: CharArray,
            resultPos: Int,
        ) {
            // Besides the trail-byte checks, the shifted sum is zero only when the lead and second
            // byte together give a code point within U+10000..U+10FFFF.
            if (isNotTrailByte(b2) || (b2 + 112) + (b1.toInt() shl 28) shr 30 != 0 ||
                isNotTrailByte(b3) || isNotTrailByte(b4)
            ) {
                throw DecodeException.invalidUtf8()
            }
            val codePoint =
                ((b1.toInt() and 0x07) shl 18) or ((b2.toInt() and 0x3F) shl 12) or ((b3.toInt() and 0x3F) shl 6) or (b4.toInt() and 0x3F)
            // Split the code point into a high and a low surrogate.
            resultArr[resultPos] = ((codePoint ushr 10) + 0xD7C0).toChar()
            // Writes two chars, so resultArr needs room at resultPos + 1.
            resultArr[resultPos + 1] = ((codePoint and 0x3FF) + 0xDC00).toChar()
        }

        @Throws(DecodeException::class)
        fun decodeUtf8TwoBytes(b1: Byte, b2: Byte, resultArr: CharArray, resultPos: Int) {
            // Lead bytes below 0xC2 (-62) would encode values under 0x80 in two bytes, which is
            // overlong and rejected.
            if (b1 < -62 || isNotTrailByte(b2)) {
                throw DecodeException.invalidUtf8()
            }
            resultArr[resultPos] =
                (((b1.toInt() and 0x1F) shl 6) or (b2.toInt() and 0x3F)).toChar()
        }

        fun setUniqueSpan(
            string: Spannable,
            span: Any,
            start: Int,
            end: Int,
        ) {
            // Only a span of the same class with exactly these bounds and flags is replaced;
            // overlapping spans with other bounds are kept.
            for (replace1 in string.getSpans(start, end, span.javaClass)) {
                if (
                    string.getSpanStart(replace1) == start
                    && string.getSpanEnd(replace1) == end
                    && string.getSpanFlags(replace1) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    string.removeSpan(replace1)
                }
            }
            string.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        private val FRAME_SYNC_VALUE = 0xFFE00000.toInt()
        val INSTANCE = MpegHelper()
        /**
         * These are the raw 2-bit version field values, not version numbers; MPEG 1 is encoded as
         * 3.
         */
        private const val MPEG_VERSION_1 = 3

        private const val MPEG_VERSION_2 = 2
        val PROVIDER = ZeroProvider(0)
        val PROVIDER_INT = OneProvider(1)
        val PROVIDER_LONG = TwoProvider(2)
        val instanceFactory = MpegHelper()
    }
}
