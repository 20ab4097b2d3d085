/*
 * Stateless serializable singleton; the private constructor leaves INSTANCE as the only instance
 * made by ordinary code.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {

    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    private SerializableSingleton() {
    }

    /** Deserializing gives back the shared instance. */
    private Object readResolve() {
        return INSTANCE;
    }
}
