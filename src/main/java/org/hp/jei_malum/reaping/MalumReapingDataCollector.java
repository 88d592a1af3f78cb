/*
 * Builds reaping recipes for Malum data. Each recipe covers one dropped item and lists every
 * entity that yields that item, with its chance and count range. Reaping JSON is read first from
 * the Malum mod's own jar or directory, then from the active resource manager, into one map keyed
 * by entity id; for the same entity, a later file replaces an earlier one. Entities are then
 * walked in id order, and each drop becomes an entry grouped under its item id. createRecipe then
 * sorts each group and wraps it into a recipe. Unreadable or malformed files are skipped silently,
 * and collectRecipes rebuilds everything on each call without keeping state.
 */
package org.hp.jei_malum.reaping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;

public final class MalumReapingDataCollector {
    private static final String REAPING_DATA_PATH = "reaping_data";
    /**
     * Prefix of Malum's reaping files inside its jar or directory, with forward slashes as jar
     * entry names use; the trailing slash keeps the prefix test to this folder and its subfolders.
     */
    private static final String MALUM_REAPING_DATA_ROOT = "data/malum/reaping_data/";
    /**
     * Looked up by name, so when Malum is absent the lookup fails, getMalumCodeSourcePath returns
     * null and Malum's own files are simply not read.
     */
    private static final String MALUM_MOD_CLASS = "com.sammy.malum.MalumMod";

    private MalumReapingDataCollector() {
    }

    public static List<ReapingDropsRecipe> collectRecipes() {
        Map<ResourceLocation, List<ParsedReapingDrop>> entityData = new HashMap<>();
        // Order matters: both passes store through parseReader's put, so a pack file for an entity
        // replaces what Malum's own files gave it.
        parseMalumModResources(entityData);
        parsePackResources(entityData);

        Map<ResourceLocation, List<ReapingDropEntry>> entriesByDrop = new LinkedHashMap<>();
        // Visiting entities in id order makes the grouping independent of HashMap iteration order.
        entityData.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> addEntriesForEntity(entriesByDrop, entry.getKey(), entry.getValue()));

