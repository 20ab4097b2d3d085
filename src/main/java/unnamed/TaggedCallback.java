/*
 * Routes several unrelated callback interfaces through one class. The constructor stores an
 * integer tag and a payload, and each listener method switches on the tag, then casts the payload
 * to the type its branch expects. Task completion starts analytics and billing work for the
 * onboarding screens. Window-inset callbacks pad screens and dialogs so content clears the system
 * bars. Purchase-query responses hand purchases to a handler and log the response code. A tag
 * paired with the wrong payload type fails with ClassCastException at the cast, so each instance
 * must be built with a matching pair.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenromex.camerablockfree.App;
import com.zenromex.camerablockfree.BuyActivity;
import com.zenromex.camerablockfree.ListOfAppsActivity;
import com.zenromex.camerablockfree.OnboardingActivity;
import com.zenromex.camerablockfree.OverlayActivity;
import com.zenromex.camerablockfree.R;
import com.zenromex.camerablockfree.databinding.ModalTestBlockingBinding;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared callback implementation; {@code tag} selects which behaviour runs and
 * {@code payload} holds the object that behaviour works on.
 */
public final class TaggedCallback implements PurchasesResponseListener, OnCompleteListener<Boolean>, OnApplyWindowInsetsListener {
    /**
     * Chooses the branch in every callback method. Values with no case of their own fall to that
     * method's default branch.
     */
    public final int tag;
    /**
     * Cast on every call to the type its branch expects.
     */
    public final Object payload;

