/*
 * Writes the app's heart-rate, blood-pressure and blood-sugar records to dated CSV files. Each
 * export loads all rows from the repository, sorts them with a date comparator and gets an emptied
 * file from createCsvFile. It then writes a localized header and one line per record, passing free
 * text through csvField. The class also holds other static helpers: a Poly1305 MAC built on
 * readUnsignedInt and writeLittleEndianInt, a lookup over the two parallel analytics name arrays,
 * a resource lookup and several precondition checks. Its instances act as callbacks for key and
 * parameter serialization: they build an AES-CTR-HMAC AEAD key template, parse XChaCha20-Poly1305
 * parameters and serialize ChaCha20-Poly1305 keys, and they also implement a few small interface
 * methods.
 */
package export;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import adsinternal.ChaCha20Poly1305KeyProto;
import app.sdk.Key;
import adsinternal.ParserException;
import adsinternal.AesCtrHmacAeadKeyFormat;
import adsinternal.ExtractorInput;
import adsinternal.DirectExecutor;
import adsinternal.XChaCha20Poly1305ProtoSerialization;
import app.sdk.DecodeException;
import adsinternal.ExtensionRegistry;
import adsinternal.KeySerializer;
import adsinternal.AesCtrKeyFormat;
import adsinternal.HmacKeyFormat;
import adsinternal.Bytes;
import adsinternal.HmacParams;
import adsinternal.Resettable;
import adsinternal.ParametersSerializer;
import adsinternal.AesCtrParams;
import adsinternal.AbstractFuture;
import adsinternal.XChaCha20Poly1305KeyFormat;
import app.measurement.KeyTemplateBuilder;
import app.sdk.KeyFactory;
import adsinternal.KeyTemplate;
import adsinternal.ParametersParser;
import adsinternal.MessageBuilder;
import adsinternal.XChaCha20Poly1305Variant;
import adsinternal.AesCtrHmacAeadParameters;
import adsinternal.XChaCha20Poly1305Parameters;
import adsinternal.ProtoKeySerialization;
import adsinternal.RejectionPropagatingExecutor;
import app.sdk.KeyContainer;
import adsinternal.ProtoParametersSerialization;
import adsinternal.ByteString;
import adsinternal.AesCtrHmacAeadProtoSerialization;
import adsinternal.Parameters;
import adsinternal.Serialization;
import adsinternal.ChaCha20Poly1305ProtoSerialization;

import config.KeyRegistry;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.common.DateUtil;
import app.common.PrefsStore;

import measurement.AttributeFlags;
import app.measurement.Attributes;
import measurement.ResourceUtils;
import app.measurement.Keyed;

import app.data.HeartRateDateComparator;
import app.data.BloodSugarDateComparator;
import app.data.BloodPressureDateComparator;

import support.CloseListener;

import view.PendingView;

public final class DataExporter implements Resettable, KeyFactory, ParametersSerializer, ParametersParser, KeySerializer, Keyed, CloseListener
{
    /**
     * Shared instance, created lazily by the BufferTable constructor while still null; the final
     * instances below are separate objects, one for each role their names give.
     */
    public static DataExporter instance;
    public static final DataExporter keysetHandleInstance=new DataExporter();
    public static final DataExporter aesCtrHmacInstance = new DataExporter();

    public static final DataExporter xChaChaInstance = new DataExporter();

    public static final DataExporter chaChaInstance = new DataExporter();

    public static final DataExporter hybridInstance = new DataExporter();
    public static final DataExporter aeadInstance = new DataExporter();

