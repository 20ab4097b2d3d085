package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.zenromex.camerablockfree.BuyActivity;

/**
 * The flash-discount countdown of BuyActivity: shows the time left as "MM:SS" (or "HH:MM:SS"),
 * and when it runs out ends the offer on the screen and redraws the plans at their usual prices.
 */
public final class CountdownHelper extends CountDownTimer {
    /**
     * Receives the "MM:SS" or "HH:MM:SS" text on every tick.
     */
    public final TextView textView;
    public final BuyActivity activity;

    public CountdownHelper(TextView textView, BuyActivity activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3725000 ms gives 3725 s, 62 min and 1 h, which shows "01:02:05". Under an hour
        // minutes stay below 60, so "MM:SS" is enough.
        int seconds = (int) (millisUntilFinished / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        if (hours > 0) {
            textView.setText(String.format("%02d:%02d:%02d", hours, minutes % 60, seconds % 60));
        } else {
            textView.setText(String.format("%02d:%02d", minutes, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        // The last tick can come with time still left, so zero is set explicitly.
        textView.setText("00:00");
        activity.setCountdownTimer(null);
        activity.flashDiscountActive = false;
        activity.binding.discountCardView.setVisibility(View.GONE);
        if (activity.getDiscountAnimationView() != null) {
            activity.getDiscountAnimationView().cancelAnimation();
        }
        // Runs last, after flashDiscountActive is false, so the plans redraw at their usual
        // prices.
        activity.updatePriceViews();
    }
}
