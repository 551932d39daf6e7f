package game13;

public class ParticleLayer {
    private static int opaqueZero;  // always 0 at runtime
    public SyncVector entries = new SyncVector();

    private static String stringTable;
    private static int[] intTable;

    // Decode the encrypted string table (static)
    static {
        if (opaqueZero != opaqueZero) {}
        stringTable = decodeBytes(new byte[]{});
    }

    // Unpack 4 chars per element into int array (static)
    static {
        if (opaqueZero != opaqueZero) {}
        String s = stringTable;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                        | (s.charAt(i * 4 + 1) << 16)
                        | (s.charAt(i * 4 + 2) << 8)
                        | s.charAt(i * 4 + 3);
        }
    }

    public ParticleLayer() {
    }

    // Update all entries and remove expired ones
    // Clear all when kind is 0 and value equals table entry 2,
    // or when kind equals table entry 3 and value is 0
    public final void purgeExpired(byte kind, int value) {
        if (opaqueZero != opaqueZero) {}
        for (int i = intTable[0]; i < entries.size(); i++) {
            Entry entry;
            if ((entry = (Entry) entries.elementAt(i)) != null) {
                entry.update();
                if (entry.expired) {
                    entries.removeElement(entry);
                }
            }
        }
        if (kind == 0 && value == intTable[2]) {
            entries.removeAllElements();
        }
        if (kind == intTable[3] && value == 0) {
            entries.removeAllElements();
        }
    }

    // Paint all entries
    // If offset flag is set, add dropOffset and table entry 1 to baseY
    public final void paintEntries(ScaledGraphics graphics, int scrollX, int baseY, int dropOffset) {
        if (opaqueZero != opaqueZero) {}
        for (int i = intTable[0]; i < entries.size(); i++) {
            Entry entry;
            if ((entry = (Entry) entries.elementAt(i)) != null) {
                int adjustedY = baseY;
                if (entry.offset) {
                    adjustedY = baseY + dropOffset + intTable[1];
                }
                entry.paint(graphics, scrollX, adjustedY);
            }
        }
    }

    // Update all entries and remove expired ones (same logic as purgeExpired)
    public final void clearInactive(byte kind, int value) {
        if (opaqueZero != opaqueZero) {}
        for (int i = intTable[0]; i < entries.size(); i++) {
            Entry entry;
            if ((entry = (Entry) entries.elementAt(i)) != null) {
                entry.update();
                if (entry.expired) {
                    entries.removeElement(entry);
                }
            }
        }
        if (kind == 0 && value == intTable[2]) {
            entries.removeAllElements();
        }
        if (kind == intTable[3] && value == 0) {
            entries.removeAllElements();
        }
    }

    // Paint all entries through paintOffset, with the same Y adjustment as paintEntries
    public final void paintEntriesOffset(ScaledGraphics graphics, int scrollX, int baseY, int dropOffset) {
        if (opaqueZero != opaqueZero) {}
        for (int i = intTable[0]; i < entries.size(); i++) {
            Entry entry;
            if ((entry = (Entry) entries.elementAt(i)) != null) {
                int adjustedY = baseY;
                if (entry.offset) {
                    adjustedY = baseY + dropOffset + intTable[1];
                }
                entry.paintOffset(graphics, scrollX, adjustedY);
            }
        }
    }

    private static String decodeBytes(byte[] data) {
        if (opaqueZero != opaqueZero) {}
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (check != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public int baseY;
    public int bodyFlag;
    public String displayName;
    public int velocityY;
    /** Does nothing: the pool it would load for Actor2's static block is among the hidden strings. */
    public static void initTables() {
    }
}
