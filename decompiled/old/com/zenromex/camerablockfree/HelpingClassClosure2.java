package com.zenromex.camerablockfree;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

// Captures the generic type so Gson can deserialize a list of string maps
class HelpingClassClosure2 extends TypeToken<List<HashMap<String, String>>>
{
    /**
     * Subclassing TypeToken keeps the generic argument readable at runtime despite erasure.
     */
    public HelpingClassClosure2()
    {
    }
}
