// Stand-in for JEI's IScrollGridWidget: a grid of slots that scrolls.
package mezz.jei.api.gui.widgets;

public interface IScrollGridWidget {
    IScrollGridWidget setPosition(int x, int y);
}
