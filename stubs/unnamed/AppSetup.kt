package unnamed

import android.content.Context

/**
 * Stand-in for unidentified outside code that App.onCreate initialises last. Nothing of it can be
 * had here; init does nothing.
 */
object AppSetup {
    fun init(context: Context, enabled: Boolean) {
    }
}
