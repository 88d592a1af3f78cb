// Stand-in for JEI's recipe slot: its role, its position (none for a slot that a scroll grid places), its name, its
// stacks and its tooltip callbacks. Backgrounds are only rendered, so they are not kept.
package mezz.jei.runtime;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public final class RecipeSlot implements IRecipeSlotBuilder, IRecipeSlotDrawable {
    private final RecipeIngredientRole role;
    private final Integer x;
    private final Integer y;
    private final List<ItemStack> stacks = new ArrayList<>();
    private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();
    private String name;

    public RecipeSlot(RecipeIngredientRole role, Integer x, Integer y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    @Override
    public IRecipeSlotBuilder setStandardSlotBackground() {
        return this;
    }

    @Override
    public IRecipeSlotBuilder setOutputSlotBackground() {
        return this;
    }

    @Override
    public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
        stacks.add(itemStack);
        return this;
    }

    @Override
    public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
        stacks.addAll(itemStacks);
        return this;
    }

    @Override
    public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback tooltipCallback) {
        tooltipCallbacks.add(tooltipCallback);
        return this;
    }

    @Override
    public IRecipeSlotBuilder setSlotName(String slotName) {
        name = slotName;
        return this;
    }

    /**
     * The slot cycles through its stacks; at rest it shows the first.
     */
    @Override
    public Optional<ItemStack> getDisplayedItemStack() {
        return stacks.stream().findFirst();
    }

    /**
     * The tooltip as the player reads it over the displayed stack: the stack's name, as each callback in turn leaves it.
     */
    public List<Either<FormattedText, TooltipComponent>> getTooltip() {
        Tooltip tooltip = new Tooltip();
        getDisplayedItemStack().map(ItemStack::getHoverName).ifPresent(tooltip::add);
        tooltipCallbacks.forEach(callback -> callback.onRichTooltip(this, tooltip));
        return tooltip.getLines();
    }

    public RecipeIngredientRole getRole() {
        return role;
    }

    /**
     * Null for a slot that a scroll grid places.
     */
    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public String getName() {
        return name;
    }

    public List<ItemStack> getStacks() {
        return stacks;
    }

    private static final class Tooltip implements ITooltipBuilder {
        private final List<Either<FormattedText, TooltipComponent>> lines = new ArrayList<>();

        @Override
        public void add(FormattedText formattedText) {
            lines.add(Either.left(formattedText));
        }

        @Override
        public List<Either<FormattedText, TooltipComponent>> getLines() {
            return lines;
        }

        @Override
        public void clear() {
            lines.clear();
        }
    }
}
