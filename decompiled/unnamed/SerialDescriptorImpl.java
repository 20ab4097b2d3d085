/*
 * Describes a serializable type built from the element lists of a builder. The constructor copies
 * names, descriptors, annotations and optional flags into arrays indexed by element position, and
 * builds a map from each name to its position; the getters then read these by index. Equality
 * checks serial name, type parameters, element count, and each element descriptor's serial name
 * and kind. The hash is computed lazily on first use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SerialDescriptorImpl implements TypeDescriptor2, ElementNamesProvider {

    public final String serialName;
    public final ElementKind kind;
    public final int elementsCount;
    /**
     * Set view of the element names returned by getElementNames; duplicate names collapse here but
     * still keep separate array slots.
     */
    public final HashSet elementNames;
    public final String[] elementNameArray;
    public final TypeDescriptor2[] elementDescriptors;
    public final List[] elementAnnotations;
    public final boolean[] elementOptional;
    public final Map indexByName;
    public final TypeDescriptor2[] typeParameters;
    public final Lazy hashLazy;

    public SerialDescriptorImpl(String serialName, ElementKind elementKind, int elementsCount, List typeParameters, SerialDescriptorBuilder serialDescriptorBuilder) {
        this.serialName = serialName;
        this.kind = elementKind;
        this.elementsCount = elementsCount;
        ArrayList names = serialDescriptorBuilder.names;
        HashSet set = new HashSet(MapsKt.mapCapacity(CollectionsKt.sizeOrDefault(names, 12)));
        CollectionUtils.addAll(names, set);
        this.elementNames = set;
        this.elementNameArray = (String[]) names.toArray(new String[0]);
        this.elementDescriptors = DescriptorArrays.toTypedArray(serialDescriptorBuilder.descriptors);
        this.elementAnnotations = (List[]) serialDescriptorBuilder.annotations.toArray(new List[0]);
        ArrayList optionals = serialDescriptorBuilder.optionals;
        // Unboxes each Boolean in order, so optional[i] belongs to element i.
        boolean[] optional = new boolean[optionals.size()];
        int index = 0;
        for (Object value : optionals) {
            optional[index] = ((Boolean) value).booleanValue();
            index++;
        }
        this.elementOptional = optional;
        String[] nameArray = this.elementNameArray;
        // Pairs each name with its position; for names ["a", "b"], the pairs are (a, 0) and (b,
        // 1).
        IndexedSequence indexedSequence = new IndexedSequence(0, new ArrayProvider(0, nameArray));
        ArrayList pairs = new ArrayList(CollectionsKt.sizeOrDefault(indexedSequence, 10));
        IndexIterator indexIterator = (IndexIterator) indexedSequence.iterator();
        while (true) {
            if (!((Iterator) indexIterator.delegate).hasNext()) {
                break;
            }
            IndexedValue entry = (IndexedValue) indexIterator.next();
            pairs.add(new Pair(entry.value, entry.index));
        }
        this.indexByName = MapsKt.toMap(pairs);
        this.typeParameters = DescriptorArrays.toTypedArray(typeParameters);
        // The hash is deferred until the first hashCode call.
        this.hashLazy = new Lazy(new ArrayProvider(12, this));
    }

    @Override
    public final int getElementIndex(String name) {
        Integer index = (Integer) this.indexByName.get(name);
        if (index != null) {
            return index.intValue();
        }
        // An unknown name returns -3 instead of throwing.
        return -3;
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }

    @Override
    public final ElementKind getKind() {
        return this.kind;
    }

    @Override
    public final int getElementsCount() {
        return this.elementsCount;
    }

    /**
     * The index must be a valid position in the name array; an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final String getElementName(int index) {
        return this.elementNameArray[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Only another SerialDescriptorImpl can be equal, even though other types share the
            // interface.
            if (obj instanceof SerialDescriptorImpl) {
                TypeDescriptor2 other = (TypeDescriptor2) obj;
                if (this.serialName.equals(other.getSerialName()) && Arrays.equals(this.typeParameters, ((SerialDescriptorImpl) obj).typeParameters) && this.elementsCount == other.getElementsCount()) {
                    int length = this.elementsCount;
                    // Element descriptors are compared only by serial name and kind, not by their
                    // own elements.
                    for (int i = 0; i < length; i++) {
                        TypeDescriptor2[] descriptors = this.elementDescriptors;
                        if (!TypeUtils.areEqual(descriptors[i].getSerialName(), other.getElementDescriptor(i).getSerialName()) || !TypeUtils.areEqual(descriptors[i].getKind(), other.getElementDescriptor(i).getKind())) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final Set getElementNames() {
        return this.elementNames;
    }

    /**
     * This type always reports itself as not nullable and not inline, and it has no type-level
     * annotations.
     */
    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final List getAnnotations() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final List getElementAnnotations(int i) {
        return this.elementAnnotations[i];
    }

    @Override
    public final int hashCode() {
        return ((Number) this.hashLazy.getValue()).intValue();
    }

    @Override
    public final TypeDescriptor2 getElementDescriptor(int i) {
        return this.elementDescriptors[i];
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isElementOptional(int i) {
        return this.elementOptional[i];
    }

    @Override
    public final String toString() {
        // The text form is produced by DescriptorStrings.describe.
        return DescriptorStrings.describe(this);
    }
}
