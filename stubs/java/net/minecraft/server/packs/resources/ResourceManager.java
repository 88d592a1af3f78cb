// Stand-in for the client's resource manager: the files of pack folders laid out as assets/<namespace>/<path>.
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
    private List<Path> packs = List.of();

    /**
     * The packs in order: a later pack's file replaces an earlier one's with the same id.
     */
    public void setPacks(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    /**
     * Every file under assets/<namespace>/<path> of each pack whose id passes the filter, in id order.
     */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> resources = new TreeMap<>();
        for (Path pack : packs) {
            Path assets = pack.resolve("assets");
            if (!Files.isDirectory(assets)) {
                continue;
            }
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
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
