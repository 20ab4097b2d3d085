package com.zenromex.camerablockfree.libs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the List&lt;String&gt; type for parsing with GSON.
 */
class RemoteConfigClosure extends TypeToken<List<String>> {
    /**
     * Instantiating this subclass lets Gson read List<String> from the superclass, surviving
     * erasure.
     */
    public RemoteConfigClosure() {}
}
