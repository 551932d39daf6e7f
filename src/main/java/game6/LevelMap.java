/*
 * LevelMap keeps a set of static lookup tables filled from one message by load, and its instances
 * serve as records with a flags value, a column and row, and a table of child records keyed by
 * string id. The static initializer builds the numbers array first and then creates the tables.
 * Constructors and every loop bound in load index numbers, so numbers must exist before any
 * instance is made. load reads its sections in a fixed order, each one starting where the last
 * ended, so a failed read stops every later section.
 */
package game6;

public final class LevelMap {
    private static int guard;
    public static DataTable tilesA;
    /**
     * Filled once by initIntConsts from packedNumbers and used as the start value and offset in
     * every loop in load.
     */
    private static int[] numbers;
    private static String packedNumbers;
    public static DataTable levelsA;
    public static DataTable spritesA;
    public static DataTable doors;
    private static DataTable triggers;
    public static DataTable levels;
    public static DataTable enemies;
    public static DataTable extras;

    /**
     * col and row start at numbers[0] in the constructor and are set only for child records read
     * by load.
     */
    public int col;
    public int row;
    public int flags;
    /**
     * Child records keyed by the decimal text of their short key; each instance gets its own new
     * empty table.
     */
    public DataTable children;

    public LevelMap() {
        children = new DataTable();
        col = numbers[0];
        row = numbers[0];
    }

