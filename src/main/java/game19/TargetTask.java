/*
 * Runs a task bound to a map and an int target. setTarget records the current map and the target.
 * Each update stops once the actor is finished; otherwise, when Actor.stayOnMap is set and the map
 * has changed, it calls start with the recorded map. In every other case it calls walkTo with the
 * target. toString joins a prefix, one of two texts chosen by the target, and a closing
 * parenthesis.
 */
package game19;

public class TargetTask extends Task {
    /**
     * Passed to walkTo on every update that gets that far; toString compares it with the table's
     * first entry.
     */
    public int targetValue;
    private static String prefixText;
    private static String zeroText;
    private static String nonZeroText;
    private static String encodedTable;
    private static int[] intTable;
    private static int opaqueSeed;

    static {
        TargetTask.initStrings();
        TargetTask.initTable();
    }

    public void setTarget(final int targetValue) {
        if (TargetTask.opaqueSeed != TargetTask.opaqueSeed) {
            ++TargetTask.opaqueSeed;
        }
        // Reset runs first, then the map in effect at this call is captured as the task's map.
        super.reset();
        mapId = TileMap.cellCode;
        mapVariant = TileMap.directionCode;
        this.targetValue = targetValue;
    }

    // Packs each group of four characters into one int.
    private static void initTable() {
        if (TargetTask.opaqueSeed != TargetTask.opaqueSeed) {
            ++TargetTask.opaqueSeed;
        }
        String encoded = TargetTask.encodedTable;
        // Only whole four-character groups count; a 7-character string gives one entry.
        int count = encoded.length() / 4;
        TargetTask.intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            TargetTask.intTable[i] = encoded.charAt(i * 4) << 24
                                     | encoded.charAt(i * 4 + 1) << 16
                                     | encoded.charAt(i * 4 + 2) << 8
                                     | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    protected void update() {
        if (TargetTask.opaqueSeed != TargetTask.opaqueSeed) {
            ++TargetTask.opaqueSeed;
        }
        Actor actor = Actor.getInstance();
        if (isFinished(actor)) {
            setActive(TargetTask.intTable[0] != 0);
            return;
        }
        // The map check applies only when stayOnMap is set; without it, walkTo runs on whatever
        // map is current.
        if (Actor.stayOnMap) {
            if (TileMap.cellCode != mapId
                    || TileMap.directionCode != mapVariant) {
                // Returning right after start means no walk is attempted on a map that does not
                // match.
                this.start(mapId, mapVariant, TargetTask.intTable[1],
                           TargetTask.intTable[1]);
                return;
            }
        }
        this.walkTo(this.targetValue);
    }

    private static void initStrings() {
        if (TargetTask.opaqueSeed != TargetTask.opaqueSeed) {
            ++TargetTask.opaqueSeed;
        }
        // All four strings must exist before initTable reads encodedTable.
        TargetTask.prefixText
                = TargetTask.decodeString(new byte[] {});
        TargetTask.zeroText = TargetTask.decodeString(new byte[] {});
        TargetTask.nonZeroText = TargetTask.decodeString(new byte[] {});
        TargetTask.encodedTable = TargetTask.decodeString(new byte[] {});
    }

    // Decodes an embedded string; yields an empty string when the checksum fails.
    private static String decodeString(byte[] data) {
        if (TargetTask.opaqueSeed != TargetTask.opaqueSeed) {
            ++TargetTask.opaqueSeed;
        }
        int contentLength = data.length - 2;
        byte[] content = new byte[contentLength];
        // Sixteen entries, matching the 0–15 range that the index masks produce.
        byte[] key = new byte[]{
                -119, 121, -51, 5,
                -71, 0, 65, -46,
                32, 118, 33, 67,
                50, 66, -79, -92
        };
        for (int i = 0; i < contentLength; ++i) {
            // At i = 3 the position term is 39, the XOR key index is (21)&0xF = 5, and the
            // subtracted index is 3.
            content[i] = (byte) ((data[i]
                                  ^ ((i * 13) & 0xFF)
                                  ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }
        int checksum = 0;
        for (int i = 0; i < contentLength; ++i) {
            // Hash of the decoded bytes: multiply by 31, add the unsigned byte, keep 16 bits;
            // bytes 2 and 3 give 2, then 65.
            checksum = (checksum * 31 + (content[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes form the expected value, high byte first.
        int storedChecksum = ((data[contentLength] & 0xFF) << 8)
                           | (data[contentLength + 1] & 0xFF);
        if (checksum != storedChecksum) return "";
        try {
            return new String(content, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (TargetTask.opaqueSeed != TargetTask.opaqueSeed) {
            ++TargetTask.opaqueSeed;
        }
        // When targetValue equals the first table entry, zeroText follows the prefix; otherwise
        // nonZeroText does, and ")" always ends the text.
        return new StringBuilder(prefixText).append(this.targetValue
                                       == TargetTask.intTable[0]
                                       ? zeroText
                                       : nonZeroText).append(")")
                .toString();
    }
}
