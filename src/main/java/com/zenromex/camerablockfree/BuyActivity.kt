/*
 * Renders the in-app purchase screen and acts on it. It decides which plan cards, prices and
 * flash-discount offer to show, colours them, logs the offer shown, and starts billing purchases
 * or opens the store's subscription page. onCreate reads intent extras, preferences and remote
 * flags into fields such as flashDiscountActive, offerType, discountColor and the show flags. It
 * then calls updatePriceViews, which combines those fields with priceData to set every view.
 * refreshBillingView asks BillingManager for product details and active purchases through
 * callbacks that are handed this activity. onStart re-derives whether the flash discount is still
 * inside its time window and runs the countdown, which onStop and onDestroy cancel.
 */
package com.zenromex.camerablockfree

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.color.MaterialColors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import unnamed.ActionDispatcher
import unnamed.AnalyticsTracker
import unnamed.AppState
import unnamed.BillingManager
import unnamed.BlockingState
import unnamed.BuyBinding
import unnamed.BuyClickListener
import unnamed.BuyRunnable
import unnamed.CountdownHelper
import unnamed.Features
import unnamed.Flags
import unnamed.BuyBillingCallback
import unnamed.SubscriptionState
import unnamed.TaggedCallback
import java.util.Locale

class BuyActivity : AppCompatActivity() {
    companion object {
        /**
         * Fallback for the stored shown-offer counter when its preference key is missing, so a
         * first visit counts as zero.
         */
        const val DEFAULT_VALUE = 0
    }

    @JvmField
    var refreshOnResume = false
    /**
     * Copied from isSubscribed in onCreate, so it keeps the status the screen opened with even if
     * isSubscribed is later changed.
     */
    @JvmField
    var wasSubscribed = false
    /**
     * When true, updateRenewInfo hides the renewal line for subscribers, the subscriber section
     * does not make buyYearDetails visible, and the renewing active-trial text drops its renewal
     * details and manage link.
     */
    var noAdsMode = false
    /**
     * Set from Flags in onCreate, possibly switched on there by the promo-window check, and
     * recomputed from the stored activation time on every onStart. Most rendering branches test
     * it.
     */
    @JvmField
    var flashDiscountActive = false
    /**
     * Flash colour name. buildCrossedPrice and updateButtonColors match it by prefix, and
     * updatePriceViews matches it by substring. It stays null unless a flash discount is active in
     * onCreate, and buildCrossedPrice dereferences it with !! unconditionally, so it must be set
     * before that method runs.
     */
    var discountColor: String? = null
    /**
     * Running flash-discount countdown. Non-null means one is already running, which onStart
     * checks so it does not start a second one. onStop and onDestroy cancel it and set it back to
     * null.
     */
    var countdownTimer: CountDownTimer? = null
    /**
     * Lottie view looked up in onCreate. It plays while the flash discount is active and is
     * cancelled otherwise.
     */
    var discountAnimationView: LottieAnimationView? = null
    /**
     * Read from the local preferences in onCreate. It gates the welcome wording in
     * shouldShowWelcome and decides whether productTag is attached for one-time offers.
     */
    var trialOrDiscountShownCount = 0

    /**
     * Created from the inflated layout at the start of onCreate. Every method that touches a view
     * depends on it, so none of them may run before that point.
     */
    lateinit var binding: BuyBinding

    /**
     * Finishes the activity on back. It is registered with this activity as lifecycle owner, so
     * the dispatcher drops it when the activity is destroyed.
     */
    lateinit var backPressCallback: OnBackPressedCallback

    /**
     * Taken from the intent extra, false when absent, and non-null after onCreate. True selects
     * the red info card and adds the red_ analytics prefix.
     */
    var informAboutFreeLimits: Boolean? = null
    /**
     * The activity's private blockCamera preferences, distinct from AppState.getSharedPrefs().
     * They are opened in onCreate and used with !! afterwards.
     */
    var preferences: SharedPreferences? = null
    /**
     * Holds AppState.isPremiumUser() as read in onCreate. It chooses between subscriber and buyer
     * layouts in updatePriceViews, and together with renewActive or isLifetimePurchased it blocks
     * new purchases.
     */
    @JvmField
    var isSubscribed = false
    /**
     * Set when the store's subscription page is opened. The next onStart clears it and refreshes
     * billing, so changes made in the store appear on return.
     */
    var returnedFromSubscriptions = false
    /**
     * Underscore-joined analytics suffix built in onCreate. It is logged with the screen view and
     * passed to every purchase call.
     */
    var analyticsParams: String? = null
    /**
     * Null unless a one-time offer is shown while the counter is within discountOneTimeLimit. In
     * that case it holds lifetimeDiscountCode and travels with analytics and purchases.
     */
    var productTag: String? = null

    /**
     * Price and subscription state read by every rendering method and by buildSkuId. This activity
     * only reads its fields.
     */
    @JvmField
    val priceData = SubscriptionState()
    /**
     * Intent extra naming where the screen was opened from. The value flash_sale also triggers the
     * scroll posted in onCreate.
     */
    @JvmField
    var source = "default"
    /**
     * These are read at construction, before onCreate, from the shared preferences and from
     * the remote flags in init.
     */
    @JvmField
    var isLifetimePurchased = AppState.getSharedPrefs().getBoolean("isLifetimeSubscription", false)
    /**
     * Remote trial switch. When it is off, the normal trial card never shows and the legacy card
     * may appear instead.
     */
    val trialAllowed = Flags.isTrialEnabled()
    /**
     * Default used when no flash discount applies; onCreate replaces it with
     * Flags.getFlashDiscountOffer(). The values compared in this class are trial, one, standard
     * and the escaped one_ literal.
     */
    @JvmField
    var offerType = "standard"
    val lifetimeDiscountCode: String?

    init {
        lifetimeDiscountCode = Flags.getDiscountOneTimeOffer()
    }

    /**
     * Upper bound on trialOrDiscountShownCount for attaching productTag. A remote value of 0 or
     * less falls back to 5, so a remote 8 gives 8 and an unset key, read as 0, gives 5.
     */
    val discountOneTimeLimit =
        FirebaseRemoteConfig.getInstance().getLong("discount_one_time_limit")
            .takeIf { it > 0 }?.toInt() ?: 5

    /**
     * Both options start true. onCreate clears them from the buy award code or an active flash
     * discount, and they switch badgeContainer and awardCardView on or off.
     */
    var showFirstOption = true
    var showSecondOption = true
    /**
     * Whether the trial card may show while a flash discount runs. onCreate resolves it from
     * remote config, and the trial offer forces it to true.
     */
    var trialDuringSale = true
    /**
     * Whether the second-app and untrack-app cards rotate when no discount card is shown.
     */
    var secondAppShown = true
    /**
     * Overwritten in onCreate from Flags, or with trl when the offer is the trial.
     */
    var saleTag = "scbt"

