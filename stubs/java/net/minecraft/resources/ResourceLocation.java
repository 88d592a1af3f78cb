// Stand-in for Minecraft's ResourceLocation: a namespaced id, held to the game's character rules.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private static final String NAMESPACE_CHARACTERS = "_-.";
    private static final String PATH_CHARACTERS = "_-./";

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Throws when the namespace or the path holds a character that the game refuses.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!isValid(namespace, NAMESPACE_CHARACTERS) || !isValid(path, PATH_CHARACTERS)) {
            // This stub throws IllegalArgumentException where Minecraft throws
            // ResourceLocationException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /**
     * An id without a colon takes the minecraft namespace; an id the game refuses gives null.
     */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return isValid(namespace, NAMESPACE_CHARACTERS) && isValid(path, PATH_CHARACTERS) ? new ResourceLocation(namespace, path) : null;
    }

    private static boolean isValid(String part, String allowed) {
        return part.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || allowed.indexOf(c) >= 0);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(ResourceLocation other) {
        // Namespace first here; Minecraft compares the path first, then the namespace.
        return toString().compareTo(other.toString());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
