/*
 * Turns raw key codes into flags in GameScreen's keyEnabled and keyHeld arrays. On each update it
 * fires any of its three menu items whose key is held or which MenuScreen2 reports as selectable,
 * then clears all key state. render resets translation and clip to the full screen before
 * FramePainter draws the scroll marks and the items. The flag values and slots come from an int
 * table that class setup decodes and unpacks, so initStrings must run before initIntTable.
 */
package game24;

// Base screen that maps the fire key and the two soft keys to its three menu items.
public abstract class InputHandler {
    /**
     * Any of the three items may be null. update then skips that item.
     */
    MenuItem lowerItem;
    MenuItem upperItem;
    MenuItem middleItem;
    private static int guard;
    private static int[] indexTable;
    /**
     * Each pair of codes marks one key slot in both arrays, and other codes are ignored. The value
     * written is whether entry 2 is nonzero.
     */
    public void onKeyCode(int keyCode) {
        switch (keyCode) {
        case -5:
        case 10:
            GameScreen.keyEnabled[indexTable[6]] = indexTable[2] != 0;
            GameScreen.keyHeld[indexTable[6]] = indexTable[2] != 0;
            break;
        case -6:
        case -21:
            GameScreen.keyEnabled[indexTable[5]] = indexTable[2] != 0;
            GameScreen.keyHeld[indexTable[5]] = indexTable[2] != 0;
            break;
        case -7:
        case -22:
            GameScreen.keyEnabled[indexTable[4]] = indexTable[2] != 0;
            GameScreen.keyHeld[indexTable[4]] = indexTable[2] != 0;
            break;
        case -1:
        case -38:
            GameScreen.keyEnabled[indexTable[3]] = indexTable[2] != 0;
            GameScreen.keyHeld[indexTable[3]] = indexTable[2] != 0;
            break;
        case -2:
        case -39:
            GameScreen.keyEnabled[indexTable[1]] = indexTable[2] != 0;
            GameScreen.keyHeld[indexTable[1]] = indexTable[2] != 0;
            break;
        }
    }
    static { initStrings(); }
    private static String tableSource;

    private static void initStrings() {
        byte[] encoded = { };
        tableSource = decodeString(encoded);
    }
    public void render(ScaledGraphics g) {
        // Undoes any translation left from earlier drawing, so the clip and menu drawing use
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(indexTable[0], indexTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
        FramePainter.drawScrollMarks(g);
        FramePainter.drawMenuItems(g, lowerItem, upperItem, middleItem);
    }
    public void update() {
        // Items are checked in the order upper, lower, middle, and more than one can fire in the
        // same update. Each clears its held flag and drag state before firing, so the same press
        // does not fire it again.
        if (upperItem != null && (GameScreen.keyHeld[indexTable[6]] || MenuScreen2.canSelect(upperItem))) {
            GameScreen.keyHeld[indexTable[6]] = indexTable[0] != 0;
            GameScreen.wasDragged = indexTable[0] != 0;
            MenuScreen2.selection = indexTable[7];
            GameScreen.inputLocked = indexTable[0] != 0;
            if (upperItem != null) upperItem.fire();
            // Selection is reset again after fire, so a selection set by the item's action does
            // not last past this update.
            MenuScreen2.selection = indexTable[7];
        }
        if (lowerItem != null && (GameScreen.keyHeld[indexTable[5]] || MenuScreen2.canSelect(lowerItem))) {
            GameScreen.keyHeld[indexTable[5]] = indexTable[0] != 0;
            GameScreen.wasDragged = indexTable[0] != 0;
            MenuScreen2.selection = indexTable[7];
            GameScreen.inputLocked = indexTable[0] != 0;
            if (lowerItem != null) lowerItem.fire();
            MenuScreen2.selection = indexTable[7];
        }
        if (middleItem != null && (GameScreen.keyHeld[indexTable[4]] || MenuScreen2.canSelect(middleItem))) {
            GameScreen.keyHeld[indexTable[4]] = indexTable[0] != 0;
            GameScreen.wasDragged = indexTable[0] != 0;
            GameScreen.inputLocked = indexTable[0] != 0;
            MenuScreen2.selection = indexTable[7];
            if (middleItem != null) middleItem.fire();
            MenuScreen2.selection = indexTable[7];
        }
        // Keys are cleared on every update whether or not an item fired, so a press not used here
        // is lost.
        GameScreen.clearKeys();
        GameScreen.clearKeyEnabled();
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] d) {
        int len = d.length - 2;
        byte[] out = new byte[len];
        byte[] k = { };
        int i = 0;
        // Same byte decoding as in the other classes: XOR with i*13 and a key byte, then subtract
        // another key byte, mod 256.
        while (i < len) { out[i] = (byte)((d[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF) & 0xFF); i++; }
        int c = 0;
        i = 0;
        // The 16-bit base-31 checksum must match the big-endian value in the last two bytes, or
        // the result is "".
        while (i < len) { c = (c * 31 + (out[i] & 0xFF)) & 0xFFFF; i++; }
        int stored = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (c != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    static { initIntTable(); }

    // Unpacks four chars of the decoded table string into each int.
    private static void initIntTable() {
        String src = tableSource;
        int count = src.length() / 4;
        indexTable = new int[count];
        int i = 0;
        while (i < count) { indexTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3); i++; }
    }
}
