/*
 * Runs a screen that reads the private "blockCamera" preferences and a launch flag, inflates its
 * layout, then builds a Play Billing client with pending one-time purchases enabled and starts its
 * connection. The client stays in a field until onDestroy ends it. returnBack closes the screen,
 * first reopening MainActivity when the launch came from a notification.
 */
package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;

import unnamed.BlockingState;

public class BuyActivityLegacy extends FragmentActivity {

    public SharedPreferences preferences;
    /**
     * Set in onCreate; onDestroy ends the connection and clears this field only if the client
     * reports ready.
     */
    public BillingClient billingClient;

    @Override
    public final void attachBaseContext(Context base) {
        // The wrapped context becomes the base, so the resources and configuration this activity
        // reads come through it.
        super.attachBaseContext(BlockingState.wrapWithAppLocale(base));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);

        boolean informAboutFreeLimits = getIntent().getBooleanExtra("informAboutFreeLimits", false);
        setContentView(R.layout.activity_buy);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        f3.j_2 purchasesListener = new f3.j_2(this, 12);
        (billingClient = BillingClient.newBuilder(this).setListener(purchasesListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build())
                .startConnection(new l_2(this, 1));
        throw null;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingClient bc = this.billingClient;
        // endConnection runs only on a ready client; a null client, as when onCreate never reached
        // the builder, is skipped.
        if (bc != null && bc.isReady()) {
            bc.endConnection();
            this.billingClient = null;
        }
    }

    public void unlockBonus(View view) {
        throw null;
    }

    public void unlockSecondBonus(View view) {
        throw null;
    }

    public void returnBack(View view) {
        // A missing extra reads as false, so MainActivity opens only for notification launches;
        // finish runs either way.
        if(getIntent().getBooleanExtra("openedAfterNotificationClick", false)){
            Intent intent;
            intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
