// The start: plays the host's part on the stand-ins of stubs/. It boots the game, constructs Malum, loads jei_malum as
// NeoForge would and its JEI plugin as JEI would, then prints each category's recipes for one item.
// Usage: <item id> [data pack folder ...]
package example;

import com.mojang.datafixers.util.Either;
import com.sammy.malum.MalumMod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.runtime.JeiRuntime;
import mezz.jei.runtime.RecipeLayout;
import mezz.jei.runtime.RecipeSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.common.Mod;

import org.hp.jei_malum.Jei_malum;
import org.hp.jei_malum.integration.jei.JeiMalumPlugin;

public final class Main {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]*)\"");

    private Main() {
    }

    public static void main(String[] args) throws ReflectiveOperationException, IOException {
        if (args.length == 0) {
            System.err.println("usage: <item id> [data pack folder ...]");
            System.exit(2);
        }
        JeiRuntime jei = start(Arrays.stream(args).skip(1).map(Path::of).toList());
        ResourceLocation itemId = ResourceLocation.tryParse(args[0]);
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            System.err.println("No item is registered as " + args[0]);
            System.exit(1);
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(itemId));
        for (IRecipeCategory<?> category : jei.getCategories()) {
            System.out.printf("== %s (%s), icon %s%n", category.getTitle().getString(), category.getRecipeType().getUid(), ((JeiRuntime.Drawable) category.getIcon()).stack());
            List<RecipeLayout> layouts = jei.lookUp(category, stack);
            if (layouts.isEmpty()) {
                System.out.println("No recipe has " + itemId + " as output or input.");
            }
            layouts.forEach(Main::print);
        }
    }

    /**
     * Boots the game, opens a single-player world whose server has the given pack folders as data packs, constructs
     * Malum, loads the mod, and hands its JEI plugin a runtime.
     */
    public static JeiRuntime start(List<Path> packs) throws ReflectiveOperationException, IOException {
        Bootstrap.bootStrap();
        new MalumMod();
        MinecraftServer server = new MinecraftServer();
        server.getResourceManager().setPacks(packs);
        Minecraft.getInstance().setSingleplayerServer(server);
        loadMod();
        IModPlugin plugin = loadPlugin();
        JeiRuntime jei = new JeiRuntime();
        // Only registerCategories and then registerAdvanced are called here; JEI itself also calls
        // a plugin's other registration hooks, such as registerRecipes and registerItemSubtypes.
        plugin.registerCategories(jei);
        plugin.registerAdvanced(jei);
        return jei;
    }

    /**
     * As NeoForge: the mod id in META-INF/neoforge.mods.toml must be the @Mod value of the class it constructs.
     */
    public static Jei_malum loadMod() throws ReflectiveOperationException, IOException {
        String toml;
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) {
                throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
            }
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher modId = MOD_ID.matcher(toml);
        Mod mod = Jei_malum.class.getAnnotation(Mod.class);
        // Only the first modId match anywhere in the text is compared, found by regex rather than
        // a TOML parser. NeoForge parses the file and reads every [[mods]] entry.
        if (!modId.find() || mod == null || !modId.group(1).equals(mod.value())) {
            throw new IllegalStateException("No @Mod class for the mod id in neoforge.mods.toml");
        }
        return Jei_malum.class.getDeclaredConstructor().newInstance();
    }

    /**
     * As JEI: only a class marked @JeiPlugin is constructed.
     */
    public static IModPlugin loadPlugin() throws ReflectiveOperationException {
        // Here JeiMalumPlugin is checked and constructed by name; JEI instead finds every class
        // annotated @JeiPlugin by scanning mod annotation data.
        if (!JeiMalumPlugin.class.isAnnotationPresent(JeiPlugin.class)) {
            throw new IllegalStateException("JeiMalumPlugin is not marked @JeiPlugin");
        }
        return JeiMalumPlugin.class.getDeclaredConstructor().newInstance();
    }

    private static void print(RecipeLayout layout) {
        System.out.println("-- recipe with the item as " + layout.getFocusRole().name().toLowerCase());
        for (RecipeSlot slot : layout.getSlots()) {
            String place = slot.getX() == null ? "in the grid" : "at " + slot.getX() + "," + slot.getY();
            String name = slot.getName() == null ? "" : " named " + slot.getName();
            System.out.println("  " + slot.getRole() + " slot " + place + name + ": " + slot.getStacks());
            for (Either<FormattedText, TooltipComponent> line : slot.getTooltip()) {
                System.out.println("      | " + line.left().map(FormattedText::getString).orElse("(a tooltip part that is not text)"));
            }
        }
        for (RecipeSlot invisible : layout.getInvisibleIngredients()) {
            System.out.println("  invisible " + invisible.getRole() + ": " + invisible.getStacks());
        }
        layout.getScrollGrid().ifPresent(grid -> System.out.println("  scroll grid of " + grid.getSlots().stream()
                .map(slot -> ((RecipeSlot) slot).getName()).toList() + ": " + grid));
        layout.getGraphics().getDrawnText().forEach(text -> System.out.println("  drawn: " + text));
    }
}
