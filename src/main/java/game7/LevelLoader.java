/*
 * Reads a level layout from a message's input stream into shared static tables, keyed by the
 * decimal string of each record's id. Instances of this class fill three roles: a record whose
 * layer holds a type or sprite short and whose subTiles holds its placed parts, a part holding an
 * x and y position, and a door holding a layer value. The static initializer must decode the text
 * before packing the numeric table from it. Both steps must finish before any constructor or
 * loadLevel call, since both read that table for loop starts and offsets. loadLevel reads its
 * sections in one fixed order, so the stream must be laid out in exactly that order.
 */
package game7;

public final class LevelLoader {
    /**
     * Each shared table is filled by loadLevel and keyed by String.valueOf of a short id read from
     * the stream.
     */
    public static ObjectTable npcs;
    public static ObjectTable triggers;
    public static ObjectTable stages;
    public static ObjectTable monsters;
    public static ObjectTable items;
    public static ObjectTable decorations;
    public static ObjectTable objects;
    /**
     * Filled only by the door section of loadLevel and read nowhere else in this class.
     */
    private static ObjectTable doors;
    /**
     * Positions are set only on part instances; the constructor starts both at the first numeric
     * table entry.
     */
    public int xPos;
    public int yPos;
    /**
     * For records this holds the second short of the record header; for doors, the second short of
     * each pair.
     */
    public int layer;
    /**
     * Parts of one record, keyed by the decimal string of each part's first short rather than by
     * its position.
     */
    public ObjectTable subTiles;
    private static int opaqueFlag = 0;
    private static String encodedText;
    /**
     * Built four characters at a time from encodedText; loop starts, bounds and steps in this
     * class come from its entries.
     */
    private static int[] numericTable;

    static {
        // Order matters: initNumericTable reads encodedText. The tables are created only after
        // both steps return.
        initEncodedText();
        initNumericTable();
        stages = new ObjectTable();
        items = new ObjectTable();
        npcs = new ObjectTable();
        monsters = new ObjectTable();
        objects = new ObjectTable();
        decorations = new ObjectTable();
        doors = new ObjectTable();
        triggers = new ObjectTable();
    }

    /**
     * Each instance gets its own empty part table, so parts of different records never share
     * storage.
     */
    public LevelLoader() {
        this.xPos = numericTable[0];
        this.yPos = numericTable[0];
        this.subTiles = new ObjectTable();
    }

