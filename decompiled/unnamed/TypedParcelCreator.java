package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzj;
import com.google.android.gms.internal.location.zzl;
import com.google.android.gms.internal.measurement.zzdb;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.internal.measurement.zzjf;
import com.google.android.gms.internal.measurement.zzjh;
import com.google.android.gms.internal.measurement.zzjj;
import com.google.android.gms.internal.measurement.zzjl;
import com.google.android.gms.internal.measurement.zzjo;
import com.google.android.gms.internal.measurement.zzjq;
import com.google.android.gms.internal.measurement.zzjs;
import com.google.android.gms.internal.measurement.zzju;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SleepClassifyEvent;
import com.google.android.gms.location.SleepSegmentEvent;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.location.zzbj;
import com.google.android.gms.location.zzbo;
import com.google.android.gms.location.zzbq;
import com.google.android.gms.location.zzbx;
import com.google.android.gms.location.zzs;

import java.util.ArrayList;
import java.util.List;

public final class TypedParcelCreator implements Parcelable.Creator {

    public TypedParcelCreator(int kind) {
        this.kind = kind;
    }

    public final int kind;

    public static void writeGetServiceRequest(GetServiceRequest getServiceRequest, Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        int field1 = getServiceRequest.k;
        ParcelWriter.writeTypeHeader(parcel, 1, 4);
        parcel.writeInt(field1);
        int field2 = getServiceRequest.l;
        ParcelWriter.writeTypeHeader(parcel, 2, 4);
        parcel.writeInt(field2);
        int field3 = getServiceRequest.m;
        ParcelWriter.writeTypeHeader(parcel, 3, 4);
        parcel.writeInt(field3);
        ParcelWriter.writeBinder(parcel, 4, getServiceRequest.n);
        ParcelWriter.writeBundle(parcel, 5, getServiceRequest.o);
        ParcelWriter.writeParcelable(parcel, 6, getServiceRequest.p, flags);
        ParcelWriter.writeByteArray(parcel, 7, getServiceRequest.q);
        ParcelWriter.writeParcelableArray(parcel, 8, getServiceRequest.r, flags);
        ParcelWriter.writeParcelable(parcel, 10, getServiceRequest.s, flags);
        ParcelWriter.writeParcelable(parcel, 11, getServiceRequest.t, flags);
        boolean field12 = getServiceRequest.u;
        ParcelWriter.writeTypeHeader(parcel, 12, 4);
        parcel.writeInt(field12 ? 1 : 0);
        int field13 = getServiceRequest.v;
        ParcelWriter.writeTypeHeader(parcel, 13, 4);
        parcel.writeInt(field13);
        boolean field14 = getServiceRequest.w;
        ParcelWriter.writeTypeHeader(parcel, 14, 4);
        parcel.writeInt(field14 ? 1 : 0);
        ParcelWriter.writeBinder(parcel, 15, getServiceRequest.x);
        ParcelWriter.endHeader(parcel, start);
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            default: {
                return new zzl[size];
            }
            case 28: {
                return new GetServiceRequest[size];
            }
            case 27: {
                return new ActivityTransition[size];
            }
            case 26: {
                return new ConnectionTelemetryConfiguration[size];
            }
            case 25: {
                return new ActivityRecognitionResult[size];
            }
            case 24: {
                return new zzj[size];
            }
            case 23: {
                return new com.google.android.gms.common.internal.zzj[size];
            }
            case 22: {
                return new zzju[size];
            }
            case 21: {
                return new zzjs[size];
            }
            case 20: {
                return new zzjq[size];
            }
            case 19: {
                return new zzjo[size];
            }
            case 18: {
                return new zzjl[size];
            }
            case 17: {
                return new zzjj[size];
            }
            case 16: {
                return new zzjh[size];
            }
            case 15: {
                return new zzjf[size];
            }
            case 14: {
                return new BinderWrapper[size];
            }
            case 13: {
                return new Status[size];
            }
            case 12: {
                return new zzdd[size];
            }
            case 11: {
                return new zzdb[size];
            }
            case 10: {
                return new Scope[size];
            }
            case 9: {
                return new ComplianceOptions[size];
            }
            case 8: {
                return new zzbx[size];
            }
            case 7: {
                return new SleepSegmentRequest[size];
            }
            case 6: {
                return new SleepSegmentEvent[size];
            }
            case 5: {
                return new SleepClassifyEvent[size];
            }
            case 4: {
                return new zzbq[size];
            }
            case 3: {
                return new zzbo[size];
            }
            case 2: {
                return new LocationSettingsStates[size];
            }
            case 1: {
                return new LocationSettingsResult[size];
            }
            case 0: {
                return new LocationSettingsRequest[size];
            }
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // the kind selects which type is read from the parcel
        switch (this.kind) {
            default: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                zzj inner = null;
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                int field1 = 1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    secondBinder = SafeParcelReader.readIBinder(parcel, header);
                                }
                            } else {
                                firstBinder = SafeParcelReader.readIBinder(parcel, header);
                            }
                        } else {
                            inner = (zzj) SafeParcelReader.createParcelable(parcel, header, zzj.CREATOR);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzl(field1, inner, firstBinder, secondBinder);
            }
            case 28: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Bundle bundle = new Bundle();
                Scope[] scopes = GetServiceRequest.y;
                Feature[] moreFeatures = GetServiceRequest.z;
                Feature[] features = moreFeatures;
                int field1 = 0;
                int field2 = 0;
                int field3 = 0;
                String field4 = null;
                IBinder binder = null;
                Account account = null;
                boolean field12 = false;
                int field13 = 0;
                boolean field14 = false;
                String field15 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u000f': {
                            field15 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case '\u000e': {
                            field14 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\r': {
                            field13 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\f': {
                            field12 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u000b': {
                            moreFeatures = (Feature[]) SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                            break;
                        }
                        case '\n': {
                            features = (Feature[]) SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                            break;
                        }
                        case '\b': {
                            account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        }
                        case '\u0007': {
                            bundle = SafeParcelReader.createBundle(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                            break;
                        }
                        case '\u0005': {
                            binder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            field4 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0001': {
                            field1 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GetServiceRequest(field1, field2, field3, field4, binder, scopes, bundle, account, features, moreFeatures, field12, field13, field14, field15);
            }
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field2 = 0;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            field2 = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ActivityTransition(field1, field2);
            }
            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                RootTelemetryConfiguration rootTelemetryConfiguration = null;
                int[] field4 = null;
                int[] field6 = null;
                boolean field2 = false;
                boolean field3 = false;
                int field5 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0006': {
                            field6 = SafeParcelReader.createIntArray(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            field5 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            field4 = SafeParcelReader.createIntArray(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0001': {
                            rootTelemetryConfiguration = (RootTelemetryConfiguration) SafeParcelReader.createParcelable(parcel, header, RootTelemetryConfiguration.CREATOR);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, field2, field3, field4, field5, field6);
            }
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long secondTime = 0L;
                long firstTime = 0L;
                Bundle extras = null;
                ArrayList<DetectedActivity> activities = null;
                int field4 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    if (c != '\u0005') {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        extras = SafeParcelReader.createBundle(parcel, header);
                                    }
                                } else {
                                    field4 = SafeParcelReader.readInt(parcel, header);
                                }
                            } else {
                                secondTime = SafeParcelReader.readLong(parcel, header);
                            }
                        } else {
                            firstTime = SafeParcelReader.readLong(parcel, header);
                        }
                    } else {
                        activities = SafeParcelReader.createTypedList(parcel, header, DetectedActivity.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                ActivityRecognitionResult activityRecognitionResult = new ActivityRecognitionResult();
                boolean timesSet = false;
                boolean hasActivities = activities != null && activities.size() > 0;
                TypeUtils.require("Must have at least 1 detected activity", hasActivities);
                if (firstTime > 0L && secondTime > 0L) {
                    timesSet = true;
                }
                TypeUtils.require("Must set times", timesSet);
                activityRecognitionResult.k = activities;
                activityRecognitionResult.l = firstTime;
                activityRecognitionResult.m = secondTime;
                activityRecognitionResult.n = field4;
                activityRecognitionResult.o = extras;
                return activityRecognitionResult;
            }
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                zzs primary = zzj.o;
                List<ClientIdentity> clients = zzj.n;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                field3 = SafeParcelReader.createString(parcel, header);
                            }
                        } else {
                            clients = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                        }
                    } else {
                        primary = (zzs) SafeParcelReader.createParcelable(parcel, header, zzs.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzj(primary, clients, field3);
            }
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Bundle bundle = null;
                Feature[] features = null;
                int field3 = 0;
                ConnectionTelemetryConfiguration connectionTelemetryConfiguration = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    connectionTelemetryConfiguration = (ConnectionTelemetryConfiguration) SafeParcelReader.createParcelable(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                                }
                            } else {
                                field3 = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            features = (Feature[]) SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                        }
                    } else {
                        bundle = SafeParcelReader.createBundle(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                com.google.android.gms.common.internal.zzj connectionData = new com.google.android.gms.common.internal.zzj();
                connectionData.k = bundle;
                connectionData.l = features;
                connectionData.m = field3;
                connectionData.n = connectionTelemetryConfiguration;
                return connectionData;
            }
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field1 = 0;
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            field2 = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzju(field1, field2);
            }
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<zzjq> entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    }
                    entries = SafeParcelReader.createTypedList(parcel, header, zzjq.CREATOR);
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjs(entries);
            }
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String field3 = null;
                zzjo value = null;
                String field2 = null;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                if (c != '\u0005') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                    continue;
                                }
                                field5 = SafeParcelReader.readBoolean(parcel, header);
                                continue;
                            }
                            value = (zzjo) SafeParcelReader.createParcelable(parcel, header, zzjo.CREATOR);
                            continue;
                        }
                        field3 = SafeParcelReader.createString(parcel, header);
                        continue;
                    }
                    field2 = SafeParcelReader.createString(parcel, header);
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjq(field2, field3, value, field5);
            }
            case 19: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String field2 = null;
                long field3 = 0L;
                double field5 = 0.0;
                String field6 = null;
                byte[] field7 = null;
                boolean field4 = false;
                int field8 = 0;
                int field9 = 0;
                int field10 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\n': {
                            field10 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\t': {
                            field9 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\b': {
                            field8 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0007': {
                            field7 = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            field6 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            field5 = SafeParcelReader.readDouble(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            field4 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.readLong(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjo(field2, field3, field4, field5, field6, field7, field8, field9, field10);
            }
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String field2 = null;
                byte[] field3 = null;
                byte[][] field4 = null;
                byte[][] field5 = null;
                byte[][] field6 = null;
                byte[][] field7 = null;
                int[] field8 = null;
                byte[][] field9 = null;
                int[] field10 = null;
                byte[][] field11 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u000b': {
                            field11 = SafeParcelReader.createByteArrayArray(parcel, header);
                            break;
                        }
                        case '\n': {
                            field10 = SafeParcelReader.createIntArray(parcel, header);
                            break;
                        }
                        case '\t': {
                            field9 = SafeParcelReader.createByteArrayArray(parcel, header);
                            break;
                        }
                        case '\b': {
                            field8 = SafeParcelReader.createIntArray(parcel, header);
                            break;
                        }
                        case '\u0007': {
                            field7 = SafeParcelReader.createByteArrayArray(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            field6 = SafeParcelReader.createByteArrayArray(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            field5 = SafeParcelReader.createByteArrayArray(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            field4 = SafeParcelReader.createByteArrayArray(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjl(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11);
            }
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    }
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjj(bytes);
            }
            case 16: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String field2 = null;
                String field3 = null;
                zzjf[] entries = null;
                byte[] field6 = null;
                long field7 = 0L;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0007': {
                            field7 = SafeParcelReader.readLong(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            field6 = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            field5 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            entries = (zzjf[]) SafeParcelReader.createTypedArray(parcel, header, zzjf.CREATOR);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjh(field2, field3, entries, field5, field6, field7);
            }
            case 15: {
                String[] field4 = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field2 = 0;
                zzjo[] values = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                field4 = SafeParcelReader.createStringArray(parcel, header);
                            }
                        } else {
                            values = (zzjo[]) SafeParcelReader.createTypedArray(parcel, header, zzjo.CREATOR);
                        }
                    } else {
                        field2 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzjf(field2, values, field4);
            }
            case 14: {
                return new BinderWrapper(parcel);
            }
            case 13: {
                int statusCode = 0;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String statusMessage = null;
                ConnectionResult connectionResult = null;
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                                }
                            } else {
                                pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            statusMessage = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        statusCode = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Status(statusCode, statusMessage, pendingIntent, connectionResult);
            }
            case 12: {
                Intent intent = null;
                int field1 = 0;
                String field2 = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                            }
                        } else {
                            field2 = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzdd(field1, field2, intent);
            }
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Bundle bundle = null;
                long field1 = 0L;
                long field2 = 0L;
                String field8 = null;
                boolean field3 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0007') {
                                    if (c != '\b') {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        field8 = SafeParcelReader.createString(parcel, header);
                                    }
                                } else {
                                    bundle = SafeParcelReader.createBundle(parcel, header);
                                }
                            } else {
                                field3 = SafeParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            field2 = SafeParcelReader.readLong(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readLong(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzdb(field1, field2, field3, bundle, field8);
            }
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String scopeUri = null;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            scopeUri = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Scope(field1, scopeUri);
            }
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field3 = 0;
                int field2 = 0;
                int field1 = 0;
                boolean field4 = true;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    field4 = SafeParcelReader.readBoolean(parcel, header);
                                }
                            } else {
                                field3 = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            field2 = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ComplianceOptions(field1, field2, field3, field4);
            }
            case 8: {
                int field4 = 0;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field3 = 0;
                int field1 = 0;
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    field4 = SafeParcelReader.readInt(parcel, header);
                                }
                            } else {
                                field3 = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            field2 = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzbx(field1, field2, field3, field4);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<zzbx> segments = null;
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            field2 = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        segments = SafeParcelReader.createTypedList(parcel, header, zzbx.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SleepSegmentRequest(field2, segments);
            }
            case 6: {
                int field4 = 0;
                int field5 = 0;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field3 = 0;
                long field1 = 0L;
                long field2 = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    if (c != '\u0005') {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        field5 = SafeParcelReader.readInt(parcel, header);
                                    }
                                } else {
                                    field4 = SafeParcelReader.readInt(parcel, header);
                                }
                            } else {
                                field3 = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            field2 = SafeParcelReader.readLong(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readLong(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SleepSegmentEvent(field3, field4, field5, field1, field2);
            }
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int field1 = 0;
                int field2 = 0;
                int field3 = 0;
                int field4 = 0;
                int field5 = 0;
                int field6 = 0;
                int field7 = 0;
                boolean field8 = false;
                int field9 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\t': {
                            field9 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\b': {
                            field8 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0007': {
                            field7 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            field6 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            field5 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            field4 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case '\u0001': {
                            field1 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SleepClassifyEvent(field1, field2, field3, field4, field5, field6, field7, field8, field9);
            }
            case 4: {
                PendingIntent pendingIntent = null;
                ArrayList<String> field1 = null;
                String field3 = "";
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                field3 = SafeParcelReader.createString(parcel, header);
                            }
                        } else {
                            pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                        }
                    } else {
                        field1 = SafeParcelReader.createStringList(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzbq(field1, pendingIntent, field3);
            }
            case 3: {
                int field1 = 1;
                int field2 = 1;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long field3 = -1L;
                long field4 = -1L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    field4 = SafeParcelReader.readLong(parcel, header);
                                }
                            } else {
                                field3 = SafeParcelReader.readLong(parcel, header);
                            }
                        } else {
                            field2 = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        field1 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzbo(field1, field2, field3, field4);
            }
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean field6 = false;
                boolean field2 = false;
                boolean field3 = false;
                boolean field4 = false;
                boolean field5 = false;
                boolean field1 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0006': {
                            field6 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            field5 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            field4 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            field3 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            field2 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case '\u0001': {
                            field1 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LocationSettingsStates(field1, field2, field3, field4, field5, field6);
            }
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Status status = null;
                LocationSettingsStates locationSettingsStates = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            locationSettingsStates = (LocationSettingsStates) SafeParcelReader.createParcelable(parcel, header, LocationSettingsStates.CREATOR);
                        }
                    } else {
                        status = (Status) SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LocationSettingsResult(status, locationSettingsStates);
            }

            case 0: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                zzbj extra = null;
                ArrayList<LocationRequest> requests = null;
                boolean field3 = false;
                boolean field2 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                if (c != '\u0005') {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    extra = (zzbj) SafeParcelReader.createParcelable(parcel, header, zzbj.CREATOR);
                                }
                            } else {
                                field3 = SafeParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            field2 = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        requests = SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LocationSettingsRequest(requests, field2, field3, extra);
            }
        }
    }
}
