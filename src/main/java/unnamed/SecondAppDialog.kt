/*
 * Shows a bottom sheet that promotes a second app, in a default look or an untrack look chosen by
 * the isUntrack argument. onCreate reads that flag to pick the theme and makes the sheet
 * non-cancelable. onCreateView then inflates the binding, reads the other arguments, records show
 * counters and timestamps in shared preferences, picks a random title variant, restyles for
 * untrack, logs an analytics event and applies the orientation layout. The helpers use binding!!,
 * so they must run only between onCreateView and onDestroyView, which clears the binding.
 * Dismissing or cancelling refreshes the MainActivity toolbar.
 */
package unnamed

import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.zenromex.camerablockfree.MainActivity
import com.zenromex.camerablockfree.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dialogs.DialogLauncher
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

class SecondAppDialog : BottomSheetDialogFragment() {
    /**
     * Shared preferences are fetched once, when the fragment is constructed; later code also calls
     * AppState.getSharedPrefs() directly.
     */
    private val prefs = AppState.getSharedPrefs()
    var binding: SecondAppBinding? = null
    @JvmField
    var source: String? = "main"
    private var isAutoOpened = false
    @JvmField
    var titleVariant = "title1"
    @JvmField
    var isUntrack = false
    private var pendingShow = false

    override fun onStart() {
        super.onStart()

        if (pendingShow) {
            if (DialogLauncher.isSecondAppInstalled(requireContext(), isUntrack)) {
                dismiss()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, TaggedCallback(18, this))
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.window?.setWindowAnimations(R.style.AppTheme_BottomSheetDialog_InAndOutAnimation)

        // The sheet opens fully expanded instead of at its peek height.
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED }

        return dialog
    }

    private fun setupDontShowCheckbox() {
        // Only auto-opened sheets get the opt-out link, appended to whatever the description holds
        // at call time.
        if (isAutoOpened) {
            val string =
                SpannableString(" " + getString(R.string.dontShowThisDialogAgain))

            // Tapping the appended text turns the auto-opened promo off for good.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    prefs.edit().putBoolean("secondAppDialogNeverShow", true).apply()
                    dismiss()
                }
            }

            // The spans start at index 1, so the leading space that separates the link from the
            // description is not underlined, coloured or clickable.
            string.setSpan(UnderlineSpan(), 1, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(clickableSpan, 1, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            string.setSpan(ForegroundColorSpan(
                requireContext().getColor(R.color.second_app_dialog_onSurface)
            ), 1, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding!!.description.append(string)
            // ClickableSpan gets taps only when the TextView has a link movement method.
            binding!!.description.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun applyLayoutForOrientation() {
        // Determine whether the device is in landscape mode
        val isLandscape = resources.getBoolean(R.bool.isLandscape) && !resources.getBoolean(R.bool.isTablet)

        // Adjust layout based on orientation
        if (isLandscape) {
            with(binding!!) {
                // Landscape hides the image, adds 16dp bottom padding, sets a 32dp top margin on
                // the text and removes the main layout's top margin; the portrait branch reverses
                // each of these with 94dp and 30dp margins.
                imageContainer.visibility = View.GONE
                contentLayout.setPadding(
                    contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, BlockingState.dpToPxDefault(16F)
                )
                textContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = BlockingState.dpToPxDefault(32F)
                }
                mainLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                }
            }
        } else {
            // Set padding programmatically
            with(binding!!) {
                imageContainer.visibility = View.VISIBLE
                contentLayout.setPadding(
                    contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, 0
                )
                textContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = BlockingState.dpToPxDefault(94F)
                }
                mainLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = BlockingState.dpToPxDefault(30F)
                }
            }
        }

