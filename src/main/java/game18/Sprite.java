/*
 * An animated effect at a fixed position whose kind selects one of six World sprite sheets.
 * advanceFrame moves the frame index on, either every call or every few calls, and draw cuts the
 * region for that frame out of the chosen sheet. Nothing here bounds the frame, so the caller
 * decides when the effect ends. codes is built from a decoded table when the class loads.
 */
package game18;

public final class Sprite {
    private static int[] codes;
    private static int opaque;
    private static String tableData;
    private int kind;
    private int tick;
    private int posY;
    private int posX;
    public int frame;

    /**
     * frame and tick both start at codes[0].
     */
    public Sprite(final int posX, final int posY, final int kind) {
        this.frame = Sprite.codes[0];
        this.tick = Sprite.codes[0];
        this.posX = posX;
        this.posY = posY;
        this.kind = kind;
    }

    // Unpacks four chars of the table string into each int.
    private static void initCodes() {
        boolean lookAhead = Sprite.opaque != Sprite.opaque;
        final int n = Sprite.tableData.length() / 4;
        Sprite.codes = new int[n];
        for (int i = 0; i < n; ++i) {
            Sprite.codes[i] = (Sprite.tableData.charAt(i * 4) << 24 | Sprite.tableData.charAt(i * 4 + 1) << 16 | Sprite.tableData.charAt(i * 4 + 2) << 8 | Sprite.tableData.charAt(i * 4 + 3));
        }
    }

    /**
     * Kinds are tested in order and the first match wins; a kind that matches none draws nothing.
     * Frames sit in a vertical strip, so the source y is the frame number times the frame height.
     */
    public final void draw(final ScaledGraphics scaledGraphics) {
        boolean lookAhead = Sprite.opaque != Sprite.opaque;
        if (this.kind == 0) {
            scaledGraphics.drawRegion(World.fastEffectSheet, Sprite.codes[0], this.frame * Sprite.codes[3], Sprite.codes[3], Sprite.codes[3], Sprite.codes[0], this.posX, this.posY, Sprite.codes[0]);
            return;
        }
        if (this.kind == Sprite.codes[1]) {
            scaledGraphics.drawRegion(World.slowEffectSheet, Sprite.codes[0], this.frame * Sprite.codes[6], Sprite.codes[6], Sprite.codes[6], Sprite.codes[0], this.posX, this.posY, Sprite.codes[7]);
            return;
        }
        if (this.kind == Sprite.codes[2]) {
            // The last four kinds are drawn offset from posX and posY by codes[6] and codes[4].
            scaledGraphics.drawRegion(World.wideEffectSheet, Sprite.codes[0], this.frame * Sprite.codes[8], Sprite.codes[9], Sprite.codes[8], Sprite.codes[0], this.posX + Sprite.codes[6], this.posY + Sprite.codes[4], Sprite.codes[6]);
            return;
        }
        if (this.kind == Sprite.codes[3]) {
            // Shifting left by codes[3] multiplies by 2 to that power: if it were 4, frame 3 would
            // start at y 48.
            scaledGraphics.drawRegion(World.largeEffectSheet, Sprite.codes[0], this.frame << Sprite.codes[3], Sprite.codes[10], Sprite.codes[10], Sprite.codes[0], this.posX + Sprite.codes[6], this.posY + Sprite.codes[4], Sprite.codes[6]);
            return;
        }
        if (this.kind == Sprite.codes[4]) {
            scaledGraphics.drawRegion(World.altLargeEffectSheet, Sprite.codes[0], this.frame << Sprite.codes[3], Sprite.codes[10], Sprite.codes[10], Sprite.codes[0], this.posX + Sprite.codes[6], this.posY + Sprite.codes[4], Sprite.codes[6]);
            return;
        }
        if (this.kind == Sprite.codes[5]) {
            scaledGraphics.drawRegion(World.squareEffectSheet, Sprite.codes[0], this.frame * Sprite.codes[9], Sprite.codes[9], Sprite.codes[9], Sprite.codes[0], this.posX + Sprite.codes[6], this.posY + Sprite.codes[4], Sprite.codes[6]);
        }
    }

    private static void initStrings() {
        boolean lookAhead = Sprite.opaque != Sprite.opaque;
        Sprite.tableData = decode(new byte[]{});
    }

    // Decodes an obfuscated string; a checksum mismatch yields an empty string.
    private static String decode(final byte[] array) {
        boolean seekNext = Sprite.opaque != Sprite.opaque;
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = new byte[] {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    static {
        initStrings();
        initCodes();
    }

    /**
     * Kind 0 advances its frame on every call. The other listed kinds add codes[1] to tick and
     * advance only when tick is a multiple of codes[2]. With a step of 1 and a period of 3, the
     * frame moves at ticks 3 and 6. Any other kind never changes.
     */
    public final void advanceFrame() {
        boolean seekNext = Sprite.opaque != Sprite.opaque;
        if (this.kind == Sprite.codes[1]) {
            this.tick += Sprite.codes[1];
            if (this.tick % Sprite.codes[2] == 0) {
                this.frame += Sprite.codes[1];
            }
        }
        else if (this.kind == 0) {
            this.frame += Sprite.codes[1];
        }
        else if (this.kind == Sprite.codes[2] || this.kind == Sprite.codes[3] || this.kind == Sprite.codes[4] || this.kind == Sprite.codes[5]) {
            this.tick += Sprite.codes[1];
            if (this.tick % Sprite.codes[2] == 0) {
                this.frame += Sprite.codes[1];
            }
        }
    }
}
