package promo

import dialogs.DialogLauncher
import unnamed.AppState

/** When the main screen opens the second-app promo by itself. */
object SecondAppPromo {
    /**
     * Not after "don't show again", not within 12 hours of the last auto-opened promo, and not
     * when the app it would promote next is already installed.
     */
    @JvmStatic
    fun shouldShowDialog(): Boolean {
        val prefs = AppState.getSharedPrefs()
        // 1000L * 60 * 60 * 12 is 43,200,000 ms. With the timestamp never written it reads 0, so
        // the wait has already passed.
        return !prefs.getBoolean("secondAppDialogNeverShow", false) &&
            prefs.getLong("lastTimeSecondAppDialogAutoOpened", 0) + 1000L * 60 * 60 * 12 <= System.currentTimeMillis() &&
            !DialogLauncher.isSecondAppInstalled(AppState.getApp(), DialogLauncher.nextAutoOpenedIsUntrack())
    }
}
