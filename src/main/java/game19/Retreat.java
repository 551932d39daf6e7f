/*
 * Holds the actor at a spot stored in SettingsForm9 on a stored map. On the right map it clears
 * the selection once the actor stands on the spot; it walks there when both coordinates are set,
 * and records the current position when either is not. On any other map it calls start with the
 * stored map pair. reset copies the map and the spot from SettingsForm9.
 */
package game19;

public class Retreat extends Task {
    private static String labelText;
    private static String encodedTable;
    private static int[] intTable;
    private static int opaqueSeed;

    static {
        Retreat.initStrings();
        Retreat.initTable();
    }

    @Override
    protected void update() {
        if (Retreat.opaqueSeed != Retreat.opaqueSeed) {
            ++Retreat.opaqueSeed;
        }
        // A finished actor ends this pass; the active flag becomes whether the first table entry
        // is nonzero.
        if (isFinished(Actor.getInstance())) {
            setActive(Retreat.intTable[0] != 0);
            return;
        }
        // Both the cell code and the direction code must match the stored pair; otherwise the else
        // branch calls start.
        if (TileMap.cellCode == mapId
                && TileMap.directionCode == mapVariant) {
            // Once the actor is on the stored spot, the tick only clears the selection and skips
            // the pause.
            if (Actor.getInstance().posX == SettingsForm9.maxMoves
                    && Actor.getInstance().posY
                    == SettingsForm9.timeLimit) {
                Settings.clearSelection();
                return;
            }
            // The table's second entry marks a coordinate as unset, and both must differ from it
            // to walk. With x unset and y = 40, the current position is saved instead.
            if (SettingsForm9.maxMoves != Retreat.intTable[1]
                    && SettingsForm9.timeLimit != Retreat.intTable[1]) {
                Actor.moveTo(SettingsForm9.maxMoves,
                                       SettingsForm9.timeLimit);
            }
            else {
                SettingsForm9.maxMoves = Actor.getInstance().posX;
                SettingsForm9.timeLimit = Actor.getInstance().posY;
            }
            // Each walk or capture is followed by a half-second wait.
            SessionManager.pause(500L);
        }
        else {
            this.start(mapId, mapVariant, Retreat.intTable[1],
                       Retreat.intTable[1]);
        }
    }

    /**
     * Calls super.reset first, then loads the map pair and both saved coordinates from
     * SettingsForm9, so values set there earlier take effect.
     */
    public void reset() {
        if (Retreat.opaqueSeed != Retreat.opaqueSeed) {
            ++Retreat.opaqueSeed;
        }
        super.reset();
        mapId = SettingsForm9.difficultyLevel;
        mapVariant = SettingsForm9.boardCols;
        savedX = SettingsForm9.maxMoves;
        savedY = SettingsForm9.timeLimit;
    }

    // Packs each group of four characters into one int.
    private static void initTable() {
        if (Retreat.opaqueSeed != Retreat.opaqueSeed) {
            ++Retreat.opaqueSeed;
        }
        String encoded = Retreat.encodedTable;
        int count = encoded.length() / 4;
        Retreat.intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars 0, 1, 0, 2 pack to (1<<16)|2 = 65538; the high char goes in the top byte.
            Retreat.intTable[i] = encoded.charAt(i * 4) << 24
                                  | encoded.charAt(i * 4 + 1) << 16
                                  | encoded.charAt(i * 4 + 2) << 8
                                  | encoded.charAt(i * 4 + 3);
        }
    }

    // Decodes an embedded string; yields an empty string when the checksum fails.
    private static String decodeString(byte[] data) {
        if (Retreat.opaqueSeed != Retreat.opaqueSeed) {
            ++Retreat.opaqueSeed;
        }
        int contentLength = data.length - 2;
        byte[] content = new byte[contentLength];
        byte[] key = new byte[] {};
        for (int i = 0; i < contentLength; ++i) {
            // Each output byte XORs in (i*13)&0xFF and a key byte, then subtracts another key
            // byte; at i = 2 these are 26, key[1] and key[2].
            content[i] = (byte) ((data[i]
                                  ^ ((i * 13) & 0xFF)
                                  ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }
        int checksum = 0;
        for (int i = 0; i < contentLength; ++i) {
            checksum = (checksum * 31 + (content[i] & 0xFF)) & 0xFFFF;
        }
        // The high byte comes first: stored bytes 0x08 and 0x21 give 2081.
        int storedChecksum = ((data[contentLength] & 0xFF) << 8)
                           | (data[contentLength + 1] & 0xFF);
        if (checksum != storedChecksum) return "";
        try {
            // A failure while building the string also falls back to an empty string.
            return new String(content, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (Retreat.opaqueSeed != Retreat.opaqueSeed) {
            ++Retreat.opaqueSeed;
        }
        final byte[] lastLabel = new byte[] {};
        Retreat.labelText = Retreat.decodeString(lastLabel);
        Retreat.encodedTable = Retreat.decodeString(new byte[] {});
    }

    @Override
    public String toString() {
        if (Retreat.opaqueSeed != Retreat.opaqueSeed) {
            ++Retreat.opaqueSeed;
        }
        return Retreat.labelText;
    }
}
