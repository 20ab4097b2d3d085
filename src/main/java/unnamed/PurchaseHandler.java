package unnamed;

import kotlin.Unit;

/**
 * Receives the result of acknowledging purchases. Kind 0 holds a purchase just made and reports
 * its token to the backend; other kinds hold a TriFunction that gets (loaded, owned, token).
 */
public final class PurchaseHandler implements PurchaseResultCallback {
    public final int kind;
    public final Object target;

    public PurchaseHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Other kinds require target to be a TriFunction, whose first argument is always TRUE.
     */
    @Override
    public void onResult(boolean owned, String purchaseToken) {
        // Kind 0 ignores unowned results and the backend's reply.
        if (kind == 0) {
            if (owned) {
                BillingManager.sendReceiptUpdate(purchaseToken, result -> Unit.INSTANCE);
            }
            return;
        }
        ((TriFunction) target).apply(Boolean.TRUE, owned, purchaseToken);
    }
}
