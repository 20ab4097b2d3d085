package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Remote Config value interface (firebase-config is not served): the member the
 * app calls. getSource() is VALUE_SOURCE_STATIC, _DEFAULT or _REMOTE of FirebaseRemoteConfig.
 */
public interface FirebaseRemoteConfigValue {
    int getSource();
}
