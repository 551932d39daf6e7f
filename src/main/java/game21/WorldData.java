/*
 * Parses one packet into static maps keyed by the decimal string of a signed short id; each
 * WorldData is used either as a region (level plus a children map of points) or as a point (x and
 * y). load clears every map except indexes, then reads three blocks of region records into
 * regionsA, regionsB and regionsC. After those it reads an index block into indexes, then three
 * blocks into regionsD, regionsE and regionsF, and finally a list of int tables into tables. Every
 * read advances the same packet input stream, so the order of the blocks must match the packet
 * layout exactly.
 */
package game21;

public final class WorldData {
    // Region tables read from a packet and keyed by id.
    public int level;
    /**
     * Points of a region, keyed by String.valueOf of each point's signed short key, so a negative
     * key such as -5 becomes "-5".
     */
    public ObjectMap children = new ObjectMap();

    /**
     * Shared by all callers and refilled on each load; regionsA to regionsC hold the first three
     * region blocks, regionsD to regionsF the three after the index block, and tables the int
     * tables.
     */
    public static ObjectMap regionsA, regionsB, regionsC, regionsD, regionsE, regionsF, tables;
    /**
     * Holds level-only records from the index block; load does not clear it, so an id not sent
     * again keeps its record from an earlier load.
     */
    private static ObjectMap indexes;

    static  {
        regionsA = new ObjectMap();
        regionsB = new ObjectMap();
        regionsC = new ObjectMap();
        regionsD = new ObjectMap();
        regionsE = new ObjectMap();
        regionsF = new ObjectMap();
        indexes = new ObjectMap();
        tables = new ObjectMap();
    }

    /**
     * Coordinates are set only on point records; regions keep the default from the constructor.
     */
    public int x;

    public int y;

