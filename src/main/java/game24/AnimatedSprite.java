/*
 * Holds a sprite's position, kind and frame counter, and draws the current frame from the sheet
 * its kind selects. Class setup first decodes an embedded string and then unpacks it into an int
 * table. Both draw and advanceFrame compare kind with entries of that table and take sizes from
 * it, so the two static initializers must keep their order. Callers step the animation with
 * advanceFrame and paint with draw. A kind that matches none of the tested values is neither drawn
 * nor advanced.
 */
package game24;

// Frame-animated sprite drawn from one of several sheets depending on its kind.
public final class AnimatedSprite {
    private int kind;
    private static int guard;
    static { initStrings(); }
    private int posX;
    /**
     * Decoded text that initIntTable unpacks. The first static block sets it before the second one
     * reads it.
     */
    private static String tableSource;
    static { initIntTable(); }
    private int posY;
    /**
     * Frame and tick start at table entry 0. The table is filled already, because class
     * initialization ends before any instance is built.
     */
    public int frame = indexTable[0];
    private static int[] indexTable;
    private int tick = indexTable[0];
    public AnimatedSprite(int x, int y, int k) {
        posX = x;
        posY = y;
        kind = k;
    }

    // Unpacks four chars of the decoded table string into each int.
    private static void initIntTable() {
        String src = tableSource;
        int count = src.length() / 4;
        indexTable = new int[count];
        int i = 0;
        // The first char of each group of four goes to the highest byte. Chars after the last full
        // group are ignored, so a 10-char string gives 2 ints.
        while (i < count) { indexTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3); i++; }
    }
    /**
     * For each kind, the frame number times the cell size (shifted by entry 3 for the flash and
     * glow kinds) becomes a source offset, so advancing frame moves one cell along the sheet. For
     * example, frame 2 with cell size c gives offset 2c. Every kind except kind 0 and kind entry 1
     * also shifts the draw position by entries 6 and 4.
     */
    public final void draw(ScaledGraphics g) {
        if (kind == 0) {
            g.drawRegion(World.markerSheet, indexTable[0], frame * indexTable[3], indexTable[3], indexTable[3], indexTable[0], posX, posY, indexTable[0]);
        } else if (kind == indexTable[1]) { g.drawRegion(World.cursorSheet, indexTable[0], frame * indexTable[6], indexTable[6], indexTable[6], indexTable[0], posX, posY, indexTable[7]); }
        else
        if (kind == indexTable[2]) { g.drawRegion(World.popupSheet, indexTable[0], frame * indexTable[8], indexTable[9], indexTable[8], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]); }
        else
        if (kind == indexTable[3]) { g.drawRegion(World.flashSheet, indexTable[0], frame << indexTable[3], indexTable[10], indexTable[10], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]); }
        else
        if (kind == indexTable[4]) { g.drawRegion(World.glowSheet, indexTable[0], frame << indexTable[3], indexTable[10], indexTable[10], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]); }
        else
        if (kind == indexTable[5]) g.drawRegion(World.effectSheet, indexTable[0], frame * indexTable[9], indexTable[9], indexTable[9], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]);
    }

    private static void initStrings() {
        byte[] encoded = { };
        tableSource = decodeString(encoded);
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] d) {
        int len = d.length - 2;
        byte[] out = new byte[len];
        byte[] k = { };
        int i = 0;
        // Each byte is XORed with i*13 and the key byte at (i*7+3)&15, then the key byte at i&15
        // is subtracted, all taken mod 256.
        while (i < len) { out[i] = (byte)((d[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF) & 0xFF); i++; }
        int c = 0;
        i = 0;
        // The checksum is a 16-bit base-31 hash of the decoded bytes. For example, bytes 1 and 2
        // give 1*31+2 = 33.
        while (i < len) { c = (c * 31 + (out[i] & 0xFF)) & 0xFFFF; i++; }
        // The stored checksum is big-endian in the last two bytes.
        int stored = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (c != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    /**
     * Kind 0 advances a frame on every call. The other animated kinds add entry 1 to tick and
     * advance only when tick is divisible by entry 2, so they animate more slowly.
     */
    public final void advanceFrame() {
        if (kind == indexTable[1]) { tick += indexTable[1]; if (tick % indexTable[2] == 0) frame += indexTable[1]; }
        else if (kind == 0) { frame += indexTable[1]; }
        else if (kind == indexTable[2] || kind == indexTable[3] || kind == indexTable[4] || kind == indexTable[5]) {
            tick += indexTable[1];
            if (tick % indexTable[2] == 0) frame += indexTable[1];
        }
    }
}
