/*
 * Passes a fixed capacity straight to CapacityBase and adds no behaviour.
 */
package unnamed;

public final class FixedCapacityBuffer extends CapacityBase {

    public FixedCapacityBuffer(int capacity) {
        super(capacity);
    }
}
