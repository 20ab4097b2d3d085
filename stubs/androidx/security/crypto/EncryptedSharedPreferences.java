package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for androidx.security:security-crypto's EncryptedSharedPreferences (the package is not
 * served by the registry), in the shape of the app's one call: create(masterKeyAlias, context)
 * (the library's file name and encryption schemes were inlined into that call and are lost).
 * create needs the master key in the Android Keystore and throws a GeneralSecurityException
 * where the key or the keystore is missing, as the library does. This stand-in does not encrypt:
 * once the key is there, values are kept in a private preferences file of their own.
 */
public final class EncryptedSharedPreferences implements SharedPreferences {
    private static final String FILE_NAME = "encrypted_prefs";

    private final SharedPreferences store;

    private EncryptedSharedPreferences(SharedPreferences store) {
        this.store = store;
    }

    public static EncryptedSharedPreferences create(String masterKeyAlias, Context context) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (masterKeyAlias == null || keyStore.getKey(masterKeyAlias, null) == null) {
            throw new GeneralSecurityException("Master key " + masterKeyAlias + " not found in the Android Keystore");
        }
        // Every caller gets the one file encrypted_prefs, whatever the alias; the library's create
        // takes the file name from the caller.
        return new EncryptedSharedPreferences(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    @Override public Map<String, ?> getAll() { return store.getAll(); }
    @Override public String getString(String key, String defValue) { return store.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return store.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return store.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return store.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return store.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return store.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return store.contains(key); }
    @Override public Editor edit() { return store.edit(); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { store.registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { store.unregisterOnSharedPreferenceChangeListener(listener); }
}