    /**
     * Wraps the base context before the activity uses it, so resources and getString resolve in
     * the app-chosen locale from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = BlockingState.wrapWithAppLocale(newBase)
        super.attachBaseContext(context)
    }

    // --------------------------------------------------------
    // Helpers
    // --------------------------------------------------------
    fun buildCrossedPrice(price: String, period: String?, offerId: String?): SpannableString {
        // Builds the label, the struck-through full price, a non-breaking space and the offer
        // price. For example, price Lifetime, period 9.99 and offerId 4.99 give "Lifetime - 9.99
        // 4.99", with the strike over indices 11 to 15, exactly the 9.99 text. A null period or
        // offerId is concatenated as the text null.
        val prefix = "$price - "
        val start = prefix.length
        val periodText = prefix + period
        val end = periodText.length
        val fullText = periodText + "\u00A0" + offerId
        return SpannableString(fullText).apply {
            setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            when {
                // The colour style covers only the struck range. Matching is by prefix, so
                // anything not starting with yellow or green gets the blue style.
                discountColor!!.startsWith("yellow") -> setSpan(
                    TextAppearanceSpan(this@BuyActivity, R.style.CrossedPrice_Buy_Yellow), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                discountColor!!.startsWith("green") -> setSpan(
                    TextAppearanceSpan(this@BuyActivity, R.style.CrossedPrice_Buy_Green), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                else -> setSpan(
                    TextAppearanceSpan(this@BuyActivity, R.style.CrossedPrice_Buy_Blue), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Returns the analytics product key for the offer on screen: the currency code followed by
     * price fields joined with underscores, with no separator after the currency. A flash one
     * offer uses the year-one fields, and the escaped one_ offer uses the lifetime-one fields. Any
     * other case, including a flash trial or standard offer, falls through: the
     * lifetime-before-year flag picks the full-year fields, otherwise the year-zero fields are
     * used.
     */
    fun buildSkuId(): String {
        val data = priceData
        val base = data.priceCurrency

        if (flashDiscountActive) {
            if (offerType == "one") {
                return base + data.priceYearOneValue + "_" + data.priceYearOne + "_" + data.priceMonthDiscountedOne
            }
            // This literal must match the offer type returned by Flags.getFlashDiscountOffer() character
            // for character. It is repeated in several places in this class, and all of them must
            // stay identical.
            if (offerType == "one_\u013Eifetime") {
                return base + data.priceLifetimeOneValue + "_" + data.priceLifetimeOne
            }
        }
        if (Flags.isLifetimeDiscountBeforeYear()) {
            return base + data.priceYearFullValue + "_" + data.priceYearFull
        }
        return base + data.priceYearZeroValue + "_" + data.priceYearZero + "_" + data.priceMonthDiscountedZero
    }

    /**
     * With the big-value flag the label ignores savings and shows the best-value text. Otherwise
     * the percentage is formatted into buySavePercents.
     */
    fun getSavePercentLabel(savings: String): String =
        if (Features.isBigValue()) getString(R.string.buyBestValue)
        else getString(R.string.buySavePercents, savings)

    /**
     * All three must hold: the welcome offer flag is on, AppState reports the install as older
     * than the 1200 threshold, and the shown counter is small enough. The limit is 4 when
     * isFreeTrialAvailable is stored true and 3 otherwise, so a count of 4 passes only in the
     * trial case.
     */
    fun shouldShowWelcome(): Boolean =
        Features.isWelcomeOffer() &&
                AppState.isInstalledLongerThan(AppState.getSharedPrefs(), 1200L) &&
                (if (AppState.getSharedPrefs()
                        .getBoolean("isFreeTrialAvailable", false)
                ) trialOrDiscountShownCount <= 4 else trialOrDiscountShownCount <= 3)

