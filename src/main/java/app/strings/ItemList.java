/*
 * Keeps a list of Sprite objects that it draws at a shared position and advances each frame,
 * dropping those that report themselves finished. A static initializer first turns an embedded
 * byte table into text, then packs that text into the int array settings, which every instance
 * method reads. settings[0] is the index the loops start from, settings[1] is an extra vertical
 * offset for shifted sprites, and settings[2] and settings[3] are argument values that clear the
 * whole list. The two init steps must run in that order, because the packing reads the text the
 * first step stores.
 */
package app.strings;

public class ItemList {
    /**
     * Elements are cast to Sprite when read; null entries are allowed and every loop below skips
     * them.
     */
    public SyncVector items = new SyncVector();

    private static int opaqueFlag;
    private static String decodedText;
    private static int[] settings;

    static {
        initDecodedText();
        initSettings();
    }

    private static void initDecodedText() {
        if (opaqueFlag != opaqueFlag) {
        }

        byte[] data = new byte[] {
        };

        decodedText = decodeBytes(data);
    }

    // Packs every four characters of the decoded text into one int.
    private static void initSettings() {
        if (opaqueFlag != opaqueFlag) {
        }

        String s = decodedText;
        int len = s.length() / 4;
        settings = new int[len];

        for (int j = 0; j < len; j++) {
            // Each character fills one byte of the result, so 'A','B','C','D' (65, 66, 67, 68)
            // become 0x41424344; a 10-character text yields 2 ints and its last 2 characters are
            // ignored.
            settings[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
        }
    }

    // Decodes the obfuscated bytes; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeBytes(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        int n = data.length - 2;
        byte[] raw = new byte[n];
        byte[] key = new byte[] {
        };

        // Each output byte reverses two layers: an XOR with (i*13)&0xFF and one key byte, then a
        // subtraction of a second key byte modulo 256. For i = 20 that is an XOR with 4 and
        // key[15], then minus key[4].
        for (int i = 0; i < n; i++) {
            int a = (data[i] & 0xFF);
            int b = ((i * 13) & 0xFF);
            int c = (key[(i * 7 + 3) & 0x0F] & 0xFF);
            int d = (a ^ b ^ c);
            int e = (key[i & 0x0F] & 0xFF);
            raw[i] = (byte) ((d - e) & 0xFF);
        }

        int computed = 0;

        // Rolling hash kept to 16 bits: raw bytes 1 then 2 give 1, then 1*31+2 = 33.
        for (int i = 0; i < n; i++) {
            int x = (raw[i] & 0xFF);
            computed = (computed * 31 + x) & 0xFFFF;
        }

        // The last two input bytes hold the expected hash, high byte first.
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);

        if (computed != stored) {
            return "";
        }

        try {
            return new String(raw, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void renderAll(ScaledGraphics g, int x, int y, int yShift) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Iteration starts at settings[0], not necessarily 0, so entries before that index are
        // never drawn.
        for (int j = settings[0]; j < this.items.size(); j++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(j)) != null) {
                int finalY = y;
                if (sprite.shifted) {
                    // Only sprites flagged shifted move, by the caller's yShift plus the fixed
                    // settings[1]; all others draw at y unchanged.
                    finalY += yShift + settings[1];
                }
                sprite.render(g, x, finalY);
            }
        }
    }

    /**
     * Same walk as renderAll, but each sprite draws through renderAt instead of render.
     */
    public final void renderAllOffset(ScaledGraphics g, int x, int y, int yShift) {
        if (opaqueFlag != opaqueFlag) {
        }

        for (int j = settings[0]; j < this.items.size(); j++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(j)) != null) {
                int finalY = y;
                if (sprite.shifted) {
                    finalY += yShift + settings[1];
                }
                sprite.renderAt(g, x, finalY);
            }
        }
    }

    public final void purge(byte sizeThreshold, int sizeValue) {
        if (opaqueFlag != opaqueFlag) {
        }

        for (int k = settings[0]; k < this.items.size(); k++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(k)) != null) {
                // The sprite advances one step before its finished flag is read, so a sprite that
                // finishes during this update is removed in the same call.
                sprite.update();
                if (sprite.finished) {
                    this.items.removeElement(sprite);
                }
            }
        }

        // After the per-sprite pass, the list is emptied outright when the arguments match either
        // fixed pair: (0, settings[2]) or (settings[3], 0).
        if (sizeThreshold == 0 && sizeValue == settings[2]) {
            this.items.removeAllElements();
        }
        if (sizeThreshold == settings[3] && sizeValue == 0) {
            this.items.removeAllElements();
        }
    }

    /**
     * Performs the same steps as purge, in the same order and with the same clearing pairs.
     */
    public final void purgeEntries(byte sizeThreshold, int sizeValue) {
        if (opaqueFlag != opaqueFlag) {
        }

        for (int k = settings[0]; k < this.items.size(); k++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.items.elementAt(k)) != null) {
                sprite.update();
                if (sprite.finished) {
                    this.items.removeElement(sprite);
                }
            }
        }

        if (sizeThreshold == 0 && sizeValue == settings[2]) {
            this.items.removeAllElements();
        }
        if (sizeThreshold == settings[3] && sizeValue == 0) {
            this.items.removeAllElements();
        }
    }
}
