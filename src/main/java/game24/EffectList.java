/*
 * Keeps a list of Sprite entries that expire or evict advance and prune, and that paintEntries or
 * drawEntries render. Both update methods call update on each entry, drop those that report
 * finished, then may empty the whole list for two mode/index combinations. Both render methods
 * place each entry at a shared origin and push shifted entries down by the screen height plus a
 * table offset. These offsets and indices come from lookupTable, which the static blocks fill from
 * encodedStrings when the class loads.
 */
package game24;

public class EffectList {

    /**
     * Public, so callers read it directly; each non-null element is cast to Sprite, so any other
     * object stored here fails at the cast.
     */
    public SyncVector entries = new SyncVector();

    public EffectList() {
    }

    public final void expire(byte mode, int selectedIndex) {
        // Stepping i back after a removal makes the loop read the same index again instead of
        // moving past it once the list shrinks.
        for (int i = lookupTable[0]; i < entries.size(); i++) {
            Sprite entry;
            if ((entry = (Sprite) entries.elementAt(i)) != null) {
                entry.update();
                if (entry.finished) {
                    entries.removeElement(entry);
                    i--;
                }
            }
        }

        // Clear all entries for these mode/index combinations.
        if (mode == 0 && selectedIndex == lookupTable[2]) {
            // The clear runs only after the update pass, so every entry still gets its update call
            // on the tick the list is emptied.
            entries.removeAllElements();
        }
        if (mode == lookupTable[3] && selectedIndex == 0) {
            entries.removeAllElements();
        }
    }

    public final void paintEntries(ScaledGraphics g, int indentX, int sprIndentY, int screenHeight) {
        for (int i = lookupTable[0]; i < entries.size(); i++) {
            Sprite entry;
            if ((entry = (Sprite) entries.elementAt(i)) != null) {
                int indentY = sprIndentY;
                if (entry.shifted) {
                    // For example, sprIndentY 10 and screenHeight 240 put a shifted entry at 250
                    // plus lookupTable[1]; unshifted entries stay at 10, and indentX is never
                    // adjusted.
                    indentY += screenHeight + lookupTable[1];
                }
                entry.paint(g, indentX, indentY);
            }
        }
    }

    /**
     * Same steps as expire: update, drop finished entries, then clear on the same two mode/index
     * conditions.
     */
    public final void evict(byte mode, int selectedIndex) {
        for (int i = lookupTable[0]; i < entries.size(); i++) {
            Sprite entry;
            if ((entry = (Sprite) entries.elementAt(i)) != null) {
                entry.update();
                if (entry.finished) {
                    entries.removeElement(entry);
                    i--;
                }
            }
        }

        // Clear all entries for these mode/index combinations.
        if (mode == 0 && selectedIndex == lookupTable[2]) {
            entries.removeAllElements();
        }
        if (mode == lookupTable[3] && selectedIndex == 0) {
            entries.removeAllElements();
        }
    }

    /**
     * Same placement rule as paintEntries, but calls draw on each entry instead of paint.
     */
    public final void drawEntries(ScaledGraphics g, int indentX, int sprIndentY, int screenHeight) {
        for (int i = lookupTable[0]; i < entries.size(); i++) {
            Sprite entry;
            if ((entry = (Sprite) entries.elementAt(i)) != null) {
                int indentY = sprIndentY;
                if (entry.shifted) {
                    indentY += screenHeight + lookupTable[1];
                }
                entry.draw(g, indentX, indentY);
            }
        }
    }

    // --- String Obfuscation ---
    private static String encodedStrings;
    static {
        // Static initializers run in source order, and this block comes before the one that calls
        // initLookup, so encodedStrings is set before initLookup reads it.
        initStrings();
    }
    private static void initStrings() {
        byte data[] = new byte[]{};
        encodedStrings = decodeString(data);
    }
    private static String decodeString(byte data[]) {

        final int payloadLength = data.length - 2;
        byte decoded[] = new byte[payloadLength];

        final byte[] salt = new byte[]{};

        for (int i = 0; i < payloadLength; i++) {
            int b = (data[i] & 0xFF);
            b ^= ((i * 0x0D) & 0xFF);
            b ^= (salt[(i * 0x07 + 0x03) & 0x0F] & 0xFF);
            b -= (salt[i & 0x0F] & 0xFF);
            b &= 0xFF;
            decoded[i] = (byte) b;
        }

        // Rolling hash that multiplies by 31, adds the byte and keeps the low 16 bits; bytes 1
        // then 2 give 1, then 33.
        int computed = 0;
        for (int i = 0; i < payloadLength; i++)
            computed = (computed * 31 + (decoded[i] & 0xFF)) & 0xFFFF;

        // The last two input bytes hold the expected checksum, high byte first, and are not part
        // of the payload.
        int expected = ((data[payloadLength] & 0xFF) << 8) | (data[payloadLength + 1] & 0xFF);

        if (computed != expected)
            return "";

        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static int opaqueFlag;
    private static int[] lookupTable;
    static {
        initLookup();
    }
    private static void initLookup() {
        String s = encodedStrings;
        // Each group of four chars becomes one int with the first char in the top byte; trailing
        // chars short of a full group are ignored.
        int count = s.length() / 4;
        lookupTable = new int[count];
        for (int i = 0; i < count; i++)
            lookupTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
    }
    // --- End of String Obfuscation ---
}
