/*
 * Groups stateless helpers in one class: attribute id arrays, a transport stream clock reader,
 * null-aware equality and crash reporting. It also has one-line interface methods that only cast,
 * wrap or forward their argument. The class has no instance fields, so every shared instance
 * behaves the same.
 */
package app.crypto;

import android.content.Context;

import app.measurement.Attributes;
import app.measurement.KeyTemplateBuilder;
import app.measurement.Keyed;

import com.appsflyer.R;

import convert.Converter;
import convert.FontLoader;

import dynamic.ContextProvider;
import dynamic.ReportContext;

import app.sdk.ByteReader;
import app.sdk.BytesFactory;
import app.sdk.Callback;
import app.sdk.CrashReporter;
import app.sdk.FeatureFlags;
import app.sdk.Key;
import app.sdk.KeyFactory;
import app.sdk.KeyFormat;
import app.sdk.KeyHolder;
import app.sdk.KeyPrimitive;
import app.sdk.KeyProvider;
import app.sdk.ParameterFactory;
import app.sdk.Provider;
import app.sdk.ValueFactory;

import font.FontException;
import font.FontRequest;

import keys.KeyRegistry;

import lifecycle.Releasable;

import listeners.CloseListener;

import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CryptoRegistry implements Callback, KeyFactory, Provider, Converter, Keyed, CloseListener {

    /**
     * Each array lists attribute ids in a fixed order, mixing platform android.R.attr entries with
     * library R.attr entries of the same names.
     */
    public static final int[] COLOR_STATE_LIST_ITEM = {android.R.attr.color, android.R.attr.alpha,
            android.R.attr.lStar, R.attr.alpha, R.attr.lStar};
    public static final int[] FONT_FAMILY = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
    public static final int[] FONT_FAMILY_FONT = {android.R.attr.font, android.R.attr.fontWeight,
            android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font,
            R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
    public static final int[] GRADIENT_COLOR = {android.R.attr.startColor, android.R.attr.endColor,
            android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
            android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY,
            android.R.attr.endX, android.R.attr.endY};
    public static final int[] GRADIENT_COLOR_ITEM = {android.R.attr.color, android.R.attr.offset};
    /**
     * These are five separate instances, but with no instance fields any one can stand in for
     * another.
     */
    public static final CryptoRegistry INSTANCE = new CryptoRegistry();
    public static final ParameterFactory PARAMETER_FACTORY = new ParameterFactory(2);
    public static final BytesFactory BYTES_FACTORY = new BytesFactory(1);
    public static final ValueFactory VALUE_FACTORY = new ValueFactory(1);
    public static final CryptoRegistry DEFAULT = new CryptoRegistry();
    public static final CryptoRegistry SHARED = new CryptoRegistry();
    public static final CryptoRegistry COMMON = new CryptoRegistry();
    public static final CryptoRegistry SINGLETON = new CryptoRegistry();

    /**
     * Reads the clock reference base from the adaptation field of the transport stream packet that
     * starts at the given position, or returns the unset time value.
     */
    public static long readPcrFromPacket(ByteReader packet, int startOfPacket, int pcrPid) {
        packet.setPosition(startOfPacket);
        // Five bytes cover the four-byte header plus the adaptation field length byte read inside
        // the condition.
        if (packet.limit - packet.position >= 5) {
            int header = packet.readInt();
            // The checks short-circuit in this order: transport error bit clear, the 13-bit PID in
            // bits 8 to 20 equal to pcrPid, adaptation field present (0x20), adaptation length at
            // least 7, seven bytes left, and PCR flag 0x10 set. Each readUnsignedByte advances the
            // position, so reordering the tests would read the wrong bytes.
            if ((0x800000 & header) == 0 && (header >> 8 & 0x1fff) == pcrPid && (header & 0x20) != 0
                    && packet.readUnsignedByte() >= 7 && packet.limit - packet.position >= 7
                    && (packet.readUnsignedByte() & 0x10) == 16) {
                byte[] pcrBytes = new byte[6];
                packet.readBytes(pcrBytes, 0, 6);
                long byte0 = pcrBytes[0];
                long byte1 = pcrBytes[1];
                long byte2 = pcrBytes[2];
                long byte3 = pcrBytes[3];
                // Only the top bit of the fifth byte belongs to the 33-bit base, so its other bits
                // are dropped.
                long lowBit = (pcrBytes[4] & 0xffL) >> 7;
                long byte3Unsigned = byte3 & 0xffL;
                // Adding byte3Unsigned to itself shifts it left by one; bytes 00 00 00 01 80 give
                // 1<<1 | 1 = 3.
                return (byte0 & 0xffL) << 25 | (byte1 & 0xffL) << 17 | (byte2 & 0xffL) << 9
                        | byte3Unsigned + byte3Unsigned | lowBit;
            }
        }
        // The unset marker Long.MIN_VALUE + 1 is negative, so it never collides with a decoded
        // base.
        return -9223372036854775807L;
    }

    @Override
    public Object get() {
        Attributes current = KeyTemplateBuilder.current;
        return KeyRegistry.INSTANCE.get().value();
    }

    public static void reportException(ContextProvider wrapper, Throwable e, String message) {
        CrashReporter.getInstance((Context) ReportContext.unwrap(wrapper))
                .report(e, message, ((Double) FeatureFlags.crashSampleRate.get()).floatValue());
    }

    /**
     * Returns true for the same reference, including two nulls, or when first.equals(second);
     * (null, "a") gives false without calling equals on null.
     */
    public static boolean equal(Object first, Object second) {
        boolean result = false;
        if (first != second) {
            if (first == null) {
                return result;
            }
            if (!first.equals(second)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void provide(Object value, KeyProvider keyProvider) {
        KeyFormat format = (KeyFormat) value;
    }

    /**
     * Any argument that is not Releasable fails the cast before release runs.
     */
    @Override
    public void invoke(Object value) {
        ((Releasable) value).release();
    }

    @Override
    public Object createPrimitive(Key key) throws GeneralSecurityException {
        KeyHolder holder = (KeyHolder) key;
        return new KeyPrimitive(holder);
    }

    @Override
    public Object convert(FontRequest request, float scale) throws FontException {
        return FontLoader.load(request, scale);
    }

    @Override
    public Object create() {
        // Built without a comparator, so keys must be mutually Comparable.
        return new ConcurrentSkipListMap<>();
    }
}