    /**
     * Sets up system bars, binds views, reads intent and preference state, resolves the flash
     * offer and its colour, renders prices, logs the view and registers back handling.
     * setContentView comes last, so all of this setup runs on the view tree before it is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode is read from the current configuration to choose light or dark system-bar
        // appearance.
        val isDarkMode =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Up to API 34, enableEdgeToEdge is called with a navigation bar style. Above that, only
        // the light-appearance flags of both bars are set from night mode. Both paths run before
        // super.onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge(
                navigationBarStyle = if (isDarkMode)
                    SystemBarStyle.dark(getColor(R.color.navigation_dark))
                else
                    SystemBarStyle.light(
                        getColor(R.color.navigation_light),
                        getColor(R.color.navigation_dark)
                    )
            )
        } else {
            val window = this.window
            val insetsController: WindowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = !isDarkMode
            insetsController.isAppearanceLightNavigationBars = !isDarkMode
        }

        super.onCreate(savedInstanceState)
        // Inflated without a parent. setContentView at the end of onCreate attaches it.
        val rootView: View = layoutInflater.inflate(R.layout.activity_buy, null, false)

        binding = BuyBinding.bind(rootView)
        val root: View = binding.root

        preferences = getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
        informAboutFreeLimits = intent.getBooleanExtra("informAboutFreeLimits", false)
        source = intent.getStringExtra("source") ?: "default"
        isSubscribed = AppState.isPremiumUser()
        wasSubscribed = isSubscribed

        binding.toolbarText.text = getString(R.string.app_name_action_pro_uppercase)
        // The toolbar back icon uses listener code 8. The other views receive codes 0 to 14 below,
        // skipping 8, so every view gets a distinct number.
        binding.toolbarBackIcon.setOnClickListener(BuyClickListener(this, 8))
        // Right-to-left locales mirror the back arrow and end-align the titles. Arabic leaves the
        // second-app title's gravity unchanged, and both save labels shift 4 px toward the left.
        if (BlockingState.isRightToLeftLocale()) {
            binding.toolbarBackIcon.rotation = 180F
            binding.toolbarText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            binding.buyYearTitle.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            binding.buyLifetimeTitle.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            binding.buyUntrackAppTitle.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            if (getString(R.string.lang) != "ar") {
                binding.buySecondAppTitle.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
            binding.lifetimePriceCrossedLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            binding.yearPriceDiscountLabel.translationX = -4f
            binding.lifetimePriceDiscountLabel.translationX = -4f
        }
        // Window inset handling for mainLayout is delegated to TaggedCallback with tag 3.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, TaggedCallback(3, this))
        discountAnimationView = root.findViewById<LottieAnimationView>(R.id.discountAnimation)

        // Loaded before updatePriceViews and the analytics block below, since shouldShowWelcome
        // and the productTag check read it.
        trialOrDiscountShownCount = preferences!!.getInt("numberOfTrialOrDiscountShown", DEFAULT_VALUE)

        // This runs before the listeners are attached. Results arrive later through
        // BuyBillingCallback, so the price views first render with whatever priceData holds now.
        refreshBillingView()

        // Each clickable view gets its own BuyClickListener code. A new button needs a code not
        // already used here.
        binding.buyStartTrialButton.setOnClickListener(BuyClickListener(this, 0))
        binding.buyTrialActiveButton.setOnClickListener(BuyClickListener(this, 1))
        binding.yearlyContainer.setOnClickListener(BuyClickListener(this, 2))
        binding.lifetimeContainer.setOnClickListener(BuyClickListener(this, 3))
        binding.buyYearButton.setOnClickListener(BuyClickListener(this, 4))
        binding.monthlyContainer.setOnClickListener(BuyClickListener(this, 5))
        binding.discountFullPriceButton.setOnClickListener(BuyClickListener(this, 6))
        binding.discountSubscribeButton.setOnClickListener(BuyClickListener(this, 7))
        binding.buyLifetimeButton.setOnClickListener(BuyClickListener(this, 9))
        binding.buySecondAppFreeButton.setOnClickListener(BuyClickListener(this, 10))
        binding.buySecondAppProButton.setOnClickListener(BuyClickListener(this, 11))
        binding.buyUntrackAppProButton.setOnClickListener(BuyClickListener(this, 12))
        binding.buyYearDetails.setOnClickListener(BuyClickListener(this, 13))
        binding.buyManageTrialDetails.setOnClickListener(BuyClickListener(this, 14))
        // Shows the lifetime description before any subscription status is rendered. The
        // subscriber section of updatePriceViews calls it again with the real state.
        updateRenewInfo(false)
        // XML text defaults.
        binding.buyLifetimeDescription.text = getString(R.string.buyProDescription1) + " \n" + getString(R.string.buyProDescription2NoAds) + " \n\n" + getString(R.string.buyNoInternetAccess).uppercase(Locale.getDefault()) + "\n" + getString(R.string.buyNoInternetDescription)
        // The trial texts are filled with the literal 7, while the flash trial offer later uses 10
        // in the discount card.
        binding.buyStartTrialTitle.text = getString(R.string.buyTrialTitle, "7")
        binding.buyStartTrialDescription.text = getString(R.string.buyTrialDescriptionNoAds, "7")

        // Flash Sale init
        flashDiscountActive = Flags.isFlashDiscountActive()
        // Read even when no flash discount is active. The trial check further down acts on it
        // either way.
        offerType = Flags.getFlashDiscountOffer()
        val discountCode = Flags.getBuyAward()
        // Award codes: awno hides both the badge and the award card, awbt hides only the badge,
        // and awtp hides only the award. An active flash discount hides both, and any other code
        // keeps both visible.
        if (discountCode == "awno" || discountCode == "awbt" || flashDiscountActive) {
            showFirstOption = false
        }
        if (discountCode == "awno" || discountCode == "awtp" || flashDiscountActive) {
            showSecondOption = false
        }

        // Remote config returns false for an unset boolean key, so a false alone cannot tell an
        // explicit off from a missing key. Hence the presence check below.
        val trialDuringSale_  = FirebaseRemoteConfig.getInstance().getBoolean("buy_trial_during_sale")
        // When the remote value is false, it counts only if the key has a remote value.
        // Otherwise the option defaults to true. A remote true is always used as is.
        trialDuringSale = if (!trialDuringSale_) {
            if (!Flags.isRemoteFlagPresent("buy_trial_during_sale")) {
                true
            } else {
                trialDuringSale_
            }
        } else {
            trialDuringSale_
        }

        val secondAppShown_  = FirebaseRemoteConfig.getInstance().getBoolean("buy_second_app_shown")
        // Same resolution as trialDuringSale: only an explicit remote false turns off the rotating
        // cards.
        secondAppShown = if (!secondAppShown_) {
            if (!Flags.isRemoteFlagPresent("buy_second_app_shown")) {
                true
            } else {
                secondAppShown_
            }
        } else {
            secondAppShown_
        }

        saleTag = Flags.getBuyScrolledDuringSale()
        // The trial flash offer always allows the trial card and replaces the sale tag.
        if (offerType == "trial") {
            trialDuringSale = true
            saleTag = "trl"
        }

        // With no active flash sale, a promo window recorded in the local preferences can start
        // one under the blockedHours trigger. The offer type is read again after activation.
        if (!flashDiscountActive && BlockingState.isInPromoWindow(preferences!!)) {
            if (Flags.canShowFlashDiscount("blockedHours", null)) {
                Flags.activateFlashDiscount("blockedHours", null)
                flashDiscountActive = true
                offerType = Flags.getFlashDiscountOffer()
            }
        }

        // Colour overrides: a trial offer never stays blue and becomes yellow. Green is forced for
        // the escaped one_ offer, and for the plain one offer only when is_dual_flash_discount is
        // on, because && binds tighter than ||.
        if (flashDiscountActive) {
            discountColor = Flags.getFlashDiscountColor()
            if (offerType == "trial" && discountColor == "blue") {
                discountColor = "yellow"
            }
            if ((FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount")) && offerType == "one"
                || offerType == "one_\u013Eifetime"
            ) {
                discountColor = "green"
            }
        }

        // Runs after every offer field above is final, since it reads all of them.
        updatePriceViews()

        // Launched from the flash sale
        if (flashDiscountActive && source == "flash_sale") {
            // Queued on the scroll view, so BuyRunnable tag 1 runs after onCreate returns and the
            // view is attached.
            binding.buyScrollview.post(BuyRunnable(this, 1))
        }

        // Flash-sale example: red prompt, green colour, trial allowed, sale tag x, small value,
        // and a one offer with dual discount that is not the lowest price. The result is
        // red_green_try_x_sval_duald_nlwst.
        analyticsParams = ""
        if (informAboutFreeLimits!! || BlockingState.isInPromoWindow(preferences!!)) {
            analyticsParams += "red_"
        }

        if (flashDiscountActive) {
            analyticsParams += discountColor
            // productTag is attached only while the shown count is within discountOneTimeLimit.
            // With the default of 5, a count of 6 leaves it null.
            if ((offerType == "one_\u013Eifetime" || offerType == "one") && trialOrDiscountShownCount <= discountOneTimeLimit) {
                productTag = lifetimeDiscountCode
            }
            analyticsParams = if (trialDuringSale) {
                analyticsParams + "_try"
            } else {
                analyticsParams + "_trno"
            }
            analyticsParams = analyticsParams + "_" + Flags.getBuyScrolledDuringSale()
            analyticsParams += if (Features.isBigValue()) {
                "_bval"
            } else {
                "_sval"
            }
            if (offerType == "one" || offerType == "one_\u013Eifetime") {
                analyticsParams += if ((FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount"))) {
                    "_duald"
                } else {
                    "_singled"
                }
                analyticsParams += if (Features.isLowestPrice()) {
                    "_lwst"
                } else {
                    "_nlwst"
                }
            }
            AnalyticsTracker.logBuyActivity(this,
                source, trialOrDiscountShownCount, offerType,
                buildSkuId(), analyticsParams,  productTag)
        } else {
            // Non-flash example: award awbt, rotating cards on, big value, year-first and yearly
            // style give awbt_say_bval_ystyle. The lifetime-first case omits the style part.
            analyticsParams += Flags.getBuyAward()
            analyticsParams = if (secondAppShown) {
                analyticsParams + "_say"
            } else {
                analyticsParams + "_sano"
            }
            analyticsParams = if (Features.isBigValue()) {
                analyticsParams + "_bval"
            } else {
                analyticsParams + "_sval"
            }

            // This local offerType shadows the field. Only the logged value changes, not the
            // offerType that rendering reads.
            val offerType: String = if (Flags.isLifetimeDiscountBeforeYear()) {
                "standard-lifetime"
            } else {
                analyticsParams = if (Flags.isMonthlyPriceStyle()) {
                    analyticsParams + "_mstyle"
                } else {
                    analyticsParams + "_ystyle"
                }
                "standard-year"
            }
            AnalyticsTracker.logBuyActivity(this,
                source, trialOrDiscountShownCount, offerType,
                buildSkuId(), analyticsParams,  productTag)
        }

        backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Attached last, after every view has been filled and the back callback registered.
        setContentView(root)
    }

    /**
     * The timer and animation are stopped so neither keeps running against a destroyed view.
     */
    override fun onDestroy() {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
        discountAnimationView?.cancelAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag before refreshing makes each request trigger exactly one refresh.
        if (refreshOnResume) {
            refreshOnResume = false
            refreshBillingView()
        }
    }

