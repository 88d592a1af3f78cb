// Stand-in for Minecraft's AttributeSupplier: an entity type's base attribute values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

public record AttributeSupplier(Map<Attribute, Double> baseValues) {
    public double getBaseValue(Attribute attribute) {
        Double value = baseValues.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("No base value for " + attribute);
        }
        return value;
    }
}
