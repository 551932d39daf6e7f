/*
 * Reads a binary level packet into static lookup tables of regions, where each region has a zone
 * id and a table of positioned child entries, plus a table of jagged tile grids. The static
 * initializer first decodes a stored string into the int constant table keyTable and then creates
 * the tables, so it must finish before any instance is built or load runs. load clears the tables
 * and then reads sections in a fixed order, each with its own count and layout. Any read failure
 * stops reading and keeps whatever was already put.
 */
package game8;

public final class Level2 {

    public int zoneId;

    public int posX;

    public int posY;

    public LookupTable children;

    public static LookupTable mainRegions;

    public static LookupTable sideRegions;

    public static LookupTable sectorsD;

    public static LookupTable sectorsE;

    public static LookupTable waterRegions;

    public static LookupTable forestRegions;

    private static LookupTable signs;

    public static LookupTable gridTiles;

    private static String stringData;

    private static int[] keyTable;

    private static int guard;

    /**
     * Starting coordinates and loop bounds all come from keyTable, which the static initializer
     * fills before any instance can be built.
     */
    public Level2() {
        children = new LookupTable();
        posX = keyTable[0];
        posY = keyTable[0];
    }

    /**
     * The packet layout is strictly positional: the sections must arrive in exactly this order,
     * because each one is read straight after the previous one with no section markers.
     */
    public static void load(DataPacket packet) {
        if (guard != guard) {
        }
        try {
            // Clearing first keeps keys that are absent from the new packet from surviving a
            // reload.
            sectorsD.entries.clear();
            mainRegions.entries.clear();
            sideRegions.entries.clear();
            forestRegions.entries.clear();
            sectorsE.entries.clear();
            waterRegions.entries.clear();
            gridTiles.entries.clear();
            // This single count governs the three sections that follow, so those sections must
            // each hold the same number of regions.
            int b, count = packet.getInput().readUnsignedByte();
            for (b = keyTable[0]; b < count; b++) {
                // The length is a signed byte, so a value above 127 reads as negative and that
                // region gets no children.
                byte length = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                int k;
                // k advances by three per child, matching the three shorts read per child. For
                // example, if the gap between the start value and the limit is 7, k takes three
                // values, so three children are read.
                for (k = keyTable[0]; k < length - keyTable[1];) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    Level2 child;
                    (child = new Level2()).posX = x;
                    child.posY = y;
                    // Child and region keys are stored as decimal strings of the signed short, so
                    // a lookup must use String.valueOf with the same short. For example, key -5 is
                    // stored as "-5".
                    region.children.put(String.valueOf(childKey), child);
                    k += 3;
                }
                mainRegions.put(String.valueOf(key), region);
            }
            for (b = keyTable[0]; b < count; b++) {
                byte length = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                int k;
                for (k = keyTable[0]; k < length - keyTable[1];) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    Level2 child;
                    (child = new Level2()).posX = x;
                    child.posY = y;
                    region.children.put(String.valueOf(childKey), child);
                    k += 3;
                }
                sideRegions.put(String.valueOf(key), region);
            }
            for (b = keyTable[0]; b < count; b++) {
                byte length = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                int k;
                for (k = keyTable[0]; k < length - keyTable[1];) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    Level2 child;
                    (child = new Level2()).posX = x;
                    child.posY = y;
                    region.children.put(String.valueOf(childKey), child);
                    k += 3;
                }
                sectorsD.put(String.valueOf(key), region);
            }
            // Sign entries carry only a key and a zone, with no children. b advances by two per
            // entry, so about half as many entries are read as the count states.
            int sectionCount = packet.getInput().readUnsignedByte();
            for (b = keyTable[0]; b < sectionCount;) {
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                signs.put(String.valueOf(key), region);
                b += 2;
            }
            // A fresh count is read here, and it also bounds the water and forest sections below.
            for (sectionCount = packet.getInput().readUnsignedByte(), b = keyTable[0]; b < sectionCount; b++) {
                byte length = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                int k;
                for (k = keyTable[0]; k < length - keyTable[1];) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    Level2 child;
                    (child = new Level2()).posX = x;
                    child.posY = y;
                    region.children.put(String.valueOf(childKey), child);
                    k += 3;
                }
                sectorsE.put(String.valueOf(key), region);
            }
            for (b = keyTable[0]; b < sectionCount; b++) {
                byte length = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                int k;
                for (k = keyTable[0]; k < length - keyTable[1];) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    Level2 child;
                    (child = new Level2()).posX = x;
                    child.posY = y;
                    region.children.put(String.valueOf(childKey), child);
                    k += 3;
                }
                waterRegions.put(String.valueOf(key), region);
            }
            for (b = keyTable[0]; b < sectionCount; b++) {
                byte length = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short zone = packet.getInput().readShort();
                Level2 region;
                (region = new Level2()).zoneId = zone;
                int k;
                for (k = keyTable[0]; k < length - keyTable[1];) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    Level2 child;
                    (child = new Level2()).posX = x;
                    child.posY = y;
                    region.children.put(String.valueOf(childKey), child);
                    k += 3;
                }
                forestRegions.put(String.valueOf(key), region);
            }
            // The grid count is read as a signed byte, so a count above 127 becomes negative and
            // no grids are read.
            for (sectionCount = packet.getInput().readByte(), b = keyTable[0]; b < sectionCount; b++) {
                short key = packet.getInput().readShort();
                int[][] tiles;
                // Each grid has keyTable[2] rows, and each row carries its own length byte, so
                // rows can differ in length.
                tiles = new int[keyTable[2]][];
                int row;
                for (row = keyTable[0]; row < keyTable[2]; row++) {
                    byte length;
                    tiles[row] = new int[length = packet.getInput().readByte()];
                    int k;
                    for (k = keyTable[0]; k < length; k++)
                        tiles[row][k] = packet.getInput().readShort();
                }
                gridTiles.put(String.valueOf(key), tiles);
            }
            return;
        } catch (Exception exception) {
            // A failure partway through leaves the earlier sections filled, the current one partly
            // filled and the later ones empty after the clear above.
            return;
        }
    }

    static {
        // initKeys reads stringData, so the decode must come first.
        initStringData();
        initKeys();
        mainRegions = new LookupTable();
        sideRegions = new LookupTable();
        sectorsD = new LookupTable();
        sectorsE = new LookupTable();
        waterRegions = new LookupTable();
        forestRegions = new LookupTable();
        signs = new LookupTable();
        gridTiles = new LookupTable();
    }

    /**
     * Supplies the text that initKeys unpacks into keyTable.
     */
    private static void initStringData() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[0];
        stringData = decryptString(encoded);
    }

    // Unpacks four chars of the decoded string into each int of the constant table.
    private static void initKeys() {
        if (guard != guard) {
        }
        String str = stringData;
        keyTable = new int[str.length() / 4];
        // Packs each group of four chars into one int, with the first char in the top byte.
        // Integer division drops leftovers, so a 10-char string yields two ints and its last two
        // chars are ignored.
        for (int b = 0; b < keyTable.length; b++)
            keyTable[b] = str.charAt((b << 2)) << 24 | str.charAt((b << 2) + 1) << 16 | str.charAt((b << 2) + 2) << 8 | str.charAt((b << 2) + 3);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decryptString(byte[] encoded) {
        if (guard != guard) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int b1 = 0; b1 < length; b1++) {
            // For each byte, the code XORs it with the low byte of position times 13 and with the
            // key byte at (position*7+3) mod 16. It then subtracts the key byte at position mod 16
            // and wraps the result to 0..255.
            decoded[b1] = (byte) ((encoded[b1] & 0xFF ^ b1 * 13 & 0xFF ^ key[b1 * 7 + 3 & 0xF] & 0xFF) - (key[b1 & 0xF] & 0xFF)
                    & 0xFF);
        }
        int checksum = 0;
        for (int b2 = 0; b2 < length; b2++) {
            // The running hash is multiplied by 31, gets the byte added and is kept to 16 bits.
            // For example, bytes 65 and 66 give 65, then 65*31+66 = 2081.
            checksum = checksum * 31 + (decoded[b2] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian: the first trailing byte is the high byte.
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF))
            return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

}