    /**
     * Loads every heart-rate record, sorts it by date and writes it to a freshly prepared CSV
     * file; any exception is printed and swallowed, and the file is returned even if writing
     * stopped part way.
     */
    public static File exportHeartRate(Context context) {
        List<HeartRate> valueList = HeartRateApp.instance.repository.heartRateDao.loadAll();
        // An empty result is replaced with a new ArrayList, so the sort and loop still run and the
        // file gets only its header row.
        if (valueList.size() <= 0) {
            valueList = new ArrayList<>();
        }
        HeartRateDateComparator dateComparator = new HeartRateDateComparator();
        valueList.sort(dateComparator);
        File outputFile = createCsvFile(context, context.getString(R.string.heart_rate));
        BufferedWriter writer = null;
        try {
            // Append mode starts from an empty file because createCsvFile deletes any file of the
            // same name first; the eight header columns follow the order of the eight values
            // joined for each record below.
            writer = new BufferedWriter(new FileWriter(outputFile, true));
            writer.append(context.getString(R.string.date) + "," + context.getString(R.string.time) + "," + context.getString(R.string.state) + "," + context.getString(R.string.gender) + "," + context.getString(R.string.age_no_number) + "," + context.getString(R.string.pulse) + "," + context.getString(R.string.result) + "," + context.getString(R.string.note_hint));
            writer.newLine();
            for (int i = 0; i < valueList.size(); i++) {
                // Values are joined with commas; texts that may hold a comma or line break are
                // quoted by csvField.
                writer.append(DateUtil.formatDate(valueList.get(i).getDate(), "yyyy-MM-dd") + "," + DateUtil.formatDate(valueList.get(i).getDate(), "HH:mm") + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getState())) + "," + valueList.get(i).getGender() + "," + valueList.get(i).getAge() + "," + valueList.get(i).getValue() + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getResult())) + "," + csvField(BsResultUtils.getNoteText(context, valueList.get(i).getNote())));
                writer.newLine();
            }
            writer.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs whether or not writing failed, so the file handle is released; a failure in
            // close is printed and ignored.
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return outputFile;
    }

    /**
     * Same flow as exportHeartRate with seven columns: systolic, diastolic and pulse as raw
     * numbers, and result and note quoted through csvField.
     */
    public static File exportBloodPressure(Context context) {
        List<BloodPressure> valueList = HeartRateApp.instance.repository.bloodPressureDao.loadAll();
        if (valueList.size() <= 0) {
            valueList = new ArrayList<>();
        }
        BloodPressureDateComparator dateComparator = new BloodPressureDateComparator();
        valueList.sort(dateComparator);
        File outputFile = createCsvFile(context, context.getString(R.string.blood_pressure));
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(outputFile, true));
            writer.append(context.getString(R.string.date) + "," + context.getString(R.string.time) + "," + context.getString(R.string.systolic) + "," + context.getString(R.string.diastolic) + "," + context.getString(R.string.pulse) + "," + context.getString(R.string.result) + "," + context.getString(R.string.note_hint));
            writer.newLine();
            for (int i = 0; i < valueList.size(); i++) {
                writer.append(DateUtil.formatDate(valueList.get(i).getDate(), "yyyy-MM-dd") + "," + DateUtil.formatDate(valueList.get(i).getDate(), "HH:mm") + "," + valueList.get(i).getValueSys() + "," + valueList.get(i).getValueDia() + "," + valueList.get(i).getValuePul() + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getResult())) + "," + csvField(BsResultUtils.getNoteText(context, valueList.get(i).getNote())));
                writer.newLine();
            }
            writer.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return outputFile;
    }

    /**
     * Same flow again; the blood-sugar unit setting, read from preferences for each row with mg/dL
     * as default, decides whether the row shows the mg/dL value or the mmol/L value, along with
     * that unit's label.
     */
    public static File exportBloodSugar(Context context) {
        List<BloodSugar> valueList = HeartRateApp.instance.repository.bloodSugarDao.loadAll();
        if (valueList.size() <= 0) {
            valueList = new ArrayList<>();
        }
        BloodSugarDateComparator dateComparator = new BloodSugarDateComparator();
        valueList.sort(dateComparator);
        File outputFile = createCsvFile(context, context.getString(R.string.blood_sugar));
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(outputFile, true));
            writer.append(context.getString(R.string.date) + "," + context.getString(R.string.time) + "," + context.getString(R.string.unit_no_data) + "," + context.getString(R.string.blood_sugar) + "," + context.getString(R.string.state) + "," + context.getString(R.string.result) + "," + context.getString(R.string.note_hint));
            writer.newLine();
            for (int i = 0; i < valueList.size(); i++) {
                // Only an exact match with the current mg/dL label string selects this branch;
                // every other stored value writes the mmol/L label and value.
                if (PrefsStore.getConfigString(context, "UNIT_OF_BLOOD_SUGAR", context.getString(R.string.mg_dl)).equals(context.getString(R.string.mg_dl))) {
                    writer.append(DateUtil.formatDate(valueList.get(i).getDate(), "yyyy-MM-dd") + "," + DateUtil.formatDate(valueList.get(i).getDate(), "HH:mm") + "," + context.getString(R.string.mg_dl) + "," + valueList.get(i).getValueMg() + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getState())) + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getResult())) + "," + csvField(BsResultUtils.getNoteText(context, valueList.get(i).getNote())));
                    writer.newLine();
                }
                else {
                    writer.append(DateUtil.formatDate(valueList.get(i).getDate(), "yyyy-MM-dd") + "," + DateUtil.formatDate(valueList.get(i).getDate(), "HH:mm") + "," + context.getString(R.string.mmol_l) + "," + valueList.get(i).getValueMo() + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getState())) + "," + csvField(BsResultUtils.getLocalizedText(context, valueList.get(i).getResult())) + "," + csvField(BsResultUtils.getNoteText(context, valueList.get(i).getNote())));
                    writer.newLine();
                }
            }
            writer.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return outputFile;
    }

    /** Quotes a text column that holds a comma, quote or line break, doubling its quotes. */
    public static String csvField(String text) {
        // Example: a"b,c holds a comma, so it becomes "a""b,c" with the inner quote doubled; text
        // without these characters is returned unchanged.
        if (text.contains(",") || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }

    /**
     * Builds the path external-files-dir/HeartRateTracker/name(yyyy-MM-dd).csv with today's date,
     * so a second export of the same kind on the same day reuses the name.
     */
    public static File createCsvFile(Context context, String s) {
        File file = new File(context.getExternalFilesDir("HeartRateTracker") + "/" + s + "(" + DateUtil.formatDate(new Date(), "yyyy-MM-dd") + ").csv");
        // A new file needs its folders created, and an existing one is deleted so the append-mode
        // writer starts empty; the file itself is created by FileWriter when it is opened.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            file.delete();
        }
        return file;
    }

    // Analytics user property names and their short forms, matched by index
    public static final String[] firebaseReservedNames = new String[]{
            "firebase_last_notification", "first_open_time", "first_visit_time",
            "last_deep_link_referrer", "user_id", "last_advertising_id_reset",
            "first_open_after_install", "lifetime_user_engagement", "session_user_engagement",
            "non_personalized_ads", "ga_session_number", "ga_session_id",
            "last_gclid", "session_number", "session_id",
    };
    /**
     * Parallel to the array above: the short form at index i belongs to the name at index i, so
     * both arrays must keep the same order when entries are added.
     */
    public static final String[] firebaseShortNames = new String[]{
            "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair",
            "_fi", "_lte", "_se", "_npa", "_sno", "_sid",
            "_lgclid", "_sno", "_sid",
    };
    /**
     * Finds the string resource google_app_id in the package named by gaid, or in the app's own
     * package when gaid is null or empty, and returns null when no such resource exists.
     */
    public static String getGoogleAppId(Context context, String gaid) {
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        int rId = resources.getIdentifier("google_app_id", "string", TextUtils.isEmpty(gaid) ? ResourceUtils.getPackageName(context) : gaid);
        // getIdentifier gives 0 when the resource is absent; the catch covers an id that still
        // fails to resolve.
        if (rId != 0) {
            try {
                return resources.getString(rId);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return null;
    }
    /**
     * Returns its argument unchanged, and throws NullPointerException with a fixed message when it
     * is null.
     */
    public static Object requireNonNullProvided(Object object) {
        Objects.requireNonNull(object, "Cannot return null from a non-@Nullable @Provides method");
        return object;
    }

    /**
     * Returns the keyword at the first index whose name equals tableName, with two nulls counting
     * as equal, or null when nothing matches; only indexes present in both arrays are checked.
     * Example: user_id with the two analytics arrays matches index 4 and returns _id.
     */
    public static String lookupMapped(
            String tableName, final String[] names,
            final String[] keywords) {

        for (int i = 0, n = Math.min(names.length, keywords.length); i < n; ++i) {
            if (tableName == null ? names[i] == null : tableName.equals(names[i])) {
                return keywords[i];
            }
        }
        return null;
    }
    /**
     * Throws ParserException carrying the message when the condition is false, and does nothing
     * otherwise.
     */
    public static void checkArgument(boolean b, String message)
            throws ParserException {
        if (!b) {
            throw ParserException.create(message, null);
        }
    }


    public DataExporter(){
    }

    /**
     * Returns the current value held by the KeyRegistry instance, narrowed to an int and boxed.
     */
    @Override
    public Object getVersion() {
        AttributeFlags flags = Attributes.flags;
        return (int) KeyRegistry.instance.get().getValue();
    }

    // Computes the Poly1305 one-time authentication code from the 32-byte key and the message
    public static byte[] poly1305Mac(final byte[] key, final byte[] message) {
        // The key's first 16 bytes are read as five 26-bit limbs of r, each read starting at byte
        // 3i and shifted right by 2i bits so it begins at bit 26i; the masks also clear the bits
        // the Poly1305 standard requires to be zero.
        long r0 = readUnsignedInt(key, 0) >> 0 & 0x3ffffffL;
        long r1 = readUnsignedInt(key, 3) >> 2 & 0x3ffff03L;
        long r2 = readUnsignedInt(key, 6) >> 4 & 0x3ffc0ffL;
        long r3 = readUnsignedInt(key, 9) >> 6 & 0x3f03fffL;
        long r4 = readUnsignedInt(key, 12) >> 8 & 0x00fffffL;
        long h0 = 0L, h1 = 0L, h2 = 0L, h3 = 0L, h4 = 0L;
        final int blockSize = 16;
        int pos = 0;
        // The extra byte holds the 0x01 appended after each block, which adds 2^128 for a full
        // block and 2^(8*len) for a short final block.
        byte[] buffer = new byte[blockSize + 1];
        while (pos < message.length) {
            int remaining = Math.min(blockSize, message.length - pos);
            System.arraycopy(message, pos, buffer, 0, remaining);
            buffer[remaining] = (byte) 0x01;
            // A short final block has the bytes after its 0x01 zeroed, so leftovers from the
            // previous block do not enter the sum. Example: a 20-byte message runs two blocks, the
            // second with 4 data bytes, then 0x01 at index 4 and zeros from index 5 to 16.
            if (remaining != blockSize) {
                Arrays.fill(buffer, remaining + 1, blockSize + 1, (byte) 0x00);
            }

            // Multiplying by 5 folds products above 2^130 back down, since 2^130 is congruent to 5
            // modulo the prime 2^130 - 5.
            long s1 = r1 * (5L);
            long s2 = r2 * (5L);
            long s3 = r3 * (5L);
            long s4 = r4 * (5L);
            long x0 = h0 + (readUnsignedInt(buffer, 0) >> 0 & 0x3ffffffL);
            long x1 = h1 + (readUnsignedInt(buffer, 3) >> 2 & 0x3ffffffL);
            long x2 = h2 + (readUnsignedInt(buffer, 6) >> 4 & 0x3ffffffL);
            long x3 = h3 + (readUnsignedInt(buffer, 9) >> 6 & 0x3ffffffL);
            // buffer[16] is 1 only for a full block; shifted by 24 in the top limb, which starts
            // at bit 104, it lands at bit 128.
            long x4 = h4 + (readUnsignedInt(buffer, 12) >> 8 & 0x3ffffffL | (((long) buffer[16]) << 24));

            // Schoolbook product of the accumulator and r modulo 2^130 - 5; each limb stays near
            // 26 bits, so these sums of five products fit in a signed long.
            long d0 = x0 * r0 + x1 * s4 + x2 * s3 + x3 * s2 + x4 * s1;
            long d1 = x0 * r1 + x1 * r0 + x2 * s4 + x3 * s3 + x4 * s2;
            long d2 = x0 * r2 + x1 * r1 + x2 * r0 + x3 * s4 + x4 * s3;
            long d3 = x0 * r3 + x1 * r2 + x2 * r1 + x3 * r0 + x4 * s4;
            long d4 = x0 * r4 + x1 * r3 + x2 * r2 + x3 * r1 + x4 * r0;

            // The carry chain brings each limb back to 26 bits, and the carry out of the top limb
            // re-enters at the bottom times 5.
            h0 = d0 & 0x3ffffffL;
            d1 += (d0 >> 26);
            h1 = d1 & 0x3ffffffL;
            d2 += (d1 >> 26);
            h2 = d2 & 0x3ffffffL;
            d3 += (d2 >> 26);
            h3 = d3 & 0x3ffffffL;
            d4 += (d3 >> 26);
            h4 = d4 & 0x3ffffffL;
            h0 += (d4 >> 26) * 5L;
            h1 += (h0 >> 26);
            h0 = h0 & 0x3ffffffL;

            pos += blockSize;
        }
        /* second carry pass */
        h2 += (h1 >> 26);
        // After the loop a second full carry pass leaves every limb within 26 bits before the
        // final comparison with p.
        h1 = h1 & 0x3ffffffL;

        h3 += (h2 >> 26);
        h2 = h2 & 0x3ffffffL;

        h4 += (h3 >> 26);
        h3 = h3 & 0x3ffffffL;

        h0 += (h4 >> 26) * 5L;
        h4 = h4 & 0x3ffffffL;

        h1 += (h0 >> 26);
        h0 = h0 & 0x3ffffffL;

        /* Compute h + -p */
        long g0 = h0 + 5L;
        // g is h + 5 - 2^130, that is h minus p; its top limb goes negative exactly when h is
        // below p.
        long g1 = h1 + (g0 >> 26);
        long g2 = h2 + (g1 >> 26);
        long g3 = h3 + (g2 >> 26);
        long g4 = ((h4 + (g3 >> 26))) + (-(1L << 26));

        // The sign bit of g4, spread into a mask, picks h when g is negative and g otherwise,
        // without a branch, giving h mod p.
        long selectSignMask = g4 >> 63;
        long selectSignMaskInverse = ~selectSignMask;
        g0 = g0 & 0x3ffffffL;
        g1 = g1 & 0x3ffffffL;
        g2 = g2 & 0x3ffffffL;
        g3 = g3 & 0x3ffffffL;
        g0 = (h0 & selectSignMask) | (g0 & selectSignMaskInverse);
        g1 = (h1 & selectSignMask) | (g1 & selectSignMaskInverse);
        g2 = (h2 & selectSignMask) | (g2 & selectSignMaskInverse);
        g3 = (h3 & selectSignMask) | (g3 & selectSignMaskInverse);
        g4 = (h4 & selectSignMask) | (g4 & selectSignMaskInverse);

        // Repacks the five 26-bit limbs into four 32-bit words; bits at and above 2^128 are
        // dropped here.
        h0 = ((g0) | (g1 << 26)) & 0xffffffffL;
        h1 = ((g1 >> 6) | (g2 << 20)) & 0xffffffffL;
        h2 = ((g2 >> 12) | (g3 << 14)) & 0xffffffffL;
        h3 = ((g3 >> 18) | (g4 << 8)) & 0xffffffffL;


        /* mac = (h + pad) % (2 ^ 128) */
        long f = h0 + readUnsignedInt(key, 16);
        // Adds the second key half s word by word, carrying bit 32 of each sum into the next;
        // writeLittleEndianInt keeps only the low 32 bits of each word, so the tag is (h + s) mod
        // 2^128. With an empty message the loop never runs, h stays 0, and the tag equals key
        // bytes 16 to 31.
        byte[] mac = new byte[16];
        h0 = f;
        writeLittleEndianInt(mac, h0, 0);
        f = h1 + readUnsignedInt(key, 20) + (h0 >> 32);
        h1 = f;
        writeLittleEndianInt(mac, h1, 4);
        f = h2 + readUnsignedInt(key, 24) + (h1 >> 32);
        h2 = f;
        writeLittleEndianInt(mac, h2, 8);
        f = h3 + readUnsignedInt(key, 28) + (h2 >> 32);
        h3 = f;
        writeLittleEndianInt(mac, h3, 12);
        return mac;
    }

    /**
     * Reads four bytes at offset as a little-endian unsigned value from 0 to 2^32-1; bytes 01 02
     * 03 04 give 0x04030201. At least four bytes must follow offset.
     */
    public static long readUnsignedInt(byte[] buffer, int offset) {
        return (
                ((long) buffer[offset + 0] & 0xff) |
                        (((long) buffer[offset + 1] & 0xff) << 8) |
                        (((long) buffer[offset + 2] & 0xff) << 16) |
                        (((long) buffer[offset + 3] & 0xff) << 24))
                & 0xffffffffL;
    }

    /**
     * Writes the low 32 bits of value as four little-endian bytes at offset; higher bits are
     * discarded.
     */
    public static void writeLittleEndianInt(byte[] buffer, long value, int offset) {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (value & 0xff);
            value = value >> 8;
        }
    }

    /**
     * Returns the direct executor itself, while any other executor is wrapped together with the
     * given future in a RejectionPropagatingExecutor; a null executor throws NullPointerException.
     */
    public static Executor wrapExecutor(
            final Executor executor, final AbstractFuture context) {
        Objects.requireNonNull(executor);
        if (executor == DirectExecutor.INSTANCE) {
            return executor;
        }
        return new RejectionPropagatingExecutor(executor, context);
    }

    /**
     * Throws IllegalStateException naming the class, as in "<canonical name> must be set", when
     * the required value is null.
     */
    public static void checkBuilderRequirement(Object requirement, Class clazz) {
        if (requirement == null) {
            throw new IllegalStateException(String.valueOf(clazz.getCanonicalName()).concat(" must be set"));
        }
    }

    // Returns false instead of throwing when the input ends early and that is allowed
    public static boolean peekFullyQuietly(ExtractorInput input, byte[] target, int length, boolean allowEndOfInput) throws EOFException {
        try {
            // When no EOFException occurs, the boolean from peekFully is returned as is.
            return input.peekFully(target, 0, length, allowEndOfInput);
        } catch (EOFException e) {
            if (!allowEndOfInput) {
                throw e;
            }
            return false;
        }
    }

    /**
     * Turns AES-CTR-HMAC AEAD parameters into a key template. The IV size goes into the AES-CTR
     * params, which join the AES key size in the AES-CTR key format. The HMAC params and key size
     * go into the HMAC key format, and both formats go into the combined key format, whose bytes
     * become the template value.
     */
    @Override
    public Serialization buildKey(Parameters parameters) throws GeneralSecurityException {
        // The cast throws ClassCastException for any other Parameters type.
        AesCtrHmacAeadParameters aesCtrHmacAeadParameters = (AesCtrHmacAeadParameters) parameters;
        Bytes typeUrlBytes = AesCtrHmacAeadProtoSerialization.typeUrlBytes;
        KeyTemplateBuilder templateBuilder = KeyTemplate.newBuilder();
        templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey");
        MessageBuilder keyFormatBuilder = AesCtrHmacAeadKeyFormat.newBuilder();
        MessageBuilder aesCtrKeyFormatBuilder = AesCtrKeyFormat.newBuilder();
        MessageBuilder aesCtrParamsBuilder = AesCtrParams.newBuilder();
        int ivSize = aesCtrHmacAeadParameters.ivSizeBytes;
        // Each direct write to a builder's instance is preceded by copyOnWrite on that builder,
        // and every nested message is built before it is set into its parent.
        aesCtrParamsBuilder.copyOnWrite();
        AesCtrParams.setIvSize((AesCtrParams)aesCtrParamsBuilder.instance, ivSize);
        AesCtrParams aesCtrParams = (AesCtrParams) aesCtrParamsBuilder.build();
        aesCtrKeyFormatBuilder.copyOnWrite();
        AesCtrKeyFormat.setParams((AesCtrKeyFormat)aesCtrKeyFormatBuilder.instance, aesCtrParams);
        int aesKeySize = aesCtrHmacAeadParameters.aesKeySizeBytes;
        aesCtrKeyFormatBuilder.copyOnWrite();
        AesCtrKeyFormat.setKeySize((AesCtrKeyFormat)aesCtrKeyFormatBuilder.instance, aesKeySize);
        AesCtrKeyFormat aesCtrKeyFormat = (AesCtrKeyFormat) aesCtrKeyFormatBuilder.build();
        keyFormatBuilder.copyOnWrite();
        AesCtrHmacAeadKeyFormat.setAesCtrKeyFormat((AesCtrHmacAeadKeyFormat)keyFormatBuilder.instance, aesCtrKeyFormat);
        MessageBuilder hmacKeyFormatBuilder = HmacKeyFormat.newBuilder();
        HmacParams hmacParams = AesCtrHmacAeadProtoSerialization.getHmacParams(aesCtrHmacAeadParameters);
        hmacKeyFormatBuilder.copyOnWrite();
        HmacKeyFormat.setParams((HmacKeyFormat)hmacKeyFormatBuilder.instance, hmacParams);
        int hmacKeySize = aesCtrHmacAeadParameters.hmacKeySizeBytes;
        hmacKeyFormatBuilder.copyOnWrite();
        HmacKeyFormat.setKeySize((HmacKeyFormat)hmacKeyFormatBuilder.instance, hmacKeySize);
        HmacKeyFormat hmacKeyFormat = (HmacKeyFormat) hmacKeyFormatBuilder.build();
        keyFormatBuilder.copyOnWrite();
        AesCtrHmacAeadKeyFormat.setHmacKeyFormat((AesCtrHmacAeadKeyFormat)keyFormatBuilder.instance, hmacKeyFormat);
        templateBuilder.setValue(((AesCtrHmacAeadKeyFormat) keyFormatBuilder.build()).toByteString());
        templateBuilder.setOutputPrefixType(AesCtrHmacAeadProtoSerialization.toOutputPrefixType(aesCtrHmacAeadParameters.variant));
        return ProtoParametersSerialization.create((KeyTemplate) templateBuilder.build());
    }

    /**
     * Rebuilds XChaCha20-Poly1305 parameters from a serialized template: the type URL must match
     * exactly, the template value must decode as the key format, only version 0 is accepted, and
     * the variant comes from the output prefix type.
     */
    @Override
    public Parameters parseParameters(Serialization serialization) throws GeneralSecurityException {
        XChaCha20Poly1305Variant variant;
        ProtoParametersSerialization parametersSerialization = (ProtoParametersSerialization) serialization;
        Bytes typeUrlBytes = XChaCha20Poly1305ProtoSerialization.typeUrlBytes;
        // A wrong type URL raises IllegalArgumentException, not the GeneralSecurityException used
        // for the other failures.
        if (!parametersSerialization.keyTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseParameters: ".concat(String.valueOf(parametersSerialization.keyTemplate.getTypeUrl())));
        }
        XChaCha20Poly1305KeyFormat keyFormat;
        try {
            // Decodes with an empty extension registry; a decode failure is rethrown as
            // GeneralSecurityException with the cause attached.
            keyFormat = XChaCha20Poly1305KeyFormat.parseFrom(parametersSerialization.keyTemplate.getValue(), ExtensionRegistry.empty);
        } catch (DecodeException e) {
            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Parameters failed: ", e);
        }
        if (keyFormat.getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 parameters are accepted");
        }
        variant = XChaCha20Poly1305ProtoSerialization.toVariant(parametersSerialization.keyTemplate.getOutputPrefixType());
        return new XChaCha20Poly1305Parameters(variant);
    }

    /**
     * Serializes a ChaCha20-Poly1305 key: its raw bytes go into a new key message, whose bytes are
     * passed on with the type URL, the constant 2, the output prefix type from the key's variant
     * and the key's id requirement.
     */
    @Override
    public Serialization toKeyProto(Key key) throws GeneralSecurityException {
        KeyContainer keyContainer = (KeyContainer) key;
        Bytes typeUrlBytes = ChaCha20Poly1305ProtoSerialization.typeUrlBytes;
        MessageBuilder keyBuilder = ChaCha20Poly1305KeyProto.newBuilder();
        byte[] keyBytes = keyContainer.keyBytes.toByteArray();
        ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
        keyBuilder.copyOnWrite();
        ChaCha20Poly1305KeyProto.setKeyValue((ChaCha20Poly1305KeyProto)keyBuilder.instance, keyValue);
        return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ((ChaCha20Poly1305KeyProto) keyBuilder.build()).toByteString(), 2, ChaCha20Poly1305ProtoSerialization.toOutputPrefixType(keyContainer.parameters.variant), keyContainer.idRequirement);
    }

    /**
     * Does nothing; instances hold no fields to clear.
     */
    @Override
    public void reset() {
    }

    /**
     * Returns a new LinkedHashMap, which keeps entries in insertion order.
     */
    @Override
    public Object newEmptyMap() {
        return new LinkedHashMap();
    }


    /**
     * Casts the object to PendingView and calls its release; any other type throws
     * ClassCastException.
     */
    @Override
    public void release(Object obj) {
        ((PendingView)obj).release();
    }
}
