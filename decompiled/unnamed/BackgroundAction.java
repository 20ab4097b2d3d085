/*
 * Bundles several small deferred tasks into one Invokable: the constructor stores an owner, a kind
 * selector and a target, and invoke casts owner and target to the types that kind expects before
 * running that task. Kind 0 drops a holder from a shared resource, kinds 1 and 2 cancel work
 * inside a database transaction and then call the schedulers, kind 3 builds an enum descriptor,
 * kind 4 collects alternative JSON names, and any other kind unregisters a network listener. Owner
 * and target must match the kind, or the casts throw ClassCastException.
 */
package unnamed;

import android.net.ConnectivityManager;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
     * Removal and the emptiness check run under the resource's own lock so no other holder can
     * slip in between; release is reached only when remove returned true, so passing a holder that
     * was not in the set never triggers it.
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
        switch (this.kind) {
            case 0:
                return removeAndClose();
            case 1:
                {
                    WorkController controller = (WorkController)owner;
                    String uuid = (String)target;
                    WorkDatabase workDatabase = controller.workDatabase;
                    // All cancellations for the query share one transaction; if a cancel throws,
                    // setTransactionSuccessful is skipped and endTransaction in the finally block
                    // closes it without committing.
                    workDatabase.beginTransaction();
                    try {
                        WorkSpecStore workSpecs = workDatabase.v();
                        // Each id returned by the query built from the target string is cancelled
                        // in turn, so several work specs can be cancelled by one call.
                        for (String id : (List<String>)TypeUtils.performQuery
                                (workSpecs.database,true, false, new NameQuery(uuid, 9))) {
                            WorkCanceller.cancel(controller, id);
                        }
                        workDatabase.setTransactionSuccessful();
                    }finally {
                        workDatabase.endTransaction();
                    }
                    // The schedulers are called only after the transaction has ended, and only if
                    // no exception escaped it, so they run against the committed cancellations.
                    SchedulerHelper.schedule(controller.configuration, workDatabase, controller.schedulers);
                    return UnitValue.INSTANCE;
                }
            case 2:
            {
                WorkController controller = (WorkController) owner;
                UUID workSpecId = (UUID) target;
                TransactionDatabase database = controller.workDatabase;
                database.beginTransaction();
                try {
                    // Same steps as kind 1 but for a single work spec, whose UUID is turned into
                    // its string id before cancelling.
                    String workSpecIdStr = workSpecId.toString();
                    WorkCanceller.cancel(controller, workSpecIdStr);
                    database.setTransactionSuccessful();
                }finally {
                    database.endTransaction();
                }
                SchedulerHelper.schedule(controller.configuration, controller.workDatabase, controller.schedulers);
                return UnitValue.INSTANCE;
            }
            case 3:
                {
                    EnumTypeSerializer serializer = (EnumTypeSerializer)owner;
                    String serialName =(String)target;
                    Enum[] values = serializer.values;
                    // The descriptor is sized to the number of enum constants and gets one element
                    // per constant, named by Enum.name() in the order of the values array.
                    GeneratedDescriptor descriptor=new EnumTypeDescriptor(serialName, values.length);
                    for (Enum entry : values) {
                        descriptor.addElement(entry.name(), false);
                    }
                    return descriptor;
                }
            case 4:
                {   TypeDescriptor2 descriptor = (TypeDescriptor2)owner;
                    JsonFormat json = (JsonFormat)target;
                    // Maps each alternative name to the index of the element that declares it,
                    // keeping insertion order.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // getClass throws NullPointerException here if the configuration is null,
                    // before any work is done.
                    json.configuration.getClass();
                    JsonNameRules.verify(json,descriptor);
                    final int max = descriptor.getElementsCount();
                    for (int index = 0; index < max; index++) {
                        final Iterable annotations = descriptor.getElementAnnotations(index);
                        final ArrayList arrayList = new ArrayList<Object>();
                        for (final Object annotation : annotations) {
                            if (annotation instanceof AlternativeNames) {
                                arrayList.add(annotation);
                            }
                        }
                        // An element's names are used only when exactly one AlternativeNames
                        // annotation is present; none or several give null and the element is
                        // skipped.
                        AlternativeNames namesAnnotation = (AlternativeNames) ((arrayList.size() == 1) ? arrayList.get(0) : null);
                        if (namesAnnotation != null) {
                            final String[] names = namesAnnotation.names();
                            if (names != null) {
                                String kindLabel;
                                for (String name : names) {
                                    if (TypeUtils.areEqual(descriptor.getKind(), SerialKinds.ENUM)) {
                                        kindLabel = "enum value";
                                    } else {
                                        kindLabel = "property";
                                    }
                                    // A name already claimed by any element, including an earlier
                                    // name of the same element, aborts with an error citing both;
                                    // for example, if element 0 and element 2 both list "id", the
                                    // message names element 0 as the current owner.
                                    if (linkedHashMap.containsKey(name)) {
                                        throw new ErrorMessageException(ResultCallback.formatMessage(-1, "The suggested name '" + name + "' for " + kindLabel + ' ' + descriptor.getElementName(index) + " is already one of the names for " + kindLabel + ' ' + descriptor.getElementName(((Number) MapUtils.getValue(linkedHashMap, name)).intValue()) + " in " + descriptor, null, null, null));
                                    }
                                    linkedHashMap.put(name, index);
                                }
                            }
                        }
                    }
                    Map map;
                    // An empty result is replaced by the shared EmptyMaps instance instead of
                    // returning the fresh map.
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
                    // The listener removal and the unregister happen under one lock, so the
                    // callback is unregistered only when the last listener leaves, and the cached
                    // status, cached state and registered flag are cleared with it.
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
