/*
 * Builds one page of a multi-page onboarding flow, picking its content from the "fragmentNumber"
 * argument. Pages 1–4 show text with an optional icon, page 5 shows a trial or discount offer with
 * a switch, and page 6 holds the start button and the terms links. On page 5, trialFlow picks the
 * mode; updateTrialUi falls back to updateDiscountUi whenever no trial applies, and onStart and
 * onHiddenChanged run them again so later premium or trial changes appear. The start button runs
 * createAccount as a multi-stage gate that may end at MainActivity. binding exists only between
 * onCreateView and onDestroyView, and most methods dereference it with !!.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.color.MaterialColors
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenromex.camerablockfree.MainActivity
import com.zenromex.camerablockfree.OnboardingActivity
import com.zenromex.camerablockfree.R
import dialogs.DialogLauncher
import pricing.Discounts
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker.logActivationStatus
import unnamed.AnalyticsTracker.logBillingEvent

/**
 * Expects to be hosted by OnboardingActivity: page 5 setup, onVoluntaryTrialClicked and
 * startTrialFlow cast the activity to it, so any other host fails with a ClassCastException on
 * those paths.
 */
class OnboardingFragment : Fragment() {

    /**
     * Holds the inflated views from onCreateView until onDestroyView sets it back to null.
     */
    var binding: OnboardingBinding? = null

    /**
     * Taken from the "fragmentNumber" argument, or 0 when the argument is missing. A value of 0
     * matches no page branch, so only the margins get applied. Only page 5 responds to
     * updateTrialUi and updateDiscountUi.
     */
    var fragmentNumber = 0

    lateinit var sharedPref: SharedPreferences
    /**
     * When true, createAccount skips the camera permission request on the non-legacy path.
     */
    var cameraPermissionRequested = false
    /**
     * Set when createAccount shows its first trial-or-discount dialog, so the next tap moves past
     * that stage.
     */
    var trialStarted = false
    /**
     * Guards the second dialog in createAccount, so it is shown at most once per fragment
     * instance.
     */
    var trialStartedFromOnboarding = false
    /**
     * Chooses trial UI or discount UI on page 5. onHiddenChanged turns it false for good once the
     * trial is no longer available.
     */
    var trialFlow = true
    /**
     * True during the 7000 ms reload window in createAccount. While it is true, createAccount does
     * nothing at all and the switch handlers ignore taps.
     */
    var networkAvailable = false
    /**
     * Counts failed connectivity checks. After three failures the network gate is skipped; a
     * successful check adds 5, so the gate is skipped from then on as well.
     */
    var networkRetries = 0
    /**
     * Icon branches run unless this is "animation" or "only_text". onCreateView always sets it to
     * "with_icons_trial" before building the page.
     */
    var animationMode = "with_icons"
    /**
     * Makes sure the intro text fades in only the first time showIntroText runs.
     */
    var introAnimated = false

    /**
     * After rotation or a size change, margins are worked out again and the icon is shown or
     * hidden for the new height. Passing false leaves the page-6 bottom padding alone.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutMargins()
        adjustForScreenHeight(false)
    }

    /**
     * Refreshes page 5 when the fragment becomes visible again, so premium or trial changes made
     * while it was stopped show up.
     */
    override fun onStart() {
        super.onStart()
        if (fragmentNumber == 5 && isAdded) {
            if (trialFlow) {
                updateTrialUi()
            } else {
                updateDiscountUi()
            }
        }
    }