    private static void initEncodedText() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        encodedText = decodeText(new byte[] {});
    }

    // Packs every four characters of the decoded text into one int.
    private static void initNumericTable() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        String text = encodedText;
        // Integer division drops leftover characters: a 10-character text gives two ints and
        // ignores the last two characters.
        numericTable = new int[text.length() / 4];
        for (int n = 0; n < numericTable.length; n++) {
            // The first character of a group lands in the top byte, so the characters 0x41, 0x42,
            // 0x43, 0x44 pack to 0x41424344.
            numericTable[n] = (text.charAt(n * 4) << 24)
                | (text.charAt(n * 4 + 1) << 16)
                | (text.charAt(n * 4 + 2) << 8)
                | text.charAt(n * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it does not match.
    private static String decodeText(byte[] encoded) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        // The final two bytes are the stored checksum, so only the bytes before them are decoded.
        int length = encoded.length - 2;
        byte[] buffer = new byte[length];
        byte[] keyMaterial = new byte[] {};
        // Each output byte XORs the input byte with a position term (13n mod 256) and the key byte
        // at (7n+3) mod 16, then subtracts the key byte at n mod 16, wrapping to 0..255. For n = 1
        // the key indexes are 10 and 1.
        for (int n = 0; n < length; n++) {
            int a = encoded[n] & 0xFF;
            int b = (n * 13) & 0xFF;
            int c = keyMaterial[((n * 7) + 3) & 0x0F] & 0xFF;
            int d = keyMaterial[n & 0x0F] & 0xFF;
            buffer[n] = (byte) (((a ^ b ^ c) - d) & 0xFF);
        }
        int checksum = 0;
        // The 16-bit hash with multiplier 31 runs over the decoded bytes, not the input. Bytes
        // 0x01, 0x02 give 1*31+2 = 33.
        for (int n = 0; n < length; n++) {
            checksum = (checksum * 31 + (buffer[n] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read high byte first.
        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        // Any exception while building the string gives the same empty result as a checksum
        // mismatch.
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The section order is three stage-layout sections that share one count, then doors, then
     * three more stage-layout sections that share a second count, then triggers.
     */
    public static void loadLevel(Message message) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        // Any exception, such as running out of input, ends parsing with no error; entries stored
        // before it stay in the tables.
        try {
            // The npc, stage, item, decoration, monster, object and trigger tables are emptied
            // before reading.
            npcs.hashtable.clear();
            stages.hashtable.clear();
            items.hashtable.clear();
            decorations.hashtable.clear();
            monsters.hashtable.clear();
            objects.hashtable.clear();
            triggers.hashtable.clear();
            // Read unsigned, so 0..255. This one count also governs the item and npc sections that
            // follow.
            int stageCount = message.getInput().readUnsignedByte();
            for (int i = numericTable[0]; i < stageCount; i++) {
                // Record header: a signed byte giving the part count bound, then the id short and
                // the sprite short.
                int tileCount = message.getInput().readByte();
                int stageId = message.getInput().readShort();
                int spriteId = message.getInput().readShort();
                LevelLoader stage = new LevelLoader();
                stage.layer = spriteId;
                // The counter steps by three because each part is three shorts (type, x, y). The
                // bound is the header count minus the second table entry.
                for (int t = numericTable[0]; t < tileCount - numericTable[1]; t += 3) {
                    int tileType = message.getInput().readShort();
                    int tx = message.getInput().readShort();
                    int ty = message.getInput().readShort();
                    LevelLoader tile = new LevelLoader();
                    tile.xPos = tx;
                    tile.yPos = ty;
                    stage.subTiles.put(String.valueOf(tileType), tile);
                }
                stages.put(String.valueOf(stageId), stage);
            }
            // Same record layout as the stage section; the records go to items.
            for (int i = numericTable[0]; i < stageCount; i++) {
                int tileCount = message.getInput().readByte();
                int stageId = message.getInput().readShort();
                int spriteId = message.getInput().readShort();
                LevelLoader stage = new LevelLoader();
                stage.layer = spriteId;
                for (int t = numericTable[0]; t < tileCount - numericTable[1]; t += 3) {
                    int tileType = message.getInput().readShort();
                    int tx = message.getInput().readShort();
                    int ty = message.getInput().readShort();
                    LevelLoader tile = new LevelLoader();
                    tile.xPos = tx;
                    tile.yPos = ty;
                    stage.subTiles.put(String.valueOf(tileType), tile);
                }
                items.put(String.valueOf(stageId), stage);
            }
            // Same record layout again; the records go to npcs.
            for (int i = numericTable[0]; i < stageCount; i++) {
                int tileCount = message.getInput().readByte();
                int stageId = message.getInput().readShort();
                int spriteId = message.getInput().readShort();
                LevelLoader stage = new LevelLoader();
                stage.layer = spriteId;
                for (int t = numericTable[0]; t < tileCount - numericTable[1]; t += 3) {
                    int tileType = message.getInput().readShort();
                    int tx = message.getInput().readShort();
                    int ty = message.getInput().readShort();
                    LevelLoader tile = new LevelLoader();
                    tile.xPos = tx;
                    tile.yPos = ty;
                    stage.subTiles.put(String.valueOf(tileType), tile);
                }
                npcs.put(String.valueOf(stageId), stage);
            }
            // Each door is two shorts, an id and a layer, and the counter advances by two for each
            // pair read.
            int doorCount = message.getInput().readUnsignedByte();
            for (int i = numericTable[0]; i < doorCount; i += 2) {
                int doorId = message.getInput().readShort();
                int layer = message.getInput().readShort();
                LevelLoader door = new LevelLoader();
                door.layer = layer;
                doors.put(String.valueOf(doorId), door);
            }
            // Read unsigned. This count drives the monster, object and decoration sections, which
            // all use the stage record layout.
            int monsterCount = message.getInput().readUnsignedByte();
            for (int i = numericTable[0]; i < monsterCount; i++) {
                int tileCount = message.getInput().readByte();
                int monsterId = message.getInput().readShort();
                int monsterType = message.getInput().readShort();
                LevelLoader monster = new LevelLoader();
                monster.layer = monsterType;
                for (int t = numericTable[0]; t < tileCount - numericTable[1]; t += 3) {
                    int subType = message.getInput().readShort();
                    int tx = message.getInput().readShort();
                    int ty = message.getInput().readShort();
                    LevelLoader part = new LevelLoader();
                    part.xPos = tx;
                    part.yPos = ty;
                    monster.subTiles.put(String.valueOf(subType), part);
                }
                monsters.put(String.valueOf(monsterId), monster);
            }
            // Same layout as monsters; the records go to objects.
            for (int i = numericTable[0]; i < monsterCount; i++) {
                int tileCount = message.getInput().readByte();
                int objectId = message.getInput().readShort();
                int objectType = message.getInput().readShort();
                LevelLoader object = new LevelLoader();
                object.layer = objectType;
                for (int t = numericTable[0]; t < tileCount - numericTable[1]; t += 3) {
                    int subType = message.getInput().readShort();
                    int tx = message.getInput().readShort();
                    int ty = message.getInput().readShort();
                    LevelLoader part = new LevelLoader();
                    part.xPos = tx;
                    part.yPos = ty;
                    object.subTiles.put(String.valueOf(subType), part);
                }
                objects.put(String.valueOf(objectId), object);
            }
            // Same layout again; the records go to decorations.
            for (int i = numericTable[0]; i < monsterCount; i++) {
                int tileCount = message.getInput().readByte();
                int decorationId = message.getInput().readShort();
                int decorationType = message.getInput().readShort();
                LevelLoader decoration = new LevelLoader();
                decoration.layer = decorationType;
                for (int t = numericTable[0]; t < tileCount - numericTable[1]; t += 3) {
                    int subType = message.getInput().readShort();
                    int tx = message.getInput().readShort();
                    int ty = message.getInput().readShort();
                    LevelLoader part = new LevelLoader();
                    part.xPos = tx;
                    part.yPos = ty;
                    decoration.subTiles.put(String.valueOf(subType), part);
                }
                decorations.put(String.valueOf(decorationId), decoration);
            }
            // Unlike the counts above, this one is read as a signed byte.
            int triggerCount = message.getInput().readByte();
            for (int i = numericTable[0]; i < triggerCount; i++) {
                int index = message.getInput().readShort();
                // Each trigger has a fixed number of groups set by the third table entry. Each
                // group is a byte length followed by that many shorts.
                int[][] triggerGroups = new int[numericTable[2]][];
                for (int g = numericTable[0]; g < numericTable[2]; g++) {
                    int groupCount = message.getInput().readByte();
                    triggerGroups[g] = new int[groupCount];
                    for (int i2 = numericTable[0]; i2 < groupCount; i2++) {
                        triggerGroups[g][i2] = message.getInput().readShort();
                    }
                }
                // The stored value is the int[][] itself, not a LevelLoader instance.
                triggers.put(String.valueOf(index), triggerGroups);
            }
        } catch (Exception e) {
        }
    }
}
