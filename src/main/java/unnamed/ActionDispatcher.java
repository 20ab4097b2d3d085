package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.zenromex.camerablockfree.App;
import com.zenromex.camerablockfree.BuyActivity;

public final class ActionDispatcher implements TriFunction {

    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object p1, Object p2, Object p3) {
        UnitValue unitValue = UnitValue.INSTANCE;
        int kind = this.kind;
        final Object c = this.target;
        // Kind selects how the three arguments are read and which target type c is cast to; a
        // mismatched target throws ClassCastException.
        switch (kind) {
            case 0: {
                // Records whether the lifetime purchase is owned and forwards the result.
                TriFunction callback = (TriFunction) c;
                boolean owned = ((Boolean) p2).booleanValue();
                String token = (String) p3;
                // Both branches report success first; the token is forwarded only when the
                // purchase is owned.
                if (owned) {
                    AppPrefs.onLifetimeFound();
                    App app = App.instance;
                    Analytics.putBoolean("isLifetimeSubscription", true);
                    Boolean yes = Boolean.TRUE;
                    callback.apply(yes, yes, token);
                } else {
                    AppPrefs.onLifetimeMissing();
                    App app = App.instance;
                    Analytics.putBoolean("isLifetimeSubscription", false);
                    callback.apply(Boolean.TRUE, Boolean.FALSE, null);
                }
                return unitValue;
            }
            case 1: {
                BuyActivity activity = (BuyActivity) c;
                boolean success = ((Boolean) p1).booleanValue();
                boolean subscribed = ((Boolean) p2).booleanValue();
                String token = (String) p3;
                // When the check failed, nothing is updated and no UI runnable is posted.
                if (success) {
                    activity.hasSubscription = subscribed;
                    SubscriptionInfo info = activity.subscriptionInfo;
                    info.refresh();
                    if (activity.hasSubscription) {
                        // A refresh is deferred while the activity has not started yet.
                        if (!activity.started) {
                            activity.pendingRefresh = true;
                        }
                        App app = App.instance;
                        activity.isLifetime = AppPrefs.getPreferences().getBoolean("isLifetimeSubscription", false);
                        BillingManager.sendReceiptUpdate(token, new ActivityTask(activity, 3));
                    } else {
                        // With no subscription, the cached details and stored flags are cleared,
                        // and the expiry date is reset to 0.
                        info.subscribed = false;
                        info.details = null;
                        info.label = "";
                        SharedPreferences.Editor editor = info.preferences.edit();
                        editor.putBoolean("isSubscribed", false);
                        editor.putBoolean("isFreeTrialActive", false);
                        editor.putLong("expirationOrRenewDate", 0L);
                        editor.apply();
                    }
                    activity.runOnUiThread(new ActivityRunnable(activity, 0));
                } else {
                    int status = BuyActivity.status;
                }
                return unitValue;
            }
            // Any kind other than 0 to 4 treats the target as TrialDialogFragment.
            default:
                boolean isPro = ((Boolean) p1).booleanValue();
                boolean trialActive = ((Boolean) p2).booleanValue();
                String receipt = (String) p3;
                TrialDialogFragment fragment = (TrialDialogFragment)c;
                if (isPro) {
                    fragment.isPro = trialActive;
                    fragment.priceInfo.refresh();
                    Activity activity = fragment.getHostActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new ShowDialogTask(22, fragment));
                    }
                    // Read after the UI task is posted, so it sees the value set above.
                    if (fragment.isPro) {
                        fragment.trialActive=true;
                        Dialog dialog = fragment.dialog;
                        if (dialog != null) {
                            dialog.setCancelable(true);
                        }
                        BillingManager.sendReceiptUpdate(receipt,new TrialCallback(fragment,0));
                    }
                }
                return unitValue;
        }
    }
}