        // On phones the rounded background is set again and then tinted by variant; tablets keep
        // the background from the layout.
        if (!resources.getBoolean(R.bool.isTablet)) {
            // Ensure the background is properly applied regardless of the orientation
            binding!!.mainLayout.background = null
            binding!!.mainLayout.setBackgroundResource(R.drawable.rounded_bottomsheet_second_app)

            if (isUntrack) binding!!.mainLayout.background.setTint(requireContext().getColor(R.color.untrackDialogBackground))
            else binding!!.mainLayout.background.setTint(requireContext().getColor(R.color.second_app_dialog_surface))
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        if (activity is MainActivity) {
            (activity as MainActivity).updateToolbar()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The sheet handles rotation in place by reapplying the orientation sizes to the existing
        // binding.
        applyLayoutForOrientation()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (activity is MainActivity) {
            (activity as MainActivity).updateToolbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // isUntrack is read here because the theme must be set before the dialog is created;
        // onCreateView reads it again.
        isUntrack = arguments?.getBoolean("isUntrack", false) ?: false

        // Devices below Android 8.1 get one old-device style whatever the variant.
        setStyle(STYLE_NORMAL, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            R.style.AppTheme_BottomSheetDialog_OldDevice
        } else {
            if (isUntrack) {
                R.style.AppTheme_BottomSheetDialog_UntrackSecondApp
            } else {
                R.style.AppTheme_BottomSheetDialog_SecondApp
            }
        })

        // Back presses and outside taps don't close the sheet, so it closes only through its own
        // controls or the opt-out link.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = SecondAppBinding.inflate(inflater, container, false)

        this.binding = binding

        arguments?.let { args ->
            source = args.getString("source", null)
            isAutoOpened = args.getBoolean("isAutoOpened", false)
            isUntrack = args.getBoolean("isUntrack", false)
        }

        (dialog as? BottomSheetDialog)?.behavior?.state =
            BottomSheetBehavior.STATE_EXPANDED

        // For untrack sheets the description is replaced later, which drops this link; the second
        // call below adds it back, so the link appears once.
        setupDontShowCheckbox()

        if (isAutoOpened) {
            // Remembers which variant the most recent auto-opened sheet showed.
            prefs.edit().putBoolean("wasLastDialogUntrack", isUntrack).apply()
        }

        // All three buttons share one listener class, told apart by the number passed.
        binding.closeImage.setOnClickListener(SecondAppClickListener(this, 0))

        binding.noThanksButton.setOnClickListener(SecondAppClickListener(this, 1))

        binding.openButton.setOnClickListener(SecondAppClickListener(this, 2))

        // Every view creation counts as a show, e.g. a stored count of 3 becomes 4.
        AppState.getSharedPrefs().edit()
            .putLong("lastTimeSecondAppDialogShown", System.currentTimeMillis())
            .putLong("lastTimeAnyDialogShown", System.currentTimeMillis())
            .putInt("numberOfSecondAppDialogsShown", AppState.getSharedPrefs().getInt(
                "numberOfSecondAppDialogsShown", 0) + 1)
            .apply()

        if (isAutoOpened) {
            AppState.getSharedPrefs().edit()
                .putLong("lastTimeSecondAppDialogAutoOpened", System.currentTimeMillis()).apply()
        }

        val random = Random.Default
        // Half the shows use the second title; untrack replaces the title text below, but
        // titleVariant still records the random pick.
        if (random.nextBoolean()) {
            binding.title.text = getString(R.string.secondAppTitle2)
            titleVariant = "title2"
        }

        titleVariant = titleVariant + "_" + getString(R.string.lang)

        if (isUntrack) {
            binding.title.text = getString(R.string.untrackTryAppTitle)
            binding.description.text = getString(R.string.untrackAppDescription)

            // The local function is called now with the stored count and again after the
            // background refresh. The hint appears only above 5 apps: 5 leaves it as laid out, 6
            // shows it.
            fun updateSupportedAppsNumber() {
                val numberOfApps = AppState.getSharedPrefs().getInt("supportedAppsInUntrackApp", 0)

                if (numberOfApps > 5) {
                    binding.descriptionHint.visibility = View.VISIBLE

                    binding.descriptionHint.text =
                        getString(R.string.untrackSupportedApps, numberOfApps)
                }
            }

            updateSupportedAppsNumber()

            binding.title.setTextColor(requireContext().getColor(R.color.dialog_on_surface))

            binding.description.setTextColor(
                requireContext().getColor(R.color.dialog_on_surface)
            )

            binding.imageContainer.background.setTint(
                requireContext().getColor(R.color.untrackDialogBackground)
            )

            binding.image.setImageDrawable(
                requireContext().getDrawable(R.drawable.untrack_app_icon)
            )

            with(binding.noThanksButton) {
                background.setTint(requireContext().getColor(R.color.untrackNoButton))
                setTextColor(requireContext().getColor(R.color.untrackNoOnButton))
            }

            with(binding.openButton) {
                background.setTint(requireContext().getColor(R.color.untrackPrimaryButton))
                setTextColor(requireContext().getColor(R.color.untrackPrimaryOnButton))
            }

            // Restores the opt-out link removed when the description text was replaced above.
            setupDontShowCheckbox()

            // The count is refreshed off the main thread, and the hint is updated back on the main
            // thread.
            lifecycleScope.launch(Dispatchers.IO) {
                BlockingState.updateSupportedAppsCount(AppState.getApp())
                withContext(Dispatchers.Main) { updateSupportedAppsNumber() }
            }
        }

        val analyticsContext = context
        // apply() updates the in-memory values at once. When prefs is the same store written
        // above, this reads the incremented count, e.g. "1" on the first show.
        val attempt = prefs.getInt("numberOfSecondAppDialogsShown", 0)
        val params = Bundle()
        params.putString("source", source)
        params.putString("source_fix", source)
        params.putString("attempt", attempt.toString())
        params.putString("text_param", titleVariant)
        params.putString("lang", analyticsContext?.getString(R.string.lang))
        val eventName = if (isUntrack) "untrack_dialog_shown" else "second_app_dialog_shown"
        FirebaseAnalytics.getInstance(AppState.getApp()).logEvent(eventName, params)

        // Runs last, so the orientation sizes override the layout's defaults after all restyling.
        applyLayoutForOrientation()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any helper using binding!! would throw until the view is created again.
        binding = null
    }
}
