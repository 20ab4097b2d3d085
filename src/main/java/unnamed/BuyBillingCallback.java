/*
 * Handles results of billing steps for the purchase screen, chosen by kind: kinds 0 and 3 reload
 * price data and post a screen update, while kinds 1, 2 and the default handle the outcome of
 * starting a checkout. On a true result those three store a discount key, set refreshOnResume and
 * copy isSubscribed into wasSubscribed; on false they show an error toast only when an active
 * network exists. For every kind but 0 the result must be a Boolean, and invoke returns Unit.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.zenromex.camerablockfree.BuyActivity;

import kotlin.Unit;

public final class BuyBillingCallback implements BooleanCallback{
    public final int kind;
    public final BuyActivity activity;
    public BuyBillingCallback(BuyActivity activity, int kind){
        this.kind=kind;
        this.activity=activity;
    }
    @Override
    public final Object invoke(Object result){
        switch(kind){

            case 0:
                // The result is ignored here; prices are reloaded from saved preferences before
                // the update is posted.
                activity.priceData.loadFromPreferences();

                // The update is posted with runOnUiThread because this callback may be invoked off
                // the main thread.
                activity.runOnUiThread(new BuyRunnable(activity,0) );
                break;
            case 1:
                if((boolean)result){
                    // On success the discount key is stored, wasSubscribed takes the current
                    // isSubscribed value, and refreshOnResume is set for the activity.
                    Flags.setFlashDiscountToActivate("one_\u013eifetime");
                    activity.refreshOnResume = true;
                    activity.wasSubscribed = activity.isSubscribed;
                }
                else {
                    // The toast appears only when there is an active network that reports
                    // capabilities; with no network the failure shows nothing.
                    ConnectivityManager manager = (ConnectivityManager)AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(manager.getActiveNetwork()!=null&&
                            manager.getNetworkCapabilities(manager.getActiveNetwork())!=null)
                        Toast.makeText(activity, activity.getString(com.zenromex.camerablockfree.R.string.buyCheckoutStartError), Toast.LENGTH_SHORT).show();
                }

                break;
            case 2:
                // Same handling as kind 1, with a different discount key.
                if((boolean)result){
                    Flags.setFlashDiscountToActivate("one");
                    activity.refreshOnResume = true;
                    activity.wasSubscribed = activity.isSubscribed;
                }
                else {
                    ConnectivityManager manager = (ConnectivityManager)AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(manager.getActiveNetwork()!=null&&
                            manager.getNetworkCapabilities(manager.getActiveNetwork())!=null)
                        Toast.makeText(activity, activity.getString(com.zenromex.camerablockfree.R.string.buyCheckoutStartError), Toast.LENGTH_SHORT).show();
                }

                break;
            case 3:
                // On success, kind 3 also re-reads the lifetime flag from shared preferences,
                // defaulting to false; the screen update is posted either way.
                if((boolean)result){
                    activity.priceData.loadFromPreferences();
                    activity.isLifetimePurchased = AppState.getSharedPrefs().getBoolean("isLifetimeSubscription", false);
                }
                activity.runOnUiThread(new BuyRunnable(activity,0));
                break;
            default:
                // Any kind above 3 gets the same handling as kinds 1 and 2, with its own discount
                // key.
                if((boolean)result){
                    Flags.setFlashDiscountToActivate("trial");
                    activity.refreshOnResume = true;
                    activity.wasSubscribed = activity.isSubscribed;
                }
                else {
                    ConnectivityManager manager = (ConnectivityManager)AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(manager.getActiveNetwork()!=null&&
                            manager.getNetworkCapabilities(manager.getActiveNetwork())!=null)
                        Toast.makeText(activity, activity.getString(com.zenromex.camerablockfree.R.string.buyCheckoutStartError), Toast.LENGTH_SHORT).show();
                }

                break;
        }

        return Unit.INSTANCE;

    }
}