    public TaggedCallback(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Tag 13 serves the onboarding activity. Every other tag serves an onboarding fragment.
        switch (this.tag) {
            case 13: {
                OnboardingActivity onboardingActivity = (OnboardingActivity) this.payload;
                // Analytics start only when the task succeeded, but the billing queries below run
                // either way.
                if (task.isSuccessful()) {
                    FirebaseAnalytics.getInstance(onboardingActivity);
                    AnalyticsTracker.logAbTestGroups(true);
                    AnalyticsTracker.trackFirstOpen();
                }
                // Product details refresh the offer page as OnboardingFragment.reconnectBilling does.
                BillingManager.queryProductDetails(result -> {
                    // A null page 5 skips the whole refresh.
                    OnboardingFragment offerPage = onboardingActivity.page(5);
                    if (offerPage != null) {
                        offerPage.updateTrialUi();
                        // The discount view updates only on an explicit TRUE. False or null leave
                        // it as it is.
                        if (Boolean.TRUE.equals(result)) {
                            offerPage.updateDiscountUi();
                        }
                    }
                    return Unit.INSTANCE;
                });
                // Active purchases are queried with a callback that ignores all three values it
                // receives.
                BillingManager.queryActivePurchases((loaded, owned, token) -> Unit.INSTANCE);
                return;
            }
            default: {
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.payload;
                if (task.isSuccessful()) {
                    // getContext returns null when the fragment is not attached. In that case
                    // analytics are not initialized, but the remaining steps still run.
                    Context context = onboardingFragment.getContext();
                    if (context != null) {
                        FirebaseAnalytics.getInstance(context);
                    }
                    // Passes false here, where the activity branch passes true.
                    AnalyticsTracker.logAbTestGroups(false);
                    AnalyticsTracker.trackFirstOpen();
                    onboardingFragment.reconnectBilling();
                } else {
                    // A failed task schedules a refresh instead of reconnecting billing.
                    onboardingFragment.scheduleRefresh();
                }
                return;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Every branch returns the insets unchanged, so they are not consumed here.
        switch (this.tag) {
            case 0: {
                ActivateBlockingDialog activateBlockingDialog = (ActivateBlockingDialog) this.payload;
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Tablets pad the view that received the insets. Phones in portrait with a nonzero
                // bottom inset pad the binding root. All other cases clear the root's bottom
                // padding.
                boolean isTablet = activateBlockingDialog.getResources().getBoolean(R.bool.isTablet);
                int bottomInset = insets.bottom;
                if (isTablet) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);
                } else if (bottomInset != 0 && !activateBlockingDialog.getResources().getBoolean(R.bool.isTablet) && !activateBlockingDialog.getResources().getBoolean(R.bool.isLandscape)) {
                    ModalActivateBlockingBinding binding = activateBlockingDialog.binding;
                    // Insets under 50 px get 16 dp of extra space added. For example, an inset of
                    // 48 gives 48 plus the pixel size of 16 dp, while an inset of 63 gives exactly
                    // 63.
                    if (bottomInset < 50) {
                        View root = binding.getRoot();
                        int extraSpace = BlockingState.dpToPxDefault(16.0F);
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), extraSpace + bottomInset);
                    } else {
                        View root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomInset);
                    }
                } else {
                    // Phones in landscape, or with a zero bottom inset, reset the root's bottom
                    // padding to 0.
                    ModalActivateBlockingBinding binding = activateBlockingDialog.binding;
                    View root = binding.getRoot();
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                }
                return windowInsets;
            }
            case 3: {
                BuyActivity buyActivity = (BuyActivity) this.payload;
                // Both sides use the larger horizontal inset, so left 0 and right 80 give 80 on
                // each side.
                Insets insets = windowInsets.getInsets(647);
                int padding = Math.max(insets.left, insets.right);
                // The view keeps its own bottom padding. The bottom inset goes to the binding root
                // instead.
                view.setPadding(padding, insets.top, padding, view.getPaddingBottom());
                BuyBinding binding = buyActivity.binding;
                if (binding != null) {
                    View root = binding.getRoot();
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), insets.bottom);
                } else {
                    // A null binding is reported as an uninitialized property named bind. This
                    // call always throws, so the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("bind");
                    throw null;
                }
                return windowInsets;
            }
            case 11: {
                ListOfAppsActivity listOfAppsActivity = (ListOfAppsActivity) this.payload;
                Insets insets = windowInsets.getInsets(647);
                int padding = Math.max(insets.left, insets.right);
                view.setPadding(padding, insets.top, padding, view.getPaddingBottom());
                View listView = listOfAppsActivity.listView;
                // Unlike case 3, a null list view is skipped rather than reported.
                if (listView != null) {
                    listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), insets.bottom);
                }
                return windowInsets;
            }
            case 15: {
                OverlayActivity overlayActivity = (OverlayActivity) this.payload;
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Follows the same padding rule as case 0, applied to the overlay activity's
                // binding root.
                boolean isTablet = overlayActivity.getResources().getBoolean(R.bool.isTablet);
                int bottomInset = insets.bottom;
                if (isTablet) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);
                } else if (bottomInset != 0 && !overlayActivity.getResources().getBoolean(R.bool.isTablet) && !overlayActivity.getResources().getBoolean(R.bool.isLandscape)) {
                    OverlayBinding binding = overlayActivity.bind;
                    if (bottomInset < 50) {
                        // Every branch in this case checks the binding and reports a missing one
                        // as an uninitialized property instead of NullPointerException.
                        if (binding != null) {
                            LinearLayout root = binding.getRoot();
                            int extraSpace = BlockingState.dpToPxDefault(16.0F);
                            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), extraSpace + bottomInset);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bind");
                            throw null;
                        }
                    } else if (binding != null) {
                        LinearLayout root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomInset);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        throw null;
                    }
                } else {
                    OverlayBinding binding = overlayActivity.bind;
                    if (binding != null) {
                        LinearLayout root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bind");
                        throw null;
                    }
                }
                return windowInsets;
            }
            case 17: {
                ReviewUsDialogFragment reviewUsDialogFragment = (ReviewUsDialogFragment) this.payload;
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Follows the same padding rule as case 0, applied to the review dialog's binding
                // root.
                boolean isTablet = reviewUsDialogFragment.getResources().getBoolean(R.bool.isTablet);
                int bottomInset = insets.bottom;
                if (isTablet) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);
                } else if (bottomInset != 0 && !reviewUsDialogFragment.getResources().getBoolean(R.bool.isTablet) && !reviewUsDialogFragment.getResources().getBoolean(R.bool.isLandscape)) {
                    ReviewUsBinding binding = reviewUsDialogFragment.getBinding();
                    if (bottomInset < 50) {
                        View root = binding.getRoot();
                        int extraSpace = BlockingState.dpToPxDefault(16.0F);
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), extraSpace + bottomInset);
                    } else {
                        View root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomInset);
                    }
                } else {
                    ReviewUsBinding binding = reviewUsDialogFragment.getBinding();
                    View root = binding.getRoot();
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                }
                return windowInsets;
            }
            case 18: {
                SecondAppDialog secondAppDialog = (SecondAppDialog) this.payload;
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Follows the same padding rule as case 0, applied to the second-app dialog's
                // binding root.
                boolean isTablet = secondAppDialog.getResources().getBoolean(R.bool.isTablet);
                int bottomInset = insets.bottom;
                if (isTablet) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);
                } else if (bottomInset != 0 && !secondAppDialog.getResources().getBoolean(R.bool.isTablet) && !secondAppDialog.getResources().getBoolean(R.bool.isLandscape)) {
                    SecondAppBinding binding = secondAppDialog.getBinding();
                    if (bottomInset < 50) {
                        View root = binding.getRoot();
                        int extraSpace = BlockingState.dpToPxDefault(16.0F);
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), extraSpace + bottomInset);
                    } else {
                        View root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomInset);
                    }
                } else {
                    SecondAppBinding binding = secondAppDialog.getBinding();
                    View root = binding.getRoot();
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                }
                return windowInsets;
            }
            case 21: {
                TestBlockingDialog testBlockingDialog = (TestBlockingDialog) this.payload;
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Follows the same padding rule as case 0, applied to the test-blocking dialog's
                // constraint-layout root.
                boolean isTablet = testBlockingDialog.getResources().getBoolean(R.bool.isTablet);
                int bottomInset = insets.bottom;
                if (isTablet) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);
                } else if (bottomInset != 0 && !testBlockingDialog.getResources().getBoolean(R.bool.isTablet) && !testBlockingDialog.getResources().getBoolean(R.bool.isLandscape)) {
                    ModalTestBlockingBinding binding = testBlockingDialog.getBinding();
                    if (bottomInset < 50) {
                        ConstraintLayout root = binding.getRoot();
                        int extraSpace = BlockingState.dpToPxDefault(16.0F);
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), extraSpace + bottomInset);
                    } else {
                        ConstraintLayout root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomInset);
                    }
                } else {
                    ModalTestBlockingBinding binding = testBlockingDialog.getBinding();
                    ConstraintLayout root = binding.getRoot();
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                }
                return windowInsets;
            }
            default: {
                // Follows the same rule as case 0, except that small insets get only 8 dp of extra
                // space.
                TrialDialogFragment trialDialogFragment = (TrialDialogFragment) this.payload;
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                boolean isTablet = trialDialogFragment.getResources().getBoolean(R.bool.isTablet);
                int bottomInset = insets.bottom;
                if (isTablet) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);
                } else if (bottomInset != 0 && !trialDialogFragment.getResources().getBoolean(R.bool.isTablet) && !trialDialogFragment.getResources().getBoolean(R.bool.isLandscape)) {
                    TrialDialogBinding binding = trialDialogFragment.binding;
                    if (bottomInset < 50) {
                        View root = binding.getRoot();
                        // With an inset of 40, the padding is 40 plus the pixel size of 8 dp.
                        int extraSpace = BlockingState.dpToPxDefault(8.0F);
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), extraSpace + bottomInset);
                    } else {
                        View root = binding.getRoot();
                        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottomInset);
                    }
                } else {
                    TrialDialogBinding binding = trialDialogFragment.binding;
                    View root = binding.getRoot();
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                }
                return windowInsets;
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Tag 1 forwards purchases to an action dispatcher, and any other tag to a three-argument
        // function. Both log the response code afterwards, whatever it is.
        switch (this.tag) {
            case 1: {
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.payload;
                // getClass() throws NullPointerException on a null reference, so both arguments
                // must be non-null.
                billingResult.getClass();
                list.getClass();
                // Response code 0 is the billing library's OK. Any other code skips purchase
                // handling.
                if (billingResult.getResponseCode() == 0) {
                    BillingManager.handlePurchases(list, new PurchaseHandler(1, actionDispatcher));
                }
                AnalyticsTracker.logBillingEvent("loaded_one_time_purchases", billingResult.getResponseCode(), null, null, 124);
                return;
            }
            default: {
                TriFunction triFunction = (TriFunction) this.payload;
                billingResult.getClass();
                list.getClass();
                if (billingResult.getResponseCode() == 0) {
                    App app = App.instance;
                    // The last-check time is saved only after a successful query, and before the
                    // purchases are handled.
                    AppState.getSharedPrefs().edit().putLong("lastCheckTime", System.currentTimeMillis()).apply();
                    list.size();
                    BillingManager.handlePurchases(list, new PurchaseHandler(2, triFunction));
                }
                AnalyticsTracker.logBillingEvent("loaded_purchases", billingResult.getResponseCode(), null, null, 124);
                return;
            }
        }
    }

}
