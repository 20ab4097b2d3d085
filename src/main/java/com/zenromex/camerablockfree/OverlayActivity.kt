/*
 * Shows a full-screen sheet drawn above other apps, with three buttons whose clicks go to
 * OverlayClick instances built with indices 0, 1 and 2. While the activity lives it keeps the flag
 * isOverlayBlockingActiveAndRunning in the blockCamera preferences: onCreate sets it, and
 * onDestroy removes it and closes any camera device held in cameraDevice. The preferences field is
 * only usable after onCreate has loaded it. updateLayout runs both at creation and on each
 * configuration change, and back presses are swallowed.
 */
package com.zenromex.camerablockfree

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams

import com.google.firebase.analytics.FirebaseAnalytics

import unnamed.BlockingState
import unnamed.OverlayBinding
import unnamed.OverlayClick

class OverlayActivity : AppCompatActivity() {
    /**
     * Inflated in onCreate; updateLayout and the insets listeners read it, so they must not run
     * before then.
     */
    lateinit var bind: OverlayBinding
    /**
     * Closed and cleared in onDestroy; nothing in this class assigns it, so it stays null unless
     * set from outside.
     */
    var cameraDevice: CameraDevice? = null
    var cameraManager: CameraManager? = null
    /**
     * Stays null until onCreate opens blockCamera, so every ?. call on it before that point does
     * nothing.
     */
    var preferences: SharedPreferences? = null

    /**
     * Removes the isOverlayBlockingActiveAndCameraIsRunning key, which is separate from
     * isOverlayBlockingActiveAndRunning; does nothing while preferences is null.
     */
    fun clearOverlayFlag() {
        preferences?.edit()?.remove("isOverlayBlockingActiveAndCameraIsRunning")?.apply()
    }

