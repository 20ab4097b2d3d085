/*
 * Shows a rating request as a bottom sheet that opens fully expanded. On creation it reads the
 * "source" argument, increments a shown counter in shared preferences and stores timestamps, logs
 * the display, and picks the image, padding and author text from the "review_icon" Remote Config
 * string. Clicks on close, no thanks and rate go to ReviewUsClickListener instances told apart by
 * an index. Layout is recomputed for landscape phones on creation and on each configuration
 * change, and onStart switches to a thank-you state when reviewViewsHidden is set.
 */
package unnamed

import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.zenromex.camerablockfree.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal class ReviewUsDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every !! access assumes the view exists,
     * so a call outside that window throws.
     */
    var binding: ReviewUsBinding? = null

    val preferences = AppState.getSharedPrefs()

    var sourceName: String = ""
    var ratingSource: String = ""

    /**
     * Read once per fragment instance; any value other than "2" to "6" gets the default image in
     * onCreateView.
     */
    val reviewIconVariant = FirebaseRemoteConfig.getInstance().getString("review_icon")

    var ratingStars = 1

    var reviewDialogCount = 0

    /**
     * onStart switches to the thank-you layout only when this is true.
     */
    var reviewViewsHidden = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.modal_reviewus, container, false)
        binding = ReviewUsBinding.bind(view)

        // Without arguments both names stay empty; ratingSource joins the source with the icon
        // variant, so source "menu" with variant "3" gives "menu3".
        if (arguments != null) {
            sourceName = arguments!!.getString("source", "")
            ratingSource = sourceName + reviewIconVariant
        }

        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // The second argument tells the shared listener class which view was pressed: 0 for close,
        // 1 for no thanks, 2 for rate.
        binding!!.closeImage.setOnClickListener(ReviewUsClickListener(this, 0))

        binding!!.noThanksButton.setOnClickListener(ReviewUsClickListener(this, 1))

        binding!!.rateButton.setOnClickListener(ReviewUsClickListener(this, 2))

        // The count is incremented before it is saved and logged, so the first showing records 1;
        // any stored never-show flag and rating value are cleared each time the sheet appears.
        reviewDialogCount = preferences.getInt("numberOfReviewDialogsShown", 0) + 1
        preferences.edit()
            .putInt("numberOfReviewDialogsShown", reviewDialogCount)
            .putLong("last4TimeRatingDialogShown", System.currentTimeMillis())
            .putLong("lastTimeAnyDialogShown", System.currentTimeMillis())
            .remove("ratingDialogNeverShow")
            .remove("ratingValue")
            .apply()

        AnalyticsTracker.logReviewDialogShown(ratingSource, false, reviewDialogCount)

        // Variants "2", "5" and the default set the author text, while "3" to "6" pad the image
        // equally on all sides with 10, 12, 20 and 12 dp respectively.
        when (reviewIconVariant) {
            "2" -> {
                binding!!.image.setImageResource(R.drawable.ic_review2)
                binding!!.author.text = getString(R.string.ratingOneAuthor)
            }
            "3" -> {
                binding!!.image.setImageResource(R.drawable.ic_review3)
                val dpImagePadding = BlockingState.dpToPx(requireContext(), 10f)
                binding!!.image.setPadding(
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding
                )
            }
            "4" -> {
                binding!!.image.setImageResource(R.drawable.ic_review4)
                val dpImagePadding = BlockingState.dpToPx(requireContext(), 12f)
                binding!!.image.setPadding(
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding
                )
            }
            "5" -> {
                binding!!.image.setImageResource(R.drawable.ic_review5)
                binding!!.author.text = getString(R.string.ratingOneAuthor)
                val dpImagePadding = BlockingState.dpToPx(requireContext(), 20f)
                binding!!.image.setPadding(
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding
                )
            }
            "6" -> {
                binding!!.image.setImageResource(R.drawable.ic_review6)
                val dpImagePadding = BlockingState.dpToPx(requireContext(), 12f)
                binding!!.image.setPadding(
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding,
                    dpImagePadding
                )
            }
            else -> {
                binding!!.image.setImageResource(R.drawable.ic_review1)
                binding!!.author.text = getString(R.string.ratingOneAuthor)
            }
        }

        // Needs binding, so it must run after the bind above.
        updateLayoutForOrientation()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the thank-you texts are applied again when the sheet comes back
        // to the foreground.
        if (reviewViewsHidden) {
            binding!!.subtitle.visibility = View.GONE
            binding!!.starsContainer.visibility = View.GONE
            binding!!.noThanksButton.visibility = View.GONE
            binding!!.author.visibility = View.GONE
            binding!!.title.text = getString(R.string.ratingThankYouForSupport)
            binding!!.rateButton.text = getString(R.string.welcomeContinue)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Touches outside the sheet do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)

        // Set WindowInset to the view
        ViewCompat.setOnApplyWindowInsetsListener(view, TaggedCallback(17, this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setWindowAnimations(R.style.AppTheme_BottomSheetDialog_InAndOutAnimation)
        // Expands the sheet again each time the dialog is shown, in addition to the state set in
        // onCreateView.
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED }
        return dialog
    }

    private fun updateLayoutForOrientation() {
        // On a landscape phone the image is hidden, 16 dp of bottom padding is added and the
        // margins tighten to 0 above the main layout and 26 dp above the rating block; any other
        // case restores the image, zero bottom padding and margins of 30 and 90 dp.
        if (resources.getBoolean(R.bool.isLandscape) && !resources.getBoolean(R.bool.isTablet)) {
            binding!!.imageContainer.visibility = View.GONE
            val bottomPadding = BlockingState.dpToPxDefault(16f)
            binding!!.rootLayout.setPadding(binding!!.rootLayout.paddingLeft, binding!!.rootLayout.paddingTop, binding!!.rootLayout.paddingRight, bottomPadding)

            val mainLayoutParams = binding!!.mainLayout.layoutParams as ViewGroup.MarginLayoutParams
            mainLayoutParams.topMargin = 0
            // Reassigning layoutParams makes the view lay out again with the new margin.
            binding!!.mainLayout.layoutParams = mainLayoutParams

            val ratingLayoutParams = binding!!.rateUsContainer.layoutParams as ViewGroup.MarginLayoutParams
            ratingLayoutParams.topMargin = BlockingState.dpToPxDefault(26f)
            binding!!.rateUsContainer.layoutParams = ratingLayoutParams
        } else {
            binding!!.imageContainer.visibility = View.VISIBLE
            binding!!.rootLayout.setPadding(binding!!.rootLayout.paddingLeft, binding!!.rootLayout.paddingTop, binding!!.rootLayout.paddingRight, 0)

            val mainLayoutParams = binding!!.mainLayout.layoutParams as ViewGroup.MarginLayoutParams
            mainLayoutParams.topMargin = BlockingState.dpToPxDefault(30f)
            binding!!.mainLayout.layoutParams = mainLayoutParams

            val ratingLayoutParams = binding!!.rateUsContainer.layoutParams as ViewGroup.MarginLayoutParams
            ratingLayoutParams.topMargin = BlockingState.dpToPxDefault(90f)
            binding!!.rateUsContainer.layoutParams = ratingLayoutParams
        }

        // On phones the main layout gets the rounded sheet background.
        if (!resources.getBoolean(R.bool.isTablet)) {
            binding!!.mainLayout.background = null
            binding!!.mainLayout.setBackgroundResource(R.drawable.rounded_bottomsheet)
        }
    }

    /**
     * The bool resources are read again under the new configuration, so the layout follows
     * rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Devices below Android 8.1 (API 27) get a separate dialog style.
        setStyle(STYLE_NORMAL, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) R.style.AppTheme_BottomSheetDialog_OldDevice else R.style.AppTheme_BottomSheetDialog)
    }
}
