package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by the
 * registry), with the members the app calls. It keeps the values given as defaults and answers
 * as the SDK does for a key it lacks: "", false, 0 and source VALUE_SOURCE_STATIC. There is no
 * backend here: a fetch completes as an offline client's does, unsuccessfully, and its listeners
 * are still called.
 */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    // The SDK's boolean forms (ConfigGetParameterHandler.TRUE_REGEX / FALSE_REGEX).
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Needs no FirebaseApp, unlike the SDK, whose getInstance throws IllegalStateException
        // when the default app is not initialised.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the in-app default values, as the SDK's setDefaultsAsync(Map) does. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** No backend can be reached: fails as an offline fetch does; nothing is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseException("The client is offline: no Remote Config backend is reachable."));
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value != null && TRUE_REGEX.matcher(value).matches()) {
            return true;
        }
        // A value that is neither a true nor a false form falls back to the static default.
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public synchronized long getLong(String key) {
        String value = defaults.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ignored) {
                // Not a long: the static default, as the SDK answers.
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        final int source = defaults.containsKey(key) ? VALUE_SOURCE_DEFAULT : VALUE_SOURCE_STATIC;
        return () -> source;
    }
}
