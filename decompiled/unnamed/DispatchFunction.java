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
 * A single callback whose behaviour is fixed by kind at construction. Each case in invoke expects
 * a different argument type, so passing the wrong type for a kind fails with ClassCastException.
 */
public final class DispatchFunction implements BooleanCallback {
    public final int kind;

    /**
     * kind selects the branch in invoke. Values 0 to 27 have their own case, and any other value,
     * negative ones included, runs the default branch.
     */
    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is not stored or read. Only kind affects behaviour.
     */
    public DispatchFunction(int kind, Object ignored) {
        this.kind = kind;
    }

    /**
     * Returns the work specs in state 0 that have schedule_requested_at equal to -1 and a
     * non-empty content_uri_triggers blob, oldest last_enqueue_time first. An empty result gives
     * an empty list, not null.
     */
    private final Object queryTriggeredWorkSpecs(Object database) throws Exception {
        SqlDatabase db = (SqlDatabase) database;
        // This throws NullPointerException for a null database before any query is run.
        db.getClass();
        SqlCursor cursor = db.query("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 AND LENGTH(content_uri_triggers)<>0 ORDER BY last_enqueue_time");
        try {
            // Column indexes are resolved by name once, before the loop. Because of this, the
            // column order of SELECT * does not matter, but every name looked up must still exist
            // in the table.
            int columnIndex = Converters.getColumnIndex(cursor, "id");
            int columnIndex2 = Converters.getColumnIndex(cursor, "state");
            int columnIndex3 = Converters.getColumnIndex(cursor, "worker_class_name");
            int columnIndex4 = Converters.getColumnIndex(cursor, "input_merger_class_name");
            int columnIndex5 = Converters.getColumnIndex(cursor, "input");
            int columnIndex6 = Converters.getColumnIndex(cursor, "output");
            int columnIndex7 = Converters.getColumnIndex(cursor, "initial_delay");
            int columnIndex8 = Converters.getColumnIndex(cursor, "interval_duration");
            int columnIndex9 = Converters.getColumnIndex(cursor, "flex_duration");
            int columnIndex10 = Converters.getColumnIndex(cursor, "run_attempt_count");
            int columnIndex11 = Converters.getColumnIndex(cursor, "backoff_policy");
            int columnIndex12 = Converters.getColumnIndex(cursor, "backoff_delay_duration");
            int columnIndex13 = Converters.getColumnIndex(cursor, "last_enqueue_time");
            int columnIndex14 = Converters.getColumnIndex(cursor, "minimum_retention_duration");
            int columnIndex15 = Converters.getColumnIndex(cursor, "schedule_requested_at");
            int columnIndex16 = Converters.getColumnIndex(cursor, "run_in_foreground");
            int columnIndex17 = Converters.getColumnIndex(cursor, "out_of_quota_policy");
            int columnIndex18 = Converters.getColumnIndex(cursor, "period_count");
            int columnIndex19 = Converters.getColumnIndex(cursor, "generation");
            int columnIndex20 = Converters.getColumnIndex(cursor, "next_schedule_time_override");
            int columnIndex21 = Converters.getColumnIndex(cursor, "next_schedule_time_override_generation");
            int columnIndex22 = Converters.getColumnIndex(cursor, "stop_reason");
            int columnIndex23 = Converters.getColumnIndex(cursor, "trace_tag");
            int columnIndex24 = Converters.getColumnIndex(cursor, "backoff_on_system_interruptions");
            int columnIndex25 = Converters.getColumnIndex(cursor, "required_network_type");
            int columnIndex26 = Converters.getColumnIndex(cursor, "required_network_request");
            int columnIndex27 = Converters.getColumnIndex(cursor, "requires_charging");
            int columnIndex28 = Converters.getColumnIndex(cursor, "requires_device_idle");
            int columnIndex29 = Converters.getColumnIndex(cursor, "requires_battery_not_low");
            int columnIndex30 = Converters.getColumnIndex(cursor, "requires_storage_not_low");
            int columnIndex31 = Converters.getColumnIndex(cursor, "trigger_content_update_delay");
            int columnIndex32 = Converters.getColumnIndex(cursor, "trigger_max_content_delay");
            int columnIndex33 = Converters.getColumnIndex(cursor, "content_uri_triggers");
            ArrayList arrayList = new ArrayList();
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                // Enum columns are stored as integers and read as long, then narrowed to int
                // before conversion.
                WorkInfoState workInfoState = Converters.toWorkInfoState((int) cursor.getLong(columnIndex2));
                String string2 = cursor.getString(columnIndex3);
                String string3 = cursor.getString(columnIndex4);
                byte[] inputBytes = cursor.getBlob(columnIndex5);
                DataMap emptyData = DataMap.EMPTY;
                DataMap inputData = Converters.toData(inputBytes);
                byte[] outputBytes = cursor.getBlob(columnIndex6);
                DataMap outputData = Converters.toData(outputBytes);
                long j = cursor.getLong(columnIndex7);
                long j2 = cursor.getLong(columnIndex8);
                long j3 = cursor.getLong(columnIndex9);
                int i = (int) cursor.getLong(columnIndex10);
                BackoffPolicy backoffPolicy = Converters.toBackoffPolicy((int) cursor.getLong(columnIndex11));
                long j4 = cursor.getLong(columnIndex12);
                long j5 = cursor.getLong(columnIndex13);
                long j6 = cursor.getLong(columnIndex14);
                long j7 = cursor.getLong(columnIndex15);
                // Flag columns hold integers, and any non-zero value counts as true.
                boolean z = ((int) cursor.getLong(columnIndex16)) != 0;
                OutOfQuotaPolicy outOfQuotaPolicy = Converters.toOutOfQuotaPolicy((int) cursor.getLong(columnIndex17));
                int i2 = (int) cursor.getLong(columnIndex18);
                int i3 = (int) cursor.getLong(columnIndex19);
                long j8 = cursor.getLong(columnIndex20);
                int i4 = (int) cursor.getLong(columnIndex21);
                int i5 = (int) cursor.getLong(columnIndex22);
                // trace_tag is nullable, so NULL is kept as null instead of being read as a
                // string.
                String string4 = cursor.isNull(columnIndex23) ? null : cursor.getString(columnIndex23);
                // backoff_on_system_interruptions is three-state: NULL stays null, 0 becomes false
                // and any other value becomes true.
                Integer valueOf = cursor.isNull(columnIndex24) ? null : Integer.valueOf((int) cursor.getLong(columnIndex24));
                Boolean bool = valueOf != null ? Boolean.valueOf(valueOf.intValue() != 0) : null;
                NetworkType networkType = Converters.toNetworkType((int) cursor.getLong(columnIndex25));
                NetworkRequest networkRequest = Converters.toNetworkRequest(cursor.getBlob(columnIndex26));
                boolean z2 = ((int) cursor.getLong(columnIndex27)) != 0;
                boolean z3 = ((int) cursor.getLong(columnIndex28)) != 0;
                boolean z4 = ((int) cursor.getLong(columnIndex29)) != 0;
                boolean z5 = ((int) cursor.getLong(columnIndex30)) != 0;
                long j9 = cursor.getLong(columnIndex31);
                long j10 = cursor.getLong(columnIndex32);
                byte[] contentUriTriggerBytes = cursor.getBlob(columnIndex33);
                // The constraint columns are grouped into one Constraints object. The argument
                // order must match its constructor.
                Constraints constraints = new Constraints(networkRequest, networkType, z2, z3, z4, z5, j9, j10, Converters.toTriggers(contentUriTriggerBytes));
                // The arguments follow the WorkSpec constructor order, which is not the column
                // order. Moving one argument silently swaps fields of the same type.
                arrayList.add(new WorkSpec(string, workInfoState, string2, string3, inputData, outputData, j, j2, j3, constraints, i, backoffPolicy, j4, j5, j6, j7, z, outOfQuotaPolicy, i2, i3, j8, i4, i5, string4, bool));
            }
            return arrayList;
        } finally {
            // The cursor is closed even when a converter throws partway through the rows.
            cursor.close();
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Every case runs inside this try, so checked exceptions from queryTriggeredWorkSpecs
        // leave invoke through rethrow unchanged.
        try {
            int i = this.kind;
            UnitValue unitValue = UnitValue.INSTANCE;
            // null is the "no result" value returned by cases 1, 16 and 17.
            Object obj2 = null;
            switch (i) {
                case 0:
                    ((Boolean) obj).getClass();
                    // Case 0 only checks that the argument is a non-null Boolean and ignores its
                    // value.
                    return unitValue;
                case 1:
                    Value value = (Value) obj;
                    // Any Value that is not an ObjectValue maps to null.
                    return value instanceof ObjectValue ? (ObjectValue) value : obj2;
                case 2:
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    String str = (String) entry.getKey();
                    Object value2 = entry.getValue();
                    StringBuilder append = new StringBuilder().append(str).append(" : ");
                    Object value3 = value2;
                    // Object arrays are shown by content through Arrays.toString. For example,
                    // ("tags", ["a","b"]) becomes "tags : [a, b]". Primitive arrays are not
                    // Object[], so they fall through to their default toString.
                    if (value3 instanceof Object[]) {
                        value3 = Arrays.toString((Object[]) value3);
                        value3.getClass();
                    }
                    return append.append(value3).toString();
                case 3:
                    ((Token) obj).getClass();
                    return ConnectivityHelper.INSTANCE;
                case 4:
                    MultiMap multiMap = (MultiMap) obj;
                    Key key = TimeUtils.DEFAULT_KEY;
                    // Each key in the snapshot whose value is a Set is checked against the current
                    // formatted time. The loop reads the snapshot, while removals and puts go to
                    // multiMap itself.
                    Map snapshot = multiMap.snapshot();
                    Map entries = multiMap.entries;
                    long count = 0;
                    // The time is formatted once, so every entry is checked against the same
                    // string.
                    String theTime = TimeUtils.format(System.currentTimeMillis());
                    for (Map.Entry mapEntry : (Set<Map.Entry>) snapshot.entrySet()) {
                        if ((mapEntry.getValue() instanceof Set)) {
                            Key k = (Key) mapEntry.getKey();
                            Set set = (Set) mapEntry.getValue();
                            // A set without the current formatted time causes its key to be
                            // dropped entirely.
                            if (!set.contains(theTime)) {
                                k.getClass();
                                multiMap.clearEntries();
                                entries.remove(k);
                            } else {
                                Object[] elements = new Object[]{theTime};
                                HashSet hashSet = new HashSet(1);
                                Object obj3 = elements[0];
                                Objects.requireNonNull(obj3);
                                if (!hashSet.add(obj3)) {
                                    Checks.reportDuplicate(obj3, "duplicate element: ");
                                    return null;
                                }
                                // A kept key is replaced by an unmodifiable set that holds only
                                // the current formatted time, whatever else the old set contained.
                                multiMap.put(k, Collections.unmodifiableSet(hashSet));
                                count++;
                            }
                        }
                    }
                    // When no key was kept, the summary key is removed rather than set to 0.
                    // Otherwise it holds the number of kept keys as a Long.
                    if (count == 0) {
                        key.getClass();
                        multiMap.clearEntries();
                        entries.remove(key);
                    } else {
                        multiMap.put(key, Long.valueOf(count));
                    }
                    // Case 4 works only through side effects on the map and always returns null.
                    return null;
                case 5:
                    // Cases 5 to 10 are single-character tests. Cases 5 and 6 match the same
                    // character, as do 8 and 9, but they remain separate kinds for callers that
                    // select by number.
                    return ((Character) obj).charValue() == '-';
                case 6:
                    return ((Character) obj).charValue() == '-';
                case 7:
                    char charValue = ((Character) obj).charValue();
                    // The letter is matched in either case.
                    return charValue == 'T' || charValue == 't';
                case 8:
                    return ((Character) obj).charValue() == ':';
                case 9:
                    return ((Character) obj).charValue() == ':';
                case 10:
                    char charValue2 = ((Character) obj).charValue();
                    // This accepts '0' to '9' only, because ':' is the character directly after
                    // '9'.
                    return '0' <= charValue2 && charValue2 < ':';
                case 11:
                    ((Token) obj).getClass();
                    // The registered Service is started before the map is created, so this case
                    // has a side effect as well as a return value.
                    Registry.get(Service.class).start();
                    Process.myPid();
                    return new MultiMap(true);
                case 12:
                    TypeRegistry registerAll = (TypeRegistry) obj;
                    registerAll.getClass();
                    // Each factory kind, 4 to 8, is paired with one registered name. Changing a
                    // number changes which provider that name resolves to.
                    ProviderFactory providerFactory = new ProviderFactory(4);
                    TypeRegistry.register(registerAll, "JsonPrimitive", new Provider(providerFactory));
                    ProviderFactory providerFactory2 = new ProviderFactory(5);
                    TypeRegistry.register(registerAll, "JsonNull", new Provider(providerFactory2));
                    ProviderFactory providerFactory3 = new ProviderFactory(6);
                    TypeRegistry.register(registerAll, "JsonLiteral", new Provider(providerFactory3));
                    ProviderFactory providerFactory4 = new ProviderFactory(7);
                    TypeRegistry.register(registerAll, "JsonObject", new Provider(providerFactory4));
                    ProviderFactory providerFactory5 = new ProviderFactory(8);
                    TypeRegistry.register(registerAll, "JsonArray", new Provider(providerFactory5));
                    return unitValue;
                case 13:
                    Map.Entry entry2 = (Map.Entry) obj;
                    entry2.getClass();
                    String key2 = (String) entry2.getKey();
                    JsonValue value4 = (JsonValue) entry2.getValue();
                    StringBuilder sb = new StringBuilder();
                    // The key is escaped and the value's own toString is appended after ':' with
                    // no spaces. Case 2 uses " : " instead.
                    StringEscaper.appendEscaped(key2, sb);
                    return sb.append(':').append(value4).toString();
                case 14:
                    ((Guard) obj).getClass();
                    // Case 14 never returns normally. After the type check it always throws
                    // ErrorSignal(0).
                    throw new ErrorSignal(0);
                case 15:
                    // This is true only for a null argument. It does no type check.
                    return obj == null;
                case 16:
                    TypeToken typeToken = (TypeToken) obj;
                    typeToken.getClass();
                    TypeDescriptor findDescriptor = Descriptors.findDescriptor(typeToken);
                    // When no descriptor is registered, interfaces fall back to a proxy
                    // descriptor. Any other type yields null.
                    if (findDescriptor == null) {
                        Class rawType = JvmTypes.rawType(typeToken);
                        if (rawType.isInterface()) {
                            findDescriptor = new ProxyDescriptor(typeToken);
                        } else {
                            return obj2;
                        }
                    }
                    obj2 = findDescriptor;
                    return obj2;
                case 17:
                    TypeToken typeToken2 = (TypeToken) obj;
                    typeToken2.getClass();
                    TypeDescriptor findDescriptor2 = Descriptors.findDescriptor(typeToken2);
                    // This uses the same lookup and interface fallback as case 16, but a found
                    // descriptor is passed through BlockingState.ensureWrapped.
                    if (findDescriptor2 == null && JvmTypes.rawType(typeToken2).isInterface()) {
                        findDescriptor2 = new ProxyDescriptor(typeToken2);
                    }
                    if (findDescriptor2 != null) {
                        return BlockingState.ensureWrapped(findDescriptor2);
                    }
                    return obj2;
                case 18:
                    SqlDatabase db = (SqlDatabase) obj;
                    db.getClass();
                    // DISTINCT means each work_spec_id appears once, however many SystemIdInfo
                    // rows share it. The only column is read at index 0.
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
                case 19:
                    SqlCursor cursor2 = (SqlCursor) obj;
                    cursor2.getClass();
                    // This advances the caller's cursor by one row and reports whether a row was
                    // there. The cursor is not closed here, so the caller still owns it.
                    return Boolean.valueOf(cursor2.moveToNext());
                case 20:
                    SqlCursor cursor3 = (SqlCursor) obj;
                    cursor3.getClass();
                    IntList intList = new IntList();
                    // This reads column 0 of every remaining row, narrowing each long to int. The
                    // caller keeps ownership of the cursor, which is left at its end.
                    while (cursor3.moveToNext()) {
                        intList.add((int) cursor3.getLong(0));
                    }
                    return ResultCallback.fromList(intList);
                case 21:
                    TypeArgument typeArgument = (TypeArgument) obj;
                    typeArgument.getClass();
                    Variance variance = typeArgument.variance;
                    // A null variance is the star projection, rendered as "*" with no type.
                    if (variance == null) {
                        return "*";
                    }
                    TypeRef typeRef = typeArgument.type;
                    TypeName typeName = typeRef instanceof TypeName ? (TypeName) typeRef : null;
                    // A TypeName is rendered through render(true). Any other TypeRef uses
                    // String.valueOf, which gives "null" for a null type.
                    String rendered = typeName != null ? typeName.render(true) : String.valueOf(typeRef);
                    // Ordinals: 0 = invariant, 1 = in, 2 = out
                    switch (variance.ordinal()) {
                        case 0:
                            return rendered;
                        case 1:
                            // For example, variance 1 with a type rendered as "String" gives "in
                            // String", and variance 2 gives "out String".
                            return "in ".concat(rendered);
                        case 2:
                            return "out ".concat(rendered);
                        default:
                            // Any ordinal beyond the three known ones throws instead of rendering
                            // without a prefix.
                            throw new IllegalVariance(5);
                    }
                case 22:
                    PredicateResolver predicateResolver = (PredicateResolver) obj;
                    predicateResolver.getClass();
                    // getSimpleName returns an empty string for anonymous classes.
                    return predicateResolver.getClass().getSimpleName();
                case 23:
                    SqlDatabase db2 = (SqlDatabase) obj;
                    db2.getClass();
                    // The DELETE goes through query(). One moveToNext() is the only step taken on
                    // its cursor, and its result is ignored.
                    SqlCursor cursor4 = db2.query("DELETE FROM WorkProgress");
                    try {
                        cursor4.moveToNext();
                        return unitValue;
                    } finally {
                        cursor4.close();
                    }
                case 24:
                    SqlDatabase db3 = (SqlDatabase) obj;
                    db3.getClass();
                    // Returns every work spec in state 1, in no specified order. The row mapping
                    // matches queryTriggeredWorkSpecs column for column.
                    SqlCursor cursor5 = db3.query("SELECT * FROM workspec WHERE state=1");
                    try {
                        int columnIndex34 = Converters.getColumnIndex(cursor5, "id");
                        int columnIndex35 = Converters.getColumnIndex(cursor5, "state");
                        int columnIndex36 = Converters.getColumnIndex(cursor5, "worker_class_name");
                        int columnIndex37 = Converters.getColumnIndex(cursor5, "input_merger_class_name");
                        int columnIndex38 = Converters.getColumnIndex(cursor5, "input");
                        int columnIndex39 = Converters.getColumnIndex(cursor5, "output");
                        int columnIndex40 = Converters.getColumnIndex(cursor5, "initial_delay");
                        int columnIndex41 = Converters.getColumnIndex(cursor5, "interval_duration");
                        int columnIndex42 = Converters.getColumnIndex(cursor5, "flex_duration");
                        int columnIndex43 = Converters.getColumnIndex(cursor5, "run_attempt_count");
                        int columnIndex44 = Converters.getColumnIndex(cursor5, "backoff_policy");
                        int columnIndex45 = Converters.getColumnIndex(cursor5, "backoff_delay_duration");
                        int columnIndex46 = Converters.getColumnIndex(cursor5, "last_enqueue_time");
                        int columnIndex47 = Converters.getColumnIndex(cursor5, "minimum_retention_duration");
                        int columnIndex48 = Converters.getColumnIndex(cursor5, "schedule_requested_at");
                        int columnIndex49 = Converters.getColumnIndex(cursor5, "run_in_foreground");
                        int columnIndex50 = Converters.getColumnIndex(cursor5, "out_of_quota_policy");
                        int columnIndex51 = Converters.getColumnIndex(cursor5, "period_count");
                        int columnIndex52 = Converters.getColumnIndex(cursor5, "generation");
                        int columnIndex53 = Converters.getColumnIndex(cursor5, "next_schedule_time_override");
                        int columnIndex54 = Converters.getColumnIndex(cursor5, "next_schedule_time_override_generation");
                        int columnIndex55 = Converters.getColumnIndex(cursor5, "stop_reason");
                        int columnIndex56 = Converters.getColumnIndex(cursor5, "trace_tag");
                        int columnIndex57 = Converters.getColumnIndex(cursor5, "backoff_on_system_interruptions");
                        int columnIndex58 = Converters.getColumnIndex(cursor5, "required_network_type");
                        int columnIndex59 = Converters.getColumnIndex(cursor5, "required_network_request");
                        int columnIndex60 = Converters.getColumnIndex(cursor5, "requires_charging");
                        int columnIndex61 = Converters.getColumnIndex(cursor5, "requires_device_idle");
                        int columnIndex62 = Converters.getColumnIndex(cursor5, "requires_battery_not_low");
                        int columnIndex63 = Converters.getColumnIndex(cursor5, "requires_storage_not_low");
                        int columnIndex64 = Converters.getColumnIndex(cursor5, "trigger_content_update_delay");
                        int columnIndex65 = Converters.getColumnIndex(cursor5, "trigger_max_content_delay");
                        int columnIndex66 = Converters.getColumnIndex(cursor5, "content_uri_triggers");
                        ArrayList arrayList2 = new ArrayList();
                        while (cursor5.moveToNext()) {
                            String string5 = cursor5.getString(columnIndex34);
                            WorkInfoState workInfoState2 = Converters.toWorkInfoState((int) cursor5.getLong(columnIndex35));
                            String string6 = cursor5.getString(columnIndex36);
                            String string7 = cursor5.getString(columnIndex37);
                            byte[] inputBytes3 = cursor5.getBlob(columnIndex38);
                            DataMap emptyData2 = DataMap.EMPTY;
                            DataMap inputData2 = Converters.toData(inputBytes3);
                            byte[] outputBytes2 = cursor5.getBlob(columnIndex39);
                            DataMap outputData2 = Converters.toData(outputBytes2);
                            long j11 = cursor5.getLong(columnIndex40);
                            long j12 = cursor5.getLong(columnIndex41);
                            long j13 = cursor5.getLong(columnIndex42);
                            int i6 = (int) cursor5.getLong(columnIndex43);
                            BackoffPolicy backoffPolicy2 = Converters.toBackoffPolicy((int) cursor5.getLong(columnIndex44));
                            long j14 = cursor5.getLong(columnIndex45);
                            long j15 = cursor5.getLong(columnIndex46);
                            long j16 = cursor5.getLong(columnIndex47);
                            long j17 = cursor5.getLong(columnIndex48);
                            boolean z6 = ((int) cursor5.getLong(columnIndex49)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy2 = Converters.toOutOfQuotaPolicy((int) cursor5.getLong(columnIndex50));
                            int i7 = (int) cursor5.getLong(columnIndex51);
                            int i8 = (int) cursor5.getLong(columnIndex52);
                            long j18 = cursor5.getLong(columnIndex53);
                            int i9 = (int) cursor5.getLong(columnIndex54);
                            int i10 = (int) cursor5.getLong(columnIndex55);
                            String string8 = cursor5.isNull(columnIndex56) ? null : cursor5.getString(columnIndex56);
                            Integer valueOf2 = cursor5.isNull(columnIndex57) ? null : Integer.valueOf((int) cursor5.getLong(columnIndex57));
                            Boolean bool2 = valueOf2 != null ? Boolean.valueOf(valueOf2.intValue() != 0) : null;
                            NetworkType networkType2 = Converters.toNetworkType((int) cursor5.getLong(columnIndex58));
                            NetworkRequest networkRequest2 = Converters.toNetworkRequest(cursor5.getBlob(columnIndex59));
                            boolean z7 = ((int) cursor5.getLong(columnIndex60)) != 0;
                            boolean z8 = ((int) cursor5.getLong(columnIndex61)) != 0;
                            boolean z9 = ((int) cursor5.getLong(columnIndex62)) != 0;
                            boolean z10 = ((int) cursor5.getLong(columnIndex63)) != 0;
                            long j19 = cursor5.getLong(columnIndex64);
                            long j20 = cursor5.getLong(columnIndex65);
                            byte[] contentUriTriggerBytes2 = cursor5.getBlob(columnIndex66);
                            Constraints constraints2 = new Constraints(networkRequest2, networkType2, z7, z8, z9, z10, j19, j20, Converters.toTriggers(contentUriTriggerBytes2));
                            // The argument order must match the WorkSpec constructor, as in
                            // queryTriggeredWorkSpecs.
                            arrayList2.add(new WorkSpec(string5, workInfoState2, string6, string7, inputData2, outputData2, j11, j12, j13, constraints2, i6, backoffPolicy2, j14, j15, j16, j17, z6, outOfQuotaPolicy2, i7, i8, j18, i9, i10, string8, bool2));
                        }
                        return arrayList2;
                    } finally {
                        cursor5.close();
                    }
                case 25:
                    return queryTriggeredWorkSpecs(obj);
                case 26:
                    SqlDatabase db4 = (SqlDatabase) obj;
                    db4.getClass();
                    // The query counts rows with content URI triggers whose state is not 2, 3 or
                    // 5. If no row comes back, the result is 0.
                    SqlCursor cursor6 = db4.query("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
                    try {
                        return Integer.valueOf(cursor6.moveToNext() ? (int) cursor6.getLong(0) : 0);
                    } finally {
                        cursor6.close();
                    }
                case 27:
                    SqlDatabase db5 = (SqlDatabase) obj;
                    db5.getClass();
                    // COUNT(*) > 0 yields 0 or 1. This is mapped to true only when a row exists
                    // and holds a non-zero value.
                    SqlCursor cursor7 = db5.query("SELECT COUNT(*) > 0 FROM workspec WHERE state NOT IN (2, 3, 5) LIMIT 1");
                    try {
                        return Boolean.valueOf(cursor7.moveToNext() && ((int) cursor7.getLong(0)) != 0);
                    } finally {
                        cursor7.close();
                    }
                default:
                    SqlDatabase db6 = (SqlDatabase) obj;
                    db6.getClass();
                    // The default branch returns at most 200 work specs in state 0, oldest
                    // last_enqueue_time first.
                    SqlCursor cursor8 = db6.query("SELECT * FROM workspec WHERE state=0 ORDER BY last_enqueue_time LIMIT ?");
                    try {
                        // Parameter indexes start at 1. The limit is bound before the first
                        // moveToNext, which is when rows are produced.
                        cursor8.bindLong(1, 200L);
                        int columnIndex67 = Converters.getColumnIndex(cursor8, "id");
                        int columnIndex68 = Converters.getColumnIndex(cursor8, "state");
                        int columnIndex69 = Converters.getColumnIndex(cursor8, "worker_class_name");
                        int columnIndex70 = Converters.getColumnIndex(cursor8, "input_merger_class_name");
                        int columnIndex71 = Converters.getColumnIndex(cursor8, "input");
                        int columnIndex72 = Converters.getColumnIndex(cursor8, "output");
                        int columnIndex73 = Converters.getColumnIndex(cursor8, "initial_delay");
                        int columnIndex74 = Converters.getColumnIndex(cursor8, "interval_duration");
                        int columnIndex75 = Converters.getColumnIndex(cursor8, "flex_duration");
                        int columnIndex76 = Converters.getColumnIndex(cursor8, "run_attempt_count");
                        int columnIndex77 = Converters.getColumnIndex(cursor8, "backoff_policy");
                        int columnIndex78 = Converters.getColumnIndex(cursor8, "backoff_delay_duration");
                        int columnIndex79 = Converters.getColumnIndex(cursor8, "last_enqueue_time");
                        int columnIndex80 = Converters.getColumnIndex(cursor8, "minimum_retention_duration");
                        int columnIndex81 = Converters.getColumnIndex(cursor8, "schedule_requested_at");
                        int columnIndex82 = Converters.getColumnIndex(cursor8, "run_in_foreground");
                        int columnIndex83 = Converters.getColumnIndex(cursor8, "out_of_quota_policy");
                        int columnIndex84 = Converters.getColumnIndex(cursor8, "period_count");
                        int columnIndex85 = Converters.getColumnIndex(cursor8, "generation");
                        int columnIndex86 = Converters.getColumnIndex(cursor8, "next_schedule_time_override");
                        int columnIndex87 = Converters.getColumnIndex(cursor8, "next_schedule_time_override_generation");
                        int columnIndex88 = Converters.getColumnIndex(cursor8, "stop_reason");
                        int columnIndex89 = Converters.getColumnIndex(cursor8, "trace_tag");
                        int columnIndex90 = Converters.getColumnIndex(cursor8, "backoff_on_system_interruptions");
                        int columnIndex91 = Converters.getColumnIndex(cursor8, "required_network_type");
                        int columnIndex92 = Converters.getColumnIndex(cursor8, "required_network_request");
                        int columnIndex93 = Converters.getColumnIndex(cursor8, "requires_charging");
                        int columnIndex94 = Converters.getColumnIndex(cursor8, "requires_device_idle");
                        int columnIndex95 = Converters.getColumnIndex(cursor8, "requires_battery_not_low");
                        int columnIndex96 = Converters.getColumnIndex(cursor8, "requires_storage_not_low");
                        int columnIndex97 = Converters.getColumnIndex(cursor8, "trigger_content_update_delay");
                        int columnIndex98 = Converters.getColumnIndex(cursor8, "trigger_max_content_delay");
                        int columnIndex99 = Converters.getColumnIndex(cursor8, "content_uri_triggers");
                        ArrayList arrayList3 = new ArrayList();
                        while (cursor8.moveToNext()) {
                            String string9 = cursor8.getString(columnIndex67);
                            WorkInfoState workInfoState3 = Converters.toWorkInfoState((int) cursor8.getLong(columnIndex68));
                            String string10 = cursor8.getString(columnIndex69);
                            String string11 = cursor8.getString(columnIndex70);
                            byte[] inputBytes5 = cursor8.getBlob(columnIndex71);
                            DataMap emptyData3 = DataMap.EMPTY;
                            DataMap inputData3 = Converters.toData(inputBytes5);
                            byte[] outputBytes3 = cursor8.getBlob(columnIndex72);
                            DataMap outputData3 = Converters.toData(outputBytes3);
                            long j21 = cursor8.getLong(columnIndex73);
                            long j22 = cursor8.getLong(columnIndex74);
                            long j23 = cursor8.getLong(columnIndex75);
                            int i11 = (int) cursor8.getLong(columnIndex76);
                            BackoffPolicy backoffPolicy3 = Converters.toBackoffPolicy((int) cursor8.getLong(columnIndex77));
                            long j24 = cursor8.getLong(columnIndex78);
                            long j25 = cursor8.getLong(columnIndex79);
                            long j26 = cursor8.getLong(columnIndex80);
                            long j27 = cursor8.getLong(columnIndex81);
                            boolean z11 = ((int) cursor8.getLong(columnIndex82)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy3 = Converters.toOutOfQuotaPolicy((int) cursor8.getLong(columnIndex83));
                            int i12 = (int) cursor8.getLong(columnIndex84);
                            int i13 = (int) cursor8.getLong(columnIndex85);
                            long j28 = cursor8.getLong(columnIndex86);
                            int i14 = (int) cursor8.getLong(columnIndex87);
                            int i15 = (int) cursor8.getLong(columnIndex88);
                            String string12 = cursor8.isNull(columnIndex89) ? null : cursor8.getString(columnIndex89);
                            Integer valueOf3 = cursor8.isNull(columnIndex90) ? null : Integer.valueOf((int) cursor8.getLong(columnIndex90));
                            Boolean bool3 = valueOf3 != null ? Boolean.valueOf(valueOf3.intValue() != 0) : null;
                            NetworkType networkType3 = Converters.toNetworkType((int) cursor8.getLong(columnIndex91));
                            NetworkRequest networkRequest3 = Converters.toNetworkRequest(cursor8.getBlob(columnIndex92));
                            boolean z12 = ((int) cursor8.getLong(columnIndex93)) != 0;
                            boolean z13 = ((int) cursor8.getLong(columnIndex94)) != 0;
                            boolean z14 = ((int) cursor8.getLong(columnIndex95)) != 0;
                            boolean z15 = ((int) cursor8.getLong(columnIndex96)) != 0;
                            long j29 = cursor8.getLong(columnIndex97);
                            long j30 = cursor8.getLong(columnIndex98);
                            byte[] contentUriTriggerBytes3 = cursor8.getBlob(columnIndex99);
                            Constraints constraints3 = new Constraints(networkRequest3, networkType3, z12, z13, z14, z15, j29, j30, Converters.toTriggers(contentUriTriggerBytes3));
                            // The argument order must match the WorkSpec constructor, as in
                            // queryTriggeredWorkSpecs.
                            arrayList3.add(new WorkSpec(string9, workInfoState3, string10, string11, inputData3, outputData3, j21, j22, j23, constraints3, i11, backoffPolicy3, j24, j25, j26, j27, z11, outOfQuotaPolicy3, i12, i13, j28, i14, i15, string12, bool3));
                        }
                        return arrayList3;
                    } finally {
                        cursor8.close();
                    }
            }
        } catch (Throwable th) {
            // The original throwable is thrown unchanged, not wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast is erased, so any Throwable passes through it. The RuntimeException return type
        // only lets callers write "throw rethrow(th)", because this method never returns.
        throw (T) th;
    }
}
