// These members were moved from src/main/java/unnamed/TaggedCallback.java
    @Override
    public void onComplete(ValueProvider provider) {
        // Tag 6 stores the provider's value in the crash holder's component reference. Every other
        // tag treats the payload as a report listener and registers it with the registry reached
        // through the provider's value.
        switch (this.tag) {
            case 6: {
                CrashHolder crashHolder = (CrashHolder) this.payload;
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                // The provider's value is cast to CrashHolder, so a provider paired with tag 6
                // must yield that type or this line throws ClassCastException.
                crashHolder.componentRef.set((CrashHolder) provider.get());
                return;
            }
            default: {
                ReportListener reportListener = (ReportListener) this.payload;
                // Unwraps the provider's value first as a dependency holder and then as a
                // Crashlytics component to reach the core's registry. Both casts must hold before
                // the listener can be registered.
                ReportRegistry registry = ((CrashlyticsComponent) (DependencyHolder) provider.get()).getCore().registry;
                ((Set) registry.listeners).add(reportListener);
                // The listener goes into the registry's set before the task is created, so it is
                // already there when the completion runnable can run.
                PendingTask pendingTask = ((TaskFactory) registry.source).createTask();
                // The runnable gets the registry, the new task and the listener, and runs on the
                // executor held in registry.target once the task completes.
                pendingTask.addOnCompleteListener((Executor) registry.target, new ReportRunnable(registry, pendingTask, reportListener, 7));
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                return;
            }
        }
    }

    /**
     * Chooses the work by tag. Tag 8 returns the task made by the payload callable. Tag 9 runs the
     * payload runnable and returns a task already completed with null. Any other tag counts down
     * the payload latch and returns null. The task argument is never read.
     */
    @Override
    public Object runTask(PendingTask task) {
        try {
            switch (this.tag) {
                case 8:
                    // Whatever call() returns is handed back as it is, so a null from the callable
                    // becomes this method's result.
                    return (PendingTask) ((Callable) this.payload).call();
                case 9:
                    ((Runnable) this.payload).run();
                    return TaskUtils.resultTask(null);
                default:
                    ((CountDownLatch) this.payload).countDown();
                    return null;
            }
        } catch (Throwable t) {
            // Checked exceptions from call() or run() leave through sneakyThrow without wrapping,
            // so callers see the original exception type.
            throw sneakyThrow(t);
        }
    }

    /**
     * Posts the gzipped JSON log batch and maps the HTTP outcome to a response;
     * connection failures yield 500 and encoding or I/O failures while writing yield 400.
     */
    public TransportResponse sendRequest(UploadRequest request) throws IOException {
        // Exceptions that the inner catches do not map to a status, including checked ones from
        // reading the response, reach sneakyThrow at the end.
        try {
            // The payload must be the transport configuration. It supplies the read timeout and
            // the encoder settings used for the body.
            TransportConfig config = (TransportConfig) this.payload;
            // request.primary is the target URL and request.secondary is the log batch written
            // below.
            URL url = (URL) request.primary;
            if (Log.isLoggable(TypeUtils.tag("CctTransportBackend"), Log.INFO)) {
                String.format("Making request to: %s", url);
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect timeout is fixed at 30000 ms, that is 30 seconds. The read timeout comes
            // from the configuration.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(config.readTimeout);
            connection.setDoOutput(true);
            // Redirects are not followed automatically. A 301, 302 or 307 is returned to the
            // caller along with its Location.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
            // These headers describe the body, which is gzip-compressed JSON. Gzip is also
            // accepted for the response, which is why the reader below checks Content-Encoding.
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            String apiKey = (String) request.apiKey;
            // The API key header is added only when the request carries a key. A null key sends
            // the request without that header.
            if (apiKey != null) {
                connection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }
            try {
                // getOutputStream opens the connection, so refused connections and unknown hosts
                // surface inside this try and reach the status mapping below.
                OutputStream output = connection.getOutputStream();
                try {
                    GZIPOutputStream gzip = new GZIPOutputStream(output);
                    try {
                        ContentRequest contentRequest = config.contentRequest;
                        LogRecords logRequest = (LogRecords) request.secondary;
                        // Characters pass from the buffered writer into the gzip stream and then
                        // into the connection.
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzip));
                        EncoderConfig encoderConfig = (EncoderConfig) contentRequest.content;
                        EventWriter writer = new EventWriter(bufferedWriter, encoderConfig.config, encoderConfig.limit,
                                encoderConfig.maxSize, encoderConfig.version);
                        writer.write(logRequest);
                        // finish() completes the encoding and the flush moves buffered characters
                        // into gzip. Both must happen before gzip.close(), because closing gzip
                        // does not flush the writer above it, and the tail of the JSON would be
                        // lost.
                        writer.finish();
                        writer.out.flush();
                    } catch (Throwable t) {
                        // On failure the gzip stream is still closed. A second failure from close
                        // is attached as suppressed, so the first exception is the one rethrown.
                        try {
                            gzip.close();
                        } catch (Throwable t2) {
                            t.addSuppressed(t2);
                        }
                        throw t;
                    }
                    gzip.close();
                } catch (Throwable t) {
                    // The same close-and-suppress rule covers the connection's output stream,
                    // whose try wraps the whole gzip block.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Throwable t2) {
                            t.addSuppressed(t2);
                        }
                    }
                    throw t;
                }
                if (output != null) {
                    output.close();
                }
            } catch (ConnectException | UnknownHostException e) {
                Log.isLoggable(TypeUtils.tag("CctTransportBackend"), Log.ERROR);
                // A refused connection or an unresolvable host maps to 500. These exceptions are
                // IOException subclasses, so their catch must come before the IOException catch
                // below.
                return new TransportResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L);
            } catch (EncodingException | IOException e) {
                Log.isLoggable(TypeUtils.tag("CctTransportBackend"), Log.ERROR);
                // Any other encoding or I/O failure while writing the body maps to 400. Neither
                // case has a redirect URL or a next-request time, so both pass null and 0.
                return new TransportResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L);
            }
            // The status is read only after the body has been fully written and its streams
            // closed.
            int responseCode = connection.getResponseCode();
            if (Log.isLoggable(TypeUtils.tag("CctTransportBackend"), Log.INFO)) {
                String.format("Status Code: %d", responseCode);
            }
            TypeUtils.log("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
            TypeUtils.log("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
            // Treats 302, 301 and 307 as redirects and returns the status together with the
            // Location header parsed as a URL.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
                String location = connection.getHeaderField("Location");
                return new TransportResponse(responseCode, new URL(location), 0L);
            }
            // Any other non-200 status, for example 404 or 503, returns just the code, with no URL
            // and a next-request time of 0.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new TransportResponse(responseCode, null, 0L);
            }
            // Only a 200 response gets this far, so the body is read only on success.
            InputStream input = connection.getInputStream();
            TransportResponse response;
            try {
                // The body is decompressed only when the server labels it gzip. Otherwise the raw
                // stream is parsed, and it is closed with the same suppress pattern as the request
                // side.
                InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(input) : input;
                try {
                    // The parser reads the whole body, and its value field becomes the response's
                    // next-request time.
                    long nextRequestMs = TimestampParser.parse(new BufferedReader(new InputStreamReader(stream))).value;
                    response = new TransportResponse(responseCode, null, nextRequestMs);
                } catch (Throwable t) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Throwable t2) {
                            t.addSuppressed(t2);
                        }
                    }
                    throw t;
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable t) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                }
                throw t;
            }
            if (input != null) {
                input.close();
            }
            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Wraps committed input-method content in a content-info object and dispatches it to the
     * payload's connection holder. Returns true only when dispatch returns null.
     */
    public boolean onCommitContent(ContentRequest contentRequest, int flags, Bundle bundle) {
        ConnectionHolder connectionHolder = (ConnectionHolder) this.payload;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and above, when the flags include the read-URI grant, permission is requested
        // first. If that request throws, the method returns false and nothing is dispatched.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & androidx.core.view.inputmethod.InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((ContentInfoSource) contentRequest.content).requestPermission();
            } catch (Exception e) {
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoSource) contentRequest.content).getInfo();
            // The caller's bundle is copied rather than changed, or a new one is made when it is
            // null. The content info is then added under the extra key.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfoSource contentInfo = (ContentInfoSource) contentRequest.content;
        // The clip has a single item that holds only the content URI, labelled with the content's
        // description.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoBuilder contentInfoBuilder;
        // API 31 and above use ContentBuilder. Older versions fill the legacy builder's clip and
        // source fields directly. Both builders mark the source as an input method.
        if (sdkInt >= Build.VERSION_CODES.S) {
            contentInfoBuilder = new ContentBuilder(clipData, androidx.core.view.ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            LegacyContentInfoBuilder legacyBuilder = new LegacyContentInfoBuilder();
            contentInfoBuilder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = androidx.core.view.ContentInfoCompat.SOURCE_INPUT_METHOD;
        }
        contentInfoBuilder.setLinkUri(contentInfo.getLinkUri());
        contentInfoBuilder.setExtras(bundle);
        // Any non-null result from dispatch makes this method return false.
        return ContentDispatcher.dispatch(connectionHolder, contentInfoBuilder.build()) == null;
    }

            /**
             * Merges two inset readings by taking the larger value of each side. This is done once
             * for visible insets and once for insets that ignore visibility.
             */
            case 20: {
                InsetsDispatcher insetsDispatcher = (InsetsDispatcher) this.payload;
                ArrayList callbacks = insetsDispatcher.callbacks;
                InsetsImpl insetsImpl = windowInsets.impl;
                InsetValues insets = InsetValues.max(insetsImpl.getInsets(519), insetsImpl.getInsets(64));
                InsetValues insetsIgnoringVisibility = InsetValues.max(insetsImpl.getInsetsIgnoringVisibility(519), insetsImpl.getInsetsIgnoringVisibility(64));
                // The dispatcher's stored pair is replaced only when either merged value differs
                // from it. When both match, nothing changes.
                if (!insets.equals(insetsDispatcher.first) || !insetsIgnoringVisibility.equals(insetsDispatcher.second)) {
                    insetsDispatcher.first = insets;
                    insetsDispatcher.second = insetsIgnoringVisibility;
                    for (int index = callbacks.size() - 1; index >= 0; index--) {
                        ArrayList items = ((CallbackGroup) callbacks.get(index)).items;
                        int last = items.size() - 1;
                        if (last >= 0) {
                            throw Analytics.outOfBounds(last, items);
                        }
                    }
                }
                // The insets are returned exactly as received.
                return windowInsets;
            }
    /**
     * Tag 24 resets dropped-event bookkeeping in one database transaction. Any other tag sends
     * stored events through the registry's upload target. Both return null.
     */
    @Override
    public Object execute() {
        switch (this.tag) {
            case 24: {
                EventStore eventStore = (EventStore) ((SettingsHolder) this.payload).slot;
                SQLiteDatabase database = eventStore.getDatabase();
                // Both statements run in one transaction, so clearing the dropped-event rows and
                // stamping the upload time succeed or fail together. If either throws,
                // setTransactionSuccessful is skipped and endTransaction rolls both back.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current time comes from the store's metrics clock and is appended into
                    // the SQL text as a number.
                    database.compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.metrics.currentMs()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    // Because endTransaction sits in finally, the transaction is closed whether or
                    // not the statements succeed.
                    database.endTransaction();
                }
            }
            default: {
                ReportRegistry reportRegistry = (ReportRegistry) this.payload;
                // Each event returned by the query with QueryFilter(16) is passed to send with 1
                // and false, one at a time in query order.
                for (LogEvent logEvent : (Iterable<LogEvent>) ((EventStore) reportRegistry.store).query(new QueryFilter(16))) {
                    ((UploadRequest) reportRegistry.target).send(logEvent, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Reapplies the accessibility label on the delegate's end-icon button, using the delegate's
     * state description and the button's current content description.
     */
    @Override
    public void updateContentDescription() {
        EndIconDelegate endIconDelegate = (EndIconDelegate) this.payload;
        CheckableImageButton checkableImageButton = endIconDelegate.iconButton;
        AccessibilityHelper.applyLabel(checkableImageButton, endIconDelegate.stateDescription, checkableImageButton.getContentDescription());
    }

    /**
     * Returns a task already completed with the payload as its result, whatever the argument
     * holds.
     */
    @Override
    public PendingTask fetch(Object obj) {
        TaggedValue taggedValue = (TaggedValue) this.payload;
        // The argument must still be castable to ActionTarget, or this cast throws
        // ClassCastException.
        ActionTarget actionTarget = (ActionTarget) obj;
        return TaskUtils.resultTask(taggedValue);
    }

    /**
     * Builds the crash reporter from looked-up components, loads or fetches settings, installs a
     * default uncaught-exception handler and prepares the session. Returns a ProcessInfo wrapping
     * the reporter, or null when the build id is required but missing or the package lookup fails.
     */
    @Override
    public Object create(ComponentLookup componentContainer) {
        CrashlyticsRegistrar crashlyticsRegistrar = (CrashlyticsRegistrar) this.payload;
        // The start time for the elapsed-time check at the end of the method.
        long currentTimeMillis = System.currentTimeMillis();
        AppInfo appInfo = (AppInfo) componentContainer.get(AppInfo.class);
        InstallationIds installationIds = (InstallationIds) componentContainer.get(InstallationIds.class);
        // These three dependencies are looked up as deferred providers and handed on to components
        // below, rather than resolved here.
        DeferredProvider crashHolderProvider = componentContainer.getDeferred(CrashHolder.class);
        DeferredProvider analyticsProvider = componentContainer.getDeferred(AnalyticsDependency.class);
        DeferredProvider dependencyProvider = componentContainer.getDeferred(DependencyHolder.class);
        ExecutorService executorService = (ExecutorService) componentContainer.getQualified(crashlyticsRegistrar.a);
        ExecutorService executorService2 = (ExecutorService) componentContainer.getQualified(crashlyticsRegistrar.b);
        ExecutorService executorService3 = (ExecutorService) componentContainer.getQualified(crashlyticsRegistrar.c);
        // The app must be initialized before its context and options are read. The same call is
        // repeated before the app id is read further down.
        appInfo.ensureInitialized();
        Context context = appInfo.appContext;
        String packageName = context.getPackageName();
        // The first two executor services back this upload request. It becomes the reporter's
        // executors and the queue for the startup work below.
        UploadRequest uploadRequest = new UploadRequest(executorService, executorService2);
        FileStore fileStore = new FileStore(context);
        CollectionArbiter collectionArbiter = new CollectionArbiter(appInfo);
        DeviceInfo deviceInfo = new DeviceInfo(context, packageName, installationIds, collectionArbiter);
        CrashHolder crashHolder = new CrashHolder(crashHolderProvider);
        AnalyticsListener analyticsListener = new AnalyticsListener(analyticsProvider);
        SignalHandler signalHandler = new SignalHandler(collectionArbiter, fileStore);
        ComponentType componentType = ComponentType.CRASHLYTICS;
        // Only the first registration for this component type installs its signal handler and
        // counts the latch down. A later call finds a handle already set and leaves it in place.
        DeferredValue deferredValue = Registry.get(componentType);
        if (deferredValue.handle != null) {
            componentType.toString();
        } else {
            deferredValue.handle = signalHandler;
            componentType.toString();
            deferredValue.latch.countDown();
        }
        ContentBuilder contentBuilder = new ContentBuilder(dependencyProvider);
        ReportRecorder reportRecorder = new ReportRecorder(analyticsListener);
        ReportRecorder reportRecorder2 = new ReportRecorder(analyticsListener);
        // The reporter is assembled from everything built so far. Both recorders wrap the same
        // analytics listener.
        CrashReporter crashReporter = new CrashReporter(appInfo, deviceInfo, crashHolder, collectionArbiter, reportRecorder, reportRecorder2, fileStore, signalHandler, contentBuilder, uploadRequest);
        UploadRequest actionQueue = crashReporter.executors;
        appInfo.ensureInitialized();
        String appId = appInfo.options.appId;
        // Looks up the mapping file id string, falling back to the older build-id key. A resource
        // id of 0 counts as absent and leaves mappingFileId null.
        int resourceId = ResourceUtil.getResourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
        if (resourceId == 0) {
            resourceId = ResourceUtil.getResourceId(context, "com.crashlytics.android.build_id", "string");
        }
        String mappingFileId = resourceId != 0 ? context.getResources().getString(resourceId) : null;
        ArrayList buildIds = new ArrayList();
        int libResourceId = ResourceUtil.getResourceId(context, "com.google.firebase.crashlytics.build_ids_lib", "array");
        int archResourceId = ResourceUtil.getResourceId(context, "com.google.firebase.crashlytics.build_ids_arch", "array");
        int buildIdResourceId = ResourceUtil.getResourceId(context, "com.google.firebase.crashlytics.build_ids_build_id", "array");
        // All three build-id arrays must be present. If any id is 0, the list stays empty.
        if (libResourceId == 0 || archResourceId == 0 || buildIdResourceId == 0) {
            String.format("Could not find resources: %d %d %d", Integer.valueOf(libResourceId), Integer.valueOf(archResourceId), Integer.valueOf(buildIdResourceId));
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        } else {
            String[] libs = context.getResources().getStringArray(libResourceId);
            String[] archs = context.getResources().getStringArray(archResourceId);
            String[] buildIdValues = context.getResources().getStringArray(buildIdResourceId);
            // The arrays are read as parallel columns and must have equal lengths. With lengths 3,
            // 3 and 2 nothing is added. With 3, 3 and 3, three BuildIdInfo entries are built from
            // matching indexes.
            if (libs.length != buildIdValues.length || archs.length != buildIdValues.length) {
                String.format("Lengths did not match: %d %d %d", Integer.valueOf(libs.length), Integer.valueOf(archs.length), Integer.valueOf(buildIdValues.length));
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            } else {
                for (int i = 0; i < buildIdValues.length; i++) {
                    buildIds.add(new BuildIdInfo(libs[i], archs[i], buildIdValues[i]));
                }
            }
        }
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        Iterator it = buildIds.iterator();
        while (it.hasNext()) {
            String libraryName = ((BuildIdInfo) it.next()).libraryName;
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        }
        MarkerFile markerFile = new MarkerFile(context);
        // Stays null when the package lookup throws NameNotFoundException, and is then the
        // method's result.
        ProcessInfo appData = null;
        try {
            String packageName2 = context.getPackageName();
            String installerPackageName = deviceInfo.getInstallerPackage();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName2, 0);
            // API 28 and above use the long version code, older versions the int field. In both
            // cases it is kept as a decimal string.
            String versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Long.toString(packageInfo.getLongVersionCode()) : Integer.toString(packageInfo.versionCode);
            String versionName = packageInfo.versionName;
            // A missing version name is recorded as 0.0.
            if (versionName == null) {
                versionName = "0.0";
            }
            AppMetadata appMetadata = new AppMetadata(appId, mappingFileId, buildIds, installerPackageName, packageName2, versionCode, versionName, markerFile);
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            AnalyticsTracker analyticsTracker = new AnalyticsTracker(27);
            String installerPackage = deviceInfo.getInstallerPackage();
            JsonContext jsonContext = new JsonContext(7);
            MultiTypeHolder multiTypeHolder = new MultiTypeHolder(20, jsonContext);
            MultiTypeHolder fileHolder = new MultiTypeHolder(fileStore);
            // The settings URL puts the app id between the fixed prefix and the settings suffix.
            String settingsUrl = Analytics.concat("https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/", appId, "/settings");
            SettingsRequest settingsRequest = new SettingsRequest(settingsUrl, analyticsTracker);
            String manufacturer = Build.MANUFACTURER;
            String invalidChars = DeviceInfo.INVALID_CHARS;
            // Manufacturer and model, with characters matching INVALID_CHARS removed, are joined
            // with a slash.
            String deviceModel = Analytics.concatParts(manufacturer.replaceAll(invalidChars, ""), "/", Build.MODEL.replaceAll(invalidChars, ""));
            String incrementalVersion = Build.VERSION.INCREMENTAL.replaceAll(invalidChars, "");
            String releaseVersion = Build.VERSION.RELEASE.replaceAll(invalidChars, "");
            int mappingResourceId = ResourceUtil.getResourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
            if (mappingResourceId == 0) {
                mappingResourceId = ResourceUtil.getResourceId(context, "com.crashlytics.android.build_id", "string");
            }
            // The hash input draws on the mapping id, app id, version name and version code. Null
            // parts are skipped, and each remaining part loses its hyphens and is lowercased.
            String[] hashParts = {mappingResourceId != 0 ? context.getResources().getString(mappingResourceId) : null, appId, versionName, versionCode};
            ArrayList hashInputs = new ArrayList();
            for (int i = 0; i < 4; i++) {
                String part = hashParts[i];
                if (part != null) {
                    hashInputs.add(part.replace("-", "").toLowerCase(Locale.US));
                }
            }
            // Sorting makes the hash independent of field order. For example, ab-12, 1:2, 1.0 and
            // 5 become ab12, 1:2, 1.0 and 5. They sort to 1.0, 1:2, 5, ab12 and join to
            // 1.01:25ab12.
            Collections.sort(hashInputs);
            StringBuilder sb = new StringBuilder();
            Iterator hashInputIterator = hashInputs.iterator();
            while (hashInputIterator.hasNext()) {
                sb.append((String) hashInputIterator.next());
            }
            String hashInput = sb.toString();
            // When every part is null the input is empty, no hash is computed and the value stays
            // null.
            String hashed = hashInput.length() > 0 ? ResourceUtil.hashOf(hashInput) : null;
            int samplingFlag = Analytics.samplingFlag(installerPackage != null ? 4 : 1);
            SettingsRequestInfo requestInfo = new SettingsRequestInfo(appId, deviceModel, incrementalVersion, releaseVersion, deviceInfo, hashed, versionName, versionCode, samplingFlag);
            // The settings holder is filled field by field. Its settingsRef is later seeded with a
            // retry policy from the JSON context, and its slot holds a new settings cache.
            SettingsHolder settingsHolder = new SettingsHolder();
            AtomicReference atomicReference = new AtomicReference();
            settingsHolder.settingsRef = atomicReference;
            SettingsCache settingsCache = new SettingsCache();
            settingsHolder.slot = new AtomicReference(settingsCache);
            settingsHolder.appContext = context;
            settingsHolder.requestInfo = requestInfo;
            settingsHolder.jsonContext = jsonContext;
            settingsHolder.holder = multiTypeHolder;
            settingsHolder.fileHolder = fileHolder;
            settingsHolder.settingsRequest = settingsRequest;
            settingsHolder.dataArbiter = collectionArbiter;
            atomicReference.set(AnalyticsTracker.createRetryPolicy(jsonContext));
            AtomicReference cacheRef = (AtomicReference) settingsHolder.slot;
            AtomicReference settingsRef = (AtomicReference) settingsHolder.settingsRef;
            RetryPolicy cachedSettings;
            PendingTask settingsTask;
            // Reuse the cached settings when they belong to this installation; otherwise fetch them.
            if (((Context) settingsHolder.appContext).getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                    .getString("existing_instance_identifier", "").equals(((SettingsRequestInfo) settingsHolder.requestInfo).installationId)
                    && (cachedSettings = settingsHolder.loadSettings(1)) != null) {
                // Cached settings are published to both the live reference and the cache. The
                // startup task is already complete, so no fetch is scheduled.
                settingsRef.set(cachedSettings);
                ((SettingsCache) cacheRef.get()).setResult(cachedSettings);
                settingsTask = TaskUtils.resultTask(null);
            } else {
                // On this path, any settings found by loadSettings(3) are published at once. A
                // fresh fetch then starts after both arbiter tasks complete.
                RetryPolicy settings = settingsHolder.loadSettings(3);
                if (settings != null) {
                    settingsRef.set(settings);
                    ((SettingsCache) cacheRef.get()).setResult(settings);
                }
                CollectionArbiter arbiter = (CollectionArbiter) settingsHolder.dataArbiter;
                PendingTask fetchTask = arbiter.fetchSource.task;
                PendingTask sessionTask;
                // The session task is read under the arbiter's lock. The fetch task above is read
                // without it.
                synchronized (arbiter.lock) {
                    sessionTask = arbiter.sessionSource.task;
                }
                // The fetch runs on the upload request's primary executor once both tasks have
                // finished.
                settingsTask = TaskCombiner.whenAll(fetchTask, sessionTask).continueWithTask((ExecutorProvider) uploadRequest.primary, new SettingsFetch(settingsHolder, uploadRequest));
            }
            // On either path, the success listener runs on the third executor service.
            settingsTask.addOnSuccessListener(executorService3, new EventBuilder(12));
            TimeUnit timeUnit = TimeUnit.SECONDS;
            FileStore reporterFileStore = crashReporter.fileStore;
            Context reporterContext = crashReporter.appContext;
            // The newer RequireBuildId flag wins. The older key only supplies its default, and
            // that default is true.
            boolean requireBuildId = ResourceUtil.getBoolean(reporterContext, "com.google.firebase.crashlytics.RequireBuildId", ResourceUtil.getBoolean(reporterContext, "com.crashlytics.RequireBuildId", true));
            String buildId = (String) appMetadata.buildId;
            if (!requireBuildId) {
                Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            } else if (TextUtils.isEmpty(buildId)) {
                // When a build id is required but empty, this error is logged and creation returns
                // null, before any marker file or crash handler is set up.
                Logger.error("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin");
                return null;
            }
            // A new session id is made for this process. The session file store and the
            // session-opening work below both use it.
            String sessionId = new ProcessIdentity().id;
            boolean finishInBackground = false;
            // Any exception in this block clears the exception controller, but the method still
            // goes on to return a ProcessInfo.
            try {
                // Both markers live in the reporter's file store. The existence check below looks
                // for the initialization marker's file in that store's directory.
                crashReporter.crashMarker = new MarkerFile("crash_marker", 22, reporterFileStore);
                crashReporter.initMarker = new MarkerFile("initialization_marker", 22, reporterFileStore);
                FileStore sessionFileStore = new FileStore(sessionId, reporterFileStore, actionQueue);
                MarkerFile markerFile2 = new MarkerFile(reporterFileStore);
                StackTraceFilter[] recordTypeFilters = {new JsonContext(2)};
                SettingsFetch stackTrimmer = new SettingsFetch(recordTypeFilters);
                ContentBuilder reporterContentBuilder = crashReporter.contentBuilder;
                // The report listener reaches the deferred dependency only once it becomes
                // available, through a TaggedCallback with tag 16.
                ReportListener reportListener = new ReportListener(sessionFileStore);
                ((DeferredProvider) reporterContentBuilder.provider).whenAvailable(new TaggedCallback(16, reportListener));
                FileStore reportStore = FileStore.create(crashReporter.appContext, crashReporter.deviceInfo, crashReporter.fileStore, appMetadata, markerFile2, sessionFileStore, stackTrimmer, settingsHolder, crashReporter.crashHolder, crashReporter.signalHandler, crashReporter.executors);
                crashReporter.exceptionController = new ExceptionHandlerController(crashReporter.appContext, crashReporter.deviceInfo, crashReporter.collectionArbiter, crashReporter.fileStore, crashReporter.crashMarker, appMetadata, sessionFileStore, markerFile2, reportStore, crashReporter.breadcrumbRecorder, crashReporter.eventRecorder, crashReporter.signalHandler, crashReporter.executors);
                MarkerFile initMarker = crashReporter.initMarker;
                FileStore markerStore = (FileStore) initMarker.manager;
                String markerName = (String) initMarker.name;
                // Existence is captured before the startup callable is submitted, and it later
                // decides whether to wait for earlier reports.
                boolean exists = new File((File) markerStore.dir, markerName).exists();
                Future future = ((ExecutorProvider) actionQueue.primary).executor.submit(new CrashlyticsCallable(1, crashReporter));
                try {
                    // Waits at most 3 seconds for the startup callable.
                    Boolean.TRUE.equals((Boolean) future.get(3L, timeUnit));
                } catch (Exception e) {
                    // a slow or failed check does not block startup
                }
                ExceptionHandlerController exceptionController = crashReporter.exceptionController;
                // The current default handler is captured before it is replaced and is passed into
                // the new CrashHandler. The session task is queued before the handler is
                // installed.
                Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                ((ExecutorProvider) exceptionController.tasks.primary).execute(new ExceptionTask(exceptionController, 7, sessionId));
                RequestQueue requestQueue = new RequestQueue(7, exceptionController);
                CrashHolder controllerCrashHolder = exceptionController.crashHolder;
                Thread.setDefaultUncaughtExceptionHandler(exceptionController.handler = new CrashHandler(requestQueue, settingsHolder, defaultUncaughtExceptionHandler, controllerCrashHolder));
                // Only on SDK level 37 and above is the session also opened directly here.
                if (Build.VERSION.SDK_INT >= 37) {
                    crashReporter.exceptionController.openSession(sessionId);
                }
                // Wait for the previous run's reports only when it did not finish initializing and a network may be available.
                boolean waitForReports = exists;
                // Without the network-state permission, the decision rests on the marker check
                // alone. With the permission, a missing or disconnected network cancels the wait.
                if (waitForReports && reporterContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) reporterContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    waitForReports = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                }
                if (waitForReports) {
                    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                    Future<?> reportsFuture = ((ExecutorProvider) actionQueue.primary).executor.submit(new ExecutionTask(crashReporter, settingsHolder, 1));
                    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                    try {
                        // Waits up to 3 seconds. An interrupt is restored on the current thread so
                        // later code can still see it.
                        reportsFuture.get(3L, timeUnit);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException | TimeoutException e) {
                        // initialization goes on without the previous reports
                    }
                } else {
                    // This is the last statement of the try, so a failure anywhere earlier leaves
                    // it false and nothing is queued afterwards.
                    finishInBackground = true;
                }
            } catch (Exception e) {
                crashReporter.exceptionController = null;
            }
            // The background task uses ExecutionTask with 0, where the waited path above used 1.
            if (finishInBackground) {
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                ((ExecutorProvider) actionQueue.primary).execute(new ExecutionTask(crashReporter, settingsHolder, 0));
            }
            appData = new ProcessInfo(crashReporter);
        } catch (PackageManager.NameNotFoundException e) {
            // without package info no handle is created
        }
        // Checks whether startup took more than 16 ms, measured from the time captured at the top.
        if (System.currentTimeMillis() - currentTimeMillis > 16L) {
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        }
        // Null only when the package lookup failed. The build-id check returns null earlier on its
        // own.
        return appData;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable passes through unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
