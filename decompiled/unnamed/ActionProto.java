/*
 * Holds a protocol-buffer style message with two enum-like int fields and a one-of payload that
 * can hold one of three message types. The static setters write straight into the given instance.
 * setKind and setTargetType each set a presence bit in bitField0 (0x1 and 0x2). Each payload
 * setter stores the object and records its case number (2, 3 or 4). dynamicMethod answers the base
 * class's numbered requests with the shared default instance, a new instance, a builder or the
 * field layout. getExtendedPayload returns the payload only while case 4 is recorded.
 */
package unnamed;

public final class ActionProto extends GeneratedMessageBase
{
    private static final ActionProto DEFAULT_INSTANCE;
    private int bitField0;
    private Object payload;
    private int kind;
    private int targetType;
    private int payloadCase;
    
    static {
        GeneratedMessageBase.registerDefaultInstance(ActionProto.class, DEFAULT_INSTANCE = new ActionProto());
    }
    
    public ActionProto() {
        // Case 0 means no payload is set, so getExtendedPayload then falls back to the
        // ExtendedPayload default instance.
        this.payloadCase = 0;
    }
    
    public static void setTargetType(final ActionProto actionProto, final TargetType targetType) {
        actionProto.targetType = targetType.number;
        actionProto.bitField0 |= 0x2;
    }
    
    public static void setPrimaryPayload(final ActionProto actionProto, final PrimaryPayload payload) {
        actionProto.payload = payload;
        actionProto.payloadCase = 2;
    }
    
    public static void setSecondaryPayload(final ActionProto actionProto, final SecondaryPayload payload) {
        actionProto.payload = payload;
        actionProto.payloadCase = 3;
    }
    
    public static void setExtendedPayload(final ActionProto actionProto, final ExtendedPayload payload) {
        actionProto.payload = payload;
        actionProto.payloadCase = 4;
    }
    
    public static void setKind(final ActionProto actionProto, final int n) {
        // The stored value is one less than the argument, so setKind(m, 3) stores 2.
        actionProto.kind = n - 1;
        actionProto.bitField0 |= 0x1;
    }
    
    public static ActionBuilder newBuilder() {
        return (ActionBuilder)ActionProto.DEFAULT_INSTANCE.createBuilder();
    }
    
    @Override
    public final Object dynamicMethod(final int n) {
        // Requests arrive 1-based, so request 6 lands in case 5 and returns the default instance.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return ActionProto.DEFAULT_INSTANCE;
            }
            case 3: {
                return new ActionProto();
            }
            case 0: {
                return (byte) 1;
            }
            case 4: {
                return new ActionBuilder(ActionProto.DEFAULT_INSTANCE);
            }
            case 2: {
                final Object[] objects = { "", "", "", "", EnumVerifiers.KIND_VERIFIER, PrimaryPayload.class, SecondaryPayload.class, ExtendedPayload.class, "", EnumVerifiers.TARGET_TYPE_VERIFIER };
                return new RawMessageInfo(ActionProto.DEFAULT_INSTANCE, "", objects);
            }
        }
    }
    
    public final ExtendedPayload getExtendedPayload() {
        if (this.payloadCase == 4) {
            return (ExtendedPayload)this.payload;
        }
        return ExtendedPayload.getDefaultInstance();
    }
}
