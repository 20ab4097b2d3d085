/*
 * Reacts to whether a checkout flow started for a TrialDialogFragment, given as a Boolean. On
 * success it marks billing pending and checkout started, and for plan types zero or full it stores
 * a flash discount to activate: in preferences under flashDiscountToActivateAfterOnboarding when
 * dialogType is 7, otherwise through Flags. On failure it shows a checkout error toast only while
 * an active network with capabilities exists, so failures while offline stay silent. Variant 0 and
 * every other variant differ only in the offer string stored.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.zenromex.camerablockfree.R;

import java.util.Objects;

import kotlin.Unit;

public final class PurchaseCallback implements BooleanCallback {
    public final int variant;
    public final String planType;
    public final TrialDialogFragment fragment;

    public PurchaseCallback(TrialDialogFragment fragment, String planType, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.planType = planType;
    }

    @Override
    public final Object invoke(Object result) {
        // Unboxing throws NullPointerException if result is null.
        boolean started = (Boolean) result;
        switch (this.variant) {
            case 0:
                if (started) {
                    // A successful start marks billing as pending and sets checkoutStarted before
                    // any discount is recorded.
                    fragment.pendingBilling = true;
                    fragment.checkoutStarted = true;
                    if (Objects.equals(planType, "zero") || Objects.equals(planType, "full")) {
                        if (fragment.dialogType == 7) {
                            AppState.getSharedPrefs().edit().putString("flashDiscountToActivateAfterOnboarding", "one_\u013eifetime").commit();
                        } else {
                            Flags.setFlashDiscountToActivate("one_\u013eifetime");
                        }
                    }
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Capabilities are checked as well as the network itself, so a network with no
                    // capabilities reported counts as offline and gets no toast.
                    if (connectivityManager.getActiveNetwork() != null && connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) != null) {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.buyCheckoutStartError), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        break;
                    }
                }
                break;
            default:
                if (started) {
                    fragment.pendingBilling = true;
                    fragment.checkoutStarted = true;
                    if (Objects.equals(planType, "zero") || Objects.equals(planType, "full")) {
                        if (fragment.dialogType == 7) {
                            AppState.getSharedPrefs().edit().putString("flashDiscountToActivateAfterOnboarding", "one").commit();
                        } else {
                            Flags.setFlashDiscountToActivate("one");
                        }
                    }
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager.getActiveNetwork() != null && connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) != null) {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.buyCheckoutStartError), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
