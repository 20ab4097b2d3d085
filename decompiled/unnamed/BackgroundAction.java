package unnamed;

import android.net.ConnectivityManager;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs one deferred action chosen by kind. Owner and target are cast to the types that kind
 * expects, so a mismatched pair fails with ClassCastException only when invoke runs.
 */
public final class BackgroundAction implements Invokable{
    public final int kind;
    public final Object owner;
    public final Object target;
    public BackgroundAction(Object owner, int kind, Object target) {
        this.kind=kind;
        this.owner=owner;
        this.target=target;
    }

    /**
     * Drops the target holder from the owner's shared resource while holding that resource's lock.
     */
    private Object removeAndClose() {
        ResourceOwner resourceOwner = (ResourceOwner)owner;
        ResourceHolder holder = (ResourceHolder)target;
        SharedResource resource = resourceOwner.resource;
        synchronized (resource.lock) {
            // The resource is released once its last holder is gone.
            if (resource.holders.remove(holder) && resource.holders.isEmpty()) {
                resource.release();
            }
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 are matched explicitly; every other value runs the network-listener branch.
        switch (this.kind) {
            case 0:
                return removeAndClose();
            case 1:
                {
                    WorkController wM = (WorkController)owner;
                    String uuid = (String)target;
                    WorkDatabase workDatabase = wM.workDatabase;
                    // All work specs matched by the query are cancelled in one transaction. If a
                    // cancel throws, the transaction is not marked successful and nothing is
                    // committed.
                    workDatabase.beginTransaction();
                    try {
                        WorkSpecStore workSpecs = workDatabase.v();
                        workSpecs.getClass();
                        for (String id : (List<String>)TypeUtils.performQuery
                                (workSpecs.database,true, false, new NameQuery(uuid, 9))) {
                            WorkCanceller.cancel(wM, id);
                        }
                        workDatabase.setTransactionSuccessful();
                    }finally {
                        workDatabase.endTransaction();
                    }
                    // Rescheduling runs after the transaction ends and is skipped when
                    // cancellation throws.
                    SchedulerHelper.schedule(wM.configuration, workDatabase, wM.schedulers);
                    return UnitValue.INSTANCE;
                }
            case 2:
            {
                WorkController wM = (WorkController) owner;
                UUID workSpecId = (UUID) target;
                TransactionDatabase database = wM.workDatabase;
                // Same as kind 1 but for a single id: cancel inside a transaction, then
                // reschedule.
                database.beginTransaction();
                try {
                    String workSpecIdStr = workSpecId.toString();
                    workSpecIdStr.getClass();
                    WorkCanceller.cancel(wM, workSpecIdStr);
                    database.setTransactionSuccessful();
                }finally {
                    database.endTransaction();
                }
                SchedulerHelper.schedule(wM.configuration, wM.workDatabase, wM.schedulers);
                return UnitValue.INSTANCE;
            }
            case 3:
                {
                    EnumTypeSerializer serializer = (EnumTypeSerializer)owner;
                    String str =(String)target;
                    Enum[] values = serializer.values;
                    // The element count equals the number of enum constants, and names are added
                    // in the order of the values array.
                    GeneratedDescriptor descriptor=new EnumTypeDescriptor(str, values.length);
                    for (Enum entry : values) {
                        descriptor.addElement(entry.name(), false);
                    }
                    return descriptor;
                }
            case 4:
                {   TypeDescriptor2 i = (TypeDescriptor2)owner;
                    JsonFormat q = (JsonFormat)target;
                    // Maps each alternative name to the index of the element that declares it,
                    // keeping insertion order.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    q.configuration.getClass();
                    JsonNameRules.verify(q,i);
                    final int max = i.getElementsCount();
                    for (int i2 = 0; i2 < max; i2++) {
                        final Iterable annotations_ = i.getElementAnnotations(i2);
                        final ArrayList arrayList = new ArrayList<Object>();
                        for (final Object next_ : annotations_) {
                            if (next_ instanceof AlternativeNames) {
                                arrayList.add(next_);
                            }
                        }
                        // Only an element with exactly one AlternativeNames annotation adds names;
                        // zero or several are ignored.
                        AlternativeNames namesAnnotation = (AlternativeNames) ((arrayList.size() == 1) ? arrayList.get(0) : null);
                        if (namesAnnotation != null) {
                            final String[] names_ = namesAnnotation.names();
                            if (names_ != null) {
                                String c;
                                for (String name : names_) {
                                    if (TypeUtils.areEqual(i.getKind(), SerialKinds.ENUM)) {
                                        c = "enum value";
                                    } else {
                                        c = "property";
                                    }
                                    // A name already taken, even one repeated by the same element,
                                    // throws. The message names both elements and says "enum
                                    // value" when the descriptor kind is ENUM.
                                    if (linkedHashMap.containsKey(name)) {
                                        throw new ErrorMessageException(ResultCallback.formatMessage(-1, "The suggested name '" + name + "' for " + c + ' ' + i.getElementName(i2) + " is already one of the names for " + c + ' ' + i.getElementName(((Number) MapUtils.getValue(linkedHashMap, name)).intValue()) + " in " + i, null, null, null));
                                    }
                                    linkedHashMap.put(name, i2);
                                }
                            }
                        }
                    }
                    Map map;
                    // With no alternative names, the shared empty map is returned instead of the
                    // new LinkedHashMap.
                    if (linkedHashMap.isEmpty()) {
                        map = EmptyMaps.INSTANCE;
                    } else {
                        map = linkedHashMap;
                    }
                    return map;
                }
            default:
                {
                    NetworkListener listener=(NetworkListener)owner;
                    ConnectivityManager connectivityManager=(ConnectivityManager)target;
                    // Under the monitor lock, the system callback is unregistered only when the
                    // last listener leaves. The cached values and the registered flag are reset so
                    // a later registration starts fresh.
                    synchronized (NetworkMonitor.lock) {
                        Map map = NetworkMonitor.listeners;
                        map.remove(listener);
                        if (map.isEmpty()) {
                            ConnectivityHelper.get().getClass();
                            int i = ExecutorConstants.VALUE;
                            connectivityManager.unregisterNetworkCallback(NetworkMonitor.callback);
                            NetworkMonitor.cachedStatus = null;
                            NetworkMonitor.cachedState = null;
                            NetworkMonitor.registered = false;
                        }
                    }
                    return UnitValue.INSTANCE;
                }

        }

    }

}
