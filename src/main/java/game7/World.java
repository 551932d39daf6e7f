package game7;

import javax.microedition.lcdui.Image;

/**
 * What stands on the current map: the characters, units, items and other entities, the map's
 * bounds, the part of it in view, and the screen shake.
 */
public final class World {
    private static World instance;

    public static SyncVector players = new SyncVector();
    public static SyncVector actors = new SyncVector();
    public static SyncVector units = new SyncVector();
    public static SyncVector items = new SyncVector();
    public static SyncVector entities = new SyncVector();
    public static Unit3[] unitSlots;
    public static int[] objects;
    public static Image cursorImage;
    /** The map's bounds, in tiles. */
    public static int mapMinX;
    public static int mapMaxX;
    public static int mapMaxY;
    /** The view, in pixels, and the tiles it shows. */
    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    public static int visibleStartX;
    public static int visibleStartY;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int mode;
    /** The screen shake: on or off, and the ticks it has left. */
    public static int shakeActive;
    public static int shakeTicks;

    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    public static World getWorldState() {
        return getInstance();
    }

    /** Sets the world's mode and moves the view to the spot. */
    public static void configure(int newMode, int x, int y) {
        mode = newMode;
        viewX = x;
        viewY = y;
        getInstance().refresh();
    }

    /** The character standing for the spot with the number, or null. */
    public static Actor lookupSpot(int id) {
        for (int i = 0; i < actors.size(); i++) {
            Object o = actors.elementAt(i);
            if (o instanceof Actor && ((Actor) o).id == id) {
                return (Actor) o;
            }
        }
        return null;
    }

    /** Works out the tiles in view from the view's rectangle. */
    public void refresh() {
        int tile = MapRenderer.tileSetSize > 0 ? MapRenderer.tileSetSize : 1;
        visibleStartX = Math.max(0, viewX / tile);
        visibleStartY = Math.max(0, viewY / tile);
        visibleEndX = (viewX + viewWidth) / tile + 1;
        visibleEndY = (viewY + viewHeight) / tile + 1;
    }

    /** Lets the shake run down by the ticks. */
    public void advance(int ticks) {
        if (shakeTicks > 0) {
            shakeTicks = Math.max(0, shakeTicks - ticks);
            if (shakeTicks == 0) {
                shakeActive = 0;
            }
        }
    }
}