    /**
     * Recomputes flashDiscountActive from the stored activation time and refreshes billing after a
     * return from the store page. It then shows the discount card and starts a countdown unless
     * one already runs. Because onStop cancels the timer, each return to the foreground builds a
     * new one from the remaining time.
     */
    override fun onStart() {
        super.onStart()
        val prefs = AppState.getSharedPrefs()

        val tmpHours = prefs.getLong("flashDiscountActivatedTime", 0)
        val tRight = FirebaseRemoteConfig.getInstance().getLong("discount_time_limit")
        // Remote minutes are converted to milliseconds, so 30 gives 1,800,000. Zero or less falls
        // back to 1,200,000.
        val timeLimit =
            if (tRight > 0) tRight.toInt() * 60 * 1000 else 1200000 // 20 minutes in milliseconds

        // A non-premium user whose stored activation time is still inside the window counts as
        // active. This value replaces the one set in onCreate.
        flashDiscountActive = (!AppState.isPremiumUser()
                && tmpHours > 0
                && (tmpHours + timeLimit) > System.currentTimeMillis())
        if (returnedFromSubscriptions) {
            returnedFromSubscriptions = false

            refreshBillingView()
        }

        // Returns early when a timer already exists or the sale is over. In the latter case the
        // card is hidden and the animation stopped.
        if (countdownTimer != null || !flashDiscountActive) {
            if (!flashDiscountActive) {
                binding.discountCardView.visibility = View.GONE
                discountAnimationView?.let { view ->
                    if (view.isAnimating) {
                        view.cancelAnimation()
                    }
                }
            }
            return
        }
        binding.discountCardView.visibility = View.VISIBLE
        discountAnimationView?.let { view ->
            if (!view.isAnimating) {
                view.playAnimation()
            }
        }

        val discountTimerView = binding.discountCountdown
        // Remaining whole seconds, floored at 0. For example, 125,400 ms left gives 125.
        val remainingTime =
            (prefs.getLong("flashDiscountActivatedTime", 0) +
                    (if (tRight > 0) tRight.toInt() * 60 * 1000 else timeLimit) -
                    System.currentTimeMillis()).let { if (it > 0) it / 1000 else 0L }
        if (discountTimerView.text != "00:00" && countdownTimer != null) {
            return
        }
        // One second is added to the duration, so 125 remaining seconds start a 126,000 ms timer.
        // CountdownHelper receives the countdown view and this activity.
        countdownTimer = CountdownHelper(
            discountTimerView,
            this,
            remainingTime * 1000 + 1000
        ).start()
    }

    /**
     * Stopping and clearing the timer here means onStart always starts a fresh one from the stored
     * activation time.
     */
    override fun onStop() {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
        discountAnimationView?.cancelAnimation()
        super.onStop()
    }

