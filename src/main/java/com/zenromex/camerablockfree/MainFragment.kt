/*
 * Renders the main lock screen: a large lock button showing whether camera blocking is on, an info
 * badge (an app count, a trial offer or an untrack offer), and a flash-discount card with a
 * countdown. onCreateView reads the block mode, wires the click listeners and lays out the views
 * for orientation. onStart starts the countdown and dims or fades in the controls. onResume
 * reconciles the stored overlay flag with the granted permissions before redrawing.
 * updateBlockingState redraws the button and then either the test hint or the badge. It is public
 * and is called from onCreateView, onResume and onHiddenChanged.
 */
package com.zenromex.camerablockfree

import android.Manifest
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.color.MaterialColors
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import dialogs.DialogLauncher
import pricing.Discounts

import java.util.Calendar

import unnamed.ActivityMainFragmentBinding
import unnamed.AppState
import unnamed.BadgeType
import unnamed.BlockButtonClickListener
import unnamed.BlockingState
import unnamed.CameraPermissionWorker
import unnamed.Flags
import unnamed.PromoCountdown
import unnamed.TestBlockingState

class MainFragment : Fragment() {
    @JvmField
    var binding: ActivityMainFragmentBinding? = null
    /**
     * Looked up in the host activity's layout, not in this fragment's view, so it can be null;
     * that is why it is used through ?. or a null check.
     */
    private var toolbarView: View? = null
    /**
     * Private "blockCamera" preferences, assigned first thing in onCreateView; reading it before
     * that throws because it is lateinit.
     */
    lateinit var sharedPref: SharedPreferences
    @JvmField
    var dialog: AlertDialog? = null
    /**
     * Replaced in onCreateView by BlockingState.getBlockMode(). updateBlockingState and onResume
     * act only on the values 3 and 0; any other value leaves the lock button as it is.
     */
    @JvmField
    var blockingMode = 3
    /**
     * Null means no countdown is running. startDiscountCountdown creates a timer only while this
     * is null, and onStop and onDestroyView cancel it and reset it to null, so each onStart builds
     * a fresh countdown from the stored activation time.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null
    /**
     * The same view as binding.discountAnimation, kept in its own field so that onStop can cancel
     * the animation.
     */
    @JvmField
    var discountAnimation: LottieAnimationView? = null
    // The hint animation's handler and its hide task (MainActivity.showHintAnimation).
    var handler: Handler? = null
    var pendingAction: Runnable? = null
    /**
     * Set to true in every onStart and cleared by the first onResume, so the notification check
     * runs once per start rather than on every resume.
     */
    private var notificationCheckPending = true


