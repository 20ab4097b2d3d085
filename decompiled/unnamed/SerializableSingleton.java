package unnamed;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {

    /**
     * The single shared instance.
     */
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();
}
