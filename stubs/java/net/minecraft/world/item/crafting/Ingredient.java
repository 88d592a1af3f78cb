// Stand-in for Minecraft's Ingredient: the items that an {"item": id}, a {"tag": id} or a list of them stands for.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    /**
     * Fails on an unknown item or an id the game refuses; a tag stands for the items bound to it.
     */
    public static final Codec<Ingredient> CODEC = (ops, input) -> {
        List<ItemStack> stacks = new ArrayList<>();
        try {
            addStacks(input, stacks);
        } catch (RuntimeException exception) {
            return DataResult.error("Not an ingredient: " + input + ": " + exception.getMessage());
        }
        return DataResult.success(new Ingredient(stacks.toArray(ItemStack[]::new)));
    };

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public ItemStack[] getItems() {
        return items;
    }

    private static void addStacks(JsonElement input, List<ItemStack> stacks) {
        if (input.isJsonArray()) {
            input.getAsJsonArray().forEach(element -> addStacks(element, stacks));
            return;
        }
        JsonObject object = input.getAsJsonObject();
        // An entry with both a tag and an item is read as its tag here, whereas the game rejects
        // an entry that has both.
        if (object.has("tag")) {
            TagKey<Item> tag = TagKey.create(BuiltInRegistries.ITEM.key(), parseId(object, "tag"));
            BuiltInRegistries.ITEM.getTag(tag).orElse(List.of()).stream()
                    .map(Holder::value)
                    .forEach(item -> stacks.add(new ItemStack(item)));
            return;
        }
        ResourceLocation itemId = parseId(object, "item");
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
            throw new IllegalArgumentException("unknown item " + itemId);
        }
        stacks.add(new ItemStack(BuiltInRegistries.ITEM.get(itemId)));
    }

    private static ResourceLocation parseId(JsonObject object, String field) {
        ResourceLocation id = ResourceLocation.tryParse(object.getAsJsonPrimitive(field).getAsString());
        if (id == null) {
            throw new IllegalArgumentException("bad id in " + field);
        }
        return id;
    }
}