    /**
     * The order matters: sharedPref and blockingMode must be set before updateBlockingState runs,
     * because it reads both.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sharedPref = requireActivity().getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
        binding = ActivityMainFragmentBinding.inflate(inflater, container, false)
        toolbarView = requireActivity().findViewById(R.id.toolbar)
        blockingMode = BlockingState.getBlockMode()
        // Writes the current mode back under "blockingMode"; apply() updates memory at once and
        // writes to disk asynchronously.
        sharedPref.edit().putInt("blockingMode", blockingMode).apply()

        // One listener with code 0 is shared by the three unlock views, so tapping the image or
        // either text does the same thing.
        val clickHandler = BlockButtonClickListener(this, 0)

        discountAnimation = binding!!.discountAnimation

        // Handling a notification click
        activity?.intent?.let {
            // The extra defaults to false, so an ordinary launch never shows the upgrade layout.
            if (it.getBooleanExtra("isNotificationClick", false)) {
                binding!!.mainUpdateToProLayout.visibility = View.VISIBLE
                binding!!.mainUpdateToProText.setOnClickListener(BlockButtonClickListener(this, 1))
            }
        }

        // Draws the lock button and badge before the view is returned, so the first frame already
        // matches the stored state.
        updateBlockingState()

        binding!!.unlockImageButton.setOnClickListener(clickHandler)
        binding!!.unlockTextButton.setOnClickListener(clickHandler)
        binding!!.unlockTextButton2.setOnClickListener(clickHandler)

        binding!!.discountCardView.setOnClickListener(BlockButtonClickListener(this, 2))

        // Applied once here; onConfigurationChanged reapplies it when a configuration change does
        // not recreate the view.
        adjustLayoutForOrientation()

        return binding!!.root
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // run the pending action once when notification 247 is not shown
        if (notificationCheckPending) {
            val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // activeNotifications lists only notifications posted by this app; the service is
            // started only when none of them has id 247.
            val isNotificationShown = notificationManager.activeNotifications.any { it.id == 247 }
            if (!isNotificationShown) {
                // Posted to the view's message queue, so it runs on the main thread after onResume
                // has returned.
                view?.post { BlockingState.startLockService(activity, false) }
            }
            // Cleared whether or not the service was started, so later resumes within the same
            // start skip the check.
            notificationCheckPending = false
        }

        // reset the overlay blocking when a required permission is missing
        if (blockingMode == 3) {
            // A NullPointerException from the preferences lookup counts as blocked.
            val isOverlayBlocked = try {
                AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false)
            } catch (e: NullPointerException) {
                true
            }

            // The flag is cleared when the camera permission, the overlay permission, or on API
            // 33+ the notification permission is missing. For example, if overlay permission is
            // revoked in Settings while blocking is on, the flag becomes false and the
            // updateBlockingState call below shows the unlocked state. commit() writes
            // synchronously before that redraw.
            if (isOverlayBlocked && (
                    BlockingState.isPermissionGranted(activity, Manifest.permission.CAMERA) ==
                        false || Settings.canDrawOverlays(requireContext()) ==
                        false || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && BlockingState.isPermissionGranted(
                                    activity,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) ==
                                false))
            ) {
                AppState.getSharedPrefs().edit().putBoolean("isOverlayBlocked", false).commit()
            }
        }

        updateBlockingState()

        // In the promo window the main controls drop to 0.5 alpha, or to 0.2 before the first
        // blocking, and layoutAbove drops to 0.5. Outside the window layoutAbove returns to 1, but
        // notificationActiveLayout returns to 1 only once the first blocking has been reached.
        if (BlockingState.isInPromoWindow(sharedPref)) {
            if (AppState.wasFirstBlockingReached()) {
                binding!!.notificationActiveLayout.alpha = 0.5F
            } else {
                binding!!.notificationActiveLayout.alpha = 0.2F
            }
            binding!!.layoutAbove.alpha = 0.5F
        } else {
            if (AppState.wasFirstBlockingReached()) {
                binding!!.notificationActiveLayout.alpha = 1f
            }
            binding!!.layoutAbove.alpha = 1f
        }

        // update system blocking if it has changed
        BlockingState.broadcastNotificationClick(requireContext(), "updateSystemBlockingIfChanged")
    }

    override fun onStart() {
        super.onStart()

        // Re-arms the once-per-start notification check in onResume.
        notificationCheckPending = true

        // AsyncTask.execute runs the worker on AsyncTask's serial background executor, off the
        // main thread.
        AsyncTask.execute(CameraPermissionWorker(requireContext(), false))

        startDiscountCountdown()

        // fade in main buttons
        if (binding!!.notificationActiveLayout.alpha != 1f && AppState.wasFirstBlockingReached()) {
            if (binding!!.notificationActiveLayout.alpha != 0.5f) {
                fadeInMainButtons()
            }
        }

        // dim the toolbar and the main controls
        if (!AppState.wasFirstBlockingReached()) {
            toolbarView?.findViewById<View>(R.id.toolbarButtons)?.alpha = 0.2f
            binding!!.notificationActiveLayout.alpha = 0.2f
            binding!!.discountAnimation.alpha = 0.2f
            binding!!.discountCardView.alpha = 0.2f
        }
    }

    override fun onStop() {
        // Resetting to null lets startDiscountCountdown's null check create a new timer on the
        // next onStart.
        countDownTimer?.cancel()
        countDownTimer = null
        discountAnimation?.cancelAnimation()
        super.onStop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing this fragment again means the main screen is back, so the toolbar goes back to
        // its main-screen icons.
        if (!hidden && isAdded) {
            toolbarView?.let {
                it.findViewById<View>(R.id.toolbarSettingsIcon).visibility = View.VISIBLE
                it.findViewById<View>(R.id.toolbarBackIcon).visibility = View.GONE
                (activity as MainActivity).updateToolbar()
            }

            updateBlockingState()
        }
    }

    /**
     * Returns early when the fragment is detached, the view is gone, or the main layout is already
     * fully opaque, so repeated calls do not restart the fades. Each fade lasts 2200 ms. The
     * tutorial text fades out and is then set to GONE through binding?., because the view may be
     * destroyed before the animation ends.
     */
    private fun fadeInMainButtons() {
        if (!isAdded)
        {
            return
        }
        if (binding == null || binding!!.notificationActiveLayout.alpha == 1f) {
            return
        }

        // When the toolbar lookup found nothing, MainActivity.updateToolbar is used instead of
        // fading the toolbar buttons.
        if (toolbarView != null) {
            toolbarView!!.findViewById<View>(R.id.toolbarButtons)!!.animate().alpha(1f)
                .setDuration(2200).start()
        } else {
            (requireActivity() as MainActivity).updateToolbar()
        }

        binding!!.notificationActiveLayout.animate().alpha(1f).setDuration(2200).start()

        binding!!.discountAnimation.animate().alpha(1f).setDuration(2200).start()
        binding!!.discountCardView.animate().alpha(1f).setDuration(2200).start()
        binding!!.discountCardView.animate().alpha(1f).setDuration(2200).start()
        binding!!.tutorialText.animate().alpha(0f).setDuration(2200).withEndAction { binding?.tutorialText?.visibility = View.GONE }.start()
    }

