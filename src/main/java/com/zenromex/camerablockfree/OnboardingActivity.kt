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
 * First run: shows OnboardingFragment's pages 1 to 6 one after another. The last page's start
 * button (OnboardingFragment.createAccount) asks for the permissions with request code 73, records
 * installedDate and opens MainActivity.
 */
class OnboardingActivity : AppCompatActivity() {
    // Whether the user was already PRO when page 5 first showed; set by OnboardingFragment.
    var installPromptShown: Boolean? = null
    private var fragmentNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        fragmentNumber = savedInstanceState?.getInt("fragmentNumber") ?: 1

        // Remote values and prices load while the first pages show; the offer page reads them.
        BillingManager.INSTANCE.connectBilling(this, false)
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this, TaggedCallback(13, this))

        if (savedInstanceState == null) {
            showPage()
        }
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
        if (fragmentNumber < 6) {
            fragmentNumber++
            showPage()
            updateContinueButton()
        }
    }

    private fun showPage() {
        val fragment = OnboardingFragment()
        fragment.arguments = bundleOf("fragmentNumber" to fragmentNumber)
        supportFragmentManager.beginTransaction().replace(R.id.onboardingContainer, fragment).commit()
    }

    // The last page has its own start button.
    private fun updateContinueButton() {
        findViewById<View>(R.id.onboardingContinue)!!.visibility = if (fragmentNumber < 6) View.VISIBLE else View.GONE
    }

    /** Whatever was granted, account creation goes on from where the request left it. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 73) {
            val page = supportFragmentManager.findFragmentById(R.id.onboardingContainer) as? OnboardingFragment ?: return
            page.cameraPermissionRequested = true
            page.createAccount(true)
        }
    }
}
