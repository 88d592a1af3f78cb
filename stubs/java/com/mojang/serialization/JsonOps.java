// Stand-in for Mojang's JsonOps: names JSON as the format a codec reads; JSON is the only one the stand-in codecs read.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
