package dialogs

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.zenromex.camerablockfree.MainActivity
import unnamed.AppState
import unnamed.ReviewUsDialogFragment
import unnamed.SecondAppDialog
import unnamed.TestBlockingDialog
import unnamed.TrialDialogFragment

/**
 * Shows the app's bottom sheets by their fragment tags. On MainActivity a sheet is shown only
 * while MainActivity.canShowDialog() allows it, so one sheet is up at a time.
 */
object DialogLauncher {
    // Placeholders: the store ids of the promoted apps are not in the code.
    const val SECOND_APP_ID = "example.second.app"
    const val UNTRACK_APP_ID = "example.untrack.app"

    /**
     * Only MainActivity is gated. For any other activity this is always false, so a sheet may open
     * over another one.
     */
    @JvmStatic
    fun isAlreadyShowing(activity: FragmentActivity): Boolean =
        activity is MainActivity && !activity.canShowDialog()

    /** The trial/discount sheet; dialogType tells the sheet which offer flow opened it. */
    @JvmStatic
    @JvmOverloads
    fun showTrialOrDiscount(activity: FragmentActivity, source: String, isTrial: Boolean = true, dialogType: Int = 2) {
        // A call made while another sheet is up is dropped, not queued.
        if (isAlreadyShowing(activity)) return
        val dialog = TrialDialogFragment()
        dialog.arguments = bundleOf("source" to source, "isTrial" to isTrial, "dialogType" to dialogType)
        dialog.show(activity.supportFragmentManager, "TrialOrDiscountFragment")
    }

    /** Auto-opened promos alternate between the second app and Untrack; a tap opens the second app. */
    @JvmStatic
    fun showSecondApp(activity: FragmentActivity, source: String, isAutoOpened: Boolean) {
        // A manual open always passes isUntrack false, so a tap always promotes the second app.
        // Only an auto-open consults the alternation flag.
        showSecondApp(activity, source, isAutoOpened && nextAutoOpenedIsUntrack(), isAutoOpened)
    }

    /**
     * Lets a caller choose the promoted app directly, bypassing the alternation.
     */
    @JvmStatic
    fun showSecondApp(activity: FragmentActivity, source: String, isUntrack: Boolean, isAutoOpened: Boolean) {
        if (isAlreadyShowing(activity)) return
        val dialog = SecondAppDialog()
        dialog.arguments = bundleOf("source" to source, "isUntrack" to isUntrack, "isAutoOpened" to isAutoOpened)
        dialog.show(activity.supportFragmentManager, "SecondAppFragment")
    }

    @JvmStatic
    fun showReview(activity: FragmentActivity, source: String) {
        if (isAlreadyShowing(activity)) return
        val dialog = ReviewUsDialogFragment()
        dialog.arguments = bundleOf("source" to source)
        dialog.show(activity.supportFragmentManager, "ReviewusFragment")
    }

    @JvmStatic
    @JvmOverloads
    fun showTestBlocking(activity: FragmentActivity, source: String, autoShow: Boolean = false) {
        if (isAlreadyShowing(activity)) return
        val dialog = TestBlockingDialog()
        dialog.arguments = bundleOf("source" to source)
        dialog.autoShow = autoShow
        dialog.show(activity.supportFragmentManager, "TestBlockingFragment")
    }

    /** SecondAppDialog records in "wasLastDialogUntrack" which promo it auto-opened last. */
    @JvmStatic
    fun nextAutoOpenedIsUntrack(): Boolean =
        !AppState.getSharedPrefs().getBoolean("wasLastDialogUntrack", false)

    @JvmStatic
    fun isSecondAppInstalled(context: Context, isUntrack: Boolean): Boolean {
        return try {
            // Only the outcome matters: a NameNotFoundException means the app is not installed.
            context.packageManager.getPackageInfo(if (isUntrack) UNTRACK_APP_ID else SECOND_APP_ID, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Campaign parameters for a store link (as a Play referrer) or a web link. */
    @JvmStatic
    fun campaignSuffix(campaign: String?, forStore: Boolean): String {
        val name = campaign ?: "app"
        // For the store the UTM pairs are percent-encoded (%3D for "=", %26 for "&") so they
        // travel as a single referrer value. With campaign null, the web form is
        // "?utm_source=camerablockfree&utm_campaign=app".
        return if (forStore) "&referrer=utm_source%3Dcamerablockfree%26utm_campaign%3D$name"
        else "?utm_source=camerablockfree&utm_campaign=$name"
    }

    @JvmStatic
    fun isOnline(): Boolean {
        val manager = AppState.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
