/*
 * Turns taps on the review sheet into analytics events, preference writes and dismissal, picking
 * the branch from the action code fixed at construction. Both cancel paths log through
 * AnalyticsTracker with the fragment's dialog count and rating source before they dismiss. The
 * rate path stores "rated", switches the fragment to its hidden-views state and starts the in-app
 * review request, whose result ReviewFlowListener handles.
 */
package unnamed;

import android.view.View;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/** The review-us sheet's controls: 0 close, 1 no thanks, 2 rate (or "continue" once thanked). */
public final class ReviewUsClickListener implements View.OnClickListener {
    public final ReviewUsDialogFragment fragment;
    public final int action;

    public ReviewUsClickListener(ReviewUsDialogFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any action other than 0 or 1 takes the rate branch.
        switch (action) {
            case 0:
                AnalyticsTracker.logReviewDialogCanceled(fragment.getReviewDialogCount(), "close", fragment.getRatingSource());
                fragment.dismiss();
                return;
            case 1:
                // BlockingState.shouldShowRatingDialog keeps the prompt away for 45 days after this.
                fragment.getPreferences().edit().putBoolean("ratingDialogNeverShow", true).apply();
                AnalyticsTracker.logReviewDialogCanceled(fragment.getReviewDialogCount(), "no_thanks", fragment.getRatingSource());
                fragment.dismiss();
                return;
            default:
                // Once the views are hidden by an earlier rate tap, the button only dismisses, so
                // the review flow is not requested a second time.
                if (fragment.getReviewViewsHidden()) {
                    fragment.dismiss();
                    return;
                }
                fragment.getPreferences().edit().putBoolean("rated", true).apply();
                // The sheet turns into its thank-you state the next time it starts.
                fragment.setReviewViewsHidden(true);
                ReviewManager manager = ReviewManagerFactory.create(fragment.requireActivity());
                // No dismiss follows on this path, so the sheet stays open while the review
                // request runs.
                manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(manager, fragment.requireActivity(), fragment.getRatingSource(), 3));
        }
    }
}
