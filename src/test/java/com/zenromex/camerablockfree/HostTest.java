package com.zenromex.camerablockfree;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Does for each test what Android does at process start and Robolectric does not: runs the
 * manifest's FirebaseInitProvider, so MainActivity's Firebase calls find their FirebaseApp.
 */
public abstract class HostTest {
    @Before
    public void startManifestProviders() {
        // JUnit runs a superclass's @Before first, so each subclass's own setup, and any activity
        // it builds, already finds FirebaseApp.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }
}