    /**
     * Sets the locked image, blue label and "click to unblock" hint; showUnlockedState sets the
     * matching unlocked values. updateBlockingState calls one of the two in modes 3 and 0.
     */
    private fun showLockedState() {
        binding!!.unlockImageButton.setImageResource(R.drawable.locked_main)
        binding!!.unlockTextButton2.setTextColor(resources.getColor(R.color.blueBlockText))
        binding!!.unlockTextButton2.text = getString(R.string.locked)
        binding!!.unlockClickToTextButton.text = getString(R.string.clickToUnblockCamera)
    }

    // choose which badge to show and update its views
    private fun updateBadgeState() {
        // Starts as APP_LIST, and premium users always keep it. A non-premium user can see another
        // badge only when the flash discount has ended, isInstalledLongerThan(…, 10) is true, and
        // the promo window is not open.
        var badgeType = BadgeType.APP_LIST
        if (!AppState.isPremiumUser()) {
            val discountTime = AppState.getSharedPrefs()
                .getLong("flashDiscountActivatedTime", 0)
            // The default limit is 20 minutes in ms (1,200,000). A positive remote
            // "discount_time_limit" in minutes replaces it; for example, 15 gives 900,000.
            var discountTimestamp = 20 * 60000
            if (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0) {
                discountTimestamp =
                    FirebaseRemoteConfig.getInstance().getLong("discount_time_limit").toInt() * 60000
            }
            // The discount has ended when no activation time is stored (0 or less) or when
            // activation plus the limit is already in the past.
            val discountHasEnded = AppState.isPremiumUser() || discountTime <= 0 || discountTime + discountTimestamp <= System.currentTimeMillis()

            if (discountHasEnded && AppState.isInstalledLongerThan(AppState.getSharedPrefs(), 10) &&
                BlockingState.isInPromoWindow(AppState.getSharedPrefs()) == false
            ) {
                // The trial is offered only when the remote flag is on, isInstalledLongerThan(…,
                // 1440) is false, and a free trial is still available.
                val showTrial =
                    FirebaseRemoteConfig.getInstance().getBoolean("is_first_day_trial_in_main") &&
                        AppState.isInstalledLongerThan(AppState.getSharedPrefs(), 1440) == false &&
                        AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)

                // The candidate badge depends on the minute of the hour. At minute 10, APP_LIST is
                // chosen, or TRIAL when showTrial is true. From minute 28 to 43 the candidate is
                // TRIAL, and from 44 on it is UNTRACK.
                val minute = Calendar.getInstance()[Calendar.MINUTE]
                val minuteBadge = if (minute < 28 && showTrial == false) {
                    BadgeType.APP_LIST
                } else if (minute < 44) {
                    BadgeType.TRIAL
                } else {
                    BadgeType.UNTRACK
                }

                // A non-APP_LIST candidate becomes the badge only when the checks below pass;
                // otherwise APP_LIST remains.
                if (minuteBadge != BadgeType.APP_LIST) {
                    // A TRIAL candidate becomes TRIAL when direct trial is enabled remotely and a
                    // free trial is available. Otherwise, from minute 36 to 43 it becomes UNTRACK
                    // when isSecondAppInstalled returns false. For example, minute 40 without
                    // direct trial and with the second app absent gives UNTRACK.
                    if (minuteBadge == BadgeType.TRIAL) {
                        if (FirebaseRemoteConfig.getInstance()
                                .getBoolean("is_direct_trial_in_main") && AppState.getSharedPrefs().getBoolean(
                                "isFreeTrialAvailable", false
                            )
                        ) {
                            badgeType = BadgeType.TRIAL
                        } else if (minute > 35 && !DialogLauncher.isSecondAppInstalled(requireContext(), true)) {
                            badgeType = BadgeType.UNTRACK
                        }
                    } else {
                        // When isSecondAppInstalled returns true, an UNTRACK candidate turns into
                        // TRIAL only after minute 52 with direct trial and a free trial available,
                        // and stays APP_LIST otherwise. When it returns false, UNTRACK is shown.
                        if (!DialogLauncher.isSecondAppInstalled(requireContext(), true) == false) {
                            if (minute > 52 && FirebaseRemoteConfig.getInstance()
                                    .getBoolean("is_direct_trial_in_main") && AppState.getSharedPrefs().getBoolean(
                                    "isFreeTrialAvailable",
                                    false
                                )
                            ) {
                                badgeType = BadgeType.TRIAL
                            }
                        } else {
                            badgeType = BadgeType.UNTRACK
                        }
                    }
                }
            }
        }

