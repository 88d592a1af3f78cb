// Stand-in for Mojang's Codec: reads a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    DataResult<A> parse(JsonOps ops, JsonElement input);
}
