/*
 * Implements ProtoSchema for messages whose compared content is their unknown-field set. Hashing
 * and equality delegate to unknownFields, the serialized size is computed from that set and cached
 * on it, and merging is handed to SchemaUtils. New instances come from the prototype message given
 * to the constructor.
 */
package unnamed;

public final class ProtoSchemaAdapter implements ProtoSchema {
    public final LiteMessage message;

    public ProtoSchemaAdapter(ExtensionHandler extensionHandler, LiteMessage message) {

        this.message = message;
    }

    @Override
    public final GeneratedMessageBase newInstance() {
        LiteMessage message = this.message;
        // A prototype that is a GeneratedMessageBase makes the new message through its
        // dynamicMethod code 4.
        if (message instanceof GeneratedMessageBase) {
            return (GeneratedMessageBase)
                    ((GeneratedMessageBase) message).dynamicMethod(4);
        }
        else
        {
            var builder = (MessageBuilder) ((GeneratedMessageBase) message).dynamicMethod(5);
            if (!builder.instance.isMutable())
            {
                return builder.instance;
            }
            builder.instance.makeImmutable();
            return builder.instance;
        }
    }

    @Override
    public final boolean isInitialized(Object object) {
        object.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void makeImmutable(Object object) {
        GeneratedMessageBase base = (GeneratedMessageBase) object;
        UnknownFields unknownFieldSetLite = base.unknownFields;
        if (unknownFieldSetLite.isMutable)
            unknownFieldSetLite.isMutable = false;
        object.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void mergeFromBytes(Object object, byte[] buffer, int position, int length, ExtensionLookup registry) {
        GeneratedMessageBase base = (GeneratedMessageBase) object;

        if (base.unknownFields == UnknownFields.DEFAULT_INSTANCE) {
            base.unknownFields = UnknownFields.create();
        }
        object.getClass();
        throw new ClassCastException();
    }

    @Override
    public final int getSerializedSize(LiteMessage message) {
        UnknownFields fields = ((GeneratedMessageBase) message).unknownFields;
        int sizeMeasured = fields.memoizedSize;
        // A memoizedSize of -1 means the size is not yet computed. Once summed, the total is
        // stored so later calls return it directly; an empty set (count 0) caches and returns 0.
        if (sizeMeasured == -1) {
            int i = 0;
            sizeMeasured = 0;
            while (i < fields.count) {
                // The field number is the tag with its low three wire-type bits dropped; for
                // example, tag 26 gives 26 >>> 3 = 3.
                var fieldNumber = fields.tags[i] >>> 3;
                var chunk = (ByteChunk) fields.objects[i];
                var tag = CodedSizes.varintSize(8);
                int chunkSize = chunk.size();
                // Each entry counts two copies of varintSize(8), plus varintSize(16) and the
                // varint size of the field number. It also adds the length-delimited size of the
                // chunk, computed with varintSize(24).
                int entrySize = tag + tag +
                        (CodedSizes.varintSize(16) + CodedSizes.varintSize(fieldNumber)) + Strings.lengthDelimitedSize(chunkSize,
                                chunkSize,
                                CodedSizes.varintSize(24));
                sizeMeasured = sizeMeasured + entrySize;
                i = i + 1;
            }
            fields.memoizedSize = sizeMeasured;
            return sizeMeasured;
        }
        return sizeMeasured;
    }

    @Override
    public final void mergeFrom(Object dst, Object src) {
        SchemaUtils.mergeUnknownFields(dst, src);
    }

    @Override
    public final int computeHashCode(GeneratedMessageBase message) {
        // Hash and equality both look only at unknownFields, so messages that compare equal also
        // hash equal.
        return message.unknownFields.hashCode();
    }

    @Override
    public final void writeTo(Object object, FieldWriter writer) {
        object.getClass();
        throw new ClassCastException();
    }

    @Override
    public final boolean contentEquals(GeneratedMessageBase first, GeneratedMessageBase second) {
        return first.unknownFields.equals(second.unknownFields);
    }
}
