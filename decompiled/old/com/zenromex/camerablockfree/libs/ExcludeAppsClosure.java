package com.zenromex.camerablockfree.libs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for deserializing a List<String>.
class ExcludeAppsClosure extends TypeToken<List<String>> {
    /**
     * Public so callers can instantiate it; TypeToken's own constructor is protected.
     */
    public ExcludeAppsClosure() {
        super();
    }
}
