/*
 * Shows a bottom-sheet dialog that walks the user through testing that the camera is blocked. When
 * the view is created, it picks the starting testState: 3 if a blocked result is already recorded,
 * 10 if blocking is inactive or the promo window is open, and 1 otherwise. It then logs analytics
 * unless the state is 10, and updateStateUi renders the texts and buttons for that state. onResume
 * moves the dialog to state 3 once a block is recorded while waitingForPermission is set.
 * updateLayoutForOrientation and updateStateUi both need the binding that exists between
 * onCreateView and onDestroyView.
 */
package unnamed

import android.Manifest
import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.lifecycleScope
import com.zenromex.camerablockfree.MainActivity
import com.zenromex.camerablockfree.R
import com.zenromex.camerablockfree.databinding.ModalTestBlockingBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch

class TestBlockingDialog: BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView. The two update methods dereference it
     * with !!, so they throw outside that window.
     */
    var binding: ModalTestBlockingBinding? = null
    @JvmField
    var autoShow = false
    @JvmField
    var autoShowHandled = false
    @JvmField
    var waitingForPermission = false
    // Set when the user confirms the camera was blocked; nothing reads it yet.
    @JvmField
    var activityPending = false
    @JvmField
    var source = ""
    @JvmField
    var testState = 1 //1 - initial, 2 - waiting for completion, 3 - done, 4 - failed, 10 - not blocked before test
    /**
     * Read from Remote Config once, when the fragment is built. It chooses the image, the state 1
     * description and the source suffix.
     */
    val isPersonalizedTest = FirebaseRemoteConfig.getInstance().getBoolean("is_personalized_test_dialog")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The superclass builds a BottomSheetDialog, and the cast gives access to its behavior.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setWindowAnimations(R.style.AppTheme_BottomSheetDialog_InAndOutAnimation)
        // Expanding on show opens the sheet at full height instead of the collapsed peek height.
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            when {
                // Devices below API 27 get the OldDevice style.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 -> R.style.AppTheme_BottomSheetDialog_OldDevice
                else -> R.style.AppTheme_BottomSheetDialog
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ModalTestBlockingBinding.inflate(inflater, container, false)
        this.binding = binding

        arguments?.let {
            source = it.getString("source", "") + if (isPersonalizedTest) "_personal" else ""
        }

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Each control gets its own code: 0 for the close image, 1 for cancel and 2 for ok.
        binding.closeImage.setOnClickListener(TestDialogClickListener(this, 0))
        binding.cancelButton.setOnClickListener(TestDialogClickListener(this, 1))
        binding.okButton.setOnClickListener(TestDialogClickListener(this, 2))

        if (isPersonalizedTest) {
            binding.image.setImageResource(R.drawable.ic_review1)
        } else {
            binding.image.setImageResource(R.drawable.app_icon_circle)
        }

        // The binding is already assigned above, so the !! inside succeeds.
        updateLayoutForOrientation()

        // A block recorded before the dialog opened skips straight to the done state, after the
        // record is reset.
        if (TestBlockingState.wasBlocked()) {
            TestBlockingState.reset()
            testState = 3
        } else {
            var blocking = false
            // Block mode 3 counts as blocking only when overlay permission is granted and
            // isOverlayBlocked is set. For example, a revoked overlay permission leads to state 10
            // even if the flag is true. Other modes read isCameraLocked.
            if (BlockingState.getBlockMode() == 3) {
                if (Settings.canDrawOverlays(AppState.getApp())) {
                    blocking = AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false)
                }
            } else {
                blocking = AppState.getSharedPrefs().getBoolean("isCameraLocked", false)
            }
            // The test only makes sense while blocking is active
            if (!blocking || BlockingState.isInPromoWindow(AppState.getSharedPrefs())) {
                testState = 10
            }
        }

        // In state 10 the dialog logs no analytics and sets no first-shown flag. Otherwise the
        // same source goes under both "source" and "source_fix".
        if (testState != 10) {
            val bundle = bundleOf("source" to source, "source_fix" to source)
            FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_dialog_shown", bundle)

            // The in-memory wasShown guard writes the preference only on the first showing in the
            // process; apply writes it asynchronously.
            if (!TestBlockingState.wasShown) {
                TestBlockingState.wasShown = true
                val editor = AppState.getSharedPrefs().edit()
                editor.putBoolean("wasDialogShownAtLeastOnce", true)
                editor.apply()
            }
        }

        // When the ok button's text wraps onto two or more lines, the cancel button shrinks to its
        // content width and leaves the ok button more room.
        fun fixEnableButton() {
            if (binding.okButton.lineCount >= 2) {
                binding.cancelButton.setLayoutParams(binding.cancelButton.layoutParams.apply{
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                })
            }
        }

        // Line count is only known after layout, so the width fix waits for the next layout pass
        // (once only) unless one has already finished and none is pending.
        if (!binding.okButton.isLaidOut || binding.okButton.isLayoutRequested) {
            binding.okButton.doOnNextLayout {
                fixEnableButton()
            }
        } else {
            fixEnableButton()
        }

        // Renders the state chosen above.
        updateStateUi()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Taps outside the sheet do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        ViewCompat.setOnApplyWindowInsetsListener(view, TaggedCallback(21, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the view past its lifecycle.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The task runs in the activity's lifecycleScope, so it is tied to the activity rather
        // than to this fragment's view.
        if (activity is MainActivity && autoShow && !autoShowHandled) {
            val activity = activity as MainActivity
            activity.lifecycleScope.launch { DialogTask(8, activity)() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the permission flow with a recorded block completes the test and stops
        // the waiting.
        if (waitingForPermission) {
            if (TestBlockingState.wasBlocked()) {
                TestBlockingState.reset()
                testState = 3
                updateStateUi()
                waitingForPermission = false
                return
            }

            // Without a recorded block, the autoShow check in onStart runs again, and
            // waitingForPermission stays true for the next resume.
            onStart()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotating or resizing re-applies the landscape or portrait spacing.
        updateLayoutForOrientation()
    }

    fun updateLayoutForOrientation() {
        val binding = this.binding!!

        // Phones in landscape hide the image, add 16dp bottom padding, drop the main top margin
        // and use 26dp above the rate-us block. Every other case uses 0, 30dp and 90dp. Both
        // branches set all four values, so switching orientation fully overrides the previous
        // layout.
        if (resources.getBoolean(R.bool.isLandscape) && !resources.getBoolean(R.bool.isTablet)) {
            binding.imageContainer.visibility = View.GONE
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                BlockingState.dpToPxDefault(16F)
            )
            (binding.mainLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Assigning the mutated params back makes the view request a new layout.
                topMargin = 0
                binding.mainLayout.layoutParams = this
            }
            (binding.rateUsContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = BlockingState.dpToPxDefault(26F)
                binding.rateUsContainer.layoutParams = this
            }
        } else {
            binding.imageContainer.visibility = View.VISIBLE
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                0
            )
            (binding.mainLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = BlockingState.dpToPxDefault(30F)
                binding.mainLayout.layoutParams = this
            }
            (binding.rateUsContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = BlockingState.dpToPxDefault(90F)
                binding.rateUsContainer.layoutParams = this
            }
        }

        // Only non-tablets get the rounded bottom-sheet background.
        if (!resources.getBoolean(R.bool.isTablet)) {
            binding.mainLayout.background = null
            binding.mainLayout.setBackgroundResource(R.drawable.rounded_bottomsheet)
        }
    }

    fun updateStateUi() {
        val binding = this.binding!!
        // States set only the views they need. State 2 hides cancel and state 3 shows it again,
        // while state 1 relies on the layout's initial visibility.
        when (testState) {
            1 -> {
                binding.title.text = getString(R.string.testTitle)
                binding.description.text = if (isPersonalizedTest) getString(R.string.testDescriptionPersonalized) else getString(R.string.testDescription)
                binding.cancelButton.text = getString(R.string.maybeLater)
                binding.okButton.text = getString(R.string.testTestButton)
                (binding.cancelButton.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // The weight applies only when the params are ConstraintLayout params;
                    // otherwise the as? cast skips this block.
                    horizontalWeight = 3F
                    binding.cancelButton.layoutParams = this
                }
            }
            2 -> {
                binding.title.text = getString(R.string.testStep2Title)
                binding.description.text = getString(R.string.testStep2Description)
                binding.cancelButton.visibility = View.GONE
                binding.okButton.text = getString(R.string.testStep2Button)
            }
            3 -> {
                binding.title.text = getString(R.string.testDoneTitle)
                binding.description.text = getString(R.string.testDoneDescription)
                binding.cancelButton.text = getString(R.string.testDoneNo)
                binding.okButton.text = getString(R.string.testDoneYes)
                binding.cancelButton.visibility = View.VISIBLE
                (binding.cancelButton.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    horizontalWeight = 2F
                    binding.cancelButton.layoutParams = this
                }
                binding.cancelButton.layoutParams = binding.cancelButton.layoutParams.apply {
                    // A width of 0 lets the ConstraintLayout weight size the button again, which
                    // undoes any WRAP_CONTENT set by fixEnableButton.
                    width = 0
                }
            }
            4 -> {
                binding.title.text = getString(R.string.testFailedTitle)
                // The "permissions OK" sentence is added, followed by a space, on legacy SDKs. It
                // is also added on Tiramisu or later when camera, notification and overlay
                // permissions are all granted, or on older versions when camera and overlay are
                // granted. For example, API 33 with notifications denied shows only the general
                // failure text.
                binding.description.text = (if (BlockingState.isLegacySdk || (if (BlockingState.isTiramisuOrLater()) BlockingState.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA) && BlockingState.isPermissionGranted(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) && Settings.canDrawOverlays(requireActivity()) else BlockingState.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA) && Settings.canDrawOverlays(requireActivity()))) getString(R.string.testFailedDescriptionPermissionsOK)+" " else "")+getString(R.string.testFailedDescription)
                binding.okButton.text = getString(R.string.close)
                binding.description.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
            }
            10 -> {
                // The title is not changed here, so it keeps the layout's text.
                binding.description.text = getString(R.string.testNotBlockedBeforeTest)
                binding.cancelButton.visibility = View.GONE
                binding.okButton.text = getString(R.string.close)
            }
        }
    }
}
