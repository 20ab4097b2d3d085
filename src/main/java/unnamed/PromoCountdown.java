/*
 * Counts down a discount offer once per second and shows the time left in a text view on the main
 * fragment. Each tick splits the remaining time into hours, minutes and seconds. With at least an
 * hour left and a stored offer type of trial, it shows a fixed day label instead. On finish, if
 * the fragment is still attached, it hides the discount card and animation, clears the fragment's
 * timer reference and tells the activity the discount expired.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.zenromex.camerablockfree.MainActivity;
import com.zenromex.camerablockfree.MainFragment;
import com.zenromex.camerablockfree.R;

public final class PromoCountdown extends CountDownTimer {

    public PromoCountdown(MainFragment fragment, TextView view, int textSize, long millisInFuture) {
        super(millisInFuture, 1000);
        this.fragment = fragment;
        this.textView = view;
        this.normalTextSize = textSize;
    }

    public final MainFragment fragment;
    public final TextView textView;
    public final int normalTextSize;

    @Override
    public final void onFinish()
    {
        // When isAdded() is false, the cancel and the clearing of countDownTimer below are skipped
        // as well as the view changes.
        if (fragment.isAdded())
        {
            ActivityMainFragmentBinding binding = fragment.binding;

            binding.discountCardView.setVisibility(View.GONE);

            if (fragment.discountAnimation != null)
            {
                fragment.discountAnimation.cancelAnimation();
            }

            if (fragment.discountAnimation != null)
            {
                fragment.discountAnimation.setVisibility(View.GONE);
            }

            cancel();

            fragment.countDownTimer = null;

            ((MainActivity) fragment.getActivity()).onDiscountExpired();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        // Truncates to whole seconds: 3,725,400 ms gives 3725 s, which splits into 1 h, 2 min and
        // 5 s.
        int seconds = (int) (millisUntilFinished / 1000);

        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes %= 60;
        seconds %= 60;

        // Ticks arriving while the fragment is detached change nothing.
        if (fragment.isAdded())
        {
            // With at least an hour left, the text depends on the stored offer type, read as
            // standard when unset.
            if (hours > 0)
            {
                SharedPreferences prefs = AppState.getSharedPrefs();
                String flashDiscountOffer = prefs.getString("flashDiscountOffer", "standard");

                switch (flashDiscountOffer)
                {
                    default ->
                    {
                        textView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                        if (textView.getTextSize() != 14f)
                        {
                            textView.setTextSize(14f);
                        }
                    }

                    case "trial" ->
                    {
                        // The trial offer shows a fixed 10-day label at the size passed to the
                        // constructor.
                        textView.setText(fragment.getString(R.string.xDays, 10));

                        if (textView.getTextSize() != normalTextSize)
                        {
                            textView.setTextSize(normalTextSize);
                        }
                    }
                }
            }
            else
            {
                // Under an hour the hours field is dropped: 125 s shows as 02:05.
                textView.setText(String.format("%02d:%02d", minutes, seconds));

                if (textView.getTextSize() != 14f)
                {
                    textView.setTextSize(14f);
                }
            }
        }
    }
}
