/*
 * Three-argument callback whose behavior depends on kind, which is set at construction together
 * with the matching target. Kind 0 stores in shared preferences whether the lifetime purchase is
 * owned and passes the result on to another callback. Kind 1 updates the buy screen after a
 * subscription check. Any other kind updates a trial dialog and dismisses it once the receipt
 * update completes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.zenromex.camerablockfree.App;
import com.zenromex.camerablockfree.BuyActivity;

import kotlin.Unit;

public final class ActionDispatcher implements TriFunction {

    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object p1, Object p2, Object p3) {
        Unit unitValue = Unit.INSTANCE;
        int kind = this.kind;
        final Object c = this.target;
        switch (kind) {
            case 0: {
                // Records whether the lifetime purchase is owned and forwards the result.
                TriFunction callback = (TriFunction) c;
                boolean owned = ((Boolean) p2).booleanValue();
                String token = (String) p3;
                // When owned, the callback gets (true, true, token); when not owned, it gets
                // (true, false, null), so the token is dropped.
                if (owned) {
                    App app = App.instance;
                    AppState.getSharedPrefs().edit().putBoolean("isLifetimeSubscription", true).apply();
                    Boolean yes = Boolean.TRUE;
                    callback.apply(yes, yes, token);
                } else {
                    App app = App.instance;
                    AppState.getSharedPrefs().edit().putBoolean("isLifetimeSubscription", false).apply();
                    callback.apply(Boolean.TRUE, Boolean.FALSE, null);
                }
                return unitValue;
            }
            case 1: {
                BuyActivity activity = (BuyActivity) c;
                boolean success = ((Boolean) p1).booleanValue();
                boolean subscribed = ((Boolean) p2).booleanValue();
                String token = (String) p3;
                // A false first argument leaves the activity and preferences unchanged.
                if (success) {
                    activity.isSubscribed = subscribed;
                    SubscriptionState info = activity.priceData;
                    info.loadFromPreferences();
                    if (activity.isSubscribed) {
                        // refreshOnResume is set only on a change from not subscribed to
                        // subscribed.
                        if (!activity.wasSubscribed) {
                            activity.refreshOnResume = true;
                        }
                        App app = App.instance;
                        // This reads the same preference key that kind 0 writes.
                        activity.isLifetimePurchased = AppState.getSharedPrefs().getBoolean("isLifetimeSubscription", false);
                        BillingManager.sendReceiptUpdate(token, new BuyBillingCallback(activity, 3));
                    } else {
                        // When not subscribed, this clears the in-memory trial and expiry fields
                        // and writes matching false and 0 values, so a later loadFromPreferences
                        // sees no subscription.
                        info.freeTrialActive = false;
                        info.expiration = null;
                        info.expirationDate = "";
                        SharedPreferences.Editor editor = info.preferences.edit();
                        editor.putBoolean("isSubscribed", false);
                        editor.putBoolean("isFreeTrialActive", false);
                        editor.putLong("expirationOrRenewDate", 0L);
                        editor.apply();
                    }
                    // The screen refresh is posted to the UI thread in both the subscribed and the
                    // unsubscribed case.
                    activity.runOnUiThread(new BuyRunnable(activity, 0));
                } else {
                    int status = BuyActivity.DEFAULT_VALUE;
                }
                return unitValue;
            }
            default:
                boolean isPro = ((Boolean) p1).booleanValue();
                boolean trialActive = ((Boolean) p2).booleanValue();
                String receipt = (String) p3;
                TrialDialogFragment fragment = (TrialDialogFragment)c;
                // Only a true first argument has any effect; the second argument then becomes
                // fragment.isPro.
                if (isPro) {
                    fragment.isPro = trialActive;
                    fragment.priceInfo.loadFromPreferences();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // getActivity can return null when the fragment is not attached, and then
                        // the refresh is skipped.
                        activity.runOnUiThread(fragment::refreshViews);
                    }
                    if (fragment.isPro) {
                        fragment.trialActive=true;
                        Dialog dialog = fragment.getDialog();
                        if (dialog != null) {
                            // Once pro, the dialog becomes cancelable and is dismissed, allowing
                            // state loss, when the receipt update calls back.
                            dialog.setCancelable(true);
                        }
                        BillingManager.sendReceiptUpdate(receipt, result -> {
                            fragment.dismissAllowingStateLoss();
                            return unitValue;
                        });
                    }
                }
                return unitValue;
        }
    }
}
