// Stand-in for JEI's layout of one recipe page: the slots that the category adds, its invisible ingredients, its
// scroll grid, and the text it draws.
package mezz.jei.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IScrollGridWidget;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.client.gui.GuiGraphics;

public final class RecipeLayout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IRecipeSlotDrawablesView, IRecipeSlotsView {
    private final RecipeIngredientRole focusRole;
    private final List<RecipeSlot> slots = new ArrayList<>();
    private final List<RecipeSlot> invisibleIngredients = new ArrayList<>();
    /**
     * Each layout keeps its own graphics, which only collects the text that draw writes; JEI
     * instead calls draw on every frame with the screen's graphics.
     */
    private final GuiGraphics graphics = new GuiGraphics();
    private ScrollGrid scrollGrid;

    public RecipeLayout(RecipeIngredientRole focusRole) {
        this.focusRole = focusRole;
    }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        return add(slots, new RecipeSlot(role, x, y));
    }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role) {
        return add(slots, new RecipeSlot(role, null, null));
    }

    @Override
    public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
        return add(invisibleIngredients, new RecipeSlot(role, null, null));
    }

    private static RecipeSlot add(List<RecipeSlot> list, RecipeSlot slot) {
        list.add(slot);
        return slot;
    }

    @Override
    public IRecipeSlotDrawablesView getRecipeSlots() {
        return this;
    }

    @Override
    public Optional<IRecipeSlotDrawable> findSlotByName(String slotName) {
        return slots.stream().filter(slot -> slotName.equals(slot.getName())).findFirst().map(IRecipeSlotDrawable.class::cast);
    }

    @Override
    public IScrollGridWidget addScrollGridWidget(List<IRecipeSlotDrawable> slots, int columns, int visibleRows) {
        scrollGrid = new ScrollGrid(List.copyOf(slots), columns, visibleRows);
        return scrollGrid;
    }

    /**
     * Whether the looked-up item is this recipe's output or its input.
     */
    public RecipeIngredientRole getFocusRole() {
        return focusRole;
    }

    public List<RecipeSlot> getSlots() {
        return slots;
    }

    public List<RecipeSlot> getInvisibleIngredients() {
        return invisibleIngredients;
    }

    public Optional<ScrollGrid> getScrollGrid() {
        return Optional.ofNullable(scrollGrid);
    }

    public GuiGraphics getGraphics() {
        return graphics;
    }

    /**
     * Slots placed in a grid of so many columns, with so many rows shown at once.
     */
    public static final class ScrollGrid implements IScrollGridWidget {
        private final List<IRecipeSlotDrawable> slots;
        private final int columns;
        private final int visibleRows;
        private int x;
        private int y;

        private ScrollGrid(List<IRecipeSlotDrawable> slots, int columns, int visibleRows) {
            this.slots = slots;
            this.columns = columns;
            this.visibleRows = visibleRows;
        }

        @Override
        public IScrollGridWidget setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public List<IRecipeSlotDrawable> getSlots() {
            return slots;
        }

        @Override
        public String toString() {
            return columns + " columns, " + visibleRows + " visible rows, at " + x + "," + y;
        }
    }
}
