package unnamed;

/**
 * A one-argument callback: the billing calls pass a Boolean (true when the step succeeded).
 */
public interface BooleanCallback {
    /**
     * The return value is ignored by meaning; BuyBillingCallback always returns Unit.INSTANCE.
     */
    Object invoke(Object result);
}
