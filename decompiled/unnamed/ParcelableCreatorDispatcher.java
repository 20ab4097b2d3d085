/*
 * Rebuilds parcelable objects from a Parcel for 30 kinds of value, chosen by the int type fixed
 * when the creator is built. createFromParcel and newArray switch on the same type, so the objects
 * and the typed arrays a Parcel asks for stay in step. Most kinds use the SafeParcelReader
 * pattern: read an object header to find where the object ends, loop over tagged fields until that
 * point, skip unknown tags, then check the position landed exactly on the end. A few kinds read
 * untagged values in a fixed order. The DataHolder and GoogleSignInOptions kinds also build lookup
 * state after reading.
 */
package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;
import android.support.v4.os.ResultReceiver;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.signin.internal.zag;
import com.google.android.material.badge.BadgeState;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

// Parcelable.Creator shared by several parcelable classes; the type selects which one is read.
public final class ParcelableCreatorDispatcher implements Parcelable.Creator {
    /**
     * Shared creator for type 0, so code that reaches this class through its CREATOR field always
     * decodes ApiMetadata. Other kinds need their own instance made with a different type.
     */
    public static final ParcelableCreatorDispatcher CREATOR = new ParcelableCreatorDispatcher(0);
    /**
     * Chosen once in the constructor and never changed, so one instance always decodes the same
     * kind. Values 0 to 28 pick a named case, and any other value, negative ones included, falls
     * to the default case in both methods.
     */
    public final int type;

