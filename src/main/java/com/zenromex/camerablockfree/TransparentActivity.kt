/*
 * Launches another app chosen by a package name stored in the blockCamera preferences, selected by
 * the extra actionClickedFirst or actionClickedSecond, and then removes its own task. When block
 * mode is 3 it first records lastTimeCameraWasFree ten seconds ahead of now. A missing launch
 * intent or any exception shows the errorLaunching toast and closes the task. With neither extra
 * the screen stays up, and tapping its logo opens MainActivity.
 */
package com.zenromex.camerablockfree

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import unnamed.AppState
import unnamed.BlockingState

class TransparentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set up before content exists.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)

        val sharedPrefs = getSharedPreferences("blockCamera", MODE_PRIVATE)

        // Pads mainView on each side by the larger of the system bar and display cutout insets,
        // and passes the insets on unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.mainView)!!) { view, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            windowInsets
        }

        // The first extra wins: if both are set, only this branch runs.
        if (intent.getBooleanExtra("actionClickedFirst", false)) {
            try {
                // Falls back to this app's own package name when the key is absent;
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity, handled below.
                val launchIntent =
                    packageManager.getLaunchIntentForPackage(
                        sharedPrefs.getString(
                            "notificationFirstAppOpenId",
                            packageName
                        )!!
                    )

                if (launchIntent != null) {
                    // In block mode 3 the free time is stamped 10 000 ms ahead, so a clock of 1
                    // 000 000 stores 1 010 000; commit writes synchronously, so the value is saved
                    // before the other app starts.
                    if (BlockingState.getBlockMode() == 3) {
                        AppState.getSharedPrefs().edit()
                            .putLong("lastTimeCameraWasFree", System.currentTimeMillis() + 10000L)
                            .commit()
                    }

                    startActivity(launchIntent)
                    // finishAndRemoveTask also drops this task from the recents list.
                    finishAndRemoveTask()
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.errorLaunching),
                        Toast.LENGTH_LONG
                    ).show()
                    finishAndRemoveTask()
                }
            } catch (_: Exception) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.errorLaunching),
                    Toast.LENGTH_LONG
                ).show()
                finishAndRemoveTask()
            }
        } else if (intent.getBooleanExtra("actionClickedSecond", false)) {
            try {
                val launchIntent =
                    packageManager.getLaunchIntentForPackage(
                        sharedPrefs.getString(
                            "notificationSecondAppOpenId",
                            packageName
                        )!!
                    )

                if (launchIntent != null) {
                    if (BlockingState.getBlockMode() == 3) {
                        AppState.getSharedPrefs().edit()
                            .putLong("lastTimeCameraWasFree", System.currentTimeMillis() + 10000L)
                            .commit()
                    }

                    startActivity(launchIntent)
                    finishAndRemoveTask()
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.errorLaunching),
                        Toast.LENGTH_LONG
                    ).show()
                    finishAndRemoveTask()
                }
            } catch (_: Exception) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.errorLaunching),
                    Toast.LENGTH_LONG
                ).show()
                finishAndRemoveTask()
            }
        }

        // Opens MainActivity scrolled to the top with source logo, clearing activities above an
        // existing instance, and then removes this task.
        findViewById<View>(R.id.transparent_logo).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("scrollYCoordinate", 0)
                putExtra("source", "logo")
            })
            finishAndRemoveTask()
        }
    }
}
