// Stand-in for Minecraft's TooltipComponent: a tooltip part that is not text.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
