/*
 * Wraps the Google Play Billing client for the app's premium unlock. It keeps one shared
 * BillingClient, loads subscription and one-time product details, launches checkout for trial,
 * monthly, yearly and lifetime offers, and acknowledges completed purchases. connectBilling must
 * run first; once setup succeeds, ConnectionListener triggers queryProductDetails. The purchase
 * methods read the static detail fields and treat null as not loaded. Each purchase passes
 * checkIfReady, records analytics and the checkout context through logCheckoutEvent, then launches
 * the billing flow, whose result returns later through onPurchasesUpdated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenromex.camerablockfree.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * Registered as the client's purchase listener in connectBilling, so every checkout result ends in
 * onPurchasesUpdated, whichever purchase method started it.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Shared by all methods and null until connectBilling runs. Each use checks for null, so
     * earlier calls either do nothing or report a failure.
     */
    public static BillingClient billingClient;
    /**
     * Subscription product whose offer list (trial, month and yearly plans) the purchase methods
     * index into. Null means not loaded, which checkIfReady turns into a failure.
     */
    public static ProductDetails subscriptionDetails;
    /**
     * Single one-time product used when Flags.isModernLifetimePricing() is true; its several
     * one-time offers stand for the different lifetime plans.
     */
    public static ProductDetails lifetimeDetails;
    /**
     * These three separate one-time products are used only on the legacy path of purchaseLifetime,
     * where an unrecognised plan name falls back to zeroDetails.
     */
    public static ProductDetails fullDetails;
    public static ProductDetails zeroDetails;
    public static ProductDetails oneDetails;
    /**
     * Written by logCheckoutEvent just before a billing flow is launched and read by
     * onPurchasesUpdated. It is never cleared, so a later failure is always attributed to the most
     * recent logged checkout.
     */
    public static PurchaseInfo lastPurchaseInfo;
    /**
     * Eager single instance; purchaseTrialWithDefaults routes its call through it.
     */
    public static final BillingManager INSTANCE = new BillingManager();

    /** What the last checkout was for, so a failed or cancelled purchase can be reported. */
    public static final class PurchaseInfo {
        public String productId;
        public String offerId;
        public String screen;
        public String source;
        public boolean trial;
        public String type;
        public String visual;
        public String text;
        public String currency;
        public Float price;
    }

    /** Once connected, loads the prices (and with refresh the purchases too). */
    public static final class ConnectionListener implements BillingClientStateListener {
        /**
         * When true, a successful setup also reloads owned subscriptions, not only product
         * details.
         */
        public final boolean refresh;

        public ConnectionListener(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            // Data is loaded only on response code 0 (OK); any other setup result queries nothing
            // and is not retried here. Both callbacks are no-ops returning Unit, so this path
            // relies only on the side effects of the queries themselves.
            if (result.getResponseCode() == 0) {
                queryProductDetails(r -> Unit.INSTANCE);
                if (refresh) {
                    queryActivePurchases((loaded, owned, token) -> Unit.INSTANCE);
                }
            }
        }

        /**
         * Nothing happens here. Reconnection is left to the automatic service reconnection enabled
         * in connectBilling, or to a later connectBilling call such as the one made by
         * showConnectionError.
         */
        @Override
        public void onBillingServiceDisconnected() {
        }
    }

    /**
     * Builds the client on the first call and starts connecting. Later calls restart the
     * connection only when the existing client is not ready, and do nothing when it is ready. Any
     * of these calls can pass refresh, which decides whether purchases are reloaded after setup.
     */
    public final void connectBilling(Context context, boolean refresh) {
        BillingClient client = billingClient;
        if (client == null) {
            // The application context is used, so the long-lived static client holds no Activity.
            // Pending purchases are enabled for one-time products and prepaid plans, so purchases
            // can arrive in a state other than purchased, and acknowledgePurchase treats that
            // state as not premium.
            BillingClient created = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
                    .enableAutoServiceReconnection()
                    .build();
            billingClient = created;
            if (created != null) {
                created.startConnection(new ConnectionListener(refresh));
                return;
            }
        } else if (!client.isReady()) {
            BillingClient client2 = billingClient;
            if (client2 != null) {
                client2.startConnection(new ConnectionListener(refresh));
            }
        }
    }

    /**
     * Starts two asynchronous detail queries, one for the subscription and one for the one-time
     * products, and both are answered by the same ProductDetailsListener. This method never
     * invokes callback itself; it only hands it to the listener. When billingClient is null,
     * neither query is sent.
     */
    public static void queryProductDetails(BooleanCallback callback) {
        String subscriptionId = Flags.getSubscriptionId();
        String oneTimeId;
        String zeroId;
        String oneId;
        // A remote config flag chooses between two sets of one-time product ids. The zero and one
        // ids are used only on the legacy path below.
        if (FirebaseRemoteConfig.getInstance().getBoolean("is_alternative_pricing_onetime")) {
            oneTimeId = "l_pro";
            zeroId = "l_pro_for_lifetime_zero";
            oneId = "l_pro_for_lifetime_one";
        } else {
            oneTimeId = "l_pro_lifetime";
            zeroId = "l_pro_lifetime_zero";
            oneId = "l_pro_lifetime_one";
        }

        SubscriptionState priceManager = new SubscriptionState();
        final Ref.BooleanRef zeroDone = new Ref.BooleanRef();
        final Ref.BooleanRef oneDone = new Ref.BooleanRef();

        List<QueryProductDetailsParams.Product> subProducts = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(subscriptionId).setProductType("subs").build());
        List<QueryProductDetailsParams.Product> iapProducts = new ArrayList<>();
        // Modern pricing asks for one one-time product that carries several offers, while legacy
        // pricing asks for three separate products. l_pro_full is added in both cases, so the list
        // ends up with two or four entries.
        if (Flags.isModernLifetimePricing()) {
            iapProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(oneTimeId).setProductType("inapp").build());
        } else {
            iapProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("l_pro_lifetime_full").setProductType("inapp").build());
            iapProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(zeroId).setProductType("inapp").build());
            iapProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(oneId).setProductType("inapp").build());
        }
        iapProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("l_pro_full").setProductType("inapp").build());

        // The holder and the two flag boxes are created once and passed to the one listener, so
        // both asynchronous replies see the same boxes.
        Ref.IntRef holder = new Ref.IntRef();
        // One listener receives both the subscription and the one-time product results
        ProductDetailsListener listener = new ProductDetailsListener(priceManager, subscriptionId, callback, holder, zeroDone, oneDone);

        QueryProductDetailsParams subParams = QueryProductDetailsParams.newBuilder().setProductList(subProducts).build();
        BillingClient client = billingClient;
        // Each query re-reads the static field and is skipped on its own if the field is null.
        if (client != null) client.queryProductDetailsAsync(subParams, listener);

        QueryProductDetailsParams iapParams = QueryProductDetailsParams.newBuilder().setProductList(iapProducts).build();
        BillingClient client2 = billingClient;
        if (client2 != null) client2.queryProductDetailsAsync(iapParams, listener);
    }

    /**
     * Queries only subscriptions; one-time purchases are not checked here. The reply goes to a
     * TaggedCallback with tag 2, which wraps the given callback. When there is no client, the
     * callback is never called.
     */
    public static void queryActivePurchases(final TriFunction callback) {
        BillingClient client = billingClient;
        if (client != null) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new TaggedCallback(2, callback));
        }
    }

    /**
     * Runs each purchase through acknowledgePurchase, whose callback runs synchronously, so
     * successFlag is already final when it is checked after the loop. Each owned purchase reports
     * true with its own token, possibly several times. If none is owned, or the list is empty, the
     * callback gets exactly one false with a null token. Example: [pending, purchased] gives a
     * single call with true and the second purchase's token.
     */
    public static void handlePurchases(List<? extends Purchase> purchases, final PurchaseResultCallback callback) {
        if (!purchases.isEmpty()) {
            Ref.BooleanRef successFlag = new Ref.BooleanRef();
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase, (owned, token) -> {
                    // Only owned purchases are passed on; none at all is reported once below
                    if (owned) {
                        successFlag.element = true;
                        callback.onResult(true, token);
                    }
                });
            }
            if (!successFlag.element) {
                callback.onResult(false, null);
            }
        } else {
            callback.onResult(false, null);
        }
    }

    /**
     * Shows the no-internet toast only when no active network with capabilities is found. With a
     * network it tries to recover instead: a ready client re-queries product details, and an
     * absent or unready client is connected again without refreshing purchases. The activity is
     * used only for the toast.
     */
    public static void showConnectionError(BillingManager manager, final Activity activity) {
        Object systemService = AppState.getApp().getSystemService("connectivity");
        ConnectivityManager connMgr = (ConnectivityManager) systemService;
        if (connMgr.getActiveNetwork() != null && connMgr.getNetworkCapabilities(connMgr.getActiveNetwork()) != null) {
            BillingClient client = billingClient;
            if (client != null && client.isReady()) {
                queryProductDetails(result -> Unit.INSTANCE);
                return;
            } else {
                manager.connectBilling(AppState.getApp(), false);
                return;
            }
        }
        Toast.makeText(activity, activity.getString(R.string.errorNotInternet), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends one Firebase Analytics checkout event and stores the same data as lastPurchaseInfo.
     * The product name picks a branch: trial, month, the yearly plans when lifetime is false, and
     * lifetime prices otherwise. The subscription branches call offers.get(index), which throws on
     * an invalid index. purchaseTrial and purchaseYear bounds-check the index first, and
     * purchaseLifetime takes the lifetime branch, which never reads it.
     */
    public static void logCheckoutEvent(Activity activity, ProductDetails details, int index, String product, boolean lifetime, String screen, String source, String visual, String text, String offerId) {
        // Prices and currency come from a fresh SubscriptionState rather than from details; the
        // lifetime branch also reads the store's formatted price from details.
        SubscriptionState priceManager = new SubscriptionState();
        String currency = priceManager.priceCurrency;

        String paramValue;
        float paramAmount;
        String offerIdValue;
        boolean isTrial = false;
        boolean isYear = false;

        // The trial offer id is basePlanId, an underscore, then offerId, and a missing part prints
        // as null, so base plan p1 with no offer gives p1_null. The price text joins the currency,
        // the numeric trial value and the display trial price: USD with 0.0 and "7 days" gives
        // USD0.0_7 days.
        if (product.equals("trial")) {
            String basePlanId = null;
            String offerId2 = null;
            ProductDetails subscription = subscriptionDetails;
            if (subscription != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = subscription.getSubscriptionOfferDetails();
                if (offers != null) {
                    ProductDetails.SubscriptionOfferDetails offer = offers.get(index);
                    basePlanId = offer != null ? offer.getBasePlanId() : null;
                }
            }
            ProductDetails subscription2 = subscriptionDetails;
            if (subscription2 != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers2 = subscription2.getSubscriptionOfferDetails();
                if (offers2 != null) {
                    ProductDetails.SubscriptionOfferDetails offer2 = offers2.get(index);
                    offerId2 = offer2 != null ? offer2.getOfferId() : null;
                }
            }
            offerIdValue = basePlanId + "_" + offerId2;
            float trialValue = priceManager.priceTrialValue;
            paramValue = currency + trialValue + "_" + priceManager.priceTrial;
            paramAmount = trialValue;
            isTrial = true;
        } else if (product.equals("month")) {
            String basePlanId = null;
            ProductDetails subscription = subscriptionDetails;
            if (subscription != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = subscription.getSubscriptionOfferDetails();
                if (offers != null) {
                    ProductDetails.SubscriptionOfferDetails offer = offers.get(index);
                    basePlanId = offer != null ? offer.getBasePlanId() : null;
                }
            }
            offerIdValue = String.valueOf(basePlanId);
            float monthValue = priceManager.priceMonthValue;
            paramValue = currency + monthValue + "_" + priceManager.priceMonth;
            paramAmount = monthValue;
        } else if (!lifetime) {
            offerIdValue = null;
            paramAmount = 0.0f;
            paramValue = null;
            if (product.equals("full") || product.equals("zero") || product.equals("one")) {
                String basePlanId2 = null;
                ProductDetails subscription2 = subscriptionDetails;
                if (subscription2 != null) {
                    List<ProductDetails.SubscriptionOfferDetails> offers2 = subscription2.getSubscriptionOfferDetails();
                    if (offers2 != null) {
                        ProductDetails.SubscriptionOfferDetails offer2 = offers2.get(index);
                        basePlanId2 = offer2 != null ? offer2.getBasePlanId() : null;
                    }
                }
                offerIdValue = String.valueOf(basePlanId2);
                // Each hashCode test is confirmed with equals, so a branch runs only for its exact
                // string. Zero and one add the discounted monthly price as a third part, and full
                // does not: zero at 29.99 in USD gives USD29.99, then the yearly zero price, then
                // the discounted monthly zero price, separated by underscores.
                int hashCode = product.hashCode();
                if (hashCode != 110182) {
                    if (hashCode != 3154575) {
                        if (hashCode == 3735208 && product.equals("zero")) {
                            paramAmount = priceManager.priceYearZeroValue;
                            paramValue = currency + paramAmount + "_" + priceManager.priceYearZero + "_" + priceManager.priceMonthDiscountedZero;
                        }
                    } else if (product.equals("full")) {
                        paramAmount = priceManager.priceYearFullValue;
                        paramValue = currency + paramAmount + "_" + priceManager.priceYearFull;
                    }
                } else if (product.equals("one")) {
                    paramAmount = priceManager.priceYearOneValue;
                    paramValue = currency + paramAmount + "_" + priceManager.priceYearOne + "_" + priceManager.priceMonthDiscountedOne;
                }
                // Marks the event as yearly, which later selects buy_checkout_year and adds the
                // discount parameter.
                isYear = true;
            }
        } else {
            // Lifetime checkouts keep the caller's offer id, which is null on the legacy path and
            // the chosen offer's id on the modern path.
            if (offerId != null) {
                offerIdValue = offerId;
            } else {
                offerIdValue = null;
            }
            // The price text joins the currency with the stored value, the store's formatted price
            // and the stored display price. A missing details or one-time offer puts the text null
            // in the middle position.
            String priceString = "null";
            if (details != null) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = details.getOneTimePurchaseOfferDetails();
                if (oneTimeOffer != null) {
                    priceString = oneTimeOffer.getFormattedPrice();
                    if (priceString == null) {
                        priceString = "null";
                    }
                }
            }
            // Every name other than full, one or one_ľifetime, not only zero, is priced with the
            // zero lifetime values.
            switch (product) {
                case "full":
                    paramAmount = priceManager.priceLifetimeFullValue;
                    paramValue = currency + paramAmount + "_" + priceString + "_" + priceManager.priceLifetimeFull;
                    break;
                case "one":
                case "one_ľifetime":
                    paramAmount = priceManager.priceLifetimeOneValue;
                    paramValue = currency + paramAmount + "_" + priceString + "_" + priceManager.priceLifetimeOne;
                    break;
                case "zero":
                default:
                    paramAmount = priceManager.priceLifetimeZeroValue;
                    paramValue = currency + paramAmount + "_" + priceString + "_" + priceManager.priceLifetimeZero;
                    break;
            }
        }

        // item_id comes from details rather than from product, so one subscription id can carry
        // several plan names. source is written under two keys with the same value.
        String productId = details != null ? details.getProductId() : null;
        Bundle params = new Bundle();
        params.putString("item_id", productId);
        params.putString("screen_name", screen);
        params.putString("currency", currency);
        params.putFloat("value", paramAmount);
        params.putString("source", source);
        params.putString("source_fix", source);
        // With no price text built, price_param falls back to the currency followed by the amount,
        // for example USD0.0.
        if (paramValue != null) {
            params.putString("price_param", paramValue);
        } else {
            params.putString("price_param", currency + paramAmount);
        }
        if (offerIdValue != null) {
            params.putString("offer_id", offerIdValue);
        }
        if (visual != null) {
            params.putString("visual_param", visual);
        }
        // lang is added only together with text, so it appears only when a text value is passed.
        if (text != null) {
            params.putString("text_param", text);
            params.putString("lang", activity.getString(R.string.lang));
        }

        String eventName;
        // The lifetime check on the product id comes first, so a lifetime id yields
        // buy_checkout_lifetime whatever product says. Otherwise trial wins over year, and month
        // is the fallback.
        if (PriceUtils.isLifetimeProduct(productId)) {
            params.putString("discount", product);
            if (Flags.isModernLifetimePricing()) {
                params.putString("state", "modern");
            } else {
                params.putString("state", "legacy");
            }
            eventName = "buy_checkout_lifetime";
        } else if (isTrial) {
            eventName = "buy_checkout_trial";
        } else if (isYear) {
            params.putString("discount", product);
            eventName = "buy_checkout_year";
        } else {
            eventName = "buy_checkout_month";
        }

        FirebaseAnalytics.getInstance(AppState.getApp()).logEvent(eventName, params);

        // Remembered so that a failed or cancelled purchase can be reported later
        PurchaseInfo info = new PurchaseInfo();
        String prodId = details != null ? details.getProductId() : null;
        info.productId = prodId;
        info.offerId = offerIdValue;
        info.screen = screen;
        info.source = source;
        info.trial = isTrial;
        info.type = product;
        info.visual = visual;
        info.text = text;
        info.currency = currency;
        // The same amount that was sent as the event value, boxed for the Float field.
        info.price = Float.valueOf(paramAmount);
        lastPurchaseInfo = info;
    }

    // Default-argument variant: bit 0x10 of flags drops the visual parameter
    public static void purchaseTrialWithDefaults(Activity activity, String screen, String source, String visual, BooleanCallback callback, int flags) {
        // Only bit 0x10 is read. Every call from here starts a non-extended trial with no text.
        if ((flags & 0x10) != 0) visual = null;
        INSTANCE.purchaseTrial(activity, screen, source, false, visual, null, callback);
    }

    /**
     * Treats only purchase state 1 (purchased) as owned. An owned purchase is acknowledged if it
     * was not already, with the acknowledgement result ignored, and premium is granted at once
     * without waiting for it. Any other state, such as pending, revokes premium and reports false.
     * The callback always runs synchronously before this returns, which handlePurchases depends
     * on.
     */
    public static void acknowledgePurchase(Purchase purchase, final PurchaseResultCallback callback) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                BillingClient client = billingClient;
                if (client != null) {
                    client.acknowledgePurchase(params, ackResult -> { });
                }
            }
            AppState.setPremium();
            List<String> products = purchase.getProducts();
            // A purchase with no product ids still grants premium, but the stored
            // activeSubscriptionId is left as it was.
            if (!products.isEmpty()) {
                String productId = purchase.getProducts().get(0);
                AppState.getSharedPrefs().edit().putString("activeSubscriptionId", productId).apply();
            }
            callback.onResult(true, purchase.getPurchaseToken());
            return;
        }
        AppState.setNotPremium();
        callback.onResult(false, null);
    }

    /**
     * Posts the purchase token to the backend. On a JSON reply it passes the reply to
     * SubscriptionState.parseSubscription and then reports true; any Volley error reports false.
     * The request goes through the process-wide RequestSingleton queue, which is created here on
     * first use.
     */
    public static void sendReceiptUpdate(String token, final BooleanCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", "updateReceipt");
            json.put("token", token);
            json.put("app", BlockingState.buildAppInfoJson());
        } catch (JSONException e) {
            callback.invoke(false);
        }

        String url = "https://backend.example/api.php";
        // The remote config api_url replaces the built-in endpoint only when it is longer than 10
        // characters, so an empty or very short value keeps the default.
        if (FirebaseRemoteConfig.getInstance().getString("api_url").length() > 10) {
            url = FirebaseRemoteConfig.getInstance().getString("api_url");
        }
        JsonObjectRequest request = new JsonObjectRequest(url, json, response -> {
            new SubscriptionState().parseSubscription(response);
            callback.invoke(true);
        }, error -> callback.invoke(false));
        Context app = AppState.getApp();
        RequestSingleton singleton;
        // Creation happens under the class lock, and instance is published only after its queue is
        // built, so concurrent callers share one fully built singleton.
        synchronized (RequestSingleton.class) {
            if (RequestSingleton.instance == null) {
                RequestSingleton created = new RequestSingleton();
                RequestSingleton.appContext = app;
                created.requestQueue = created.createRequestQueue();
                RequestSingleton.instance = created;
            }
            singleton = RequestSingleton.instance;
        }
        singleton.addToRequestQueue(request);
    }

    /**
     * Returns true only when the client is ready and details is non-null. Both failure paths log
     * an event and call showConnectionError. With a network, that re-queries details if the client
     * is ready, or reconnects if it is not. Callers then only need to report failure.
     */
    public final boolean checkIfReady(Activity activity, ProductDetails details, String source, String product) {
        BillingClient client = billingClient;
        if (client != null && client.isReady()) {
            if (details == null) {
                AnalyticsTracker.logBillingFailedWithDefaults("null_product", "checkIfAllInitialized", source, null, product, 50);
                showConnectionError(this, activity);
                return false;
            }
            return true;
        }
        String prodId = details != null ? details.getProductId() : null;
        AnalyticsTracker.logBillingEvent("billing_reconnect", null, source, prodId, 30);
        showConnectionError(this, activity);
        return false;
    }

    /**
     * Launches checkout for a lifetime plan and tells callback only whether the billing flow
     * started; the purchase result arrives later in onPurchasesUpdated. Legacy pricing uses a
     * separate product per plan, and modern pricing picks one offer of lifetimeDetails. Any
     * exception is sent to Crashlytics and logged as a failed checkout tagged modern or legacy.
     */
    public final void purchaseLifetime(String product, Activity activity, String screen, String source, String visual, String text, BooleanCallback callback) {
        try {
            if (!Flags.isModernLifetimePricing()) {
                ProductDetails details = null;
                switch (product) {
                    case "full":
                        details = fullDetails;
                        break;
                    case "zero":
                        details = zeroDetails;
                        break;
                    case "one":
                        details = oneDetails;
                        break;
                    case "one_ľifetime":
                        details = oneDetails;
                        break;
                    default:
                        details = zeroDetails;
                        break;
                }
                // checkIfReady already returns false for null details, so the second null test
                // only guards the code after it.
                if (!checkIfReady(activity, details, source, product)) {
                    callback.invoke(false);
                    return;
                } else if (details == null) {
                    callback.invoke(false);
                    return;
                } else {
                    logCheckoutEvent(activity, details, 0, product, true, screen, source, visual, text, null);
                    List<BillingFlowParams.ProductDetailsParams> productsParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productsParams).build();
                    BillingClient client = billingClient;
                    BillingResult result = client != null ? client.launchBillingFlow(activity, flowParams) : null;
                    // Only response code 0 counts as launched. A missing client gives a null
                    // result, which is logged with a null code.
                    if (result != null && result.getResponseCode() == 0) {
                        callback.invoke(true);
                        return;
                    } else {
                        AnalyticsTracker.logBillingFailed("launch_billing_flow", result != null ? Integer.valueOf(result.getResponseCode()) : null, screen, source, "lifetime_" + product, null, details.getProductId());
                        callback.invoke(false);
                        return;
                    }
                }
            }

            // Both plan paths need lifetimeDetails. On failure here, checkIfReady has already
            // logged the problem and called showConnectionError.
            if (!checkIfReady(activity, lifetimeDetails, source, product) || lifetimeDetails == null) {
                callback.invoke(false);
                return;
            }

            // Pick the one-time offer that belongs to the requested plan
            int offerIndex = 0;
            // The scan keeps the first matching offer, and index 0 stays when none matches. full
            // matches an offer with a null or empty id, or one tagged full-plan. zero and unknown
            // names look for zero-plan, and one and one_ľifetime look for one-plan, in the offer
            // id or in the tags. Example: offers [no id, id containing zero-plan, tag one-plan]
            // give 0 for full, 1 for zero and 2 for one.
            switch (product) {
                case "full": {
                    ProductDetails lifetime = lifetimeDetails;
                    List<ProductDetails.OneTimePurchaseOfferDetails> offers = lifetime.getOneTimePurchaseOfferDetailsList();
                    if (offers != null && !offers.isEmpty()) {
                        List<ProductDetails.OneTimePurchaseOfferDetails> offers2 = lifetime.getOneTimePurchaseOfferDetailsList();
                        int idx = 0;
                        for (ProductDetails.OneTimePurchaseOfferDetails offer : offers2) {
                            String offerId = offer.getOfferId();
                            if ((offerId == null || offerId.length() == 0) || (offer.getOfferTags() != null && offer.getOfferTags().contains("full-plan"))) {
                                offerIndex = idx;
                                break;
                            }
                            idx++;
                        }
                    }
                    break;
                }
                case "zero": {
                    ProductDetails lifetime2 = lifetimeDetails;
                    List<ProductDetails.OneTimePurchaseOfferDetails> offers3 = lifetime2.getOneTimePurchaseOfferDetailsList();
                    if (offers3 != null && !offers3.isEmpty()) {
                        List<ProductDetails.OneTimePurchaseOfferDetails> offers4 = lifetime2.getOneTimePurchaseOfferDetailsList();
                        int idx2 = 0;
                        for (ProductDetails.OneTimePurchaseOfferDetails offer2 : offers4) {
                            String offerId2 = offer2.getOfferId();
                            if ((offerId2 != null && offerId2.contains("zero-plan")) || (offer2.getOfferTags() != null && offer2.getOfferTags().contains("zero-plan"))) {
                                offerIndex = idx2;
                                break;
                            }
                            idx2++;
                        }
                    }
                    break;
                }
                case "one": {
                    ProductDetails lifetime3 = lifetimeDetails;
                    List<ProductDetails.OneTimePurchaseOfferDetails> offers5 = lifetime3.getOneTimePurchaseOfferDetailsList();
                    if (offers5 != null && !offers5.isEmpty()) {
                        List<ProductDetails.OneTimePurchaseOfferDetails> offers6 = lifetime3.getOneTimePurchaseOfferDetailsList();
                        int idx3 = 0;
                        for (ProductDetails.OneTimePurchaseOfferDetails offer3 : offers6) {
                            String offerId3 = offer3.getOfferId();
                            if ((offerId3 != null && offerId3.contains("one-plan")) || (offer3.getOfferTags() != null && offer3.getOfferTags().contains("one-plan"))) {
                                offerIndex = idx3;
                                break;
                            }
                            idx3++;
                        }
                    }
                    break;
                }
                case "one_ľifetime": {
                    ProductDetails lifetime4 = lifetimeDetails;
                    List<ProductDetails.OneTimePurchaseOfferDetails> offers7 = lifetime4.getOneTimePurchaseOfferDetailsList();
                    if (offers7 != null && !offers7.isEmpty()) {
                        List<ProductDetails.OneTimePurchaseOfferDetails> offers8 = lifetime4.getOneTimePurchaseOfferDetailsList();
                        int idx4 = 0;
                        for (ProductDetails.OneTimePurchaseOfferDetails offer4 : offers8) {
                            String offerId4 = offer4.getOfferId();
                            if ((offerId4 != null && offerId4.contains("one-plan")) || (offer4.getOfferTags() != null && offer4.getOfferTags().contains("one-plan"))) {
                                offerIndex = idx4;
                                break;
                            }
                            idx4++;
                        }
                    }
                    break;
                }
                default: {
                    ProductDetails lifetime5 = lifetimeDetails;
                    List<ProductDetails.OneTimePurchaseOfferDetails> offers9 = lifetime5.getOneTimePurchaseOfferDetailsList();
                    if (offers9 != null && !offers9.isEmpty()) {
                        List<ProductDetails.OneTimePurchaseOfferDetails> offers10 = lifetime5.getOneTimePurchaseOfferDetailsList();
                        int idx5 = 0;
                        for (ProductDetails.OneTimePurchaseOfferDetails offer5 : offers10) {
                            String offerId5 = offer5.getOfferId();
                            if ((offerId5 != null && offerId5.contains("zero-plan")) || (offer5.getOfferTags() != null && offer5.getOfferTags().contains("zero-plan"))) {
                                offerIndex = idx5;
                                break;
                            }
                            idx5++;
                        }
                    }
                    break;
                }
            }

            // The id and the token are read again at the chosen index. An empty offer list makes
            // get throw, and the outer catch turns that into a checkout_crash report.
            String selectedOfferId = null;
            ProductDetails lifetimeForId = lifetimeDetails;
            if (lifetimeForId != null) {
                List<ProductDetails.OneTimePurchaseOfferDetails> idOffers = lifetimeForId.getOneTimePurchaseOfferDetailsList();
                if (idOffers != null) {
                    ProductDetails.OneTimePurchaseOfferDetails idOffer = idOffers.get(offerIndex);
                    selectedOfferId = idOffer != null ? idOffer.getOfferId() : null;
                }
            }
            // String.valueOf turns a missing id into the text null, which is what gets logged and
            // reported.
            String offerIdValue = String.valueOf(selectedOfferId);
            logCheckoutEvent(activity, lifetimeDetails, 0, product, true, screen, source, visual, text, offerIdValue);
            String selectedOfferToken = null;
            ProductDetails lifetimeForToken = lifetimeDetails;
            if (lifetimeForToken != null) {
                List<ProductDetails.OneTimePurchaseOfferDetails> tokenOffers = lifetimeForToken.getOneTimePurchaseOfferDetailsList();
                if (tokenOffers != null) {
                    ProductDetails.OneTimePurchaseOfferDetails tokenOffer = tokenOffers.get(offerIndex);
                    selectedOfferToken = tokenOffer != null ? tokenOffer.getOfferToken() : null;
                }
            }
            String offerToken = String.valueOf(selectedOfferToken);
            BillingFlowParams.ProductDetailsParams pd = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(lifetimeDetails)
                    .setOfferToken(offerToken)
                    .build();
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(pd)).build();

            // As on the legacy path, code 0 means only that the flow was launched.
            BillingClient client = billingClient;
            BillingResult result = client != null ? client.launchBillingFlow(activity, flowParams) : null;
            if (result != null && result.getResponseCode() == 0) {
                callback.invoke(true);
                return;
            } else {
                AnalyticsTracker.logBillingFailed("launch_billing_flow", result != null ? Integer.valueOf(result.getResponseCode()) : null, screen, source, "lifetime_" + product, offerIdValue, lifetimeDetails != null ? lifetimeDetails.getProductId() : null);
                callback.invoke(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AnalyticsTracker.logBillingFailedWithDefaults("checkout_crash" + (Flags.isModernLifetimePricing() ? "_modern" : "_legacy"), screen, source, "lifetime_" + product, null, 64);
            callback.invoke(false);
        }
    }

    /**
     * Launches a subscription trial. extended and Flags.isMonthlyTrial pick one of four PriceUtils
     * index lookups, and msg labels failures as trial_extended, trial_month or trial_year. When
     * checkIfReady fails, control falls through to the single callback with false at the end,
     * after checkIfReady has already shown the error.
     */
    public final void purchaseTrial(Activity activity, String screen, String source, boolean extended, String visual, String text, BooleanCallback callback) {
        try {
            boolean month = Flags.isMonthlyTrial();
            String msg = "trial" + (extended ? "_extended" : month ? "_month" : "_year");

            if (checkIfReady(activity, subscriptionDetails, source, msg)) {
                ProductDetails subscription = subscriptionDetails;
                if (subscription != null) {
                    int offerIndex;
                    if (extended) {
                        offerIndex = month ? PriceUtils.getExtendedMonthTrialOfferIndex(subscription) : PriceUtils.getExtendedYearTrialOfferIndex(subscription);
                    } else if (month) {
                        offerIndex = PriceUtils.getMonthTrialOfferIndex(subscription);
                    } else {
                        offerIndex = PriceUtils.getYearTrialOfferIndex(subscription);
                    }

                    ProductDetails sub = subscriptionDetails;
                    List<ProductDetails.SubscriptionOfferDetails> offers;
                    ProductDetails.SubscriptionOfferDetails offer = null;
                    if (sub != null && (offers = sub.getSubscriptionOfferDetails()) != null) {
                        // An out-of-range index, such as a negative one, gives no offer. That ends
                        // in the null_offer_token path instead of an exception.
                        offer = (offerIndex < 0 || offerIndex >= offers.size()) ? null : offers.get(offerIndex);
                    }

                    String token = offer != null ? offer.getOfferToken() : null;
                    // A blank token is treated like a missing one. logCheckoutEvent runs only once
                    // a usable token exists, so lastPurchaseInfo changes only for attempts that
                    // reach the billing flow.
                    if (token != null && !token.isBlank()) {
                        logCheckoutEvent(activity, subscriptionDetails, offerIndex, "trial", false, screen, source, visual, text, null);
                        List<BillingFlowParams.ProductDetailsParams> productsParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(subscriptionDetails).setOfferToken(token).build());
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productsParams).build();
                        BillingClient client = billingClient;
                        BillingResult result = client != null ? client.launchBillingFlow(activity, flowParams) : null;
                        if (result != null && result.getResponseCode() == 0) {
                            callback.invoke(true);
                            return;
                        } else {
                            AnalyticsTracker.logBillingFailed("launch_billing_flow", result != null ? Integer.valueOf(result.getResponseCode()) : null, screen, source, msg, null, subscriptionDetails != null ? subscriptionDetails.getProductId() : null);
                            callback.invoke(false);
                            return;
                        }
                    } else {
                        AnalyticsTracker.logBillingFailed("null_offer_token", null, screen, source, msg, null, subscriptionDetails != null ? subscriptionDetails.getProductId() : null);
                        // A missing token also calls showConnectionError, which re-queries product
                        // details when a network is present.
                        showConnectionError(this, activity);
                        callback.invoke(false);
                        return;
                    }
                }
            }
            callback.invoke(false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Crash reports use the plain label trial rather than msg, so they don't record
            // whether the trial was extended, monthly or yearly.
            AnalyticsTracker.logBillingFailed("checkout_crash", null, screen, source, "trial", null, subscriptionDetails != null ? subscriptionDetails.getProductId() : null);
            callback.invoke(false);
        }
    }

    /**
     * Launches a subscription checkout for full, zero, one or month, and any other name uses the
     * zero offer index. Apart from the index lookup it follows the same steps as purchaseTrial,
     * with failures labelled year_ plus the product. Example: month is logged by logCheckoutEvent
     * as a monthly event, but its failures are labelled year_month.
     */
    public final void purchaseYear(String product, Activity activity, String screen, String source, String visual, String text, BooleanCallback callback) {
        try {
            if (checkIfReady(activity, subscriptionDetails, source, product) && subscriptionDetails != null) {
                int offerIndex = 0;
                switch (product) {
                    case "full":
                        offerIndex = PriceUtils.getFullOfferIndex(subscriptionDetails);
                        break;
                    case "zero":
                        offerIndex = PriceUtils.getZeroOfferIndex(subscriptionDetails);
                        break;
                    case "month":
                        offerIndex = PriceUtils.getMonthOfferIndex(subscriptionDetails);
                        break;
                    case "one":
                        offerIndex = PriceUtils.getOneOfferIndex(subscriptionDetails);
                        break;
                    default:
                        offerIndex = PriceUtils.getZeroOfferIndex(subscriptionDetails);
                        break;
                }

                ProductDetails sub = subscriptionDetails;
                List<ProductDetails.SubscriptionOfferDetails> offers;
                ProductDetails.SubscriptionOfferDetails offer = null;
                if (sub != null && (offers = sub.getSubscriptionOfferDetails()) != null) {
                    offer = (offerIndex < 0 || offerIndex >= offers.size()) ? null : offers.get(offerIndex);
                }

                String token = offer != null ? offer.getOfferToken() : null;
                if (token != null && !token.isBlank()) {
                    logCheckoutEvent(activity, subscriptionDetails, offerIndex, product, false, screen, source, visual, text, null);
                    List<BillingFlowParams.ProductDetailsParams> productsParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(subscriptionDetails).setOfferToken(token).build());
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productsParams).build();
                    BillingClient client = billingClient;
                    BillingResult result = client != null ? client.launchBillingFlow(activity, flowParams) : null;
                    if (result != null && result.getResponseCode() == 0) {
                        callback.invoke(true);
                        return;
                    } else {
                        AnalyticsTracker.logBillingFailed("launch_billing_flow", result != null ? Integer.valueOf(result.getResponseCode()) : null, screen, source, "year_" + product, null, subscriptionDetails != null ? subscriptionDetails.getProductId() : null);
                        callback.invoke(false);
                        return;
                    }
                } else {
                    AnalyticsTracker.logBillingFailed("null_offer_token", null, screen, source, "year_" + product, null, subscriptionDetails != null ? subscriptionDetails.getProductId() : null);
                    showConnectionError(this, activity);
                    callback.invoke(false);
                    return;
                }
            }
            callback.invoke(false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AnalyticsTracker.logBillingFailed("checkout_crash", null, screen, source, "year_" + product, null, subscriptionDetails != null ? subscriptionDetails.getProductId() : null);
            callback.invoke(false);
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // On OK with a non-null list, every purchase is acknowledged and its outcome is passed to
        // a PurchaseHandler built with that purchase. Any other case, including OK with a null
        // list, is reported against lastPurchaseInfo. Nothing is reported when no checkout has
        // been logged since the process started.
        if (result.getResponseCode() == 0 && purchases != null) {
            purchases.size();
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase, new PurchaseHandler(0, purchase));
            }
            return;
        }
        // Response code 1 means the user cancelled the purchase dialog
        if (result.getResponseCode() == 1) {
            PurchaseInfo info = lastPurchaseInfo;
            if (info != null) {
                AnalyticsTracker.logBuyCheckoutCanceled(info.productId, info.offerId, info.trial, "user_canceled", info.screen, info.source, info.type);
            }
        } else {
            // Other codes are reported with the reason "code: " plus the number, so code 7 gives
            // "code: 7".
            PurchaseInfo info2 = lastPurchaseInfo;
            if (info2 != null) {
                AnalyticsTracker.logBuyCheckoutCanceled(info2.productId, info2.offerId, info2.trial, "code: " + result.getResponseCode(), info2.screen, info2.source, info2.type);
            }
            result.getResponseCode();
        }
    }
}
