// Stand-in for JEI's IFocusGroup: the ingredients that the player looked up, as a recipe page is laid out for them.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
