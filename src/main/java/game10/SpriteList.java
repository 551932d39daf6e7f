/*
 * Keeps a SyncVector of Layer objects and walks it to update, prune and draw them. The two update
 * methods advance each layer, remove any whose finished flag is set, and then may empty the whole
 * list depending on the type and id passed in. The two draw methods give every layer the same x,
 * and layers with hasOffset get a y pushed down by the text height plus a table offset. Integer
 * constants come from a table built by the class initializer from a decoded string, so every
 * method needs that table to hold at least four entries.
 */
package game10;

public class SpriteList {
    /**
     * Elements are cast to Layer; every loop skips null slots.
     */
    public SyncVector sprites = new SyncVector();

    private static String configString;
    private static int opaqueGuard;
    /**
     * Index 0 is the starting loop index, index 1 the extra y offset, and indexes 2 and 3 are the
     * values tested before clearing the list.
     */
    private static int[] intConfig;

    static {
        // initIntConfig reads configString, so the decode must come first.
        initConfigString();
        initIntConfig();
    }

    // Decodes an encoded string; returns an empty string when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) { }
        int len = data.length - 2;
        byte[] decoded = new byte[len];

        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF)
                    ^ (i * 0x0D & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each layer's update runs before finished is read, so a layer that finishes during this call
     * is removed in the same pass. The list is then emptied when type is 0 and id equals
     * intConfig[2], or when type equals intConfig[3] and id is 0.
     */
    public final void removeDeleted(byte type, int id) {
        if (opaqueGuard != opaqueGuard) { }
        int i = intConfig[0];
        while (i < this.sprites.size()) {
            Layer l;
            if ((l = (Layer) this.sprites.elementAt(i)) != null) {
                l.update();
                if (l.finished) {
                    this.sprites.removeElement(l);
                    // removeElement shifts later items down by one, so stepping back makes the
                    // loop revisit the slot. Removing at index 2 moves the old index 3 there, and
                    // i goes 2, 1, then back to 2.
                    i--;
                }
            }
            i++;
        }

        if (type == 0 && id == intConfig[2]) {
            this.sprites.removeAllElements();
        }

        if (type == intConfig[3] && id == 0) {
            this.sprites.removeAllElements();
        }
    }

    /**
     * Walks the list from intConfig[0] and calls each layer's paint with x and a y that depends on
     * hasOffset.
     */
    public final void paintSprites(ScaledGraphics g, int x, int y, int txtH) {
        if (opaqueGuard != opaqueGuard) { }
        int i = intConfig[0];
        while (i < this.sprites.size()) {
            Layer spr;
            if ((spr = (Layer) this.sprites.elementAt(i)) != null) {
                int spriteY = y;
                if (spr.hasOffset) {
                    // With y = 100 and txtH = 12, such a layer is drawn at 112 plus intConfig[1].
                    spriteY = y + txtH + intConfig[1];
                }
                spr.paint(g, x, spriteY);
            }
            i++;
        }
    }

    /**
     * Follows the same steps as removeDeleted in the same order, with the same update, prune and
     * clear rules.
     */
    public final void removeFinished(byte type, int id) {
        if (opaqueGuard != opaqueGuard) { }
        int i = intConfig[0];
        while (i < this.sprites.size()) {
            Layer l;
            if ((l = (Layer) this.sprites.elementAt(i)) != null) {
                l.update();
                if (l.finished) {
                    this.sprites.removeElement(l);
                    i--;
                }
            }
            i++;
        }

        if (type == 0 && id == intConfig[2]) {
            this.sprites.removeAllElements();
        }

        if (type == intConfig[3] && id == 0) {
            this.sprites.removeAllElements();
        }
    }

    // Packs every four characters of the config string into one int
    private static void initIntConfig() {
        if (opaqueGuard != opaqueGuard) { }
        String cfg = configString;
        // Only full four-character groups become entries; a 9-character string gives 2.
        int n = cfg.length() / 4;
        intConfig = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char fills one byte slot, highest first.
            intConfig[i] = (cfg.charAt(i * 4) << 24)
                    | (cfg.charAt(i * 4 + 1) << 16)
                    | (cfg.charAt(i * 4 + 2) << 8)
                    | cfg.charAt(i * 4 + 3);
        }
    }

    /**
     * Sets configString for initIntConfig, which runs next in the static block.
     */
    private static void initConfigString() {
        if (opaqueGuard != opaqueGuard) { }
        byte[] raw = new byte[] {};
        configString = decodeString(raw);
    }

    /**
     * Uses the same placement rule as paintSprites but calls each layer's render instead of paint.
     */
    public final void renderSprites(ScaledGraphics g, int x, int y, int txtH) {
        if (opaqueGuard != opaqueGuard) { }
        int i = intConfig[0];
        while (i < this.sprites.size()) {
            Layer spr;
            if ((spr = (Layer) this.sprites.elementAt(i)) != null) {
                int spriteY = y;
                if (spr.hasOffset) {
                    spriteY = y + txtH + intConfig[1];
                }
                spr.render(g, x, spriteY);
            }
            i++;
        }
    }
    public int height;
    public int name;
    public int offsetX;
    public int width;
    public int worldX;
    public int worldY;
}
