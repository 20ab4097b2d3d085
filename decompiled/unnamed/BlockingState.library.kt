// These members were moved from src/main/java/unnamed/BlockingState.kt
    abstract fun onStateChanged()

    /**
     * The default does nothing, so a subclass overrides it only when it needs to react to this
     * event.
     */
    open fun onDefaultEvent() {
    }

    abstract fun onDataReset()

    /**
     * Returns false unless a subclass overrides it, so by default nothing is ignored.
     */
    open fun shouldIgnore(): Boolean {
        return false
    }

        /**
         * A serializer whose descriptor already reports nullable is returned as is. Any other
         * serializer is wrapped in OptionalSerializer, so calling this on one that reports
         * nullable adds no wrapper.
         */
        fun nullable(serializer: ValueSerializer): ValueSerializer {
            if (serializer.descriptor().isNullable()) {
                return serializer
            }
            return OptionalSerializer(serializer)
        }

        // Any byte above 0xBF (signed -65) is not a UTF-8 continuation byte.
        fun isNotContinuationByte(b: Byte): Boolean {
            // Example: 0x80 is -128 and 0xBF is -65, and both give false. ASCII 'A' (65) and the
            // lead byte 0xC3 (-61) both give true.
            return b > -65
        }

        /**
         * Collections.singletonList returns an unmodifiable list that holds exactly one element,
         * and that element may be null.
         */
        fun singletonListOf(element: Any?): List<Any?> =
            Collections.singletonList(element)

        /**
         * Makes the distance between baselines equal to lineHeight. It adds the difference between
         * lineHeight and the font's own line spacing as extra spacing, with a multiplier of 1.
         */
        fun setFontLineSpacing(view: TextView, lineHeight: Int) {
            ArgumentChecks.checkNonNegative(lineHeight)

            // getFontMetricsInt(null) returns the font's recommended line spacing in pixels, and
            // that value is what this variable holds.
            val spacingAddition = view.paint.getFontMetricsInt(null)
            // When the values are equal, no call is made. Otherwise the difference, which may be
            // negative, becomes the extra spacing. Example: spacing 20 with lineHeight 24 adds 4
            // px, and lineHeight 18 adds -2.
            if (lineHeight != spacingAddition) {
                view.setLineSpacing(lineHeight - spacingAddition.toFloat(), 1f)
            }
        }

        /**
         * Sets the bottom padding so that the last baseline sits lastBaselineToBottomHeight pixels
         * above the view's bottom edge.
         */
        fun setLastBaselineToBottomHeight(view: TextView, lastBaselineToBottomHeight: Int) {
            ArgumentChecks.checkNonNegative(lastBaselineToBottomHeight)

            val fontMetrics = view.paint.fontMetricsInt
            // With font padding included, the text reaches down to the font's bottom, and
            // otherwise to its descent. Both are positive distances below the baseline.
            val bottomPadding = if (view.includeFontPadding) {
                fontMetrics.bottom
            } else {
                fontMetrics.descent
            }

            // This only ever enlarges the gap: if the requested height fits within the font's own
            // extent, the padding is left alone. Example: descent 5 and target 12 give a bottom
            // padding of 7, while target 4 changes nothing.
            if (lastBaselineToBottomHeight > abs(bottomPadding)) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, lastBaselineToBottomHeight - bottomPadding)
            }
        }

        /**
         * Sets the top padding so that the first baseline sits firstBaselineToTopHeight pixels
         * below the view's top edge.
         */
        fun setFirstBaselineToTopHeight(view: TextView, firstBaselineToTopHeight: Int) {
            ArgumentChecks.checkNonNegative(firstBaselineToTopHeight)

            // From Android P on, the work is handed to TextLayoutCompat, so the padding arithmetic
            // below runs only on older versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                TextLayoutCompat.setFirstBaselineToTopHeight(view, firstBaselineToTopHeight)
                return
            }

            val fontMetrics = view.paint.fontMetricsInt
            // Both top and ascent are negative because they lie above the baseline, so adding one
            // of them to the target gives the padding still needed.
            val fontTop = if (view.includeFontPadding) {
                fontMetrics.top
            } else {
                fontMetrics.ascent
            }

            // Example: ascent -18 and target 24 set a top padding of 6. A target of 15 lies within
            // the font and leaves the padding unchanged.
            if (firstBaselineToTopHeight > abs(fontTop)) {
                view.setPadding(view.paddingLeft, firstBaselineToTopHeight + fontTop, view.paddingRight, view.paddingBottom)
            }
        }

        /**
         * Gathers the paint, text direction heuristic, break strategy and hyphenation frequency
         * that describe how the view lays out its text.
         */
        fun buildTextLayoutParams(textView: AppTextView): TextLayoutParams {
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                TextLayoutParams(TextLayoutCompat.createParams(textView))
            } else {
                // Uses a copy of the view's paint, so the returned params do not share the view's
                // Paint object.
                val textPaint = TextPaint(textView.paint)
                var textDir: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
                val breakStrategy = textView.breakStrategy
                val hyphenationFrequency = textView.hyphenationFrequency
                // Password fields are laid out left to right, and this check comes before every
                // other direction setting.
                if (textView.transformationMethod is PasswordTransformationMethod) {
                    textDir = TextDirectionHeuristics.LTR
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && (textView.inputType and android.text.InputType.TYPE_MASK_CLASS) == android.text.InputType.TYPE_CLASS_PHONE) {
                    val digits: Array<String> = TextLayoutCompat.digitStrings(LocaleHelper.toLocaleList(textView.textLocale))
                    val codePoint: Int = digits[0].codePointAt(0)
                    val directionality: Int = Character.getDirectionality(codePoint).toInt()
                    textDir = if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT.toInt() || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.toInt()) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR
                } else {
                    val defaultIsRtl = textView.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL
                    // TEXT_DIRECTION_FIRST_STRONG_LTR keeps the FIRSTSTRONG_LTR default, and inherit
                    // or unknown values follow the layout direction.
                    when (textView.textDirection) {
                        android.view.View.TEXT_DIRECTION_ANY_RTL -> {
                            textDir = TextDirectionHeuristics.ANYRTL_LTR
                        }
                        android.view.View.TEXT_DIRECTION_LTR -> {
                            textDir = TextDirectionHeuristics.LTR
                        }
                        android.view.View.TEXT_DIRECTION_RTL -> {
                            textDir = TextDirectionHeuristics.RTL
                        }
                        android.view.View.TEXT_DIRECTION_LOCALE -> {
                            textDir = TextDirectionHeuristics.LOCALE
                        }
                        android.view.View.TEXT_DIRECTION_FIRST_STRONG_RTL -> {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        }
                        android.view.View.TEXT_DIRECTION_FIRST_STRONG_LTR -> {
                        }
                        else -> if (defaultIsRtl) textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
                // The break strategy and hyphenation frequency are taken from the view unchanged.
                // Only the direction depends on the branches above.
                TextLayoutParams(textPaint, textDir, breakStrategy, hyphenationFrequency)
            }
        }

        /**
         * These shared zero-length arrays hold nothing, so callers can reuse them instead of
         * allocating new ones.
         */
        val EMPTY_INTS: IntArray = intArrayOf()
        val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any>(0)
        val EMPTY_LONGS: LongArray = longArrayOf()


        /**
         * InputStream.read may return fewer bytes than asked for, so the loop keeps reading into
         * the unfilled tail of the buffer until length bytes have arrived. A length of 0 returns
         * an empty array without reading.
         */
        fun readExactBytes(inputStream: InputStream, length: Int): ByteArray? {
            val result = ByteArray(length)
            var bytesRead = 0
            while (bytesRead < length) {
                val read = inputStream.read(result, bytesRead, length - bytesRead)
                // A negative count means the stream ended first. The partly filled buffer is
                // dropped, the problem is logged and null is returned.
                if (read < 0) {
                    AppLogger.error("Not enough bytes to read: $length")
                    return null
                }
                bytesRead += read
            }
            return result
        }

        /**
         * Follows element 0 of each inline descriptor until it reaches one that is not inline, so
         * nested inline wrappers unwrap completely. A descriptor of UnresolvedKind is marked
         * through TypeChecks and returned as is, which ends the descent.
         */
        fun unwrapInline(descriptor: TypeDescriptor, cache: FieldCache): TypeDescriptor {
            if (descriptor.kind() == UnresolvedKind) {
                TypeChecks.markInline(descriptor)
                return descriptor
            }
            return if (descriptor.isInline()) unwrapInline(descriptor.element(0), cache) else descriptor
        }

        /**
         * Reads size bytes and assembles them least significant first. Example: the bytes 0x34
         * 0x12 with size 2 give 0x1234. If the stream ends early, readExactBytes returns null and
         * the !! throws.
         */
        fun readLittleEndianLong(inputStream: InputStream, size: Int): Long {
            val value: ByteArray = readExactBytes(inputStream, size)!!
            var result: Long = 0
            for (i in 0 until size) {
                // Masking with 0xFF undoes sign extension, so the byte 0xFF adds 255 rather than
                // -1 before it is shifted.
                result += value[i].toLong().and(0xFF) shl (8 * i)
            }
            return result
        }

        /**
         * Writes the low size bytes of value, least significant first, and drops any higher bytes.
         * Example: 0x1234 with size 2 writes 0x34 and then 0x12.
         */
        fun writeLongLE(stream: ByteArrayOutputStream, value: Long, size: Int) {
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                bytes[i] = (value shr (8 * i) and 0xFFL).toByte()
            }
            stream.write(bytes)
        }

        /**
         * Emits only the low 16 bits, so 0x12345 writes 0x45 and then 0x23.
         */
        fun writeShortLE(stream: ByteArrayOutputStream, value: Int) {
            writeLongLE(stream, value.toLong(), 2)
        }

        /**
         * Each tag is four bytes: three ASCII digit characters followed by a zero byte.
         */
        val VERSION_TAG_1: ByteArray = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '5'.code.toByte(), 0)
        val VERSION_TAG_2: ByteArray = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '0'.code.toByte(), 0)
        val VERSION_TAG_3: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '9'.code.toByte(), 0)
        val VERSION_TAG_4: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '5'.code.toByte(), 0)
        val VERSION_TAG_5: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), 0)
        val VERSION_TAG_6: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), 0)
        val VERSION_TAG_7: ByteArray = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '2'.code.toByte(), 0)


        /**
         * The deferred list starts empty and is handed to the CollectingBlock together with
         * callbacks, and the runner runs that block. Afterwards every callback held in deferred is
         * invoked in list order.
         */
        suspend fun runAllSuspending(callbacks: List<BooleanCallback>, runner: SuspendRunner) {
            val deferred: MutableList<BooleanCallback> = ArrayList()
            runner.runBlock(CollectingBlock(callbacks, deferred))
            var error: Throwable? = null
            val iterator: Iterator<BooleanCallback> = deferred.iterator()
            while (iterator.hasNext()) {
                val deferredCallback: BooleanCallback = iterator.next()

                // A failure does not stop the loop. The first throwable is kept, later ones are
                // attached to it as suppressed, and it is rethrown once every deferred callback
                // has run.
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
         * Searches the first size entries of an ascending array. It returns the index of a match,
         * or else the bitwise inverse of the insertion point, which is negative because low is
         * never below 0. Example: [2, 5, 9] with value 6 ends with low 2 and returns -3.
         */
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                // The unsigned shift halves the sum correctly even when low + high overflows Int.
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
         * Works the same way as binarySearchInts but over longs. Note that the argument order
         * differs here, with the array coming first.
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
         * Calls checkIsMutable before marking the builder read-only. A non-empty builder is
         * returned itself, while an empty one is replaced by the shared CollectionBuilder.EMPTY.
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

        /**
         * Calls Failures.failWithMessage only when obj is null; a non-null value returns with no
         * effect.
         */
        fun requireNonNull(obj: Any?, message: String) {
            if (obj == null) {
                Failures.failWithMessage(message)
            }
        }

        /**
         * Calls Failures.fail only when the condition is false.
         */
        fun requireTrue(condition: Boolean) {
            if (!condition) {
                Failures.fail()
            }
        }

        /**
         * Maps a descriptor's kind to a schema kind. Any PolyKind becomes POLY_OBJ, the list and
         * map collection kinds become LIST and MAP, and every other kind falls through to OBJ.
         */
        fun getSchemaKind(ctx: SchemaContext, descriptor: TypeDescriptor): SchemaKind {
            val kind: Kind = descriptor.kind()
            if (kind is PolyKind) {
                return SchemaKind.POLY_OBJ
            }
            if (kind == CollectionKind.LIST) {
                return SchemaKind.LIST
            }
            if (kind == CollectionKind.MAP) {
                // The key descriptor is unwrapped through inline wrappers first, so an inline key
                // is judged by the type it wraps. Only MapKind or NullKeyKind keys are accepted;
                // any other key throws the error built by SchemaErrors.unsupported.
                val keyDescriptor: TypeDescriptor = unwrapInline(descriptor.element(0), ctx.fieldCache)
                val keyKind: Kind = keyDescriptor.kind()

                return if (keyKind is MapKind || keyKind == NullKeyKind) {
                    SchemaKind.MAP
                } else {
                    throw SchemaErrors.unsupported(keyDescriptor)
                }
            }
            return SchemaKind.OBJ
        }

        /**
         * Compresses the whole input in memory at BEST_SPEED, favouring speed over output size.
         */
        fun deflateBytes(b: ByteArray): ByteArray {
            val deflater = Deflater(Deflater.BEST_SPEED)
            val output = ByteArrayOutputStream()

            try {
                // Closing the stream through use finishes the deflate output, so the buffer is
                // complete before toByteArray reads it.
                DeflaterOutputStream(output, deflater).use { deflaterOut ->
                    deflaterOut.write(b)
                }
            } finally {
                // Closing a DeflaterOutputStream does not end a Deflater that was passed into it,
                // so end() here frees the native memory even when writing throws.
                deflater.end()
            }

            return output.toByteArray()
        }

        /**
         * Reads compressed data in 2 KiB chunks and inflates it into a buffer sized exactly
         * uncompressedSize. Each chunk's output is written directly after the previous chunk's
         * output.
         */
        fun inflateStream(inputStream: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
            val inflater: Inflater = Inflater()
            return try {
                val output = ByteArray(uncompressedSize)
                val temp = ByteArray(2 * 1024) // Use 2 KiB buffer for copy.
                var totalOutput = 0
                var totalInput = 0
                // The loop stops when the inflater reports the end of the data, when it asks for a
                // preset dictionary, or when compressedSize input bytes have been fed.
                while (!inflater.finished() && !inflater.needsDictionary() && totalInput < compressedSize) {
                    val num: Int = inputStream.read(temp)
                    // An early end of stream makes this check fail, which throws
                    // IllegalStateException.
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
                        // Corrupt data is rethrown as IllegalStateException carrying the original
                        // message, the same exception type the other failures here use.
                        throw IllegalStateException(e.message)
                    }
                    totalInput += num
                }
                // Both checks must hold: every compressed byte has been consumed and the inflater
                // has reached the end of the data. Otherwise IllegalStateException is thrown.
                check(totalInput == compressedSize) { "Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalInput" }
                check(inflater.finished()) { "Inflater did not finish" }
                output
            } finally {
                // end() releases the inflater's native memory on success and on every failure
                // path.
                inflater.end()
            }
        }

        /**
         * Only on API 26 and 27 is a non-null callback that is not already wrapped put into a
         * CompatActionModeCallback together with the text view. In every other case it is returned
         * unchanged, so wrappers never nest.
         */
        fun wrapCallback(callback: ActionMode.Callback?, textView: TextView?): ActionMode.Callback? {
            val sdk = Build.VERSION.SDK_INT
            return if (sdk >= Build.VERSION_CODES.O && sdk <= Build.VERSION_CODES.O_MR1 && callback !is CompatActionModeCallback && callback != null) {
                CompatActionModeCallback(callback, textView)
            } else {
                callback
            }
        }

        /**
         * Reverses wrapCallback: from API 26 on, a wrapper yields its delegate, and anything else
         * passes through unchanged.
         */
        fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            return if (callback is CompatActionModeCallback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                callback.delegate
            } else callback
        }


        /**
         * The identity check handles the case where both are null. Otherwise a null a gives false,
         * and equals decides the rest.
         */
        fun equalsNullSafe(a: Any?, b: Any?): Boolean {
            return if (a === b) true else a != null && a == b
        }

        // Retries the CAS while the field still holds the expected value.
        fun compareAndSwap(
            updater: AtomicReferenceFieldUpdater<PendingResult, Any?>,
            target: PendingResult,
            expect: Any?,
            update: Any?
        ): Boolean {
            // Returns false as soon as the field holds any value other than expect, so an update
            // made by another thread is never overwritten.
            do {
                if (updater.compareAndSet(target, expect, update)) {
                    return true
                }
            } while (updater.get(target) === expect)
            return false
        }

        /**
         * pos is the field header. checkSize reads the field length from it, which may consume one
         * more int, and throws ParcelException unless the length is 4. Only then is the value
         * read.
         */
        fun readInt(parcel: Parcel, pos: Int): Int {
            checkSize(parcel, pos, 4)
            return parcel.readInt()
        }

        /**
         * Any non-zero int reads as true.
         */
        fun readBoolean(parcel: Parcel, pos: Int): Boolean {
            checkSize(parcel, pos, 4)
            return parcel.readInt() != 0
        }

        /**
         * A long field must declare a length of 8.
         */
        fun readLong(parcel: Parcel, pos: Int): Long {
            checkSize(parcel, pos, 8)
            return parcel.readLong()
        }

        /**
         * A declared length of 0 means null. Any other length must be exactly 8, checked against
         * the size already read.
         */
        fun readNullableLong(parcel: Parcel, pos: Int): Long? {
            val size = readSize(parcel, pos)
            return if (size == 0) {
                null
            } else {
                checkExactSize(parcel, size, 8)
                parcel.readLong()
            }
        }

        fun readFloat(parcel: Parcel, pos: Int): Float {
            checkSize(parcel, pos, 4)
            return parcel.readFloat()
        }

        /**
         * Requires the low 16 bits of the header to match a fixed marker. It returns the offset
         * where the object ends, which checkNoOverread takes once all fields have been read.
         */
        fun readObjectHeader(parcel: Parcel): Int {
            val header = parcel.readInt()
            val blockSize: Int = readSize(parcel, header)
            val start: Int = parcel.dataPosition()
            return if (header.toChar() != '\u4f45') {
                throw ParcelException("Expected object header. Got 0x" + Integer.toHexString(header), parcel)
            } else {
                // The condition end >= start rejects a size that overflows Int, and end must also
                // lie within the parcel. Example: start 12 and size 40 give 52, which is valid
                // when dataSize is at least 52.
                val end: Int = start + blockSize
                if (end >= start && end <= parcel.dataSize()) end else throw ParcelException(
                    "Size read is invalid start=$start end=$end",
                    parcel
                )
            }
        }

        /**
         * Jumps past the field's payload without reading it. The header passed in must already
         * have been read from the parcel.
         */
        fun skipField(parcel: Parcel, pos: Int) {
            val blockSize = readSize(parcel, pos)
            parcel.setDataPosition(parcel.dataPosition() + blockSize)
        }

        /**
         * A length of 0 means null. Otherwise the creator reads the value and the position is then
         * set to start + blockSize, so the next field starts at the declared boundary however much
         * the creator consumed.
         */
        fun <T : Parcelable?> readParcelable(
            parcel: Parcel,
            pos: Int,
            creator: Parcelable.Creator<T>
        ): T? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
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
                // As in readParcelable, the repositioning after this read keeps the parcel aligned
                // to the field's declared length.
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
                // An empty or null list still consumes exactly blockSize bytes, because the
                // position is reset afterwards.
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

        /**
         * A zero length gives null without touching the parcel further; otherwise the strong
         * binder is read and the position snaps to the field's end.
         */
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
                // A zero-length field yields null; this is a separate case from a string that is
                // present but empty.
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
                // The nested bundle is read from the current position, and the position is then
                // moved to start + blockSize.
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

        /**
         * The payload holds an int count followed by that many byte arrays, each read with
         * createByteArray. A negative count makes arrayOfNulls throw.
         */
        fun readByteArrays(parcel: Parcel, pos: Int): Array<ByteArray?>? {
            val blockSize = readSize(parcel, pos)
            val start: Int = parcel.dataPosition()
            if (blockSize == 0) {
                return null
            } else {
                val count: Int = parcel.readInt()
                val arrays: Array<ByteArray?> = arrayOfNulls<ByteArray>(count)
                for (i in 0 until count) {
                    arrays[i] = parcel.createByteArray()
                }
                parcel.setDataPosition(start + blockSize)
                return arrays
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

        /**
         * The payload is the unscaled value as big-endian two's-complement bytes, followed by the
         * scale. Example: the bytes 0x04 0xD2 with scale 2 give 12.34.
         */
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

        /**
         * Throws on any mismatch, so reading too little fails just as reading too far does.
         */
        fun checkNoOverread(parcel: Parcel, end: Int) {
            if (parcel.dataPosition() != end) {
                throw ParcelException("Overread allowed size end=$end", parcel)
            }
        }

        /**
         * When the high 16 bits of header are not all ones, they hold the size, from 0 to 65535.
         * When they are 0xFFFF, the real size follows as the next int. Example: header 0x00080003
         * gives size 8 without reading anything more.
         */
        fun readSize(parcel: Parcel, header: Int): Int {
            return if ((header and 65535.inv()) != -65536) {
                (header shr 16).toChar().code
            } else {
                parcel.readInt()
            }
        }

        /**
         * Reads the size, which may advance the parcel, and requires it to equal expected.
         */
        fun checkSize(parcel: Parcel, header: Int, expected: Int) {
            val size = readSize(parcel, header)
            if (size != expected) {
                throw ParcelException(
                    "Expected size $expected got $size (0x${Integer.toHexString(size)})",
                    parcel
                )
            }
        }


        /**
         * Compares a size that has already been read, so unlike checkSize it never touches the
         * parcel.
         */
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

        /**
         * Packs the level, throwable, message and arguments into a PendingLogRecord and hands it
         * to executor inside a LogDispatchTask, so dispatch happens on the executor rather than
         * the calling thread.
         */
        fun logAsync(level: Level, executor: Executor, throwable: Exception, message: String, vararg args: Any?) {
            val record = PendingLogRecord(level, throwable, message, args, 7, false)
            val traceLevel = TraceConfig.level
            val state = Tracing.currentState()
            val current = state.span
            // Keeps the current span unless it is absent or the default no-op span. In those cases
            // SpanFactory builds a span from the tracing state.
            val span = if (current == null || current === NoopSpans.DEFAULT) SpanFactory.fromState(state) else current
            val holder = ValueHolder()
            executor.execute(LogDispatchTask(holder, span, record, 14))
        }