        // A drop id that no longer names a registered item gets an empty stack from createRecipe
        // and its recipe is dropped; the rest are ordered by the id's string form.
        return entriesByDrop.entrySet().stream()
                .map(entry -> createRecipe(entry.getKey(), entry.getValue()))
                .filter(recipe -> !recipe.dropStack().isEmpty())
                .sorted(Comparator.comparing(recipe -> recipe.dropId().toString()))
                .toList();
    }

    private static void parsePackResources(Map<ResourceLocation, List<ParsedReapingDrop>> entityData) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        // Data packs are only on the server: the single-player server's resource manager lists
        // their reaping_data JSON from every namespace; on a remote server the client's is used.
        ResourceManager resourceManager = server != null ? server.getResourceManager() : Minecraft.getInstance().getResourceManager();
        // Each matching resource goes through parseResource, which catches its own errors, so one
        // bad file does not stop the others.
        resourceManager.listResources(REAPING_DATA_PATH, id -> id.getPath().endsWith(".json"))
                .values()
                .forEach(resource -> parseResource(resource, entityData));
    }

    private static void parseMalumModResources(Map<ResourceLocation, List<ParsedReapingDrop>> entityData) {
        // Null when the Malum class is missing or its location is not a file system path; then
        // only pack resources are read.
        Path malumPath = getMalumCodeSourcePath();
        if (malumPath == null) {
            return;
        }

        try {
            // A directory location is walked as unpacked files; any other location is opened as a
            // jar.
            if (Files.isDirectory(malumPath)) {
                parseMalumDirectory(malumPath, entityData);
            } else {
                parseMalumJar(malumPath, entityData);
            }
        } catch (Exception exception) {
            // Ignore unreadable Malum sources.
        }
    }

    private static Path getMalumCodeSourcePath() {
        try {
            // Passing false loads the class without running its static initializers; a
            // ClassNotFoundException falls to the catch and yields null.
            Class<?> malumClass = Class.forName(MALUM_MOD_CLASS, false, Thread.currentThread().getContextClassLoader());
            CodeSource codeSource = malumClass.getProtectionDomain().getCodeSource();
            if (codeSource == null) {
                return null;
            }
            // Path.of throws when the URI's scheme has no file system provider; that is caught and
            // also yields null.
            return Path.of(codeSource.getLocation().toURI());
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void parseMalumDirectory(Path malumPath, Map<ResourceLocation, List<ParsedReapingDrop>> entityData) {
        Path reapingDataPath = malumPath.resolve(MALUM_REAPING_DATA_ROOT);
        if (!Files.isDirectory(reapingDataPath)) {
            return;
        }

        // Files.walk descends into subfolders; try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.walk(reapingDataPath)) {
            files.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json"))
                    .forEach(path -> {
                        // Each file has its own catch, so a malformed file is skipped and the walk
                        // continues.
                        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                            parseReader(reader, entityData);
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    private static void parseMalumJar(Path malumPath, Map<ResourceLocation, List<ParsedReapingDrop>> entityData) {
        // All reading stays inside this try block because getInputStream needs the JarFile still
        // open.
        try (JarFile jarFile = new JarFile(malumPath.toFile())) {
            jarFile.stream()
                    .filter(entry -> !entry.isDirectory())
                    .filter(entry -> entry.getName().startsWith(MALUM_REAPING_DATA_ROOT))
                    .filter(entry -> entry.getName().endsWith(".json"))
                    .forEach(entry -> {
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                                jarFile.getInputStream(entry),
                                StandardCharsets.UTF_8
                        ))) {
                            parseReader(reader, entityData);
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    private static void parseResource(Resource resource, Map<ResourceLocation, List<ParsedReapingDrop>> entityData) {
        // Any exception from I/O, JSON syntax, a missing field or a bad ingredient discards just
        // this resource.
        try (BufferedReader reader = resource.openAsReader()) {
            parseReader(reader, entityData);
        } catch (Exception ignored) {
        }
    }

    private static void parseReader(BufferedReader reader, Map<ResourceLocation, List<ParsedReapingDrop>> entityData) {
        // The file must be an object with a registry_name string and a drops array; a missing one
        // makes Gson return null, and the resulting NullPointerException ends the parse in the
        // caller's catch.
        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
        ResourceLocation entityId = ResourceLocation.tryParse(object.getAsJsonPrimitive("registry_name").getAsString());
        // Unparsable or unregistered entity ids leave entityData unchanged.
        if (entityId == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(entityId)) {
            return;
        }

        List<ParsedReapingDrop> drops = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray("drops")) {
            JsonObject dropObject = element.getAsJsonObject();
            // A drop without an ingredient is skipped on its own rather than failing the file.
            if (!dropObject.has("ingredient")) {
                continue;
            }

            // getOrThrow turns an invalid ingredient into an exception that abandons the whole
            // file, not just this drop.
            Ingredient ingredient = Ingredient.CODEC
                    .parse(JsonOps.INSTANCE, dropObject.get("ingredient"))
                    .getOrThrow();
            float chance = dropObject.has("chance") ? dropObject.getAsJsonPrimitive("chance").getAsFloat() : 1.0F;
            int min = dropObject.has("min") ? dropObject.getAsJsonPrimitive("min").getAsInt() : 1;
            // Without max the range reaches at least 1 and never falls below min: min 3 gives 3 to
            // 3, min 0 gives 0 to 1, and no min gives 1 to 1.
            int max = dropObject.has("max") ? dropObject.getAsJsonPrimitive("max").getAsInt() : Math.max(min, 1);

            // Every item the ingredient matches becomes its own drop sharing this chance and
            // range, so an ingredient matching three items yields three drops.
            for (ItemStack stack : ingredient.getItems()) {
                ResourceLocation dropId = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (BuiltInRegistries.ITEM.containsKey(dropId)) {
                    drops.add(new ParsedReapingDrop(dropId, chance, min, max));
                }
            }
        }

        // put replaces rather than merges, so a later file overrides an entity's drops entirely; a
        // file with no usable drops leaves earlier data in place.
        if (!drops.isEmpty()) {
            entityData.put(entityId, drops);
        }
    }

    private static void addEntriesForEntity(
            Map<ResourceLocation, List<ReapingDropEntry>> entriesByDrop,
            ResourceLocation entityId,
            List<ParsedReapingDrop> drops
    ) {
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(entityId);
        List<ItemStack> spawnEggs = getSpawnEggs(entityType);

        for (ParsedReapingDrop drop : drops) {
            // Two drops of one entity that resolve to the same item give two entries in that
            // item's list; they are not merged.
            entriesByDrop.computeIfAbsent(drop.dropId(), key -> new ArrayList<>())
                    .add(new ReapingDropEntry(entityId, entityType, entityType.getDescription(), spawnEggs, drop.chance(), drop.min(), drop.max()));
        }
    }

    private static List<ItemStack> getSpawnEggs(EntityType<?> entityType) {
        // An empty list, not null, when the entity has no spawn egg.
        SpawnEggItem spawnEgg = SpawnEggItem.byId(entityType);
        if (spawnEgg == null) {
            return List.of();
        }
        return List.of(new ItemStack(spawnEgg));
    }

    private static ReapingDropsRecipe createRecipe(ResourceLocation dropId, List<ReapingDropEntry> entries) {
        ItemStack dropStack = BuiltInRegistries.ITEM.containsKey(dropId) ? new ItemStack(BuiltInRegistries.ITEM.get(dropId)) : ItemStack.EMPTY;
        List<ReapingDropEntry> sortedEntries = entries.stream()
                .sorted(Comparator.comparingInt(ReapingDropEntry::max).reversed()
                        .thenComparing(Comparator.comparingInt(ReapingDropEntry::min).reversed())
                        .thenComparing(Comparator.comparingDouble(ReapingDropEntry::chance).reversed())
                        .thenComparing(entry -> entry.entityId().toString()))
                .toList();
        return new ReapingDropsRecipe(dropId, dropStack, sortedEntries);
    }

    /**
     * One item an entity can drop, with its chance and count range, held per entity until
     * addEntriesForEntity resolves the entity type.
     */
    private record ParsedReapingDrop(ResourceLocation dropId, float chance, int min, int max) {
    }
}
