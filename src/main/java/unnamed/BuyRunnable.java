package unnamed;

import com.zenromex.camerablockfree.BuyActivity;

/**
 * Work BuyActivity posts to its UI thread: kind 0 redraws the plans after billing answered,
 * kind 1 scrolls to the flash-discount card once the layout is measured.
 */
public final class BuyRunnable implements Runnable {
    public final BuyActivity activity;
    public final int kind;

    public BuyRunnable(BuyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 0 scrolls.
        if (kind == 0) {
            activity.updatePriceViews();
        } else {
            // getTop() is 0 until the card has been laid out, so this must run after layout. It is
            // the card's offset inside its direct parent, so it matches the scroll position only
            // when that parent is the scroll content.
            activity.binding.buyScrollview.smoothScrollTo(0, activity.binding.discountCardView.getTop());
        }
    }
}
