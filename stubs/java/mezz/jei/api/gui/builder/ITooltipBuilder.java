// Stand-in for JEI's ITooltipBuilder: the lines of a tooltip, text or not, as a list that can be changed in place.
package mezz.jei.api.gui.builder;

import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public interface ITooltipBuilder {
    void add(FormattedText formattedText);

    List<Either<FormattedText, TooltipComponent>> getLines();

    void clear();
}