    private static void initStrings() {
        packedNumbers = decodeText(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] payload) {
        // Index of the last payload byte; the bytes at escape - 1 and escape hold the checksum, so
        // a 5-byte payload yields 3 text bytes.
        int escape = payload.length - 1;
        byte[] result = new byte[escape - 1];
        byte[] key = new byte[]{};
        for (int idx = 0; idx < escape - 1; idx++) {
            // Each text byte is the payload byte XORed with the low byte of idx * 13 and with one
            // key byte, then reduced by a second key byte, all kept to 8 bits.
            result[idx] = (byte) (((payload[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[((idx * 7) + 3) & 0xF] & 0xFF))
                    - (key[idx & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int idx2 = 0; idx2 < escape - 1; idx2++) {
            // Rolling hash kept to 16 bits: text bytes 1 and 2 give 1, then 1 * 31 + 2 = 33.
            checksum = checksum * 31 + (result[idx2] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian, so trailing bytes 0x00 and 0x21 match the 33 above;
        // any mismatch gives the empty string.
        if (checksum != ((payload[escape - 1] & 0xFF) << 8 | payload[escape + 0] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, escape - 1, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Every four chars of the packed string form one int constant.
    private static void initIntConsts() {
        String v = packedNumbers;
        // Integer division drops a tail shorter than four chars: ten chars give two ints and the
        // last two chars are ignored.
        int size = v.length() / 4;
        numbers = new int[size];
        for (int idx = 0; idx < size; idx++) {
            // The four chars fill the int from most to least significant byte, so chars 0, 0, 1, 2
            // give 0x0102 = 258; a char above 0xFF overlaps the next byte.
            numbers[idx] = (((v.charAt(4 * idx)) << 24) | ((v.charAt((4 * idx) + 1)) << 16)
                    | ((v.charAt((4 * idx) + 2)) << 8)
                    | (v.charAt((4 * idx) + 3)));
        }
    }

    public static void load(MessageBuffer packet) {
        try {
            // Only seven tables are cleared here; triggers is not among them, so its entries from
            // earlier calls stay in place.
            tilesA.map.clear();
            levels.map.clear();
            spritesA.map.clear();
            doors.map.clear();
            levelsA.map.clear();
            enemies.map.clear();
            extras.map.clear();
            // Read unsigned, so the count is 0 to 255, and it sets the record count for all three
            // map sections that follow.
            int mapCount = packet.getInput().readUnsignedByte();
            for (int lv1 = numbers[0]; lv1 < mapCount; lv1++) {
                // Signed byte. The child loop advances three per child, matching its three shorts,
                // so this value counts short fields offset by numbers[1], and a negative value
                // reads no children.
                byte childBytes = packet.getInput().readByte();
                short levelId = packet.getInput().readShort();
                // Widened from a signed short, so 0xFFFF arrives in flags as -1.
                short flagsValue = packet.getInput().readShort();
                LevelMap level = new LevelMap();
                level.flags = flagsValue;
                for (int j = numbers[0]; j < childBytes - numbers[1]; j += 3) {
                    short childKey = packet.getInput().readShort();
                    short childCol = packet.getInput().readShort();
                    short childRow = packet.getInput().readShort();
                    LevelMap child = new LevelMap();
                    child.col = childCol;
                    child.row = childRow;
                    level.children.put(String.valueOf(childKey), child);
                }
                // Keyed by the decimal text of the signed id, so id -5 is stored under "-5".
                levels.put(String.valueOf(levelId), level);
            }
            // Same record layout as the section above, read mapCount more times into spritesA.
            for (int lv1 = numbers[0]; lv1 < mapCount; lv1++) {
                byte childBytes = packet.getInput().readByte();
                short levelId = packet.getInput().readShort();
                short flagsValue = packet.getInput().readShort();
                LevelMap level = new LevelMap();
                level.flags = flagsValue;
                for (int j = numbers[0]; j < childBytes - numbers[1]; j += 3) {
                    short childKey = packet.getInput().readShort();
                    short childCol = packet.getInput().readShort();
                    short childRow = packet.getInput().readShort();
                    LevelMap child = new LevelMap();
                    child.col = childCol;
                    child.row = childRow;
                    level.children.put(String.valueOf(childKey), child);
                }
                spritesA.put(String.valueOf(levelId), level);
            }
            // Third section with the same layout, filling tilesA.
            for (int lv1 = numbers[0]; lv1 < mapCount; lv1++) {
                byte childBytes = packet.getInput().readByte();
                short levelId = packet.getInput().readShort();
                short flagsValue = packet.getInput().readShort();
                LevelMap level = new LevelMap();
                level.flags = flagsValue;
                for (int j = numbers[0]; j < childBytes - numbers[1]; j += 3) {
                    short childKey = packet.getInput().readShort();
                    short childCol = packet.getInput().readShort();
                    short childRow = packet.getInput().readShort();
                    LevelMap child = new LevelMap();
                    child.col = childCol;
                    child.row = childRow;
                    level.children.put(String.valueOf(childKey), child);
                }
                tilesA.put(String.valueOf(levelId), level);
            }
            // A new unsigned count; each trigger record is two shorts and has no children.
            int triggerCount = packet.getInput().readUnsignedByte();
            // The counter steps by two per record, so each record read uses up two units of
            // triggerCount.
            for (int lv1 = numbers[0]; lv1 < triggerCount; lv1 += 2) {
                short triggerId = packet.getInput().readShort();
                short triggerFlags = packet.getInput().readShort();
                LevelMap trigger = new LevelMap();
                trigger.flags = triggerFlags;
                triggers.put(String.valueOf(triggerId), trigger);
            }
            // One unsigned count shared by the next three sections, which fill levelsA, enemies
            // and doors in that order.
            int groupCount = packet.getInput().readUnsignedByte();
            for (int lv1 = numbers[0]; lv1 < groupCount; lv1++) {
                byte childBytes = packet.getInput().readByte();
                short levelId = packet.getInput().readShort();
                short flagsValue = packet.getInput().readShort();
                LevelMap level = new LevelMap();
                level.flags = flagsValue;
                for (int j = numbers[0]; j < childBytes - numbers[1]; j += 3) {
                    short childKey = packet.getInput().readShort();
                    short childCol = packet.getInput().readShort();
                    short childRow = packet.getInput().readShort();
                    LevelMap child = new LevelMap();
                    child.col = childCol;
                    child.row = childRow;
                    level.children.put(String.valueOf(childKey), child);
                }
                levelsA.put(String.valueOf(levelId), level);
            }
            for (int lv1 = numbers[0]; lv1 < groupCount; lv1++) {
                byte childBytes = packet.getInput().readByte();
                short levelId = packet.getInput().readShort();
                short flagsValue = packet.getInput().readShort();
                LevelMap level = new LevelMap();
                level.flags = flagsValue;
                for (int j = numbers[0]; j < childBytes - numbers[1]; j += 3) {
                    short childKey = packet.getInput().readShort();
                    short childCol = packet.getInput().readShort();
                    short childRow = packet.getInput().readShort();
                    LevelMap child = new LevelMap();
                    child.col = childCol;
                    child.row = childRow;
                    level.children.put(String.valueOf(childKey), child);
                }
                enemies.put(String.valueOf(levelId), level);
            }
            for (int lv1 = numbers[0]; lv1 < groupCount; lv1++) {
                byte childBytes = packet.getInput().readByte();
                short levelId = packet.getInput().readShort();
                short flagsValue = packet.getInput().readShort();
                LevelMap level = new LevelMap();
                level.flags = flagsValue;
                for (int j = numbers[0]; j < childBytes - numbers[1]; j += 3) {
                    short childKey = packet.getInput().readShort();
                    short childCol = packet.getInput().readShort();
                    short childRow = packet.getInput().readShort();
                    LevelMap child = new LevelMap();
                    child.col = childCol;
                    child.row = childRow;
                    level.children.put(String.valueOf(childKey), child);
                }
                doors.put(String.valueOf(levelId), level);
            }
            // Signed byte, so a value of 0x80 or more is negative and no extras are read.
            byte extraCount = packet.getInput().readByte();
            for (int lv1 = numbers[0]; lv1 < extraCount; lv1++) {
                short extraId = packet.getInput().readShort();
                // Each extra holds numbers[2] int arrays, each prefixed by its own signed length
                // byte and filled from shorts.
                int[][] values = new int[numbers[2]][];
                for (int k = numbers[0]; k < numbers[2]; k++) {
                    byte len = packet.getInput().readByte();
                    // A negative length throws here, and the catch then ends load with the earlier
                    // sections kept.
                    values[k] = new int[len];
                    for (int m = numbers[0]; m < len; m++) {
                        values[k][m] = packet.getInput().readShort();
                    }
                }
                // The stored value is the int[][] itself, not a LevelMap.
                extras.put(String.valueOf(extraId), values);
            }
        } catch (Exception ex) {
            // malformed data leaves the tables as far as they were read
        }
    }

    static {
        // initStrings must run first because initIntConsts reads packedNumbers; the tables are
        // created only after numbers exists.
        initStrings();
        initIntConsts();
        levels = new DataTable();
        spritesA = new DataTable();
        tilesA = new DataTable();
        levelsA = new DataTable();
        enemies = new DataTable();
        doors = new DataTable();
        triggers = new DataTable();
        extras = new DataTable();
    }
}
