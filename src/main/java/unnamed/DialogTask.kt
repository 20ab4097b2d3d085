/*
 * Runs one delayed prompt on the main screen, picked by an integer variant: a trial or discount
 * offer, a cross-promotion prompt, a review request or a follow-up after the test flow. Callers
 * build a DialogTask with the variant and activity, then invoke it from a coroutine, and the task
 * suspends briefly before deciding anything. Decisions read shared preferences through AppState,
 * flags through Flags and remote config through FirebaseRemoteConfig. Every dialog goes through
 * DialogLauncher or the Play in-app review flow.
 */
package unnamed

import android.util.Log
import com.zenromex.camerablockfree.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dialogs.DialogLauncher
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds only the variant and the activity, and nothing in this class records that a dialog was
 * already shown, so invoking the same instance twice runs its branch twice.
 */
class DialogTask(
    val variant: Int,
    val activity: MainActivity,
) {

    /**
     * Every branch waits first and then rechecks activity.canShowDialog(), so nothing is shown if
     * that check fails after the wait.
     */
    suspend operator fun invoke() {
        // Variants 0 to 7 each have a branch, and any other value, negatives included, falls to
        // the follow-up branch. Variants 0 to 6 wait 1000 ms and the rest wait 600 ms. The wait is
        // a coroutine suspension, so cancelling the calling coroutine during it skips the dialog.
        when (variant) {
            0 -> {
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    DialogLauncher.showTrialOrDiscount(
                        activity,
                        "reopen"
                    )
                }
            }
            1 ->{
                // Show sale dialog when app is opened
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    // The stored key is a one-shot request: it is activated under its stored name,
                    // then removed with commit, which writes synchronously, so later launches do
                    // not activate it again. Activation runs before getFlashDiscountOffer is read
                    // below.
                    if (AppState.getSharedPrefs().contains("flashDiscountToActivateOnNextMain")) {
                        Flags.activateFlashDiscount("checkout", AppState.getSharedPrefs().getString("flashDiscountToActivateOnNextMain", "standard"))
                        AppState.getSharedPrefs().edit().remove("flashDiscountToActivateOnNextMain").commit()
                    }
                    // The third argument is true only when the current flash offer equals "trial".
                    DialogLauncher.showTrialOrDiscount(
                        activity,
                        "flash_sale",
                        Flags.getFlashDiscountOffer() == "trial",
                        5
                    )
                }
            }
            2 ->{
                // Try showing a discount dialog for the activity's current screen
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    val autoClose = true
                    // Passes activity.source as the key, unlike variant 3, which always passes
                    // "main"; otherwise the two calls are the same.
                    DialogLauncher.showTrialOrDiscount(
                        activity,
                        activity.source,
                        autoClose,
                        6
                    )
                }
            }
            3 ->{
                // Try showing a discount dialog if app is opened
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    val autoClose = true
                    DialogLauncher.showTrialOrDiscount(
                        activity,
                        "main",
                        autoClose,
                        6
                    )
                }
            }
            4 ->{
                // Show prompt if app is opened
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    // Variants 4 and 6 run identical code, and the third argument is read from
                    // DialogLauncher.nextAutoOpenedIsUntrack() each time the branch runs.
                    DialogLauncher.showSecondApp(
                        activity,
                        "main",
                        DialogLauncher.nextAutoOpenedIsUntrack(),
                        true
                    )
                }
            }
            5 ->{
                // Show review dialog if app is opened
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    // The remote-config flag chooses between the Play in-app review flow and the
                    // app's own review dialog. requestReviewFlow is asynchronous, so
                    // ReviewFlowListener may receive the result after invoke has returned.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("review_is_inapp_dialog")) {
                        val manager = ReviewManagerFactory.create(activity)
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener(
                            ReviewFlowListener(
                                manager,
                                activity,
                                "main",
                                4
                            )
                        )
                    } else {
                        DialogLauncher.showReview(activity, "main")
                    }
                }
            }
            6 ->{
                // Show prompt if app is opened
                delay(1000.milliseconds)
                if (activity.canShowDialog()) {
                    DialogLauncher.showSecondApp(
                        activity,
                        "main",
                        DialogLauncher.nextAutoOpenedIsUntrack(),
                        true
                    )
                }
            }
            7 ->{
                // Offer a second-chance dialog when a free trial or a discount is available
                delay(600.milliseconds)
                // This branch also requires DialogLauncher.isOnline(); offline it shows nothing and never
                // falls back to another dialog.
                if (activity.canShowDialog() && DialogLauncher.isOnline()) {
                    // Either an available free trial or a positive discountPercentZero is enough.
                    // The key stays "second_chance_after_trial" while the trial flag is set and
                    // otherwise becomes "second_chance"; for example, trial false and
                    // discountPercentZero 20 gives "second_chance".
                    if (AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)
                        || AppState.getSharedPrefs().getInt("discountPercentZero", 0) > 0) {
                        var dialogKey = "second_chance_after_trial"
                        if (!AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)) {
                            dialogKey = "second_chance"
                        }

                        // This is the only branch that posts its dialog call to the UI thread.
                        activity.runOnUiThread {
                            DialogLauncher.showTrialOrDiscount(activity, dialogKey, false, 4)
                        }
                    }
                }
            }
            else ->{
                // Show follow-up dialog after the test flow
                delay(600.milliseconds)
                if (activity.canShowDialog()) {
                    // The key becomes "after_test", or "after_test_personalized" when
                    // is_personalized_test_dialog is true, and whichever dialog follows uses that
                    // same key.
                    var dialogKey = "after_test"

                    // Mix in personalized variant based on Firebase remote config
                    dialogKey += if (FirebaseRemoteConfig.getInstance().getBoolean("is_personalized_test_dialog")) {
                        "_personalized"
                    } else {
                        ""
                    }

                    // A rating request takes priority, and the discount path is considered only
                    // when shouldShowRatingDialog returns false.
                    if (BlockingState.shouldShowRatingDialog(AppState.getSharedPrefs(), true)) {
                        // Show rating dialog if app is blocked
                        if (FirebaseRemoteConfig.getInstance().getBoolean("review_is_inapp_dialog")) {
                            val manager = ReviewManagerFactory.create(activity)
                            val request = manager.requestReviewFlow()
                            request.addOnCompleteListener(
                                ReviewFlowListener(
                                    manager,
                                    activity,
                                    dialogKey,
                                    4
                                )
                            )
                        } else {
                            DialogLauncher.showReview(activity, dialogKey)
                        }
                    } else {
                        // Offer a discount dialog if app is not blocked and user is not premium
                        if (!AppState.isPremiumUser()) {
                            // Premium users get nothing on this path. With trials enabled, the
                            // dialog is shown without further checks. Otherwise a flash discount
                            // must be allowed and canShowDialog is checked a second time; that
                            // flash check always uses the plain "after_test" key, even when
                            // dialogKey carries the personalized suffix.
                            if (Flags.isTrialEnabled()) {
                                DialogLauncher.showTrialOrDiscount(
                                activity,
                                dialogKey,
                                false,
                                    3
                            )
                            } else {
                                if (Flags.canShowFlashDiscount("after_test", null) && activity.canShowDialog()) {
                                    DialogLauncher.showTrialOrDiscount(
                                        activity,
                                        dialogKey,
                                        true,
                                        9
                                    )
                                }
                            }
                        }
                        // Logged at error level whenever the rating path is not taken, including
                        // for premium users and when no dialog was shown.
                        Log.e("bbblock", "Discount dialog maybe shown after test dialog")
                    }
                 }
            }
        }

    }
}
