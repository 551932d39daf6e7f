package app.strings;

import java.util.Vector;

/**
 * The world the local player is in: the units, creatures, players and ground items the server
 * reports, and the visible part of the map. One World holds the selection state the tasks set.
 */
public class World {
    private static World instance;
    public static boolean enabled;
    public static boolean bannerBlocked;
    public static int cash;
    public static int[] colOffsets;
    public static int[] colTable;
    public static Vector creatures = new Vector();
    public static int endVisibleCol;
    public static int endVisibleRow;
    public static int firstVisibleCol;
    public static int firstVisibleRow;
    public static Post focusUnit;
    public static Vector groundItems = new Vector();
    public static int maxCol;
    public static int maxRow;
    public static Vector members = new Vector();
    public static int minCol;
    public static int minRow;
    public static int parallaxOrigin;
    public static Object pendingItem;
    public int pendingState;
    public static Vector playerList = new Vector();
    public static Vector players = new Vector();
    public static int px;
    public static int[] rowOffsets;
    public static int[] rowTable;
    public static boolean running;
    public static int scrollX;
    public static Post[] selectedUnits;
    public static int selectedVotes;
    public int selectionState;
    public static int[] sizeTable;
    public static Vector units = new Vector();
    public static int viewHeight;
    public static int[] weightTable;
    /** How many of the local player's items have that id. */
    public static int countItems(int id) {
        Post[] items = Unit.getLocalPlayer().inventory;
        int count = 0;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].source != null && items[i].source.id == id) {
                count++;
            }
        }
        return count;
    }

    public static Unit findUnitById(int id) {
        return Assets.findUnit(id);
    }

    public static Unit getLocalPlayer() {
        return Unit.getLocalPlayer();
    }

    public static World getRenderer() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    public static void moveTo(int x, int y) {
        Unit.walkTo(x, y);
    }

    /** Asks the server for the action on the slot. */
    public static void postAction(int action, int slot, int value) {
        MessageSender.getInstance().sendCommand(action, slot, value);
    }

    /** Asks the server to set the mode of the unit type on the slot. */
    public static void setMode(int type, int mode, int slot) {
        MessageSender.getInstance().sendCommand(type, mode, slot);
    }

    /** Lets go of the ground items and the scene's lists, so their images can be freed. */
    public static void releaseImages() {
        groundItems.removeAllElements();
        Assets.sprites.removeAllElements();
        System.gc();
    }

    /** Back to no selection. */
    public void resetShift() {
        this.selectionState = 0;
        this.pendingState = 0;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
