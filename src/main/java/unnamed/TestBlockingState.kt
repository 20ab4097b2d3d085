package unnamed

/**
 * Process-wide state of the blocking test: whether the test sheet was ever shown (pref
 * "wasDialogShownAtLeastOnce") and whether the camera was opened for the test since the last reset.
 */
object TestBlockingState {
    @JvmStatic
    var wasShown: Boolean
        get() = AppState.getSharedPrefs().getBoolean("wasDialogShownAtLeastOnce", false)
        set(value) {
            AppState.getSharedPrefs().edit().putBoolean("wasDialogShownAtLeastOnce", value).apply()
        }

    /**
     * Held in memory only, so a new process starts at false, unlike wasShown, which lives in
     * prefs.
     */
    private var cameraOpened = false

    @JvmStatic
    fun markStarted() {
        cameraOpened = true
    }

    @JvmStatic
    fun wasBlocked(): Boolean = cameraOpened

    @JvmStatic
    fun reset() {
        cameraOpened = false
    }
}
