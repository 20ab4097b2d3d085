/*
 * A runnable entry point, not a check, and it asserts nothing. It boots the app under Robolectric
 * and sets up Firebase through its content provider by hand. It then resolves the launcher
 * activity from the package manager and starts it; if that activity finishes and starts another,
 * that next one is started instead. Last, it prints the screen's class name and walks the visible
 * view tree to standard output.
 */
package com.zenromex.camerablockfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): Robolectric creates the real App from the manifest, launches the
 * launcher activity and this prints what the screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // What Android does at process start for the manifest's providers: Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        System.out.println("App started: " + app.getString(R.string.app_name));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher;
        try {
            // Loaded by name, so a missing launcher class only prints a note and ends the run
            // without failing.
            launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + launch.getComponent().getClassName() + " is not in the build yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Follows one hop only: a launcher that finishes after starting another activity is
        // replaced by it, and a further redirect is not followed.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // TextViews with text print that text, plus [on] or [off] for CompoundButtons. Clickable
        // leaf views without text print as controls, and layouts print nothing of their own.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(indent + name + ": " + ((TextView) view).getText() + state);
        } else if (view.isClickable() && !(view instanceof ViewGroup)) {
            System.out.println(indent + name + " (control)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
