/*
 * Reads level layout records from a PacketBuffer into seven static keyed maps plus a marker map,
 * where each entry is a LevelData node holding a group id, an x/y position and a map of child
 * nodes keyed by number strings. The static initializer first decodes text, then unpacks it into
 * the integer table that the constructor, the loop bounds and the grid sizes all read, and only
 * then creates the maps. loadLevels clears seven of those maps and refills them in one fixed
 * stream order, so its reads must stay in that sequence.
 */
package game13;

public final class LevelData {

    /**
     * Positions start from the first table entry, so creating a node requires the static
     * initializer to have run; class initialization guarantees this.
     */
    public LevelData() {
        this.subCells = new ObjectMap();
        this.xPos = tableNumbers[0];
        this.yPos = tableNumbers[0];
    }

    private static void initTables() {
        // The condition compares a field with itself and is never true, so the empty block never
        // runs.
        if (opFlag != opFlag) {
        }
        // Must run before initNumberTable, which reads encodedTableA.
        encodedTableA = decodeText(new byte[]{});
    }

    private static void initNumberTable() {
        if (opFlag != opFlag) {
        }
        // Each group of four chars becomes one int, big-endian: chars c0..c3 give c0<<24 | c1<<16
        // | c2<<8 | c3. Integer division drops any trailing chars, so a 10-char string yields two
        // ints and ignores the last two chars.
        String s = encodedTableA;
        int n = s.length() / 4;
        tableNumbers = new int[n];
        for (int i = 0; i < n; i++) {
            tableNumbers[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] data) {
        if (opFlag != opFlag) {
        }
        // The last two input bytes hold the checksum and are not decoded, so the output is two
        // bytes shorter than the input.
        int ends = data.length - 2;
        byte[] out = new byte[ends];
        byte[] key = {};
        for (int i = 0; i < ends; i++) {
            // Each byte is XORed with (i*13)&0xFF and with one key byte, then another key byte is
            // subtracted, and the result is masked to eight bits. Both key indexes are masked with
            // 0xF, so they stay in the range 0 to 15.
            out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < ends; i++) {
            // The rolling hash is kept to 16 bits. For decoded bytes {1, 2} the sum goes from 0 to
            // 1 and then to 31+2=33, so the check bytes would have to be 0x00 and 0x21.
            sum = ((sum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian, with the high byte first.
        int check = ((data[ends] & 0xFF) << 8) | (data[ends + 1] & 0xFF);
        if (sum != check) {
            return "";
        }
        try {
            return new String(out, 0, ends, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void loadLevels(PacketBuffer reader) {
        if (opFlag != opFlag) {
        }
        try {
            // Seven maps are cleared before reading. markerCells is filled below but is not among
            // them, so its keys from earlier loads stay unless a new marker overwrites them.
            tertiaryCells.entries.clear();
            primaryCells.entries.clear();
            secondaryCells.entries.clear();
            triggerCells.entries.clear();
            sceneCellsE.entries.clear();
            itemCells.entries.clear();
            gridCells.entries.clear();
            // A single unsigned-byte count (0 to 255) governs all three following blocks, so the
            // stream must hold exactly that many records in each one.
            int primaryCount = reader.getInput().readUnsignedByte();
            for (int i = tableNumbers[0]; i < primaryCount; i++) {
                // A record is a signed byte sub-count, a short key and a short group id, followed
                // by sub-entries of three shorts each. The key is stored as its decimal string, so
                // key -5 becomes "-5".
                byte subCount = reader.getInput().readByte();
                short keyX = reader.getInput().readShort();
                short keyY = reader.getInput().readShort();
                LevelData cellData = new LevelData();
                cellData.groupId = keyY;
                // The loop steps by three and reads three shorts per step, and its bound is the
                // sub-count minus a table entry. A negative byte makes the bound smaller, so fewer
                // or no sub-entries are read.
                for (int j = tableNumbers[0]; j < subCount - tableNumbers[1]; j += 3) {
                    short subKeyX = reader.getInput().readShort();
                    short subX = reader.getInput().readShort();
                    short subY = reader.getInput().readShort();
                    LevelData subCell = new LevelData();
                    subCell.xPos = subX;
                    subCell.yPos = subY;
                    cellData.subCells.put(String.valueOf(subKeyX), subCell);
                }
                primaryCells.put(String.valueOf(keyX), cellData);
            }
            // Same record layout as the primary block, stored into secondaryCells.
            for (int i = tableNumbers[0]; i < primaryCount; i++) {
                byte subCount = reader.getInput().readByte();
                short keyX = reader.getInput().readShort();
                short keyY = reader.getInput().readShort();
                LevelData cellData = new LevelData();
                cellData.groupId = keyY;
                for (int j = tableNumbers[0]; j < subCount - tableNumbers[1]; j += 3) {
                    short subKeyX = reader.getInput().readShort();
                    short subX = reader.getInput().readShort();
                    short subY = reader.getInput().readShort();
                    LevelData subCell = new LevelData();
                    subCell.xPos = subX;
                    subCell.yPos = subY;
                    cellData.subCells.put(String.valueOf(subKeyX), subCell);
                }
                secondaryCells.put(String.valueOf(keyX), cellData);
            }
            // Same record layout again, stored into tertiaryCells.
            for (int i = tableNumbers[0]; i < primaryCount; i++) {
                byte subCount = reader.getInput().readByte();
                short keyX = reader.getInput().readShort();
                short keyY = reader.getInput().readShort();
                LevelData cellData = new LevelData();
                cellData.groupId = keyY;
                for (int j = tableNumbers[0]; j < subCount - tableNumbers[1]; j += 3) {
                    short subKeyX = reader.getInput().readShort();
                    short subX = reader.getInput().readShort();
                    short subY = reader.getInput().readShort();
                    LevelData subCell = new LevelData();
                    subCell.xPos = subX;
                    subCell.yPos = subY;
                    cellData.subCells.put(String.valueOf(subKeyX), subCell);
                }
                tertiaryCells.put(String.valueOf(keyX), cellData);
            }
            int markerCount = reader.getInput().readUnsignedByte();
            // The loop steps by two and reads two shorts per pass: a key and a group id, with no
            // position or children.
            for (int i = tableNumbers[0]; i < markerCount; i += 2) {
                short markerX = reader.getInput().readShort();
                short markerY = reader.getInput().readShort();
                LevelData markerData = new LevelData();
                markerData.groupId = markerY;
                markerCells.put(String.valueOf(markerX), markerData);
            }
            // A second unsigned-byte count governs the next three blocks, which the stream holds
            // in the order scene, item, trigger.
            int groupCount = reader.getInput().readUnsignedByte();
            for (int i = tableNumbers[0]; i < groupCount; i++) {
                byte subCount = reader.getInput().readByte();
                short keyX = reader.getInput().readShort();
                short keyY = reader.getInput().readShort();
                LevelData cellData = new LevelData();
                cellData.groupId = keyY;
                for (int j = tableNumbers[0]; j < subCount - tableNumbers[1]; j += 3) {
                    short subKeyX = reader.getInput().readShort();
                    short subX = reader.getInput().readShort();
                    short subY = reader.getInput().readShort();
                    LevelData subCell = new LevelData();
                    subCell.xPos = subX;
                    subCell.yPos = subY;
                    cellData.subCells.put(String.valueOf(subKeyX), subCell);
                }
                sceneCellsE.put(String.valueOf(keyX), cellData);
            }
            for (int i = tableNumbers[0]; i < groupCount; i++) {
                byte subCount = reader.getInput().readByte();
                short keyX = reader.getInput().readShort();
                short keyY = reader.getInput().readShort();
                LevelData cellData = new LevelData();
                cellData.groupId = keyY;
                for (int j = tableNumbers[0]; j < subCount - tableNumbers[1]; j += 3) {
                    short subKeyX = reader.getInput().readShort();
                    short subX = reader.getInput().readShort();
                    short subY = reader.getInput().readShort();
                    LevelData subCell = new LevelData();
                    subCell.xPos = subX;
                    subCell.yPos = subY;
                    cellData.subCells.put(String.valueOf(subKeyX), subCell);
                }
                itemCells.put(String.valueOf(keyX), cellData);
            }
            for (int i = tableNumbers[0]; i < groupCount; i++) {
                byte subCount = reader.getInput().readByte();
                short keyX = reader.getInput().readShort();
                short keyY = reader.getInput().readShort();
                LevelData cellData = new LevelData();
                cellData.groupId = keyY;
                for (int j = tableNumbers[0]; j < subCount - tableNumbers[1]; j += 3) {
                    short subKeyX = reader.getInput().readShort();
                    short subX = reader.getInput().readShort();
                    short subY = reader.getInput().readShort();
                    LevelData subCell = new LevelData();
                    subCell.xPos = subX;
                    subCell.yPos = subY;
                    cellData.subCells.put(String.valueOf(subKeyX), subCell);
                }
                triggerCells.put(String.valueOf(keyX), cellData);
            }
            // A signed byte is read, so a count above 127 is negative and no grids are read.
            byte gridCount = reader.getInput().readByte();
            for (int i = tableNumbers[0]; i < gridCount; i++) {
                short gridKey = reader.getInput().readShort();
                // Every grid has a fixed number of rows taken from the number table, and each row
                // carries its own byte length followed by that many shorts.
                int[][] gridValues = new int[tableNumbers[2]][];
                for (int j = tableNumbers[0]; j < tableNumbers[2]; j++) {
                    byte count = reader.getInput().readByte();
                    // A negative row length throws NegativeArraySizeException, which ends the
                    // whole load through the catch below.
                    gridValues[j] = new int[count];
                    for (int k = tableNumbers[0]; k < count; k++) {
                        gridValues[j][k] = reader.getInput().readShort();
                    }
                }
                gridCells.put(String.valueOf(gridKey), gridValues);
            }
        } catch (Exception ex) {
            // malformed or truncated data leaves the tables partly filled
        }
    }
    public static ObjectMap primaryCells;
    public static ObjectMap secondaryCells;
    public static ObjectMap tertiaryCells;
    public static ObjectMap sceneCellsE;
    public static ObjectMap itemCells;
    public static ObjectMap triggerCells;
    public static ObjectMap gridCells;
    /**
     * Child nodes of a record, keyed by the decimal string of the sub-key. Leaf nodes keep an
     * empty map.
     */
    public ObjectMap subCells;
    public int xPos;
    public int yPos;
    /**
     * Holds the record's second short; for a sub-cell it stays at its initial value of zero.
     */
    public int groupId;
    private static ObjectMap markerCells;
    private static String encodedTableA;
    private static int[] tableNumbers;
    private static int opFlag;

    static {
        initTables();
        initNumberTable();
        primaryCells = new ObjectMap();
        secondaryCells = new ObjectMap();
        tertiaryCells = new ObjectMap();
        sceneCellsE = new ObjectMap();
        itemCells = new ObjectMap();
        triggerCells = new ObjectMap();
        markerCells = new ObjectMap();
        gridCells = new ObjectMap();
    }
}
