// Stand-in for Minecraft's resource managers: the files of pack folders laid out as <root>/<namespace>/<path>, the
// root being assets for the client's resource packs and data for the server's data packs.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    private final String root;
    private List<Path> packs = List.of();

    public ResourceManager(String root) {
        this.root = root;
    }

    /**
     * The packs in order: a later pack's file replaces an earlier one's with the same id.
     */
    public void setPacks(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    /**
     * Every file under <root>/<namespace>/<path> of each pack whose id passes the filter, in id order.
     */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> resources = new TreeMap<>();
        for (Path pack : packs) {
            Path rootFolder = pack.resolve(root);
            if (!Files.isDirectory(rootFolder)) {
                continue;
            }
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(rootFolder)) {
                for (Path namespace : namespaces) {
                    Path folder = namespace.resolve(path);
                    if (!Files.isDirectory(folder)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(folder)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String filePath = namespace.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName() + ":" + filePath);
                            if (id != null && filter.test(id)) {
                                resources.put(id, new Resource(file));
                            }
                        });
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return resources;
    }
}
