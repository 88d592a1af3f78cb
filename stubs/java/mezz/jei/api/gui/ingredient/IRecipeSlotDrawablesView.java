// Stand-in for JEI's IRecipeSlotDrawablesView: finds a laid-out slot by its name.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

public interface IRecipeSlotDrawablesView {
    Optional<IRecipeSlotDrawable> findSlotByName(String slotName);
}
