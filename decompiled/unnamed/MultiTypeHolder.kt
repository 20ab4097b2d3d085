/*
 * Holds one payload whose meaning is fixed by the constructor and recorded in kind, and answers
 * many unrelated callbacks by casting payload to the type each one needs. A method therefore works
 * only on an instance built for it, such as query and close on the kind-11 provider client or
 * register on the kind-19 map; any other payload makes the cast fail. onTaskComplete and get also
 * branch on kind. The callbacks cover connection results, menu panels, task completion, deferred
 * deep links, provider selection, insets, message factories and migrations.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.measurement.api.AppMeasurementSdk
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

class MultiTypeHolder : MenuCallback, CipherProvider, ServiceBindingCallback, ValueSupplier, StrategySource,
    TaskListener, NetworkResponseListener, Serializer, InsetsListener, ConnectionFailedListener, MessageFactory,
    QueryClient {
    companion object {
        @JvmField
        @Volatile
        var instance: MultiTypeHolder? = null

        @JvmField
        val lock = Any()
    }

    /**
     * Tag set by each constructor to pick what payload holds; most constructors fix it, and two
     * take it from the caller.
     */
    @JvmField
    val kind: Int

    /**
     * The single backing object; each interface method casts it to its own expected type, so
     * payload and kind must agree.
     */
    @JvmField
    var payload: Any? = null

    /**
     * kind 1: the settings' manager becomes the ManagedKeyset read by keysetHandle and get;
     * preferences come from prefFileName, or from the default shared preferences when it is null.
     */
    constructor(settings: KeysetSettings) {
        kind = 1
        val context = settings.context as Context
        val keysetName = settings.keysetName as String?
        val prefFileName = settings.prefFileName as String?
        if (keysetName == null) {
            Failures.illegalArgument("keysetName cannot be null")
            throw NullPointerException()
        }
        val applicationContext = context.applicationContext
        if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit()
        }
        payload = settings.manager as ManagedKeyset?
    }

    /**
     * Empty container chosen by kind: 12 and 21 leave payload null, 19 gets the LinkedHashMap that
     * register fills, and any other kind gets a CopyOnWriteArrayList.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            12 -> payload = null
            19 -> payload = LinkedHashMap<Any?, Any?>()
            21 -> {
            }
            else -> payload = CopyOnWriteArrayList<Any?>()
        }
    }

    /**
     * kind 4: payload is the client that handleResult either asks for its remote service or
     * reports failure through.
     */
    constructor(client: ServiceClient) {
        kind = 4
        payload = client
    }

    /**
     * kind 26: payload is set before the listener adapter is registered, so a callback arriving
     * during registration already finds metadata.
     */
    constructor(analytics: AppMeasurementSdk, metadata: BoundObject) {
        kind = 26
        payload = metadata
        analytics.registerOnMeasurementEventListener(EventListenerAdapter(1, this))
    }

    constructor(store: FileStore) {
        kind = 5
        // Settings are kept in a JSON file inside the store's directory
        payload = File(store.rootDir as File, "com.crashlytics.settings.json")
    }

    constructor(editText: EditText) {
        kind = 9
        payload = BoundObject(editText, 26)
    }

    /**
     * The caller must pair tag and payload, e.g. 22 with an AwaitingContinuation for
     * onTaskComplete, or 8 with a holder wrapping a Context for get.
     */
    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * kind 11: acquireUnstableContentProviderClient returns null when no provider matches the uri;
     * query then returns null and close does nothing.
     */
    constructor(context: Context, contentProviderUri: Uri) {
        this.kind = 11
        // Acquire client to provider
        payload = context.contentResolver.acquireUnstableContentProviderClient(contentProviderUri)
    }

    /**
     * kind 16: a zero-filled array of length size backs the flow that emit collects; a negative
     * size throws NegativeArraySizeException.
     */
    constructor(size: Int) {
        kind = 16
        val values = IntArray(size)
        payload = IntArrayFlow(values)
    }

    /**
     * On SUCCESS the client asks for its remote service with its own scopes; any other code goes
     * to its failedListener, or is dropped when none is set.
     */
    override fun handleResult(result: ConnectionResult) {
        val success = (result.errorCode == ConnectionResult.SUCCESS)
        val store = payload as ServiceClient
        if (success) {
            store.requestRemoteService(null, store.scopes())
            return
        }

        // Propagate error
        val callback = store.failedListener ?: return
        callback.forwardResult(result)
    }

    override fun onMenuModeChanged(menu: SettingsItem, allMenusAreClosing: Boolean) {
        // 'payload' is the delegate that owns the menu panels
        val delegate = payload as ActivityDelegate
        val candidate = menu.rootMenu()
        // When the root menu differs from menu, a submenu was closed, so the panel is looked up
        // by its root and closed fully with the panel-closed callback.
        val isSubMenu = (candidate !== menu)
        val key = if (isSubMenu) candidate else menu

        // Finds the panel whose menu is the key by identity; a null panel array counts as length
        // 0, so no panel is closed.
        var match: PanelState? = null
        val panels = delegate.panels
        val length = panels?.size ?: 0
        for (index in 0 until length) {
            val current = panels!![index]
            if (current != null && current.menu === key) {
                match = current
                break
            }
        }

        if (match != null) {
            if (isSubMenu) {
                delegate.callOnPanelClosed(match.featureId, match, candidate)
                delegate.closePanel(match, true)
            } else {
                delegate.closePanel(match, allMenusAreClosing)
            }
        }
    }

    /**
     * Binds selection as the arguments of the fixed clause "query = ?"; a null client or a
     * RemoteException from the provider yields null instead of a cursor.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: Array<String>?): Cursor? {
        val client = payload as android.content.ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selection, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    override fun close() {
        val client = payload as android.content.ContentProviderClient?
        client?.release()
    }

    override fun onTaskComplete(task: PendingTask) {
        // kind 22 resumes a suspended awaiter; every other kind treats payload as a TaskFuture.
        when (kind) {
            22 -> {
                // Resume the coroutine that awaits the task
                val error = task.exception()
                // An exception wins over the canceled flag: a failed task resumes with failure
                // even when it is also canceled.
                if (error != null) {
                    @Suppress("UNCHECKED_CAST")
                    val waiter = payload as AwaitingContinuation<Any?>
                    waiter.resumeWith(Result.failure(error))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val waiter = payload as AwaitingContinuation<Any?>
                    if (task.canceled) {
                        waiter.cancel(null)
                    } else {
                        waiter.resumeWith(Result.success(task.result()))
                    }
                }
            }
            else -> {
                // Forward the task outcome to the future
                val source = payload as TaskFuture
                // Here canceled is checked first, then success; a failed task without an exception
                // throws IllegalStateException instead of completing the future.
                if (task.canceled) {
                    source.cancel(false)
                } else if (task.isSuccessful()) {
                    source.set(task.result())
                } else {
                    val taskError = task.exception()
                        ?: throw IllegalStateException()
                    source.setException(taskError)
                }
            }
        }
    }

    /**
     * 200, 204 and 304 count as success. deferredLinkChecked is set only after status and
     * exception pass, but before the body is read, so an empty body or malformed JSON still marks
     * the link as checked.
     */
    override fun onDeferredLinkResponse(statusCode: Int, response: Throwable?, body: ByteArray?) {
        val handler = payload as MeasurementService
        val logger = handler.logger

        // Validate status code
        val success = (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED)

        if (!success) {
            MeasurementService.ensureLogger(logger)
            logger.warning.logPair("Network Request for Deferred Deep Link failed. response, exception", statusCode, response)
            return
        }

        // An exception means failure even with a success status code.
        if (response != null) {
            MeasurementService.ensureLogger(logger)
            logger.warning.logPair("Network Request for Deferred Deep Link failed. response, exception", statusCode, response)
            return
        }

        val prefs = handler.prefs
        MeasurementService.ensureComponent(prefs)
        prefs.deferredLinkChecked.set(true)

        if (body == null || body.isEmpty()) {
            MeasurementService.ensureLogger(logger)
            logger.verbose.log("Deferred Deep Link response empty.")
            return
        }

        val stringResponse = String(body)
        try {
            val json = org.json.JSONObject(stringResponse)
            val deepLink = json.optString("deeplink", "")

            if (TextUtils.isEmpty(deepLink)) {
                MeasurementService.ensureLogger(logger)
                logger.verbose.log("Deferred Deep Link is empty.")
                return
            }

            val gclid = json.optString("gclid", "")
            val gbraid = json.optString("gbraid", "")
            val gadSource = json.optString("gad_source", "")
            // A missing timestamp defaults to 0.0; it is later stored as raw double bits in a long
            // preference, so readers need Double.longBitsToDouble.
            var timestamp = json.optDouble("timestamp", 0.0)

            val resolveParams = Bundle()
            val component = handler.component
            MeasurementService.ensureComponent(component)
            val ctxHandler = component.service as MeasurementService
            if (!TextUtils.isEmpty(deepLink)) {
                val context = ctxHandler.context
                // The deep link must resolve to an activity
                val intentUri = Uri.parse(deepLink)
                val intent = Intent(Intent.ACTION_VIEW, intentUri)
                // With flags 0 this lists activities able to handle VIEW for the link; an empty
                // result falls through to the validation-failed warning.
                val activities = context.packageManager.queryIntentActivities(intent, 0)
                if (activities != null && activities.isNotEmpty()) {
                    if (!TextUtils.isEmpty(gbraid)) {
                        resolveParams.putString("gbraid", gbraid)
                    }
                    if (!TextUtils.isEmpty(gadSource)) {
                        resolveParams.putString("gad_source", gadSource)
                    }

                    // gclid is stored even when empty, unlike gbraid and gad_source, which are
                    // added only when non-empty.
                    resolveParams.putString("gclid", gclid)
                    resolveParams.putString("_cis", "ddp")

                    // Send resolution event
                    handler.eventLogger.logEvent("auto", "_cmp", resolveParams)

                    if (!TextUtils.isEmpty(deepLink)) {
                        try {
                            val prefsFile = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
                            val editor = prefsFile.edit()
                            editor.putString("deeplink", deepLink)
                            editor.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                            // commit writes synchronously and returns false on failure; in that
                            // case no broadcast is sent.
                            val saved = editor.commit()
                            if (!saved) {
                                return
                            }
                        } catch (e: RuntimeException) {
                            val errorLogger = (component.service as MeasurementService).logger
                            MeasurementService.ensureLogger(errorLogger)
                            errorLogger.error.logValue(e, "Failed to persist Deferred Deep Link. exception")
                            return
                        }

                        // Broadcast that a deferred deep link has been stored
                        val broadcastIntent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                        val broadcastContext = ctxHandler.context
                        // On API 34 and later the broadcast carries options from
                        // BroadcastOptions.makeBasic via BroadcastCompat; earlier versions use a
                        // plain sendBroadcast.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            val options = android.app.BroadcastOptions.makeBasic()
                            val modifiedOptions = BroadcastCompat.withOptions(options)
                            val bundleOptions = modifiedOptions.toBundle()
                            BroadcastCompat.sendBroadcast(broadcastContext, broadcastIntent, bundleOptions)
                        } else {
                            broadcastContext.sendBroadcast(broadcastIntent)
                        }
                    }
                    // A resolvable link always returns by this point, so the warning below fires
                    // only when no activity handles the link.
                    return
                }
            }
            MeasurementService.ensureLogger(logger)
            logger.warning.logTriple("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink)
        } catch (e: JSONException) {
            MeasurementService.ensureLogger(logger)
            logger.error.logValue(e, "Failed to parse the Deferred Deep Link response. exception")
        }
    }

    override fun forwardResult(connectionResult: ConnectionResult) {
        val callback = payload as FailureForwarder
        callback.forwardResult(connectionResult)
    }

    /**
     * Asks the first two factories in order, so payload must hold at least two entries unless the
     * first one matches.
     */
    override fun supportsType(c: Class<*>): Boolean {
        @Suppress("UNCHECKED_CAST")
        val registry = payload as Array<MessageFactory>
        var index = 0
        while (index < 2) {
            val candidate = registry[index]
            if (candidate.supportsType(c)) {
                return true
            }
            index++
        }
        return false
    }

    /**
     * kind 8 builds a KeyHandle from the Context inside a nested holder; 13 returns payload
     * itself; any other kind, kind 1 included, wraps a ManagedKeyset's context.
     */
    override fun get(): Any? {
        when (this.kind) {
            8 -> {
                val wrapper = payload as MultiTypeHolder
                val context = wrapper.payload as Context
                val key = TaggedSupplier(11)
                val id = TaggedFactory(9)
                return KeyHandle(context, key, id, 16)
            }
            13 -> {
                return payload
            }
            else -> {
                val supplier = payload as ManagedKeyset
                val context = supplier.context as Context
                return ContextResource(context)
            }
        }
    }

    /**
     * The first entry decides: grouped gives GroupedStrategy over the whole list, otherwise
     * ListStrategy; an empty list throws IndexOutOfBoundsException at list[0].
     */
    override fun createStrategy(): Strategy {
        val list = payload as ArrayList<*>
        val first = list[0] as ListEntry
        if (first.isGrouped()) {
            return GroupedStrategy(1, list)
        }
        return ListStrategy(list)
    }

    override fun createCipher(algoName: String): Any? {
        // Try the preferred security providers in order, remembering the first failure
        val providers = arrayOf(
            "GmsCore_OpenSSL",
            "AndroidOpenSSL",
            "Conscrypt"
        )

        // Only the first exception is kept, so the final error reports the failure of the most
        // preferred installed provider.
        var combinedException: Exception? = null
        var providerObjects = java.util.ArrayList<java.security.Provider>()
        for (index in 0 until 3) {
            val candidate = java.security.Security.getProvider(providers[index]) ?: continue
            providerObjects.add(candidate)
        }
        for (candidate in providerObjects) {
            try {
                return (payload as CryptoEngine).create(algoName, candidate)
            } catch (e: Exception) {
                // Capture the first error encountered
                if (combinedException == null) {
                    combinedException = e
                }
            }
        }

        // Reached when every installed provider fails or none is installed; in the latter case the
        // cause is null.
        throw java.security.GeneralSecurityException("No good Provider found.", combinedException)
    }

    /**
     * Acts only when insets differ from those stored in wrapper.x, so repeated equal insets skip
     * the relayout; the incoming insets are returned unchanged, whatever the children consume.
     */
    override fun applyInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val systemInsets = insets.impl
        // Payload is the CoordinatorLayout receiving the insets
        val wrapper = payload as CoordinatorLayout

        if (!Objects.equals(wrapper.x, insets)) {
            wrapper.x = insets
            val topInset = insets.systemWindowInsetTop()
            val hasTopInset = (topInset > 0)
            // y records whether there is a top inset; drawing is turned off only when there is
            // neither a top inset nor a background.
            wrapper.y = hasTopInset

            // Toggle background drawing state
            val shouldWillNotDraw = !hasTopInset && wrapper.background == null
            wrapper.setWillNotDraw(shouldWillNotDraw)

            if (!systemInsets.isConsumed()) {
                // Each child that fits system windows and has a behavior is given the insets in
                // turn, until one consumes them.
                var childInsets = insets
                val totalChildren = wrapper.childCount
                for (index in 0 until totalChildren) {
                    val child = wrapper.getChildAt(index)
                    ViewHelpers.viewMap
                    val behavior = (child.layoutParams as ChildLayoutParams).behavior
                    if (child.fitsSystemWindows && behavior != null) {
                        childInsets = behavior.onApplyWindowInsets(wrapper, child, childInsets)
                        if (childInsets.impl.isConsumed()) break
                    }
                }
            }

            wrapper.requestLayout()
        }
        return insets
    }

    /**
     * Returns the layout from the first of the two factories that supports c; if neither does,
     * Failures.unsupported gets the class name.
     */
    override fun getFactory(c: Class<*>): MessageLayout? {
        // Resolve provider based on message type
        @Suppress("UNCHECKED_CAST")
        val array = payload as Array<MessageFactory>

        // Linear scan for first capable factory
        var index = 0
        while (index < 2) {
            val factory = array[index]
            if (factory.supportsType(c)) {
                return factory.getFactory(c)
            }
            index++
        }

        Failures.unsupported("No factory is available for message type: " + c.name)
        return null
    }

    /**
     * Returns the payload list itself, not a copy, so changes to it are seen by createStrategy and
     * isSingleItem.
     */
    override fun getList(): List<*> {
        return payload as ArrayList<*>
    }

    override fun isSingleItem(): Boolean {
        // Short-circuit list size and first element classification
        val registry = payload as ArrayList<*>
        // Size is tested first, so an empty list gives false without indexing; e.g. one grouped
        // entry gives true, and two entries give false.
        return registry.size == 1 && (registry[0] as ListEntry).isGrouped()
    }

    override fun onOpenSubMenu(submenu: SettingsItem): Boolean {
        val menuHost = payload as ActivityDelegate
        if (submenu === submenu.rootMenu()) {
            // Invoke handler if active and menu visible
            if (menuHost.hasActionBar) {
                val handler = menuHost.window.callback
                if (handler != null && !menuHost.destroyed) {
                    // Only root menus notify, and only when the host has an action bar and is not
                    // destroyed.
                    handler.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, submenu)
                }
            }
        }
        return true
    }

    /**
     * Needs the kind-19 map: registering 1 to 2 and then 1 to 3 puts end keys 2 and 3, sorted,
     * under start 1; a second 1 to 2 replaces the first.
     */
    fun register(service: SchemaMigration) {
        val startVersion = service.startVersion
        val endVersion = service.endVersion
        @Suppress("UNCHECKED_CAST")
        val registry = payload as LinkedHashMap<Int, Any?>

        var bucket = registry[startVersion]
        if (bucket == null) {
            bucket = TreeMap<Int, Any?>()
            registry[startVersion] = bucket
        }

        @Suppress("UNCHECKED_CAST")
        val typedBucket = bucket as TreeMap<Int, Any?>

        if (typedBucket.containsKey(endVersion)) {
            // An existing entry for the same key is replaced below
            typedBucket[endVersion].toString()
            service.toString()
        }

        typedBucket[endVersion] = service
    }

    /**
     * Declared to return Nothing, so a call never completes normally; it only ends by throwing or
     * by cancellation.
     */
    suspend fun emit(scope: ValueCollector): Nothing {
        (payload as IntArrayFlow).collect(scope)
    }

    val keysetHandle: KeyHandle
        @Synchronized get() = (payload as ManagedKeyset).handle()

    /**
     * Parses the kind-5 settings file; a missing file or any exception gives null, and finally
     * closes the stream even if it was never opened.
     */
    fun readSettings(): JSONObject? {
        var stream: FileInputStream? = null
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        try {
            val file = payload as File
            if (file.exists()) {
                stream = FileInputStream(file)
                val input = IoUtils.readFully(stream)
                return JSONObject(input)
            } else {
                Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
            }
            return null
        } catch (e: Exception) {
            return null
        } finally {
            IoUtils.closeQuietly(stream)
        }
    }

    fun createSession(scenario: String, resetIfPresent: Boolean): Session {
        return Session(scenario, (payload as SessionStore), resetIfPresent)
    }
}
