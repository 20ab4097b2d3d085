/*
 * Bundles many small unrelated callbacks into one class, and the kind fixed at construction picks
 * which branch of invoke runs on each call. Each branch takes one argument and returns one result.
 * The branches range from character tests and string formatting to type-descriptor lookups,
 * registry setup, and SQL reads and writes on the workspec, SystemIdInfo and WorkProgress tables.
 * Most database branches open their own cursor, resolve column indexes once, map rows into
 * WorkSpec and Constraints objects or scalars, and close the cursor in a finally block; branches
 * handed an existing cursor leave closing it to the caller. Every throwable raised inside invoke,
 * checked ones included, propagates unchanged through rethrow.
 */
package unnamed;

import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Apart from the final kind field the instance holds no state, so one instance per kind can be
 * reused for any number of invoke calls.
 */
public final class DispatchFunction implements BooleanCallback {
    /**
     * Branch selector read by invoke's switch: 0 to 27 pick explicit branches, and every other
     * value, negatives included, falls to the default query.
     */
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    /**
     * Behaves exactly like the one-argument constructor; the second argument is discarded and
     * never stored.
     */
    public DispatchFunction(int kind, Object ignored) {
        this.kind = kind;
    }

    /**
     * Returns a list of WorkSpec objects, one per matching row, built column by column from the
     * cursor; the list is empty when no row matches. The checked Exception it declares is absorbed
     * by the catch in invoke when reached through kind 25.
     */
    private final Object queryTriggeredWorkSpecs(Object database) throws Exception {
        SqlDatabase db = (SqlDatabase) database;
        // Keeps rows with state 0, schedule_requested_at equal to -1 and a non-empty
        // content_uri_triggers blob, oldest last_enqueue_time first.
        SqlCursor cursor = db.query("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 AND LENGTH(content_uri_triggers)<>0 ORDER BY last_enqueue_time");
        try {
            // Every column position is looked up once before the loop, so each row is then read
            // purely by index.
            int idColumn = Converters.getColumnIndex(cursor, "id");
            int stateColumn = Converters.getColumnIndex(cursor, "state");
            int workerClassNameColumn = Converters.getColumnIndex(cursor, "worker_class_name");
            int inputMergerClassNameColumn = Converters.getColumnIndex(cursor, "input_merger_class_name");
            int inputColumn = Converters.getColumnIndex(cursor, "input");
            int outputColumn = Converters.getColumnIndex(cursor, "output");
            int initialDelayColumn = Converters.getColumnIndex(cursor, "initial_delay");
            int intervalDurationColumn = Converters.getColumnIndex(cursor, "interval_duration");
            int flexDurationColumn = Converters.getColumnIndex(cursor, "flex_duration");
            int runAttemptCountColumn = Converters.getColumnIndex(cursor, "run_attempt_count");
            int backoffPolicyColumn = Converters.getColumnIndex(cursor, "backoff_policy");
            int backoffDelayDurationColumn = Converters.getColumnIndex(cursor, "backoff_delay_duration");
            int lastEnqueueTimeColumn = Converters.getColumnIndex(cursor, "last_enqueue_time");
            int minimumRetentionDurationColumn = Converters.getColumnIndex(cursor, "minimum_retention_duration");
            int scheduleRequestedAtColumn = Converters.getColumnIndex(cursor, "schedule_requested_at");
            int runInForegroundColumn = Converters.getColumnIndex(cursor, "run_in_foreground");
            int outOfQuotaPolicyColumn = Converters.getColumnIndex(cursor, "out_of_quota_policy");
            int periodCountColumn = Converters.getColumnIndex(cursor, "period_count");
            int generationColumn = Converters.getColumnIndex(cursor, "generation");
            int nextScheduleTimeOverrideColumn = Converters.getColumnIndex(cursor, "next_schedule_time_override");
            int nextScheduleTimeOverrideGenerationColumn = Converters.getColumnIndex(cursor, "next_schedule_time_override_generation");
            int stopReasonColumn = Converters.getColumnIndex(cursor, "stop_reason");
            int traceTagColumn = Converters.getColumnIndex(cursor, "trace_tag");
            int backoffOnSystemInterruptionsColumn = Converters.getColumnIndex(cursor, "backoff_on_system_interruptions");
            int requiredNetworkTypeColumn = Converters.getColumnIndex(cursor, "required_network_type");
            int requiredNetworkRequestColumn = Converters.getColumnIndex(cursor, "required_network_request");
            int requiresChargingColumn = Converters.getColumnIndex(cursor, "requires_charging");
            int requiresDeviceIdleColumn = Converters.getColumnIndex(cursor, "requires_device_idle");
            int requiresBatteryNotLowColumn = Converters.getColumnIndex(cursor, "requires_battery_not_low");
            int requiresStorageNotLowColumn = Converters.getColumnIndex(cursor, "requires_storage_not_low");
            int triggerContentUpdateDelayColumn = Converters.getColumnIndex(cursor, "trigger_content_update_delay");
            int triggerMaxContentDelayColumn = Converters.getColumnIndex(cursor, "trigger_max_content_delay");
            int contentUriTriggersColumn = Converters.getColumnIndex(cursor, "content_uri_triggers");
            ArrayList workSpecs = new ArrayList();
            // Each pass reads one row into locals and appends one WorkSpec, so the list keeps the
            // query's ordering.
            while (cursor.moveToNext()) {
                String id = cursor.getString(idColumn);
                // Stored integers become enums through Converters; each long is narrowed to int
                // before the lookup.
                WorkInfoState state = Converters.toWorkInfoState((int) cursor.getLong(stateColumn));
                String workerClassName = cursor.getString(workerClassNameColumn);
                String inputMergerClassName = cursor.getString(inputMergerClassNameColumn);
                byte[] inputBytes = cursor.getBlob(inputColumn);
                DataMap emptyData = DataMap.EMPTY;
                // The input and output blobs are both decoded by Converters.toData into DataMap
                // values.
                DataMap inputData = Converters.toData(inputBytes);
                byte[] outputBytes = cursor.getBlob(outputColumn);
                DataMap outputData = Converters.toData(outputBytes);
                long initialDelay = cursor.getLong(initialDelayColumn);
                long intervalDuration = cursor.getLong(intervalDurationColumn);
                long flexDuration = cursor.getLong(flexDurationColumn);
                int runAttemptCount = (int) cursor.getLong(runAttemptCountColumn);
                BackoffPolicy backoffPolicy = Converters.toBackoffPolicy((int) cursor.getLong(backoffPolicyColumn));
                long backoffDelayDuration = cursor.getLong(backoffDelayDurationColumn);
                long lastEnqueueTime = cursor.getLong(lastEnqueueTimeColumn);
                long minimumRetentionDuration = cursor.getLong(minimumRetentionDurationColumn);
                long scheduleRequestedAt = cursor.getLong(scheduleRequestedAtColumn);
                // Boolean columns are stored as integers, and any non-zero value reads as true.
                boolean runInForeground = ((int) cursor.getLong(runInForegroundColumn)) != 0;
                OutOfQuotaPolicy outOfQuotaPolicy = Converters.toOutOfQuotaPolicy((int) cursor.getLong(outOfQuotaPolicyColumn));
                int periodCount = (int) cursor.getLong(periodCountColumn);
                int generation = (int) cursor.getLong(generationColumn);
                long nextScheduleTimeOverride = cursor.getLong(nextScheduleTimeOverrideColumn);
                int nextScheduleTimeOverrideGeneration = (int) cursor.getLong(nextScheduleTimeOverrideGenerationColumn);
                int stopReason = (int) cursor.getLong(stopReasonColumn);
                // trace_tag and backoff_on_system_interruptions are the only columns tested for
                // SQL NULL here. A NULL flag stays a null Boolean rather than false: NULL gives
                // null, 0 gives false, 2 gives true.
                String traceTag = cursor.isNull(traceTagColumn) ? null : cursor.getString(traceTagColumn);
                Integer backoffOnSystemInterruptionsValue = cursor.isNull(backoffOnSystemInterruptionsColumn) ? null : Integer.valueOf((int) cursor.getLong(backoffOnSystemInterruptionsColumn));
                Boolean backoffOnSystemInterruptions = backoffOnSystemInterruptionsValue != null ? Boolean.valueOf(backoffOnSystemInterruptionsValue.intValue() != 0) : null;
                NetworkType networkType = Converters.toNetworkType((int) cursor.getLong(requiredNetworkTypeColumn));
                // The network request arrives as a blob and is decoded by
                // Converters.toNetworkRequest, while the network type is an integer code.
                NetworkRequest networkRequest = Converters.toNetworkRequest(cursor.getBlob(requiredNetworkRequestColumn));
                boolean requiresCharging = ((int) cursor.getLong(requiresChargingColumn)) != 0;
                boolean requiresDeviceIdle = ((int) cursor.getLong(requiresDeviceIdleColumn)) != 0;
                boolean requiresBatteryNotLow = ((int) cursor.getLong(requiresBatteryNotLowColumn)) != 0;
                boolean requiresStorageNotLow = ((int) cursor.getLong(requiresStorageNotLowColumn)) != 0;
                long triggerContentUpdateDelay = cursor.getLong(triggerContentUpdateDelayColumn);
                long triggerMaxContentDelay = cursor.getLong(triggerMaxContentDelayColumn);
                byte[] contentUriTriggerBytes = cursor.getBlob(contentUriTriggersColumn);
                // Constraints is assembled from the network, device-state, trigger-delay and
                // content-URI columns before the WorkSpec that holds it.
                Constraints constraints = new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, Converters.toTriggers(contentUriTriggerBytes));
                // Argument order must match the WorkSpec constructor exactly. Many neighbours
                // share a type, such as the long durations and the int counters, so a swap would
                // still compile and put values in the wrong fields.
                workSpecs.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, inputData, outputData, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
            }
            return workSpecs;
        } finally {
            // Closing in finally releases the cursor even when a converter throws partway through
            // a row; the partly built list is then discarded.
            cursor.close();
        }
    }

    /**
     * Dispatches on kind and returns the branch's result, which is a Boolean, String, list,
     * descriptor, unit value or null depending on the branch; a wrong argument type fails with
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        // The try covers every branch so that checked exceptions, such as those declared by
        // queryTriggeredWorkSpecs, can leave invoke even though its signature declares none.
        try {
            // Shared result for the branches that only have side effects.
            UnitValue unitValue = UnitValue.INSTANCE;
            switch (this.kind) {
                // The argument is cast to Boolean, then getClass() is called on it only to throw
                // NullPointerException on null. The flag's value is ignored, and the unit value is
                // returned.
                case 0:
                    ((Boolean) obj).getClass();
                    return unitValue;
                // Narrows a Value to ObjectValue. Any other subtype gives null, and so does a null
                // argument, because instanceof is false for null.
                case 1:
                    Value value = (Value) obj;
                    return value instanceof ObjectValue ? (ObjectValue) value : null;
                // Formats a map entry as the key, then " : ", then the value.
                case 2:
                    Map.Entry entry = (Map.Entry) obj;
                    String entryKey = (String) entry.getKey();
                    Object entryValue = entry.getValue();
                    StringBuilder text = new StringBuilder().append(entryKey).append(" : ");
                    // Only reference arrays match Object[]. For example, key "ids" with value
                    // {"a", "b"} gives "ids : [a, b]", and a null value gives "ids : null". A
                    // primitive array such as int[] goes to StringBuilder.append(Object) and
                    // prints its default identity form.
                    if (entryValue instanceof Object[]) {
                        entryValue = Arrays.toString((Object[]) entryValue);
                    }
                    return text.append(entryValue).toString();
                // Null-checks the token through getClass() and returns the shared
                // ConnectivityHelper instance.
                case 3:
                    ((Token) obj).getClass();
                    return ConnectivityHelper.INSTANCE;
                // Rewrites a MultiMap against the current formatted time. Each Set-valued entry
                // either keeps only that time string or is removed, and the number of entries kept
                // is stored under TimeUtils.DEFAULT_KEY.
                case 4:
                    MultiMap multiMap = (MultiMap) obj;
                    Key key = TimeUtils.DEFAULT_KEY;
                    // Entries are read from snapshot(), while the writes go to multiMap and to its
                    // entries map.
                    Map snapshot = multiMap.snapshot();
                    Map entries = multiMap.entries;
                    long count = 0;
                    // The time is formatted once, so every entry is checked against the same
                    // string.
                    String theTime = TimeUtils.format(System.currentTimeMillis());
                    for (Map.Entry mapEntry : (Set<Map.Entry>) snapshot.entrySet()) {
                        // Values that are not a Set are skipped and left as they are; this
                        // includes a Long count written by an earlier call.
                        if ((mapEntry.getValue() instanceof Set)) {
                            Key k = (Key) mapEntry.getKey();
                            Set set = (Set) mapEntry.getValue();
                            // A set without theTime is dropped: getClass() throws if the key is
                            // null, then clearEntries() runs before the key is removed from the
                            // entries map.
                            if (!set.contains(theTime)) {
                                k.getClass();
                                multiMap.clearEntries();
                                entries.remove(k);
                            } else {
                                // Otherwise the set is replaced by an unmodifiable one-element set
                                // holding only theTime, and the entry is counted. For example,
                                // {t0, theTime} becomes {theTime}.
                                Object[] elements = new Object[]{theTime};
                                HashSet hashSet = new HashSet(1);
                                Object obj3 = elements[0];
                                Objects.requireNonNull(obj3);
                                if (!hashSet.add(obj3)) {
                                    Checks.reportDuplicate(obj3, "duplicate element: ");
                                    return null;
                                }
                                multiMap.put(k, Collections.unmodifiableSet(hashSet));
                                count++;
                            }
                        }
                    }
                    // A count of 0 removes the DEFAULT_KEY entry the same way a dropped set is
                    // removed. Otherwise DEFAULT_KEY holds the count; for example, two matching
                    // sets store 2L.
                    if (count == 0) {
                        key.getClass();
                        multiMap.clearEntries();
                        entries.remove(key);
                    } else {
                        multiMap.put(key, Long.valueOf(count));
                    }
                    // The branch returns null; its effect is the change made to the MultiMap.
                    return null;
                // Cases 5 to 10 test a single Character and return a boxed Boolean. A null
                // argument throws NullPointerException when charValue() is called on it.
                case 5:
                    return ((Character) obj).charValue() == '-';
                case 6:
                    return ((Character) obj).charValue() == '-';
                // Accepts both the upper-case and the lower-case letter T.
                case 7:
                    char charValue = ((Character) obj).charValue();
                    return charValue == 'T' || charValue == 't';
                case 8:
                    return ((Character) obj).charValue() == ':';
                case 9:
                    return ((Character) obj).charValue() == ':';
                // Tests for an ASCII decimal digit. ':' is the code point right after '9', so the
                // half-open range from '0' up to ':' covers exactly '0' to '9'. For example, '5'
                // gives true, while ':' and '/' give false.
                case 10:
                    char charValue2 = ((Character) obj).charValue();
                    return '0' <= charValue2 && charValue2 < ':';
                // Null-checks the token, calls start() on the Service fetched from Registry, and
                // returns a new MultiMap built with true. Each call invokes start() again and
                // creates a separate map.
                case 11:
                    ((Token) obj).getClass();
                    Registry.get(Service.class).start();
                    Process.myPid();
                    return new MultiMap(true);
                // Registers five type names on the given registry. Each name is bound to a
                // Provider over a ProviderFactory, with kinds 4 to 8 in the listed order, so the
                // name-to-kind pairing must stay aligned with ProviderFactory's branches.
                case 12:
                    TypeRegistry registry = (TypeRegistry) obj;
                    registry.getClass();
                    TypeRegistry.register(registry, "JsonPrimitive", new Provider(new ProviderFactory(4)));
                    TypeRegistry.register(registry, "JsonNull", new Provider(new ProviderFactory(5)));
                    TypeRegistry.register(registry, "JsonLiteral", new Provider(new ProviderFactory(6)));
                    TypeRegistry.register(registry, "JsonObject", new Provider(new ProviderFactory(7)));
                    TypeRegistry.register(registry, "JsonArray", new Provider(new ProviderFactory(8)));
                    return unitValue;
                // Renders a JSON object member: StringEscaper writes the escaped key into sb, then
                // ':' and the value's toString() follow with no space, unlike the " : " separator
                // used by case 2.
                case 13:
                    Map.Entry entry2 = (Map.Entry) obj;
                    String jsonKey = (String) entry2.getKey();
                    JsonValue jsonValue = (JsonValue) entry2.getValue();
                    StringBuilder sb = new StringBuilder();
                    StringEscaper.appendEscaped(jsonKey, sb);
                    return sb.append(':').append(jsonValue).toString();
                // Never returns normally: after the null check it throws ErrorSignal(0), which the
                // outer catch passes on unchanged.
                case 14:
                    ((Guard) obj).getClass();
                    throw new ErrorSignal(0);
                // Boxed null test: any non-null object gives false, a Boolean false included.
                case 15:
                    return obj == null;
                // Looks up a registered descriptor for the type. On a miss, an interface type gets
                // a ProxyDescriptor built on the spot, and any other type yields null.
                case 16:
                    TypeToken typeToken = (TypeToken) obj;
                    typeToken.getClass();
                    TypeDescriptor findDescriptor = Descriptors.findDescriptor(typeToken);
                    if (findDescriptor == null) {
                        // rawType is computed only on the miss path, so types that already have a
                        // descriptor skip it.
                        Class rawType = JvmTypes.rawType(typeToken);
                        if (rawType.isInterface()) {
                            findDescriptor = new ProxyDescriptor(typeToken);
                        } else {
                            return null;
                        }
                    }
                    return findDescriptor;
                // Uses the same lookup and interface fallback as case 16, but a found or created
                // descriptor is passed through BlockingState.ensureWrapped. A miss on a
                // non-interface type still returns null.
                case 17:
                    TypeToken typeToken2 = (TypeToken) obj;
                    typeToken2.getClass();
                    TypeDescriptor findDescriptor2 = Descriptors.findDescriptor(typeToken2);
                    if (findDescriptor2 == null && JvmTypes.rawType(typeToken2).isInterface()) {
                        findDescriptor2 = new ProxyDescriptor(typeToken2);
                    }
                    if (findDescriptor2 != null) {
                        return BlockingState.ensureWrapped(findDescriptor2);
                    }
                    return null;
                // Collects each distinct work_spec_id in SystemIdInfo into a String list, which is
                // empty when the table has no rows. DISTINCT keeps any id from appearing twice.
                case 18:
                    SqlDatabase db = (SqlDatabase) obj;
                    SqlCursor cursor = db.query("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                    try {
                        ArrayList arrayList = new ArrayList();
                        while (cursor.moveToNext()) {
                            arrayList.add(cursor.getString(0));
                        }
                        return arrayList;
                    } finally {
                        cursor.close();
                    }
                // Advances a cursor owned by the caller by one row and reports whether a row was
                // there. The cursor stays open, so the caller can keep reading and must close it.
                case 19:
                    SqlCursor cursor2 = (SqlCursor) obj;
                    return Boolean.valueOf(cursor2.moveToNext());
                // Drains a cursor owned by the caller: column 0 of each remaining row is read as a
                // long, narrowed to int and added to the list, which ResultCallback.fromList then
                // converts. The cursor is left open.
                case 20:
                    SqlCursor cursor3 = (SqlCursor) obj;
                    IntList intList = new IntList();
                    while (cursor3.moveToNext()) {
                        intList.add((int) cursor3.getLong(0));
                    }
                    return ResultCallback.fromList(intList);
                // Renders a type argument as source-like text. A null variance gives the star
                // projection "*"; otherwise the type is written bare, or after "in " or "out ".
                case 21:
                    TypeArgument typeArgument = (TypeArgument) obj;
                    Variance variance = typeArgument.variance;
                    if (variance == null) {
                        return "*";
                    }
                    TypeRef typeRef = typeArgument.type;
                    // A TypeName renders itself through render(true). Any other TypeRef falls back
                    // to String.valueOf, which also turns a null type into "null".
                    TypeName typeName = typeRef instanceof TypeName ? (TypeName) typeRef : null;
                    String rendered = typeName != null ? typeName.render(true) : String.valueOf(typeRef);
                    // Ordinals: 0 = invariant, 1 = in, 2 = out
                    switch (variance.ordinal()) {
                        case 0:
                            return rendered;
                        case 1:
                            return "in ".concat(rendered);
                        case 2:
                            return "out ".concat(rendered);
                        default:
                            // Any ordinal beyond the three handled ones throws IllegalVariance,
                            // which the outer catch passes on unchanged.
                            throw new IllegalVariance(5);
                    }
                case 22:
                    // Returns the runtime class's simple name, which is the empty string for an
                    // anonymous class. A null argument throws NullPointerException.
                    PredicateResolver predicateResolver = (PredicateResolver) obj;
                    return predicateResolver.getClass().getSimpleName();
                case 23:
                    // Deletes every WorkProgress row. The cursor is stepped once and closed in
                    // finally, and the branch returns the unit value.
                    SqlDatabase db2 = (SqlDatabase) obj;
                    SqlCursor cursor4 = db2.query("DELETE FROM WorkProgress");
                    try {
                        cursor4.moveToNext();
                        return unitValue;
                    } finally {
                        cursor4.close();
                    }
                case 24:
                    // Loads every workspec row with state 1 as WorkSpec objects, using the same
                    // column mapping as queryTriggeredWorkSpecs. The query has no ORDER BY, so
                    // rows come back in whatever order the database returns them.
                    SqlDatabase db3 = (SqlDatabase) obj;
                    SqlCursor cursor5 = db3.query("SELECT * FROM workspec WHERE state=1");
                    try {
                        // Column positions are resolved once for this query, before any row is
                        // read.
                        int idColumn = Converters.getColumnIndex(cursor5, "id");
                        int stateColumn = Converters.getColumnIndex(cursor5, "state");
                        int workerClassNameColumn = Converters.getColumnIndex(cursor5, "worker_class_name");
                        int inputMergerClassNameColumn = Converters.getColumnIndex(cursor5, "input_merger_class_name");
                        int inputColumn = Converters.getColumnIndex(cursor5, "input");
                        int outputColumn = Converters.getColumnIndex(cursor5, "output");
                        int initialDelayColumn = Converters.getColumnIndex(cursor5, "initial_delay");
                        int intervalDurationColumn = Converters.getColumnIndex(cursor5, "interval_duration");
                        int flexDurationColumn = Converters.getColumnIndex(cursor5, "flex_duration");
                        int runAttemptCountColumn = Converters.getColumnIndex(cursor5, "run_attempt_count");
                        int backoffPolicyColumn = Converters.getColumnIndex(cursor5, "backoff_policy");
                        int backoffDelayDurationColumn = Converters.getColumnIndex(cursor5, "backoff_delay_duration");
                        int lastEnqueueTimeColumn = Converters.getColumnIndex(cursor5, "last_enqueue_time");
                        int minimumRetentionDurationColumn = Converters.getColumnIndex(cursor5, "minimum_retention_duration");
                        int scheduleRequestedAtColumn = Converters.getColumnIndex(cursor5, "schedule_requested_at");
                        int runInForegroundColumn = Converters.getColumnIndex(cursor5, "run_in_foreground");
                        int outOfQuotaPolicyColumn = Converters.getColumnIndex(cursor5, "out_of_quota_policy");
                        int periodCountColumn = Converters.getColumnIndex(cursor5, "period_count");
                        int generationColumn = Converters.getColumnIndex(cursor5, "generation");
                        int nextScheduleTimeOverrideColumn = Converters.getColumnIndex(cursor5, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationColumn = Converters.getColumnIndex(cursor5, "next_schedule_time_override_generation");
                        int stopReasonColumn = Converters.getColumnIndex(cursor5, "stop_reason");
                        int traceTagColumn = Converters.getColumnIndex(cursor5, "trace_tag");
                        int backoffOnSystemInterruptionsColumn = Converters.getColumnIndex(cursor5, "backoff_on_system_interruptions");
                        int requiredNetworkTypeColumn = Converters.getColumnIndex(cursor5, "required_network_type");
                        int requiredNetworkRequestColumn = Converters.getColumnIndex(cursor5, "required_network_request");
                        int requiresChargingColumn = Converters.getColumnIndex(cursor5, "requires_charging");
                        int requiresDeviceIdleColumn = Converters.getColumnIndex(cursor5, "requires_device_idle");
                        int requiresBatteryNotLowColumn = Converters.getColumnIndex(cursor5, "requires_battery_not_low");
                        int requiresStorageNotLowColumn = Converters.getColumnIndex(cursor5, "requires_storage_not_low");
                        int triggerContentUpdateDelayColumn = Converters.getColumnIndex(cursor5, "trigger_content_update_delay");
                        int triggerMaxContentDelayColumn = Converters.getColumnIndex(cursor5, "trigger_max_content_delay");
                        int contentUriTriggersColumn = Converters.getColumnIndex(cursor5, "content_uri_triggers");
                        ArrayList workSpecs = new ArrayList();
                        while (cursor5.moveToNext()) {
                            String id = cursor5.getString(idColumn);
                            WorkInfoState state = Converters.toWorkInfoState((int) cursor5.getLong(stateColumn));
                            String workerClassName = cursor5.getString(workerClassNameColumn);
                            String inputMergerClassName = cursor5.getString(inputMergerClassNameColumn);
                            byte[] inputBytes = cursor5.getBlob(inputColumn);
                            DataMap emptyData = DataMap.EMPTY;
                            DataMap inputData = Converters.toData(inputBytes);
                            byte[] outputBytes = cursor5.getBlob(outputColumn);
                            DataMap outputData = Converters.toData(outputBytes);
                            long initialDelay = cursor5.getLong(initialDelayColumn);
                            long intervalDuration = cursor5.getLong(intervalDurationColumn);
                            long flexDuration = cursor5.getLong(flexDurationColumn);
                            int runAttemptCount = (int) cursor5.getLong(runAttemptCountColumn);
                            BackoffPolicy backoffPolicy = Converters.toBackoffPolicy((int) cursor5.getLong(backoffPolicyColumn));
                            long backoffDelayDuration = cursor5.getLong(backoffDelayDurationColumn);
                            long lastEnqueueTime = cursor5.getLong(lastEnqueueTimeColumn);
                            long minimumRetentionDuration = cursor5.getLong(minimumRetentionDurationColumn);
                            long scheduleRequestedAt = cursor5.getLong(scheduleRequestedAtColumn);
                            boolean runInForeground = ((int) cursor5.getLong(runInForegroundColumn)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = Converters.toOutOfQuotaPolicy((int) cursor5.getLong(outOfQuotaPolicyColumn));
                            int periodCount = (int) cursor5.getLong(periodCountColumn);
                            int generation = (int) cursor5.getLong(generationColumn);
                            long nextScheduleTimeOverride = cursor5.getLong(nextScheduleTimeOverrideColumn);
                            int nextScheduleTimeOverrideGeneration = (int) cursor5.getLong(nextScheduleTimeOverrideGenerationColumn);
                            int stopReason = (int) cursor5.getLong(stopReasonColumn);
                            String traceTag = cursor5.isNull(traceTagColumn) ? null : cursor5.getString(traceTagColumn);
                            Integer backoffOnSystemInterruptionsValue = cursor5.isNull(backoffOnSystemInterruptionsColumn) ? null : Integer.valueOf((int) cursor5.getLong(backoffOnSystemInterruptionsColumn));
                            Boolean backoffOnSystemInterruptions = backoffOnSystemInterruptionsValue != null ? Boolean.valueOf(backoffOnSystemInterruptionsValue.intValue() != 0) : null;
                            NetworkType networkType = Converters.toNetworkType((int) cursor5.getLong(requiredNetworkTypeColumn));
                            NetworkRequest networkRequest = Converters.toNetworkRequest(cursor5.getBlob(requiredNetworkRequestColumn));
                            boolean requiresCharging = ((int) cursor5.getLong(requiresChargingColumn)) != 0;
                            boolean requiresDeviceIdle = ((int) cursor5.getLong(requiresDeviceIdleColumn)) != 0;
                            boolean requiresBatteryNotLow = ((int) cursor5.getLong(requiresBatteryNotLowColumn)) != 0;
                            boolean requiresStorageNotLow = ((int) cursor5.getLong(requiresStorageNotLowColumn)) != 0;
                            long triggerContentUpdateDelay = cursor5.getLong(triggerContentUpdateDelayColumn);
                            long triggerMaxContentDelay = cursor5.getLong(triggerMaxContentDelayColumn);
                            byte[] contentUriTriggerBytes = cursor5.getBlob(contentUriTriggersColumn);
                            Constraints constraints = new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, Converters.toTriggers(contentUriTriggerBytes));
                            // This call must stay in step with the identical ones in
                            // queryTriggeredWorkSpecs and the default branch, since all three read
                            // the same columns in the same order.
                            workSpecs.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, inputData, outputData, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                        }
                        return workSpecs;
                    } finally {
                        cursor5.close();
                    }
                // Delegates to queryTriggeredWorkSpecs; its checked Exception is caught by the
                // outer try.
                case 25:
                    return queryTriggeredWorkSpecs(obj);
                case 26:
                    // Counts rows with a non-empty content_uri_triggers and a state other than 2,
                    // 3 or 5. COUNT(*) yields one row, and the 0 fallback covers a cursor that
                    // yields none.
                    SqlDatabase db4 = (SqlDatabase) obj;
                    SqlCursor cursor6 = db4.query("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
                    try {
                        return Integer.valueOf(cursor6.moveToNext() ? (int) cursor6.getLong(0) : 0);
                    } finally {
                        cursor6.close();
                    }
                case 27:
                    // Reports whether any workspec row has a state other than 2, 3 or 5. COUNT(*)
                    // > 0 comes back as 0 or 1, and an empty cursor also gives false.
                    SqlDatabase db5 = (SqlDatabase) obj;
                    SqlCursor cursor7 = db5.query("SELECT COUNT(*) > 0 FROM workspec WHERE state NOT IN (2, 3, 5) LIMIT 1");
                    try {
                        return Boolean.valueOf(cursor7.moveToNext() && ((int) cursor7.getLong(0)) != 0);
                    } finally {
                        cursor7.close();
                    }
                // Handles kind 28 and every value not listed above, negatives included. It reads
                // at most 200 state-0 rows as WorkSpec objects, oldest last_enqueue_time first.
                default:
                    SqlDatabase db6 = (SqlDatabase) obj;
                    SqlCursor cursor8 = db6.query("SELECT * FROM workspec WHERE state=0 ORDER BY last_enqueue_time LIMIT ?");
                    try {
                        // Binds the limit of 200 to the single placeholder, which is numbered from
                        // 1; the binding comes before any row is read.
                        cursor8.bindLong(1, 200L);
                        int idColumn = Converters.getColumnIndex(cursor8, "id");
                        int stateColumn = Converters.getColumnIndex(cursor8, "state");
                        int workerClassNameColumn = Converters.getColumnIndex(cursor8, "worker_class_name");
                        int inputMergerClassNameColumn = Converters.getColumnIndex(cursor8, "input_merger_class_name");
                        int inputColumn = Converters.getColumnIndex(cursor8, "input");
                        int outputColumn = Converters.getColumnIndex(cursor8, "output");
                        int initialDelayColumn = Converters.getColumnIndex(cursor8, "initial_delay");
                        int intervalDurationColumn = Converters.getColumnIndex(cursor8, "interval_duration");
                        int flexDurationColumn = Converters.getColumnIndex(cursor8, "flex_duration");
                        int runAttemptCountColumn = Converters.getColumnIndex(cursor8, "run_attempt_count");
                        int backoffPolicyColumn = Converters.getColumnIndex(cursor8, "backoff_policy");
                        int backoffDelayDurationColumn = Converters.getColumnIndex(cursor8, "backoff_delay_duration");
                        int lastEnqueueTimeColumn = Converters.getColumnIndex(cursor8, "last_enqueue_time");
                        int minimumRetentionDurationColumn = Converters.getColumnIndex(cursor8, "minimum_retention_duration");
                        int scheduleRequestedAtColumn = Converters.getColumnIndex(cursor8, "schedule_requested_at");
                        int runInForegroundColumn = Converters.getColumnIndex(cursor8, "run_in_foreground");
                        int outOfQuotaPolicyColumn = Converters.getColumnIndex(cursor8, "out_of_quota_policy");
                        int periodCountColumn = Converters.getColumnIndex(cursor8, "period_count");
                        int generationColumn = Converters.getColumnIndex(cursor8, "generation");
                        int nextScheduleTimeOverrideColumn = Converters.getColumnIndex(cursor8, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationColumn = Converters.getColumnIndex(cursor8, "next_schedule_time_override_generation");
                        int stopReasonColumn = Converters.getColumnIndex(cursor8, "stop_reason");
                        int traceTagColumn = Converters.getColumnIndex(cursor8, "trace_tag");
                        int backoffOnSystemInterruptionsColumn = Converters.getColumnIndex(cursor8, "backoff_on_system_interruptions");
                        int requiredNetworkTypeColumn = Converters.getColumnIndex(cursor8, "required_network_type");
                        int requiredNetworkRequestColumn = Converters.getColumnIndex(cursor8, "required_network_request");
                        int requiresChargingColumn = Converters.getColumnIndex(cursor8, "requires_charging");
                        int requiresDeviceIdleColumn = Converters.getColumnIndex(cursor8, "requires_device_idle");
                        int requiresBatteryNotLowColumn = Converters.getColumnIndex(cursor8, "requires_battery_not_low");
                        int requiresStorageNotLowColumn = Converters.getColumnIndex(cursor8, "requires_storage_not_low");
                        int triggerContentUpdateDelayColumn = Converters.getColumnIndex(cursor8, "trigger_content_update_delay");
                        int triggerMaxContentDelayColumn = Converters.getColumnIndex(cursor8, "trigger_max_content_delay");
                        int contentUriTriggersColumn = Converters.getColumnIndex(cursor8, "content_uri_triggers");
                        ArrayList workSpecs = new ArrayList();
                        while (cursor8.moveToNext()) {
                            String id = cursor8.getString(idColumn);
                            WorkInfoState state = Converters.toWorkInfoState((int) cursor8.getLong(stateColumn));
                            String workerClassName = cursor8.getString(workerClassNameColumn);
                            String inputMergerClassName = cursor8.getString(inputMergerClassNameColumn);
                            byte[] inputBytes = cursor8.getBlob(inputColumn);
                            DataMap emptyData = DataMap.EMPTY;
                            DataMap inputData = Converters.toData(inputBytes);
                            byte[] outputBytes = cursor8.getBlob(outputColumn);
                            DataMap outputData = Converters.toData(outputBytes);
                            long initialDelay = cursor8.getLong(initialDelayColumn);
                            long intervalDuration = cursor8.getLong(intervalDurationColumn);
                            long flexDuration = cursor8.getLong(flexDurationColumn);
                            int runAttemptCount = (int) cursor8.getLong(runAttemptCountColumn);
                            BackoffPolicy backoffPolicy = Converters.toBackoffPolicy((int) cursor8.getLong(backoffPolicyColumn));
                            long backoffDelayDuration = cursor8.getLong(backoffDelayDurationColumn);
                            long lastEnqueueTime = cursor8.getLong(lastEnqueueTimeColumn);
                            long minimumRetentionDuration = cursor8.getLong(minimumRetentionDurationColumn);
                            long scheduleRequestedAt = cursor8.getLong(scheduleRequestedAtColumn);
                            boolean runInForeground = ((int) cursor8.getLong(runInForegroundColumn)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = Converters.toOutOfQuotaPolicy((int) cursor8.getLong(outOfQuotaPolicyColumn));
                            int periodCount = (int) cursor8.getLong(periodCountColumn);
                            int generation = (int) cursor8.getLong(generationColumn);
                            long nextScheduleTimeOverride = cursor8.getLong(nextScheduleTimeOverrideColumn);
                            int nextScheduleTimeOverrideGeneration = (int) cursor8.getLong(nextScheduleTimeOverrideGenerationColumn);
                            int stopReason = (int) cursor8.getLong(stopReasonColumn);
                            String traceTag = cursor8.isNull(traceTagColumn) ? null : cursor8.getString(traceTagColumn);
                            Integer backoffOnSystemInterruptionsValue = cursor8.isNull(backoffOnSystemInterruptionsColumn) ? null : Integer.valueOf((int) cursor8.getLong(backoffOnSystemInterruptionsColumn));
                            Boolean backoffOnSystemInterruptions = backoffOnSystemInterruptionsValue != null ? Boolean.valueOf(backoffOnSystemInterruptionsValue.intValue() != 0) : null;
                            NetworkType networkType = Converters.toNetworkType((int) cursor8.getLong(requiredNetworkTypeColumn));
                            NetworkRequest networkRequest = Converters.toNetworkRequest(cursor8.getBlob(requiredNetworkRequestColumn));
                            boolean requiresCharging = ((int) cursor8.getLong(requiresChargingColumn)) != 0;
                            boolean requiresDeviceIdle = ((int) cursor8.getLong(requiresDeviceIdleColumn)) != 0;
                            boolean requiresBatteryNotLow = ((int) cursor8.getLong(requiresBatteryNotLowColumn)) != 0;
                            boolean requiresStorageNotLow = ((int) cursor8.getLong(requiresStorageNotLowColumn)) != 0;
                            long triggerContentUpdateDelay = cursor8.getLong(triggerContentUpdateDelayColumn);
                            long triggerMaxContentDelay = cursor8.getLong(triggerMaxContentDelayColumn);
                            byte[] contentUriTriggerBytes = cursor8.getBlob(contentUriTriggersColumn);
                            Constraints constraints = new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, Converters.toTriggers(contentUriTriggerBytes));
                            // Each WorkSpec here is built with the same argument order as the
                            // other two workspec readers.
                            workSpecs.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, inputData, outputData, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                        }
                        return workSpecs;
                    } finally {
                        // Closes the cursor even if binding or row mapping throws.
                        cursor8.close();
                    }
            }
        } catch (Throwable th) {
            // rethrow never returns. Its RuntimeException return type only lets this throw
            // statement end the path for the compiler.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, escapes
        // unwrapped without any throws clause naming it.
        throw (T) th;
    }
}
