package unnamed;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Countdown on the trial dialog. It shows whole seconds left, then reveals and enables the close
 * button and hides the countdown text.
 */
public final class CloseCountdown extends CountDownTimer
{
    /**
     * @param millis            the number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called
     */
    public CloseCountdown(TrialDialogFragment fragment, long millis) {
        // Ticks once per second.
        super(millis, 1000);
        this.fragment = fragment;
    }

    /**
     * The dialog whose binding is updated and whose closeCountdownTimer is cleared on finish.
     */
    public final TrialDialogFragment fragment;

    @Override
    public final void onTick(long millisUntilFinished) {
        // Rounds up, so 4500 ms left shows 5, and the display never reaches 0 before onFinish.
        fragment.binding.countdownText.setText(String.format("%d", millisUntilFinished / 1000 + 1));
    }

    @Override
    public final void onFinish()
    {
        TrialDialogBinding binding = fragment.binding;
        // With no binding only the view updates are skipped; the timer reference is still cleared
        // below.
        if (binding != null) {
            binding.closeButton.setClickable(true);
            binding.closeButton.setVisibility(View.VISIBLE);
            binding.countdownText.setVisibility(View.GONE);
        }
        cancel();
        // Cleared so the fragment no longer holds the finished timer.
        fragment.closeCountdownTimer = null;
    }
}
