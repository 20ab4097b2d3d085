package com.zenromex.camerablockfree.libs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the List&lt;String&gt; type for parsing with GSON.
 */
class RemoteConfigClosure2 extends TypeToken<List<String>> {
    /**
     * Each instance reports List<String> via getType(), keeping element types through erasure.
     */
    public RemoteConfigClosure2() {}
}
