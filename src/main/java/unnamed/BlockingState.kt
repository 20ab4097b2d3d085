package unnamed

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.ActionMode
import android.widget.TextView

import com.zenromex.camerablockfree.BuyActivity
import com.zenromex.camerablockfree.ServiceLockCamera

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import java.util.logging.Level
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

import kotlin.math.abs

import org.json.JSONException
import org.json.JSONObject

abstract class BlockingState {

    abstract fun onStateChanged()

    open fun onDefaultEvent() {
    }

    abstract fun onDataReset()

    open fun shouldIgnore(): Boolean {
        return false
    }

    companion object {
        private const val MILLIS_PER_HOUR = 3600000L
        private const val MILLIS_PER_DAY = 86400000L

        fun getBlockMode(): Int {
            // 0 on API 28 and below, 3 otherwise.
            return if (isLegacySdk) 0 else 3
        }

        /**
         * With trackApps, only packages that have a launcher intent are listed. Packages that
         * request no permissions, or do not request CAMERA, are skipped.
         */
        fun getCameraApps(context: Context, trackApps: Boolean): ArrayList<HashMap<String, String>> {
            var cameraAppsWithPermission = 0
            var cameraAppsWithInternet = 0
            val apps: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
            val appsCameraAndInternet: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
            val appsOnlyCamera: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
            val packageManager = context.packageManager
            val packageInfo = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            for (i in packageInfo.indices) {
                val p = packageInfo[i]
                val permissions = p.requestedPermissions
                val map = HashMap<String, String>()
                if (trackApps && packageManager.getLaunchIntentForPackage(p.packageName) == null) {
                    continue
                }
                if (permissions != null) {
                    var hasPermission = false
                    var hasInternet = false
                    for (j in permissions.indices) {
                        if (permissions[j] == Manifest.permission.CAMERA) {
                            hasPermission = true
                        }
                        if (permissions[j] == Manifest.permission.INTERNET) {
                            hasInternet = true
                        }
                    }

                    if (hasPermission) {
                        map["nameOfApp"] = "" + packageManager.getApplicationLabel(p.applicationInfo)
                        map["description"] = p.packageName
                        map["isInternet"] = hasInternet.toString()

                        // Apps whose CAMERA permission is currently granted are listed first,
                        // followed by those where it is not granted.
                        if (packageManager.checkPermission(Manifest.permission.CAMERA, p.packageName) == PackageManager.PERMISSION_GRANTED) {
                            if (hasInternet) {
                                cameraAppsWithInternet++
                            } else {
                                cameraAppsWithPermission++
                            }
                            map["enabled"] = "true"
                            appsOnlyCamera.add(map)
                        } else {
                            map["enabled"] = "false"
                            appsCameraAndInternet.add(map)
                        }
                    }
                }
            }
            apps.addAll(appsOnlyCamera)
            apps.addAll(appsCameraAndInternet)

            // Counts are persisted only for the full scan. The stored total counts granted apps,
            // with or without INTERNET. commit() writes synchronously.
            if (!trackApps) {
                val pref = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putInt("appsWithPermissionNumber", cameraAppsWithPermission + cameraAppsWithInternet)
                editor.putInt("appsWithPermissionNumberCameraAndInternet", cameraAppsWithInternet)
                editor.commit()
            }
            return apps
        }

        /**
         * An already nullable serializer is returned unchanged, so it is never wrapped twice.
         */
        fun nullable(serializer: ValueSerializer): ValueSerializer {
            if (serializer.descriptor().isNullable()) {
                return serializer
            }
            return OptionalSerializer(serializer)
        }

        fun isRecentInstall(sharedPref: SharedPreferences): Boolean {
            return if (Flags.isTrialEnabled()) {
                false
            } else System.currentTimeMillis() <= sharedPref.getLong("installedDate", 0)
                    + 1000L * 60L * 60L * 24L * 2L
        }

        // Any byte above 0xBF (signed -65) is not a UTF-8 continuation byte.
        fun isNotContinuationByte(b: Byte): Boolean {
            return b > -65
        }

        fun wrapWithAppLocale(base: Context): ContextWrapper {
            var context = base
            val code = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
                .getString("appLanguageCode", "none")
            if (code != "none") {
                val config: Configuration = context.resources.configuration
                val sdk = Build.VERSION.SDK_INT
                // The app language code "none" means the system locale is kept. Otherwise the
                // chosen language also becomes the process-wide default locale.
                val sysLocale = if (sdk >= 24) LocaleConfig.firstLocale(LocaleConfig.getLocales(config)) else config.locale
                val uiLocale = Locale(code)
                Locale.setDefault(uiLocale)
                if (sdk >= 24) {
                    config.setLocale(uiLocale)
                } else {
                    config.locale = uiLocale
                }
                context = context.createConfigurationContext(config)
            }
            // A wrapper is returned even when the configuration is unchanged.
            return ContextWrapper(context)
        }

        fun isRightToLeftLocale(): Boolean {
            // Hebrew may be reported as either "iw" or "he", so both codes are checked.
            return Locale.getDefault().language == "ar" || Locale.getDefault().language == "iw" || Locale.getDefault().language == "he"
        }

        fun isTiramisuOrLater(): Boolean {
            return android.os.Build.VERSION.SDK_INT >= 33
        }

        /**
         * The window is 20:00 to 21:59 in device local time. Premium users and users with an
         * active reward never qualify.
         */
        fun isInPromoWindow(sharedPref: SharedPreferences): Boolean {
            val hour_of_day = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            val isProWindow = hour_of_day >= 20 && hour_of_day < 22
            if (!isProWindow) return false
            if (AppState.isPremiumUser()) {
                return false
            }
            // rewardedUntil is read from AppState's preferences, not from the sharedPref argument.
            if (AppState.getSharedPrefs().getLong("rewardedUntil", 0) > System.currentTimeMillis()) {
                return false
            }

            // Trial builds qualify one day after install. Others qualify after two days.
            return if (Flags.isTrialEnabled()) {
                System.currentTimeMillis() > sharedPref.getLong("installedDate", 0) + 1000L * 60L * 60L * 24L
            } else {
                System.currentTimeMillis() > sharedPref.getLong("installedDate", 0) + 1000L * 60L * 60L * 24L * 2L
            }
        }

        fun shouldShowRatingDialog(sharedPref: SharedPreferences, autoShow: Boolean): Boolean {
            val lastShowMs = sharedPref.getLong("last4TimeRatingDialogShown", 0)
            // daysSinceLast stays 0 when the dialog was never shown. As a result,
            // ratingDialogNeverShow suppresses it until a first show is recorded.
            val daysSinceLast = if (lastShowMs > 0L) {
                ((System.currentTimeMillis() - lastShowMs) / MILLIS_PER_DAY).toInt()
            } else {
                0
            }

            if (isInPromoWindow(sharedPref)) {
                return false
            } else if (sharedPref.getBoolean("ratingDialogNeverShow", false) && daysSinceLast < 45) {
                return false
            }

            if (sharedPref.getBoolean("rated", false)) {
                return false
            }

            // Manual requests are refused during the first hour after install. Auto-show skips
            // this check and relies on the 30-minute delay below.
            if (System.currentTimeMillis() < sharedPref.getLong("installedDate", 0) + 1000L * 60L * 60L && !autoShow) {
                return false
            }

            val requiredDelayMs = if (autoShow) {
                30L * 60 * 1000L // 30 minutes
            } else {
                val numberOfDialogsShown = sharedPref.getInt("numberOfReviewDialogsShown", 0)
                // The gap grows with the number of dialogs already shown: 12 hours for 0 or 1
                // shown, 1 day for 2 or 3, n days for 4 to 14 (5 shown means 5 days), and 14 days
                // beyond that.
                when {
                    numberOfDialogsShown <= 1 -> 12L * MILLIS_PER_HOUR
                    numberOfDialogsShown <= 3 -> MILLIS_PER_DAY
                    numberOfDialogsShown <= 14 -> numberOfDialogsShown * MILLIS_PER_DAY
                    else -> 14L * MILLIS_PER_DAY
                }
            }

            // With no recorded show, lastShowMs is 0, so this check passes for any current time.
            if (System.currentTimeMillis() < lastShowMs + requiredDelayMs) {
                return false
            }

            return true
        }

        fun singletonListOf(element: Any?): List<Any?> =
            Collections.singletonList(element)

        fun openBuyScreen(context: Context, clickedObjName: String, informAboutFree: Boolean) {
            val intent = Intent()
            intent.putExtra("source", clickedObjName)
            if (informAboutFree) {
                intent.putExtra("informAboutFreeLimits", true)
            }
            intent.setClass(context, BuyActivity::class.java)
            context.startActivity(intent)
        }

        fun broadcastNotificationClick(context: Context, clickEvent: String) {
            val intent = Intent("camerafree.notification.clicked")
            intent.putExtra("clickEvent", clickEvent)
            context.sendBroadcast(intent)
        }

        fun setFontLineSpacing(view: TextView, lineHeight: Int) {
            ArgumentChecks.checkNonNegative(lineHeight)

            // getFontMetricsInt(null) returns the font's own line height, and the difference is
            // added as extra spacing. Example: target 24 with a font height of 19 adds 5. A
            // smaller target gives a negative addition.
            val spacingAddition = view.paint.getFontMetricsInt(null)
            if (lineHeight != spacingAddition) {
                view.setLineSpacing(lineHeight - spacingAddition.toFloat(), 1f)
            }
        }

        fun setLastBaselineToBottomHeight(view: TextView, lastBaselineToBottomHeight: Int) {
            ArgumentChecks.checkNonNegative(lastBaselineToBottomHeight)

            // Bottom and descent are distances below the baseline. The padding makes up the rest.
            // Example: desired 20 with descent 5 gives bottom padding 15.
            val fontMetrics = view.paint.fontMetricsInt
            val bottomPadding = if (view.includeFontPadding) {
                fontMetrics.bottom
            } else {
                fontMetrics.descent
            }

            if (lastBaselineToBottomHeight > abs(bottomPadding)) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, lastBaselineToBottomHeight - bottomPadding)
            }
        }

        fun setFirstBaselineToTopHeight(view: TextView, firstBaselineToTopHeight: Int) {
            ArgumentChecks.checkNonNegative(firstBaselineToTopHeight)

            if (android.os.Build.VERSION.SDK_INT >= 28) {
                TextLayoutCompat.setFirstBaselineToTopHeight(view, firstBaselineToTopHeight)
                return
            }

            // Top and ascent are negative, so adding them gives the remaining padding. Example:
            // desired 30 with ascent -22 gives top padding 8.
            val fontMetrics = view.paint.fontMetricsInt
            val fontTop = if (view.includeFontPadding) {
                fontMetrics.top
            } else {
                fontMetrics.ascent
            }

            if (firstBaselineToTopHeight > abs(fontTop)) {
                view.setPadding(view.paddingLeft, firstBaselineToTopHeight + fontTop, view.paddingRight, view.paddingBottom)
            }
        }

        fun buildTextLayoutParams(tv: AppTextView): TextLayoutParams {
            return if (android.os.Build.VERSION.SDK_INT >= 28) {
                TextLayoutParams(TextLayoutCompat.createParams(tv))
            } else {
                // The paint is copied so that later changes to the view's paint do not affect
                // these params.
                val textPaint = TextPaint(tv.paint)
                var textDir: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
                val breakStrategy = tv.breakStrategy
                val hyphenationFrequency = tv.hyphenationFrequency
                // Password text is always laid out left to right.
                if (tv.transformationMethod is PasswordTransformationMethod) {
                    textDir = TextDirectionHeuristics.LTR
                } else if (android.os.Build.VERSION.SDK_INT >= 28 && (tv.inputType and 15) == 3) {
                    val digits: Array<String> = TextLayoutCompat.digitStrings(LocaleHelper.toLocaleList(tv.textLocale))
                    val codePoint: Int = digits[0].codePointAt(0)
                    val directionality: Int = Character.getDirectionality(codePoint).toInt()
                    textDir = if (directionality == 1 || directionality == 2) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR
                } else {
                    val defaultIsRtl = tv.layoutDirection == 1
                    // The numbers are View text direction constants. 6 keeps the FIRSTSTRONG_LTR
                    // default, and inherit or unknown values follow the layout direction (1 means
                    // RTL).
                    when (tv.textDirection) {
                        2 -> {
                            textDir = TextDirectionHeuristics.ANYRTL_LTR
                        }
                        3 -> {
                            textDir = TextDirectionHeuristics.LTR
                        }
                        4 -> {
                            textDir = TextDirectionHeuristics.RTL
                        }
                        5 -> {
                            textDir = TextDirectionHeuristics.LOCALE
                        }
                        7 -> {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        }
                        6 -> {
                        }
                        else -> if (defaultIsRtl) textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
                TextLayoutParams(textPaint, textDir, breakStrategy, hyphenationFrequency)
            }
        }

        val isLegacySdk: Boolean
            get() = android.os.Build.VERSION.SDK_INT <= 28

        /**
         * A null context counts as granted. A result of 0 equals
         * PackageManager.PERMISSION_GRANTED.
         */
        fun isPermissionGranted(context: Context?, permission: String?): Boolean {
            return context == null || PermissionHelper.checkSelfPermission(
                context,
                permission
            ) == 0
        }

        fun updateSupportedAppsCount(context: Context) {
            // Kept in a hash set, so a package that is listed twice is counted only once.
            val supportedPackages = hashSetOf(
                "com.facebook.katana",
                "com.discord",
                "com.instagram.android",
                "com.snapchat.android",
                "com.zhiliaoapp.musically",
                "com.twitter.android",
                "com.google.android.youtube",
                "com.openai.chatgpt",
                "com.anthropic.claude",
                "com.google.android.apps.bard",
                "ai.x.grok",
                "com.whatsapp",
                "com.facebook.orca",
                "org.thoughtcrime.securesms",
                "com.snapchat.android",
                "org.telegram.messenger",
                "com.disney.disneyplus",
                "com.wbd.stream",
                "com.netflix.mediaclient",
                "com.amazon.avod.thirdpartyclient",
                "com.airbnb.android",
                "ee.mtakso.client",
                "com.booking",
                "com.ubercab",
                "com.tripadvisor.tripadvisor",
                "com.google.android.apps.maps",
                "com.waze"
            )
            var packageInstalledCount = 0
            val installedPackages = context.packageManager.getInstalledPackages(0)
            for (pkg in installedPackages) {
                if (supportedPackages.contains(pkg.packageName)) packageInstalledCount++
            }
            val sp = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
            val cachedSupportedApps = sp.getInt("supportedAppsInUntrackApp", 0)
            sp.edit().putInt("supportedAppsInUntrackApp", packageInstalledCount).apply()
            // Analytics are logged only when the installed count differs from the stored one. A
            // first run that finds 0 apps logs nothing.
            if (cachedSupportedApps != packageInstalledCount) {
                AnalyticsTracker.logUntrackBadgeGroup()
            }
        }

        fun buildAppInfoJson(): String {
            val obj = JSONObject()
            try {
                obj.put("id", AppState.getApp().getPackageName())
                obj.put("v", AppState.getApp().getPackageManager().getPackageInfo(AppState.getApp().getPackageName(), 0).versionName)
            } catch (ignored: JSONException) {
                // Any failure to build the object yields an empty JSON object instead of an
                // exception.
                return "{}"
            } catch (ignored: PackageManager.NameNotFoundException) {
                return "{}"
            }
            return obj.toString()
        }

        fun startLockService(activity: BaseActivity?, isAfterInAppClick: Boolean) {
            // Without an activity, the application context starts the service. From API 26 it is
            // started as a foreground service.
            if (activity == null) {
                val intent = Intent(AppState.getApp(), ServiceLockCamera::class.java)
                intent.putExtra("isAfterInAppClick", isAfterInAppClick)
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    ServiceStarter.startForegroundService(AppState.getApp(), intent)
                } else {
                    AppState.getApp().startService(intent)
                }
                return
            }
            val intent = Intent(activity.applicationContext, ServiceLockCamera::class.java)
            intent.putExtra("isAfterInAppClick", isAfterInAppClick)

            if (android.os.Build.VERSION.SDK_INT >= 26) {
                ServiceStarter.startForegroundServiceFromActivity(activity, intent)
            } else {
                activity.startService(intent)
            }
        }

        val EMPTY_INTS: IntArray = intArrayOf()
        val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any>(0)
        val EMPTY_LONGS: LongArray = longArrayOf()


        /**
         * A single read may return fewer bytes than asked for, so this loops until length bytes
         * arrive. A length of 0 returns an empty array without reading.
         */
        fun readExactBytes(inputStream: InputStream, length: Int): ByteArray? {
            val result = ByteArray(length)
            var bytesRead = 0
            while (bytesRead < length) {
                val read = inputStream.read(result, bytesRead, length - bytesRead)
                if (read < 0) {
                    AppLogger.error("Not enough bytes to read: $length")
                    return null
                }
                bytesRead += read
            }
            return result
        }

        /**
         * Follows element 0 through nested inline descriptors until a non-inline one remains. An
         * unresolved descriptor is marked and returned as is.
         */
        fun unwrapInline(ts: TypeDescriptor, cache: FieldCache): TypeDescriptor {
            if (ts.kind() == UnresolvedKind) {
                TypeChecks.markInline(ts)
                return ts
            }
            return if (ts.isInline()) unwrapInline(ts.element(0), cache) else ts
        }

        /**
         * Byte i supplies bits 8*i to 8*i+7. Example: bytes {0x34, 0x12} with size 2 give 0x1234
         * (4660). A short stream makes readExactBytes return null, and !! then throws.
         */
        fun readLittleEndianLong(inputStream: InputStream, size: Int): Long {
            val value: ByteArray = readExactBytes(inputStream, size)!!
            var result: Long = 0
            for (i in 0 until size) {
                // Masking with 0xFF stops a negative byte from sign-extending into the higher
                // bits.
                result += value[i].toLong().and(0xFF) shl (8 * i)
            }
            return result
        }

        /**
         * Writes the low size bytes, least significant first. Higher bytes are dropped. Example:
         * 0x1234 with size 2 writes {0x34, 0x12}.
         */
        fun writeLongLE(stream: ByteArrayOutputStream, value: Long, size: Int) {
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                bytes[i] = (value shr (8 * i) and 0xFFL).toByte()
            }
            stream.write(bytes)
        }

        fun writeShortLE(stream: ByteArrayOutputStream, value: Int) {
            writeLongLE(stream, value.toLong(), 2)
        }

        val VERSION_TAG_1: ByteArray = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '5'.code.toByte(), 0)
        val VERSION_TAG_2: ByteArray = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '0'.code.toByte(), 0)
        val VERSION_TAG_3: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '9'.code.toByte(), 0)
        val VERSION_TAG_4: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '5'.code.toByte(), 0)
        val VERSION_TAG_5: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), 0)
        val VERSION_TAG_6: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), 0)
        val VERSION_TAG_7: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '2'.code.toByte(), 0)


        /**
         * Callbacks collected into deferred while the block runs are executed afterwards. Every
         * one of them runs even if an earlier one throws. The first throwable is rethrown at the
         * end, with later ones attached as suppressed.
         */
        suspend fun runAllSuspending(callbacks: List<BooleanCallback>, runner: SuspendRunner) {
            val deferred: MutableList<BooleanCallback> = ArrayList()
            runner.runBlock(CollectingBlock(callbacks, deferred))
            var error: Throwable? = null
            val iterator: Iterator<BooleanCallback> = deferred.iterator()
            while (iterator.hasNext()) {
                val deferredCallback: BooleanCallback = iterator.next()

                try {
                    deferredCallback()
                } catch (e: Throwable) {
                    if (error == null) {
                        error = e
                    } else {
                        AppState.addSuppressedException(error, e)
                    }
                }
            }
            if (error != null) {
                throw error
            }
        }

        /**
         * Searches only the first size elements, which must be sorted ascending. Returns the index
         * of a match, or the inverted insertion point. Example: [1, 3, 5] searching for 4 ends
         * with low 2 and returns -3. Shifting the sum with ushr keeps mid correct even if low +
         * high overflows.
         */
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        /**
         * Same contract as binarySearchInts for longs. Note that the argument order differs.
         */
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        /**
         * Fails on an already-read-only builder. An empty result is replaced by the shared EMPTY
         * instance, so callers must use the return value.
         */
        fun finishBuilder(builder: CollectionBuilder): CollectionBuilder {
            builder.checkIsMutable()
            builder.isReadOnly = true
            if (builder.length > 0) {
                return builder
            }
            return CollectionBuilder.EMPTY
        }

        fun newNamedTypeRef(ctx: SchemaContext, typeName: String): NamedTypeRef {
            return NamedTypeRef(typeName, ctx.registry)
        }

        fun requireNonNull(obj: Any?, message: String) {
            if (obj == null) {
                Failures.failWithMessage(message)
            }
        }

        fun requireTrue(condition: Boolean) {
            if (!condition) {
                Failures.fail()
            }
        }

        fun getSchemaKind(ctx: SchemaContext, ts: TypeDescriptor): SchemaKind {
            val kind: Kind = ts.kind()
            if (kind is PolyKind) {
                return SchemaKind.POLY_OBJ
            }
            if (kind == CollectionKind.LIST) {
                return SchemaKind.LIST
            }
            if (kind == CollectionKind.MAP) {
                // Map keys are unwrapped from inline types before their kind is checked. Only
                // MapKind or NullKeyKind keys are accepted, and any other key throws.
                val keyTs: TypeDescriptor = unwrapInline(ts.element(0), ctx.fieldCache)
                val keyKind: Kind = keyTs.kind()

                return if (keyKind is MapKind || keyKind == NullKeyKind) {
                    SchemaKind.MAP
                } else {
                    throw SchemaErrors.unsupported(keyTs)
                }
            }
            return SchemaKind.OBJ
        }

        fun deflateBytes(b: ByteArray): ByteArray {
            val deflater = Deflater(Deflater.BEST_SPEED)
            val output = ByteArrayOutputStream()

            try {
                // Closing the stream writes the final compressed block. A caller-supplied Deflater
                // is not ended by the stream, so the finally block ends it.
                DeflaterOutputStream(output, deflater).use { deflaterOut ->
                    deflaterOut.write(b)
                }
            } finally {
                deflater.end()
            }

            return output.toByteArray()
        }

        fun inflateStream(inputStream: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
            val inflater: Inflater = Inflater()
            return try {
                // The output is sized up front. inflate is never asked for more than the remaining
                // space, so the result cannot exceed uncompressedSize.
                val output = ByteArray(uncompressedSize)
                val temp = ByteArray(2 * 1024) // Use 2 KiB buffer for copy.
                var totalOutput = 0
                var totalInput = 0
                // Stops when the stream is finished, when a preset dictionary would be needed, or
                // when compressedSize input bytes have been fed in.
                while (!inflater.finished() && !inflater.needsDictionary() && totalInput < compressedSize) {
                    val num: Int = inputStream.read(temp)
                    if (num < 0) {
                        check(num >= 0) { "Invalid zip data. Stream ended after \$totalBytesRead bytes. Expected $compressedSize bytes" }
                    }
                    inflater.setInput(temp, 0, num)
                    try {
                        val numInflated: Int = inflater.inflate(
                            output,
                            totalOutput,
                            uncompressedSize - totalOutput
                        )
                        totalOutput += numInflated
                    } catch (e: DataFormatException) {
                        // Malformed data is rethrown unchecked, like the size checks below.
                        throw IllegalStateException(e.message)
                    }
                    totalInput += num
                }
                // Both checks must pass. All declared compressed bytes must be consumed, and the
                // inflater must have reached the end of the stream.
                check(totalInput == compressedSize) { "Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalInput" }
                check(inflater.finished()) { "Inflater did not finish" }
                output
            } finally {
                // Frees the inflater's native memory on both the success and failure paths.
                inflater.end()
            }
        }

        fun wrapCallback(callback: ActionMode.Callback?, textView: TextView?): ActionMode.Callback? {
            val sdk = Build.VERSION.SDK_INT
            // Wrapping applies only on API 26 and 27. A null callback or one that is already
            // wrapped is returned as is.
            return if (sdk >= 26 && sdk <= 27 && callback !is CompatActionModeCallback && callback != null) {
                CompatActionModeCallback(callback, textView)
            } else {
                callback
            }
        }

        fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            // Returns the wrapped delegate. Any other callback passes through unchanged.
            return if (callback is CompatActionModeCallback && Build.VERSION.SDK_INT >= 26) {
                callback.delegate
            } else callback
        }


        fun equalsNullSafe(a: Any?, b: Any?): Boolean {
            // Identical references are equal. Otherwise null is never equal to a non-null value.
            return if (a === b) true else a != null && a == b
        }

        // Retries the CAS while the field still holds the expected value.
        fun compareAndSwap(
            updater: AtomicReferenceFieldUpdater<PendingResult, Any?>,
            target: PendingResult,
            expect: Any?,
            update: Any?
        ): Boolean {
            do {
                if (updater.compareAndSet(target, expect, update)) {
                    return true
                }
            } while (updater.get(target) === expect || updater.get(target) === expect)
            return false
        }

        fun readInt(parcel: Parcel, pos: Int): Int {
            checkSize(parcel, pos, 4)
            return parcel.readInt()
        }

        fun readBoolean(parcel: Parcel, pos: Int): Boolean {
            checkSize(parcel, pos, 4)
            return parcel.readInt() != 0
        }

        fun readLong(parcel: Parcel, pos: Int): Long {
            checkSize(parcel, pos, 8)
            return parcel.readLong()
        }

        fun readNullableLong(parcel: Parcel, pos: Int): Long? {
            val size = readSize(parcel, pos)
            return if (size == 0) {
                null
            } else {
                // A present nullable long must occupy exactly 8 bytes. Any other nonzero size
                // throws.
                checkExactSize(parcel, size, 8)
                parcel.readLong()
            }
        }

        fun readFloat(parcel: Parcel, pos: Int): Float {
            checkSize(parcel, pos, 4)
            return parcel.readFloat()
        }

        fun readObjectHeader(parcel: Parcel): Int {
            val header = parcel.readInt()
            val blockSize: Int = readSize(parcel, header)
            val start: Int = parcel.dataPosition()
            // Only the low 16 bits of the header are compared, because toChar() truncates to 16
            // bits.
            return if (header.toChar() != '\u4f45') {
                throw ParcelException("Expected object header. Got 0x" + Integer.toHexString(header), parcel)
            } else {
                val end: Int = start + blockSize
                // Rejects an end before start, which happens when start plus blockSize overflows
                // Int, and an end past the parcel's data. The returned value is the end position
                // that checkNoOverread expects.
                if (end >= start && end <= parcel.dataSize()) end else throw ParcelException(
                    "Size read is invalid start=$start end=$end",
                    parcel
                )
            }
        }

        fun skipField(parcel: Parcel, pos: Int) {
            val blockSize = readSize(parcel, pos)
            // Moves past the field body without decoding it. The size header is consumed first by
            // readSize.
            parcel.setDataPosition(parcel.dataPosition() + blockSize)
        }

        fun <T : Parcelable?> readParcelable(
            parcel: Parcel,
            pos: Int,
            creator: Parcelable.Creator<T>
        ): T? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            // A size of zero marks a null field. For non-null fields the position is reset to
            // start plus blockSize afterwards, so the next field stays aligned however many bytes
            // the creator consumed.
            if (blockSize == 0) {
                return null as T?
            } else {
                val result: T = creator.createFromParcel(parcel)
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun <T> readTypedArray(parcel: Parcel, pos: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result: Array<T>? = parcel.createTypedArray(creator)
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun <T> readTypedList(
            parcel: Parcel,
            pos: Int,
            creator: Parcelable.Creator<T>
        ): ArrayList<T>? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result: ArrayList<T>? = parcel.createTypedArrayList(creator)
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readIntArray(parcel: Parcel, pos: Int): IntArray? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result: IntArray? = parcel.createIntArray()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readStringArray(parcel: Parcel, pos: Int): Array<String?>? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result = parcel.createStringArray()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readBinder(parcel: Parcel, pos: Int): IBinder? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result = parcel.readStrongBinder()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readString(parcel: Parcel, pos: Int): String? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result = parcel.readString()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readBundle(parcel: Parcel, pos: Int): Bundle? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result = parcel.readBundle()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readStringList(parcel: Parcel, pos: Int): ArrayList<String?>? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result = parcel.createStringArrayList()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readByteArrays(parcel: Parcel, pos: Int): Array<ByteArray?>? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                // The outer count is written first, then each inner array. An inner entry may come
                // back null.
                val count: Int = parcel.readInt()
                val range: Array<ByteArray?> = arrayOfNulls<ByteArray>(count)
                for (i in 0 until count) {
                    range[i] = parcel.createByteArray()
                }
                parcel.setDataPosition(start + blockSize)
                return range
            }
        }

        fun readByteArray(parcel: Parcel, pos: Int): ByteArray? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val result = parcel.createByteArray()
                parcel.setDataPosition(start + blockSize)
                return result
            }
        }

        fun readBigDecimal(parcel: Parcel, pos: Int): BigDecimal? {
            val size = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (size == 0) {
                return null
            } else {
                val bytes: ByteArray = parcel.createByteArray()!!
                val scale: Int = parcel.readInt()
                parcel.setDataPosition(start + size)
                return BigDecimal(BigInteger(bytes), scale)
            }
        }

        fun checkNoOverread(parcel: Parcel, end: Int) {
            // The read position must match the end exactly. Stopping short fails just like reading
            // past it.
            if (parcel.dataPosition() != end) {
                throw ParcelException("Overread allowed size end=$end", parcel)
            }
        }

        /**
         * The upper 16 bits of the header carry the field size unless they are all ones (0xFFFF);
         * then the real size follows as a separate int. Example: header 0x00080003 gives size 8
         * with nothing more read, while header 0xFFFF0003 reads the next int as the size.
         */
        fun readSize(parcel: Parcel, header: Int): Int {
            return if ((header and 65535.inv()) != -65536) {
                (header shr 16).toChar().code
            } else {
                parcel.readInt()
            }
        }

        fun checkSize(parcel: Parcel, header: Int, expected: Int) {
            val size = readSize(parcel, header)
            if (size != expected) {
                throw ParcelException(
                    "Expected size $expected got $size (0x${Integer.toHexString(size)})",
                    parcel
                )
            }
        }


        fun checkExactSize(
            parcel: Parcel,
            size: Int,
            expected: Int
        ) {
            if (size != expected) {
                throw ParcelException(
                    "Expected size $expected got $size (0x${Integer.toHexString(size)})",
                    parcel
                )
            }
        }

        fun logAsync(level: Level, executor: Executor, throwable: Exception, message: String, vararg args: Any?) {
            val record = PendingLogRecord(level, throwable, message, args, 7, false)
            val traceLevel = TraceConfig.level
            val state = Tracing.currentState()
            val current = state.span
            val span = if (current == null || current === NoopSpans.DEFAULT) SpanFactory.fromState(state) else current
            val holder = ValueHolder()
            executor.execute(LogDispatchTask(holder, span, record, 14))
        }

        fun dpToPxDefault(dp: Float): Int {
            val densityDpi =
                Resources.getSystem().displayMetrics.density // Use Resources.getSystem() for default density if no context is available
            // Uses the system density, which ignores any app configuration override. Truncates
            // toward zero: 10 dp at density 1.5 gives 15, and 0.5 dp gives 0.
            return (dp * densityDpi).toInt()
        }

        /**
         * A null context falls back to the system density. The result is truncated, not rounded.
         */
        fun dpToPx(context: Context?, dp: Float): Int {
            return if (context == null) {
                dpToPxDefault(dp)
            } else {
                val displayMetrics = context.resources.displayMetrics
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    displayMetrics
                ).toInt()
            }
        }
    }
}
