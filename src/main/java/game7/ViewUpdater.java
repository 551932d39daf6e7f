package game7;

/** Brings the view up to date with the world: the tiles in view, then a redraw. */
public final class ViewUpdater {
    private ViewUpdater() {
    }

    public static void refresh() {
        World.getInstance().refresh();
        MapRenderer.redrawPending = true;
    }
}
