package com.zenromex.camerablockfree

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import unnamed.AnalyticsTracker
import unnamed.BillingManager
import unnamed.OnboardingFragment
import unnamed.TaggedCallback

/**
 * First run: adds OnboardingFragment's pages 1 to 6 once and shows them one after another with
 * hide/show, so that each page's onHiddenChanged runs (page 5 turns to the discount offer there
 * when no trial is available). The last page's start button (OnboardingFragment.createAccount)
 * asks for the permissions with request code 73, records installedDate and opens MainActivity.
 */
class OnboardingActivity : AppCompatActivity() {
    // Whether the user was already PRO when page 5's view was made; set by OnboardingFragment.
    var installPromptShown: Boolean? = null
    private var fragmentNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // With no saved state, the first page is shown.
        fragmentNumber = savedInstanceState?.getInt("fragmentNumber") ?: 1

        // Remote values and prices load while the first pages show; the offer page reads them.
        BillingManager.INSTANCE.connectBilling(this, false)
        // Bound to this activity, so the listener is dropped once the activity stops.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this, TaggedCallback(13, this))

        // After recreation the fragment manager restores the six pages with their hidden state;
        // adding them again would duplicate every tag.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            for (number in 1..6) {
                val fragment = OnboardingFragment()
                fragment.arguments = bundleOf("fragmentNumber" to number)
                transaction.add(R.id.onboardingContainer, fragment, "page$number")
                if (number != fragmentNumber) transaction.hide(fragment)
            }
            transaction.commit()
        }
        // Also runs after restore, so the button matches the restored page.
        updateContinueButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("fragmentNumber", fragmentNumber)
    }

    fun continueClicked(view: View?) {
        if (fragmentNumber == 1) {
            AnalyticsTracker.logActivationStatus("welcome_continue_clicked", null)
        }
        // On page 6 a click does nothing.
        if (fragmentNumber < 6) {
            fragmentNumber++
            showPage()
            updateContinueButton()
        }
    }

    private fun showPage() {
        // This hides page number minus one, so it is only correct when moving one page forward. A
        // missing page throws.
        supportFragmentManager.beginTransaction().hide(page(fragmentNumber - 1)!!).show(page(fragmentNumber)!!).commit()
    }

    fun page(number: Int) = supportFragmentManager.findFragmentByTag("page$number") as OnboardingFragment?

    // The last page has its own start button.
    private fun updateContinueButton() {
        findViewById<View>(R.id.onboardingContinue)!!.visibility = if (fragmentNumber < 6) View.VISIBLE else View.GONE
    }

    /** Whatever was granted, account creation goes on from where the request left it. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored. If the current page cannot be found, the result is
        // dropped.
        if (requestCode == 73) {
            val page = page(fragmentNumber) ?: return
            page.cameraPermissionRequested = true
            page.createAccount(true)
        }
    }
}
