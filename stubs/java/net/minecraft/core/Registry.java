// Stand-in for Minecraft's registries: entries by id, an optional default entry, and bound tags.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    /**
     * With a default id, get answers an unknown id with the entry registered under it.
     */
    public Registry(String name, ResourceLocation defaultId) {
        this.key = new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"), ResourceLocation.fromNamespaceAndPath("minecraft", name));
        this.defaultId = defaultId;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /**
     * An unregistered value gives null here, even in a registry with a default id; Minecraft's
     * defaulted registries return their default id.
     */
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.entrySet().stream()
                .map(entry -> Map.entry(new ResourceKey<T>(key.location(), entry.getKey()), entry.getValue()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Replaces the tag's members, as a data reload does.
     */
    public void bindTag(TagKey<T> tag, List<? extends T> values) {
        tags.put(tag, values.stream().map(value -> new Holder<T>(value)).toList());
    }

    /**
     * Empty when the tag was never bound.
     */
    public Optional<List<Holder<T>>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }
}