    /**
     * Logs a buy_manage_subscription event and marks the return for onStart. It then opens the
     * Play Store subscriptions page for the active subscription id and this package through an
     * ACTION_VIEW intent.
     */
    fun openSubscriptionManagement(itemId: String) {
        val prices = priceData

        val firebaseParams = Bundle().apply {
            putString("item_id", itemId)
            val k = "buy_award"
            // visual_param is from_ plus the remote buy_award value when that value equals one of
            // four known codes ignoring case, and it keeps the original case, so AWNO gives
            // from_AWNO. Empty or unknown values give from_awtp.
            putString("visual_param", "from_".plus(
                if (FirebaseRemoteConfig.getInstance().getString(k).length > 0) {
                    FirebaseRemoteConfig.getInstance().getString(k)
                        .takeIf { it.equals("awbth", ignoreCase = true)
                                || it.equals("awno", ignoreCase = true)
                                || it.equals("awtp", ignoreCase = true)
                                || it.equals("awbt", ignoreCase = true) }
                        ?: "awtp"
                } else { "awtp" }))
            // Premium users are classed trial first, then month, then year, each split by
            // renewActive. Everyone else is free-user.
            putString("param", if (AppState.isPremiumUser()) {
                when {
                    prices.freeTrialActive && prices.renewActive -> "trial-renew-on"
                    prices.freeTrialActive && !prices.renewActive -> "trial-renew-off"
                    prices.monthSubscriptionActive && prices.renewActive -> "month-renew-on"
                    prices.monthSubscriptionActive && !prices.renewActive -> "month-renew-off"
                    prices.renewActive -> "year-renew-on"
                    else -> "year-renew-off"
                }
            } else { "free-user" })
        }
        FirebaseAnalytics.getInstance(this).logEvent("buy_manage_subscription", firebaseParams)
        returnedFromSubscriptions = true
        // Fallback subscription id: the alternative or normal remote id when it is longer than 3
        // characters, else camera.pro2 or camera.pro. A stored activeSubscriptionId takes
        // precedence over the fallback.
        val forceAlt = FirebaseRemoteConfig.getInstance().getBoolean("is_alternative_pricing_group")
        val fallback = if (forceAlt)
            ( if (FirebaseRemoteConfig.getInstance().getString("subscription_id_alternative").length > 3)
                FirebaseRemoteConfig.getInstance().getString("subscription_id_alternative") else "camera.pro2")
        else ( if (FirebaseRemoteConfig.getInstance().getString("subscription_id").length > 3)
            FirebaseRemoteConfig.getInstance().getString("subscription_id") else "camera.pro")
        val sku = AppState.getSharedPrefs().getString("activeSubscriptionId", fallback)

        val url = "https://play.google.com/store/account/subscriptions" +
                "?sku=" + sku + "&package=com.zenromex.camerablockfree"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /**
     * Does nothing for a subscriber whose plan renews or who owns lifetime. isYearly true calls
     * BillingManager.purchaseLifetime with callback tag 1, and false calls purchaseYear with tag
     * 2. Both pass the screen name, source, analyticsParams and productTag.
     */
    fun purchaseSubscription(type: String, isYearly: Boolean) {
        if (isSubscribed && (priceData.renewActive || isLifetimePurchased)) return
        val c = this
        val adp = analyticsParams
        if (isYearly) {
            BillingManager.INSTANCE.purchaseLifetime(type, c, "buy_activity", source, adp, productTag, BuyBillingCallback(this, 1))
        } else {
            BillingManager.INSTANCE.purchaseYear(type, c, "buy_activity", source, adp, productTag, BuyBillingCallback(this, 2))
        }
    }

    /**
     * Same guard as purchaseSubscription. The purchase goes through BillingManager.purchaseTrial
     * with the isTrial flag and callback tag 4.
     */
    fun purchaseLifetime(isTrial: Boolean) {
        if (isSubscribed && (priceData.renewActive || isLifetimePurchased)) return

        val c = this
        val src = source
        val adp = analyticsParams
        val ptag = productTag
        val trial = isTrial
        BillingManager.INSTANCE.purchaseTrial(c, "buy_activity", src, trial, adp, ptag, BuyBillingCallback(this, 4))
    }

    /**
     * The parameter shadows the isSubscribed field. False shows the lifetime description. True
     * shows renewal or expiry text, unless noAdsMode, which hides the line.
     */
    fun updateRenewInfo(isSubscribed: Boolean) {
        if (!isSubscribed) {
            binding.proLifetimeOrExpirationDetails.text = getString(R.string.byuProDescriptionLifetime)
            binding.proLifetimeOrExpirationDetails.visibility = View.VISIBLE
        } else if (!noAdsMode) {
            val prices = priceData
            binding.proLifetimeOrExpirationDetails.text = if (prices.renewActive) {
                // Renewing month plans name the month price. Other renewing plans take the price
                // from the stored activeBasePlanId (year-one, year-full or year-zero), and
                // year-zero is both the default and the fallback for unknown ids.
                if (prices.monthSubscriptionActive) getString(R.string.buyRenewInfoMonth, prices.expirationDate, prices.priceMonth) else {
                    // For regular subscriptions
                    var price = prices.priceYearZero
                    val activeBasePlanId = AppState.getSharedPrefs().getString("activeBasePlanId", "year-zero").toString()
                    when (activeBasePlanId) {
                        "year-one" -> price = prices.priceYearOne
                        "year-full" -> price = prices.priceYearFull
                        "year-zero" -> price = prices.priceYearZero
                    }
                    getString(R.string.buyRenewInfo, prices.expirationDate, price)
                }
                } else {
                // Non-renewing subscriptions only state the expiry date.
                getString(R.string.buyRenewDisabledInfo, prices.expirationDate)
            }
            binding.proLifetimeOrExpirationDetails.visibility = View.VISIBLE
        } else {
            binding.proLifetimeOrExpirationDetails.visibility = View.GONE
        }
    }

    // Alternates the second-app and untrack-app cards every five minutes
    fun toggleDiscountTimerVisibility() {
        // Uses the last digit of the minute of the hour: 0 to 4 shows untrack-app and 5 to 9 shows
        // second-app, so minute 37 gives 7 and the second-app card. The choice is made once per
        // call and changes only when this is called again.
        val minuteSlot = System.currentTimeMillis() / 60000L % 60L % 10L
        if (minuteSlot < 5L) {
            binding.secondAppCardView.visibility = View.GONE
            binding.untrackAppCardView.visibility = View.VISIBLE
        } else {
            binding.secondAppCardView.visibility = View.VISIBLE
            binding.untrackAppCardView.visibility = View.GONE
        }
    }

    /**
     * With a ready BillingClient it queries product details with callback tag 0, and active
     * purchases through ActionDispatcher tag 1. Otherwise it starts a connection and logs
     * billing_reconnect, and does not query in this call.
     */
    fun refreshBillingView() {
        val client = BillingManager.billingClient
        if (client != null && client.isReady) {
            BillingManager.queryProductDetails(BuyBillingCallback(this, 0))
            BillingManager.queryActivePurchases(ActionDispatcher(1, this))
            return
        }
        BillingManager.INSTANCE.connectBilling(this, false)
        AnalyticsTracker.logBillingEvent("billing_reconnect", null, null, "buy_activity", 0)
    }

    /**
     * Writes every price label and card visibility from priceData and the offer fields. Sections
     * run in order, and later ones overwrite earlier ones. The flash-offer branch replaces year
     * and lifetime labels set above, and the subscriber section at the end overrides badge and
     * rotating-card visibility, so moving a section changes what shows.
     */
    fun updatePriceViews() {
        // Reset first. The subscriber section replaces it when a plan is owned.
        binding.buyYearButton.text = getString(R.string.buyYearSubscriptionNoPrice)
        val isMonthlyPlan = Flags.isMonthlyPriceStyle()
        // Get price data
        val prices = priceData

        // Year plan pricing based on plan type
        if (isMonthlyPlan && !Flags.isLifetimeDiscountBeforeYear() && (!flashDiscountActive || offerType == "trial")) {
            // Monthly plan display
            binding.yearPriceLabel.text = prices.priceMonthDiscountedZero ?: ""
            // Monthly style, used only when year is not preceded by the lifetime discount and no
            // non-trial flash offer runs. The discounted monthly price is the headline, the yearly
            // charge is the description, and the full monthly price is struck through.
            binding.yearPriceDescription.text = getString(R.string.buyPriceBilledPerYear, prices.priceYearZero)
            binding.yearPriceCrossedLabel.text = prices.priceMonthDiscountedFull ?: ""
            binding.yearPriceCrossedLabel.visibility = View.VISIBLE
            binding.yearPriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

            val monthlySavePercent = prices.discountPercentZero
            // The save label shows only above 5 percent: 6 shows it, 5 hides it.
            if (monthlySavePercent > 5) {
                binding.yearPriceDiscountLabel.text = getString(R.string.buySavePercents, monthlySavePercent.toString())
                binding.yearPriceDiscountLabel.visibility = View.VISIBLE
            } else {
                binding.yearPriceDiscountLabel.visibility = View.GONE
            }
        } else if (!isMonthlyPlan && !Flags.isLifetimeDiscountBeforeYear() && (!flashDiscountActive || offerType == "trial")) {
            // Yearly plan display
            binding.yearPriceLabel.text = prices.priceYearZero ?: ""
            // Yearly style, under the same conditions. The year price is the headline, the monthly
            // equivalent sits below it, and the full year price is struck through.
            binding.yearPriceDescription.text = getString(R.string.buyPricePerMonth, prices.priceMonthDiscountedZero)
            binding.yearPriceCrossedLabel.text = prices.priceYearFull ?: ""
            binding.yearPriceCrossedLabel.visibility = View.VISIBLE
            binding.yearPriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

            val yearlySavePercent = prices.discountPercentZero
            if (yearlySavePercent > 5) {
                binding.yearPriceDiscountLabel.text = getString(R.string.buySavePercents, yearlySavePercent.toString())
                binding.yearPriceDiscountLabel.visibility = View.VISIBLE
            } else {
                binding.yearPriceDiscountLabel.visibility = View.GONE
            }
        } else {
            // Lifetime-first or a non-trial flash offer gives the plain full year price with no
            // strike or save label. The flash-offer branch below may restyle it.
            binding.yearPriceLabel.text = prices.priceYearFull ?: ""
            binding.yearPriceCrossedLabel.visibility = View.GONE
            binding.yearPriceDiscountLabel.visibility = View.GONE
            if (!prices.priceMonthDiscountedFull.isNullOrEmpty()) {
                binding.yearPriceDescription.text = getString(R.string.buyPricePerMonth, prices.priceMonthDiscountedFull)
            } else {
                binding.yearPriceDescription.text = ""
            }
        }

        // Precedence is (flash and not trial) or not lifetime-first, and that case gives the plain
        // full lifetime price. Only lifetime-first without a non-trial flash offer shows the zero
        // price against the struck full price.
        if (flashDiscountActive && offerType != "trial" || !Flags.isLifetimeDiscountBeforeYear()) {
            if (!prices.priceLifetimeFull.isNullOrEmpty()) {
                binding.lifetimePriceLabel.text = prices.priceLifetimeFull
            } else {
                binding.lifetimePriceLabel.text = ""
            }
            binding.lifetimePriceCrossedLabel.visibility = View.GONE
            binding.lifetimePriceDiscountLabel.visibility = View.GONE
        } else {
            binding.lifetimePriceLabel.text = prices.priceLifetimeZero ?: ""
            binding.lifetimePriceCrossedLabel.text = prices.priceLifetimeFull ?: ""

            // Uses getSavePercentLabel, so the big-value flag can replace the percentage with the
            // best-value text.
            val lifetimeDiscount = prices.discountLifetimePercentZero
            if (lifetimeDiscount > 5) {
                binding.lifetimePriceDiscountLabel.text = getSavePercentLabel(lifetimeDiscount.toString())
                binding.lifetimePriceDiscountLabel.visibility = View.VISIBLE
            } else {
                binding.lifetimePriceDiscountLabel.visibility = View.GONE
            }
            binding.lifetimePriceCrossedLabel.visibility = View.VISIBLE
            binding.lifetimePriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        // Month plan pricing
        if (!prices.priceMonth.isNullOrEmpty()) {
            binding.monthPriceLabel.text = prices.priceMonth
            binding.monthPriceDescription.text = getString(R.string.buyPricePerMonth, prices.priceMonth)
        } else {
            binding.monthPriceLabel.text = ""
            binding.monthPriceDescription.text = ""
        }

        // Lifetime pricing
        val lifetimeLicense = prices.getPriceProApp()
        if (!lifetimeLicense.isNullOrEmpty()) {
            binding.buyLifetimeButton.text = getString(R.string.buyLifetimeLicense, lifetimeLicense)
        } else {
            binding.buyLifetimeButton.text = getString(R.string.buyLifetimeLicenseNoPrice)
        }

        // Trial card visibility
        if (isSubscribed && !prices.freeTrialActive || flashDiscountActive && !trialDuringSale) {
            // Trial cards hide for a subscriber not in trial, or during a flash sale that
            // disallows the trial (&& groups before ||). Otherwise the method picks, in this
            // order, the active-trial card, the available-trial card when allowed, or the legacy
            // fallback.
            binding.trialCardView.visibility = View.GONE
            binding.trialActiveCardView.visibility = View.GONE
            binding.trialLegacyCardView.visibility = View.GONE
        } else if (prices.freeTrialActive) {
            binding.trialActiveCardView.visibility = View.VISIBLE
            binding.trialCardView.visibility = View.GONE
            binding.trialLegacyCardView.visibility = View.GONE
            // A renewing trial shows renewal text for its plan, and noAdsMode drops that text and
            // the manage link. A trial that will not renew offers resubscribe instead.
            if (prices.renewActive) {
                binding.buyTrialActiveButton.text = getString(R.string.buyTrialIsActiveButton)
                if (noAdsMode) {
                    binding.buyTrialActiveDescription.text = getString(R.string.buyTrialDescriptionNoAds, "7")
                    binding.buyManageTrialDetails.visibility = View.GONE
                } else if (prices.isMonthSubscriptionActive()) {
                    binding.buyTrialActiveDescription.text = getString(R.string.buyTrialDescriptionNoAds, "7") +
                            "\n\n" + getString(R.string.buyRenewInfoMonth, prices.expirationDate, prices.priceTrial)
                } else {
                    binding.buyTrialActiveDescription.text = getString(R.string.buyTrialDescriptionNoAds, "7") +
                            "\n\n" + getString(R.string.buyRenewInfo, prices.expirationDate, prices.priceTrial)
                }
            } else {
                binding.buyTrialActiveButton.text = getString(R.string.buyResubscribe)
                binding.buyTrialActiveDescription.text = getString(R.string.buyTrialDescriptionNoAds, "7") +
                        "\n\n" + getString(R.string.buyRenewDisabledInfo, prices.expirationDate)
            }
        } else if (prices.isFreeTrialAvailable() && trialAllowed) {
            binding.trialActiveCardView.visibility = View.GONE
            binding.trialCardView.visibility = View.VISIBLE
            binding.trialLegacyCardView.visibility = View.GONE
            // The monthly trial flag picks the per-month payment wording. Both variants use 7 days
            // and priceTrial.
            if (Flags.isMonthlyTrial()) {
                binding.buyStarTrialPaymentInfo.text = getString(R.string.buyTrialPaymentInfoMonth, "7", prices.priceTrial)
            } else {
                binding.buyStarTrialPaymentInfo.text = getString(R.string.buyTrialPaymentInfo, "7", prices.priceTrial)
            }
        } else {
            binding.trialCardView.visibility = View.GONE
            binding.trialActiveCardView.visibility = View.GONE
            // The legacy trial card appears only when trials are no longer allowed and BlockingState
            // reports the dismissed state.
            if (!trialAllowed && BlockingState.isRecentInstall(preferences!!)) {
                binding.trialLegacyCardView.visibility = View.VISIBLE
            } else {
                binding.trialLegacyCardView.visibility = View.GONE
            }
        }

        // Free limits card visibility
        if (!isSubscribed && !prices.freeTrialActive) {
            // The red card matches the red_ analytics prefix and appears for an
            // informAboutFreeLimits launch or a promo window; otherwise the grey card shows.
            // Subscribers and trial users see neither.
            if (!informAboutFreeLimits!! && !BlockingState.isInPromoWindow(preferences!!)) {
                binding.infoGreyCardView.visibility = View.VISIBLE
                binding.infoRedCardView.visibility = View.GONE
            } else {
                binding.infoGreyCardView.visibility = View.GONE
                binding.infoRedCardView.visibility = View.VISIBLE
            }
        } else {
            binding.infoGreyCardView.visibility = View.GONE
            binding.infoRedCardView.visibility = View.GONE
        }

        // Year and lifetime card visibility
        if (prices.freeTrialActive) {
            // During a trial both plan cards hide. In the other two cases the year card shows and
            // the lifetime card stays hidden.
            binding.yearCardView.visibility = View.GONE
            binding.lifetimeCardView.visibility = View.GONE
        } else if (isSubscribed) {
            binding.yearCardView.visibility = View.VISIBLE
            binding.lifetimeCardView.visibility = View.GONE
        } else {
            binding.yearCardView.visibility = View.VISIBLE
            binding.lifetimeCardView.visibility = View.GONE
        }

        // Badge and award visibility
        binding.badgeContainer.visibility = if (showFirstOption) View.VISIBLE else View.GONE
        // Both follow the flags resolved in onCreate. The subscriber section may show the badge
        // again.
        binding.awardCardView.visibility = if (showSecondOption) View.VISIBLE else View.GONE

        // The discount card needs an active flash offer that is not standard and a user who is not
        // subscribed. Its text is rebuilt for each offer type.
        if (flashDiscountActive && offerType != "standard" && !isSubscribed) {
            binding.discountCardView.visibility = View.VISIBLE

            if (flashDiscountActive) {
                binding.secondAppCardView.visibility = View.GONE
                binding.untrackAppCardView.visibility = View.GONE
            } else {
                toggleDiscountTimerVisibility()
            }

            // The trial offer reuses the trial strings with 10 days. It makes the title multi-line
            // and all caps with a 10 dp bottom margin, and hides the full-price button and the
            // save label.
            if (offerType == "trial"){
                binding.discountTitle.text = getString(R.string.buyTrialTitle, "10")
                binding.discountTitle.setSingleLine(false)
                binding.discountTitle.setAllCaps(true)
                val lp = binding.discountTitle.layoutParams as ViewGroup.MarginLayoutParams
                val pad = BlockingState.dpToPx(this, 10f)
                lp.bottomMargin = pad
                binding.discountTitle.layoutParams = lp
                binding.discountDescription.text = getString(R.string.buyTrialLimitedTimeOffer) + " " + getString(R.string.buyTrialDescriptionNoAds, "10")
                binding.discountSubscribeButton.text = getString(R.string.buyStartTrialButton)
                if (Flags.isMonthlyTrial()) {
                    binding.discountSubscribeDetails.text = getString(R.string.buyTrialPaymentInfoMonth, "10", prices.priceTrial)
                } else {
                    binding.discountSubscribeDetails.text = getString(R.string.buyTrialPaymentInfo, "10", prices.priceTrial)
                }
                binding.discountSubscribeDetails.setTextAppearance(R.style.TextAppearance_Material3_BodySmall)
                binding.discountTitle2.visibility = View.GONE
                binding.discountFullPriceButton.visibility = View.GONE
                binding.discountSubscribeSaveLabel.visibility = View.GONE
                binding.discountSubscribeDetails.visibility = View.VISIBLE
            } else if (offerType == "one_\u013Eifetime") {
                // Escaped one_ offer: lifetime is the discounted product. The secondary button
                // offers the full yearly plan, and the main button shows lifetime with the full
                // price struck next to the one-time price.
                binding.discountDescription.text = getString(R.string.buyFlashDescriptionLifetimeNoAds)
                binding.discountSubscribeDetails.text = getString(R.string.buyPayOnceUseForeverLong)
                binding.discountFullPriceButton.text = getString(R.string.buyYearSubscription, prices.priceYearFull)
                binding.discountFullPriceButton.visibility = View.VISIBLE

                binding.lifetimePriceCrossedLabel.text = prices.priceLifetimeFull
                binding.lifetimePriceCrossedLabel.visibility = View.VISIBLE
                binding.lifetimePriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.lifetimePriceDiscountLabel.visibility = View.VISIBLE
                binding.discountSubscribeDetails.visibility = View.VISIBLE

                // The welcome wording applies when shouldShowWelcome passes. isLowestPrice may
                // then append the highest-discount note to whichever description applies.
                if (shouldShowWelcome()) {
                    binding.discountTitle2.text = getString(R.string.buyFlashTitleWelcome)
                    binding.discountDescription.text = getString(R.string.buyFlashDescriptionLifetimeWelcomeNoAds)
                }
                binding.discountSubscribeButton.text = buildCrossedPrice(
                    getString(R.string.buyLifetimeLicenseNoPrice),
                    prices.priceLifetimeFull,
                    prices.priceLifetimeOne
                )
                if (Features.isLowestPrice()) {
                    if (shouldShowWelcome()) {
                        binding.discountDescription.text = getString(R.string.buyFlashDescriptionLifetimeWelcomeNoAds) +
                                " \n\n" + getString(R.string.buyDiscountHighestLifetime)
                    } else {
                        binding.discountDescription.text = getString(R.string.buyFlashDescriptionLifetimeNoAds) +
                                " \n\n" + getString(R.string.buyDiscountHighestLifetime)
                    }
                }
                // Above 5 percent, the title carries the number and the save label shows.
                // Otherwise a generic title is used and the save label is hidden.
                val lifetimeSavePercent = prices.discountLifetimePercentOne
                if (lifetimeSavePercent > 5) {
                    binding.discountTitle.text = getString(R.string.buyFlashTitle, lifetimeSavePercent.toString())
                    binding.discountSubscribeSaveLabel.text = getString(R.string.buySavePercents, prices.discountLifetimePercentOne.toString())
                    binding.discountSubscribeSaveLabel.visibility = View.VISIBLE
                    binding.discountTitle2.visibility = View.VISIBLE
                } else {
                    binding.discountTitle.text = getString(R.string.buyFlashTitle2)
                    binding.discountTitle2.visibility = View.GONE
                    binding.discountSubscribeSaveLabel.visibility = View.GONE
                }
                binding.lifetimePriceLabel.text = prices.priceLifetimeOne
                binding.lifetimePriceDiscountLabel.text = getSavePercentLabel(prices.discountLifetimePercentOne.toString())

                // With the dual discount on, the year card also shows its one-time price against
                // the struck full year price.
                if ((FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount"))) {
                    binding.yearPriceCrossedLabel.visibility = View.VISIBLE
                    binding.yearPriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.yearPriceDiscountLabel.visibility = View.VISIBLE
                    binding.yearPriceDiscountLabel.text = getString(R.string.buySavePercents, prices.discountPercentOne.toString())
                    binding.yearPriceLabel.text = prices.priceYearOne
                    binding.yearPriceDescription.text = getString(R.string.buyPricePerMonth, prices.priceMonthDiscountedOne)
                    binding.yearPriceCrossedLabel.text = prices.priceYearFull
                }
            } else if (offerType == "one") {
                // The one offer discounts the year plan, while the secondary button offers the
                // monthly plan.
                binding.discountDescription.text = getString(R.string.buyFlashDescriptionYearNoAds)
                binding.yearPriceCrossedLabel.visibility = View.VISIBLE
                binding.yearPriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.yearPriceDiscountLabel.visibility = View.VISIBLE
                binding.yearPriceDescription.visibility = View.VISIBLE

                if (shouldShowWelcome()) {
                    binding.discountTitle2.text = getString(R.string.buyFlashTitleWelcome)
                    binding.discountDescription.text = getString(R.string.buyFlashDescriptionYearWelcomeNoAds)
                }
                if (Features.isLowestPrice()) {
                    if (shouldShowWelcome()) {
                        binding.discountDescription.text = getString(R.string.buyFlashDescriptionYearWelcomeNoAds) +
                                " \n\n" + getString(R.string.buyDiscountHighestYear)
                    } else {
                        binding.discountDescription.text = getString(R.string.buyFlashDescriptionYearNoAds) +
                                " \n\n" + getString(R.string.buyDiscountHighestYear)
                    }
                }
                val yearlySavePercent = prices.discountPercentOne
                if (yearlySavePercent > 5) {
                    binding.discountTitle.text = getString(R.string.buyFlashTitle, yearlySavePercent.toString())
                    binding.discountSubscribeSaveLabel.text = getString(R.string.buySavePercents, prices.discountPercentOne.toString())
                    binding.discountSubscribeSaveLabel.visibility = View.VISIBLE
                    binding.discountTitle2.visibility = View.VISIBLE
                } else {
                    binding.discountTitle.text = getString(R.string.buyFlashTitle2)
                    binding.discountTitle2.visibility = View.GONE
                    binding.discountSubscribeSaveLabel.visibility = View.GONE
                }
                binding.yearPriceDiscountLabel.text = getString(R.string.buySavePercents, prices.discountPercentOne.toString())

                // Monthly price style leads with the discounted monthly equivalent and puts the
                // yearly charge in the details. Otherwise the button shows the year price crossed
                // through buildCrossedPrice.
                if (Flags.isMonthlyPriceStyle()) {
                    binding.discountFullPriceButton.text = getString(R.string.buyMonthSubscription, prices.priceMonth)
                    binding.discountSubscribeButton.text = getString(R.string.buyYearSubscription, prices.priceMonthDiscountedOne)
                    binding.discountSubscribeDetails.text = getString(R.string.buyPriceBilledPerYear, prices.priceYearOne)
                    binding.discountSubscribeDetails.visibility = View.VISIBLE
                    binding.yearPriceLabel.text = prices.priceMonthDiscountedOne
                    binding.yearPriceDescription.text = getString(R.string.buyPriceBilledPerYear, prices.priceYearOne)
                    binding.yearPriceCrossedLabel.text = prices.priceMonthDiscountedFull
                } else {
                    binding.discountFullPriceButton.text = getString(R.string.buyMonthSubscription, prices.priceMonth)
                    binding.discountSubscribeButton.text = buildCrossedPrice(
                        getString(R.string.buyYearSubscriptionNoPrice),
                        prices.priceYearFull,
                        prices.priceYearOne
                    )
                    binding.discountSubscribeDetails.text = getString(R.string.onlyXPerMonth, prices.priceMonthDiscountedOne)
                    binding.discountSubscribeDetails.visibility = View.VISIBLE
                    binding.yearPriceLabel.text = prices.priceYearOne
                    binding.yearPriceDescription.text = getString(R.string.buyPricePerMonth, prices.priceMonthDiscountedOne)
                    binding.yearPriceCrossedLabel.text = prices.priceYearFull
                }

                // The dual discount also applies the one-time lifetime price to the lifetime card.
                if ((FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount"))) {
                    binding.lifetimePriceCrossedLabel.visibility = View.VISIBLE
                    binding.lifetimePriceCrossedLabel.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.lifetimePriceDiscountLabel.visibility = View.VISIBLE
                    binding.lifetimePriceCrossedLabel.text = prices.priceLifetimeFull
                    binding.lifetimePriceLabel.text = prices.priceLifetimeOne
                    binding.lifetimePriceDiscountLabel.text = getSavePercentLabel(prices.discountLifetimePercentOne.toString())
                }
            }

            // Green and blue recolour the card, its texts and its buttons, with blue taking
            // precedence when both words appear. Any other value, such as yellow, keeps the layout
            // colours here.
            if (discountColor != null && (discountColor!!.contains("green") || discountColor!!.contains("blue"))){
                var backgroundColor = getColor(R.color.green_discount_container)
                var textColor = getColor(R.color.green_discount_onContainer)
                var disabledBg = getColor(R.color.green_button_disabled_container)
                var disabledText = getColor(R.color.green_button_disabled_onContainer)
                var activeBg = getColor(R.color.green_button_active_container)
                var activeText = getColor(R.color.green_button_active_onContainer)
                var labelBg = getColor(R.color.green_save_label_container)
                var labelText = getColor(R.color.green_save_label_onContainer)
                if (discountColor!!.contains("blue")){
                    backgroundColor = getColor(R.color.blue_discount_container)
                    textColor = getColor(R.color.blue_discount_onContainer)
                    disabledBg = getColor(R.color.blue_button_disabled_container)
                    disabledText = getColor(R.color.blue_button_disabled_onContainer)
                    activeBg = getColor(R.color.blue_button_active_container)
                    activeText = getColor(R.color.blue_button_active_onContainer)
                    labelBg = getColor(R.color.blue_save_label_container)
                    labelText = getColor(R.color.blue_save_label_onContainer)
                }
                binding.discountCardView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
                binding.discountTitle.setTextColor(textColor)
                binding.discountTitle2.setTextColor(textColor)
                binding.discountSubtitle.setTextColor(textColor)
                binding.discountCountdown.setTextColor(textColor)
                binding.discountDescription.setTextColor(textColor)
                binding.discountSubscribeDetails.setTextColor(textColor)
                binding.discountFullPriceButton.backgroundTintList = ColorStateList.valueOf(disabledBg)
                binding.discountFullPriceButton.setTextColor(disabledText)
                binding.discountSubscribeButton.backgroundTintList = ColorStateList.valueOf(activeBg)
                binding.discountSubscribeButton.setTextColor(activeText)
                binding.discountSubscribeSaveLabel.backgroundTintList = ColorStateList.valueOf(labelBg)
                binding.discountSubscribeSaveLabel.setTextColor(labelText)
            }
            // Tab and save-label colours follow, still inside the flash branch, where
            // discountColor has been set.
            updateButtonColors()

        } else {
            // Without a discount card, the rotating cards show only if secondAppShown is true.
            binding.discountCardView.visibility = View.GONE
            if (secondAppShown) {
                toggleDiscountTimerVisibility()
            } else {
                binding.secondAppCardView.visibility = View.GONE
                binding.untrackAppCardView.visibility = View.GONE
            }
        }

        // Subscription status handling
        if (isSubscribed) {
            // Subscriber layout: one status button replaces the three plan containers. The badge
            // and rotating cards are shown here and hidden again below for lapsed renewals or
            // lapsed trials.
            binding.buyYearButton.visibility = View.VISIBLE
            binding.monthlyContainer.visibility = View.GONE
            binding.yearlyContainer.visibility = View.GONE
            binding.lifetimeContainer.visibility = View.GONE
            binding.badgeContainer.visibility = View.VISIBLE
            binding.secondAppCardView.visibility = View.VISIBLE
            binding.untrackAppCardView.visibility = View.VISIBLE

            // Lifetime owners get the lifetime title and no details, and updateRenewInfo(false)
            // shows the lifetime description.
            if (isLifetimePurchased) {
                binding.buyYearTitle.text = getString(R.string.buyProLifetime)
                binding.buyYearButton.text = getString(R.string.buyPROIsActiveButton)
                binding.buyYearDetails.visibility = View.GONE
                updateRenewInfo(false)
            } else {
                // With noAdsMode on, buyYearDetails is left as it was rather than shown.
                if (!noAdsMode) {
                    binding.buyYearDetails.visibility = View.VISIBLE
                }
                updateRenewInfo(true)
                if (prices.renewActive) {
                    binding.buyYearTitle.text = getString(R.string.buyPROisActive)
                    binding.buyYearButton.text = getString(R.string.buyPROIsActiveButton)
                } else {
                    binding.buyYearTitle.text = getString(R.string.buyPRO)
                    binding.buyYearButton.text = getString(R.string.buyResubscribe)
                    binding.secondAppCardView.visibility = View.GONE
                    binding.untrackAppCardView.visibility = View.GONE
                }
            }

            // A trial that does not renew keeps the badge but hides both rotating cards,
            // overriding the lines above.
            if (prices.freeTrialActive && !prices.renewActive) {
                binding.badgeContainer.visibility = View.VISIBLE
                binding.secondAppCardView.visibility = View.GONE
                binding.untrackAppCardView.visibility = View.GONE
            }
        } else {
            // Non-subscribers choose among the month, year and lifetime containers.
            binding.buyYearButton.visibility = View.GONE
            binding.monthlyContainer.visibility = View.VISIBLE
            binding.yearlyContainer.visibility = View.VISIBLE
            binding.lifetimeContainer.visibility = View.VISIBLE

            updateRenewInfo(false)
            binding.buyYearTitle.text = getString(R.string.buyPRO)
        }
    }

    /**
     * Picks tab and button colours from the theme or the flash colour, then paints the year tab
     * and the lifetime tab only for the offers that discount them. It dereferences discountColor
     * whenever flashDiscountActive is true.
     */
    fun updateButtonColors() {
        // Theme defaults are the secondary container for tabs and the blue active button for
        // labels. A blue flash swaps them: tabs get the blue button colour and labels the theme
        // colour.
        var bgYearTab = MaterialColors.getColor(this, R.attr.colorSecondaryContainer, "")
        var tabTextY = MaterialColors.getColor(this, R.attr.colorOnSecondaryContainer, "")
        var bgBuyButton = getColor(R.color.blue_button_active_container)
        var textBuyButton = getColor(R.color.blue_button_active_onContainer)
        if (flashDiscountActive) {
            if (discountColor!!.startsWith("yellow")) {
                bgYearTab = getColor(R.color.yellow_discount_container)
                tabTextY = getColor(R.color.yellow_discount_onContainer)
                bgBuyButton = getColor(R.color.yellow_button_active_container)
                textBuyButton = getColor(R.color.yellow_button_active_onContainer)
            } else if (discountColor!!.startsWith("blue")) {
                bgYearTab = getColor(R.color.blue_button_active_container)
                tabTextY = getColor(R.color.blue_button_active_onContainer)
                bgBuyButton = MaterialColors.getColor(this, R.attr.colorSecondaryContainer, "")
                textBuyButton = MaterialColors.getColor(this, R.attr.colorOnSecondaryContainer, "")
            } else if (discountColor!!.startsWith("green")) {
                bgYearTab = getColor(R.color.green_discount_container)
                tabTextY = getColor(R.color.green_discount_onContainer)
                bgBuyButton = getColor(R.color.green_button_active_container)
                textBuyButton = getColor(R.color.green_button_active_onContainer)
            }
        }

        // Year tab colors
        if (offerType == "one" ||
            (FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount")) && offerType == "one_\u013Eifetime"
            || !flashDiscountActive) {
            // The year tab is painted when the offer is one, when it is the escaped one_ offer
            // with the dual discount, or when no flash sale is active. && groups before ||.
            binding.yearPriceDiscountLabel.backgroundTintList = ColorStateList.valueOf(bgBuyButton)
            binding.yearPriceDiscountLabel.setTextColor(textBuyButton)
            binding.yearlyContainer.backgroundTintList = ColorStateList.valueOf(bgYearTab)
            binding.yearPriceTitle.setTextColor(tabTextY)
            binding.yearPriceCrossedLabel.setTextColor(tabTextY)
            binding.yearPriceLabel.setTextColor(tabTextY)
            binding.yearPriceDescription.setTextColor(tabTextY)
        }

        // Lifetime tab colors
        if (offerType != "one_\u013Eifetime" &&
            (!FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount") || offerType != "one") && flashDiscountActive) {
            // Skips the lifetime tab during a flash sale unless the offer is the escaped one_
            // type, or one with the dual discount. For example, a one offer without the dual
            // discount paints the year tab and leaves the lifetime tab unchanged.
            return
        }
        binding.lifetimePriceDiscountLabel.backgroundTintList = ColorStateList.valueOf(bgBuyButton)
        binding.lifetimePriceDiscountLabel.setTextColor(textBuyButton)
        binding.lifetimeContainer.backgroundTintList = ColorStateList.valueOf(bgYearTab)
        binding.lifetimePriceTitle.setTextColor(tabTextY)
        binding.lifetimePriceCrossedLabel.setTextColor(tabTextY)
        binding.lifetimePriceLabel.setTextColor(tabTextY)
        binding.lifetimePriceDescription.setTextColor(tabTextY)
    }
}