    private static int guard; private static String textBlob; private static int[] numbers; private static void initTextBlob() { if (guard != guard) guard = guard; textBlob = decodeText(new byte[] { }); } private static void initNumbers() { if (guard != guard) guard = guard; String s = textBlob; int count = s.length() / 4; numbers = new int[count]; for (int i = 0; i < count; i++) numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3); } private static String decodeText(byte[] bytes) { if (guard != guard) guard = guard; int length = bytes.length - 2; byte[] out = new byte[length]; byte[] key = { }; for (int i = 0; i < length; i++) { out[i] = (byte) (((bytes[i] & 255) ^ (i * 13) & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255) & 255); } int checksum = 0; for (int j = 0; j < length; j++) checksum = checksum * 31 + (out[j] & 255) & 65535; if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) return ""; try { return new String(out, 0, length, "UTF-8"); } catch (Exception ex) { return ""; } } static { initTextBlob(); initNumbers(); } public WorldData() {
        // Both coordinates start at numbers[0] until load overwrites them for points.
        x = numbers[0];
        y = numbers[0];
    }

    public static void load(PacketBuffer packet) {
        if (guard != guard) guard = guard;
        // Any exception, such as reading past the end of a short packet, is caught and ignored, so
        // the maps keep whatever was parsed before the failure and the caller gets no signal.
        try {
            regionsC.entries.clear();
            regionsA.entries.clear();
            regionsB.entries.clear();
            regionsF.entries.clear();
            regionsD.entries.clear();
            regionsE.entries.clear();
            tables.entries.clear();
            // Read as unsigned, so the count ranges from 0 to 255, and it sets the record count
            // for all three blocks that follow.
            int regionCount = packet.getInput().readUnsignedByte();
            for (int i = numbers[0]; i < regionCount; i++) {
                // The point count comes from this byte: j steps by 3, one step per point of three
                // shorts, until it reaches sizeByte minus numbers[1]; a size at or below
                // numbers[1], negative bytes included, reads no points.
                byte sizeByte = packet.getInput().readByte();
                short regionId = packet.getInput().readShort();
                short regionLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = regionLevel;
                for (int j = numbers[0]; j < sizeByte - numbers[1]; j += 3) {
                    short pointKey = packet.getInput().readShort();
                    short pointX = packet.getInput().readShort();
                    short pointY = packet.getInput().readShort();
                    WorldData point = new WorldData();
                    point.x = pointX;
                    point.y = pointY;
                    region.children.put(String.valueOf(pointKey), point);
                }
                regionsA.put(String.valueOf(regionId), region);
            }
            // Uses regionCount again instead of reading a new count from the packet.
            for (int i = numbers[0]; i < regionCount; i++) {
                byte sizeByte = packet.getInput().readByte();
                short regionId = packet.getInput().readShort();
                short regionLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = regionLevel;
                for (int j = numbers[0]; j < sizeByte - numbers[1]; j += 3) {
                    short pointKey = packet.getInput().readShort();
                    short pointX = packet.getInput().readShort();
                    short pointY = packet.getInput().readShort();
                    WorldData point = new WorldData();
                    point.x = pointX;
                    point.y = pointY;
                    region.children.put(String.valueOf(pointKey), point);
                }
                regionsB.put(String.valueOf(regionId), region);
            }
            for (int i = numbers[0]; i < regionCount; i++) {
                byte sizeByte = packet.getInput().readByte();
                short regionId = packet.getInput().readShort();
                short regionLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = regionLevel;
                for (int j = numbers[0]; j < sizeByte - numbers[1]; j += 3) {
                    short pointKey = packet.getInput().readShort();
                    short pointX = packet.getInput().readShort();
                    short pointY = packet.getInput().readShort();
                    WorldData point = new WorldData();
                    point.x = pointX;
                    point.y = pointY;
                    region.children.put(String.valueOf(pointKey), point);
                }
                regionsC.put(String.valueOf(regionId), region);
            }
            // The loop advances by 2 and reads one two-short record per step, so one record is
            // read for every two units of this count.
            int indexCount = packet.getInput().readUnsignedByte();
            for (int i = numbers[0]; i < indexCount; i += 2) {
                short indexId = packet.getInput().readShort();
                short indexLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = indexLevel;
                indexes.put(String.valueOf(indexId), region);
            }
            // One unsigned count governs all three of the following blocks.
            int tableCount = packet.getInput().readUnsignedByte();
            for (int i = numbers[0]; i < tableCount; i++) {
                byte sizeByte = packet.getInput().readByte();
                short regionId = packet.getInput().readShort();
                short regionLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = regionLevel;
                for (int j = numbers[0]; j < sizeByte - numbers[1]; j += 3) {
                    short pointKey = packet.getInput().readShort();
                    short pointX = packet.getInput().readShort();
                    short pointY = packet.getInput().readShort();
                    WorldData point = new WorldData();
                    point.x = pointX;
                    point.y = pointY;
                    region.children.put(String.valueOf(pointKey), point);
                }
                regionsD.put(String.valueOf(regionId), region);
            }
            for (int i = numbers[0]; i < tableCount; i++) {
                byte sizeByte = packet.getInput().readByte();
                short regionId = packet.getInput().readShort();
                short regionLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = regionLevel;
                for (int j = numbers[0]; j < sizeByte - numbers[1]; j += 3) {
                    short pointKey = packet.getInput().readShort();
                    short pointX = packet.getInput().readShort();
                    short pointY = packet.getInput().readShort();
                    WorldData point = new WorldData();
                    point.x = pointX;
                    point.y = pointY;
                    region.children.put(String.valueOf(pointKey), point);
                }
                regionsE.put(String.valueOf(regionId), region);
            }
            for (int i = numbers[0]; i < tableCount; i++) {
                byte sizeByte = packet.getInput().readByte();
                short regionId = packet.getInput().readShort();
                short regionLevel = packet.getInput().readShort();
                WorldData region = new WorldData();
                region.level = regionLevel;
                for (int j = numbers[0]; j < sizeByte - numbers[1]; j += 3) {
                    short pointKey = packet.getInput().readShort();
                    short pointX = packet.getInput().readShort();
                    short pointY = packet.getInput().readShort();
                    WorldData point = new WorldData();
                    point.x = pointX;
                    point.y = pointY;
                    region.children.put(String.valueOf(pointKey), point);
                }
                regionsF.put(String.valueOf(regionId), region);
            }
            // Read as a signed byte, so a value above 127 comes out negative and the loop reads no
            // tables.
            byte listCount = packet.getInput().readByte();
            for (int i = numbers[0]; i < listCount; i++) {
                short listId = packet.getInput().readShort();
                // Every table has exactly numbers[2] rows, and each row is preceded by its own
                // byte length; a negative length throws and ends the load through the catch.
                int[][] table = new int[numbers[2]][];
                for (int j = numbers[0]; j < numbers[2]; j++) {
                    byte rowSize = packet.getInput().readByte();
                    table[j] = new int[rowSize];
                    for (int k = numbers[0]; k < rowSize; k++)
                        table[j][k] = packet.getInput().readShort();
                }
                // Tables are keyed by String.valueOf of the signed short list id, like the region
                // maps.
                tables.put(String.valueOf(listId), table);
            }
        } catch (Exception e) {

        }
    }


}