        // Each branch sets the visibility of every badge view it uses, because an earlier call may
        // have left another badge's views visible.
        when (badgeType) {
            BadgeType.APP_LIST -> {
                binding!!.infoBadgeCardView.visibility = View.VISIBLE
                binding!!.badgeTrialAppIcon.visibility = View.GONE
                binding!!.badgeProAnimation.visibility = View.GONE
                binding!!.badgeTextContainer.visibility = View.GONE

                binding!!.infoDescription.visibility = View.VISIBLE
                binding!!.infoNumberOfAppsText.text =
                    sharedPref.getInt("appsWithPermissionNumber", 0).toString()

                // The small "new one" counter appears only when the stored count is positive.
                val newOneAppNumber = sharedPref.getInt("appsWithPermissionNumberNewOne", 0)

                if (newOneAppNumber > 0) {
                    binding!!.infoNumberOfAppsNewOne.text =
                        sharedPref.getInt("appsWithPermissionNumberNewOne", 0).toString()
                    binding!!.infoNumberOfAppsNewOneContainer.visibility = View.VISIBLE
                } else {
                    binding!!.infoNumberOfAppsNewOneContainer.visibility = View.GONE
                }

                // Resets the offsets, because the UNTRACK branch shifts this same container by
                // badge_untrack_xy.
                binding!!.infoNumberOfAppsNewOneContainer.translationX = 0F
                binding!!.infoNumberOfAppsNewOneContainer.translationY = resources.getDimension(R.dimen.badge_default_y)

                binding!!.infoDescription.text = getString(R.string.appsWithPermissionTitle)
                binding!!.infoNumberOfAppsText.visibility = View.VISIBLE
                binding!!.infoTestImage.visibility = View.GONE

                binding!!.untrackAppIcon.visibility = View.GONE
            }

            BadgeType.TRIAL -> {
                binding!!.infoBadgeCardView.visibility = View.GONE
                binding!!.badgeTrialAppIcon.visibility = View.VISIBLE
                binding!!.badgeProAnimation.visibility = View.VISIBLE
                binding!!.badgeTextContainer.visibility = View.VISIBLE

                binding!!.infoDescription.visibility = View.GONE
                binding!!.infoTestImage.visibility = View.GONE

                // don't clip the badge card to its outline
                binding!!.badgeActiveCard.clipToOutline = false

                binding!!.infoNumberOfAppsNewOneContainer.visibility = View.GONE
                // "7" is passed as the format argument of buyTrialTitle.
                binding!!.badgeTextTitle.text = getString(R.string.buyTrialTitle, "7")

                // Flags.isMonthlyPriceStyle chooses between two subtitle strings; the price comes
                // from "priceTrial", and an empty string is used when it is not stored.
                if (Flags.isMonthlyPriceStyle()) {
                    binding!!.badgeTextSubtitle.text = getString(R.string.buyTrialPaymentInfoMonthShorter,
                        AppState.getSharedPrefs().getString("priceTrial", ""))
                } else {
                    binding!!.badgeTextSubtitle.text = getString(R.string.buyTrialPaymentInfoShorter,
                        AppState.getSharedPrefs().getString("priceTrial", ""))
                }
                binding!!.badgeTextSubtitle.setTextAppearance(R.style.TextAppearance_Material3_BodySmall)
            }
            BadgeType.UNTRACK -> {
                binding!!.infoBadgeCardView.visibility = View.VISIBLE
                binding!!.badgeTrialAppIcon.visibility = View.GONE
                binding!!.badgeProAnimation.visibility = View.GONE
                binding!!.badgeTextContainer.visibility = View.VISIBLE

                binding!!.infoDescription.visibility = View.GONE
                binding!!.infoTestImage.visibility = View.GONE

                // The same counter container is reused here, shifted by badge_untrack_xy on both
                // axes, and shows the "supportedAppsInUntrackApp" count when it is positive.
                val untrackIgnoredAppsNumber = sharedPref.getInt("supportedAppsInUntrackApp", 0)

                if (untrackIgnoredAppsNumber > 0) {
                    binding!!.infoNumberOfAppsNewOne.text = sharedPref.getInt("supportedAppsInUntrackApp", 0).toString()
                    binding!!.infoNumberOfAppsNewOneContainer.translationX = resources.getDimension(R.dimen.badge_untrack_xy)
                    binding!!.infoNumberOfAppsNewOneContainer.translationY = resources.getDimension(R.dimen.badge_untrack_xy)

                    binding!!.infoNumberOfAppsNewOneContainer.visibility = View.VISIBLE
                } else {
                    binding!!.infoNumberOfAppsNewOneContainer.visibility = View.GONE
                }

                binding!!.badgeTextTitle.text = getString(R.string.untrackTryAppTitle)
                binding!!.badgeTextSubtitle.text = getString(R.string.untrackTryAppSubtitle)
                binding!!.badgeTextSubtitle.setTextAppearance(R.style.TextAppearance_Material3_BodyMedium)
                binding!!.untrackAppIcon.visibility = View.VISIBLE
            }
        }
    }

    fun updateBlockingState() {
        // Becomes true only when the locked state is drawn. While the promo window is open the
        // button shows unlocked even if blocking is on.
        var isLocked = false

        if (blockingMode == 3) {
            // Without overlay permission the stored flag is ignored and the state counts as
            // unblocked; a NullPointerException from the preferences counts as blocked.
            val isOverlayBlocked = if (Settings.canDrawOverlays(requireContext()) == false) {
                false
            } else {
                try {
                    AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false)
                } catch (e: NullPointerException) {
                    true
                }
            }

            if (isOverlayBlocked) {
                if (BlockingState.isInPromoWindow(sharedPref)) {
                    showUnlockedState()
                } else {
                    showLockedState()
                    isLocked = true
                }
            } else {
                showUnlockedState()
            }
        } else if (blockingMode == 0) {
            // Mode 0 counts as locked only when "isCameraLocked" is true and
            // DeviceAdmininistratorReceiver is an active device admin; if either is missing, the
            // button shows unlocked.
            val devicePolicyManager =
                activity?.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val componnentName = ComponentName(
                requireActivity(),
                DeviceAdmininistratorReceiver::class.java
            )

            if (sharedPref.getBoolean("isCameraLocked", false) && devicePolicyManager.isAdminActive(componnentName)) {
                if (BlockingState.isInPromoWindow(sharedPref)) {
                    showUnlockedState()
                } else {
                    showLockedState()
                    isLocked = true
                }
            } else {
                showUnlockedState()
            }
        }

        // show the test settings hint instead of the badge
        // The hint shows while the camera is locked and the blocking test is still to be offered.
        if (isLocked && !TestBlockingState.wasShown && !AppState.isPremiumUser() && FirebaseRemoteConfig.getInstance().getBoolean("is_test_dialog_enabled")) {
            // Reuses the badge views for the hint: both counters are hidden and the test image is
            // shown. The badge card's own visibility is left as the last updateBadgeState set it.
            binding!!.infoNumberOfAppsNewOneContainer.visibility = View.GONE
            binding!!.infoNumberOfAppsText.visibility = View.GONE
            binding?.infoTestImage?.visibility = View.VISIBLE
            binding?.infoDescription?.text = getString(R.string.testSettingsTitle)
        } else {
            updateBadgeState()
        }
    }

    /**
     * Mirror of showLockedState with the unlocked image, yellow label and "click to block" hint.
     */
    private fun showUnlockedState() {
        binding!!.unlockImageButton.setImageResource(R.drawable.unlocked_main)
        binding!!.unlockTextButton2.text = getString(R.string.unlocked)
        binding!!.unlockTextButton2.setTextColor(resources.getColor(R.color.yellowUnblockText))
        binding!!.unlockClickToTextButton.setText(R.string.clickToBlockCamera)
    }

    /**
     * When no timer exists and a flash discount is active, this shows and styles the card and
     * starts a PromoCountdown. Otherwise it only checks whether the discount has ended and, if so,
     * hides the card and animation.
     */
    private fun startDiscountCountdown() {
        if (!isAdded)
        {
            return
        }

        if (countDownTimer == null && Flags.isFlashDiscountActive()) {
            // Starts from the yellow colors and overrides them for "blue" or "green". Green takes
            // its container colors from the theme's tertiary attributes through MaterialColors. It
            // is called only for the three known names, so any other name leaves the card's
            // current colors.
            fun setColorsByColorName(colorName: String) {
                // yellow colors by default
                var colorContainer: Int = requireActivity().getColor(R.color.yellow_main_button_container)
                var colorOnContainer: Int = requireActivity().getColor(R.color.yellow_main_button_onContainer)
                var colorTimeContainer: Int = requireActivity().getColor(R.color.yellow_main_time_container)
                var colorTimeOnContainer: Int =
                    requireActivity().getColor(R.color.yellow_main_time_onContainer)

                if (colorName == "blue") {
                    colorContainer = requireActivity().getColor(R.color.blue_main_container)
                    colorOnContainer = requireActivity().getColor(R.color.blue_main_onContainer)
                    colorTimeContainer = requireActivity().getColor(R.color.blue_main_time_container)
                    colorTimeOnContainer = requireActivity().getColor(R.color.blue_main_time_onContainer)
                } else if (colorName == "green") {
                    colorContainer = MaterialColors.getColor(
                        requireContext(),
                        R.attr.colorTertiaryContainer,
                        ""
                    )
                    colorOnContainer =
                        MaterialColors.getColor(requireContext(), R.attr.colorOnTertiaryContainer, "")
                    colorTimeContainer = requireActivity().getColor(R.color.green_main_time_container)
                    colorTimeOnContainer = requireActivity().getColor(R.color.green_main_time_onContainer)
                }

                binding!!.discountCardView.backgroundTintList = ColorStateList.valueOf(colorContainer)

                binding!!.discountBoxTitle.setTextColor(colorOnContainer)
                binding!!.discountBoxSubtitle.setTextColor(colorOnContainer)

                binding!!.discountCountdownLabel.backgroundTintList = ColorStateList.valueOf(colorTimeContainer)
                binding!!.discountCountdownLabel.setTextColor(colorTimeOnContainer)
            }

            binding!!.discountCardView.visibility = View.VISIBLE
            binding!!.discountAnimation.visibility = View.VISIBLE
            // Plays the animation only when it is not already running, so a repeated onStart does
            // not restart it.
            if (discountAnimation?.isAnimating == false) {
                discountAnimation?.playAnimation()
            }

            val discountColor = Flags.getFlashDiscountColor()

            if (discountColor == "yellow" || discountColor == "blue" || discountColor == "green") {
                setColorsByColorName(discountColor!!)
            }

            // "flashDiscountTextVersion" selects the title and subtitle pair; unknown values,
            // including the default "0", fall back to Title1 and Subtitle1. Versions "3" and "6"
            // set only the title here.
            var discountTextVersion = AppState.getSharedPrefs()
                .getString("flashDiscountTextVersion", "0")!!

            when (discountTextVersion) {
                "2" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle1)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashMainSubtitle2)
                }

                "5" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle2)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashMainSubtitle2)
                }

                "4" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle2)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashMainSubtitle1)
                }

                "3" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle1)
                }

                "6" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle2)
                }

                "7" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle1)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashTrialSubtitle1)
                }

                "8" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle1)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashTrialSubtitle2)
                }

                "11" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle3TrialOnly)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashTrialSubtitle1)
                }

                "12" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle3TrialOnly)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashTrialSubtitle2)
                }

                "50" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashWelcomeTitle)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashWelcomeSubtitle)
                }

                "51" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashWelcomeTitle)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashTrialSubtitle1)
                }

                "52" -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashWelcomeTitle)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashTrialSubtitle2)
                }

                else -> {
                    binding!!.discountBoxTitle.setText(R.string.buyFlashMainTitle1)
                    binding!!.discountBoxSubtitle.setText(R.string.buyFlashMainSubtitle1)
                }
            }

            // The subtitle for versions "3" and "6" is filled with a percentage.
            // Discounts.percentFor turns the "flashDiscountOffer" value (default "standard") into
            // a number that is formatted into buyFlashMainSubtitle3.
            if (discountTextVersion == "3" || discountTextVersion == "6") {
                val offer = AppState.getSharedPrefs()
                    .getString("flashDiscountOffer", "standard")!!
                val formattedOfferAmount = Discounts.percentFor(offer).toString()

                binding!!.discountBoxSubtitle.text = getString(
                    R.string.buyFlashMainSubtitle3,
                    formattedOfferAmount
                )
            }

            val discountTextTime = binding!!.discountCountdownLabel

            val discountActivationTime = AppState.getSharedPrefs()
                .getLong("flashDiscountActivatedTime", 0)

            // Same limit rule as in updateBadgeState: 20 minutes unless a positive remote value in
            // minutes is set.
            var expirationTime = 20 * 60000
            if (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0) {
                expirationTime = FirebaseRemoteConfig.getInstance()
                    .getLong("discount_time_limit").toInt() * 60000
            }

            // Remaining ms equals activation plus limit minus now; for example, a discount
            // activated 5 minutes ago with a 20-minute limit leaves 900,000 ms, or 900 s. Zero or
            // negative leaves the count at 0.
            val discountTimestamp =
                discountActivationTime + expirationTime - System.currentTimeMillis()

            var remainingTimeInSeconds = longArrayOf(0L)

            if (discountTimestamp > 0) {
                remainingTimeInSeconds = longArrayOf(discountTimestamp / 1000)
            }

            // Uses text size 14 only when buyReopenDiscountShorter formatted with 70 yields
            // exactly "70%"; any other rendering of that string in the current locale gives 13.
            val countdownTextSize =
                if (getString(R.string.buyReopenDiscountShorter, 70) == "70%") 14 else 13
            val defaultDiscount = "standard"
            Discounts.percentFor(defaultDiscount)

            if (Flags.isFlashDiscountActive()) {
                Discounts.percentFor(Flags.getFlashDiscountOffer())
            }

            // The timer runs for the remaining seconds times 1000 plus 1000 ms, so 900 s gives
            // 901,000 ms. onTick is then called directly with the remaining milliseconds so the
            // label is filled right after start().
            if (discountTextTime.text == "00:00" || countDownTimer == null) {
                countDownTimer = PromoCountdown(
                    this, discountTextTime, countdownTextSize, remainingTimeInSeconds[0] * 1000 + 1000
                ).start()

                countDownTimer?.onTick(remainingTimeInSeconds[0] * 1000.toLong())
            }
        } else {
            // This branch runs both when a timer already exists and when no flash discount is
            // active. It hides the card and stops the animation only when the discount has ended
            // by the same rule as above; otherwise the card is left untouched.
            val discountTime = AppState.getSharedPrefs()
                .getLong("flashDiscountActivatedTime", 0)

            var discountTimestamp = 20 * 60000
            if (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0) {
                discountTimestamp =
                    FirebaseRemoteConfig.getInstance().getLong("discount_time_limit").toInt() * 60000
            }

            val discountHasEnded = AppState.isPremiumUser() ||
                    discountTime <= 0 || discountTime + discountTimestamp <= System.currentTimeMillis()

            if (discountHasEnded) {
                binding!!.discountCardView.visibility = View.GONE

                if (discountAnimation != null) {
                    if (discountAnimation!!.isAnimating) {
                        discountAnimation?.cancelAnimation()
                    }
                    discountAnimation!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Applies only to phone landscape, from the isLandscape and isTablet resource booleans. It
     * hides two layouts and zeroes the bottom margins. Below 350 dp of height it also hides the
     * click hint; from 350 to 419 dp it aligns layoutAbove to the top. For example, 1080 px at
     * density 2.75 is 392 dp, which gives top alignment.
     */
    private fun adjustLayoutForOrientation() {
        val isLandscape = resources.getBoolean(R.bool.isLandscape)
        val isTablet = resources.getBoolean(R.bool.isTablet)

        if (isLandscape && !isTablet) {
            binding!!.notificationActiveLayout.visibility = View.GONE
            binding!!.textContainer.visibility = View.GONE

            // Remove bottom margins in phone landscape mode
            val textContainer = binding!!.notificationActiveLayout2
            val textContainerParams = textContainer.layoutParams as ViewGroup.MarginLayoutParams
            textContainerParams.bottomMargin = 0
            textContainer.layoutParams = textContainerParams

            val bigCircle = binding!!.unlockImageButton
            val bigCircleParams = bigCircle.layoutParams as ViewGroup.MarginLayoutParams
            bigCircleParams.bottomMargin = 0
            bigCircle.layoutParams = bigCircleParams

            val displayMetrics = requireContext().resources.displayMetrics
            val screenHeightInDp = (displayMetrics.heightPixels / displayMetrics.density).toInt()

            if (screenHeightInDp < 350) {
                binding!!.unlockClickToTextButton.visibility = View.GONE
                // Returning here skips the gravity step, so layoutAbove keeps whatever gravity it
                // already had.
                return
            }

            // align to the top if screen height is below 420 dp
            val displayMetrics2 = requireContext().resources.displayMetrics
            val screenHeightInDp2 = (displayMetrics2.heightPixels / displayMetrics2.density).toInt()

            if (screenHeightInDp2 < 420) {
                binding!!.layoutAbove.gravity = Gravity.TOP
            }
        } else {
            // Undoes every landscape change: default_padding and 10 dp margins, a visible hint and
            // centered gravity. The same view can pass through both branches across configuration
            // changes.
            binding!!.notificationActiveLayout.visibility = View.VISIBLE
            binding!!.textContainer.visibility = View.VISIBLE

            // Restore bottom margin
            val textContainer = binding!!.notificationActiveLayout2
            val textContainerParams = textContainer.layoutParams as ViewGroup.MarginLayoutParams
            textContainerParams.bottomMargin =
                resources.getDimensionPixelSize(R.dimen.default_padding)
            textContainer.layoutParams = textContainerParams

            val bigCircle = binding!!.unlockImageButton
            val bigCircleParams = bigCircle.layoutParams as ViewGroup.MarginLayoutParams
            // Restore the bottom margin
            bigCircleParams.bottomMargin = BlockingState.dpToPxDefault(10.0f)
            bigCircle.layoutParams = bigCircleParams

            binding!!.unlockClickToTextButton.visibility = View.VISIBLE

            binding!!.layoutAbove.gravity = Gravity.CENTER
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reached only when the activity is not recreated, so the existing view is relaid out in
        // place.
        adjustLayoutForOrientation()
    }

    override fun onDestroyView() {
        // The timer is cancelled and the dialog dismissed before super, and binding is set to null
        // last; any binding!! access after this throws.
        countDownTimer?.cancel()
        countDownTimer = null
        dialog?.dismiss()
        super.onDestroyView()
        binding = null
    }
}
