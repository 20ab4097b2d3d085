// These members were moved from src/main/java/unnamed/AppState.java
    public static int processId;
    /**
     * Filled by getProcessName on first use. It stays null if the name could not be found, so the
     * next call tries again.
     */
    public static String processName;
    public static FieldCache cachedState;
    /**
     * Assigned the coroutine-suspended sentinel in the static initializer below.
     */
    public static final CoroutineSingletons suspendedMarker;
    /**
     * State set for an enabled and pressed view, used by fixColorStateList to look up that state's
     * color.
     */
    public static final int[] enabledPressedState = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    /**
     * Returns the same reader instead of creating a child, so nested fields are read from this one
     * reader's state.
     */
    @Override
    public ValueReader withField(TypeDescriptor2 descriptor) {
        return this;
    }

    /**
     * Also returns this, so moving to a parent scope changes nothing in this reader.
     */
    @Override
    public ReadStream withParent(TypeDescriptor2 descriptor) {
        return this;
    }

    /**
     * Every per-element getter ignores the field descriptor and index and reads the next value
     * through the matching typed getter. Here that getter is abstract, so a subclass supplies it.
     */
    @Override
    public byte getByteElement(FieldDescriptor fieldDescriptor, int i) {
        return this.getByteOrThrow();
    }

    /**
     * getCharOrThrow throws through throwUntyped unless a subclass overrides it, so char elements
     * fail by default.
     */
    @Override
    public char getCharElement(FieldDescriptor fieldDescriptor, int i) {
        return this.getCharOrThrow();
    }

    /**
     * Fails by default, like the char element getter.
     */
    @Override
    public double getDoubleElement(FieldDescriptor fieldDescriptor, int i) {
        return this.getDoubleOrThrow();
    }

    /**
     * Fails by default, like the char element getter.
     */
    @Override
    public float getFloatElement(FieldDescriptor fieldDescriptor, int i) {
        return this.getFloatOrThrow();
    }

    /**
     * Fails by default, like the char element getter.
     */
    @Override
    public boolean getBooleanElement(FieldDescriptor fieldDescriptor, int i) {
        return this.getBooleanOrThrow();
    }

    /**
     * Routed to the abstract getShortOrThrow, so short elements work whenever a subclass
     * implements it.
     */
    @Override
    public short getShortElement(FieldDescriptor fieldDescriptor, int i) {
        return this.getShortOrThrow();
    }

    /**
     * Resolves the element's descriptor first, then passes it to withField. In this class
     * withField returns this, so the result is always the same reader.
     */
    @Override
    public ValueReader getElement(FieldDescriptor fieldDescriptor, int i) {
        return this.withField(fieldDescriptor.getElementDescriptor(i));
    }

    /**
     * Unlike the element getters, reading an int by field always fails here. throwUntyped never
     * returns normally, and the throw null only gives the compiler a way out of a method that must
     * return an int.
     */
    @Override
    public int getIntByField(TypeDescriptor2 descriptor) {
        throwUntyped();
        throw null;
    }

    /**
     * Delegates to the abstract int getter, ignoring descriptor and index.
     */
    @Override
    public int getIntElement(TypeDescriptor2 descriptor, int i) {
        return this.getIntOrThrow();
    }

    /**
     * Delegates to the abstract long getter, ignoring descriptor and index.
     */
    @Override
    public long getLongElement(TypeDescriptor2 descriptor, int i) {
        return this.getLongOrThrow();
    }

    /**
     * Delegates to getStringValue, which throws unless a subclass overrides it.
     */
    @Override
    public String getStringElement(TypeDescriptor2 descriptor, int i) {
        return this.getStringValue();
    }

    /**
     * previousValue is ignored, so the value is always decoded fresh through the deserializer
     * rather than merged into an earlier one.
     */
    @Override
    public Object getExtensionValue(TypeDescriptor2 descriptor, int i, TypeDescriptor deserializer, Object previousValue) {
        return accept(deserializer);
    }

    /**
     * Decodes when the target type is nullable or isDefaultInstance is true, and yields null
     * otherwise. isDefaultInstance is always true in this class, so a value is always decoded
     * unless a subclass overrides that check.
     */
    @Override
    public Object getOrDefault(TypeDescriptor2 descriptor, int i, TypeDescriptor deserializer, Object previousValue) {
        return (deserializer.getDescriptor().isNullable() || this.isDefaultInstance()) ? accept(deserializer) : null;
    }

    @Override
    public abstract byte getByteOrThrow();

    /**
     * Untyped access is refused by default; subclasses that hold booleans must override this.
     */
    @Override
    public boolean getBooleanOrThrow() {
        throwUntyped();
        throw null;
    }

    /**
     * Refused by default; subclasses must override to supply chars.
     */
    @Override
    public char getCharOrThrow() {
        throwUntyped();
        throw null;
    }

    /**
     * Refused by default; subclasses must override to supply doubles.
     */
    @Override
    public double getDoubleOrThrow() {
        throwUntyped();
        throw null;
    }

    /**
     * Refused by default; subclasses must override to supply floats.
     */
    @Override
    public float getFloatOrThrow() {
        throwUntyped();
        throw null;
    }

    @Override
    public abstract int getIntOrThrow();

    @Override
    public abstract long getLongOrThrow();

    @Override
    public abstract short getShortOrThrow();

    /**
     * Refused by default. getStringElement depends on this, so string elements fail unless a
     * subclass overrides it.
     */
    @Override
    public String getStringValue() {
        throwUntyped();
        throw null;
    }

    /**
     * Always true here, which makes getOrDefault decode every value.
     */
    @Override
    public boolean isDefaultInstance() {
        return true;
    }

    /**
     * Nothing to release or reset, because withField and withParent never open a separate scope.
     */
    @Override
    public void clear(TypeDescriptor2 descriptor) {
    }

    /**
     * The deserializer pulls values back out through this reader's getters, so what can be decoded
     * depends on which getters the subclass implements.
     */
    @Override
    public Object accept(TypeDescriptor deserializer) {
        return deserializer.deserialize(this);
    }

    /**
     * The message names the runtime class, so the error shows which reader subclass lacks the
     * typed getter.
     */
    public void throwUntyped() {
        throw new AppException(KotlinClasses.of(getClass()) + " can't retrieve untyped values");
    }

    static {
        // Kept as a static so callers can compare a returned value against the suspension sentinel
        // by identity.
        suspendedMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    /**
     * Runs block inside a TimeoutCoroutine bound to the caller's continuation. The timeout is
     * scheduled on the delay facility of the continuation's context. A completion handler disposes
     * that scheduled timeout when the waiter finishes. The block then starts undispatched, so it
     * begins on the current thread.
     */
    public static final Object awaitWithTimeout(long timeMillis, SuspendBlock block, SuspendContinuation continuation) {
        long remainingMillis = ExecutorWrapper.toDelayMillis(timeMillis);
        // A duration that converts to zero or less, for example 0 ms, fails at once without
        // creating the waiter or scheduling anything.
        if (remainingMillis <= 0L) {
            throw new TimedOutException("Timed out immediately", null);
        }
        TimeoutCoroutine waiter = new TimeoutCoroutine(remainingMillis, continuation);

        // The timeout fires against the waiter itself, which passes its own remaining time and
        // context.
        DisposableHandle handle = ExecutorWrapper.getDelay(waiter.continuation.getContext()).invokeOnTimeout(waiter.time, waiter, waiter.context);
        // The handle is disposed when the waiter completes, so a block that finishes early does
        // not leave its timeout scheduled.
        JobHelpers.invokeOnCompletion(waiter, true, new DisposeOnCompletion(handle));
        // Registration happens before this start, so a block that completes immediately still
        // triggers the disposal handler.
        return ResultCallback.startUndispatched(waiter, false, waiter, block);
    }

    public static final Object unwrapValue(Object obj) {
        // A FailedResult becomes a failure value built from its cause; any other object, including
        // null, passes through unchanged.
        return obj instanceof FailedResult ? PermissionChecker.createFailure(((FailedResult) obj).cause) : obj;
    }

    /**
     * Skips adding an exception to itself. Below KITKAT it uses the reflectively found
     * addSuppressed method if one exists, and silently does nothing if none does. Otherwise,
     * including when the version is unknown (null), it calls Throwable.addSuppressed directly.
     */
    public static void addSuppressedException(Throwable exception, Throwable suppressed) {
        try {
            if (exception != suppressed) {
                Integer sdkInt = RuntimeVersion.version;
                // The direct call is used only when the recorded version is known to be at least
                // KITKAT or is unknown.
                if (sdkInt != null && sdkInt.intValue() < Build.VERSION_CODES.KITKAT) {
                    Method addSuppressedMethod = ReflectiveMethods.addSuppressed;
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(exception, suppressed);
                        return;
                    }
                    return;
                }
                exception.addSuppressed(suppressed);
            }
        } catch (Throwable thrown) {
            // Whatever the reflective or direct call throws, checked or not, is rethrown unchanged
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a message such as "Expected digit at index 2, but was 'x'", then always throws it as
     * an IllegalArgumentException.
     */
    public static final void throwExpectedAtIndex(int index, String input, String expected) {
        StringBuilder sb = new StringBuilder("Expected ");
        sb.append(expected);
        sb.append(" at index ");
        sb.append(index);
        sb.append(", but was '");
        // index must be a valid index into input, or charAt throws StringIndexOutOfBoundsException
        // instead.
        sb.append(input.charAt(index));
        sb.append('\'');
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Appends the JVM type descriptor for the class. int[][] gives "[[I", and String gives
     * "Ljava/lang/String;". Each array dimension adds one "[" before the component type is
     * handled.
     */
    public static final void appendTypeDescriptor(Class cls, StringBuilder sb) throws IOException {
        while (cls.isArray()) {
            sb.append("[");
            cls = cls.getComponentType();
        }
        // Each primitive maps to its single-letter JVM code. long is "J" and boolean is "Z", not
        // their initials.
        if (cls.equals(Void.TYPE)) {
            sb.append("V");
            return;
        }
        if (cls.equals(Integer.TYPE)) {
            sb.append("I");
            return;
        }
        if (cls.equals(Long.TYPE)) {
            sb.append("J");
            return;
        }
        if (cls.equals(Short.TYPE)) {
            sb.append("S");
            return;
        }
        if (cls.equals(Byte.TYPE)) {
            sb.append("B");
            return;
        }
        if (cls.equals(Boolean.TYPE)) {
            sb.append("Z");
            return;
        }
        if (cls.equals(Character.TYPE)) {
            sb.append("C");
            return;
        }
        if (cls.equals(Float.TYPE)) {
            sb.append("F");
            return;
        }
        if (cls.equals(Double.TYPE)) {
            sb.append("D");
            return;
        }
        // Any reference type is written as L, its binary name with dots turned into slashes, then
        // ";". Nested classes keep the '$' that getName returns.
        sb.append("L");
        String name = cls.getName();
        String replace = name.replace('.', '/');
        sb.append(replace);
        sb.append(";");
    }

    /**
     * A non-null callback decides the text alone. Otherwise null and CharSequence values go
     * through append(CharSequence), which writes "null" for null. A Character is appended as its
     * char, and anything else uses toString.
     */
    public static void appendValue(StringBuilder sb, Object obj, BooleanCallback booleanCallback) throws IOException {
        if (booleanCallback != null) {
            sb.append((CharSequence) booleanCallback.invoke(obj));
            return;
        }
        if (obj == null || obj instanceof CharSequence) {
            sb.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            sb.append(((Character) obj).charValue());
        } else {
            sb.append(obj.toString());
        }
    }

    /**
     * Two passes over the inputs: the first sums the lengths to size the result, the second copies
     * each array in order. No arrays give an empty result, and a null element fails on its length.
     */
    public static byte[] concatBytes(byte[]... arrays) {
        int offset = 0;
        for (byte[] array : arrays) {
            // Compared as offset > MAX_VALUE - length so the running total cannot overflow. Arrays of
            // 1, 2 and 3 bytes give a 6-byte result.
            if (offset > Integer.MAX_VALUE - array.length) {
                // Reached when the sum would pass Integer.MAX_VALUE. Null is returned if
                // BufferErrors.error returns.
                BufferErrors.error("exceeded size limit");
                return null;
            }
            offset += array.length;
        }
        byte[] result = new byte[offset];
        // Reset so the second pass reuses offset as the write position. After copying 1, 2 and 3
        // bytes the positions are 0, 1 and 3.
        offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    public static final File uriToFile(Uri uri) throws MalformedUriException {
        if (!uri.getScheme().equals("file")) {
            throw new MalformedUriException("Scheme must be 'file'");
        } else if (TextUtils.isEmpty(uri.getQuery())) {
            if (TextUtils.isEmpty(uri.getAuthority())) {
                return new File(uri.getPath());
            }
            throw new MalformedUriException("Did not expect uri to have authority");
        } else {
            throw new MalformedUriException("Did not expect uri to have query");
        }
    }

    // Writes the selected bytes of the value, most significant first, as hex character pairs.
    public static final void encodeLongToBytes(long value, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        // startIndex and endIndex pick value bytes counted from the most significant; byteIndex and
        // lastByteIndex are the matching shift indexes. With startIndex = 0 and endIndex = 8,
        // byteIndex is 7 and lastByteIndex is 0, so all 8 bytes become 16 output bytes.
        int byteIndex = 7 - startIndex;
        // For endIndex = 8, lastByteIndex is 0, the least significant byte.
        int lastByteIndex = 8 - endIndex;
        // If endIndex <= startIndex nothing is written; otherwise destination needs
        // 2 * (endIndex - startIndex) bytes from index destinationOffset.
        if (lastByteIndex <= byteIndex) {
            while (true) {
                // The byte's shift index is turned into a bit shift: index 7 shifts by 56, giving
                // the most significant byte.
                int shiftIndex = (byteIndex << 3);
                long shifted = value >> shiftIndex;
                int index = ((int) (shifted & 255));
                // Each table entry packs two output bytes: the high 8 bits are written first, the
                // low 8 bits second.
                int hex = HexCodec.hexEncodeTable[index];
                byte highByte = (byte) (hex >> 8);
                int lowPos = destinationOffset + 1;
                destination[destinationOffset] = highByte;
                destination[lowPos] = (byte) hex;
                destinationOffset += 2;
                // Walks toward less significant bytes until lastByteIndex has been written, which
                // ends the loop.
                if (byteIndex != lastByteIndex) {
                    byteIndex--;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * A null list becomes a single-color transparent list. A non-null list is returned unchanged.
     */
    public static ColorStateList fixColorStateList(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(enabledPressedState, 0)) != 0) {
                return colorStateList;
            }
        } else {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
        return colorStateList;
    }

    /**
     * Searches the content providers that answer the LOAD_EMOJI_FONT action and takes the first
     * one whose app has FLAG_SYSTEM. From that provider's authority, package and signing
     * certificates it builds a font request for the "emojicompat-emoji-font" query. The result is
     * null when no such provider exists or its package cannot be found.
     */
    public static EmojiFontConfig findEmojiFontProvider(Context context) {
        ConnectivityHelper helper;
        // From P on, the API 28 helper variant is used to read the package's signatures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            helper = new ConnectivityHelperApi28(18);
        } else {
            helper = new ConnectivityHelper(18);
        }
        PackageManager packageManager = context.getPackageManager();
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        EmojiFontRequest fontRequest = null;
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(intent, 0).iterator();
        ProviderInfo providerInfo;
        while (true) {
            boolean isSystemApp = false;
            // Running out of providers leaves providerInfo null, which later makes the result
            // null.
            if (!it.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = it.next().providerInfo;
            ApplicationInfo applicationInfo;
            // Entries without provider or application info are skipped, not treated as failures.
            if (providerInfo != null && (applicationInfo = providerInfo.applicationInfo) != null) {
                // Only providers from system apps are used, and the first one found wins.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    isSystemApp = true;
                }
                if (isSystemApp) {
                    break;
                }
            }
        }
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                Signature[] signatures = helper.getSignatures(packageManager, packageName);
                // Each signature is converted to bytes. All of them go into one list, and
                // singletonList wraps that list as a single certificate set.
                ArrayList signatureBytes = new ArrayList();
                int length = signatures.length;
                for (int i = 0; i < length; i++) {
                    signatureBytes.add(signatures[i].toByteArray());
                }
                List singletonList = Collections.singletonList(signatureBytes);
                fontRequest = new EmojiFontRequest(authority, packageName, "emojicompat-emoji-font", singletonList);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that vanished between the query and the signature lookup is logged,
                // leaving fontRequest null and the result null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        EmojiFontConfig config = null;
        if (fontRequest != null) {
            config = new EmojiFontConfig(new EmojiFontLoader(context, fontRequest));
        }
        return config;
    }

    /**
     * Prefers resolving the attribute's resource id through the context. If the attribute is
     * missing, its id is 0, or that lookup returns null, it falls back to the tint array's own
     * color state list.
     */
    public static ColorStateList getColorStateListFromAttrs(Context context, TintTypedArray tintTypedArray, int i) {
        ColorStateList colorStateList;
        int resourceId = 0;
        TypedArray typedArray = (TypedArray) tintTypedArray.typedArray;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (colorStateList = PermissionChecker.getColorStateList(context, resourceId)) != null) {
            return colorStateList;
        }
        return tintTypedArray.getColorStateList(i);
    }

    /**
     * Same rule on a plain TypedArray. For example, a literal color value with no resource id
     * takes the fallback path.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray typedArray, int i) {
        ColorStateList colorStateList;
        int resourceId = 0;
        return (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (colorStateList = PermissionChecker.getColorStateList(context, resourceId)) != null) ? colorStateList : typedArray.getColorStateList(i);
    }

    /**
     * Same resource-id-first rule for drawables. DrawableResources is tried before the array's
     * getDrawable.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray typedArray, int i) {
        Drawable drawable;
        int resourceId = 0;
        return (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (drawable = DrawableResources.getDrawable(context, resourceId)) != null) ? drawable : typedArray.getDrawable(i);
    }

    /**
     * Returns the cached name once found. From P on it asks Application directly. Earlier versions
     * read the first line of /proc/<pid>/cmdline. The pid is cached in processId, where 0 means
     * not read yet.
     */
    public static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                String name = null;
                int pid = processId;
                if (pid == 0) {
                    pid = android.os.Process.myPid();
                    processId = pid;
                }
                // A non-positive pid skips the file read, leaving the name null.
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        // The 14 extra characters are "/proc/" (6) plus "/cmdline" (8). pid 1234
                        // gives "/proc/1234/cmdline", 18 characters.
                        String cmdPath = new StringBuilder(String.valueOf(pid).length() + 14).append("/proc/").append(pid).append("/cmdline").toString();

                        // Disk reads are allowed only while the file is opened, and the previous
                        // policy is restored even if opening fails.
                        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(cmdPath));
                        } finally {
                            StrictMode.setThreadPolicy(oldPolicy);
                        }
                        // readLine returns null for an empty file. trim also strips the NUL
                        // characters that separate cmdline entries, since they sort below space.
                        String line = reader.readLine();
                        TypeUtils.checkNotNull(line);
                        name = line.trim();
                    } catch (IOException ioexception) {
                        // the name stays unknown
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ioexception2) {
                            }
                        }
                    }
                }
                // A failed read stores null, so the next call does the whole lookup again.
                processName = name;
            }
        }
        return processName;
    }

    /**
     * Returns the nested bundle stored under key. When none is found it logs an error naming the
     * key, then returns null if that call returns.
     */
    public static final Bundle getSavedStateBundle(String key, Bundle bundle) {
        Bundle savedBundle = bundle.getBundle(key);
        if (savedBundle != null) {
            return savedBundle;
        }
        Logger.error(Analytics.concat("No valid saved state was found for the key '", key, "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."));
        return null;
    }

    /**
     * Builds a Completer holding a cancellation future and a result future, then hands it to a
     * TaskRunnable on the executor.
     */
    public static final ConnectivityHelper executeRequest(MonitoredTaskRunner monitoredTaskRunner, String taskName, Executor executor, Invokable invokable) {
        TaskCallback callback = new TaskCallback(0);
        Completer completer = new Completer();

        ResolvableFuture future = new ResolvableFuture();
        // All completer fields are set before execute, because the executor may start the task on
        // another thread before execute returns.
        completer.cancellationFuture = future;

        SafeFuture resultFuture = new SafeFuture(completer);
        completer.future = resultFuture;
        completer.tag = Analytics.class;

        try {
            executor.execute(new TaskRunnable(monitoredTaskRunner, taskName, invokable, callback, completer, 1));
            // The tag changes only after execute returns without throwing, so it records whether
            // submission succeeded.
            completer.tag = UnitValue.INSTANCE;
        } catch (Exception e) {
            // A rejected submission fails the result future with that exception instead of
            // throwing to the caller.
            resultFuture.delegate.setException(e);
        }
        return new ConnectivityHelper(7);
    }

    /**
     * Turns HTTP caching headers into a cache entry. null means the response must not be cached:
     * there are no headers, or Cache-Control contains no-cache or no-store. Times are milliseconds
     * on the local clock.
     */
    public static CacheEntry parseCacheEntry(NetworkResponse response) {
        long currentTime = System.currentTimeMillis();
        Map<String, String> headers = (Map<String, String>) response.headers;
        if (headers == null) {
            return null;
        }
        long softExpiration = 0L;
        long serverDate = 0L;
        String dateHeader = headers.get("Date");
        if (dateHeader != null) {
            // An unparseable Date yields 0, which the Expires branch below treats as no server
            // date.
            serverDate = parseHttpDate(dateHeader);
        }
        long expiration = 0L;
        long ttl = 0L;
        long staleWhileRevalidate = 0L;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        String cacheControlHeader = headers.get("Cache-Control");
        if (cacheControlHeader != null) {
            hasCacheControl = true;
            // Directives are trimmed and compared exactly. A later max-age or
            // stale-while-revalidate replaces an earlier one, and a number that fails to parse
            // keeps the previous value, 0 at first.
            String[] directives = cacheControlHeader.split(",", 0);
            for (int i = 0; i < directives.length; i++) {
                String token = directives[i].trim();
                if (!token.equals("no-cache")) {
                    if (!token.equals("no-store")) {
                        if (token.startsWith("max-age=")) {
                            try {
                                // The 8 skipped characters are "max-age=".
                                ttl = Long.parseLong(token.substring(8));
                            } catch (Exception ignored) {
                            }
                        } else {
                            if (!token.startsWith("stale-while-revalidate=")) {
                                if (!token.equals("must-revalidate")) {
                                    if (token.equals("proxy-revalidate")) {
                                        mustRevalidate = true;
                                    }
                                } else {
                                    mustRevalidate = true;
                                }
                            } else {
                                try {
                                    // The 23 skipped characters are "stale-while-revalidate=".
                                    staleWhileRevalidate = Long.parseLong(token.substring(23));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }

        String expiresHeader = headers.get("Expires");
        long expirationTime = 0L;
        if (expiresHeader != null) {
            expirationTime = parseHttpDate(expiresHeader);
        }

        String lastModifiedHeader = headers.get("Last-Modified");
        long lastModified = 0L;
        if (lastModifiedHeader != null) {
            lastModified = parseHttpDate(lastModifiedHeader);
        }

        String etag = headers.get("ETag");

        // Cache-Control wins over Expires. With max-age=60, stale-while-revalidate=30 and current
        // time T, softTtl is T+60000 and ttl is T+90000. With must-revalidate both are T+60000.
        if (hasCacheControl) {
            expiration = currentTime + ttl * 1000;
            if (!mustRevalidate) {
                softExpiration = staleWhileRevalidate * 1000 + expiration;
            } else {
                softExpiration = expiration;
            }
        } else if ((serverDate <= 0) || (expirationTime < serverDate)) {
            expiration = 0L;
            softExpiration = 0L;
        } else {
            // The server's Expires minus Date is moved onto the local clock. Date D and Expires
            // D+3600000 give current time plus one hour.
            expiration = expirationTime - serverDate + currentTime;
            softExpiration = expiration;
        }

        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.data = (byte[]) response.data;
        cacheEntry.etag = etag;
        cacheEntry.softTtl = expiration;
        cacheEntry.ttl = softExpiration;
        cacheEntry.serverDate = serverDate;
        cacheEntry.lastModified = lastModified;
        cacheEntry.responseHeaders = headers;
        cacheEntry.allResponseHeaders = (List) response.allHeaders;

        return cacheEntry;
    }

    /**
     * Reads the charset parameter of the Content-Type header. Part 0, the media type, is skipped.
     * "text/html; charset=ISO-8859-1" gives "ISO-8859-1". The first exact "charset" name wins, and
     * the value is returned as written.
     */
    public static String parseCharset(Map<String, String> params) {
        if (params != null) {
            String contentType = params.get("Content-Type");
            if (contentType != null) {
                String[] parts = contentType.split(";", 0);
                for (int i = 1; i < parts.length; ++i) {
                    String[] pair = parts[i].trim().split("=", 0);
                    // A parameter with no '=' or more than one is ignored.
                    boolean isPair = pair.length == 2;
                    if (isPair) {
                        if (pair[0].equals("charset")) {
                            return pair[1];
                        }
                    }
                }

                // "utf-8" is the default both when no charset parameter exists and when there is
                // no Content-Type header or map.
                return "utf-8";
            }
        }

        return "utf-8";
    }

    public static long parseHttpDate(String dateStr) {
        try {
            // A new formatter per call keeps SimpleDateFormat's mutable parsing state out of
            // shared use. The pattern matches the RFC 1123 form, for example "Sun, 06 Nov 1994
            // 08:49:37 GMT".
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(dateStr).getTime();
        } catch(ParseException e) {
            // Unparseable input always yields 0. The strings "0" and "-1" are logged only at
            // verbose level, any other text at error level.
            if("0".equals(dateStr) || "-1".equals(dateStr)) {
                VolleyLog.verbose("Unable to parse dateStr: %s, falling back to 0", new Object[]{dateStr});
            } else {
                VolleyLog.error("Unable to parse dateStr: %s, falling back to 0", new Object[]{dateStr});
            }

            return 0;
        }
    }

    /**
     * Writes length bytes of first XOR second into output, advancing the position of all three
     * buffers by length. If any buffer has fewer remaining bytes, or length is negative, nothing
     * is read or written and an error is logged.
     */
    public static final void xorBuffers(ByteBuffer output, ByteBuffer first, ByteBuffer second, int length) {
        if (length >= 0 && first.remaining() >= length && second.remaining() >= length && output.remaining() >= length) {
            for (int i = 0; i < length; i++) {
                output.put((byte) (first.get() ^ second.get()));
            }
            return;
        }
        Logger.error("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    }

    public static final byte[] xorRange(byte[] first, int firstOffset, byte[] second, int secondOffset, int length) {
        // Written as length - size so large values cannot overflow. Arrays of 10 bytes with offset
        // 4 and length 6 pass, since 10 - 6 = 4 >= 4.
        if (length >= 0 && first.length - length >= firstOffset && second.length - length >= secondOffset) {
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                result[i] = (byte) (first[i + firstOffset] ^ second[i + secondOffset]);
            }
            return result;
        }
        Logger.error("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        return null;
    }

    /**
     * XORs two equal-length arrays into a new array. Different lengths are logged, and null is
     * returned if the logging call returns.
     */
    public static final byte[] xorBytes(byte[] first, byte[] second) {
        if (first.length == second.length) {
            return xorRange(first, 0, second, 0, first.length);
        }
        Logger.error("The lengths of x and y should match.");
        return null;
    }

    // Continues a varint whose first byte had the continuation bit set.
    public static int readVarint32Slow(int firstByte, byte[] buffer, int pos, ParseRegisters result) {
        // The first byte has already been read and had its continuation bit set; pos indexes the
        // second byte. Each byte adds 7 bits, least significant group first. The bytes 0xAC 0x02
        // give 0x2C | (2 << 7) = 300, and the position after 0x02 is returned.
        int newPos;
        byte lastByte;
        int current = buffer[pos];
        int next = pos + 1;
        int value = firstByte & 127 | ((current & 127) << 7);
        if(current >= 0) {
            result.int1 = value;
            newPos = next;
        }
        else {
            int following = next + 1;
            current = buffer[next];
            value |= (current & 127) << 14;
            if(current >= 0) {
                result.int1 = value;
                newPos = following;
            }
            else {
                next = following + 1;
                current = buffer[following];
                value |= (current & 127) << 21;
                if(current >= 0) {
                    result.int1 = value;
                    newPos = next;
                }
                else {
                    following = next + 1;
                    lastByte = buffer[next];
                    // Only the low 4 bits of this fifth byte's 7 still fit in an int; the higher
                    // bits shift out.
                    current = (lastByte & 127) << 28 | value;
                    if(lastByte < 0) {
                        // skip the remaining bytes of an over-long varint
                        do {
                            newPos = following + 1;
                            if(buffer[following] >= 0) {
                                break;
                            }

                            following = newPos;
                        }
                        while(true);

                        following = newPos;
                    }

                    // When the loop runs, the value is the one built from the first five bytes;
                    // the skipped bytes do not change it.
                    result.int1 = current;
                    newPos = following;
                }
            }
        }

        return newPos;
    }

    /**
     * Stores the decoded value in result.int1 and returns the index just past it. A first byte of
     * 0 to 127 is the whole value; anything else goes to the slow path.
     */
    public static int readVarint32(byte[] buffer, int pos, ParseRegisters result) {
        int next = pos + 1;
        byte first = buffer[pos];
        if(first >= 0) {
            result.int1 = first;
        }
        else {
            return readVarint32Slow(first, buffer, next, result);
        }

        return next;
    }

    /**
     * Like readVarint32, but the loop accepts any number of continuation bytes, adding 7 bits
     * each. For 0x96 0x01 the result is 22 | (1 << 7) = 150, at index pos + 2.
     */
    public static int readVarint64(byte[] buffer, int pos, ParseRegisters result) {
        long value = buffer[pos];
        int next = pos + 1;
        if(value >= 0L) {
            result.long1 = value;
            return next;
        }

        // index already points past the second byte, which the line below reads before the loop.
        int index = pos + 2;
        byte current = buffer[next];
        long accumulated = value & 0x7fL | (long) (current & 0x7f) << 7;
        int shift = 7;
        while (current < 0) {
            current = buffer[index];
            shift += 7;
            accumulated |= (long) (current & 0x7f) << shift;
            index++;
        }

        result.long1 = accumulated;
        return index;
    }

    public static int readLittleEndian32(int pos, byte[] buffer) {
        // Each byte is masked with 255 so negative bytes do not sign-extend. The bytes 01 00 00 00
        // read as 1.
        return buffer[pos] & 255 | ((buffer[pos + 1] & 255) << 8) | ((buffer[pos + 2] & 255) << 16) | ((buffer[pos + 3] & 255) << 24);
    }

    public static long readLittleEndian64(int pos, byte[] buffer) {
        // Same least-significant-first order over 8 bytes. Each byte is widened to long before
        // shifting so shifts of 32 and above keep their bits.
        long result = buffer[pos];
        return result & 255L | (((long)(buffer[pos + 1] & 255)) << 8) | (((long)(buffer[pos + 2] & 255)) << 16) | (((long)(buffer[pos + 3] & 255)) << 24) | (((long)(buffer[pos + 4] & 255)) << 32) | (((long)(buffer[pos + 5] & 255)) << 40) | (((long)(buffer[pos + 6] & 255)) << 48) | (((long)(buffer[pos + 7] & 255)) << 56);
    }

    /**
     * Reads a varint length, then that many bytes decoded as UTF-8 into result.object1, and
     * returns the index after them. Length 0 yields "" without decoding.
     */
    public static int readString(byte[] data, int pos, ParseRegisters result) throws ProtocolBufferException {
        int dataOffset = readVarint32(data, pos, result);
        int length = result.int1;

        if(length >= 0) {
            if(length == 0) {
                result.object1 = "";
                return dataOffset;
            }

            result.object1 = Utf8.decode(data, dataOffset, length);

            return length + dataOffset;
        }

        // A negative length returns position 0 after the log call.
        ProtoLog.error("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        return 0;
    }

    /**
     * Unlike readString, this checks the declared length against the bytes left, then copies them
     * into a new ByteString.
     */
    public static int readBytes(byte[] buffer, int pos, ParseRegisters result) throws ProtocolBufferException {
        int dataOffset = readVarint32(buffer, pos, result);
        int length = result.int1;
        if(length < 0) {
            ProtoLog.error("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
            return 0;
        }

        // Written as a subtraction so dataOffset + length cannot overflow.
        if(length > buffer.length - dataOffset) {
            ProtoLog.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
            return 0;
        }

        if(length == 0) {
            result.object1 = ByteString.EMPTY;
            return dataOffset;
        }

        result.object1 = ByteString.copyFrom(buffer, dataOffset, length);

        return dataOffset + length;
    }

    /**
     * The length prefix is decoded inline, with the slow path only for multi-byte lengths. The
     * body must fit before limit. It is merged into target while result.recursionDepth is raised
     * by one, and the depth is restored afterwards. A depth of 100 or more is rejected.
     */
    public static int readMessage(Object target, Schema schema, byte[] data, int offset, int limit, ParseRegisters result) throws ProtocolBufferException {
        int next = offset + 1;
        int length = data[offset];
        if(length >= 0) {
            offset = next;
        }
        else {
            offset = readVarint32Slow(length, data, next, result);
            length = result.int1;
        }

        if(length >= 0 && length <= limit - offset) {
            int depth = result.recursionDepth + 1;
            result.recursionDepth = depth;
            if(depth < 100) {
                int end = offset + length;
                // The merge is bounded by end, not limit, so the nested message cannot read into
                // the bytes after it.
                schema.mergeFrom(target, data, offset, end, result);
                --result.recursionDepth;
                result.object1 = target;

                return end;
            }

            ProtoLog.error("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return 0;
        }

        ProtoLog.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Parses a message ended by tag rather than a length prefix, under the same nesting limit of
     * 100 that readMessage uses.
     */
    public static int readMessageWithDepth(Object target, Schema schema, byte[] bytes, int pos, int endPos, int tag, ParseRegisters result) throws ProtocolBufferException {
        MessageSchema messageSchema = (MessageSchema) schema;
        int depth = result.recursionDepth + 1;
        result.recursionDepth = depth;
        if(depth < 100) {
            int newPos = messageSchema.parseMessage(target, bytes, pos, endPos, tag, result);
            --result.recursionDepth;
            result.object1 = target;

            return newPos;
        }
        ProtoLog.error("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        return 0;
    }

    /**
     * pos points at the first value, just after its tag. Values keep being read while the next tag
     * equals tag. The return value is the index of the first differing tag, which is left unread
     * for the caller.
     */
    public static int readPackedInt32(int tag, byte[] data, int pos, int limit, ProtobufList target, ParseRegisters tempResult) {
        IntArrayList intList = (IntArrayList)target;

        pos = readVarint32(data, pos, tempResult);
        intList.addInt(tempResult.int1);

        while(pos < limit) {
            int next = readVarint32(data, pos, tempResult);
            // A tag of another field stops the loop without consuming it. pos still points at that
            // tag, not at next.
            if(tag != tempResult.int1) {
                return pos;
            }

            pos = readVarint32(data, next, tempResult);
            intList.addInt(tempResult.int1);
        }

        return pos;
    }

    /**
     * Reads a byte-length prefix, then varints until that length is used up.
     */
    public static int readPackedVarints(byte[] data, int pos, ProtobufList target, ParseRegisters tempResult) throws ProtocolBufferException {
        IntArrayList intList = (IntArrayList)target;
        pos = readVarint32(data, pos, tempResult);
        int limit = tempResult.int1 + pos;
        while(pos < limit) {
            pos = readVarint32(data, pos, tempResult);
            intList.addInt(tempResult.int1);
        }

        // Any position other than exactly limit means the last varint ran past the declared block,
        // which is reported as truncated input.
        if(pos == limit) {
            return pos;
        }

        ProtoLog.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Each element is a new instance, parsed with readMessage, made immutable and added to target.
     * The loop continues while the following tag equals tag, and the returned index is where a
     * different tag starts.
     */
    public static int readMessageList(Schema schema, int tag, byte[] bytes, int pos, int limit, ProtobufList target, ParseRegisters tempResult) throws ProtocolBufferException {
        ProtoMessage message = schema.newInstance();
        int newPos = readMessage(message, schema, bytes, pos, limit, tempResult);
        schema.makeImmutable(message);
        tempResult.object1 = message;
        target.add(message);
        while(newPos < limit) {
            int next = readVarint32(bytes, newPos, tempResult);
            if(tag != tempResult.int1) {
                break;
            }

            ProtoMessage nextMessage = schema.newInstance();
            newPos = readMessage(nextMessage, schema, bytes, next, limit, tempResult);
            schema.makeImmutable(nextMessage);
            tempResult.object1 = nextMessage;
            target.add(nextMessage);
        }

        return newPos;
    }

    /**
     * Reads a field of unknown number and stores its value in unknownFields under the full tag.
     * The low 3 bits pick the wire type: 0 varint, 1 fixed 8 bytes, 2 length-prefixed, 3 group
     * start, 5 fixed 4 bytes. Field number 0 is rejected.
     */
    public static int skipFieldWithGroup(int tag, byte[] bytes, int pos, int endPos, UnknownFieldSet unknownFields, ParseRegisters tempResult) throws ProtocolBufferException {
        if(tag >>> 3 == 0) {
            ProtoLog.error("Protocol message contained an invalid tag (zero).");
            return 0;
        }

        switch(tag & 7) {
            case 0: {
                int newPos = readVarint64(bytes, pos, tempResult);
                unknownFields.storeField(tag, tempResult.long1);
                return newPos;
            }
            case 1: {
                unknownFields.storeField(tag, readLittleEndian64(pos, bytes));
                return pos + 8;
            }
            case 2: {
                pos = readVarint32(bytes, pos, tempResult);
                int length = tempResult.int1;
                if(length >= 0) {
                    if(length > bytes.length - pos) {
                        ProtoLog.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                        return 0;
                    }

                    if(length == 0) {
                        unknownFields.storeField(tag, ByteString.EMPTY);
                    } else {
                        unknownFields.storeField(tag, ByteString.copyFrom(bytes, pos, length));
                    }

                    return pos + length;
                }

                ProtoLog.error("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                return 0;
            }
            case 3: {
                // The matching end tag keeps the field number and sets wire type 4. Tag 0x0B
                // (field 1, group start) ends at 0x0C.
                int endTag = tag & -8 | 4;
                UnknownFieldSet group = UnknownFieldSet.newInstance();
                // Nested groups are collected into their own set, and each level raises the shared
                // depth counter.
                if(++tempResult.recursionDepth < 100) {
                    int lastTag = 0;
                    while(pos < endPos) {
                        pos = readVarint32(bytes, pos, tempResult);
                        lastTag = tempResult.int1;
                        if(lastTag == endTag) {
                            break;
                        }

                        pos = skipFieldWithGroup(lastTag, bytes, pos, endPos, group, tempResult);
                    }

                    --tempResult.recursionDepth;
                    // The group is stored only when its end tag was reached before endPos. Running
                    // out of input without it is a parse failure.
                    if((pos <= endPos) && (lastTag == endTag)) {
                        unknownFields.storeField(tag, group);
                        return pos;
                    }

                    ProtoLog.error("Failed to parse the message.");
                    return 0;
                }

                ProtoLog.error("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                return 0;
            }
            case 5: {
                unknownFields.storeField(tag, readLittleEndian32(pos, bytes));
                return pos + 4;
            }
            default: {
                ProtoLog.error("Protocol message contained an invalid tag (zero).");
                return 0;
            }
        }
    }

    /**
     * Moves past one field without keeping it and returns the position after it, using the same
     * wire types as skipFieldWithGroup.
     */
    public static int skipField(int tag, byte[] bytes, int pos, int endPos, ParseRegisters result) throws ProtocolBufferException {
        if(tag >>> 3 == 0) {
            ProtoLog.error("Protocol message contained an invalid tag (zero).");
            return 0;
        }

        switch(tag & 7) {
            case 0: {
                return readVarint64(bytes, pos, result);
            }
            case 1: {
                return pos + 8;
            }
            case 2: {
                pos = readVarint32(bytes, pos, result);
                return pos + result.int1;
            }
            case 3: {
                // The end tag is derived as in skipFieldWithGroup, and nested fields inside the
                // group are skipped recursively.
                int endTag = tag & -8 | 4;
                int lastTag = 0;
                while(pos < endPos) {
                    pos = readVarint32(bytes, pos, result);
                    lastTag = result.int1;
                    if(lastTag == endTag) {
                        break;
                    }

                    pos = skipField(lastTag, bytes, pos, endPos, result);
                }

                if((pos <= endPos) && (lastTag == endTag)) {
                    return pos;
                }

                ProtoLog.error("Failed to parse the message.");
                return 0;
            }
            case 5: {
                return pos + 4;
            }
            default: {
                ProtoLog.error("Protocol message contained an invalid tag (zero).");
                return 0;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(...), which tells the compiler the call never completes normally.
        throw (T) thrown;
    }