    /**
     * Takes any int without a range check, so an out-of-range type is not rejected here and
     * silently selects the default kind.
     */
    public ParcelableCreatorDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Declared once and shared by the tagged-field cases, each of which sets it from its own
        // object header before the field loop reads it.
        int end;
        // Each case has to consume exactly the bytes of one object, because the parcel position on
        // return is where the next read in the same parcel begins. Reading too little or too much
        // shifts everything after it.
        switch (type) {
            case 0: {
                // Position taken before the marker int is read, as the base for the rewind below
                // when the marker does not match.
                int position = parcel.dataPosition();
                // ApiMetadata is only read when its magic value is present; otherwise rewind and use the default instance.
                if (parcel.readInt() == -204102970) {
                    // Reached only after the marker matched. The object header read here gives the
                    // end offset that bounds the field loop.
                    end = SafeParcelReader.validateObjectHeader(parcel);
                    boolean flag = false;
                    ComplianceOptions options = null;
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        // Casting to char keeps the low 16 bits of the header as the field id. For
                        // example, a header of 0x00040002 gives id 2, and the whole header is
                        // still passed to the reader calls so they can find the field's length.
                        int fieldId = (char) header;
                        if (fieldId != 1) {
                            if (fieldId != 2) {
                                // Unknown ids are skipped rather than rejected, so an object that
                                // carries extra fields still decodes. A field the loop never sees
                                // keeps its default: false for the flag and null for the options.
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                flag = SafeParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            options = (ComplianceOptions) SafeParcelReader.createParcelable(
                                    parcel, header, ComplianceOptions.CREATOR);
                        }
                    }
                    // Throws if the loop stopped anywhere other than the recorded end, so a
                    // malformed field length fails here and not later.
                    SafeParcelReader.ensureAtEnd(parcel, end);
                    // The constructor takes field 1 first and field 2 second. A repeated field id
                    // keeps only the last value read.
                    return new ApiMetadata(options, flag);
                }
                parcel.setDataPosition(position - 4);
                return ApiMetadata.n;
            }
            case 1: {
                // A fresh State gets these defaults first. The reads below then assign every one
                // of these fields, C included.
                BadgeState.State state = new BadgeState.State();
                state.s = 255;
                state.u = -2;
                state.v = -2;
                state.w = -2;
                state.C = Boolean.TRUE;
                // The untagged section begins here. Values are read purely by position, with no
                // ids or lengths, so this order must exactly match the order the object was
                // written in. Moving, adding or removing a single read shifts every later field.
                state.k = parcel.readInt();
                // readSerializable returns whatever object was written, so null passes through as
                // a null Integer, and a value of another class throws ClassCastException at this
                // cast.
                state.l = (Integer) parcel.readSerializable();
                state.m = (Integer) parcel.readSerializable();
                state.n = (Integer) parcel.readSerializable();
                state.o = (Integer) parcel.readSerializable();
                state.p = (Integer) parcel.readSerializable();
                state.q = (Integer) parcel.readSerializable();
                state.r = (Integer) parcel.readSerializable();
                // s, u, v and w are plain ints and are read with readInt rather than as serialized
                // objects, so they can never come back null.
                state.s = parcel.readInt();
                state.t = parcel.readString();
                state.u = parcel.readInt();
                state.v = parcel.readInt();
                state.w = parcel.readInt();
                state.y = parcel.readString();
                state.z = parcel.readString();
                state.A = parcel.readInt();
                state.B = (Integer) parcel.readSerializable();
                state.D = (Integer) parcel.readSerializable();
                state.E = (Integer) parcel.readSerializable();
                state.F = (Integer) parcel.readSerializable();
                state.G = (Integer) parcel.readSerializable();
                state.H = (Integer) parcel.readSerializable();
                state.I = (Integer) parcel.readSerializable();
                state.L = (Integer) parcel.readSerializable();
                state.J = (Integer) parcel.readSerializable();
                state.K = (Integer) parcel.readSerializable();
                // C is read as a serialized Boolean, so the TRUE default set above is replaced by
                // whatever was written, null included.
                state.C = (Boolean) parcel.readSerializable();
                // The Locale arrives as a serialized object, not as a language tag string, and
                // goes through the same cast rule as the other serialized reads.
                state.x = (Locale) parcel.readSerializable();
                state.M = (Boolean) parcel.readSerializable();
                state.N = (Integer) parcel.readSerializable();
                return state;
            }
            case 2:
                // A single long is the whole payload and goes straight to the constructor without
                // a check.
                return new DateValidatorPointBackward(parcel.readLong());
            case 3:
                // Same layout as the backward validator, one long, but it builds the forward
                // variant.
                return new DateValidatorPointForward(parcel.readLong());
            case 4:
                // ParcelImpl reads its own content from the parcel, so this case consumes whatever
                // that constructor reads.
                return new ParcelImpl(parcel);
            case 5: {
                // The count comes first, then the key array, then the value array. For example,
                // count 2, keys [3, 7] and values [true, false] give put(3, true) and put(7,
                // false). A count of 0 makes empty arrays and an empty result.
                int count = parcel.readInt();
                ParcelableSparseBooleanArray sparse = new ParcelableSparseBooleanArray(count);
                int[] keys = new int[count];
                boolean[] values = new boolean[count];
                // readIntArray fills an existing array and throws if the stored length differs
                // from count, so the count and both arrays have to agree.
                parcel.readIntArray(keys);
                parcel.readBooleanArray(values);
                for (int j = 0; j < count; j++) {
                    // put is keyed by the stored key, so if a key appears twice the later value
                    // replaces the earlier one, and the result holds fewer entries than count.
                    sparse.put(keys[j], values[j]);
                }
                return sparse;
            }
            case 6: {
                // Same layout as the boolean case: count, then keys, then int values. Both arrays
                // are sized by count, so a stored array of another length makes readIntArray
                // throw.
                int count = parcel.readInt();
                ParcelableSparseIntArray sparseInt = new ParcelableSparseIntArray(count);
                int[] keys = new int[count];
                int[] values = new int[count];
                parcel.readIntArray(keys);
                parcel.readIntArray(values);
                for (int j = 0; j < count; j++) {
                    sparseInt.put(keys[j], values[j]);
                }
                return sparseInt;
            }
            case 7: {
                RangeDateSelector selector = new RangeDateSelector();
                // All four fields are cleared first. Only l and m are read back, so n and o always
                // start out null on a decoded selector.
                selector.l = null;
                selector.m = null;
                selector.n = null;
                selector.o = null;
                // readValue returns null when a null was written, so either end of the range may
                // be missing. Long's class loader is passed because readValue needs one to resolve
                // the value.
                selector.l = (Long) parcel.readValue(Long.class.getClassLoader());
                selector.m = (Long) parcel.readValue(Long.class.getClassLoader());
                return selector;
            }
            case 8: {
                ResultReceiver receiver = new ResultReceiver();
                // A null binder leaves the callback null, so the receiver comes back with nothing
                // to deliver results to.
                IBinder binder = parcel.readStrongBinder();
                IResultReceiver callback = null;
                if (binder != null) {
                    // queryLocalInterface returns the real object when the binder lives in this
                    // process. Using it directly skips a proxy round trip.
                    IInterface interface_ = binder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
                    if (interface_ != null && interface_ instanceof IResultReceiver) {
                        callback = (IResultReceiver)interface_;
                    } else {
                        // Any other binder, including one whose local interface has another type,
                        // is wrapped in a proxy that keeps the raw binder in remote.
                        ResultCallbackProxy proxy = new ResultCallbackProxy();
                        proxy.remote = binder;
                        callback = proxy;
                    }
                }
                receiver.k = callback;
                return receiver;
            }
            case 9: {
                SingleDateSelector singleDate = new SingleDateSelector();
                // Like the range selector, readValue allows a null here, meaning no date was
                // stored.
                singleDate.k = (Long) parcel.readValue(Long.class.getClassLoader());
                return singleDate;
            }
            case 10: {
                // Seconds are read before nanoseconds, and this order has to match the writer.
                // Both go to the Timestamp constructor unchanged.
                long seconds = parcel.readLong();
                int nanos = parcel.readInt();
                return new Timestamp(seconds, nanos);
            }
            case 11: {
                // Field 1 is the version, field 2 the file descriptor and field 3 the int passed
                // last. Missing int fields stay 0 and a missing descriptor stays null.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int status = 0;
                ParcelFileDescriptor fileDescriptor = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                // Field 3 is read here, in the innermost branch, yet it is passed
                                // as the constructor's last argument.
                                status = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            fileDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BitmapTeleporter(version, fileDescriptor, status);
            }
            case 12: {
                // Field 1 is the int version and field 2 the string, and the constructor takes
                // them in that order. An absent string stays null.
                end = SafeParcelReader.validateObjectHeader(parcel);
                String identity = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            identity = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ClientIdentity(version, identity);
            }
            case 13: {
                // Field 1 is the boolean and field 2 the int, but the constructor below takes the
                // int first, so the argument order differs from the field order.
                end = SafeParcelReader.validateObjectHeader(parcel);
                boolean availability = false;
                int status = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            status = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        availability = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Arguments are swapped compared with the field ids: field 2 comes first, field 1
                // second.
                return new ModuleAvailabilityResponse(status, availability);
            }
            case 14: {
                // Three fields: 1 is the version, 2 the string message and 3 the int result code.
                // The constructor takes them as 1, 3, 2.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int resultCode = 0;
                String message = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                resultCode = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            message = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FavaDiagnosticsEntity(version, resultCode, message);
            }
            case 15: {
                // Field 3 is read as a Bundle, so the nested keys and values come back however the
                // Bundle decodes them. A missing bundle stays null.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int type_ = 0;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                bundle = SafeParcelReader.createBundle(parcel, header);
                            }
                        } else {
                            type_ = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor argument order matches the field ids 1, 2 and 3. Case 26 later
                // reads lists of this same type.
                return new GoogleSignInOptionsExtensionParcelable(version, type_, bundle);
            }
            case 16: {
                // Field 2 is a typed list whose elements are each decoded by MethodInvocation's
                // creator. An absent field leaves the list null, not empty.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            list = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TelemetryData(version, list);
            }
            case 17: {
                end = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                // The single known field is id 1. Every other id is skipped, so a response without
                // field 1 builds with a null PendingIntent.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ModuleInstallIntentResponse(pendingIntent);
            }
            case 18: {
                // Field 2 is a nested object decoded through StringToIntConverter's creator, with
                // the version in field 1. Both default to 0 or null when absent.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                StringToIntConverter converter = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            converter = (StringToIntConverter) SafeParcelReader.createParcelable(parcel, header, StringToIntConverter.CREATOR);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The class built here is the converter-package zaa imported at the top.
                return new zaa(version, converter);
            }
            case 19: {
                // Field 1 is the version, 2 an int and 3 an Intent decoded through Intent's
                // creator. Missing ints stay 0.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int requestId = 0;
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                            }
                        } else {
                            requestId = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Written with its full name because another class called zaa, from the converter
                // package, is already imported.
                return new com.google.android.gms.signin.internal.zaa(version, requestId, intent);
            }
            case 20: {
                // Twelve known field ids are mapped to constructor arguments below. Any id not
                // listed is skipped, and absent strings, the Uri and the scope list stay null
                // while the long stays 0.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                String id = null;
                String email = null;
                String displayName = null;
                String givenName = null;
                Uri photoUrl = null;
                String serverAuthCode = null;
                String idToken = null;
                long requestedExpirationSeconds = 0L;
                String obfuscatedIdentifier = null;
                ArrayList scopes = null;
                String familyName = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A switch replaces the nested ifs used elsewhere, but the rule is the same:
                    // the char cast picks the low 16 bits as the id.
                    switch ((char) header) {
                        case 1: version = SafeParcelReader.readInt(parcel, header); break;
                        case 2: id = SafeParcelReader.createString(parcel, header); break;
                        case 3: email = SafeParcelReader.createString(parcel, header); break;
                        case 4: displayName = SafeParcelReader.createString(parcel, header); break;
                        case 5: givenName = SafeParcelReader.createString(parcel, header); break;
                        case 6: photoUrl = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR); break;
                        case 7: serverAuthCode = SafeParcelReader.createString(parcel, header); break;
                        // Field 8 is a long, but the constructor takes it before the string from
                        // field 9, so the argument order is not the id order.
                        case 8: requestedExpirationSeconds = SafeParcelReader.readLong(parcel, header); break;
                        case 9: idToken = SafeParcelReader.createString(parcel, header); break;
                        // The scope list is built element by element through Scope's creator.
                        case 10: scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR); break;
                        case 11: obfuscatedIdentifier = SafeParcelReader.createString(parcel, header); break;
                        case 12: familyName = SafeParcelReader.createString(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor receives the ids in the order 1 to 7, then 8, 9, 10, 11 and 12.
                return new GoogleSignInAccount(version, id, email, displayName, givenName, photoUrl, serverAuthCode, requestedExpirationSeconds, idToken, scopes, obfuscatedIdentifier, familyName);
            }
            case 21: {
                // The ids run 1 to 4: a Feature list, a boolean, then two strings. The constructor
                // takes them in id order, and anything absent keeps its null or false default.
                end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList apis = null;
                boolean hasFeatures = false;
                String source = null;
                String correlationKey = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    correlationKey = SafeParcelReader.createString(parcel, header);
                                }
                            } else {
                                source = SafeParcelReader.createString(parcel, header);
                            }
                        } else {
                            hasFeatures = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        // Each element of the list is decoded through Feature's creator.
                        apis = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ApiFeatureRequest(apis, hasFeatures, source, correlationKey);
            }
            case 22: {
                // Field 1 is the int version and field 2 the boolean, passed in that order.
                end = SafeParcelReader.validateObjectHeader(parcel);
                boolean cached = false;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            cached = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ModuleInstallResponse(version, cached);
            }
            case 23: {
                // Field 2 is a list whose elements are decoded by zac's creator, the class that
                // case 25 of this dispatcher also builds.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            entries = SafeParcelReader.createTypedList(parcel, header, zac.CREATOR);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringToIntConverter(version, entries);
            }
            case 24: {
                // Five ids. The two sizes at ids 3 and 4 are read as Long objects, so an absent
                // one stays null and can be told apart from a stored 0. The ints at ids 1, 2 and 5
                // default to 0.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int itemId = 0;
                int status = 0;
                Long downloadSizeBytes = null;
                Long totalBytesToDownload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        status = SafeParcelReader.readInt(parcel, header);
                                    }
                                } else {
                                    totalBytesToDownload = SafeParcelReader.readLongObject(parcel, header);
                                }
                            } else {
                                downloadSizeBytes = SafeParcelReader.readLongObject(parcel, header);
                            }
                        } else {
                            itemId = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor order is 1, 2, 3, 4, 5, so the int from field 5 is passed last
                // even though it defaults to 0 like the others.
                return new ModuleInstallStatusUpdate(version, itemId, downloadSizeBytes, totalBytesToDownload, status);
            }
            case 25: {
                // Field 1 is the version, 2 a string and 3 an int, but the constructor takes the
                // int before the string.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int index = 0;
                String name = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                index = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            name = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zac(version, index, name);
            }
            case 26: {
                // Ten known ids are read. Three booleans default to false, and the lists, the
                // Account and the strings default to null. Field 9 is a list of the extension type
                // decoded in case 15.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                ArrayList scopes = null;
                Account account = null;
                boolean flagA = false;
                boolean flagB = false;
                boolean flagC = false;
                String displayName = null;
                String obfuscatedIdentifier = null;
                ArrayList extensions = null;
                String serverClientId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: version = SafeParcelReader.readInt(parcel, header); break;
                        case 2: scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR); break;
                        case 3: account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR); break;
                        case 4: flagA = SafeParcelReader.readBoolean(parcel, header); break;
                        case 5: flagB = SafeParcelReader.readBoolean(parcel, header); break;
                        case 6: flagC = SafeParcelReader.readBoolean(parcel, header); break;
                        case 7: displayName = SafeParcelReader.createString(parcel, header); break;
                        case 8: obfuscatedIdentifier = SafeParcelReader.createString(parcel, header); break;
                        case 9: extensions = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR); break;
                        case 10: serverClientId = SafeParcelReader.createString(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The map is created even when field 9 was absent, so the constructor always
                // receives a non-null map, empty in that case.
                HashMap extensionMap = new HashMap();
                if (extensions != null) {
                    int idx = 0;
                    for (int size = extensions.size(); idx < size; idx++) {
                        GoogleSignInOptionsExtensionParcelable ext = (GoogleSignInOptionsExtensionParcelable) extensions.get(idx);
                        // Each extension is keyed by its l field. Two extensions with the same key
                        // leave only the later one in the map.
                        extensionMap.put(ext.l, ext);
                    }
                }
                return new GoogleSignInOptions(version, scopes, account, flagA, flagB, flagC, displayName, obfuscatedIdentifier, extensionMap, serverClientId);
            }
            case 27: {
                // Ids 1 to 4 carry the column names, the cursor windows, an int and a Bundle,
                // while the version sits at id 1000. The extra lookup fields are then filled in
                // after construction.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int resultCode = 0;
                String[] columns = null;
                CursorWindow[] windows = null;
                Bundle metadata = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 1000) {
                                        SafeParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        // Id 1000 is matched only after ids 1 to 4 fail, so a
                                        // version field is found wherever it appears in the
                                        // stream.
                                        version = SafeParcelReader.readInt(parcel, header);
                                    }
                                } else {
                                    metadata = SafeParcelReader.createBundle(parcel, header);
                                }
                            } else {
                                resultCode = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            // The windows come back as a typed array decoded through
                            // CursorWindow's creator.
                            windows = (CursorWindow[]) SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
                        }
                    } else {
                        columns = SafeParcelReader.createStringArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                DataHolder holder = new DataHolder(version, columns, windows, resultCode, metadata);
                // A Bundle is built that maps each entry of holder.l to its position. For example,
                // ["id", "name"] gives id to 0 and name to 1, and a repeated name keeps its last
                // index.
                holder.m = new Bundle();
                int columnIdx = 0;
                while (true) {
                    String[] columnNames = holder.l;
                    if (columnIdx >= columnNames.length) {
                        break;
                    }
                    holder.m.putInt(columnNames[columnIdx], columnIdx);
                    columnIdx++;
                }
                CursorWindow[] windowArray = holder.n;
                // q gets one slot per window, holding the running total at the point that window
                // is reached.
                holder.q = new int[windowArray.length];
                int runningTotal = 0;
                for (int idx = 0; idx < windowArray.length; idx++) {
                    holder.q[idx] = runningTotal;
                    // Trace for two windows, the first starting at 0 with 10 rows and the second
                    // starting at 10 with 5 rows. Window 0 gives q[0]=0 and offset 0, so the total
                    // becomes 10. Window 1 gives q[1]=10 and offset 10-10=0, so the total becomes
                    // 15.
                    int offset = runningTotal - windowArray[idx].getStartPosition();
                    runningTotal += windowArray[idx].getNumRows() - offset;
                }
                // The total is the holder's row count.
                holder.r = runningTotal;
                // The holder returned here carries the lookup fields m, q and r set above.
                return holder;
            }
            case 28: {
                // Field 1 is the version, 2 a Uri and 3 and 4 two ints. Absent ints stay 0 and an
                // absent Uri stays null.
                end = SafeParcelReader.validateObjectHeader(parcel);
                int version = 0;
                Uri uri = null;
                int width = 0;
                int height = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    height = SafeParcelReader.readInt(parcel, header);
                                }
                            } else {
                                width = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            uri = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                        }
                    } else {
                        version = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments follow id order, so field 3 feeds width and field 4 feeds height.
                return new WebImage(version, uri, width, height);
            }
            default: {
                // Reached for every type outside 0 to 28, negative values included. Field 1 is a
                // string list and field 2 a string, and the constructor takes field 2 first.
                end = SafeParcelReader.validateObjectHeader(parcel);
                String adapterName = null;
                ArrayList warnings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            adapterName = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        warnings = SafeParcelReader.createStringList(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zag(adapterName, warnings);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Each branch mirrors the case with the same number in createFromParcel, default included,
        // so a Parcel asking for an array gets the element type this creator decodes. Adding or
        // renumbering a kind means changing both switches together.
        switch (type) {
            case 0: return new ApiMetadata[size];
            case 1: return new BadgeState.State[size];
            case 2: return new DateValidatorPointBackward[size];
            case 3: return new DateValidatorPointForward[size];
            case 4: return new ParcelImpl[size];
            case 5: return new ParcelableSparseBooleanArray[size];
            case 6: return new ParcelableSparseIntArray[size];
            case 7: return new RangeDateSelector[size];
            case 8: return new ResultReceiver[size];
            case 9: return new SingleDateSelector[size];
            case 10: return new Timestamp[size];
            case 11: return new BitmapTeleporter[size];
            case 12: return new ClientIdentity[size];
            case 13: return new ModuleAvailabilityResponse[size];
            case 14: return new FavaDiagnosticsEntity[size];
            case 15: return new GoogleSignInOptionsExtensionParcelable[size];
            case 16: return new TelemetryData[size];
            case 17: return new ModuleInstallIntentResponse[size];
            case 18: return new zaa[size];
            case 19: return new com.google.android.gms.signin.internal.zaa[size];
            case 20: return new GoogleSignInAccount[size];
            case 21: return new ApiFeatureRequest[size];
            case 22: return new ModuleInstallResponse[size];
            case 23: return new StringToIntConverter[size];
            case 24: return new ModuleInstallStatusUpdate[size];
            case 25: return new zac[size];
            case 26: return new GoogleSignInOptions[size];
            case 27: return new DataHolder[size];
            case 28: return new WebImage[size];
            // Like createFromParcel, every type outside 0 to 28 lands here, so an out-of-range
            // type still yields a zag array rather than failing.
            default: return new zag[size];
        }
    }
}
