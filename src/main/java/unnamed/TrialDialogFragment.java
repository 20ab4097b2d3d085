package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenromex.camerablockfree.MainActivity;
import com.zenromex.camerablockfree.R;

import pricing.Discounts;

/**
 * The trial / discount sheet, shown by DialogLauncher under the tag "TrialOrDiscountFragment".
 * Arguments: "source", "isTrial" (the free trial, or else the discounted yearly plan) and
 * "dialogType" (which flow opened it; 7 is onboarding). The close button appears after a short
 * countdown (CloseCountdown). A checkout started here (PurchaseCallback) is checked when the user
 * comes back (ActionDispatcher), and only a purchase Play reports makes the sheet show PRO.
 */
public final class TrialDialogFragment extends BottomSheetDialogFragment {
    /** How long the close button stays hidden. */
    static final long CLOSE_DELAY_MS = 5000L;

    public TrialDialogBinding binding;
    public CountDownTimer closeCountdownTimer;
    public SubscriptionState priceInfo;
    public String source = "main";
    public boolean isTrial = true;
    public int dialogType = 2;
    /** A checkout was started: purchases are queried when the sheet resumes. */
    public boolean pendingBilling;
    /** A checkout was started from this sheet: from then on it may be closed at once. */
    public boolean checkoutStarted;
    /** Play reports an owned subscription. */
    public boolean isPro;
    public boolean trialActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog);
        Bundle args = getArguments();
        if (args != null) {
            source = args.getString("source", source);
            isTrial = args.getBoolean("isTrial", true);
            dialogType = args.getInt("dialogType", 2);
        }
        priceInfo = new SubscriptionState();
        // Back and outside taps do nothing; the sheet closes through the close button or
        // dismiss().
        setCancelable(false);
        // A recreated fragment (rotation, restore) must not count as another show.
        if (savedInstanceState == null) {
            recordShown();
        }
    }

    /** The counts and times the show rules (Flags.shouldShowTrialDialog and others) read. */
    void recordShown() {
        SharedPreferences prefs = AppState.getSharedPrefs();
        // The count starts at 1 for the first show.
        int attempt = prefs.getInt("numberOfTrialOrDiscountShown", 0) + 1;
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit()
                .putInt("numberOfTrialOrDiscountShown", attempt)
                .putLong("lastTimeTrialDialogShown", now)
                .putLong("lastTimeAnyDialogShown", now);
        // Only the discount variant sets the discount flag; the trial never clears it.
        if (!isTrial) {
            editor.putBoolean("discountDialogShowedAtLeastOnce", true);
        }
        editor.apply();
        // Reads the night bits of the current configuration, not the stored theme pref.
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (isTrial) {
            AnalyticsTracker.logTrialDialogShown(requireContext(), source, attempt, isDark, null, null, null, priceInfo.priceTrial, null);
        } else {
            AnalyticsTracker.logDiscountDialogShown(requireContext(), source, attempt, "standard", null, isDark, null, null, priceInfo.priceYearZero, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TrialDialogBinding.inflate(inflater, container, false);
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new TaggedCallback(22, this));
        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.trialStartButton.setOnClickListener(v -> startCheckout());
        // The close button stays hidden and unclickable until CloseCountdown ends; INVISIBLE keeps
        // its space, so the layout does not jump.
        binding.closeButton.setClickable(false);
        binding.closeButton.setVisibility(View.INVISIBLE);
        binding.countdownText.setVisibility(View.VISIBLE);
        closeCountdownTimer = new CloseCountdown(this, CLOSE_DELAY_MS).start();
        refreshViews();
    }

    /** Fills the sheet from the stored prices; once Play reports a subscription it shows PRO. */
    public void refreshViews() {
        // binding is null before onCreateView and after onDestroyView; calls then do nothing.
        if (binding == null) {
            return;
        }
        if (isPro) {
            binding.trialTitle.setText(getString(R.string.buyPROIsActiveButton));
            binding.trialDescription.setText("");
            binding.trialPaymentInfo.setText("");
            binding.trialStartButton.setVisibility(View.GONE);
        } else if (isTrial) {
            binding.trialTitle.setText(getString(R.string.buyTrialTitle, "7"));
            binding.trialDescription.setText(getString(R.string.buyTrialDescriptionNoAds, "7"));
            binding.trialPaymentInfo.setText(getString(Flags.isMonthlyTrial() ? R.string.buyTrialPaymentInfoMonth : R.string.buyTrialPaymentInfo, "7", priceInfo.priceTrial));
            binding.trialStartButton.setText(getString(R.string.buyStartTrialButton));
        } else {
            // As on BuyActivity's flash card: "one" is the discounted year, another offer the
            // discounted lifetime plan; "standard" is the "zero" yearly plan.
            String offer = discountOffer();
            // "standard" uses priceYearZero, "one" priceYearOne, and any other offer is the
            // lifetime plan at priceLifetimeOne.
            boolean lifetime = !offer.equals("standard") && !offer.equals("one");
            String price = lifetime ? priceInfo.priceLifetimeOne : offer.equals("one") ? priceInfo.priceYearOne : priceInfo.priceYearZero;
            binding.trialTitle.setText(getString(R.string.buyFlashTitle, String.valueOf(Discounts.percentFor(offer))));
            binding.trialDescription.setText(getString(lifetime ? R.string.buyFlashDescriptionLifetimeNoAds : R.string.buyFlashDescriptionYearNoAds));
            binding.trialPaymentInfo.setText(lifetime ? getString(R.string.buyPayOnceUseForeverLong) : getString(R.string.buyPriceBilledPerYear, price));
            binding.trialStartButton.setText(getString(lifetime ? R.string.buyLifetimeLicense : R.string.buyYearSubscription, price));
        }
    }

    /** The offer a flash sale (dialog type 5) activated, else "standard". */
    String discountOffer() {
        // A type 5 sheet whose flash sale has ended falls back to the standard offer.
        return dialogType == 5 && Flags.isFlashDiscountActive() ? Flags.getFlashDiscountOffer() : "standard";
    }

    /**
     * The trial, or the discounted plan of the offer (the yearly "zero" plan, or the flash offer's
     * plan as BuyActivity's flash card buys it); the callback shows an error if Play cannot start.
     */
    void startCheckout() {
        String offer = discountOffer();
        // "zero" for the standard offer and "one" for any flash offer, whether year or lifetime is
        // bought.
        String plan = offer.equals("standard") ? "zero" : "one";
        if (isTrial) {
            BillingManager.INSTANCE.purchaseTrial(requireActivity(), "trial_dialog", source, false, null, null, new PurchaseCallback(this, "trial", 0));
        } else if (offer.equals("standard") || offer.equals("one")) {
            BillingManager.INSTANCE.purchaseYear(plan, requireActivity(), "discount_dialog", source, null, null, new PurchaseCallback(this, plan, 1));
        } else {
            BillingManager.INSTANCE.purchaseLifetime(plan, requireActivity(), "discount_dialog", source, null, null, new PurchaseCallback(this, plan, 1));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After detach getActivity() is null, and instanceof is then false.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling onFinish directly shows the close button now, without waiting for the countdown.
        if (checkoutStarted && binding != null) {
            if (closeCountdownTimer != null) {
                closeCountdownTimer.onFinish();
            }
        }
        if (pendingBilling) {
            // Cleared before the query, so a later resume does not query again.
            pendingBilling = false;
            BillingManager.queryActivePurchases(new ActionDispatcher(22, this));
        }
    }

    @Override
    public void onDestroyView() {
        if (closeCountdownTimer != null) {
            // Cancelled so no tick touches views after binding is dropped.
            closeCountdownTimer.cancel();
            closeCountdownTimer = null;
        }
        // From here refreshViews does nothing.
        binding = null;
        super.onDestroyView();
    }
}
