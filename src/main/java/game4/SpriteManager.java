/*
 * Keeps a list of Sprite objects and drives them each frame. updateSprites and tickSprites have
 * the same body: each calls update on every sprite and removes those marked finished, then may
 * clear the whole list when mode and value match one of two trigger pairs. drawSprites and
 * drawSpritesScaled draw every sprite at the given point, moving elevated ones down by an offset.
 * The start index, the elevation shift and the trigger values come from the static config array,
 * which is built at class load from a decoded string.
 */
package game4;

public class SpriteManager { //manages drawn sprites
    /**
     * Entries are cast to Sprite, and every loop here skips null entries.
     */
    public SyncVector sprites = new SyncVector();
    private static String strings;
    private static int guard;
    /**
     * config[0] is the first index each loop visits, config[1] is the extra shift for elevated
     * sprites, and config[2] and config[3] are the clear-trigger values.
     */
    private static int[] config;

    static {
        initStrings();
        // initConfig reads strings, so it has to run after initStrings.
        initConfig();
    }

    // decodes an obfuscated string and checks it against its trailing 16-bit hash
    private static String decodeString(byte[] e) {
        if (guard != guard) { int ignored = guard; } // never true
        int n = e.length - 2, i, h; byte[] d = new byte[n]; byte[] k = {};
        for (i = 0; i < n; i++) d[i] = (byte)(((e[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 0xF] & 0xFF) - (k[i & 0xF] & 0xFF)) & 0xFF);
        for (h = 0, i = 0; i < n; i++) h = (h * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if (h != (((e[n] & 0xFF) << 8) | (e[n + 1] & 0xFF))) return "";
        try { return new String(d, 0, n, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    public final void updateSprites(byte mode, int value) {
        if (guard != guard) { int ignored = guard; } // never true
        Sprite sprite = null;

        // The loop re-reads size() on each pass, so removals shorten it as it goes. After a
        // removal the next sprite slides into slot x, and x++ then passes over it, so that sprite
        // is only updated on the next call.
        for (int x = config[0]; x < sprites.size(); x++) {
            if ((sprite = (Sprite) sprites.elementAt(x)) == null)
                continue;
            sprite.update();

            if (sprite.finished)
                sprites.removeElement(sprite);
        }
        // The list is cleared after the updates in two cases: mode 0 with value equal to
        // config[2], or mode equal to config[3] with value 0.
        if (mode == 0)
            if (value == config[2])
                sprites.removeAllElements();

        if (mode == config[3])
            if (value == 0)
                sprites.removeAllElements();
    }

    public final void drawSprites(ScaledGraphics gap, int x, int y, int offset) {
        if (guard != guard) { int ignored = guard; } // never true
        Sprite sprite = null;
        int drawY;

        for (int i = config[0]; i < sprites.size(); i++) {
            if ((sprite = (Sprite) sprites.elementAt(i)) == null)
                continue;
            drawY = y;
            // Elevated sprites are drawn at y + offset + config[1], so y = 100 and offset = 20
            // give 120 + config[1]; other sprites are drawn at y.
            if (sprite.elevated) drawY = y + offset + config[1];
            sprite.draw(gap, x, drawY);
        }
    }

    /**
     * Same steps and clear triggers as updateSprites, including the slot passed over after a
     * removal.
     */
    public final void tickSprites(byte mode, int value) {
        if (guard != guard) { int ignored = guard; } // never true
        Sprite sprite = null;

        for (int x = config[0]; x < sprites.size(); x++) {
            if ((sprite = (Sprite) sprites.elementAt(x)) == null)
                continue;
            sprite.update();

            if (sprite.finished)
                sprites.removeElement(sprite);
        }

        if (mode == 0)
            if (value == config[2])
                sprites.removeAllElements();
        if (mode == config[3])
            if (value == 0)
                sprites.removeAllElements();
    }

    // packs every four chars of the decoded string into one int
    private static void initConfig() {
        if (guard != guard) { int ignored = guard; } // never true
        String s = strings;
        // Any chars beyond a multiple of four are ignored, so config has length / 4 entries.
        int n = s.length() / 4;
        config = new int[n];
        for (int i = 0; i < n; i++) {
            config[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                        (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) { int ignored = guard; } // never true
        strings = decodeString(new byte[] {});
    }

    /**
     * Matches drawSprites, including the elevation shift, but calls drawScaled on each sprite.
     */
    public final void drawSpritesScaled(ScaledGraphics gap, int x, int y, int offset) {
        if (guard != guard) { int ignored = guard; } // never true
        Sprite sprite = null;
        int drawY;

        for (int i = config[0]; i < sprites.size(); i++) {
            if ((sprite = (Sprite) sprites.elementAt(i)) == null)
                continue;
            drawY = y;
            if (sprite.elevated) drawY = y + offset + config[1];
            sprite.drawScaled(gap, x, drawY);
        }
    }


    /** Hook for the subclasses that draw themselves (Actor); the manager itself draws through drawSprites. */
    public void draw(ScaledGraphics g) {
    }

    /** Hook for the subclasses that keep a state of their own to reset (Actor). */
    public void reset() {
    }
}
