// Stand-in for JEI's IDrawable: something of a given size that JEI can draw.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