    /**
     * Unlike onStart, this also checks whether the trial is still available. If it is not, the
     * page switches to discount mode for good: setupDiscountOffer rebuilds it and points the
     * switch listeners at onVoluntaryTrialClicked.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (fragmentNumber == 5 && isAdded) {
            if (trialFlow) {
                if (!AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)) {
                    trialFlow = false
                    setupDiscountOffer()
                } else {
                    updateTrialUi()
                }
            } else {
                updateDiscountUi()
            }
        }
    }

    /**
     * Builds page 5 in discount mode. The title variant is picked at random once and stored, so
     * this method and updateDiscountUi always agree. "text1" sets the title here; "text2" leaves
     * the title to updateDiscountUi, which adds the discount percent.
     */
    fun setupDiscountOffer() {
        val titleVariant = if (AppState.getSharedPrefs().contains("onboardingDiscountOfferTitle")) {
            AppState.getSharedPrefs().getString("onboardingDiscountOfferTitle", "text1")
        } else {
            // nextInt(2) returns 0 or 1, giving an even split between the two variants.
            val random = Random().nextInt(2)
            val text = if (random == 0) "text1" else "text2"
            // commit writes synchronously, so the chosen variant is stored before any later read.
            AppState.getSharedPrefs().edit().putString("onboardingDiscountOfferTitle", text).commit()
            text
        }

        if (titleVariant == "text1") {
            binding!!.welcomeTitle.setText(getString(R.string.buyFlashMainTitle2))
        }

        // The flag decides whether the description advertises the lifetime offer or the yearly
        // one.
        if (Flags.isLifetimeDiscountBeforeYear()) {
            binding!!.welcomeText.setText(getString(R.string.buyFlashDescriptionLifetimeNoAds))
        } else {
            binding!!.welcomeText.setText(getString(R.string.buyFlashDescriptionYearNoAds))
        }

        if (animationMode != "animation" && animationMode != "only_text") {
            binding!!.welcomeIcon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_gift))
            binding!!.welcomeIcon.setPadding(16, 16, 16, 16)
            binding!!.welcomeIcon.visibility = View.VISIBLE
            // Sets a 16 dp bottom margin. The params are assigned back so the view lays itself out
            // again.
            val params = binding!!.welcomeIcon.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = BlockingState.dpToPx(context, 16f)
            binding!!.welcomeIcon.layoutParams = params
        }

        // defaultDisplay.height is in raw pixels. Below 500 px, the title gets 60 px of bottom
        // padding.
        if (requireActivity().windowManager.defaultDisplay.height < 500) {
            binding!!.welcomeTitle.setPadding(0, 0, 0, 60)
        }
        // Must run after the icon is made visible, so that screens under 600 dp hide it again.
        // updateDiscountUi comes last because it may overwrite the title set above.
        adjustForScreenHeight(false)
        applyColorTheme()
        updateDiscountUi()

        // Both the row and the switch itself get the listener, so a tap on either one runs the
        // voluntary offer.
        binding!!.trialSwitchContainer.setOnClickListener {
            onVoluntaryTrialClicked()
        }
        binding!!.trialSwitch.setOnClickListener {
            onVoluntaryTrialClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Opens the same preferences file that showIntroText reads its app counts from.
        sharedPref = requireContext().getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
        fragmentNumber = arguments?.getInt("fragmentNumber") ?: 0
        binding = OnboardingBinding.inflate(inflater, container, false)
        // Both values are reset on every view creation, so page 5 always starts in trial mode with
        // the icon branches active.
        animationMode = "with_icons_trial"
        trialFlow = true

        if (fragmentNumber == 1) {
            binding!!.welcomeTitle.visibility = View.GONE

            // If the counts are already stored and the camera-and-internet count is nonzero, the
            // text is shown at once. Otherwise the text is cleared and the camera apps are
            // gathered off the main thread first. A stored count of 0 means they are gathered
            // again on each creation.
            if (sharedPref.contains("appsWithPermissionNumber") && sharedPref.getInt("appsWithPermissionNumberCameraAndInternet", 0) != 0) {
                showIntroText()
            } else {
                binding!!.welcomeText.setText("")
                // Runs on the view's lifecycle scope, so the work is cancelled when the view is
                // destroyed. The text update switches back to Main because views may only be
                // touched there.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    BlockingState.getCameraApps(
                        requireContext(),
                        false
                    )
                    withContext(Dispatchers.Main) { showIntroText() }
                }
            }
            // On displays under 500 px tall, the intro padding is removed to save space.
            if (
                requireActivity().windowManager.defaultDisplay.height < 500
            ) {
                binding!!.introText.setPadding(0, 0, 0, 0)
            }
        } else if (fragmentNumber == 2) {
            // Pages 2–4 all follow the same pattern: title, description, an icon, then a height
            // check that may hide that icon again.
            binding!!.welcomeTitle.setText(getString(R.string.onboardingBestRatedTitle))
            binding!!.welcomeText.setText(getString(R.string.onboardingBestRatedDescription))
            if (animationMode != "animation" && animationMode != "only_text") {
                binding!!.welcomeIcon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_badge_rating))
                binding!!.welcomeIcon.visibility = View.VISIBLE
            }
            adjustForScreenHeight(false)
        } else if (fragmentNumber == 3) {
            binding!!.welcomeTitle.setText(getString(R.string.onboardingMoreThanMillionTitle))
            binding!!.welcomeText.setText(getString(R.string.onboardingMoreThanMillionDescription))
            if (animationMode != "animation" && animationMode != "only_text") {
                binding!!.welcomeIcon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_badge_milions))
                binding!!.welcomeIcon.visibility = View.VISIBLE
            }
            adjustForScreenHeight(false)
        } else if (fragmentNumber == 4) {
            binding!!.welcomeTitle.setText(getString(R.string.onboardingAdFreeTitle))
            binding!!.welcomeText.setText(getString(R.string.onboardingAdFreeDescription))
            if (animationMode != "animation" && animationMode != "only_text") {
                binding!!.welcomeIcon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_ads_icon))
                // Zero bottom padding on the ad icon; the raw pixel values are not scaled by
                // density.
                binding!!.welcomeIcon.setPadding(20, 20, 20, 0)
                binding!!.welcomeIcon.visibility = View.VISIBLE
            }
            adjustForScreenHeight(false)
        } else if (fragmentNumber == 5) {
            // Records, only the first time page 5 is built, whether the user was already premium.
            // updateTrialUi reads it: someone premium from the start sees the discount screen's
            // "PRO active" state, while someone who became premium later sees the locked "trial
            // active" switch.
            if ((activity as OnboardingActivity).installPromptShown == null) {
                (activity as OnboardingActivity).installPromptShown = AppState.isPremiumUser()
            }

            if (trialFlow) {
                // The trial length "7" is passed as a literal format argument to both strings.
                binding!!.welcomeTitle.setText(getString(R.string.buyTrialTitle, "7"))
                binding!!.welcomeText.setText(getString(R.string.buyTrialDescriptionNoAds, "7"))
                if (animationMode != "animation" && animationMode != "only_text") {
                    binding!!.welcomeIcon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_gift))
                    binding!!.welcomeIcon.setPadding(16, 16, 16, 16)
                    binding!!.welcomeIcon.visibility = View.VISIBLE
                    val params = binding!!.welcomeIcon.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = BlockingState.dpToPx(context, 16f)
                    binding!!.welcomeIcon.layoutParams = params
                }
                if (requireActivity().windowManager.defaultDisplay.height < 500) {
                    binding!!.welcomeTitle.setPadding(0, 0, 0, 60)
                }
                // Same order as setupDiscountOffer: sizing, colors, then the live trial state,
                // which may switch the page to discount UI.
                adjustForScreenHeight(false)
                applyColorTheme()
                updateTrialUi()

                // In trial mode, taps on the row or the switch start the trial purchase flow.
                binding!!.trialSwitchContainer.setOnClickListener {
                    startTrialFlow()
                }
                binding!!.trialSwitch.setOnClickListener {
                    startTrialFlow()
                }
            } else {
                setupDiscountOffer()
            }
        } else if (fragmentNumber == 6) {
            binding!!.welcomeTitle.setText(getString(R.string.onboardingBestTitle))
            binding!!.welcomeText.setText(getString(R.string.onboardingBestDescription))
            if (animationMode != "animation" && animationMode != "only_text") {
                binding!!.welcomeIcon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_badge_best))
                binding!!.welcomeIcon.visibility = View.VISIBLE
                // Clearing the tint lets the badge drawable keep its own colors.
                binding!!.welcomeIcon.imageTintList = null
            }
            binding!!.welcomeStartUse.visibility = View.VISIBLE
            binding!!.welcomeAgreeTosLayout.visibility = View.VISIBLE
            // Passing true adds the 130 px bottom padding on screens under 800 dp, making room for
            // the start button.
            adjustForScreenHeight(true)

            // false marks this as a user tap, so createAccount first checks for follow-up
            // fragments already on screen.
            binding!!.welcomeStartUse.setOnClickListener {
                createAccount(false)
            }

            // The consent line is built from four pieces: plain text, a clickable terms link,
            // plain text, and a clickable privacy link. Each link's span covers its whole piece.
            binding!!.welcomeAgreeTos.setText(SpannableString(getString(R.string.agreeTos1) + " "))

            val clickableTos = SpannableString(getString(R.string.agreeTos2))
            // Spans cover the whole piece, so the full phrase is clickable; each opens its document.
            clickableTos.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.termsOfServiceUrl))))
            }, 0, clickableTos.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The color span marks the clickable pieces. Both links use the same theme color.
            clickableTos.setSpan(ForegroundColorSpan(requireActivity().getColor(R.color.md_theme_dark_surfaceTint)), 0, clickableTos.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding!!.welcomeAgreeTos.append(clickableTos)

            binding!!.welcomeAgreeTos.append(SpannableString(" " + getString(R.string.agreeTos3) + " "))

            val linkClickable = SpannableString(getString(R.string.agreeTosPrivacyPolicy))
            linkClickable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyUrl))))
            }, 0, linkClickable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            linkClickable.setSpan(ForegroundColorSpan(requireActivity().getColor(R.color.md_theme_dark_surfaceTint)), 0, linkClickable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding!!.welcomeAgreeTos.append(linkClickable)

            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            binding!!.welcomeAgreeTos.movementMethod = LinkMovementMethod.getInstance()
        }
        // Runs for every page. The page-6 layout is handled inside the method.
        updateLayoutMargins()
        return binding!!.root
    }

    /**
     * Refreshes the trial UI right away on the UI thread if the fragment is attached, then once
     * more after 500 ms whatever the state. updateTrialUi returns early by itself when not on page
     * 5 or not added.
     */
    fun scheduleRefresh() {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread {
                updateTrialUi()
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            updateTrialUi()
        }, 500)
    }

    /**
     * Reloads billing data while createAccount waits. A discount refresh is scheduled for 7000 ms,
     * matching createAccount's retry delay. If the client is missing or not ready, it reconnects,
     * but only while attached. Otherwise it queries products and purchases, and a true result
     * refreshes the discount UI too.
     */
    fun reconnectBilling() {
        logActivationStatus("reload_required", "billing")
        Handler(Looper.getMainLooper()).postDelayed({
            updateDiscountUi()
        }, 7000)
        val billingClient = BillingManager.billingClient
        if (billingClient == null || !billingClient.isReady) {
            val activity = activity
            if (activity != null) {
                BillingManager.INSTANCE.connectBilling(activity, false)
                logBillingEvent(
                    "billing_reconnect",
                    null,
                    null,
                    "onboarding_fragment",
                    0
                )
                scheduleRefresh()
            }
        } else {
            BillingManager.queryProductDetails { result ->
                updateTrialUi()
                if (result == true) {
                    updateDiscountUi()
                }
            }
            // The purchase callback ignores its arguments; the query is run only for its side
            // effects elsewhere.
            BillingManager.queryActivePurchases { _, _, _ -> null }
        }
    }

    /**
     * Starts from the primary container colors. "green" and "yellow" also tint the switch track
     * and thumb, "dark" changes only the container and text colors, and any other value keeps the
     * defaults.
     */
    fun applyColorTheme() {
        val theme = Flags.getOnboardingSwitchColor()
        var containerColor = MaterialColors.getColor(requireContext(), R.attr.colorPrimaryContainer, "")
        var onContainerColor = MaterialColors.getColor(requireContext(), R.attr.colorOnPrimaryContainer, "")

        when (theme) {
            "green" -> {
                containerColor = MaterialColors.getColor(requireContext(), R.attr.colorTertiaryContainer, "")
                onContainerColor = MaterialColors.getColor(requireContext(), R.attr.colorOnTertiaryContainer, "")
                binding!!.trialSwitch.trackTintList = context?.getColorStateList(R.color.switch_green_gray_background)
                binding!!.trialSwitch.thumbTintList = context?.getColorStateList(R.color.switch_green_thumb)
            }
            "yellow" -> {
                containerColor = MaterialColors.getColor(requireContext(), R.attr.yellowContainer, "")
                onContainerColor = MaterialColors.getColor(requireContext(), R.attr.yellowOnContainer, "")
                binding!!.trialSwitch.trackTintList = context?.getColorStateList(R.color.switch_yellow_gray_background)
                binding!!.trialSwitch.thumbTintList = context?.getColorStateList(R.color.switch_yellow_thumb)
            }
            "dark" -> {
                containerColor = MaterialColors.getColor(requireContext(), R.attr.colorSurfaceContainer, "")
                onContainerColor = MaterialColors.getColor(requireContext(), R.attr.colorOnSurface, "")
            }
        }

        // The container color goes on the row background and the matching on-container color goes
        // on the switch label, keeping contrast within the same palette.
        binding!!.trialSwitchContainer.backgroundTintList = ColorStateList.valueOf(containerColor)
        binding!!.trialSwitchText.setTextColor(onContainerColor)
    }

    /**
     * Fills the intro text from the two stored counts, each defaulting to 10 when missing. For
     * example, 42 and 7 are formatted into welcomeIntroShorter in that order.
     */
    fun showIntroText() {
        binding!!.welcomeText.setText(
            getString(
                R.string.welcomeIntroShorter,
                sharedPref.getInt("appsWithPermissionNumber", 10),
                sharedPref.getInt("appsWithPermissionNumberCameraAndInternet", 10)
            )
        )
        // The first call sets alpha to 0 and fades it to 1 over 1500 ms. Later calls only make
        // sure the text is fully opaque.
        if (!introAnimated) {
            binding!!.welcomeText.alpha = 0f
            binding!!.welcomeText.animate().alpha(1.0f).setDuration(1500)
            introAnimated = true
        } else {
            // If the text is already opaque there is nothing to do, so the method returns.
            if (binding!!.welcomeText.alpha == 1.0f) return
            binding!!.welcomeText.alpha = 1.0f
        }
    }

    /**
     * Turns pixel height into dp by dividing by density. For example, 1600 px at density 2.75 is
     * about 582 dp, so the icon is hidden; 2400 px is about 873 dp, so the icon is shown (unless
     * animationMode is "animation" or "only_text").
     */
    fun adjustForScreenHeight(animation: Boolean) {
        val displayHeight = requireActivity().windowManager.defaultDisplay.height
        val density = requireActivity().resources.displayMetrics.density
        val dpHeight = displayHeight / density

        if (dpHeight < 600) {
            binding!!.welcomeIcon.visibility = View.GONE
        } else {
            if (animationMode != "animation" && animationMode != "only_text") {
                binding!!.welcomeIcon.visibility = View.VISIBLE
            }
        }

        // Only page 6 passes true. It adds 130 px of bottom padding below 800 dp, the same
        // threshold updateLayoutMargins uses.
        if (animation && dpHeight < 800) {
            binding!!.welcomeContentContainer.setPadding(0, 0, 0, 130)
        }
    }

    /**
     * Each tap runs the stages in order and stops at the first stage that needs something: network
     * reload, first dialog, camera permission, second dialog, and finally account creation. The
     * whole body sits under !networkAvailable, so taps during the 7000 ms reload window do
     * nothing.
     */
    fun createAccount(isRetry: Boolean) {
        if (!networkAvailable) {
            // On a user tap, the method stops if any later onboarding fragment is already present.
            // Delayed retries skip this check.
            if (!isRetry) {
                val activity = activity!!
                if (activity.supportFragmentManager.findFragmentByTag("TrialOrDiscountFragment") != null
                    || activity.supportFragmentManager.findFragmentByTag("ReviewusFragment") != null
                    || activity.supportFragmentManager.findFragmentByTag("ActivateBlockingFragment") != null
                    || activity.supportFragmentManager.findFragmentByTag("TestBlockingFragment") != null
                    || activity.supportFragmentManager.findFragmentByTag("SecondAppFragment") != null
                ) return
            }

            if (isAdded && activity != null) {
                logActivationStatus("create_account_clicked", null)
                // The network gate applies only to non-premium users with fewer than 3 failed
                // checks. It is skipped when a remote-config override is active and a discount
                // percent is already stored.
                if (!AppState.isPremiumUser() && networkRetries < 3
                    && !(Flags.hasRemoteConfigOverride() && (AppState.getSharedPrefs().getInt("discountPercentZero", 0) != 0 || AppState.getSharedPrefs().getInt("discountLifetimePercentZero", 0) != 0))
                ) {
                    val cm = AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // No active network, or no capabilities for it, counts as offline. For
                    // example, after three such taps networkRetries is 3 and the fourth tap goes
                    // past the gate.
                    if (cm.activeNetwork == null || cm.getNetworkCapabilities(cm.activeNetwork) == null) {
                        logActivationStatus("reload_required", "nointernet")
                        networkRetries += 1
                        Toast.makeText(requireActivity(), getString(R.string.errorNotInternet), Toast.LENGTH_LONG).show()
                        return
                    } else {
                        networkAvailable = true
                        // Pushes the counter past the retry limit so the next click skips this check
                        networkRetries += 5
                    }
                    // The button label is replaced by a space and a progress indicator is shown
                    // while the offer reloads; the method returns without creating the account yet.
                    binding!!.welcomeStartUse.setText(" ")
                    binding!!.welcomeStartUseProgress.visibility = View.VISIBLE
                    // Without an override, remote config is fetched, and the discount UI is
                    // refreshed both when the fetch completes and after 7000 ms in case it stalls.
                    // With an override, billing is reloaded instead.
                    if (!Flags.hasRemoteConfigOverride()) {
                        logActivationStatus("reload_required", "firebase")
                        Handler(Looper.getMainLooper()).postDelayed({
                            updateDiscountUi()
                        }, 7000)
                        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
                            updateDiscountUi()
                        }
                    } else {
                        reconnectBilling()
                    }
                    // Once the reload has had its 7000 ms, account creation goes on as a retry.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Clears the flag so the retry's body runs. Because networkRetries is now
                        // at least 5, the retry skips the network gate.
                        networkAvailable = false
                        if (isAdded) createAccount(true)
                    }, 7000)
                    return
                }
                // First offer stage: runs when a trial is available or a discount percent is
                // stored. The icon, title and text fade out while the header fades in, and
                // trialStarted makes sure this stage runs once.
                if (!AppState.isPremiumUser() && !trialStarted && (AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) || AppState.getSharedPrefs().getInt("discountPercentZero", 0) > 0)) {
                    binding!!.welcomeHeader.alpha = 0.0f
                    binding!!.welcomeHeader.visibility = View.VISIBLE
                    binding!!.welcomeIcon.animate().alpha(0f).setDuration(2000)
                    binding!!.welcomeHeader.animate().alpha(1.0f).setDuration(1500).setStartDelay(1000)
                    binding!!.welcomeTitle.animate().alpha(0f).setDuration(2000)
                    binding!!.welcomeText.animate().alpha(0f).setDuration(2000)
                    trialStarted = true
                    DialogLauncher.showTrialOrDiscount(activity!!, "onboarding", true, 7)
                    return
                }
                // Permission stage. On the non-legacy path, camera permission is requested, with
                // notifications added on Tiramisu or later, using request code 73. While it is not
                // granted and cameraPermissionRequested stays false, every tap asks again and
                // stops here.
                logActivationStatus("create_account_after_trial", null)
                if (!BlockingState.isLegacySdk) {
                    if (!cameraPermissionRequested && !BlockingState.isPermissionGranted(AppState.getApp(), Manifest.permission.CAMERA)) {
                        if (BlockingState.isTiramisuOrLater()) {
                            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA), 73)
                        } else {
                            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 73)
                        }
                        lifecycleScope.launch {
                            delay(1000)
                        }
                        return
                    }
                } else if (AppState.getSharedPrefs().getBoolean("notification_already_denied", false) == false && BlockingState.isTiramisuOrLater()) {
                    if (!BlockingState.isPermissionGranted(AppState.getApp(), Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 73)
                        return
                    }
                }
                if (BlockingState.isLegacySdk && BlockingState.isPermissionGranted(AppState.getApp(), Manifest.permission.POST_NOTIFICATIONS)) {
                    logActivationStatus("notification_permission_granted", null)
                }
                // Second offer stage: shown once, only if a trial is still available.
                if (!AppState.isPremiumUser() && !trialStartedFromOnboarding && AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)) {
                    trialStartedFromOnboarding = true
                    DialogLauncher.showTrialOrDiscount(activity!!, "onboarding", false, 7)
                    return
                }
                logActivationStatus("account_created", null)
                // The install time is committed synchronously before the activity is left.
                AppState.getSharedPrefs().edit().apply {
                    putLong("installedDate", System.currentTimeMillis())
                    commit()
                }
                // When the remote flag is on and a discount percent is stored, the flash discount
                // is started automatically, using the lifetime key or the yearly key depending on
                // the flag.
                if (FirebaseRemoteConfig.getInstance().getBoolean("discount_flash_auto_start") && (AppState.getSharedPrefs().getInt("discountPercentZero", 0) != 0 || AppState.getSharedPrefs().getInt("discountLifetimePercentZero", 0) != 0)) {
                    if (Flags.isLifetimeDiscountBeforeYear()) {
                        Flags.activateFlashDiscount("auto_discount", "one_\u013eifetime")
                    } else {
                        Flags.activateFlashDiscount("auto_discount", "one")
                    }
                }
                val intent = Intent(requireActivity(), MainActivity::class.java)
                // These flags clear the task, so Back cannot return to onboarding; finish() ends
                // this activity as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                requireActivity().finish()
            }
        }
    }

    /**
     * Switch handler in discount mode. Does nothing for premium users or during the reload window.
     * If either discount has a positive percent it opens the offer dialog; otherwise it moves on
     * through the activity.
     */
    fun onVoluntaryTrialClicked() {
        if (!AppState.isPremiumUser() && !networkAvailable) {
            if (Discounts.percentFor("one") > 0 || Discounts.percentFor("one_\u013eifetime") > 0) {
                DialogLauncher.showTrialOrDiscount(activity!!, "onboarding_voluntary", true, 3)
            } else {
                (activity as OnboardingActivity).continueClicked(null)
            }
        }
    }

    /**
     * Switch handler in trial mode. Ignored when premium, when a trial is already active, or
     * during the reload window. Without an available trial it moves on. Otherwise it either buys
     * the trial directly, refreshing the switch on success, or opens the offer dialog.
     */
    fun startTrialFlow() {
        if (!AppState.isPremiumUser() && !AppState.getSharedPrefs().getBoolean("isFreeTrialActive", false) && !networkAvailable) {
            if (!AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)) {
                (activity as OnboardingActivity).continueClicked(null)
                return
            }
            if (Flags.isDirectTrialInOnboarding()) {
                BillingManager.purchaseTrialWithDefaults(
                    requireActivity(),
                    "onboarding_direct",
                    "onboarding_direct",
                    "from_" + Flags.getOnboardingSwitchColor(),
                    { result ->
                        if (result == true) {
                            updateTrialUi()
                        }
                    },
                    0
                )
            } else {
                DialogLauncher.showTrialOrDiscount(activity!!, "onboarding_voluntary", true, 2)
            }
        }
    }

    fun updateDiscountUi() {
        // Works only on page 5 while attached; this also protects the delayed callbacks that call
        // it.
        if (fragmentNumber != 5 || !isAdded) return
        binding!!.trialDetails.visibility = View.GONE
        // Premium users get the "PRO active" title, and the switch row is hidden.
        if (AppState.isPremiumUser()) {
            binding!!.welcomeTitle.setText(getString(R.string.buyPROIsActiveButton))
            binding!!.welcomeText.setText(getString(R.string.onboardingBestDescription))
            binding!!.trialSwitchLineContainer.visibility = View.GONE
            return
        }

        // Uses the same stored variant key as setupDiscountOffer. If the variant is missing, it is
        // picked and stored here.
        val titleVariant = if (AppState.getSharedPrefs().contains("onboardingDiscountOfferTitle")) {
            AppState.getSharedPrefs().getString("onboardingDiscountOfferTitle", "text1")
        } else {
            val random = Random().nextInt(2)
            val text = if (random == 0) "text1" else "text2"
            AppState.getSharedPrefs().edit().putString("onboardingDiscountOfferTitle", text).commit()
            text
        }

        // The "text2" title includes the percent as a string. For example, 30 becomes "30" in
        // buyFlashMainSubtitle3.
        if (titleVariant == "text2") {
            if (Flags.isLifetimeDiscountBeforeYear()) {
                binding!!.welcomeTitle.setText(getString(R.string.buyFlashMainSubtitle3, Discounts.percentFor("one_\u013eifetime").toString()))
            } else {
                binding!!.welcomeTitle.setText(getString(R.string.buyFlashMainSubtitle3, Discounts.percentFor("one").toString()))
            }
        }

        // When both stored percents are 0, there is no discount to offer: the generic title
        // replaces any "text2" title and the switch row is hidden.
        if (AppState.getSharedPrefs().getInt("discountPercentZero", 0) == 0 && AppState.getSharedPrefs().getInt("discountLifetimePercentZero", 0) == 0) {
            binding!!.welcomeTitle.setText(getString(R.string.buyFlashMainTitle2))
            binding!!.trialSwitchLineContainer.visibility = View.GONE
        } else {
            binding!!.trialSwitchLineContainer.visibility = View.VISIBLE
        }
        binding!!.trialSwitchText.setText(getString(R.string.buyActivateExtraDiscount))
        // In discount mode the switch always starts unchecked; turning it on goes through
        // onVoluntaryTrialClicked.
        binding!!.trialSwitch.setChecked(false)
    }

    fun updateTrialUi() {
        // Three cases follow: premium, no trial available (which falls back to discount UI), or
        // trial available.
        if (fragmentNumber != 5 || !isAdded) return
        if (AppState.isPremiumUser()) {
            if ((activity as OnboardingActivity).installPromptShown != true) {
                binding!!.trialSwitchText.setText(getString(R.string.buyTrialActiveTitle))
                binding!!.trialSwitch.setChecked(true)
                binding!!.trialSwitchLineContainer.visibility = View.VISIBLE
                binding!!.trialDetails.visibility = View.GONE
                // Consumes every event except ACTION_DOWN, so the switch never gets the release
                // that would toggle it or fire its click listener.
                binding!!.trialSwitch.setOnTouchListener { v, event ->
                    event.action != MotionEvent.ACTION_DOWN
                }
            } else {
                updateDiscountUi()
                return
            }
        } else if (!AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)) {
            updateDiscountUi()
            return
        } else {
            binding!!.trialSwitchLineContainer.visibility = View.VISIBLE
            binding!!.trialSwitch.setChecked(false)
            // Payment details are shown only for a direct trial with a non-blank price whose value
            // is above zero. Otherwise they stay hidden.
            val trialPriceObj = SubscriptionState()
            if (Flags.isDirectTrialInOnboarding()
                && !trialPriceObj.priceTrial.isNullOrBlank()
                && trialPriceObj.priceTrialValue > 0f
            ) {
                // Monthly and yearly trials use different payment-info strings; both receive "7"
                // and the trial price.
                if (Flags.isMonthlyTrial()) {
                    binding!!.trialDetails.setText(
                        getString(R.string.buyTrialPaymentInfoMonth, "7", trialPriceObj.priceTrial)
                    )
                } else {
                    binding!!.trialDetails.setText(
                        getString(R.string.buyTrialPaymentInfo, "7", trialPriceObj.priceTrial)
                    )
                }
                binding!!.trialDetails.visibility = View.VISIBLE
            } else {
                binding!!.trialDetails.visibility = View.GONE
            }
        }
    }

    fun updateLayoutMargins() {
        // Page 6 gets its own padding: compact on landscape phones, and on other devices a 260 dp
        // bottom container plus 130 px of content padding below 800 dp.
        if (fragmentNumber == 6) {
            if (resources.getBoolean(R.bool.isLandscape) && !resources.getBoolean(R.bool.isTablet)) {
                binding!!.welcomeAgreeTosLayout.setPadding(
                    binding!!.welcomeAgreeTosLayout.paddingLeft,
                    0,
                    binding!!.welcomeAgreeTosLayout.paddingRight,
                    24
                )
                binding!!.welcomeStartUsBottomContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                binding!!.welcomeContentContainer.setPadding(0, 0, 0, 0)
            } else {
                binding!!.welcomeAgreeTosLayout.setPadding(
                    binding!!.welcomeAgreeTosLayout.paddingLeft,
                    10,
                    binding!!.welcomeAgreeTosLayout.paddingRight,
                    10
                )
                binding!!.welcomeStartUsBottomContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = BlockingState.dpToPx(context, 260f)
                }

                val displayHeight = requireActivity().windowManager.defaultDisplay.height
                val density = requireActivity().resources.displayMetrics.density
                val dpHeight = displayHeight / density
                if (dpHeight < 800) {
                    binding!!.welcomeContentContainer.setPadding(0, 0, 0, 130)
                } else {
                    binding!!.welcomeContentContainer.setPadding(0, 0, 0, 0)
                }
            }
        }
        // Every page then gets a bottom margin: 116 dp for page 6 or 76 dp for other pages on
        // landscape phones, and 60 dp otherwise.
        if (resources.getBoolean(R.bool.isLandscape) && !resources.getBoolean(R.bool.isTablet)) {
            binding!!.welcomeContentContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                if (fragmentNumber == 6) {
                    bottomMargin = BlockingState.dpToPx(context, 116f)
                } else {
                    bottomMargin = BlockingState.dpToPx(context, 76f)
                }
            }
        } else {
            binding!!.welcomeContentContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = BlockingState.dpToPx(context, 60f)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. Any !! access to binding after this point throws.
        binding = null
    }
}
