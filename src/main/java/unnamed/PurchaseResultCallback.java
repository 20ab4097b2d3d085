package unnamed;

/**
 * The outcome of checking one purchase: whether it is owned, and its token when it is.
 */
public interface PurchaseResultCallback {
    /**
     * purchaseToken is meaningful only when owned is true.
     */
    void onResult(boolean owned, String purchaseToken);
}
