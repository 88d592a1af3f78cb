// Stand-in for JEI's IModPlugin: what a mod hands JEI: its id, its categories and its recipe lookups.
package mezz.jei.api;

import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;

import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerCategories(IRecipeCategoryRegistration registration) {
    }

    default void registerAdvanced(IAdvancedRegistration registration) {
    }
}
