/*
 * Builds spirit harvest recipes, one per spirit item, each listing the entities that yield that
 * spirit and how many. Entity spirit JSON is read first from Malum's own jar or directory, then
 * from the active resource manager. Results go into a map keyed by entity id, plus a set of
 * entities marked as having no spirits; a later file for the same entity overrides an earlier one.
 * After both passes, addDefaultFallbacks gives each summonable entity not yet covered a derived
 * spirit list based on its base health and mob category. Entities are then walked in id order,
 * each spirit type is mapped to its item id, and the entries are grouped, sorted and wrapped into
 * recipes.
 */
package org.hp.jei_malum.spirit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

public final class MalumSpiritDataCollector {
    private static final String SPIRIT_DATA_PATH = "spirit_data/entity";
    /**
     * Prefix of Malum's entity spirit files inside its jar or directory; the trailing slash limits
     * the prefix test to this folder and its subfolders.
     */
    private static final String MALUM_SPIRIT_DATA_ROOT = "data/malum/spirit_data/entity/";
    /**
     * Looked up by name, so when Malum is absent the lookup fails and only pack resources are
     * read.
     */
    private static final String MALUM_MOD_CLASS = "com.sammy.malum.MalumMod";
    /**
     * Namespace used for spirit names written without one, and for every fallback spirit.
     */
    private static final String MALUM = "malum";

    private MalumSpiritDataCollector() {
    }

    public static List<SpiritHarvestRecipe> collectRecipes() {
        Map<ResourceLocation, ParsedEntitySpiritData> entityData = new HashMap<>();
        // Entities explicitly marked no_spirits, kept apart from entityData so that
        // addDefaultFallbacks does not give them fallback spirits.
        Set<ResourceLocation> entitiesWithoutSpirits = new HashSet<>();
        // Malum's own files come first, so pack files parsed next can override or clear an
        // entity's spirits.
        parseMalumModResources(entityData, entitiesWithoutSpirits);
        parsePackResources(entityData, entitiesWithoutSpirits);
        // Must run after both parse passes, since it skips every entity already described or
        // marked spiritless.
        addDefaultFallbacks(entityData, entitiesWithoutSpirits);

        Map<ResourceLocation, List<SpiritDropEntry>> entriesBySpirit = new LinkedHashMap<>();
        // Visiting entities in id order makes the grouping independent of HashMap iteration order.
        entityData.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> addEntriesForEntity(entriesBySpirit, entry.getKey(), entry.getValue()));

