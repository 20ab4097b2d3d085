package unnamed

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.zenromex.camerablockfree.MainActivity
import com.zenromex.camerablockfree.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import kotlin.math.max
import unnamed.BlockingState.Companion.dpToPxDefault as dpToPx
import unnamed.BlockingState.Companion.isPermissionGranted

class ActivateBlockingDialog : BottomSheetDialogFragment() {

    @JvmField val prefs: SharedPreferences = AppState.getSharedPrefs()
    lateinit var binding: ModalActivateBlockingBinding
    @JvmField var notificationGranted = false
    @JvmField var cameraGranted = false
    @JvmField var overlayGranted = false
    @JvmField var pendingRequest: String? = null
    private var navigatedToMain = false

    // Constants for pending permission requests
    @JvmField val overlayType = "overlay"
    @JvmField val mainPermissionType = "main_permission"
    @JvmField val notificationType = "notification"
    /**
     * Remote style is used only when the analytics flag is positive and the value is "default" or
     * "girl" in any case; anything else falls back to "default".
     */
    @JvmField val visualStyle = Flags.getActivationVisual()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the older theme on devices below API 27
        val themeId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            R.style.AppTheme_BottomSheetDialog
        else
            R.style.AppTheme_BottomSheetDialog_OldDevice
        setStyle(STYLE_NORMAL, themeId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ModalActivateBlockingBinding.inflate(inflater, container, false)

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Set up click listeners
        binding.closeImage.setOnClickListener {
            dismiss()
        }

        // Permissions are requested one per tap in a fixed order: notifications, then camera, then
        // overlay. Each tap asks only for the first one still missing, and a tap with all three
        // granted just closes the dialog.
        binding.activateButton.setOnClickListener {
            when {
                !notificationGranted -> {
                    // Marks which request is in flight, so the next refreshPermissionStates call
                    // can log whether the user granted it.
                    pendingRequest = notificationType
                    requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 0)
                }
                !cameraGranted -> {
                    pendingRequest = mainPermissionType
                    requestPermissions(arrayOf("android.permission.CAMERA"), 0)
                }
                !overlayGranted -> {
                    // The overlay permission has no runtime dialog. The user grants it in system
                    // settings, and onResume picks up the result on return.
                    pendingRequest = overlayType
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + requireContext().packageName)
                        )
                    )
                }
                else -> dismiss()
            }
        }
        // Check initial permission states
        refreshPermissionStates()

        // Track dialog shown
        AnalyticsTracker.logActivationStatus(
            "activation_dialog_shown",
            null
        )
        // Logs the starting permission state together with the visual style, so later events can
        // be compared against it.
        AnalyticsTracker.logActivationDialog(
            "activation_dialog_shown",
            notificationGranted,
            cameraGranted,
            overlayGranted,
            visualStyle
        )


        // Update UI
        updateStepIndicator()
        updateDialogContent()

        // Use the girl illustration for that visual style
        when (visualStyle) {
            "girl" -> {
                binding.image.setImageResource(R.drawable.ic_guide_girl)
            }
            else -> {}
        }
        // Runs after updateDialogContent, so the layout margins set here are the ones that stay in
        // place.
        adjustLayoutForScreen()

        return binding.root
    }

    /**
     * Sets the window animations and a show listener on the bottom sheet dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setWindowAnimations(R.style.AppTheme_BottomSheetDialog_InAndOutAnimation)

        // Expand the bottom sheet once it is shown
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Return the configured dialog
        return dialog
    }

    /**
     * At runtime, listen for window insets changes so we can adjust the bottom padding when the keyboard
     * appears or when system bars shrink the visible area.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Apply padding bottom based on window insets
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // The larger inset is used rather than the sum. When the keyboard is open, its inset
            // already covers the system bar area, so adding both would double the padding.
            val systemInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                max(bottomInset, systemInset)
            ) // Use max to avoid overlap
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * On Resume: always re-check permissions in case user changed settings
     * via system settings and not through this app.
     */
    override fun onResume() {
        super.onResume()
        // Recheck in case user changed permissions in system settings
        refreshPermissionStates()
        // Both UI updates read the fields just refreshed, so the refresh must come first.
        updateStepIndicator()
        updateDialogContent()

        val hostActivity = activity
        // navigatedToMain makes the jump to the main screen happen once, even though onResume runs
        // again after each settings or permission screen.
        if (isAllGranted() && !navigatedToMain && hostActivity is MainActivity) {
            navigatedToMain = true
            // The lock button's own click now finds every permission granted and blocks.
            hostActivity.runOnUiThread { hostActivity.findViewById<View>(R.id.unlockImageButton)?.performClick() }
        }
    }

    override fun dismiss() {
        super.dismiss()
        val hostActivity = activity
        // Closing with everything granted hands control back to the host activity. Closing with a
        // permission still missing just closes the dialog.
        if (isAllGranted() && hostActivity is MainActivity) {
            navigatedToMain = true
            hostActivity.lifecycleScope.launch {
                hostActivity.onSubscriptionChanged(false)
            }
        }
    }

    /**
     * Reads the current state of all three permissions and updates the class fields.
     */
    private fun refreshPermissionStates() {
        val context = requireContext()

        // Each call re-reads the real system state instead of trusting earlier results, because
        // the user may change permissions outside the app.
        notificationGranted =
            isPermissionGranted(activity, "android.permission.POST_NOTIFICATIONS")
        cameraGranted = isPermissionGranted(activity, "android.permission.CAMERA")
        overlayGranted = Settings.canDrawOverlays(context)

        // Track permission states
        if (notificationGranted) {
            AnalyticsTracker.logActivationStatus(
                "notification_permission_granted",
                null
            )
        }
        if (cameraGranted) {
            AnalyticsTracker.logActivationStatus(
                "permission_granted",
                null
            )
        }
        if (overlayGranted) {
            AnalyticsTracker.logActivationStatus(
                "overlay_granted",
                null
            )
        }

        // If user just returned from a request for a specific permission,
        // log whether that permission was granted
        if (pendingRequest == mainPermissionType) {
            // Only the request marked by pendingRequest gets a granted or not-granted event. A
            // plain resume with nothing pending logs only the per-permission states above.
            AnalyticsTracker.logActivationDialog(
                if (cameraGranted) "permission_granted" else "permission_not_granted",
                notificationGranted,
                cameraGranted,
                overlayGranted,
                visualStyle
            )
        } else if (pendingRequest == overlayType) {
            AnalyticsTracker.logActivationDialog(
                if (overlayGranted) "overlay_granted" else "overlay_not_granted",
                notificationGranted,
                cameraGranted,
                overlayGranted,
                visualStyle
            )
        } else if (pendingRequest == notificationType) {
            AnalyticsTracker.logActivationDialog(
                if (notificationGranted) "notification_permission_granted" else "notification_permission_not_granted",
                notificationGranted,
                cameraGranted,
                overlayGranted,
                visualStyle
            )
        }
        // all_granted is logged only right after a request, not when the dialog opens with every
        // permission already granted.
        if (isAllGranted() && pendingRequest != null) {
            AnalyticsTracker.logActivationDialog(
                "all_granted",
                notificationGranted,
                cameraGranted,
                overlayGranted,
                visualStyle
            )
        }
        // Cleared on every refresh, so a request's outcome is logged once, even if onResume runs
        // again.
        pendingRequest = null
    }

    private fun isAllGranted(): Boolean {
        return notificationGranted && cameraGranted && overlayGranted
    }

    /**
     * Update the step headline and the circle indicators from the number of granted permissions.
     */
    private fun updateStepIndicator() {
        // Calculate how many permissions are already granted
        var granted = 0
        // Only the count matters, not which permissions were granted. Circles fill from left to
        // right whatever the grant order.
        if (cameraGranted) granted++
        if (notificationGranted) granted++
        if (overlayGranted) granted++

        // Set step text based on granted permissions
        val stepText = getString(R.string.stepXofY, granted + 2, 4)
        val activateBlockingText =
            "${getString(R.string.activationOfBlocking)} $stepText"
        binding.headline.text = activateBlockingText
        binding.headline.visibility = View.VISIBLE
        binding.circlesContainer.visibility = View.VISIBLE

        // Update circle indicators based on granted permissions
        when (granted) {
            // Every branch sets both the checked and unchecked circle for each step, because the
            // same views are reused when the count changes.
            0 -> { // No permissions granted yet
                binding.apply {
                    // Hide checked circles
                    circle2checked.visibility = View.GONE
                    circle3checked.visibility = View.GONE
                    circle4checked.visibility = View.GONE

                    // Show unchecked circles
                    circle2unchecked.visibility = View.VISIBLE
                    circle3unchecked.visibility = View.VISIBLE
                    circle4unchecked.visibility = View.VISIBLE
                }
            }

            1 -> { // First permission granted
                binding.apply {
                    // Show first circle as checked
                    circle2checked.visibility = View.VISIBLE
                    circle2unchecked.visibility = View.GONE

                    // Show remaining circles as unchecked
                    circle3checked.visibility = View.GONE
                    circle3unchecked.visibility = View.VISIBLE
                    circle4checked.visibility = View.GONE
                    circle4unchecked.visibility = View.VISIBLE
                }
            }

            2 -> { // Two permissions granted
                binding.apply {
                    // Show first two circles as checked
                    circle2checked.visibility = View.VISIBLE
                    circle2unchecked.visibility = View.GONE

                    circle3checked.visibility = View.VISIBLE
                    circle3unchecked.visibility = View.GONE

                    // Show last circle as unchecked
                    circle4checked.visibility = View.GONE
                    circle4unchecked.visibility = View.VISIBLE
                }
            }

            else -> {
                binding.circlesContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Update title/subtitle/tip text and button label based on which permission is missing.
     * Called when dialog is first created and after every permission state change.
     * If all permissions are granted, show success state.
     */
    private fun updateDialogContent() {
        // The same branch order as the activate button is used, so the text always describes the
        // request that the next tap will make.
        when {
            !notificationGranted -> {
                // First missing permission: Notifications
                binding.title.text = getString(R.string.notificationPermissionDialogTitle)

                // Check how user previously responded to permission request
                val notificationAlreadyDenied = prefs.getBoolean(
                    "notification_already_denied",
                    false
                )
                // Set appropriate message based on denial history
                binding.subtitle.text = if (notificationAlreadyDenied) {
                    getString(R.string.notificationPermissionDialogMessage)
                } else {
                    getString(R.string.notificationsPermissionDialogInfoMessage)
                }

                // Hide the tutorial for notifications
                binding.tutorial.text = ""
                binding.tutorial.visibility = View.GONE

                // Update button text
                binding.activateButton.text = getString(R.string.allowNotifications)
            }

            !cameraGranted -> {
                binding.title.text = getString(R.string.cameraPermissionDialogTitle)
                binding.subtitle.text = getString(R.string.cameraPermissionDialogMessage)

                val cameraAlreadyDenied = prefs.getBoolean(
                    "microphone_already_denied", // The microphone key is reused for the camera permission
                    false
                )
                binding.tutorial.text = if (cameraAlreadyDenied) {
                    getString(R.string.cameraPermissionHowAllow)
                } else {
                    ""
                }
                // The how-to text is shown only after an earlier camera denial, when the system
                // dialog may no longer appear.
                binding.tutorial.visibility = if (cameraAlreadyDenied) View.VISIBLE else View.GONE
                binding.activateButton.text = getString(R.string.allowCameraPermission)
            }

            !overlayGranted -> {
                // Third missing permission: Display over other apps
                val isSamsungDevice = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
                // This manufacturer check picks a different title and a different second tutorial
                // step for the overlay settings screen.
                if (isSamsungDevice) {
                    binding.title.text = getString(R.string.overlayRequiredDialogTitleSamsung)
                    binding.tutorial.text =
                        getString(R.string.overlayRequiredDialogDescriptionStep1) +
                                "\n" + getString(R.string.overlayRequiredDialogDescriptionStep2Samsung)
                } else {
                    binding.title.text = getString(R.string.overlayRequiredDialogTitle)
                    binding.tutorial.text =
                        getString(R.string.overlayRequiredDialogDescriptionStep1) +
                                "\n" + getString(R.string.overlayRequiredDialogDescriptionStep2)
                }
                binding.tutorial.visibility = View.VISIBLE
                binding.subtitle.text = getString(R.string.overlayRequiredDialogDescription)

                binding.activateButton.text = getString(R.string.overlayRequiredDialogAllowButton)
            }

            else -> {
                // The success state hides the step headline and circles. updateStepIndicator makes
                // the headline visible again, so updateDialogContent must run after it.
                binding.headline.visibility = View.GONE
                binding.title.text = getString(R.string.cameraIsSuccessfullyBlocked)
                binding.subtitle.text = getString(R.string.cameraIsSuccessfullyBlockedDescription)
                val subtitleParams = binding.subtitle.layoutParams
                // The bottom margin is cleared only when the params support margins. Assigning the
                // params back makes the change take effect.
                if (subtitleParams is ViewGroup.MarginLayoutParams) {
                    subtitleParams.bottomMargin = 0
                }
                binding.subtitle.layoutParams = subtitleParams
                // The success image follows the same visual style chosen for the start
                // illustration.
                when (visualStyle) {
                    "girl" -> {
                        binding.image.setImageResource(R.drawable.ic_done_girl)
                    }

                    else -> {
                        binding.image.setImageResource(R.drawable.ic_done)
                    }
                }

                binding.circlesContainer.visibility = View.GONE
                // Change button text to indicate completion
                binding.activateButton.text = getString(R.string.welcomeContinue)

                // Show additional information and hide tutorial
                binding.subtitle.visibility = View.VISIBLE
                binding.tutorial.visibility = View.GONE
            }
        }
    }

    /**
     * Adjust layout for landscape and large screens:
     * - On landscape phone: hide decorative image and reduce margins.
     * - On phones: use the rounded bottom sheet background.
     */
    private fun adjustLayoutForScreen() {
        // Both flags come from resources, so they follow the current configuration qualifiers.
        val isLandscape = resources.getBoolean(R.bool.isLandscape)
        val isTablet = resources.getBoolean(R.bool.isTablet)
        // Landscape on small screens
        if (isLandscape && !isTablet) {
            // Landscape phones have little height, so the image is dropped and the top margins
            // shrink.
            binding.imageContainer.visibility = View.GONE
            binding.rootLayout.apply {
                // Bottom padding
                setPadding(paddingLeft, paddingTop, paddingRight, dpToPx(16F))
            }
            // Reduce top margin of mainLayout in landscape
            binding.mainLayout.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dpToPx(0F)
                layoutParams = params
            }
            // Reduce top margin of mainContainer
            binding.mainContainer.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dpToPx(16F)
                layoutParams = params
            }
        } else {
            // This branch resets everything the landscape branch changed, so rotating back
            // restores the portrait layout.
            binding.imageContainer.visibility = View.VISIBLE
            binding.rootLayout.apply {
                // No bottom padding
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
            // Restore normal top margin of mainLayout in portrait
            binding.mainLayout.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dpToPx(30F) // Restore normal margin in portrait
                layoutParams = params
            }
            // Restore normal top margin of mainContainer
            binding.mainContainer.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dpToPx(80F) // Restore normal margin in portrait
                layoutParams = params
            }
        }
        // Only phones get the rounded sheet background. Tablets keep whatever the layout or theme
        // sets.
        if (!isTablet) {
            binding.mainLayout.background = null
            // Restore default rounded background for phones
            binding.mainLayout.setBackgroundResource(R.drawable.rounded_bottomsheet)
        }
    }

    /**
     * The view is not recreated on this change, so the layout must be adjusted by hand for the new
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayoutForScreen()
    }
}
