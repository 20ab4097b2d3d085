package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Completes a Play in-app review request: with a review ticket the review flow is launched over
 * the activity; a failed request is logged with its Play error code.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final Activity activity;
    public final String source;
    public final int kind;

    public ReviewFlowListener(ReviewManager manager, Activity activity, String source, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // The outcome of launchReviewFlow is not observed; Play decides whether the review sheet
        // actually appears.
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        } else {
            Exception e = task.getException();
            // Failures that are not ReviewExceptions log the exception's text, and a missing
            // exception logs "null".
            String code = e instanceof ReviewException ? String.valueOf(((ReviewException) e).getErrorCode()) : String.valueOf(e);
            AnalyticsTracker.logReviewDialogInAppFailed(source, code);
        }
    }
}