    /**
     * Opens MainActivity with informAboutFreeLimits set and the caller's source tag, then finishes
     * this overlay; CLEAR_TOP drops any activities above an existing MainActivity instead of
     * stacking a second copy.
     */
    fun launchMainWithLimits(source: String) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("informAboutFreeLimits", true)
            putExtra("source", source)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        finish()
    }

    /**
     * Picks the bottom margin of bottomContainer: 16 dp only on a landscape phone, otherwise the
     * modal_dialog_margin dimension, so a tablet in landscape also gets the dimension.
     */
    fun updateLayout() {
        if (resources.getBoolean(R.bool.isLandscape) && !resources.getBoolean(R.bool.isTablet)) {
            bind.bottomContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = BlockingState.dpToPxDefault(16f)
            }
        } else {
            bind.bottomContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.modal_dialog_margin)
            }
        }

        // Only phones get the rounded sheet background; on tablets the background from the layout
        // is left as it is.
        if (!resources.getBoolean(R.bool.isTablet)) {
            bind.bottomContainer.background = null
            bind.bottomContainer.setBackgroundResource(R.drawable.rounded_bottomsheet)
        }
    }

    /**
     * Reruns updateLayout so a rotation switches the margin between the two values above.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    /**
     * Edge-to-edge and bar settings are applied before super.onCreate so the window is configured
     * before any content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        } else {
            // Above API 34 only the bar icon appearance is set here; false asks for light icons,
            // suited to a dark backdrop.
            WindowInsetsControllerCompat(window, window.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system from drawing a contrast scrim behind a transparent navigation bar.
            window.isNavigationBarContrastEnforced = false
        }

        super.onCreate(savedInstanceState)
        bind = OverlayBinding.inflate(layoutInflater)
        setContentView(bind.root)

        // This first listener pads the root itself; the listener posted further down later
        // replaces it on the same root.
        ViewCompat.setOnApplyWindowInsetsListener(bind.root) { view, windowInsets ->
            val topInset =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                    WindowInsetsCompat.Type.statusBars()
                ).top
                else windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            val bottomInset =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).bottom
                else windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            // Only this value differs between the branches: newer levels take the left edge from
            // all system bars, older ones from the navigation bar alone.
            val leftInset =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).left
                else windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).left

            val rightInset =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).right
                else windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).right

            val imeInsetHeight =
                windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom

            // Packs bottom, right, left, top and keyboard at indices 0 to 4; the keyboard slot is
            // 0 below API 30, on API 30 holds the IME height only when it exceeds the navigation
            // bar (IME 850 against bar 48 gives 850, IME 0 gives 0), and above 30 holds any
            // positive IME height.
            val systemBarsInsets = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> arrayOf(
                    bottomInset,
                    rightInset,
                    leftInset,
                    topInset,
                    0f
                )
                Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> run {
                    arrayOf(
                        bottomInset,
                        rightInset,
                        leftInset,
                        topInset,
                        if (imeInsetHeight > bottomInset) imeInsetHeight.toFloat() else 0f
                    )
                }
                else -> run {
                    val isSoftwareKeyboardVisible = imeInsetHeight > 0f
                    arrayOf(
                        bottomInset,
                        rightInset,
                        leftInset,
                        topInset,
                        if (isSoftwareKeyboardVisible) imeInsetHeight.toFloat() else 0f
                    )
                }
            }

            // setPadding takes left, top, right, bottom, hence the index order 2, 3, 1, 0; index 4
            // is not read here.
            view.setPadding(
                systemBarsInsets[2].toInt(), systemBarsInsets[3].toInt(),
                systemBarsInsets[1].toInt(), systemBarsInsets[0].toInt()
            )

            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded a second time.
            WindowInsetsCompat.CONSUMED
        }

        // Marks the overlay as up; onDestroy removes the same key, and apply writes to disk in the
        // background.
        preferences = getSharedPreferences("blockCamera", MODE_PRIVATE)
        preferences?.edit()?.putBoolean("isOverlayBlockingActiveAndRunning", true)?.apply()

        // Stretches the window over the whole screen and centers it.
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams

        // Show the dialog above other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both window types need the draw-over-other-apps permission; from API 26
            // TYPE_APPLICATION_OVERLAY is the type apps use for this.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }

        updateLayout()

        // The three buttons share one listener class, told apart by index 0, 1 or 2.
        bind.homeButton.setOnClickListener(OverlayClick(this, 0))

        bind.minutesButton.setOnClickListener(OverlayClick(this, 1))

        bind.unblockButton.setOnClickListener(OverlayClick(this, 2))

        // Labels the button with the stored autoblockPeriod, or 5 when that key is absent.
        bind.minutesButton.text = getString(
            R.string.minutesShortcutNumber,
            preferences?.getInt("autoblockPeriod", 5)
        )

        // Posted so it runs after the first layout pass; setting a new listener on the root
        // replaces the earlier one, and from then on the padding goes to insetsContainer instead
        // of the root.
        bind.root.post {
            ViewCompat.setOnApplyWindowInsetsListener(bind.root) { view, windowInsets ->
                val topInset =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                        WindowInsetsCompat.Type.statusBars()
                    ).top
                    else windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val bottomInset =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    ).bottom
                    else windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val leftInset =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    ).left
                    else windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).left
                val rightInset =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) windowInsets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    ).right
                    else windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).right

                val imeInsetHeight =
                    windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom

                val systemBarsInsets = when {
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> arrayOf(
                        bottomInset,
                        rightInset,
                        leftInset,
                        topInset,
                        0f
                    )
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> run {
                        arrayOf(
                            bottomInset,
                            rightInset,
                            leftInset,
                            topInset,
                            if (imeInsetHeight > bottomInset) imeInsetHeight.toFloat() else 0f
                        )
                    }
                    else -> run {
                        val isSoftwareKeyboardVisible = imeInsetHeight > 0f
                        arrayOf(
                            bottomInset,
                            rightInset,
                            leftInset,
                            topInset,
                            if (isSoftwareKeyboardVisible) imeInsetHeight.toFloat() else 0f
                        )
                    }
                }

                bind.insetsContainer.setPadding(
                    systemBarsInsets.elementAt(2).toInt(),
                    systemBarsInsets.elementAt(3).toInt(),
                    systemBarsInsets.elementAt(1).toInt(),
                    systemBarsInsets.elementAt(0).toInt()
                )

                WindowInsetsCompat.CONSUMED
            }
        }

        // Back is taken: the sheet is left through its buttons only.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })

        // Logs overlay_dialog_show with no parameters each time onCreate runs.
        FirebaseAnalytics.getInstance(this).logEvent("overlay_dialog_show", null)
    }

    /**
     * Removes the flag set in onCreate and releases any camera device, nulling the field so a
     * later call cannot close it twice.
     */
    override fun onDestroy() {
        preferences?.edit()?.remove("isOverlayBlockingActiveAndRunning")?.apply()

        cameraDevice?.close()
        cameraDevice = null

        super.onDestroy()
    }
}
