/*
 * Provides a shared instance that reports the app version code as an int, plus static helpers that
 * read a type-checked value from a Bundle and write a value into a Bundle under the key "value".
 */
package app.measurement;

import android.os.Bundle;

import androidx.annotation.NonNull;

import common.KeyRegistry;

public final class BundleValues implements Keyed {
    public static final BundleValues INSTANCE = new BundleValues();

    @Override
    public Object getAppVersion() {
        KeyTemplateBuilder builder = Attributes.defaultBuilder;
        return (int) KeyRegistry.instance.getAppVersion().getVersionCode();
    }

    /**
     * Returns defaultValue when the key is absent or maps to null. Otherwise the stored value must
     * be an instance of type or a subclass of it, or an IllegalStateException names the key, the
     * expected class and the actual class.
     */
    public static Object getConditionalPropertyValue(@NonNull Bundle bundle, String key, Class type, Object defaultValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (type.isAssignableFrom(value.getClass())) {
            return value;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", new Object[]{key, type.getCanonicalName(), value.getClass().getCanonicalName()}));
    }

    public static void putBundleValue(@NonNull Bundle bundle, @NonNull Object value) {
        // Doubles and Longs keep their numeric type. Any other value, such as an Integer 5, is
        // stored as the string "5", so value must not be null because toString is called on it.
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }
}