        // A spirit type whose item id is not registered gets an empty stack and its recipe is
        // dropped; the rest are ordered by the item id's string form.
        return entriesBySpirit.entrySet().stream()
                .map(entry -> createRecipe(entry.getKey(), entry.getValue()))
                .filter(recipe -> !recipe.spiritStack().isEmpty())
                .sorted(Comparator.comparing(recipe -> recipe.spiritId().toString()))
                .toList();
    }

    private static void parsePackResources(
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        // Data packs are only on the server; on a remote server the client's resources are used.
        ResourceManager resourceManager = server != null ? server.getResourceManager() : Minecraft.getInstance().getResourceManager();
        // Each matching resource goes through parseResource, which catches its own errors, so one
        // bad file does not stop the others.
        resourceManager.listResources(SPIRIT_DATA_PATH, id -> id.getPath().endsWith(".json"))
                .values()
                .forEach(resource -> parseResource(resource, entityData, entitiesWithoutSpirits));
    }

    private static void parseMalumModResources(
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        Path malumPath = getMalumCodeSourcePath();
        if (malumPath == null) {
            return;
        }

        try {
            if (Files.isDirectory(malumPath)) {
                parseMalumDirectory(malumPath, entityData, entitiesWithoutSpirits);
            } else {
                parseMalumJar(malumPath, entityData, entitiesWithoutSpirits);
            }
        } catch (Exception ignored) {
        }
    }

    private static Path getMalumCodeSourcePath() {
        try {
            // Passing false loads the class without running its static initializers; a missing
            // class falls to the catch and yields null.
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

    private static void parseMalumDirectory(
            Path malumPath,
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        Path spiritDataPath = malumPath.resolve(MALUM_SPIRIT_DATA_ROOT);
        if (!Files.isDirectory(spiritDataPath)) {
            return;
        }

        try (Stream<Path> files = Files.walk(spiritDataPath)) {
            files.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json"))
                    .forEach(path -> {
                        // Each file has its own catch, so a malformed file is skipped and the walk
                        // continues.
                        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                            parseReader(reader, entityData, entitiesWithoutSpirits);
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    private static void parseMalumJar(
            Path malumPath,
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        // All reading stays inside this try block because getInputStream needs the JarFile still
        // open.
        try (JarFile jarFile = new JarFile(malumPath.toFile())) {
            jarFile.stream()
                    .filter(entry -> !entry.isDirectory())
                    .filter(entry -> entry.getName().startsWith(MALUM_SPIRIT_DATA_ROOT))
                    .filter(entry -> entry.getName().endsWith(".json"))
                    .forEach(entry -> {
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                                jarFile.getInputStream(entry),
                                StandardCharsets.UTF_8
                        ))) {
                            parseReader(reader, entityData, entitiesWithoutSpirits);
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    private static void parseResource(
            Resource resource,
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        // Any exception from I/O, JSON syntax or a missing required field discards just this
        // resource.
        try (BufferedReader reader = resource.openAsReader()) {
            parseReader(reader, entityData, entitiesWithoutSpirits);
        } catch (Exception ignored) {
        }
    }

    private static void parseReader(
            BufferedReader reader,
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
        // registry_name is required; without it Gson returns null and the resulting
        // NullPointerException ends the parse in the caller's catch.
        ResourceLocation entityId = ResourceLocation.tryParse(object.getAsJsonPrimitive("registry_name").getAsString());
        if (entityId == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(entityId)) {
            return;
        }

        // A no_spirits file erases spirits an earlier file gave this entity and marks it, which
        // also blocks fallbacks; a later file with spirits clears the mark.
        if (object.has("no_spirits") && object.get("no_spirits").getAsBoolean()) {
            entityData.remove(entityId);
            entitiesWithoutSpirits.add(entityId);
            return;
        }

        // A missing or "none" primary_type ends the parse with no change, so earlier data for this
        // entity, or its no_spirits mark, stays as it was.
        if (!object.has("primary_type") || object.getAsJsonPrimitive("primary_type").getAsString().equals("none")) {
            return;
        }

        List<ParsedSpiritStack> spirits = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray("spirits")) {
            JsonObject spiritObject = element.getAsJsonObject();
            // Each element needs a spirit string; if it is missing, the exception discards the
            // whole file.
            ResourceLocation spiritType = parseSpiritType(spiritObject.getAsJsonPrimitive("spirit").getAsString());
            int count = spiritObject.has("count") ? spiritObject.getAsJsonPrimitive("count").getAsInt() : 1;
            // Elements with an unparsable spirit id or a count of zero or less are dropped one by
            // one.
            if (spiritType != null && count > 0) {
                spirits.add(new ParsedSpiritStack(spiritType, count));
            }
        }

        if (!spirits.isEmpty()) {
            // put replaces rather than merges, so a later file overrides an entity's spirits
            // entirely; an empty result leaves earlier data in place.
            entityData.put(entityId, new ParsedEntitySpiritData(spirits, false));
            entitiesWithoutSpirits.remove(entityId);
        }
    }

    private static void addDefaultFallbacks(
            Map<ResourceLocation, ParsedEntitySpiritData> entityData,
            Set<ResourceLocation> entitiesWithoutSpirits
    ) {
        // Only summonable entity types are considered. An entity whose category has no rule gets
        // no entry.
        BuiltInRegistries.ENTITY_TYPE.entrySet().stream()
                .filter(entry -> entry.getValue().canSummon())
                .forEach(entry -> {
                    ResourceLocation entityId = entry.getKey().location();
                    if (entityData.containsKey(entityId) || entitiesWithoutSpirits.contains(entityId)) {
                        return;
                    }

                    List<ParsedSpiritStack> fallback = getFallbackSpirits(entry.getValue());
                    if (!fallback.isEmpty()) {
                        // The true flag marks these spirits as derived rather than read from data.
                        entityData.put(entityId, new ParsedEntitySpiritData(fallback, true));
                    }
                });
    }

    private static List<ParsedSpiritStack> getFallbackSpirits(EntityType<?> entityType) {
        // Base health of 60 or more overrides the category. For example, a creature with 80 base
        // health yields 4 eldritch instead of 1 sacred.
        if (getDefaultMaxHealth(entityType) >= 60.0) {
            return List.of(new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "eldritch"), 4));
        }

        // Below the threshold the mob category decides. The three water categories with two
        // entries pair aqueous with a second type, and categories not listed, such as MISC, yield
        // an empty list.
        return switch (entityType.getCategory()) {
            case MONSTER -> List.of(new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "wicked"), 1));
            case CREATURE -> List.of(new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "sacred"), 1));
            case AMBIENT -> List.of(new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "aerial"), 1));
            case AXOLOTLS -> List.of(
                    new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "aqueous"), 2),
                    new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "sacred"), 1)
            );
            case UNDERGROUND_WATER_CREATURE -> List.of(
                    new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "aqueous"), 1),
                    new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "earthen"), 1)
            );
            case WATER_CREATURE -> List.of(
                    new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "aqueous"), 1),
                    new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "sacred"), 1)
            );
            case WATER_AMBIENT -> List.of(new ParsedSpiritStack(ResourceLocation.fromNamespaceAndPath(MALUM, "aqueous"), 1));
            default -> List.of();
        };
    }

    @SuppressWarnings("unchecked")
    private static double getDefaultMaxHealth(EntityType<?> entityType) {
        // Non-living types and living types without registered default attributes count as 0
        // health, so they never take the eldritch branch. The base-class check also backs the
        // unchecked cast below.
        if (!LivingEntity.class.isAssignableFrom(entityType.getBaseClass()) || !DefaultAttributes.hasSupplier(entityType)) {
            return 0.0;
        }

        // Uses the base value from the type's default attributes, not any live entity.
        return DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) entityType).getBaseValue(Attributes.MAX_HEALTH);
    }

    private static void addEntriesForEntity(
            Map<ResourceLocation, List<SpiritDropEntry>> entriesBySpirit,
            ResourceLocation entityId,
            ParsedEntitySpiritData data
    ) {
        // parseReader and the summonable-type walk only add registered ids, so this lookup finds
        // the type; its spawn eggs are shared by all of its entries.
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(entityId);
        List<ItemStack> spawnEggs = getSpawnEggs(entityType);

        for (ParsedSpiritStack spirit : data.spirits()) {
            ResourceLocation spiritItemId = spiritTypeToItemId(spirit.spiritType());

            // Entries are grouped by spirit item id; two spirits of one entity mapping to the same
            // item give two entries.
            entriesBySpirit.computeIfAbsent(spiritItemId, key -> new ArrayList<>())
                    .add(new SpiritDropEntry(entityId, entityType, entityType.getDescription(), spawnEggs, spirit.count(), data.fallback()));
        }
    }

    private static ResourceLocation spiritTypeToItemId(ResourceLocation spiritType) {
        // For example, malum:wicked becomes malum:wicked_spirit.
        return ResourceLocation.fromNamespaceAndPath(spiritType.getNamespace(), spiritType.getPath() + "_spirit");
    }

    private static ResourceLocation parseSpiritType(String spirit) {
        // For example, "wicked" becomes malum:wicked, while a name with a colon is parsed as a
        // full id, and tryParse returns null if it is invalid.
        if (spirit.indexOf(':') < 0) {
            return ResourceLocation.fromNamespaceAndPath(MALUM, spirit);
        }
        return ResourceLocation.tryParse(spirit);
    }

    private static List<ItemStack> getSpawnEggs(EntityType<?> entityType) {
        SpawnEggItem spawnEgg = SpawnEggItem.byId(entityType);
        // An empty list, not null, when the entity has no spawn egg.
        if (spawnEgg == null) {
            return List.of();
        }
        return List.of(new ItemStack(spawnEgg));
    }

    private static SpiritHarvestRecipe createRecipe(ResourceLocation spiritId, List<SpiritDropEntry> entries) {
        ItemStack spiritStack = BuiltInRegistries.ITEM.containsKey(spiritId) ? new ItemStack(BuiltInRegistries.ITEM.get(spiritId)) : ItemStack.EMPTY;
        List<SpiritDropEntry> sortedEntries = entries.stream()
                .sorted(Comparator.comparingInt(SpiritDropEntry::count).reversed()
                        .thenComparing(entry -> entry.entityId().toString()))
                .toList();
        return new SpiritHarvestRecipe(spiritId, spiritStack, sortedEntries);
    }

    /**
     * An entity's spirit list, with fallback set when getFallbackSpirits produced it.
     */
    private record ParsedEntitySpiritData(List<ParsedSpiritStack> spirits, boolean fallback) {
    }

    /**
     * A spirit type, later mapped to an item id by spiritTypeToItemId, and how many of it drop.
     */
    private record ParsedSpiritStack(ResourceLocation spiritType, int count) {
    }
}
