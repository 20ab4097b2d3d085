package unnamed

import android.content.Context

/**
 * Stand-in for unidentified outside code that App.onCreate initialises last. Nothing of it can be
 * had here; init only keeps the application context it is handed.
 */
object AppSetup {
    var context: Context? = null

    fun init(context: Context, enabled: Boolean) {
        this.context = context.applicationContext
    }
}
